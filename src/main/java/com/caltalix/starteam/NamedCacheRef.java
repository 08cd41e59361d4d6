package com.caltalix.starteam;

/** For internal use. A CacheRef can reference a Cacheable with a given ID and a unique name. */
abstract class NamedCacheRef extends CacheRef
{
	// Package constructors

	NamedCacheRef(NamedCacheable namedCacheable)
	{
		// getRefName supplies the key under which NamedCacheRefCollection indexes this reference.
		super(namedCacheable);
	}

	// Protected methods

	/** Return the name of the child Cacheable referenced by
	    *this* CacheRef. */
	abstract protected String getRefName();
}
