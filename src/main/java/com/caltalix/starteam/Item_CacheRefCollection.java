/*
 * Keeps, for one folder and one item type, a Vector of Item references together with timestamps
 * and flags that decide when the folder's item IDs, and the cached properties of those items, must
 * be fetched again. Each public instance method wraps the instance in a one-element Vector and
 * hands it to a static counterpart, so single and batched requests take the same path. Item IDs
 * come first: refreshDirtyItems sends one GetVMIDs command for every dirty collection and stamps
 * them, which also resets their property timestamps. Properties then go through the shared
 * Item_Cache, and m_timestampProperties and m_prevBits record what was fetched and when. The
 * static batch methods read the view, type and manager from the first collection only, so every
 * collection passed together must share them.
 */
package com.caltalix.starteam;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Vector;

class Item_CacheRefCollection
{
    /**
     * True only after IDs have been stamped (a nonzero timestamp) and no repopulate is pending;
     * property state is not considered.
     */
    public boolean isPopulated()
    {
        return !((m_timestampIDs == 0) || m_bRepopulateIDs);
    }

    protected synchronized void populateItems()
    {
        // A pending repopulate alone does not force a fetch: the manager must also report the
        // folder's item list stale, unless the IDs were never fetched (timestamp 0).
        if ((m_timestampIDs == 0) || (m_bRepopulateIDs && isRefreshItemsRequired()))
        {
            // Create a vector of size 1 to wrap the current collection
            // Then call our static populator.
            Vector v = new Vector();
            v.addElement(this);
            refreshDirtyItems(v);
        }
        // Cleared even when nothing was fetched, so the request is used up by this call.
        m_bRepopulateIDs = false;
    }

    /**
     * Uses the same per-collection test as the instance version, but all dirty collections share a
     * single command.
     */
    protected static void populateItems(Vector collections)
    {
        // The passed in 'collections' vector holds
        // Item_CacheRefCollection elements.  The item IDs of all
        // dirty collections are pulled in one command.

        Vector dirtyCollections = new Vector();
        Enumeration e = collections.elements();
        Item_CacheRefCollection collection = null;

        while (e.hasMoreElements())
        {
            collection = (Item_CacheRefCollection)(e.nextElement());

            if ((collection.m_timestampIDs == 0) ||
                (collection.m_bRepopulateIDs && collection.isRefreshItemsRequired()))
            {
                dirtyCollections.addElement(collection);
            }
            // Cleared for every collection examined, dirty or not.
            collection.m_bRepopulateIDs = false;
        }
        refreshDirtyItems(dirtyCollections);
    }

    public synchronized void populate(String[] attribs)
    {
        Vector v = new Vector();
        v.addElement(this);
        populate(v,attribs);
    }

    public static void populate(Vector collections, String[] attribs)
    {
        if ((collections != null) && (collections.size() > 0))
        {
            // Items must come first, because refreshDirtyItems resets m_timestampProperties to 0
            // and creates the refs that the property step loads.
            populateItems(collections);
            populateProperties(collections, attribs);
        }
    }

    public synchronized boolean isRefreshRequired(String[] attribs)
    {
        // Without MPX, isRefreshPropertiesRequired reports true for any nonempty request, so this
        // returns true as well.
        return (isRefreshItemsRequired() || isRefreshPropertiesRequired(attribs));
    }

    public static boolean isRefreshRequired(Vector collections, String[] attribs)
    {
        if ((collections != null) && (collections.size() > 0))
        {
            // A null or empty Vector means nothing to refresh, so false.
            return (isRefreshItemsRequired(collections) || isRefreshPropertiesRequired(collections, attribs));
        }
        return false;
    }

    public synchronized void refresh(String[] attribs)
    {
        Vector v = new Vector();
        v.addElement(this);
        refresh(v,attribs);
    }

    /**
     * Unlike populate, this picks collections by the manager's staleness check alone, ignoring the
     * repopulate flags except to clear them.
     */
    public static void refresh(Vector collections, String[] attribs)
    {
        if ((collections != null) && (collections.size() > 0))
        {
            refreshItems(collections);
            refreshProperties(collections, attribs);
        }
    }

    /**
     * The array is a new copy of the Vector's contents, but the Item objects in it are the same
     * ones this collection holds.
     */
    public synchronized Item[] toArray()
    {
        Vector refs = getRefs();
        int refcount = refs.size();
        Item[] result = new Item[refcount];
        for (int i=0; i < refcount; i++)
        {
            result[i] = ((Item)refs.elementAt(i));
        }
        return result;
    }

    public synchronized void clear()
    {
        m_refs.removeAllElements();
        // A zero timestamp puts the collection back in the never-populated state, so the next
        // populateItems fetches again.
        m_timestampIDs = 0;
        m_timestampProperties = 0;
        m_bRepopulateIDs = false;
        m_bRepopulateProperties = false;
        // With no previous bits, the next property check cannot skip this collection on the
        // grounds that its properties were already fetched.
        m_prevBits = null;
    }

    public static void clear(Vector collections)
    {
        // Every element must be an Item_CacheRefCollection, or the cast fails.
        Enumeration e = collections.elements();
        while (e.hasMoreElements())
        {
            Item_CacheRefCollection col = (Item_CacheRefCollection)e.nextElement();
            col.clear();
        }
    }

    public synchronized void discard()
    {
        // The folder's item list is marked stale in the manager, and each item's cached data is
        // evicted by ID before the refs are dropped.
        m_mgr.setRefreshItemListRequired(getFolder());
        Item_Cache itemCache = m_mgr.getItemCache();

        Enumeration e = getRefs().elements();
        while (e.hasMoreElements())
        {
            Item item = (Item)e.nextElement();
            itemCache.discard(item.getCachedObject().getID());
        }
        // Must come after the loop, since getRefs returns the very Vector that clear empties.
        clear();
    }

    public static void discard(Vector collections)
    {
        Enumeration e = collections.elements();
        while (e.hasMoreElements())
        {
            Item_CacheRefCollection col = (Item_CacheRefCollection)e.nextElement();
            col.discard();
        }
    }

    /**
     * Not synchronized, and it sets both flags; the next populate reads them.
     */
    public void setRepopulateRequired()
    {
        m_bRepopulateIDs = true;
        m_bRepopulateProperties = true;
    }

    /**
     * Sets both repopulate flags on every collection in the Vector.
     */
    public static void setRepopulateRequired(Vector collections, boolean repopulateProperties)
    {
        Enumeration e = collections.elements();
        while (e.hasMoreElements())
        {
            Item_CacheRefCollection col = (Item_CacheRefCollection)e.nextElement();
            col.setRepopulateRequired();
        }
    }

    public Type getType()
    {
        return m_type;
    }

    public Folder getFolder()
    {
        return m_folder;
    }

    /**
     * Returns the internal Vector itself, not a copy; GetVMIDs resolves and appends refs through
     * it.
     */
    public Vector getRefs()
    {
        return m_refs;
    }

    protected boolean isRefreshItemsRequired()
    {
        // Asks the manager whether the folder's item list changed after the time these IDs were
        // last stamped.
        return m_mgr.isRefreshItemListRequired(m_folder, m_timestampIDs);
    }


    protected static boolean isRefreshItemsRequired(Vector collections)
    {
        Item_CacheRefCollection col;
        Enumeration e = collections.elements();

        while (e.hasMoreElements())
        {
            col = (Item_CacheRefCollection)(e.nextElement());
            // Returns at the first stale collection and checks none of the rest.
            if (col.isRefreshItemsRequired())
            {
                return(true);
            }
        }
        return(false);
    }

    protected static void refreshItems(Vector collections)
    {
        Vector dirtyCollections = new Vector();
        Item_CacheRefCollection collection = null;
        Enumeration e = collections.elements();

        while (e.hasMoreElements())
        {
            collection = (Item_CacheRefCollection)(e.nextElement());
            // Chosen by staleness alone, so a collection with timestamp 0 is fetched here only if
            // the manager reports it stale.
            if (collection.isRefreshItemsRequired())
            {
                dirtyCollections.addElement(collection);
            }
            collection.m_bRepopulateIDs = false;
        }
        refreshDirtyItems(dirtyCollections);
    }

   /**
    * This method performs the network call to populate the item
    * references for each collection, then stamps each collection
    * with the current cache timestamp.
    */
    private static void refreshDirtyItems(Vector collections)
    {
        // Empty input is skipped, since the GetVMIDs constructor reports an internal error when
        // given an empty Vector.
        if (collections.size() <= 0)
        {
            return;
        }
        // The first collection stands in for the whole batch: its server, view and type name are
        // used for every collection.
        Item_CacheRefCollection attribs = (Item_CacheRefCollection)(collections.elementAt(0));
        Item parentFolder = attribs.getFolder();
        Server server = parentFolder.getServer();
        View view = parentFolder.getView();
        String itemTypeName = attribs.getType().getName();
        // All collections get their IDs in one network call
        Item_Cmd_GetVMIDs.execute(server, view, itemTypeName,collections);
        Enumeration e = collections.elements();
        Item_CacheRefCollection currentRef = null;
        // Read after the command returns, and every collection in the batch gets this same value.
        long cacheTimestamp = attribs.m_mgr.getServerCacheManager().getTimestamp();
        while (e.hasMoreElements())
        {
            currentRef = (Item_CacheRefCollection)(e.nextElement());
            currentRef.m_timestampIDs = cacheTimestamp;
            // Reset to 0 so that the properties are considered
            // for repopulation.
            currentRef.m_timestampProperties = 0;
        }
        // Clear out the view's items for this type.
        view.clearItemsForType(itemTypeName);
    }

    /**
     * Called by GetVMIDs for each returned ID that has no existing ref, appending a fresh Item.
     */
    protected void addItem(int id)
    {
        m_refs.addElement(newItem(id));
    }

    protected Item newItem(int id)
    {
        // The server creates an item of this type in the folder's view; its ID and parent folder
        // are set afterwards.
        Item item = m_folder.getServer().newItem(m_type, m_folder.getView());
        item.setItemID(id);
        item.setParentFolder(m_folder);
        return item;
    }

    /**
     * Collections with no pending property repopulate have their refs loaded through
     * cache.populate, while those with one go through refreshProperties.
     */
    protected static void populateProperties(Vector collections, String[] attribs)
    {
        if (collections.size() <= 0)
        {
            return;
        }
        Item_CacheRefCollection ref = (Item_CacheRefCollection)(collections.elementAt(0));
        View view = ref.getFolder().getView();
        Item_Cache cache = ref.m_mgr.getItemCache();

        Vector items = new Vector();
        Vector itemsNeedingRefresh = new Vector();
        Enumeration e = collections.elements();

        Item_CacheRefCollection collection = null;
        while (e.hasMoreElements())
        {
            collection = (Item_CacheRefCollection)(e.nextElement());
            if (!collection.m_bRepopulateProperties)
            {
                copyInto(collection.getRefs(), items);
            }
            else
            {
                itemsNeedingRefresh.addElement(collection);
            }

            collection.m_bRepopulateProperties = false;
        }

        // Property bits are taken from the first collection's type and used for every collection.
        BitSet bits = cache.getBitsForPropertyNames(ref.getType(), attribs);
        // Called even when every collection was routed to refreshProperties and items is empty.
        cache.populate(view, items, bits);
        refreshProperties(itemsNeedingRefresh, attribs);
    }

    protected boolean isRefreshPropertiesRequired(String[] attribs)
    {
        Vector v = new Vector();
        v.addElement(this);
        return isRefreshPropertiesRequired(v,attribs);
    }

    protected static boolean isRefreshPropertiesRequired(Vector collections, String[] attribs)
    {
        if (collections.size() <= 0)
        {
            return false;
        }

        Item_CacheRefCollection ref = (Item_CacheRefCollection)(collections.elementAt(0));

        Item_Cache cache = ref.m_mgr.getItemCache();
        // Locks the cache so that its MPX state, last-modified time and bits stay consistent
        // during the scan.
        synchronized(cache)
        {
            // Without MPX, any nonempty request is reported as needing a refresh, without looking
            // at timestamps.
            if (!cache.isMPXAvailable())
            {
                return true;
            }
            else
            {
                BitSet bits = cache.getBitsForPropertyNames(ref.getType(), attribs);
                long cacheTimestamp = cache.getLastModified();

                Enumeration e = collections.elements();

                Item_CacheRefCollection collection = null;
                while (e.hasMoreElements())
                {
                    // Example: with m_timestampProperties 200, a cache last modified at 150 and
                    // m_prevBits {0,2,3}, a request for {0,2} skips this collection, while a
                    // request for {1} falls through to the cache's own check.
                    collection = (Item_CacheRefCollection)(e.nextElement());

                    // Skip collections fetched after the last cache change
                    // with all requested properties
                    if (!(collection.m_timestampProperties > cacheTimestamp &&
                            cache.isSubsetOf(bits, collection.m_prevBits))
                        )
                    {
                        // check whether the cached items need these properties refreshed
                        if (cache.isRefreshRequired(collection.getRefs(), bits))
                        {
                            // The first collection that needs a refresh ends the scan.
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * The repopulate flag of every collection is cleared, and the refs of all collections that are
     * not skipped are refreshed in one cache.refresh call.
     */
    protected static void refreshProperties(Vector collections, String[] attribs)
    {
        if (collections.size() <= 0)
        {
            return;
        }

        Item_CacheRefCollection ref = (Item_CacheRefCollection)(collections.elementAt(0));
        Item_Cache cache = ref.m_mgr.getItemCache();
        synchronized(cache)
        {
            boolean isMPXPresent = cache.isMPXAvailable();
            Vector dirtyRefs = new Vector();
            BitSet bits = cache.getBitsForPropertyNames(ref.getType(), attribs);
            long cacheLastModified = cache.getLastModified();

            Enumeration e = collections.elements();

            Item_CacheRefCollection collection = null;
            while (e.hasMoreElements())
            {
                collection = (Item_CacheRefCollection)(e.nextElement());

                collection.m_bRepopulateProperties = false;
                // Skipping happens only with MPX, so without it every collection is refreshed.
                if (isMPXPresent && (collection.m_timestampProperties > cacheLastModified) && cache.isSubsetOf(bits, collection.m_prevBits))
                    continue;

                copyInto(collection.getRefs(), dirtyRefs);
            }
            // When every collection was skipped, nothing is refreshed and no stamps change.
            if (dirtyRefs.size() > 0)
            {
                cache.refresh(ref.getFolder().getView(), dirtyRefs, bits);

                // Set the timestamp to when the properties were cached
                if (isMPXPresent)
                {
                    // Stamps are written only with MPX, the only case in which the skip tests read
                    // them.
                    long cacheTimestamp = ref.m_mgr.getServerCacheManager().getTimestamp();
                    e = collections.elements();

                    while (e.hasMoreElements())
                    {
                        collection = (Item_CacheRefCollection)(e.nextElement());
                        // The clone keeps later or() calls from changing the BitSet the cache
                        // returned. For example, prev {0,1} with bits {1,3} becomes {0,1,3}.
                        if (collection.m_prevBits == null)
                            collection.m_prevBits = (BitSet)bits.clone();
                        else
                            collection.m_prevBits.or(bits);
                        // Covers every collection in the Vector, including those skipped above.
                        collection.m_timestampProperties = cacheTimestamp;
                    }
                }
            }
        }
    }

    /**
     * Appends in source order, keeps whatever the destination already holds, and does not remove
     * duplicates.
     */
    static void copyInto(Vector source, Vector destination)
    {
        Enumeration e = source.elements();
        while (e.hasMoreElements())
        {
            destination.addElement(e.nextElement());
        }
    }

    public Item_CacheRefCollection(Folder folder, Type type)
    {
        m_folder = folder;
        m_type = type;
        // The manager is looked up through the folder's view by type, so a null folder fails here.
        m_mgr = m_folder.getView().getViewConfigCacheManager().getItemTypeCacheManager(type);
    }

    protected Folder m_folder = null;
    protected Type m_type = null;
    protected ItemType_CacheManager m_mgr = null;

    protected Vector m_refs = new Vector();
    /**
     * A zero m_timestampIDs means the IDs were never fetched, and a zero m_timestampProperties
     * means the properties count as not yet fetched.
     */
    protected long m_timestampIDs = 0, m_timestampProperties = 0;
    protected boolean m_bRepopulateIDs = false, m_bRepopulateProperties = false;
    /**
     * The union of the property bits fetched since the last clear; null means none were recorded.
     */
    protected BitSet m_prevBits = null;

}
