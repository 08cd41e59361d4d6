package com.caltalix.diff;

/**
 * A wrapper for a CharSequence to allow lines of an input CharSequence to be shared with ParsedCharSequence without
 * them having to be copied to a new array. 
 */

public class SharedCharSequence implements CharSequence
{
	private CharSequence m_data = null;
	private int m_length = 0;
	private int m_start = 0;
	
	public char charAt(int idx)
	{
		// Indexes are relative to m_start. With start 3, idx 1 reads data.charAt(4).
		return m_data.charAt(m_start + idx);
	}
	
	public int length()
	{
		return m_length;
	}
	
	public SharedCharSequence(CharSequence data, int start, int length)
	{
		// The wrapped data is kept by reference, so later changes to a mutable source show
		// through.
		m_data = data;
		m_start = start;
		m_length = length;
	}
}
