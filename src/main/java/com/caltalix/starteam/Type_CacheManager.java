/*
 * Groups the caches that belong to one class ID under a server cache manager: properties, filters,
 * query information and descriptors. Each cache is created on first request with a fixed capacity.
 * Until then, setAllDirty and the three event handlers skip it, so events that arrive before a
 * cache exists leave no trace. Type_Cache.fetch obtains a manager through the server cache manager
 * and fills its property cache.
 */
package com.caltalix.starteam;

//------------------------------------------------------------------------------
// Type_CacheManager -
//------------------------------------------------------------------------------
class Type_CacheManager
{
	//--------------------------------------------------------------------------
	// Private members
	//--------------------------------------------------------------------------
	private Server_CacheManager m_serverCacheManager = null;
	/**
	 * Class ID this manager serves; of the four caches, only the descriptor cache receives it when
	 * created.
	 */
	private int m_classID = -1;
	private Property_Cache m_propertyCache = null;
	private Filter_Cache m_filterCache = null;
	private QueryInfo_Cache m_queryInfoCache = null;
	private DescriptorCache m_descriptorCache = null;

	//--------------------------------------------------------------------------
	// setAllDirty -
	//--------------------------------------------------------------------------
	public synchronized void setAllDirty()
	{
		// Each cache is checked for null because none exists until its getter runs, and a cache
		// that was never requested has nothing to invalidate.
		if(m_propertyCache != null)
			m_propertyCache.setAllDirty();
		if(m_filterCache != null)
			m_filterCache.setAllDirty();
		if(m_queryInfoCache != null)
			m_queryInfoCache.setAllDirty();
		if(m_descriptorCache != null)
			m_descriptorCache.setAllDirty();
	}

	//--------------------------------------------------------------------------
	// getServerCacheManager -
	//--------------------------------------------------------------------------
	public Server_CacheManager getServerCacheManager()
	{
		return m_serverCacheManager;
	}

	//--------------------------------------------------------------------------
	// getClassID -
	//--------------------------------------------------------------------------
	public int getClassID()
	{
		return m_classID;
	}

	//--------------------------------------------------------------------------
	// getPropertyCache -
	//--------------------------------------------------------------------------
	public Property_Cache getPropertyCache()
	{
		// Created on first call with capacity 75; later callers share the same instance.
		if(m_propertyCache == null)
			m_propertyCache = new Property_Cache(m_serverCacheManager, 75);
		return m_propertyCache;
	}

	//--------------------------------------------------------------------------
	// getFilterCache -
	//--------------------------------------------------------------------------
	public Filter_Cache getFilterCache()
	{
		// Created on first call with capacity 12.
		if(m_filterCache == null)
			m_filterCache = new Filter_Cache(m_serverCacheManager, 12);
		return m_filterCache;
	}

	//--------------------------------------------------------------------------
	// getQueryInfoCache -
	//--------------------------------------------------------------------------
	public QueryInfo_Cache getQueryInfoCache()
	{
		// Created on first call with capacity 10.
		if(m_queryInfoCache == null)
			m_queryInfoCache = new QueryInfo_Cache(m_serverCacheManager, 10);
		return m_queryInfoCache;
	}

	//--------------------------------------------------------------------------
	// getDescriptorCache -
	//--------------------------------------------------------------------------
	public DescriptorCache getDescriptorCache()
	{
		// Created on first call with capacity 100 and this manager's class ID.
		if(m_descriptorCache == null)
			m_descriptorCache = new DescriptorCache(m_serverCacheManager, 100, m_classID);
		return m_descriptorCache;
	}

	//--------------------------------------------------------------------------
	// handleMPXObjectEvent -
	//--------------------------------------------------------------------------
	void handleMPXObjectEvent(MPXObjectEvent event)
	{
		// Object events are forwarded only to the descriptor cache, and only once it exists.
		if(m_descriptorCache != null)
			m_descriptorCache.handleMPXObjectEvent(event);
	}

	//--------------------------------------------------------------------------
	// handleMPXFilterEvent -
	//--------------------------------------------------------------------------
	void handleMPXFilterEvent(MPXFilterEvent event)
	{
		// Filter events are forwarded only once the filter cache exists.
		if(m_filterCache != null)
			m_filterCache.handleMPXFilterEvent(event);
	}

	//--------------------------------------------------------------------------
	// handleMPXQueryEvent -
	//--------------------------------------------------------------------------
	void handleMPXQueryEvent(MPXQueryEvent event)
	{
		// Query events are forwarded only once the query info cache exists.
		if(m_queryInfoCache != null)
			m_queryInfoCache.handleMPXQueryEvent(event);
	}

	//--------------------------------------------------------------------------
	// Type_CacheManager -
	//--------------------------------------------------------------------------
	public Type_CacheManager(Server_CacheManager serverCM, int classID)
	{
		// The constructor creates none of the caches; all four start null.
		m_serverCacheManager = serverCM;
		m_classID = classID;
	}
}
//------------------------------------------------------------------------------
