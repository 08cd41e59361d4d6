package com.caltalix.starteam;

/**
 * Internal base class for caching TypedResource objects.
 * 
 */
abstract class TypedResource_Cache extends IndexedSecureResourceCache
{
    /**
     * Subclasses supply ID listing, fetching by ID, and wrapping fetched data in a CacheRef.
     */
    protected abstract int[] fetchAllIDs(Object args);
    protected abstract Cacheable[] fetch(Object args, int[] ids);
    protected abstract CacheRef newCacheRef(Object args, Cacheable data);

    private Type_Data    m_typeData;


    /**
     * Provide access to the Type_Data associated
     * with this cache.
     * 
     */
    public Type_Data getTypeData()
    {
        return m_typeData;
    }


    /**
     * Provide the type name associated with this cache.
     */
    public String getTypeName()
    {
        return m_typeData.getName();
    }


    /**
     * Constructor that takes a Type object and a timeout
     * to initialize a TypedResource_Cache object.
     * 
     */
    protected TypedResource_Cache(Server_CacheManager cm, Type type, int timeout)
    {
        super(cm, timeout);
        // Keeps the Type_Data obtained here; it is not refetched from the Type later.
        m_typeData = type.getData();
    }

    /**
     * Constructor that takes a Type object
     * (rather than Type_Data) to initialize
     * a TypedResource_Cache object.
     * 
     */
    protected TypedResource_Cache(Server_CacheManager cm, Type type)
    {
        super(cm);
        m_typeData = type.getData();
    }


    /**
     * Constructor that takes a Type_Data
     * to initialize a TypedResource_Cache
     * object.
     * 
     */
    protected TypedResource_Cache(Server_CacheManager cm, Type_Data type)
    {
        super(cm);
        m_typeData = type;
    }
}
