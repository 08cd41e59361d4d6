/*
 * Wraps a named cache-ref collection so that a ServerException during refresh disables it for
 * good; after that, refresh does nothing and both lookups return null.
 */
package com.caltalix.starteam;

class QueryInfo_CacheRefCollection extends NamedCacheRefCollection
{
    private boolean m_bSupported = true;

    public void refresh()
    {
        try
        {
            if (m_bSupported)
                super.refresh();
        }
        catch (ServerException ex)
        {
            // After a server error this object instance remains
            // permanently disabled.
            m_bSupported = false;
        }
    }

    public CacheRef getByID(int id)
    {
        return m_bSupported ? super.getByID(id) : null;
    }

    public NamedCacheRef getByName(String name)
    {
        return m_bSupported ? super.getByName(name) : null;
    }

    public QueryInfo_CacheRefCollection(QueryInfo_Cache cache, Object parent)
    {
        super(cache, parent);
    }

    /**
     * The copy keeps the disabled state of the original.
     */
    QueryInfo_CacheRefCollection(QueryInfo_CacheRefCollection original)
    {
        super(original);
        m_bSupported = original.m_bSupported;
    }
}
