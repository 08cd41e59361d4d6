/*
 * Manages one ItemType_CacheManager per item class for a single view and configuration, keyed by
 * class ID and created on demand. MPX events from the view layer are passed to the manager for the
 * event's class, and folder content events also go to the folder manager. A view-config event of
 * any verb marks every child manager dirty. isReadOnly joins the view's read-only state with
 * whether the configuration is the tip.
 */
package com.caltalix.starteam;

import java.util.Enumeration;
import java.util.Hashtable;

class ViewConfiguration_CacheManager
{
    //------------------------------------------------------------
    // Fields
    //------------------------------------------------------------

    private View_CacheManager m_parent = null;
    /**
     * The configuration this manager serves; isReadOnly requires it to be non-null.
     */
    private ViewConfiguration m_config = null;
    /**
     * Child managers keyed by Integer class ID; entries are added while holding a lock on this
     * table, and this class never removes them.
     */
    private Hashtable m_itemTypeCacheManagers = null;

    //------------------------------------------------------------
    // setAllDirty
    //------------------------------------------------------------

    public synchronized void setAllDirty()
    {
        // Marks each child manager dirty, but does not remove any of them.
        for (Enumeration e = m_itemTypeCacheManagers.elements();
            e.hasMoreElements();)
        {
            ItemType_CacheManager itemCacheManager =
                (ItemType_CacheManager)e.nextElement();
            itemCacheManager.setAllDirty();
        }
    }

    //------------------------------------------------------------
    // getItemTypeCacheManager
    //------------------------------------------------------------

    public ItemType_CacheManager getItemTypeCacheManager(Type type)
    {
        // The public entry always creates a missing manager.
        return getItemTypeCacheManager(type, true);
    }

    protected ItemType_CacheManager getItemTypeCacheManager(
        Type type, boolean demand)
    {
        return getItemTypeCacheManager(type.getClassID(), demand);
    }

    protected ItemType_CacheManager getItemTypeCacheManager(int classID)
    {
        // Looks up only, unless event queues exist, in which case a missing manager is still
        // created.
        return getItemTypeCacheManager(classID, false);
    }

    protected ItemType_CacheManager getItemTypeCacheManager(
        int classID, boolean demand)
    {
        //--if there are event queues, always create the manager
        //	when it is missing

        if (getEventQueues().length > 0)
            demand = true;

        //--return cache manager correponding to class ID:
        //  create it first if necessary and demand is true

        ItemType_CacheManager manager = null;

        // The class ID is boxed as the table key; for example, classID 12 becomes the key
        // Integer(12).
        Integer key = new Integer(classID);
        synchronized (m_itemTypeCacheManagers)
        {
        manager = (ItemType_CacheManager)m_itemTypeCacheManagers.get(key);

        // The lookup and the insert happen under one lock, so two threads cannot create separate
        // managers for the same class.
        if (manager == null && demand)
        {
            Type_Data data = (Type_Data)
                getServerCacheManager().getTypeCache().getCached(classID);
            manager = new ItemType_CacheManager(this, data);
            m_itemTypeCacheManagers.put(key, manager);
        }
        }

        return manager;
    }

    //------------------------------------------------------------
    // getFolderCacheManager
    //------------------------------------------------------------

    protected ItemType_CacheManager getFolderCacheManager()
    {
        Server_CacheManager serverCacheManager = getServerCacheManager();
        // Turns the FOLDER type name into a class ID and always creates the folder manager if it
        // is missing.
        return getItemTypeCacheManager(serverCacheManager.toClassID(
            serverCacheManager.getTypeNames().FOLDER), true);
    }

    //------------------------------------------------------------
    // Property accessors
    //------------------------------------------------------------

    public Server_CacheManager getServerCacheManager()
    {
        return getViewCacheManager().getServerCacheManager();
    }

    public View_CacheManager getViewCacheManager()
    {
        return m_parent;
    }

    public int getViewID()
    {
        return getViewCacheManager().getViewID();
    }

    public ViewConfiguration getViewConfiguration()
    {
        return m_config;
    }

    public boolean isReadOnly()
    {
        // For example, a writable view with a label-based configuration is read-only because the
        // configuration is not the tip.
        return (getViewCacheManager().isReadOnly()
            || !getViewConfiguration().isTip()) ? true : false;
    }

    //------------------------------------------------------------
    // MPX event marshaling
    //------------------------------------------------------------

    synchronized void handleMPXViewConfigEvent(MPXViewConfigEvent MPXEvent)
    {
        String verb = MPXEvent.getEventVerb();

        // Modify and every other verb all end in setAllDirty, so any config event drops all cached
        // item data for this view configuration.
        if (verb.equals("Modify"))
            OnViewConfigChanged(MPXEvent);
        else
            setAllDirty();
    }

    private void OnViewConfigChanged(MPXViewConfigEvent MPXEvent)
    {
        setAllDirty();
    }

    void handleMPXClassEvent(MPXClassEvent event)
    {
        ItemType_CacheManager itemCacheManager =
            getItemTypeCacheManager(event.getClassID());

        // A null manager means nothing is cached for this class and no event queue is active, so
        // the event is ignored.
        if (itemCacheManager != null)
            itemCacheManager.handleMPXClassEvent(event);
    }

    void handleMPXFolderHierarchyEvent(MPXFolderHierarchyEvent MPXEvent)
    {
        ItemType_CacheManager itemCacheManager =
            getFolderCacheManager();

        if (itemCacheManager != null)
            itemCacheManager.handleMPXFolderHierarchyEvent(MPXEvent);
    }

    private MPXEventQueue[] getEventQueues()
    {
        return m_parent.getServerCacheManager().getEventQueues();
    }

    /**
     * A content event updates the cache of the changed item's own class and also the folder cache
     * that contains it.
     */
    void handleMPXFolderContentEvent(MPXFolderContentEvent MPXEvent)
    {
        //--do the individual type cache
        //	(e.g. FILE, REQUIREMENT)

        ItemType_CacheManager itemCacheManager =
            getItemTypeCacheManager(MPXEvent.getClassID());

        if (itemCacheManager != null)
            itemCacheManager.handleMPXFolderContentEvent(MPXEvent);

        //--do the FOLDER container type cache

        itemCacheManager = getFolderCacheManager();

        if (itemCacheManager != null)
            itemCacheManager.handleMPXFolderContentEvent(MPXEvent);
    }

    void handleMPXObjectEvent(MPXObjectEvent MPXEvent)
    {
        ItemType_CacheManager itemCacheManager =
            getItemTypeCacheManager(MPXEvent.getClassID());

        if (itemCacheManager != null)
            itemCacheManager.handleMPXObjectEvent(MPXEvent);
    }

    void handleMPXItemEvent(MPXItemEvent MPXEvent)
    {
        ItemType_CacheManager itemCacheManager =
            getItemTypeCacheManager(MPXEvent.getClassID());

        if (itemCacheManager != null)
            itemCacheManager.handleMPXItemEvent(MPXEvent);
    }

    //------------------------------------------------------------
    // Constructor
    //------------------------------------------------------------

    /**
     *	Constructs an instance of this class.
     *	@param parent		the parent (creator)
     *	@param config		the ViewConfiguration
     */
    public ViewConfiguration_CacheManager(
        View_CacheManager parent, ViewConfiguration config)
    {
        m_parent = parent;
        m_config = config;

        // The table starts empty; managers are added only through getItemTypeCacheManager.
        m_itemTypeCacheManagers = new Hashtable();
    }
}
