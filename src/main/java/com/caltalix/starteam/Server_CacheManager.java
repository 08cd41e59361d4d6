/*
 * Keeps the caches of one repository's shared server-wide data and routes incoming MPX events to
 * them. Type, user, user-account and group caches are built in the constructor. Project and view
 * caches are built on first request. Per-class Type_CacheManager and per-view View_CacheManager
 * instances are created on demand and kept in Integer-keyed tables. Object, class, folder, item,
 * filter and query events are counted and passed directly to the matching caches and managers.
 * Status, server-control and notify events are instead posted as Runnables to every registered
 * MPXEventQueue, where only marshalers bound to that same queue receive them.
 */
package com.caltalix.starteam;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A class that manages an MPX subscription to a server and provides access 
 * to cached read-only information for the repository to which the server is 
 * connected.  There should be one Server_CacheManager instance for each 
 * repository to which the client application is connected.
 * <p>
 * You do not normally create and use instances of this class directly.
 * Rather, you should create an instance of {@link #com.caltalix.starteam.View}
 * or {@link #com.caltalix.starteam.ViewConfiguration}. You can then obtain
 * a reference to that view's associated cache manager through which you can 
 * access any of the cached information that is associated with that view. 
 * It is only when you need to access server-wide information or objects (such 
 * as the list of all users) that you should access this object directly.
 */

class Server_CacheManager extends CacheManager
		implements	MPXServerControlEvent_Source,
					MPXStatusEvent_Source,
					MPXNotifyEvent_Source
{
	/**
	 * Stays -1 only until the constructor copies the server's revision level, which also selects
	 * the TypeNames and PropertyNames used here.
	 */
	private int		m_nRevisionLevel	= -1;
	private TypeNames	m_TypeNames	= null;
	private PropertyNames	m_PropertyNames	= null;
	/**
	 * Incremented once per class, view-config, folder, item, filter, query or generic object
	 * event; user, project, view, label and folder object events are counted only through
	 * handleMPXObjectEvent, and status, control and notify events are not counted.
	 */
	private int		m_nMPXMessageCount	= 0;
	
	/**
	 * The first five caches are created in the constructor; m_projectCache and m_viewCache stay
	 * null until getProjectCache or getViewCache is first called.
	 */
	private Type_Cache		m_typeCache		= null;
	private User_Cache		m_userCache		= null;
	private UserAccount_Cache	m_userAccountCache	= null;
	private Group_Cache		m_groupCache		= null;
	private GroupAccount_Cache	m_groupAccountCache	= null;
	private Project_Cache	m_projectCache	= null;
	private View_Cache	m_viewCache	= null;

	/**
	 * Maps Integer class ID to Type_CacheManager and Integer view ID to View_CacheManager; entries
	 * are only added here, under the table's own lock.
	 */
	private final	Hashtable	m_typeCacheManagers;
	private final	Hashtable	m_viewCacheManagers;

	/**
	 * Registered queues; each status, control and notify event is posted once to every queue, and
	 * while any queue is registered, view cache managers are created on lookup even when not
	 * requested.
	 */
	private	Vector	m_eventQueues	= new Vector();
	
	/**
	 * Each marshaler reports its own event queue and only receives events posted to that exact
	 * queue instance.
	 */
	Vector	m_MPXServerControlEventMarshalers		= new Vector();
	Vector	m_MPXStatusEventMarshalers		= new Vector();
	Vector	m_MPXNotifyEventMarshalers	= new Vector();

	/**
	 * Lazy lookup tables filled from the type cache: DB table name to Integer class ID, and
	 * Integer class ID to type name; entries are added and never removed in this class.
	 */
	private Hashtable	m_classIDMap	= new Hashtable();
	private Hashtable	m_typeNameMap	= new Hashtable();

	/**
	 * Forces each cache to become out-of-date. Subsequent queries for cached
	 * objects causes cache items to be refetched from the server.
	 */

        public void setAllDirty()
        {
        	// Server.
        	
        	if ( m_typeCache != null )
        	{
        		m_typeCache.setAllDirty();
        	}
        	
  		if ( m_userCache != null )
  		{
  			m_userCache.setAllDirty();
  		}
  		
  		if ( m_userAccountCache != null )
  		{
  			m_userAccountCache.setAllDirty();
  		}

  		if ( m_groupCache != null )
  		{
  			m_groupCache.setAllDirty();
  		}
  		
  		if ( m_groupAccountCache != null )
  		{
  			m_groupAccountCache.setAllDirty();
  		}

  		// Project and view caches may still be null here because they are created lazily, unlike
  		// the five caches above.
  		if ( m_projectCache != null )
  		{
  			m_projectCache.setAllDirty();
  		}
  		
  		if ( m_viewCache != null )
  		{
  			m_viewCache.setAllDirty();
  		}

  		// All type cache managers.
  		
        	synchronized ( m_typeCacheManagers )
  		{
  			// Enumerating under the same lock that guards creation keeps a new manager from being
  			// inserted during the walk.
  			Enumeration	enumeration	= m_typeCacheManagers.elements();
  			
  			while ( enumeration.hasMoreElements() )
  			{
  				Type_CacheManager	typeCacheManager	= (Type_CacheManager)enumeration.nextElement();
  				typeCacheManager.setAllDirty();
  			}
  		}
  		
  		// All view cache managers.
  		
        	synchronized ( m_viewCacheManagers )
  		{
  			Enumeration	enumeration	= m_viewCacheManagers.elements();
  			
  			while ( enumeration.hasMoreElements() )
  			{
  				View_CacheManager	viewCacheManager	= (View_CacheManager)enumeration.nextElement();
  				viewCacheManager.setAllDirty();
  			}
  		}
        }
        
	/**
	 * Hands this manager to the new client so the client is bound to this repository's caches.
	 */
	protected MPXClient newMPXClient( Server server, EventHandlerProfile eventHandlerProfile )
						throws MPXException
	{
		return new Server_CacheManager_MPXClient( this, server, eventHandlerProfile );
	}

	public Type_CacheManager getTypeCacheManager( int classID )
	{
		// Creates the manager if it does not exist yet.
		return getTypeCacheManager( classID, true );
	}

	/**
	 * Double-checked lookup: a lock-free get first, then on a miss with bCreate a second get under
	 * the lock, so two threads asking for the same class ID end up sharing one manager; with
	 * bCreate false an unknown class returns null.
	 */
	public Type_CacheManager getTypeCacheManager( int classID, boolean bCreate )
	{
		Integer				classID1			= new Integer( classID );
		Type_CacheManager	typeCacheManager	= (Type_CacheManager)m_typeCacheManagers.get( classID1 );

		if ( typeCacheManager == null && bCreate == true )
		{
			synchronized ( m_typeCacheManagers )
			{
				typeCacheManager = (Type_CacheManager)m_typeCacheManagers.get( classID1 );
	
				if ( typeCacheManager == null )
				{
					typeCacheManager = new Type_CacheManager( this, classID );
					m_typeCacheManagers.put( classID1, typeCacheManager );
				}
			}
		}

		return typeCacheManager;
	}

	public View_CacheManager getViewCacheManager( View view )
	{
		// Creates the manager if needed, using the view's read-only flag; the int overload below
		// only finds an existing manager unless event queues are registered.
		return getViewCacheManager( view.getID(), true, view.isReadOnly() );
	}
	
	public View_CacheManager getViewCacheManager( int viewID )
	{
		return getViewCacheManager( viewID, false, false );
	}

	private View_CacheManager getViewCacheManager( int viewID, boolean bCreate, boolean bReadOnly )
	{
		// Any registered queue forces bCreate to true. For example, with one queue, a view-config
		// event for view 7 creates a manager for view 7 with read-only false instead of returning
		// null.
		boolean	bAtLeastOneEventQueue	= m_eventQueues.size() > 0 ? true : false; 

		if ( bAtLeastOneEventQueue == true )
		{
			bCreate	= true;
		}
		
		Integer				viewID1			= new Integer( viewID );
		View_CacheManager	viewCacheManager	= (View_CacheManager)m_viewCacheManagers.get( viewID1 );

		if ( viewCacheManager == null && bCreate == true )
		{	
			synchronized ( m_viewCacheManagers )
			{
				viewCacheManager = (View_CacheManager)m_viewCacheManagers.get( viewID1 );
	
				if ( viewCacheManager == null )
				{
					// bReadOnly takes effect only on creation; later callers with a different flag
					// get the existing manager unchanged.
					viewCacheManager = new View_CacheManager( this, viewID, bReadOnly );
					m_viewCacheManagers.put( viewID1, viewCacheManager );
				}
			}
		}

		if ( bAtLeastOneEventQueue == true )
		{
			if ( viewCacheManager != null )
			{
				// With queues present, every lookup, even of an existing manager, also makes sure
				// that a config cache manager exists for a tip ViewConfiguration.
				ViewConfiguration	viewConfig	= ViewConfiguration.createTip();
				
				viewCacheManager.getViewConfigCacheManager( viewConfig, true );
			}
		}

		return viewCacheManager;
	}

	public int getRevisionLevel()
	{
		return m_nRevisionLevel;
	}

	public TypeNames getTypeNames()
	{
		return m_TypeNames;
	}

	public PropertyNames getPropertyNames()
	{
		return m_PropertyNames;
	}

	public int getMPXMessageCount()
	{
		return m_nMPXMessageCount;
	}
	
	public Type_Cache getTypeCache()
	{
		return m_typeCache;
	}
	
	public User_Cache getUserCache()
	{
		return m_userCache;
	}
	
	public UserAccount_Cache getUserAccountCache()
	{
		return m_userAccountCache;
	}
	
	public Group_Cache getGroupCache()
	{
		return m_groupCache;
	}
	
	public GroupAccount_Cache getGroupAccountCache()
	{
		return m_groupAccountCache;
	}
	
	/**
	 * Not synchronized; the server argument is used only on the first call to resolve the PROJECT
	 * type, and later calls return the same cache.
	 */
	public Project_Cache getProjectCache( Server server )
	{
		if ( m_projectCache == null )
		{
			m_projectCache = new Project_Cache( this, server.typeForName( server.getTypeNames().PROJECT ) );
		}
		
		return m_projectCache;
	}
	
	public View_Cache getViewCache( Server server )
	{
		if ( m_viewCache == null )
		{
			// Same lazy creation as the project cache, resolving the VIEW type on first call.
			m_viewCache = new View_Cache( this, server.typeForName( server.getTypeNames().VIEW ) );
		}
		
		return m_viewCache;
	}

	void addEventQueue( MPXEventQueue mpxEventQueue )
	{
		synchronized ( m_eventQueues )
		{
			m_eventQueues.addElement( mpxEventQueue );
		}
	}
	
	void removeEventQueue( MPXEventQueue mpxEventQueue )
	{
		synchronized ( m_eventQueues )
		{
			m_eventQueues.removeElement( mpxEventQueue );
		}
	}
	
	/**
	 * Returns a copy of the queue list so that callers can post to the queues without holding the
	 * lock, while queues are added or removed.
	 */
	MPXEventQueue[] getEventQueues()
	{
		synchronized ( m_eventQueues )
		{
			MPXEventQueue[]	eventQueues	= new MPXEventQueue[ m_eventQueues.size() ];
			m_eventQueues.copyInto( eventQueues );
			
			return eventQueues;
		}
	}

	void handleMPXServerControlEvent( final MPXServerControlEvent event )
	{
		// Every server-control event first marks all caches dirty, whatever its function code.
		setAllDirty();	
		
		// Codes 1 and 2 go to the control marshalers, codes 11 and 12 become status events of type
		// 3 and 4, and any other code causes only the dirtying above.
		switch ( event.getControlFunction() )
		{
		case 1	:
		case 2	:
			onMPXServerControlEvent( event );
			break;
			
		case 11	:
			onMPXStatusEvent( 3, null );
			break;
			
		case 12	:
			onMPXStatusEvent( 4, null );
			break;
		}
	}
	
	private void onMPXServerControlEvent( final MPXServerControlEvent event )
	{
		MPXEventQueue[]	eventQueues	= getEventQueues();
			
		// Posts one Runnable per queue; the marshalers run later, when that queue executes the
		// Runnable.
		for ( int i = 0; i < eventQueues.length; i++ )
		{
			final MPXEventQueue	eventQueue	= eventQueues[i];
			
			eventQueue.postEvent
			(
				new Runnable()
				{
					public void run()
					{
						invokeMPXServerControlMarshalers( eventQueue, event );
					}
				}
			);
		}
	}

	/**
	 * Runs when its queue executes the Runnable; the identity comparison means a marshaler bound
	 * to queue A never sees an event posted to queue B.
	 */
	private void invokeMPXServerControlMarshalers( MPXEventQueue eventQueue, MPXServerControlEvent event )
	{
		synchronized ( m_MPXServerControlEventMarshalers )
		{
			Enumeration	enumeration	= m_MPXServerControlEventMarshalers.elements();
			
			while ( enumeration.hasMoreElements() )
			{
				MPXServerControlEvent_Marshaler	marshaler	= (MPXServerControlEvent_Marshaler)enumeration.nextElement();
				
				if ( marshaler.getEventQueue() == eventQueue )
				{
					marshaler.handleMPXServerControlEvent( event );
				}
			}
		}
	}

	public void addMPXServerControlEventMarshaler( MPXServerControlEvent_Marshaler marshaler )
	{
		synchronized ( m_MPXServerControlEventMarshalers )
		{
			m_MPXServerControlEventMarshalers.addElement( marshaler );
		}
	}

	public void removeMPXServerControlEventMarshaler( MPXServerControlEvent_Marshaler marshaler )
	{
		synchronized ( m_MPXServerControlEventMarshalers )
		{
			m_MPXServerControlEventMarshalers.removeElement( marshaler );
		}
	}

	/**
	 * Synchronized on this; only an actual transition to enabled posts status type 1, so repeated
	 * calls do nothing.
	 */
	public synchronized void enableMPX( Server server, EventHandlerProfile eventHandlerProfile )
			throws MPXException
	{
		if ( isMPXEnabled() == false )
		{
			super.enableMPX( server, eventHandlerProfile );
			
			onMPXStatusEvent( 1, null );
		}
	}

	/**
	 * Only an actual transition to disabled posts status type 2.
	 */
	public synchronized void disableMPX()
	{
		if ( isMPXEnabled() == true )
		{
			super.disableMPX();
			
			onMPXStatusEvent( 2, null );
		}
	}

	/**
	 * Any MPX failure dirties all caches and posts status type 0 carrying the exception; it always
	 * reports true to the caller.
	 */
	protected boolean handleMPXException( final MPXException exception )
	{
		setAllDirty();	
		onMPXStatusEvent( 0, exception );

		return true;
	}

	/**
	 * Same per-queue fan-out as control events; type and exception are captured in the Runnable,
	 * and exception is null for every type except 0.
	 */
	private void onMPXStatusEvent( final int type, final MPXException exception )
	{
		MPXEventQueue[]	eventQueues	= getEventQueues();
			
		for ( int i = 0; i < eventQueues.length; i++ )
		{
			final MPXEventQueue	eventQueue	= eventQueues[i];
			
			eventQueue.postEvent
			(
				new Runnable()
				{
					public void run()
					{
						invokeMPXStatusMarshalers( eventQueue, type, exception );
					}
				}
			);
		}
	}

	private void invokeMPXStatusMarshalers( MPXEventQueue eventQueue, int type, MPXException exception )
	{
		synchronized ( m_MPXStatusEventMarshalers )
		{
			Enumeration	enumeration	= m_MPXStatusEventMarshalers.elements();
			
			while ( enumeration.hasMoreElements() )
			{
				MPXStatusEvent_Marshaler	marshaler	= (MPXStatusEvent_Marshaler)enumeration.nextElement();
				
				if ( marshaler.getEventQueue() == eventQueue )
				{
					marshaler.handleMPXStatusEvent( type, exception );
				}
			}
		}
	}

	public void addMPXStatusEventMarshaler( MPXStatusEvent_Marshaler marshaler )
	{
		synchronized ( m_MPXStatusEventMarshalers )
		{
			m_MPXStatusEventMarshalers.addElement( marshaler );
		}
	}

	public void removeMPXStatusEventMarshaler( MPXStatusEvent_Marshaler marshaler )
	{
		synchronized ( m_MPXStatusEventMarshalers )
		{
			m_MPXStatusEventMarshalers.removeElement( marshaler );
		}
	}

	/**
	 * The type cache always exists after construction, so it needs no null check; every view cache
	 * manager is then notified as well.
	 */
	void handleMPXClassEvent( MPXClassEvent event )
	{
		m_nMPXMessageCount++;

		getTypeCache().handleMPXClassEvent( event );

		// All view cache managers.
		
        	synchronized ( m_viewCacheManagers )
  		{
  			Enumeration	enumeration	= m_viewCacheManagers.elements();
  			
  			while ( enumeration.hasMoreElements() )
  			{
  				View_CacheManager	viewCacheManager	= (View_CacheManager)enumeration.nextElement();
  				viewCacheManager.handleMPXClassEvent( event );
  			}
  		}
	}

	/**
	 * Goes only to the event's own view: with no queues an unknown view is skipped, but with
	 * queues a manager is created for it.
	 */
	void handleMPXViewConfigEvent( MPXViewConfigEvent event )
	{
		m_nMPXMessageCount++;
		
		View_CacheManager	viewCacheManager	= getViewCacheManager( event.getViewID() );
		
		if ( viewCacheManager != null )
		{
			viewCacheManager.handleMPXViewConfigEvent( event );
		}
	}

	void handleMPXFolderHierarchyEvent( MPXFolderHierarchyEvent event )
	{
		m_nMPXMessageCount++;

		// All view cache managers.
		
        	synchronized ( m_viewCacheManagers )
  		{
  			Enumeration	enumeration	= m_viewCacheManagers.elements();
  			
  			while ( enumeration.hasMoreElements() )
  			{
  				final View_CacheManager	viewCacheManager	= (View_CacheManager)enumeration.nextElement();
  				viewCacheManager.handleMPXFolderHierarchyEvent( event );
  			}
  		}	
	}

	void handleMPXFolderContentEvent( MPXFolderContentEvent event )
	{
		m_nMPXMessageCount++;

		// All view cache managers.
		
        	synchronized ( m_viewCacheManagers )
  		{
  			Enumeration	enumeration	= m_viewCacheManagers.elements();
  			
  			while ( enumeration.hasMoreElements() )
  			{
  				final View_CacheManager	viewCacheManager	= (View_CacheManager)enumeration.nextElement();
  				viewCacheManager.handleMPXFolderContentEvent( event );
  			}
  		}	
	}

	void dispatchMPXObjectEvent( MPXObjectEvent event )
	{
		getTypeNames();
	
		// Routes by type name looked up from the class ID; an unknown class yields null, which
		// becomes "" so it falls through to the generic object handler.
		String	type	= toTypeName( event.getClassID() );

		if ( type == null )
		{
			type = "";
		}

		if ( type.equals( "User" ) == true )
		{
			handleMPXUserEvent( event );
		}
		else if ( type.equals( "Project" ) == true )
		{
			handleMPXProjectEvent( event );
		}
		else if ( type.equals( "View" ) == true )
		{
			handleMPXViewEvent( event );
		}
		else if ( type.equals( "Label" ) == true )
		{
			handleMPXLabelEvent( event );
		}
		else if ( type.equals( "Folder" ) == true )
		{
			handleMPXFolderEvent( event );
		}
		else
		{
			handleMPXObjectEvent( event );
		}
	}
	
	/**
	 * The user cache always exists; the generic handler then also counts the event and notifies
	 * the type and view managers.
	 */
	void handleMPXUserEvent( MPXObjectEvent event )
	{
		getUserCache().handleMPXUserEvent( event );

		handleMPXObjectEvent( event );
	}

	void handleMPXProjectEvent( MPXObjectEvent event )
	{
		// If the project cache was never requested, only the generic handling applies.
		if ( m_projectCache != null )
		{
			m_projectCache.handleMPXProjectEvent( event );
		}
		
		handleMPXObjectEvent( event );
	}

	/**
	 * Updates the view cache if present, runs the generic handling, and then notifies the manager
	 * of the view whose ID equals the event's object ID; with queues registered, that lookup
	 * creates the manager.
	 */
	void handleMPXViewEvent( MPXObjectEvent event )
	{
		if ( m_viewCache != null )
		{
			m_viewCache.handleMPXViewEvent( event );
		}
		
		handleMPXObjectEvent( event );
		
		View_CacheManager	viewCacheManager	= getViewCacheManager( event.getObjectID() );
		
		if ( viewCacheManager != null )
		{
			viewCacheManager.handleMPXViewEvent( event );
		}
	}

	/**
	 * Every view cache manager sees label events, followed by the generic handling.
	 */
	void handleMPXLabelEvent( MPXObjectEvent event )
	{
		synchronized ( m_viewCacheManagers )
  		{
  			Enumeration	enumeration	= m_viewCacheManagers.elements();
  			
  			while ( enumeration.hasMoreElements() )
  			{
  				final View_CacheManager	viewCacheManager	= (View_CacheManager)enumeration.nextElement();
  				viewCacheManager.handleMPXLabelEvent( event );
  			}
  		}	
  		
		handleMPXObjectEvent( event );
	}

	void handleMPXFolderEvent( MPXObjectEvent event )
	{
		handleMPXObjectEvent( event );
	}

	/**
	 * Shared tail of every object event: one count, then the existing type manager for the class
	 * (never created here), then all view cache managers.
	 */
	void handleMPXObjectEvent( MPXObjectEvent event )
	{
		m_nMPXMessageCount++;

		Type_CacheManager	typeCacheManager	= getTypeCacheManager( event.getClassID(), false );

		if ( typeCacheManager != null )
		{
			typeCacheManager.handleMPXObjectEvent( event );
		}

		// All view cache managers.
		
        	synchronized ( m_viewCacheManagers )
  		{
  			Enumeration	enumeration	= m_viewCacheManagers.elements();
  			
  			while ( enumeration.hasMoreElements() )
  			{
  				final View_CacheManager	viewCacheManager	= (View_CacheManager)enumeration.nextElement();
  				viewCacheManager.handleMPXObjectEvent( event );
  			}
  		}	
	}

	void handleMPXItemEvent( MPXItemEvent event )
	{
		m_nMPXMessageCount++;

		// All view cache managers.
		
        	synchronized ( m_viewCacheManagers )
  		{
  			Enumeration	enumeration	= m_viewCacheManagers.elements();
  			
  			while ( enumeration.hasMoreElements() )
  			{
  				final View_CacheManager	viewCacheManager	= (View_CacheManager)enumeration.nextElement();
  				viewCacheManager.handleMPXItemEvent( event );
  			}
  		}
	}

	void handleMPXFilterEvent( MPXFilterEvent event )
	{
		m_nMPXMessageCount++;

		// The subtype goes to the String overload, which resolves it as a DB table name to a class
		// ID; an unknown name or unbuilt manager drops the event.
		Type_CacheManager	typeCacheManager	= getTypeCacheManager( event.getEventSubtype(), false );

		if ( typeCacheManager != null )
		{
			typeCacheManager.handleMPXFilterEvent( event );
		}
	}

	void handleMPXQueryEvent( MPXQueryEvent event )
	{
		m_nMPXMessageCount++;

		Type_CacheManager	typeCacheManager	= getTypeCacheManager( event.getEventSubtype(), false );

		if ( typeCacheManager != null )
		{
			typeCacheManager.handleMPXQueryEvent( event );
		}
	}

	void handleMPXNotifyEvent( final MPXNotifyEvent event )
	{
		MPXEventQueue[]	eventQueues	= getEventQueues();
			
		for ( int i = 0; i < eventQueues.length; i++ )
		{
			final MPXEventQueue	eventQueue	= eventQueues[i];
			
			eventQueue.postEvent
			(
				new Runnable()
				{
					public void run()
					{
						invokeMPXNotifyMarshalers( eventQueue, event );
					}
				}
			);
		}
	}

	private void invokeMPXNotifyMarshalers( MPXEventQueue eventQueue, MPXNotifyEvent event )
	{
		synchronized ( m_MPXNotifyEventMarshalers )
		{
			Enumeration	enumeration	= m_MPXNotifyEventMarshalers.elements();
			
			while ( enumeration.hasMoreElements() )
			{
				MPXNotifyEvent_Marshaler	marshaler	= (MPXNotifyEvent_Marshaler)enumeration.nextElement();
				
				if ( marshaler.getEventQueue() == eventQueue )
				{
					marshaler.handleMPXNotifyEvent( event );
				}
			}
		}
	}

	public void addMPXNotifyEventMarshaler( MPXNotifyEvent_Marshaler marshaler )
	{
		synchronized ( m_MPXNotifyEventMarshalers )
		{
			m_MPXNotifyEventMarshalers.addElement( marshaler );
		}
	}

	public void removeMPXNotifyEventMarshaler( MPXNotifyEvent_Marshaler marshaler )
	{
		synchronized ( m_MPXNotifyEventMarshalers )
		{
			m_MPXNotifyEventMarshalers.removeElement( marshaler );
		}
	}

	/**
	 * -1 from toClassID means the table name is unknown, and null is returned.
	 */
	private Type_CacheManager getTypeCacheManager( String type, boolean bCreate )
	{
		int	classID	= toClassID( type );
		
		if ( classID != -1 )
		{
			return getTypeCacheManager( classID, bCreate );
		}
		
		return null;
	}

	/**
	 * On a miss, rebuilds the map from every type in the type cache and looks again; a name still
	 * absent returns -1, and each later miss on that name rescans.
	 */
	int toClassID( String tableName )
	{
		Integer	classID	= (Integer)m_classIDMap.get( tableName );
		
		if ( classID == null )
		{
			Type_Cache	typeCache	= getTypeCache();
			int[]	cachedIDs	= typeCache.getCachedIDs();
			
			for ( int i = 0; i < cachedIDs.length; i++ )
			{
				int	id	= cachedIDs[i];
				
				Type_Data	type_Data	= (Type_Data)typeCache.getCached( id );
				
				String	dbTableName	= type_Data.getDBTableName();
				
				m_classIDMap.put( dbTableName, new Integer( id ) );
			}
			
			classID = (Integer)m_classIDMap.get( tableName );
		}
		
		return classID != null ? classID.intValue() : -1;
	}

	/**
	 * On a miss, fills the name map from every cached type and returns the result of the second
	 * lookup, which is null if the class ID is still unknown.
	 */
	String toTypeName( int classID )
	{
		Integer	classID1	= new Integer( classID );
		
		String	typeName	= (String)m_typeNameMap.get( classID1 );
		
		if ( typeName == null )
		{
			Type_Cache	typeCache	= getTypeCache();
			int[]	cachedIDs	= typeCache.getCachedIDs();
			
			for ( int i = 0; i < cachedIDs.length; i++ )
			{
				int	id	= cachedIDs[i];
				
				Type_Data	type_Data	= (Type_Data)typeCache.getCached( id );
				String		name		= type_Data.getName();
				
				m_typeNameMap.put( new Integer( id ), name );
			}

			return (String)m_typeNameMap.get( classID1 );
		}

		return typeName;
	}

	/**
	 * Reads the revision level before anything else, because it selects the pseudo-constants that
	 * supply the type and property names.
	 */
	public Server_CacheManager( Server server )
	{
		super( server );
		
		m_nRevisionLevel	= server.getRevisionLevel();
		Server_PseudoConstants	constants	= Server_PseudoConstants.get( m_nRevisionLevel );
		m_TypeNames		= constants.getTypeNames();
		m_PropertyNames	= constants.getPropertyNames();

		// Initial capacity for the five eager caches and the type-manager table; the view-manager
		// table uses the Hashtable default.
		int	nInitialCapacity	= 25;

		m_typeCache		= new Type_Cache( this, nInitialCapacity );
		m_userCache	= new User_Cache( this, nInitialCapacity );
		m_userAccountCache	= new UserAccount_Cache( this, nInitialCapacity );
		m_groupCache	= new Group_Cache( this, nInitialCapacity );
		m_groupAccountCache	= new GroupAccount_Cache( this, nInitialCapacity );
		
		m_typeCacheManagers	= new Hashtable( nInitialCapacity );
		m_viewCacheManagers	= new Hashtable();
	}
}
