package com.caltalix.diff;

/**
 * An interface that mimics the <code>java.util.Vector</code> class.
 */
public interface Sequence
{
	/**
	 * ParsedCharSequence always returns true. Valid indexes for get run from 0 to size() - 1.
	 */
	public boolean add(Object o);
	public Object get(int idx);
	public int size();
}
