package com.caltalix.starteam;

/**
    This collection type handles CacheReference collections. It is used to store
    a set of filters.
*/
class Filter_CacheRefCollection extends NamedCacheRefCollection
{
    // support checks

    private boolean m_bSupported = true;

    public void refresh()
    {
        try
        {
            if(m_bSupported)
                super.refresh();
        }
        catch(com.caltalix.starteam.ServerException srverr)
        {
            // The first ServerException turns the collection off for good. Lookups then return
            // null, and refresh does nothing.
            m_bSupported = false;
        }
    }

    public CacheRef getByID(int id)
    {
        if(m_bSupported)
            return(super.getByID(id));
        return(null);
    }

    public NamedCacheRef getByName(String name)
    {
        if(m_bSupported)
            return(super.getByName(name));
        return(null);
    }

    // public interface

    public Filter_CacheRefCollection(Filter_Cache cache, Type type)
    {
        super(cache,type);
    }

    // package interface

    Filter_CacheRefCollection(Filter_CacheRefCollection copy)
    {
        super(copy);
        // A copy keeps the unsupported state of its source.
        m_bSupported = copy.m_bSupported;
    }
}
