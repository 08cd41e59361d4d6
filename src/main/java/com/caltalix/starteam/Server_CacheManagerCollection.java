/*
 * Gives out one shared Server_CacheManager per repository through a static CacheManagerCollection,
 * and passes reference counting, touching and the cache limit on to that collection.
 */
package com.caltalix.starteam;

class Server_CacheManagerCollection
{
	/**
	 * Keys managers by repository, so servers that share a repository key share one manager, and
	 * builds a new one on a miss.
	 */
	private static CacheManagerCollection SERVER_CACHE_MANAGERS = new CacheManagerCollection()
	{
		protected String getKey( Server server )
		{
			return CacheManagerCollection.getRepositoryKey( server );
		}
		
		protected CacheManager newCacheManager( Server server )
		{
			return new Server_CacheManager( server );
		}
	};

	public static Server_CacheManager get( Server server )
	{
		return (Server_CacheManager)SERVER_CACHE_MANAGERS.get( server );
	}
	
	public static void addRef( Server_CacheManager serverCacheManager )
	{
		CacheManagerCollection.addRef( serverCacheManager );
	}

	public static void touch( Server_CacheManager serverCacheManager )
	{
		CacheManagerCollection.touch( serverCacheManager );
	}

	public static void release( Server_CacheManager serverCacheManager )
	{
		CacheManagerCollection.release( serverCacheManager );
	}

	public static int getMaxCaches()
	{
		return CacheManagerCollection.getMaxCaches();
	}

	public static void setMaxCaches( int nMaxCaches )
	{
		CacheManagerCollection.setMaxCaches( nMaxCaches );
	}
}
