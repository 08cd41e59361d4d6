package com.caltalix.starteam;

/**
 * This class controls caches associated with repositories and workstations.
 * The 'maxCaches' property limits the number of unreferenced caches that
 * are kept.
 */

public class CacheController
{

	/**
	 * Both accessors forward to Server_CacheManagerCollection; this class holds no state.
	 */
	public static int getMaxCaches()
	{
		return Server_CacheManagerCollection.getMaxCaches();
	}

	public static void setMaxCaches(int maxCaches)
	{
		Server_CacheManagerCollection.setMaxCaches(maxCaches);
	}

	private CacheController()
	{
	};
};
