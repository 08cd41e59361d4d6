package com.caltalix.starteam;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** Marshalls Notification events from VTS to client side listeners */
class NotificationEvent_Marshaler extends MPXEventMarshalerImpl implements MPXNotifyEvent_Marshaler, FolderTreeListener
{
    private View                   m_view       = null;
	private int                    m_userID     = -1;
	private MPXNotifyEvent_Source  m_source     = null;
	private Vector                 m_listeners  = new Vector();
	private Type                   m_type       = null;
	private FolderTreeEvent_Marshaler m_folders    = null;
	private Hashtable              m_notifications = new Hashtable();

    /**
     * The first listener registers this marshaler with the server cache manager and the folder
     * tree, starts the event queue, and pulls pending notifications once. Later listeners are only
     * added to the list.
     */
    public synchronized void addListener(NotificationListener notificationListener, ItemEventScope itemEventScope)
	{
		m_listeners.addElement(new MyListener(notificationListener, itemEventScope));
        if (m_listeners.size() == 1)
        {
            m_source.addMPXNotifyEventMarshaler(this);
            m_folders.addListener(this, null);
            getEventQueue().start();
		    checkNotifications();
        }
	}

    public synchronized void removeListener(NotificationListener notificationListener, ItemEventScope itemEventScope)
	{
		// Returning early on an empty list keeps the teardown below from running twice.
		if (m_listeners.size() == 0)
			return;

		Enumeration e = m_listeners.elements();
		while (e.hasMoreElements())
		{
			MyListener listener = (MyListener)e.nextElement();
			// Scopes match only when both are null, or both are non-null and isEqualTo agrees.
			// Only the first match is removed, so a listener added twice needs two calls.
			if (listener.m_listener == notificationListener && (itemEventScope == null) == (listener.m_scope == null))
				if (itemEventScope == null || itemEventScope.isEqualTo(listener.m_scope))
				{
					m_listeners.removeElement(listener);
					break;
				}
		}

        // Removing the last listener undoes what addListener did for the first one.
        if (m_listeners.size() == 0)
        {
            getEventQueue().stop();
            m_source.removeMPXNotifyEventMarshaler(this);
            m_folders.removeListener(this, null);
        }
	}

    private synchronized void removeAll()
    {
        if (m_listeners.size() == 0)
            return;
        m_listeners.setSize(0);
        getEventQueue().stop();
        m_source.removeMPXNotifyEventMarshaler(this);
        m_folders.removeListener(this, null);
    }

    public synchronized void handleMPXNotifyEvent(MPXNotifyEvent mpxNotifyEvent)
	{
        //
        // Make sure this notification is one that
        // we should be notified of
        //
        if (mpxNotifyEvent.getClassID() == m_type.getClassID() && mpxNotifyEvent.getEventVerb().equals("New"))
		{
            if (isEventForUser(mpxNotifyEvent.getUserIDs()))
			    checkNotifications();
		}
	}

	/**
	 * Plain linear scan of the transferred IDs. An empty array gives false.
	 */
	private boolean isEventForUser(int[] tableIDs)
	{
   		//
		// Search the transfered user IDs for the logged in user
		//
		for (int i = 0; i < tableIDs.length; i++)
		{
            if (m_userID == tableIDs[i])
                return true;
		}

		//
		// If we got here it means nothing was found!
		//
		return false;
	}

	/**
	 * No server call is made while disconnected or with no listeners. Each call delivers every
	 * item the server currently lists as new, not just the one from the triggering event.
	 */
	private void checkNotifications()
	{
		if (!m_view.getServer().isConnected() || m_listeners.size() <= 0)
            return;

		NotificationItem[] items = getNotifications();
		for (int i = 0; i < items.length; i++)
		{
		    //
            // Get the real item from the item id that the
            // notification points to. If we can't find a parent
            // folder or the item, then it's safe to assume it's
            // purged and gone so no further processing is required.
            //
            Item item = getNotificationItem(items[i]);
            if(null == item)
            	continue;
			notify(new NotificationEvent(item));
		}
	}

	private NotificationItem[] getNotifications()
	{
        return new NotifyMethods(m_view).listGetNewItems(m_type);
	}
	
	
	
	/**
	 * Returns null when the parent folder is not in the folder tree, when the item cannot be
	 * loaded, or when the server call throws ServerException.
	 */
	private Item getNotificationItem(NotificationItem notificationItem)
	{
        Item item = null; 
		try
		{
	        // Sometimes notifications point to folders that have been removed
	        // Make sure that the parent folder exists
	        Folder folder = m_folders.findFolder(notificationItem.getParentFolderItemID());
	        if(null == folder)
	        	return item;
	        
	        item = m_view.getDisembodiedItem(notificationItem.getItemID(), m_type);
	        if(null == item)
	        	return item;
	        
	        // The item is attached to the folder already found in the tree, so its parent folder
	        // is known for scope checks.
	        item.makeEmbodied(folder);
		}
		catch(ServerException se)
		{
			//There are cases when the getDisemeboideItem may fail (ex: it may not be able
			//to load the new items SCXFile not found(16).
			//So, rather then cancel opening of projects, just ignore this and return null.
		}
		return item;
	}

	/**
	 * Handler exceptions go to onUncaughtEventHandlerException, so one failing listener does not
	 * stop delivery to the rest.
	 */
	private void notify(NotificationEvent notificationEvent)
	{
		Enumeration e = m_listeners.elements();
		while (e.hasMoreElements())
		{
			MyListener listener = (MyListener)e.nextElement();
			if (listener.isListener(notificationEvent.getItem()))
				try
                {
                    try
                    {
                        listener.m_listener.notify(notificationEvent);
                    }
                    catch (Throwable throwable)
                    {
                        onUncaughtEventHandlerException(throwable);
                    }
                }
                catch (Exception exception)
                {
                    onUncaughtEventHandlerException(exception);
                }
		}
	}

	private class MyListener
	{
		public NotificationListener  m_listener = null;
		public ItemEventScope        m_scope    = null;

		/**
		 * A listener with no scope receives every notification item.
		 */
		public boolean isListener(Item item)
		{
			if (m_scope == null)
				return true;
			Folder folder = item.getParentFolder();
			return m_scope.isMyEvent(folder, item);
		}

		MyListener(NotificationListener notificationListener, ItemEventScope itemEventScope)
		{
			m_listener  = notificationListener;
			m_scope     = itemEventScope;
		}
	}

    public synchronized void folderTreeChanged(FolderTreeEvent folderTreeEvent)
    {
    }

    public NotificationEvent_Marshaler(View view, Type type)
    {
        super(view.getServer());
        m_view = view;
        m_type = type;
        // The user ID is read once at construction and used for every later event match.
        m_userID = m_view.getServer().getLoggedInUserID();
        m_source = m_view.getServer().getServerCacheManager();
        m_folders    = m_view.getFolderTreeEventMarshaler();
        m_view.addViewListener(
            new ViewAdapter()
            {

                // Deleting the view drops all listeners.
                public void viewDeleted(ViewEvent viewevent)
                {
                    removeAll();
                }

                private final void init(NotificationEvent_Marshaler notificationevent_marshaler)
                {
                }

                
            {
                init(NotificationEvent_Marshaler.this);
            }
            }
);
    }
}
