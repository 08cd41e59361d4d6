/*
 * Turns server item events for one Type in one View into added, moved, changed and removed
 * callbacks on registered ItemListeners. It keeps a per-folder Item_CacheRefCollection and a map
 * from item ID to the cached Item. On an item-list change it snapshots the lists, refreshes them
 * and compares before with after. Item changes arrive through handleMPXItemEvent, and folder adds
 * and removes are turned into item adds and removes. The first addListener subscribes to the
 * item-list, item-cache and folder sources and starts the event queue, and removing the last
 * listener undoes both steps.
 */
package com.caltalix.starteam;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
An event marshaler instance to marshal events from the MPX event stream
to one specific type of item in a specific view.
*/
class ItemEvent_Marshaler extends MPXEventMarshalerImpl
   implements ItemListListener, MPXItemEvent_Marshaler, FolderListener
   {
   private View m_view = null;
   private Type m_type = null;
   private String[] m_propertyNames = null;
   private ItemListEvent_Marshaler m_source = null;
   private MPXItemEvent_Source m_items = null;
   private FolderEvent_Marshaler m_folders = null;
   /**
    * Holds MyListener entries, each pairing a listener with an optional scope.
    */
   private Vector m_listeners = new Vector();

   /**
    * Keyed by a folder's item ID as Integer.
    */
   private Hashtable m_itemLists = new Hashtable();
   /**
    * Keyed by item ID as Integer; it holds every item found in the lists refreshed so far.
    */
   private Hashtable m_allItems = new Hashtable();

   public synchronized void addListener(
      ItemListener l, String[] propNames, ItemEventScope scope )
      {
      m_listeners.addElement(new MyListener(l,scope));

      // The requested property names are merged in before the lists are first loaded below, so
      // that load can use them.
      cachePropertyNames(propNames);

      // Only the first registration wires up the sources and loads the item lists; later
      // registrations just join the vector.
      if(m_listeners.size()==1)
         {
         m_source.addListener(this,null);
         m_items.addMPXItemEventMarshaler(this);
         m_folders.addListener(this,null);

         initItemLists();

         getEventQueue().start();
         }
      }

   public synchronized void removeListener(
      ItemListener l, ItemEventScope scope )
      {
      // Only the first entry that matches the listener reference is removed. A null scope matches
      // only an entry registered with a null scope, and a non-null scope is compared with
      // isEqualTo.
      if( m_listeners.size() == 0 ) return;

      for( Enumeration e = m_listeners.elements(); e.hasMoreElements(); )
         {
         MyListener ml = (MyListener)e.nextElement();
         if( ml.m_listener == l )
            {
            boolean bAllEventsScope = (scope == null);
            boolean bListenerIsForAllEvents = (ml.m_scope == null);
            if (bAllEventsScope == bListenerIsForAllEvents)
            {
               boolean isEqual = (scope == null)
                                 ||
                                 scope.isEqualTo(ml.m_scope)
                                 ;
               if( isEqual )
               {
			   m_listeners.removeElement(ml);
			   break;
               }
               }
            }
         }

      // Once no listeners remain, the queue is stopped and the three sources are detached.
      if( m_listeners.size() == 0 )
         {
         getEventQueue().stop();
         m_source.removeListener(this,null);
         m_items.removeMPXItemEventMarshaler(this);
         m_folders.removeListener(this,null);
         }
      }

   private synchronized void removeAll()
      {
      if( m_listeners.size() == 0 ) return;

      // setSize(0) drops every listener at once, without the per-entry matching that
      // removeListener does.
      m_listeners.setSize(0);
      getEventQueue().stop();
      m_source.removeListener(this,null);
      m_items.removeMPXItemEventMarshaler(this);
      m_folders.removeListener(this,null);
      }

   public synchronized void itemsChanged( ItemListEvent e )
      {
      // Waiting first lets pending server messages reach the cache before the snapshot is taken.
      waitForEvents();

      Folder folder = m_folders.getRootFolder();

      // snapshot before items are auto-refreshed
      Vector before = gatherItemLists(folder);
      int beforeCount = before.size();
      // Item copies are needed because after is the same vector as before, so refresh changes
      // those same collections.
      Vector beforeItems = new Vector(beforeCount);

      for( Enumeration f = before.elements(); f.hasMoreElements(); )
         {
         Vector refs = ((Item_CacheRefCollection)f.nextElement()).getRefs();
         Vector copies = new Vector( refs.size() );

         for( Enumeration r = refs.elements(); r.hasMoreElements(); )
            copies.addElement(((Item)r.nextElement()).copy());

         beforeItems.addElement(copies);
         }

      // snapshot after auto-refresh
      Vector after = before;
      refresh(after);

      // find removed and moved items
      Hashtable moved = new Hashtable();
      // Removals are scanned in every folder before any adds are scanned, so the moved table is
      // complete. An item leaving folder A for folder B is then reported once as moved and is
      // skipped when folder B is checked for additions.
      for( int i = 0; i < beforeCount; i++ )
         {
         findRemovedItems(
            (Vector)beforeItems.elementAt(i),
            ((Item_CacheRefCollection)after.elementAt(i)).getRefs(),
            moved);
         }

      // find added items
      for( int i = 0; i < beforeCount; i++ )
         {
         findAddedItems(
            (Vector)beforeItems.elementAt(i),
            ((Item_CacheRefCollection)after.elementAt(i)).getRefs(),
            moved);
         }
      }

   /**
    * Polls the MPX message count up to five times, 100 ms apart, and returns as soon as the count
    * stops growing, so the wait is at most about 500 ms.
    */
   private void waitForEvents()
      {
      Server_CacheManager mgr = m_view.getServer().getServerCacheManager();
      Thread.currentThread();

      // wait until the MPX message count stops growing

      int c0 = mgr.getMPXMessageCount();
      int i = 5;
      while( i-- > 0 )
         {
         try{Thread.sleep(100);}catch(InterruptedException ignored){}
         int c1 = mgr.getMPXMessageCount();
         if(c1<=c0)
            break;
         c0 = c1;
         }
      }

   /**
    * An item ID that was in the folder before but is absent after is reported as removed if it is
    * no longer in m_allItems. If it is still there, it is reported as moved, with item1 as its new
    * state.
    */
   private void findRemovedItems( Vector before, Vector after, Hashtable moved )
      {
      // table of current items in the folder
      Hashtable tAfter = new Hashtable(after.size());
      for( Enumeration e = after.elements(); e.hasMoreElements(); )
         {
         Item i = (Item)e.nextElement();
         tAfter.put(new Integer(i.getItemID()),i);
         }

      // for all items before, if item is in folder after, no remove
      for( Enumeration e = before.elements(); e.hasMoreElements(); )
         {
         Item item0 = (Item)e.nextElement();
         Integer iItemID = new Integer(item0.getItemID());
         if( tAfter.get(iItemID) == null )
            {
            // look the item up among all cached items
            Item item1 = findItem(item0.getItemID());

            if( item1 == null )
               {
               // the item is gone!
               onItemRemoved(item0);
               }
            else
               {
               // the item moved to another folder
               onItemMoved(item0,item1);
               moved.put(new Integer(item1.getItemID()),item1);
               }
            }
         }
      }

   /**
    * An ID that is new to this folder is reported as added, unless the removal pass already
    * recorded it as moved.
    */
   private void findAddedItems( Vector before, Vector after, Hashtable moved )
      {
      // table of previous items in the folder
      Hashtable t = new Hashtable(before.size());
      for( Enumeration e = before.elements(); e.hasMoreElements(); )
         {
         Item item = (Item)e.nextElement();
         t.put(new Integer(item.getItemID()),item);
         }

      // for all items after, if item was in folder before, no add
      for( Enumeration e = after.elements(); e.hasMoreElements(); )
         {
         Item item = (Item)e.nextElement();
         Integer iItemID = new Integer(item.getItemID());
         if( t.get(iItemID) != null )
            continue;

         if( moved.get(iItemID) != null )
            continue;

         // item was not in folder before, item is new
         onItemAdded(item);
         }
      }

   private void onItemAdded( Item item )
      {
      item = makeItemForEvent(item);
      ItemEvent itemEvent = new ItemEvent(null,item);
      Enumeration e = m_listeners.elements();
      while( e.hasMoreElements() )
         {
         MyListener ml = (MyListener)e.nextElement();
         if( ml.isListener(itemEvent) )
            {
            // The inner catch takes anything the listener throws, so the loop goes on to the next
            // listener. The outer catch only sees an Exception raised by
            // onUncaughtEventHandlerException itself.
            try
               {
               try
                  {
                  ml.m_listener.itemAdded(itemEvent);
                  }
               catch( Throwable t )
                  {
                  onUncaughtEventHandlerException(t);
                  }
               }
            catch( Exception ex )
               {
               onUncaughtEventHandlerException(ex);
               }
            }
         }
      }

   private void onItemMoved( Item item0, Item item1 )
      {
      item0 = makeItemForEvent(item0);
      item1 = makeItemForEvent(item1);
      // A move event carries both states, and a scoped listener matches if either the old or the
      // new folder is in its scope.
      ItemEvent itemEvent = new ItemEvent(item0,item1);
      Enumeration e = m_listeners.elements();
      while( e.hasMoreElements() )
         {
         MyListener ml = (MyListener)e.nextElement();
         if( ml.isListener(itemEvent) )
            {
            try
               {
               try
                  {
                  ml.m_listener.itemMoved(itemEvent);
                  }
               catch( Throwable t )
                  {
                  onUncaughtEventHandlerException(t);
                  }
               }
            catch( Exception ex )
               {
               onUncaughtEventHandlerException(ex);
               }
            }
         }
      }

   private void onItemRemoved( Item item )
      {
      item = makeItemForEvent(item);
      // A null new item makes the event source the old item.
      ItemEvent itemEvent = new ItemEvent(item,null);
      Enumeration e = m_listeners.elements();
      while( e.hasMoreElements() )
         {
         MyListener ml = (MyListener)e.nextElement();
         if( ml.isListener(itemEvent) )
            {
            try
               {
               try
                  {
                  ml.m_listener.itemRemoved(itemEvent);
                  }
               catch( Throwable t )
                  {
                  onUncaughtEventHandlerException(t);
                  }
               }
            catch( Exception ex )
               {
               onUncaughtEventHandlerException(ex);
               }
            }
         }
      }

   /**
    * IDs not in m_allItems are ignored. For a cached item, an event copy is taken before and after
    * setCachedObject, giving the old and new states for itemChanged.
    */
   public synchronized void handleMPXItemEvent( int iItemID, Item_Data cel )
      {
      Item item = findItem(iItemID);
      if(item==null)
         {
         // was not cached, no change to report
         }
      else
         {
         Item item0 = makeItemForEvent(item);
         item.setCachedObject(cel);
         Item item1 = makeItemForEvent(item);
         ItemEvent itemEvent = new ItemEvent(item0,item1);
         Enumeration e = m_listeners.elements();
         while( e.hasMoreElements() )
            {
            MyListener ml = (MyListener)e.nextElement();
            if( ml.isListener(itemEvent) )
               {
               try
                  {
                  try
                     {
                     ml.m_listener.itemChanged(itemEvent);
                     }
                  catch( Throwable t )
                     {
                     onUncaughtEventHandlerException(t);
                     }
                  }
               catch( Exception ex )
                  {
                  onUncaughtEventHandlerException(ex);
                  }
               }
            }
         }
      }

   /**
    * Listeners get the result of copy(), not the cached Item itself.
    */
   private Item makeItemForEvent( Item item )
      {
		item = item.copy();
		item.updateType(m_type); // keeps existing Values but associates with current Type
      return item;
      }

   /**
    * Every item in the new folder's refreshed list is reported as added, with no comparison
    * against earlier state.
    */
   public synchronized void folderAdded( FolderEvent e )
      {
      Folder folder1 = e.getNewFolder();
      if(folder1==null)
         {
         // no folder info to announce
         }
      else
         {
         Item_CacheRefCollection refs = getItemList(folder1);
         refresh(refs);

         for( Enumeration en = refs.getRefs().elements();
            en.hasMoreElements(); )
            {
            Item item1 = (Item)en.nextElement();

            // items are known to be added!
            onItemAdded(item1);
            }
         }
      }

   public synchronized void folderChanged( FolderEvent e )
      {
      /* no notification for changes to folder elements */
      }

   public synchronized void folderMoved( FolderEvent e )
      {
      // item side effects are reported through the other folder
      // events, so nothing is done here to avoid duplicate
      // notifications
      }

   /**
    * If no list was ever cached for the folder, nothing is reported. Otherwise each cached item is
    * reported removed and dropped from m_allItems, and the folder's list is discarded.
    */
   public synchronized void folderRemoved( FolderEvent e )
      {
      Item folder0 = e.getOldFolder();
      if(folder0==null)
         {
         // no folder info to announce
         }
      else
         {
         Item_CacheRefCollection refs =
            findItemList(folder0.getItemID());
         if( refs == null )
            {
            return;
            }

         for( Enumeration en = refs.getRefs().elements();
            en.hasMoreElements(); )
            {
            Item item0 = (Item)en.nextElement();
            // items are known to be removed!
            onItemRemoved(item0);
            m_allItems.remove(new Integer(item0.getItemID()));
            }

         m_itemLists.remove(new Integer(folder0.getItemID()));
         }
      }

   /**
    * If the first descriptor is not the primary descriptor, all descriptor names are kept;
    * otherwise only the first one is. A Type with no descriptors leaves the field null.
    */
   private void initPropertyNames()
      {
         m_propertyNames = null;

         Property pds[] = m_type.getDescriptors();
         if( pds.length > 0 )
         {
            if( ! pds[0].isPrimaryDescriptor() )
            {
               m_propertyNames = new String[pds.length];
               for( int i = 0; i < pds.length; i++ )
               {
                  m_propertyNames[i] = pds[i].getName();
               }
            }
            else
            {
               m_propertyNames = new String[1];
               m_propertyNames[0] = pds[0].getName();
            }

         }
      }

   private void cachePropertyNames( String[] propNames )
      {
      // Null or empty input, or an already null name set, leaves the field null, and every later
      // call then keeps it null.
      if(m_propertyNames==null||propNames==null||propNames.length==0)
         {
         m_propertyNames = null;
         }
      else
         {
         // Names are matched case-insensitively. For example, existing {"Name"} with requested
         // {"name","Size"} becomes {"Name","Size"}, keeping the existing spelling.
         Hashtable tableNames = new Hashtable();
         for( int i = 0; i < m_propertyNames.length; i++ )
            {
            tableNames.put(m_propertyNames[i].toLowerCase(),Boolean.TRUE);
            }

         Vector vectorNewNames = new Vector();
         for( int i = 0; i < propNames.length; i++ )
            {
            String sName = propNames[i];
            if( ! tableNames.containsKey(sName.toLowerCase()) )
               vectorNewNames.addElement(sName);
            }

         if(vectorNewNames.size()<=0) return;

         String[] name = new
            String[m_propertyNames.length+
               vectorNewNames.size()];

         for( int i = 0; i < m_propertyNames.length; i++ )
            {
            name[i] = m_propertyNames[i];
            }

         for( int i = 0; i < vectorNewNames.size(); i++ )
            {
            name[m_propertyNames.length+i] =
               (String)vectorNewNames.elementAt(i);
            }

         m_propertyNames = name;
         }
      }

   private void initItemLists()
      {
      m_itemLists.clear();
      refreshAll();
         }

   private void refreshAll()
      {
      // Clearing first means an item found in none of the lists gathered from the root is dropped
      // from the index.
      m_allItems.clear();
      refresh(gatherItemLists(m_folders.getRootFolder()));
      }

   private void refresh( Item_CacheRefCollection refs )
      {
      Vector list = new Vector();
      list.addElement(refs);
      refresh(list);
      }

   private void refresh( Vector vectorRefs )
      {
      // The IDs of items that were in these lists are removed first, so items the refresh drops do
      // not stay in m_allItems. Items that are still there are put back by the loop below.
      if(m_allItems.size()>0)
         {
         for( Enumeration eRefs = vectorRefs.elements();
            eRefs.hasMoreElements(); )
            {
            for( Enumeration eRef =
               ((Item_CacheRefCollection)eRefs.nextElement()).
               getRefs().elements(); eRef.hasMoreElements(); )
               {
               Item ref = (Item)eRef.nextElement();
               m_allItems.remove(new Integer(ref.getItemID()));
               }
            }
         }

      // The static refresh reloads all the given collections with the current property names, and
      // the loop below then indexes their new contents by ID.
      Item_CacheRefCollection.refresh(vectorRefs,m_propertyNames);

      for( Enumeration eRefs = vectorRefs.elements();
         eRefs.hasMoreElements(); )
         {
         for( Enumeration eRef =
            ((Item_CacheRefCollection)eRefs.nextElement()).getRefs().
            elements(); eRef.hasMoreElements(); )
            {
            Item ref = (Item)eRef.nextElement();
            m_allItems.put(new Integer(ref.getItemID()),ref);
            }
         }
      }

   private Vector gatherItemLists( Folder folder )
      {
      Vector list = new Vector();
      gatherItemLists(folder,list);
      return list;
      }

   /**
    * Walks the folder tree depth first, parent before children. getItemList creates and stores a
    * list for every visited folder, but only lists that report a refresh is required go into the
    * output.
    */
   private void gatherItemLists( Folder folder, Vector list )
      {
      Item_CacheRefCollection refs = getItemList(folder);
      if(refs.isRefreshRequired(null)) list.addElement(refs);

      Folder[] children = folder.getSubFolders();
      for( int i = 0; i < children.length; i++ )
         gatherItemLists(children[i],list);
      }

   /**
    * Lists are created on demand and kept until folderRemoved or initItemLists discards them.
    */
   private Item_CacheRefCollection getItemList( Folder folder )
      {
      Item_CacheRefCollection refs = findItemList(folder.getItemID());
      if(refs==null)
         {
         refs = new Item_CacheRefCollection(folder,m_type);
         m_itemLists.put(new Integer(folder.getItemID()),refs);
         }
      return refs;
      }

   private Item_CacheRefCollection findItemList( int iFolderID )
      {
      return (Item_CacheRefCollection)
         m_itemLists.get(new Integer(iFolderID));
      }

   /**
    * Finds only items from lists that have been refreshed; anything else gives null.
    */
   public Item findItem( int iItemID )
      {
      return (Item)m_allItems.get(new Integer(iItemID));
      }

   public ItemEvent_Marshaler(
      View view, Type type )
      {
      super(view.getServer());
      m_view = view;
      m_type = type;
      // The property names are set from the Type before any listener can merge its own names in.
      initPropertyNames();
      m_source = m_view.getItemListEventMarshaler(m_type);
      m_items = m_view.getViewConfigCacheManager().
         getItemTypeCacheManager(type).getItemCache();
      m_folders = m_view.getFolderEventMarshaler();
      // Deleting the view detaches every listener and source through removeAll.
      m_view.addViewListener(
         new ViewAdapter()
            {
            public void viewDeleted( ViewEvent e )
               {
               removeAll();
               }
            });
      }

   private class MyListener
      {
      public ItemListener m_listener = null;
      public ItemEventScope m_scope = null;

      /**
       * The new item is tested first, then the old item, each against its own parent folder. Added
       * and removed events have only one side, so only that side is tested.
       */
      public boolean isListener( ItemEvent e )
         {
         if(m_scope==null)
            {
            // scope is ALL folders, always true...
            return true;
            }

         boolean bFound = false;

         Item item1 = e.getNewItem();
         if(item1!=null)
            {
            bFound = m_scope.isMyEvent(item1.getParentFolder(),item1);
            if(bFound) return true;
            }

         Item item0 = e.getOldItem();
         if(item0!=null)
            {
            bFound = m_scope.isMyEvent(item0.getParentFolder(),item0);
            if(bFound) return true;
            }

         return false;
         }

      MyListener( ItemListener l, ItemEventScope s )
         {
         m_listener = l;
         m_scope = s;
         }
      }
   }
