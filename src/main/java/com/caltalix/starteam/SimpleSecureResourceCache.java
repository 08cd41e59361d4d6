package com.caltalix.starteam;

import com.caltalix.util.Assert;

import java.util.Vector;

/**
 * Implements a locally-shared cache. Differs from its super-class,
 * SecureResourceCache, in that this class is simpler to extend because it
 * does not require you to support a type-specific method for refreshing
 * individual instances.
 */
abstract class SimpleSecureResourceCache extends SecureResourceCache
{
	/**
	 * Refreshes all instances that are held in this cache.
	 */
	protected void refreshAllImpl(Object scope, Vector locals, long timeStamp)
	{
		// Every fetched object is stored before the local handles are resolved. IDs is parallel to
		// natives by index.
		Cacheable[] natives = fetchAll(scope);
		
		for (int i = 0, ii = natives.length; i < ii; ++i)
			set(natives[i]);
		
		int[] IDs = new int[natives.length];
		for (int i = 0, ii = natives.length; i < ii; ++i)
			IDs[i] = natives[i].getID();
		
		boolean resolved = resolveReferencesToIDs(locals, IDs);
		
		// On success each fetched object is swapped for the cached instance with the same ID
		// before updateInPlace runs.
		if (resolved)
			for (int i = 0, ii = natives.length; i < ii; ++i)
				natives[i] = getCached(IDs[i]);

		updateInPlace(scope, locals, natives);
	}

	/**
	 * Override this method to fetch all objects from the server.
	 */
	protected abstract Cacheable[] fetchAll(Object scope);

	/**
	 * Refresh a list of handles by refreshing all instances.
	 */
	protected void refresh(Object scope, Vector locals)
	{
		// A refresh of selected handles fetches and updates everything, with a time stamp of 0.
		refreshAllImpl(scope, locals, 0L);
	}

	/**
	 * Fetch objects. This method should NEVER be called; it is
	 * not supported in this super-class.
	 * @param IDs An array of object IDs.
	 */
	protected Cacheable[] fetch(Object scope, int[] IDs)
	{
		// Subclasses refresh only through fetchAll; this reports an internal error and returns
		// null.
		Assert.internalError("SimpleSecureResourceCache.fetch()");
		return null;
	}

	/**
	 * ctor
	 */
	protected SimpleSecureResourceCache(CacheManager mgr, int cacheID)
	{
		super(mgr, cacheID);
	}
}
