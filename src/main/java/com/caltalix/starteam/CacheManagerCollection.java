/*
 * Keeps one CacheManager per key in a single static table shared by all subclasses, creating each
 * manager on first request. Subclasses choose the key (server address and port, optionally with
 * the workstation ID) and the manager type. Static reference counting and a global touch counter
 * let checkCaches evict unreferenced managers, least recently touched first, until no more than
 * the maximum remain.
 */
package com.caltalix.starteam;

import com.caltalix.util.GUID;

import java.util.Enumeration;
import java.util.Hashtable;

abstract class CacheManagerCollection
{
	private static Hashtable m_cache = new Hashtable();
	private static long m_timestamp = 0L;
	private static int m_nMaxCaches = 0;

	protected abstract String getKey(Server server);
	protected abstract CacheManager newCacheManager(Server server);

	protected static String getRepositoryKey(Server server)
	{
		StringBuffer key = new StringBuffer();
		key.append(server.getAddress());
		key.append(":");
		key.append(server.getPort());
		return key.toString();
	}

	protected static String getWorkstationKey(Server server)
	{
		GUID guid = server.getClientContext().getWorkStationID();
		StringBuffer key = new StringBuffer(getRepositoryKey(server));
		key.append(":");
		key.append(guid.canonicalFormat());
		return key.toString();
	}

	public CacheManagerCollection()
	{
	}

	/**
	 * Also locks the class, because the table is static and shared by every subclass instance.
	 */
	protected synchronized CacheManager get(Server server)
	{
		synchronized (CacheManagerCollection.class)
		{
			String key = getKey(server);
			CacheManager result = (CacheManager)m_cache.get(key);
			if (result == null)
			{
				result = newCacheManager(server);
				m_cache.put(key, result);
			}
			return result;
		}
	}

	public static synchronized void addRef(CacheManager manager)
	{
		manager.addRef();
	}

	public static synchronized void touch(CacheManager manager)
	{
		manager.setLastReferenced(++m_timestamp);
	}

	public static synchronized void release(CacheManager manager)
	{
		int count = manager.release();
		if (count <= 0)
		{
			checkCaches();
		}
	}

	public static int getMaxCaches()
	{
		return m_nMaxCaches;
	}

	public static void setMaxCaches(int max)
	{
		if (max < 0)
		{
			max = 0;
		}
		// bIncreased is true only when the new maximum is below the old one; e.g. 5 to 2 triggers
		// eviction, while 2 to 5 does not.
		boolean bIncreased = (max >= m_nMaxCaches) ? false : true;
		m_nMaxCaches = max;
		// Only check caches when the maximum has been lowered.
		if (bIncreased)
		{
			checkCaches();
		}
	}

	private static synchronized void checkCaches()
	{
		// keep discarding least recently referenced caches with a reference
		// count of zero until the number remaining is no more than allowed.
		int count = 0;
		do
		{
			count = 0;
			CacheManager discardingManager = null;
			Object discardingKey = null;
			long discardingLastReferenced = 0L;

			Enumeration e = m_cache.keys();
			while (e.hasMoreElements())
			{
				Object key = e.nextElement();
				CacheManager manager = (CacheManager)m_cache.get(key);
				int refcount = manager.getReferenceCount();
				if (refcount <= 0)
				{
					long lastReferenced = manager.getLastReferenced();
					if (discardingManager == null || lastReferenced < discardingLastReferenced)
					{
						discardingManager = manager;
						discardingKey = key;
						discardingLastReferenced = lastReferenced;
					}
					count++;
				}
			}

			// Removes one manager per pass and then rescans; e.g. with a maximum of 1 and three
			// unreferenced managers touched at 3, 8 and 5, the one touched at 3 goes first, then
			// the one at 5.
			if (count > m_nMaxCaches)
			{
				m_cache.remove(discardingKey);
				discardingManager.discard();
				count--;
			}
		}
		while (count > m_nMaxCaches);
	}
}
