package com.caltalix.starteam;

/**
 * Maintains a reference to a cached object, allowing a new object
 * to be substituted without forcing all callers to reload their
 * collections.
 */

abstract class CacheRef implements Cloneable
{

	private Cacheable m_cacheable = null;

	Cacheable getCachedObject()
	{
		return m_cacheable;
	}

	void setCachedObject(Cacheable o)
	{
		m_cacheable = o;
	}

	/**
	 * The clone shares the same cached object. A later setCachedObject on either ref leaves the
	 * other unchanged.
	 */
	protected Object clone()
		throws CloneNotSupportedException
	{
		CacheRef other = (CacheRef)super.clone();
		other.m_cacheable = this.m_cacheable;
		return other;
	}

	CacheRef(Cacheable o)
	{
		m_cacheable = o;
	}
}
