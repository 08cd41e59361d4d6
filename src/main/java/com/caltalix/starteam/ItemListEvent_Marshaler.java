/*
 * Forwards folder-content notifications from the view's folder cache to ItemListListeners as
 * ItemListEvents for one item type. The first registration subscribes to the folder cache and the
 * folder-tree marshaler and starts the event queue; removing the last listener or deleting the
 * view undoes this. Each incoming event is resolved to a Folder and sent to the listeners whose
 * scope accepts that folder.
 */
package com.caltalix.starteam;

import java.util.Enumeration;
import java.util.Vector;

class ItemListEvent_Marshaler extends MPXEventMarshalerImpl implements
		MPXFolderContentEvent_Marshaler, FolderTreeListener
{
	private View m_view = null;
	private Type m_type = null;
	private MPXFolderContentEvent_Source m_source = null;
	private FolderTreeEvent_Marshaler m_folders = null;
	private Vector m_listeners = new Vector();

	public synchronized void addListener(ItemListListener pListener, ItemEventScope pScope)
	{
		m_listeners.addElement(new MyListener(pListener, pScope));
		if (m_listeners.size() == 1)
		{
			m_source.addMPXFolderContentEventMarshaler(this);
			m_folders.addListener(this, null);
			getEventQueue().start();
		}
	}

	/**
	 * Matches listeners by identity and scopes with isEqualTo, removing at most one registration.
	 */
	public synchronized void removeListener(ItemListListener pListener, ItemEventScope pScope)
	{
		if (m_listeners.size() == 0)
			return;
		for (Enumeration e = m_listeners.elements(); e.hasMoreElements();)
		{
			MyListener l = (MyListener) e.nextElement();
			if (l.m_listener != pListener)
				continue;
			if ((pScope == null) != (l.m_scope == null))
				continue;
			if (pScope == null || pScope.isEqualTo(l.m_scope))
			{
				m_listeners.removeElement(l);
				break;
			}
		}

		if (m_listeners.size() == 0)
		{
			getEventQueue().stop();
			m_source.removeMPXFolderContentEventMarshaler(this);
			m_folders.removeListener(this, null);
		}
	}

	private synchronized void removeAll()
	{
		if (m_listeners.size() == 0)
			return;
		m_listeners.setSize(0);
		getEventQueue().stop();
		m_source.removeMPXFolderContentEventMarshaler(this);
		m_folders.removeListener(this, null);
	}

	public synchronized void handleMPXFolderContentEvent(MPXFolderContentEvent pEvent)
	{
		// Drops the event while disconnected, when there are no listeners, or when it concerns
		// another item type's class ID.
		if (!m_view.getServer().isConnected() || m_listeners.size() <= 0 || pEvent.getClassID() != m_type.getClassID())
			return;
		Folder pFolder = findFolder(pEvent.getFolderID());
		// Folder IDs the folder tree cannot resolve produce no event.
		if (pFolder == null)
			return;
		ItemListEvent e = new ItemListEvent(pFolder, m_type);
		Enumeration enumeration = m_listeners.elements();
		while (enumeration.hasMoreElements()) 
		{
			MyListener l = (MyListener) enumeration.nextElement();
			if (l.isListener(e))
			{
				ItemListListener listener = l.m_listener;
				try
				{
					try
					{
						listener.itemsChanged(e);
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

	public Folder getRootFolder()
	{
		return m_folders.getRootFolder();
	}

	/**
	 * Looks the folder up through the folder-tree marshaler.
	 */
	public Folder findFolder(int pFolderID)
	{
		return m_folders.findFolder(pFolderID);
	}

	public synchronized void folderTreeChanged(FolderTreeEvent pEvent)
	{
	}

	/**
	 * The view-deleted listener clears all registrations and unsubscribes, so nothing is delivered
	 * for a deleted view.
	 */
	public ItemListEvent_Marshaler(View pView, Type pType)
	{
		super(pView.getServer());
		m_view = pView;
		m_type = pType;
		m_source = m_view.getViewConfigCacheManager().getFolderCacheManager();
		m_folders = m_view.getFolderTreeEventMarshaler();
		m_view.addViewListener(new ViewAdapter() {
			public void viewDeleted(ViewEvent pEvent)
			{
				removeAll();
			}
		});
	}

	private class MyListener
	{
		public ItemListListener m_listener = null;
		public ItemEventScope m_scope = null;

		public boolean isListener(ItemListEvent pEvent)
		{
			return m_scope == null || m_scope.isMyEvent(pEvent.getFolder(), null);
		}

		MyListener(ItemListListener pListener, ItemEventScope pScope)
		{
			m_listener = pListener;
			m_scope = pScope;
		}
	}

}
