package com.caltalix.starteam;

import com.caltalix.util.Assert;

import java.util.Vector;

/**
 * Implements a globally-shared cache. Differs from its super-class,
 * GlobalCache, in that this class is simpler to extend because it
 * does not require you to support a type-specific method for refreshing
 * individual instances.
 */
abstract class SimpleGlobalCache extends GlobalCache
{
	/**
	 * Refreshes all instances that are held in this cache.
	 */
	protected void refreshAllImpl(Object ctor, Vector handles, long timeStamp)
	{
		// Every fetched object is stored in the cache before the handles are resolved to their
		// IDs.
		Cacheable[] native_objects = fetchAll(ctor);
		
		for (int i = 0, ii = native_objects.length; i < ii; ++i)
			set(native_objects[i]);
		
		// IDs is parallel to native_objects by index.
		int[] IDs = new int[native_objects.length];
		for (int i = 0, ii = native_objects.length; i < ii; ++i)
			IDs[i] = native_objects[i].getID();
		
		boolean resolved = resolveReferencesToIDs(handles, IDs);
		
		// When resolution reports success, each fetched object is replaced by whatever getCached
		// returns for its ID before updateInPlace runs.
		if (resolved)
			for (int i = 0, ii = native_objects.length; i < ii; ++i)
				native_objects[i] = getCached(IDs[i]);
		
		updateInPlace(ctor, handles, native_objects);
	}

	/**
	 * Override this method to fetch all objects from the server.
	 */
	protected abstract Cacheable[] fetchAll(Object ctor);

	/**
	 * Fetch objects. This method should NEVER be called; it is
	 * not supported in this super-class.
	 * @param IDs An array of object IDs.
	 */
	protected Cacheable[] fetch(Object ctor, int[] IDs)
	{
		// Subclasses refresh only through fetchAll; any call here reports an internal error and
		// returns null.
		Assert.internalError("SimpleGlobalCache.fetch()");
		return null;
	}

	/**
	 * ctor
	 */
	protected SimpleGlobalCache(CacheManager mgr, int cacheID)
	{
		super(mgr, cacheID);
	}
	
	/**
	 * ctor
	 */
	protected SimpleGlobalCache(CacheManager mgr)
	{
		super(mgr);
	}
}
