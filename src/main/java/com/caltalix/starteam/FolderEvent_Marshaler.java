package com.caltalix.starteam;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** 
 * The specific marshaler for creating a model view of the server's folder tree, and 
 * for invoking callbacks on one or more FolderListeners when that tree is changed.
 */ 
class FolderEvent_Marshaler extends com.caltalix.starteam.MPXEventMarshalerImpl
	implements FolderTreeListener,
				com.caltalix.starteam.FolderTreeEvent_Marshaler.FolderTreeListenerEx,
                com.caltalix.starteam.MPXItemEvent_Marshaler
{
	private View m_view = null;
	private FolderTreeEvent_Marshaler m_source = null;
	private Folder_Cache m_items = null; // object manager
	private BitSet m_bits = null;	// cached BitSet for property refresh
	// registered listener/scope pairs
	private Vector<MyListener> m_listeners = new Vector<MyListener>();
	Folder m_root = null;
	/**
	 * Holds copies keyed by item ID. They keep the state from before each change, which the diff
	 * compares against.
	 */
	Hashtable<Integer,Folder> m_folders = new Hashtable<Integer,Folder>(); // cached copies of folders by item ID (pre/post state info)

	/**
	 * Adds a listener to receive FolderEvents when the folder within
	 * the specified scope is modified, moved or deleted.  The scope may be
	 * <em>null</em> to indicate an unlimited scope.
	 * @param listener the FolderListener that will be notified for each event.
	 * @param scope the FolderEventScope defines restrictions for the scope of
	 * the FolderEvents that will result in notifying the FolderListener
	 * @see FolderAdapter
	 * @see FolderEvent
	 * @see com.caltalix.starteam.FolderEventScope
	 * @see com.caltalix.starteam.FolderListener
	 */
	public synchronized void addListener(FolderListener listener, FolderEventScope scope)
	{
		m_listeners.addElement(new MyListener(listener, scope));
		// Only the first listener subscribes to the sources, seeds the cache and starts the queue;
		// later listeners reuse them.
		if (m_listeners.size() == 1)
		{
			m_source.addListener(this, null);
			m_items.addMPXItemEventMarshaler(this);
			initFolders();
			getEventQueue().start();
		}
	}

	/**
	 * Removes a listener to receive FolderEvents when the folder within
	 * the specified scope is modified, moved or deleted.  The scope
	 * may be omitted (i.e., <em>null</em>) to indicate an unlimited scope.
	 * @param listener the FolderListener that will be notified for each event.
	 * @param scope the FolderEventScope if any that defines the scope
	 * of interest
	 * @see FolderAdapter 
	 * @see FolderEvent
	 * @see com.caltalix.starteam.FolderEventScope
	 * @see com.caltalix.starteam.FolderListener
	 */
	public synchronized void removeListener(FolderListener listener, FolderEventScope scope)
	{
		// With no listeners there is nothing to remove and nothing to shut down.
		if (m_listeners.size() == 0)
			return;

		MyListener			ml;
		for (Enumeration e = m_listeners.elements(); e.hasMoreElements();)
		{
			ml = (MyListener)e.nextElement();
			// A match needs the same listener instance, and either both scopes null or both
			// non-null and isEqualTo. Only the first match is removed.
			if ((ml.m_listener == listener) && ((scope == null)==(ml.m_scope == null)))
			{
				if((scope == null) || scope.isEqualTo(ml.m_scope))
				{
					m_listeners.removeElement(ml);
					break;
				}
			}
		}

		// The last removal stops the queue and unsubscribes, undoing what the first addListener
		// did.
		if (m_listeners.size() == 0)
		{
			getEventQueue().stop();
			m_source.removeListener(this, null);
			m_items.removeMPXItemEventMarshaler(this);
		}
	}

	/**
	 * removes all listeners
	 */
	private synchronized void removeAll()
	{
		if (m_listeners.size() == 0)
			return;
		m_listeners.setSize(0);
		// with no listeners left, this shuts the marshaler down
		getEventQueue().stop();
		m_source.removeListener(this, null);
		m_items.removeMPXItemEventMarshaler(this);
	}

	/**
	 * from FolderTreeListener
	 */
	public synchronized void rootFolderCreated(FolderTreeEvent e)
	{
		// reset our cached tree
		initFolders(null);
		// notify listeners
		onFolderAdded(e.getFolder());
		// check for add/removes/moves below the new root
		folderTreeChanged(e);
	}

	/**
	 * from FolderTreeListener
	 */
	public synchronized void rootFolderDeleted(FolderTreeEvent e)
	{
		// notify of all removals
		onRemoveAllFolders(m_root);
	}

	private void onRemoveAllFolders(Folder root)
	{
		if (root != null)
		{
			Folder[] subfolders = root.getSubFolders();
			for (int i = 0; i < subfolders.length; i++)
				onRemoveAllFolders(subfolders[i]);
			onFolderRemoved(root);
		}
	}

	/**
	 * from FolderTreeListener
	 */
	public synchronized void folderTreeChanged(FolderTreeEvent e)
	{
		Folder reflection = e.getFolder();

		diffFolderTree(reflection); // calls listeners
		// update caches AFTER diff has occurred
		saveFolderTree(reflection);
	}

	/**
	 * Compare the given folder tree with our cached tree and
	 * notify listeners of removed, added and moved folders.
	 */
	private void diffFolderTree(Folder source)
	{
		// search for folders that have been deleted
		findRemovedFolders(source.getItemID());
		// search for folders that have been added
		findAddedFolders(source);
	}

	/**
	 * Recursive search for removed folders, testing each Folder
	 * to see if it still survives at source.
	 */
	private void findRemovedFolders(int iSourceFolderID)
	{
		Folder srcFaux = null;

		if ((srcFaux = findFolder(iSourceFolderID)) != null)
		{
			Folder prevFolder = null;
			Folder[] prevFolders = srcFaux.getSubFolders();
			for (int i = 0; i < prevFolders.length; i++)
			{
				prevFolder = prevFolders[i];
				int folderID = prevFolder.getItemID();
				// Recursing first means removed descendants are reported before their removed
				// parent.
				findRemovedFolders(folderID);
				// The live tree decides survival; a cached folder absent there is reported as
				// removed.
				if (m_source.findFolder(folderID) == null)
					onFolderRemoved(prevFolder);
			}
		}
	}

	/**
	 * onFolderRemoved is only called when a given folder is absent
	 * in the source.
	 */
	private void onFolderRemoved(Folder folder)
	{
		FolderEvent fe = new FolderEvent(folder, null);
		// notify those who want to know
		MyListener ml;
		for (Enumeration e = m_listeners.elements(); e.hasMoreElements();)
		{
			ml = (MyListener)e.nextElement();
			if (ml.isListener(fe))
			{
            	// The inner catch takes every Throwable from the listener. The outer catch only
            	// sees an Exception thrown by onUncaughtEventHandlerException itself.
            	try
				{
					try
					{
						ml.m_listener.folderRemoved(fe);
					
					}
					catch (java.lang.Throwable throwable)
					{
						onUncaughtEventHandlerException(throwable);
					}
				}
				catch (java.lang.Exception exception)
				{
					onUncaughtEventHandlerException(exception);
				}
			}
		}
	}

	/**
	 * Go through source in search of folders that are unknown to us
	 * or whose parent differs from our cached one.
	 */
	private void findAddedFolders(Folder srcFaux)
	{
		Folder currFolder;
		Folder prevFolder;
		int folderID = srcFaux.getItemID();
		Folder[] currFolders = srcFaux.getSubFolders();
		for (int i = 0; i < currFolders.length; i++)
		{
			currFolder = currFolders[i];
			if ((prevFolder = findFolder(currFolder.getItemID())) != null)
			{
				// A cached folder with no parent, such as the old root, that now appears under
				// this folder also counts as a move.
				if ((prevFolder.getParentFolder() == null) ||
					prevFolder.getParentFolder().getItemID() != folderID)
				{
					// parent changed: treat as a move
                    onFolderMoved(prevFolder, currFolder);
				}
			}
			else
			{
				onFolderAdded(currFolder);
			}
			// Added and moved folders are searched as well, so folders below them are checked too.
			findAddedFolders(currFolder);
		}
	}

	/** 
	 * Notifies listeners that a folder was added.
	 */
	private void onFolderAdded(Folder folder)
	{
		FolderEvent fe = new FolderEvent(null, folder);
		// notify those who want to know
		MyListener ml;
		for (Enumeration e = m_listeners.elements(); e.hasMoreElements();)
		{
			ml = (MyListener)e.nextElement();
			if (ml.isListener(fe))
			{
            	try
				{
					try
					{

						ml.m_listener.folderAdded(fe);

					}
					catch (java.lang.Throwable throwable)
					{
						onUncaughtEventHandlerException(throwable);
					}
				}
				catch (java.lang.Exception exception)
				{
					onUncaughtEventHandlerException(exception);
				}
			}
		}
	}

	/** 
	 * Notifies listeners that a folder was moved.
	 */
	private void onFolderMoved(Folder prevFolder, Folder currFolder)
	{
		FolderEvent fe = new FolderEvent(prevFolder, currFolder);
		// notify those who want to know
		MyListener ml;
		for (Enumeration e = m_listeners.elements(); e.hasMoreElements();)
		{
			ml = (MyListener)e.nextElement();
			if (ml.isListener(fe))
			{
            	try
				{
					try
					{

						ml.m_listener.folderMoved(fe);

					}
					catch (java.lang.Throwable throwable)
					{
						onUncaughtEventHandlerException(throwable);
					}
				}
				catch (java.lang.Exception exception)
				{
					onUncaughtEventHandlerException(exception);
				}
			}
		}
	}

	/**
	 * from MPXItemEvent_Marshaler
	 */
    public synchronized void handleMPXItemEvent(int iRecID, Item_Data data)
    {
        Folder folder = findFolder(iRecID);
        if (folder != null)
        {
            // The copy is taken before the update so the event carries the state from before the
            // change. currFolder is the cached instance, updated in place.
            Folder prevFolder = (Folder)folder.copy();
            Folder currFolder = folder;

            if (data != null)
            {
                // if we have data, no need for refresh
                folder.setCachedObject(data);
            }
            else
            {
                try
                {
                    folder.refresh();
                }
                catch(ServerException e)
                {
					// ignored; listeners are still notified
                }
            }
 
			FolderEvent fe = new FolderEvent(prevFolder, currFolder);
			// notify those who want to know
			MyListener ml;
			for (Enumeration e = m_listeners.elements(); e.hasMoreElements();)
			{
				ml = (MyListener)e.nextElement();
				if (ml.isListener(fe))
				{
	           		try
					{
						try
						{

							ml.m_listener.folderChanged(fe);

						}
						catch (java.lang.Throwable throwable)
						{
							onUncaughtEventHandlerException(throwable);
						}
					}
					catch (java.lang.Exception exception)
					{
						onUncaughtEventHandlerException(exception);	
					}
				}
			}
        }
    }
	
	/**
	 * get the real first folder
	 */
	private void initFolders()
	{
		initFolders(m_source.getRootFolder());
	}

	/**
	 * rebuild our list
	 */
	private void initFolders(Folder root)
	{
		m_folders.clear();
		// The root stays null when there is no root folder to save.
		m_root = null;
		if (root != null)
			saveFolderTree(root);
	}

	/*
	 * save copies of the folder tree and refresh the properties
	 * of newly cached folders.
	 */
	private void saveFolderTree(Folder source)
	{
		Vector<Folder> argFolders = new Vector<Folder>();
		saveFolderTree(source, argFolders);
		refreshProperties(argFolders);
	}
	
	/*
	 * save copies of the folder tree, collecting newly cached
	 * folders in argFolders.
	 */
	private Folder saveFolderTree(Folder source, Vector<Folder> argFolders)
	{
		// An already cached folder is reused. Only new ones are copied and collected for the
		// property refresh.
		Folder cached = findFolder(source.getItemID()); 
		if (cached  == null)
		{
			cached = (Folder)source.copy();
			// The folder is cached before its children are saved, so each child can find it as its
			// parent through findFolder.
			m_folders.put(new Integer(source.getItemID()), cached); 
			argFolders.addElement(cached);
		}
		// each child folder gets its own children saved
		// before it is linked to its parent
		Folder[] srcChildren = source.getSubFolders();
		// The child list is rebuilt on every save, so dropped and moved children leave the cached
		// parent.
		Folder[] dstChildren = new Folder[srcChildren.length];
		for (int i = 0; i < dstChildren.length; i++)
			dstChildren[i] = saveFolderTree(srcChildren[i], argFolders);
		cached.setChildren(dstChildren);
		// relink our parent, or remember this folder as the root
		// when it has none
		if (source.getParentFolder() != null)
			cached.setParentFolder(findFolder(source.getParentFolder().getItemID()));
		else
			m_root = cached;
		return cached;
	}

	/**
	 * Returns the cached root folder of the monitored view
	 */
	public Folder getRootFolder()
	{
		return m_root;
	}

	/**
	 * find a cached Folder by item ID
	 */
	public Folder findFolder(int id)
	{
		// Returns null for an item ID that is not cached.
		return m_folders.get(new Integer(id));
	}

	/**
	 * manual triggering of new values fetch
	 */
	void refreshProperties(Vector<Folder> argFolders)
	{
		m_items.refreshProperties(m_view, argFolders, m_bits);
	}

	/**
	 * the create a marshaler for us
	 */
	public FolderEvent_Marshaler(View view)
	{
		super(view.getServer());
		m_view = view;
		m_source = m_view.getFolderTreeEventMarshaler();

		m_items = (Folder_Cache)m_view.getViewConfigCacheManager().getFolderCacheManager().getItemCache();

		// BitSet for property support
		Server srvr = m_view.getServer();
		// Only the object ID property of folder items is requested in refreshes.
		String[] names = new String[]{ srvr.getPropertyNames().OBJECT_ID };
		Type type = srvr.typeForName(srvr.getTypeNames().FOLDER);
		m_bits = m_items.getBitsForPropertyNames(type, names);
		
		// listen for view destruction
		m_view.addViewListener
		(
			new ViewAdapter()
			{
				{
                    bindMarshaler(FolderEvent_Marshaler.this);
				}
				
				public void viewDeleted(ViewEvent e)
				{
					// Deleting the view drops every listener.
					removeAll();
				}

                private final void bindMarshaler(FolderEvent_Marshaler m)
                {
				}
			}
		);
	}

	/**
	 * listener pair
	 */
	private class MyListener
	{
		public FolderListener m_listener = null;
		public FolderEventScope m_scope = null;

		public boolean isListener(FolderEvent fe)
		{
			// A null scope accepts every event. Otherwise a move matches if either its old or its
			// new location is in scope.
			if (m_scope == null)
               	return(true);
            if (fe.getNewFolder() != null && m_scope.isMyEvent(fe.getNewFolder()))
            {
            	return(true);
            }

            if (fe.getOldFolder() != null && m_scope.isMyEvent(fe.getOldFolder()))
            {
            	return(true);
            }

			return(false);
		}

		MyListener(FolderListener listener, FolderEventScope scope)
		{
			m_listener = listener;
			m_scope = scope;
		}
	}
}
