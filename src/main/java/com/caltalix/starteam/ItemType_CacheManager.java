/*
 * Manages caching for one item type within a view configuration. It records per folder when MPX
 * events made the folder's item list dirty, decides whether a fetched item list must be fetched
 * again, and lazily owns the Item_Cache for the type, which is a Folder_Cache for the Folder type.
 * Folder hierarchy events, and folder content events for the Folder type, post a task to each
 * server event queue; that task notifies the marshalers registered for that queue, and only if the
 * folder is cached. Content events for other types only mark the folder dirty, and object and item
 * events pass straight to the item cache.
 */
package com.caltalix.starteam;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class ItemType_CacheManager implements 
	MPXFolderHierarchyEvent_Source,
	MPXFolderContentEvent_Source
	
{
	/**
	 * Moving the start time to the server's current timestamp makes every list fetched earlier
	 * count as stale, so the per-folder times can be dropped.
	 */
	public synchronized void setAllDirty()
	{
		m_startTime = getServerCacheManager().getTimestamp();
		if (m_dirtyTimes != null)
			m_dirtyTimes.clear();	
		if (m_ItemCache != null)
			m_ItemCache.setAllDirty();
	}

  	/**
  	 * Example with start time 100 and listTime 150: a folder dirtied at 170 needs a refresh, one
  	 * dirtied at 120 does not, and one with no entry reads as 0 and does not. A listTime of 0, or
  	 * one before the start time, always needs a refresh, as does a server not using MPX since the
  	 * start time.
  	 */
  	public synchronized boolean isRefreshItemListRequired(Folder folder, long listTime)
	{
		if (listTime == 0	// Never fetched before
			|| listTime < m_startTime // Server refreshed before we started getting MPX. 
		)
		{
			return true;
		}
		Server_CacheManager svrCM = getServerCacheManager();
		if (!svrCM.useMPX(m_startTime))
		{
			// The Server doesn't support MPX
			return true;
		}
		return (listTime < 	getItemListDirtyTime(folder));
	}
	
	/**
	 * Removing the folder's entry makes its dirty time read as 0, so only the list time and the
	 * start time decide later checks.
	 */
	void setRefreshItemListRequired(Folder folder)
	{
		resetItemListDirtyTime(folder);
	}
	
	public Server_CacheManager getServerCacheManager()
	{
		return getViewCacheManager().getServerCacheManager();
	}

	public View_CacheManager getViewCacheManager()
	{
		return getViewConfigCacheManager().getViewCacheManager();
	}

	public ViewConfiguration_CacheManager getViewConfigCacheManager()
	{
		return m_parent;
	}
	public Type_Data getTypeData()
	{
		return m_typeData;
	}

	/**
	 * Double-checked creation on a volatile field creates the cache at most once, even when
	 * threads race here.
	 */
	public Item_Cache getItemCache()
	{
		if (m_ItemCache == null)
		{
			synchronized(this)
			{
				if (m_ItemCache == null)
					if (isFolderType())
						m_ItemCache = new Folder_Cache(this, getTypeData());	
					else
						m_ItemCache = new Item_Cache(this, getTypeData());	
			}
		}
		return m_ItemCache;
	}

	public boolean isFolderType()
	{
		return m_bFolderType;
	}


	private long getItemListDirtyTime(Folder folder)
	{
		return getItemListDirtyTime(folder.getItemID());
	}

	/**
	 * A missing entry returns 0, which never exceeds the nonzero listTime that
	 * isRefreshItemListRequired compares against.
	 */
	private long getItemListDirtyTime(int folderID)
	{
		Long retval = (Long)m_dirtyTimes.get(new Integer(folderID));
		return ((retval != null) ? retval.longValue() : 0);		
	}

	/**
	 * The folder is stamped with the server cache manager's timestamp, the same clock that the
	 * start time uses.
	 */
	private void setItemListDirty(int folderID)
	{
		m_dirtyTimes.put(new Integer(folderID), new Long(getServerCacheManager().getTimestamp()));
	}

	private void resetItemListDirtyTime(Folder folder)
	{
		resetItemListDirtyTime(folder.getItemID());
	}

	private void resetItemListDirtyTime(int folderID)
	{
		m_dirtyTimes.remove(new Integer(folderID));
	}

	synchronized void handleMPXClassEvent(final MPXClassEvent mpxEvent)
	{
		// A class event invalidates everything cached for this type.
		setAllDirty();
	}
	
	/**
	 * The dirty mark is set at once under this lock, while marshalers are notified later from
	 * tasks posted to each event queue.
	 */
	synchronized void handleMPXFolderHierarchyEvent(final MPXFolderHierarchyEvent mpxEvent)
	{
		setItemListDirty(mpxEvent.getFolderID());

		MPXEventQueue eventQueues[] = getEventQueues();
		for(int i = 0; i < eventQueues.length; i++)
		{
			final MPXEventQueue Q = eventQueues[i];
			Q.postEvent(new Runnable()
			{			
				public void run()
				{
					invokeMPXFolderHierarchyEventMarshalers(Q, mpxEvent);
				}
			});	
		}		
	}

	private MPXEventQueue[] getEventQueues()
	{
		return m_parent.getServerCacheManager().getEventQueues();
	}

	/**
	 * Each posted task notifies only the marshalers bound to its own queue Q, so a marshaler is
	 * handled once per event across all the posted tasks.
	 */
	private void invokeMPXFolderHierarchyEventMarshalers(MPXEventQueue Q, MPXFolderHierarchyEvent mpxEvent)
	{	
		// First check if an update is required...
		int folderID = mpxEvent.getFolderID();
		if (getItemCache().getCached(folderID) == null)
			// Not in the cache so no point in updating it.
			return; 
			
		// Notify the listeners...
		synchronized(m_MPXFolderHierarchyEventMarshalers)
		{
			Enumeration elts = m_MPXFolderHierarchyEventMarshalers.elements();
			while (elts.hasMoreElements())
			{
				MPXFolderHierarchyEvent_Marshaler marshaler = (MPXFolderHierarchyEvent_Marshaler)elts.nextElement();
				if (marshaler.getEventQueue() == Q)
				{
					marshaler.handleMPXFolderHierarchyEvent(mpxEvent);
				}
		    }
		}			 
	}
	
	public void addMPXFolderHierarchyEventMarshaler(MPXFolderHierarchyEvent_Marshaler marshaler)
	{
		synchronized(m_MPXFolderHierarchyEventMarshalers)
		{
			m_MPXFolderHierarchyEventMarshalers.addElement(marshaler);
		}
	}
	
	public void removeMPXFolderHierarchyEventMarshaler(MPXFolderHierarchyEvent_Marshaler marshaler)
	{
		synchronized(m_MPXFolderHierarchyEventMarshalers)
		{
			m_MPXFolderHierarchyEventMarshalers.removeElement(marshaler);
		}
	}
	


	/**
	 * Only the Folder type notifies content marshalers; other types just mark the folder's item
	 * list dirty.
	 */
	synchronized void handleMPXFolderContentEvent(final MPXFolderContentEvent mpxEvent)
	{
		if (isFolderType())
		{
			MPXEventQueue eventQueues[] = getEventQueues();
			for(int i = 0; i < eventQueues.length; i++)
			{
				final MPXEventQueue Q = eventQueues[i];
				Q.postEvent(new Runnable()
				{			
					public void run()
					{
						invokeMPXFolderContentEventMarshalers(Q, mpxEvent);
					}
				});	
			}		
		}
		else
		{
			setItemListDirty(mpxEvent.getFolderID());			
		}
	}
	
	private void invokeMPXFolderContentEventMarshalers(MPXEventQueue Q, MPXFolderContentEvent mpxEvent)
	{	
		// First check if an update is required...
		int folderID = mpxEvent.getFolderID();
		if (getItemCache().getCached(folderID) == null)
			// Not in the cache so no point in updating it.
			return; 
			
		// Notify the folder marshalers
		synchronized(m_MPXFolderContentEventMarshalers)
		{
			Enumeration elts = m_MPXFolderContentEventMarshalers.elements();
			while (elts.hasMoreElements())
			{
				MPXFolderContentEvent_Marshaler marshaler = (MPXFolderContentEvent_Marshaler)elts.nextElement();
				if (marshaler.getEventQueue() == Q)
				{
					marshaler.handleMPXFolderContentEvent(mpxEvent);
				}
		    }
		}			 
	}
	
	public void addMPXFolderContentEventMarshaler(MPXFolderContentEvent_Marshaler marshaler)
	{
		synchronized(m_MPXFolderContentEventMarshalers)
		{
			m_MPXFolderContentEventMarshalers.addElement(marshaler);
		}
	}
	
	public void removeMPXFolderContentEventMarshaler(MPXFolderContentEvent_Marshaler marshaler)
	{
		synchronized(m_MPXFolderContentEventMarshalers)
		{
			m_MPXFolderContentEventMarshalers.removeElement(marshaler);
		}
	}

	void handleMPXObjectEvent(MPXObjectEvent mpxEvent)
	{
		// Pass this along to the object cache
		getItemCache().handleMPXObjectEvent(mpxEvent);
	}

	void handleMPXItemEvent(MPXItemEvent mpxEvent)
	{
		// Pass this along to the object cache
		getItemCache().handleMPXItemEvent(mpxEvent);
	}

	/* Construction */

	public ItemType_CacheManager(ViewConfiguration_CacheManager parent, Type_Data typeData)
	{
		m_parent = parent;
		m_typeData = typeData;
		parent.getServerCacheManager().getTypeNames();
		// Folder behaviour is chosen by an exact match on the type name.
		m_bFolderType = typeData.getName().equals("Folder");
	}

	private ViewConfiguration_CacheManager	m_parent = null;
	private Type_Data						m_typeData = null;
	private boolean							m_bFolderType = false;
	/**
	 * Stays 0 until setAllDirty first runs.
	 */
	private long 							m_startTime = 0;


	// If an item id does not appear in this
	// hashmap, then the last RefreshItemList
	// result is UpToDate.
	private Hashtable	m_dirtyTimes = new Hashtable();
	/**
	 * Volatile so that the unlocked first check in getItemCache sees a fully published cache.
	 */
	private volatile Item_Cache	m_ItemCache = null;

	// Event marshalers
	Vector	m_MPXFolderHierarchyEventMarshalers = new Vector();
	/**
	 * Marshaler vectors are locked on themselves, not on this manager, when they are added to,
	 * removed from or enumerated.
	 */
	Vector	m_MPXFolderContentEventMarshalers = new Vector();	
}
