package com.caltalix.starteam;

/**
 * Extends MPXClient to dispatch MPX messages to the server cache
 * manager.
 */
class Server_CacheManager_MPXClient extends MPXClient implements MPXEventDispatcher
{
	/*
	 * Initialize the MPX call-backs for this class.
	 */
	protected void addMPXMessageCbs()
	{
		// The base class registers its own callbacks first; the ones below only add the
		// cache-manager queues on top.
		super.addMPXMessageCbs();
		
		// Each callback parses the payload into the event type for its queue name and sends it
		// through handleMPXEvent, so it passes the filter chain. A parse failure goes to
		// handleMPXException and does not escape the callback.
		addMPXMessageCb(new MPXBinaryMessageCb()
		{
			/**
			 * Called when an MPX message is received for a specific
			 * message queue.
			 * @param payload Binary MPX payload.
			 */
			public void handle(byte[] payload)
			{
				try
				{
					MPXClassEvent event = new MPXClassEvent(payload);
					handleMPXEvent(event);
				}
				catch (MPXException ex)
				{
					handleMPXException(ex);
				}
			}
		}
		, "Class");

		addMPXMessageCb(new MPXBinaryMessageCb()
		{
			/**
			 * Called when an MPX message is received for a specific
			 * message queue.
			 * @param payload Binary MPX payload.
			 */
			public void handle(byte[] payload)
			{
				try
				{
					MPXViewConfigEvent event = new MPXViewConfigEvent(payload);
					handleMPXEvent(event);
				}
				catch (MPXException ex)
				{
					handleMPXException(ex);
				}
			}
		}
		, "View/Config");

		addMPXMessageCb(new MPXBinaryMessageCb()
		{
			/**
			 * Called when an MPX message is received for a specific
			 * message queue.
			 * @param payload Binary MPX payload.
			 */
			public void handle(byte[] payload)
			{
				try
				{
					MPXFolderHierarchyEvent event = new MPXFolderHierarchyEvent(payload);
					handleMPXEvent(event);
				}
				catch (MPXException ex)
				{
					handleMPXException(ex);
				}
			}
		}
		, "Folder/Hierarchy");

		addMPXMessageCb(new MPXBinaryMessageCb()
		{
			/**
			 * Called when an MPX message is received for a specific
			 * message queue.
			 * @param payload Binary MPX payload.
			 */
			public void handle(byte[] payload)
			{
				try
				{
					MPXFolderContentEvent event = new MPXFolderContentEvent(payload);
					handleMPXEvent(event);
				}
				catch (MPXException ex)
				{
					handleMPXException(ex);
				}
			}
		}
		, "Folder/Content");

		addMPXMessageCb(new MPXBinaryMessageCb()
		{
			/**
			 * Called when an MPX message is received for a specific
			 * message queue.
			 * @param payload Binary MPX payload.
			 */
			public void handle(byte[] payload)
			{
				try
				{
					MPXObjectEvent event = new MPXObjectEvent(payload);
					handleMPXEvent(event);
				}
				catch (MPXException ex)
				{
					handleMPXException(ex);
				}
			}
		}
		, "Object");
		
		addMPXMessageCb(new MPXBinaryMessageCb()
		{
			/**
			 * Called when an MPX message is received for a specific
			 * message queue.
			 * @param payload Binary MPX payload.
			 */
			public void handle(byte[] payload)
			{
				try
				{
					MPXItemEvent event = new MPXItemEvent(payload);
					handleMPXEvent(event);
				}
				catch (MPXException ex)
				{
					handleMPXException(ex);
				}
			}
		}
		, "Item");
		
		addMPXMessageCb(new MPXBinaryMessageCb()
		{
			/**
			 * Called when an MPX message is received for a specific
			 * message queue.
			 * @param payload Binary MPX payload.
			 */
			public void handle(byte[] payload)
			{
				try
				{
					MPXFilterEvent event = new MPXFilterEvent(payload);
					handleMPXEvent(event);
				}
				catch (MPXException ex)
				{
					handleMPXException(ex);
				}
			}
		}
		, "Filter");

		addMPXMessageCb(new MPXBinaryMessageCb()
		{
			/**
			 * Called when an MPX message is received for a specific
			 * message queue.
			 * @param payload Binary MPX payload.
			 */
			public void handle(byte[] payload)
			{
				try
				{
					MPXQueryEvent event = new MPXQueryEvent(payload);
					handleMPXEvent(event);
				}
				catch (MPXException ex)
				{
					handleMPXException(ex);
				}
			}
		}
		, "Query");

		addMPXMessageCb(new MPXBinaryMessageCb()
		{
			/**
			 * Called when an MPX message is received for a specific
			 * message queue.
			 * @param payload Binary MPX payload.
			 */
			public void handle(byte[] payload)
			{
				try
				{
					MPXNotifyEvent event = new MPXNotifyEvent(payload);
					handleMPXEvent(event);
				}
				catch (MPXException ex)
				{
					handleMPXException(ex);
				}
			}
		}
		, "Notify");
	}
	
	/**
	 * Invoked when a communication control event is received from
	 * the server.
	 */
	protected void handleMPXServerControlEvent(MPXServerControlEvent event)
	{
		// The base class sees the control event before the cache manager does.
		super.handleMPXServerControlEvent(event);
		m_serverCacheManager.handleMPXServerControlEvent(event);
	}

	/**
	 * Called when an MPX exception occurs.
	 * @param ex The exception that ocurred.
	 * @return True if the super-class or the server cache manager
	 *         handled the exception.
	 */
	protected boolean handleMPXException(MPXException ex)
	{
		// This short-circuits: the cache manager is asked only when the base class did not handle
		// the exception.
		return super.handleMPXException(ex) || m_serverCacheManager.handleMPXException(ex);
	}
	
	/**
	 * Invoked when an event is received for this client.
	 */
	private void handleMPXEvent(MPXEvent event)
	{
		// The constructor always sets m_filter, so events normally pass through the filter chain.
		// That chain ends at this object, so surviving events come back to dispatchMPXEvent.
		if (m_filter != null)
			m_filter.dispatchMPXEvent(event);
		else
			dispatchMPXEvent(event);
	}

	/**
	 * Dispatches an Event object received from an MPX message queue
	 * to the appropriate dispatchMPX(...) method.
	 * @param aEvent The event object to dispatch.
	 */
	public void dispatchMPXEvent(MPXEvent aEvent)
	{
		// The first matching instanceof wins. If one event class ever extends another, the
		// subclass test must come before its parent's.
		if (aEvent instanceof MPXObjectEvent)
			dispatchMPXObjectEvent((MPXObjectEvent)aEvent);
		
		else if (aEvent instanceof MPXFolderContentEvent)
			dispatchMPXFolderContentEvent((MPXFolderContentEvent)aEvent);
		
		else if (aEvent instanceof MPXFolderHierarchyEvent)
			dispatchMPXFolderHierarchyEvent((MPXFolderHierarchyEvent)aEvent);
		
		else if (aEvent instanceof MPXItemEvent)
			dispatchMPXItemEvent((MPXItemEvent)aEvent);
		
		else if (aEvent instanceof MPXNotifyEvent)
			dispatchMPXNotifyEvent((MPXNotifyEvent)aEvent);
		
		else if (aEvent instanceof MPXFilterEvent)
			dispatchMPXFilterEvent((MPXFilterEvent)aEvent);
		
		else if (aEvent instanceof MPXQueryEvent)
			dispatchMPXQueryEvent((MPXQueryEvent)aEvent);

		else if (aEvent instanceof MPXViewConfigEvent)
			dispatchMPXViewConfigEvent((MPXViewConfigEvent)aEvent);
		
		else if (aEvent instanceof MPXClassEvent)
			dispatchMPXClassEvent((MPXClassEvent)aEvent);

		else
			try
			{
				// An unrecognised event type is raised as an internal MPXException and reported
				// through handleMPXException instead of being thrown to the caller.
				MPXException.internalError("Server_CacheManager_MPXClient.dispatchMPXEvent(), event=" + aEvent);
			}
			catch (MPXException ex)
			{
				handleMPXException(ex);
			}
	}

	private void dispatchMPXObjectEvent(MPXObjectEvent aEvent)
	{
		m_serverCacheManager.dispatchMPXObjectEvent(aEvent);
	}
	
	private void dispatchMPXClassEvent(MPXClassEvent aEvent)
	{
		m_serverCacheManager.handleMPXClassEvent(aEvent);
	}

	private void dispatchMPXViewConfigEvent(MPXViewConfigEvent aEvent)
	{
		m_serverCacheManager.handleMPXViewConfigEvent(aEvent);
	}

	private void dispatchMPXFolderHierarchyEvent(MPXFolderHierarchyEvent aEvent)
	{
		m_serverCacheManager.handleMPXFolderHierarchyEvent(aEvent);
	}
	
	private void dispatchMPXFolderContentEvent(MPXFolderContentEvent aEvent)
	{
		m_serverCacheManager.handleMPXFolderContentEvent(aEvent);
	}
	
	private void dispatchMPXItemEvent(MPXItemEvent aEvent)
	{
		m_serverCacheManager.handleMPXItemEvent(aEvent);
	}
	
	private void dispatchMPXFilterEvent(MPXFilterEvent aEvent)
	{
		m_serverCacheManager.handleMPXFilterEvent(aEvent);
	}
	
	private void dispatchMPXQueryEvent(MPXQueryEvent aEvent)
	{
		m_serverCacheManager.handleMPXQueryEvent(aEvent);
	}
	
	private void dispatchMPXNotifyEvent(MPXNotifyEvent aEvent)
	{
		m_serverCacheManager.handleMPXNotifyEvent(aEvent);
	}

	/**
	 * Construct an MPXClient using the specified values.
	 */
	public Server_CacheManager_MPXClient(Server_CacheManager mgr, Server s, EventHandlerProfile ehp) throws MPXException
	{
		// The subject is derived from the repository of the given server.
		super(MPXClient.getSubjectForRepository(s), s, ehp);
		m_serverCacheManager = mgr;

		// The filter chain runs delete-view first, then new-view, then new-project, and finally
		// this client. Each filter is given the same cache manager.
		m_filter = new MPXDeleteViewEventFilter(mgr, new MPXNewViewEventFilter(mgr, new MPXNewProjectEventFilter(mgr, this)));
	}

	private Server_CacheManager m_serverCacheManager = null;

	/**
	 * This provides an interface to allow us to interpose on the
	 * MPX stream before the events are handled.
	 */
	private MPXEventDispatcher m_filter = null;
}
