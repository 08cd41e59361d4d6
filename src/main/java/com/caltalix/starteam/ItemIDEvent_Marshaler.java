/*
 * Turns folder-level item-list changes into per-item add, remove and change notifications for one
 * item type in one view. Registering the first listener subscribes this marshaler to the item-list
 * marshaler, the item cache and the folder marshaler, then snapshots every folder's item IDs
 * without notifying anyone. Later, itemsChanged and folderAdded refresh one folder, compare its
 * current IDs with the stored ones and fire itemAdded or itemRemoved for the differences. Two
 * shared tables hold the state: folder ID to that folder's ID array, and item ID to its folder.
 * Item-cache events become itemChanged only for IDs found in the second table.
 */
package com.caltalix.starteam;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  Tracks the item IDs of one item type per folder of a view and notifies
 *  registered <code>ItemIDListener</code>s when items are added, removed
 *  or changed.
 */
class ItemIDEvent_Marshaler extends MPXEventMarshalerImpl implements
		ItemListListener, MPXItemEvent_Marshaler, FolderListener
{
	/**
	 * Shared empty array, returned for folders with no stored entry and passed by folderRemoved so
	 * that every stored ID counts as removed.
	 */
	private static int[] EMPTY_IDS = new int[] {};
	private View m_view = null;
	private Type m_type = null;
	private ItemListEvent_Marshaler m_source = null;
	private MPXItemEvent_Source m_items = null;
	private FolderEvent_Marshaler m_folders = null;
	private Vector m_listeners = new Vector();
	/**
	 * Holds only the object ID property name, so refreshing a folder's item list requests only
	 * what the ID comparison needs.
	 */
	private String[] m_propertyNames = null;
	/**
	 * Keys are Integer folder item IDs; values are the int[] of item IDs last seen in that folder.
	 */
	private Hashtable m_FolderIDtoItemList = new Hashtable();
	/**
	 * Reverse index from Integer item ID to the Folder it was last seen in; handleMPXItemEvent
	 * uses it to decide whether an item is tracked.
	 */
	private Hashtable m_ItemIDtoFolder = new Hashtable();

	public synchronized void addListener(ItemIDListener pListener, ItemEventScope pScope)
	{
		// Only the first registration subscribes to the sources and builds the snapshot; later
		// ones just join the list.
		m_listeners.addElement(new MyListener(pListener, pScope));
		if (m_listeners.size() == 1)
		{
			m_source.addListener(this, null);
			m_items.addMPXItemEventMarshaler(this);
			m_folders.addListener(this, null);
			// Runs after the subscriptions and with pNotify false, so the initial snapshot fires
			// no itemAdded events.
			init();
			getEventQueue().start();
		}
	}

	public synchronized void removeListener(ItemIDListener pListener, ItemEventScope pScope)
	{
		if (m_listeners.size() == 0)
			return;
		for (Enumeration e = m_listeners.elements(); e.hasMoreElements();)
		{
			MyListener l = (MyListener) e.nextElement();
			if (l.m_listener != pListener)
				continue;
			// A null scope matches only a registration made with a null scope; non-null scopes are
			// compared with isEqualTo, and only the first match is removed.
			if ((pScope == null) != (l.m_scope == null))
				continue;
			if (pScope == null || pScope.isEqualTo(l.m_scope))
			{
				m_listeners.removeElement(l);
				break;
			}
		}
		// Removing the last listener stops the queue and unsubscribes from all three sources; the
		// ID tables stay as they are until the next init clears them.
		if (m_listeners.size() == 0)
		{
			getEventQueue().stop();
			m_source.removeListener(this, null);
			m_items.removeMPXItemEventMarshaler(this);
			m_folders.removeListener(this, null);
		}
	}

	private synchronized void removeAll()
	{
		if (m_listeners.size() == 0)
			return;
		m_listeners.setSize(0);
		getEventQueue().stop();
		m_source.removeListener(this, null);
		m_items.removeMPXItemEventMarshaler(this);
		m_folders.removeListener(this, null);
	}

	public synchronized void itemsChanged(ItemListEvent pEvent)
	{
		updateFolder(pEvent.getFolder(), false, true);
	}

	private void updateFolder(Folder pFolder, boolean pRecurse, boolean pNotify)
	{
		Vector itemLists = gatherItemLists(pFolder, pRecurse);
		// All gathered collections are refreshed in a single call before any of them is compared.
		Item_CacheRefCollection.refresh(itemLists, m_propertyNames);
		for (Enumeration e = itemLists.elements(); e.hasMoreElements();)
			updateItemList(((Item_CacheRefCollection) e.nextElement()), pNotify);
	}

	private void updateItemList(Item_CacheRefCollection pItems, boolean pNotify)
	{
		updateItemList(pItems.getFolder(), getItemIDs(pItems), pNotify);
	}

	private int[] getItemIDs(Item_CacheRefCollection pItems)
	{
		Vector itemList = pItems.getRefs();
		int iC = itemList.size();
		int intList[] = new int[iC];
		for (int e = 0; e < iC; e++)
			intList[e] = ((Item) itemList.elementAt(e)).getItemID();

		return intList;
	}

	/**
	 * Compares pIDs with the stored IDs through two hash sets. For example, stored {1,2,3} and new
	 * {2,3,4} fires itemAdded for 4 and itemRemoved for 1, then stores {2,3,4}.
	 */
	private void updateItemList(Folder pFolder, int pIDs[], boolean pNotify)
	{
		int previousIDs[] = getItemIDs(pFolder);
		Integer e;
		Integer itemID;
		Hashtable hashOld = new Hashtable(previousIDs.length);
		for (int i = 0; i < previousIDs.length; i++)
		{
			e = new Integer(previousIDs[i]);
			hashOld.put(e, Boolean.TRUE);
		}

		Hashtable hashNew = new Hashtable(pIDs.length);
		for (int i = 0; i < pIDs.length; i++)
		{
			e = new Integer(pIDs[i]);
			hashNew.put(e, Boolean.TRUE);
			if (!hashOld.containsKey(e))
			{
				if (pNotify)
					onItemAdded(pFolder, e.intValue());
				// The item-to-folder index changes even when pNotify is false, so init fills it as
				// well.
				setFolderForItem(e, pFolder);
			}
		}

		for (int i = 0; i < previousIDs.length; i++)
		{
			itemID = new Integer(previousIDs[i]);
			if (!hashNew.containsKey(itemID))
			{
				if (pNotify)
					onItemRemoved(pFolder, itemID.intValue());
				setFolderForItem(itemID, null);
			}
		}

		// The new array replaces the stored one whether or not listeners were notified.
		setItemIDs(pFolder, pIDs);
	}

	private void onItemAdded(Folder pFolder, int pItemID)
	{
		ItemIDEvent e = new ItemIDEvent(pItemID);
		for (Enumeration enumeration = m_listeners.elements(); enumeration.hasMoreElements();)
		{
			MyListener cl = (MyListener) enumeration.nextElement();
			// The listener's scope is checked against the folder the item was added to.
			if (cl.isListener(pFolder, e))
				try
				{
					try
					{
						cl.m_listener.itemAdded(e);
					}
					catch (Throwable ex)
					{
						onUncaughtEventHandlerException(ex);
					}
				}
				catch (Exception ex)
				{
					onUncaughtEventHandlerException(ex);
				}
		}

	}

	private void onItemRemoved(Folder pFolder, int pItemID)
	{
		ItemIDEvent e = new ItemIDEvent(pItemID);
		for (Enumeration enumeration = m_listeners.elements(); enumeration.hasMoreElements();)
		{
			MyListener cl = (MyListener) enumeration.nextElement();
			if (cl.isListener(pFolder, e))
				try
				{
					try
					{
						cl.m_listener.itemRemoved(e);
					}
					catch (Throwable ex)
					{
						onUncaughtEventHandlerException(ex);
					}
				}
				catch (Exception ex)
				{
					onUncaughtEventHandlerException(ex);
				}
		}

	}

	public synchronized void handleMPXItemEvent(int id, Item_Data values)
	{
		// IDs not found in any tracked folder produce no event, and the item data passed in is not
		// read.
		Folder pFolder = getFolderForItemID(id);
		if (pFolder != null)
		{
			ItemIDEvent e = new ItemIDEvent(id);
			Enumeration enumeration = m_listeners.elements();
			while (enumeration.hasMoreElements()) 
			{
				MyListener l = (MyListener) enumeration.nextElement();
				if (l.isListener(pFolder, e))
					try
					{
						try
						{
							l.m_listener.itemChanged(e);
						}
						catch (Throwable ex)
						{
							onUncaughtEventHandlerException(ex);
						}
					}
					catch (Exception ex)
					{
						onUncaughtEventHandlerException(ex);
					}
			}
		}
	}

	public synchronized void folderAdded(FolderEvent pEvent)
	{
		Folder newFolder = pEvent.getNewFolder();
		if (newFolder != null)
			updateFolder(newFolder, false, true);
	}

	public synchronized void folderChanged(FolderEvent pEvent)
	{
	}

	public synchronized void folderMoved(FolderEvent pEvent)
	{
	}

	public synchronized void folderRemoved(FolderEvent pEvent)
	{
		Folder oldFolder = pEvent.getOldFolder();
		if (oldFolder != null)
		{
			// Comparing the stored IDs with an empty list fires itemRemoved for each of them; the
			// folder's entry is then dropped.
			updateItemList(oldFolder, EMPTY_IDS, true);
			setItemIDs(oldFolder, null);
		}
	}

	private void init()
	{
		m_FolderIDtoItemList.clear();
		m_ItemIDtoFolder.clear();
		// Rebuilds both tables from scratch by walking every folder under the root.
		updateFolder(m_folders.getRootFolder(), true, false);
	}

	private Vector gatherItemLists(Folder root, boolean recurse)
	{
		Vector v = new Vector();
		gatherItemLists(root, v, recurse);
		return v;
	}

	/**
	 * Depth-first, each folder's collection added before those of its subfolders.
	 */
	private void gatherItemLists(Folder root, Vector v, boolean recurse)
	{
		v.addElement(new Item_CacheRefCollection(root, m_type));
		if (recurse)
		{
			Folder sub[] = root.getSubFolders();
			for (int i = 0; i < sub.length; i++)
				gatherItemLists(sub[i], v, recurse);

		}
	}

	private int[] getItemIDs(Folder pFolder)
	{
		Integer key = new Integer(pFolder.getItemID());
		int pIDs[] = (int[]) m_FolderIDtoItemList.get(key);
		if (pIDs == null)
			pIDs = EMPTY_IDS;
		return pIDs;
	}

	private void setItemIDs(Folder pFolder, int value[])
	{
		Integer key = new Integer(pFolder.getItemID());
		if (value != null)
			m_FolderIDtoItemList.put(key, value);
		else
			m_FolderIDtoItemList.remove(key);
	}

	private void setFolderForItem(Integer pItemID, Folder pFolder)
	{
		if (pFolder != null)
			m_ItemIDtoFolder.put(pItemID, pFolder);
		else
			m_ItemIDtoFolder.remove(pItemID);
	}

	private Folder getFolderForItemID(int itemID)
	{
		return getFolderForItemID(new Integer(itemID));
	}

	private Folder getFolderForItemID(Integer itemID)
	{
		return (Folder) m_ItemIDtoFolder.get(itemID);
	}

	/**
	 * Resolves the item-list marshaler, item cache and folder marshaler from the view, and clears
	 * all listeners when the view is deleted.
	 */
	public ItemIDEvent_Marshaler(View pView, Type pType)
	{
		super(pView.getServer());
		m_view = pView;
		m_type = pType;
		m_source = m_view.getItemListEventMarshaler(m_type);
		m_items = m_view.getViewConfigCacheManager().getItemTypeCacheManager(m_type).getItemCache();
		m_propertyNames = new String[1];
		m_propertyNames[0] = pView.getServer().getPropertyNames().OBJECT_ID;
		m_folders = m_view.getFolderEventMarshaler();
		m_view.addViewListener(new ViewAdapter() {
			public void viewDeleted(ViewEvent pEvent)
			{
				removeAll();
			}
		});
	}

	/**
	 * Pairs a listener with its optional scope. A null scope accepts events from every folder;
	 * otherwise the scope's isMyEvent decides, given only the folder.
	 */
	private class MyListener
	{
		public ItemIDListener m_listener = null;
		public ItemEventScope m_scope = null;

		public boolean isListener(Folder pFolder, ItemIDEvent pEvent)
		{
			if (m_scope == null)
				return true;
			if (m_scope.isMyEvent(pFolder, null))
				return true;
			return false;
		}

		MyListener(ItemIDListener pListener, ItemEventScope pScope)
		{
			m_listener = pListener;
			m_scope = pScope;
		}
	}

}
