/*
 * Caches project property data by ID and fans out project events. handleMPXProjectEvent updates
 * the cache from an event: it inserts or replaces the entry, or reduces it to an ID-only
 * placeholder. Adds and deletes also mark the ID list as modified. It then posts one task to each
 * event queue, and that task delivers the event to the marshalers bound to that queue. refresh
 * picks which Project refs need their properties fetched: all of them when events are unavailable,
 * otherwise only those that are dirty or lack a cacheable property. fetch runs
 * Project_Cmd_GetProperties for each requested ID into the data objects already in the cache.
 */
package com.caltalix.starteam;

import com.caltalix.util.Assert;

import java.util.Enumeration;
import java.util.Vector;

class Project_Cache extends TypedResource_Cache implements MPXProjectEvent_Source
	{
    /**
     * Guarded by its own lock rather than the cache monitor, so marshalers can be added or removed
     * without waiting for cache work.
     */
    Vector m_MPXProjectEventMarshalers =
        new Vector();
	
    /**
     * The number of leading property indexes, 0 to count-1, that must hold a value for an entry to
     * count as fully populated.
     */
    int m_nCacheablePropertyCount = 0;
	
	Project_Cache(Server_CacheManager parent, Type typeProject)
	{
        super(parent, typeProject);
        
        m_nCacheablePropertyCount = typeProject.getCacheablePropertyCount();
    }

    // replace a cached entry by an empty one carrying only the ID
    protected synchronized void discard(int nID)
		{
		// Only IDs already cached are replaced; unknown IDs are ignored. The ID-only placeholder
		// lacks properties, so the next refresh fetches it again whenever the count is above zero.
		if((TypedResource_Data)getCached(nID) != null)
			{
			TypedResource_Data data = new TypedResource_Data(getTypeData());
			data.setID(nID);
			set(data);
			}
		}

    // REFRESH logic overrides
	public synchronized void refresh(Server server, Vector refs)
		{
		// Get objects with stale properties
		Vector check;
		// Without events the cache cannot tell which entries are stale, so every ref is refreshed.
		if(!isMPXAvailable())
			{
			// refresh everything, no MPX events available
			check = refs;
			}
		else
			{
			// get objects viable for refresh
			check = new Vector();  // the stale objects
			// A false result means nothing is stale, so no server call is made.
			if(!checkRefresh(refs, check))
				return;
			}
		
		// refresh them
		internalRefresh(server, check);
		}
		
    public boolean isRefreshIDsRequired(long timestamp)
		{
		// Returns true when the ID list changed after the caller's timestamp; an equal timestamp
		// counts as current.
		return timestamp < getIDsLastModified();
		}
    
    /**
     * With a null cart, this returns true at the first stale project and acts as a plain query.
     * Otherwise it collects every stale project and returns whether it found any. Each element
     * must be a Project whose cached object is TypedResource_Data.
     */
    public boolean checkRefresh(Vector theEveryone, Vector theShoppingCart)
		{
        Enumeration e = theEveryone.elements();
        while(e.hasMoreElements())
			{
            Project Project = (Project)e.nextElement();
            TypedResource_Data data = (TypedResource_Data)Project.getCachedObject();
			if(!data.isDirty() && isFullyPopulated(data))
				continue;
			else if(theShoppingCart == null)
				return true;
			theShoppingCart.addElement(Project);
			}
		
		// caller may need this info in all cases
		if(theShoppingCart != null && theShoppingCart.size() > 0)
			return true;
		else
			return false;
		}

	protected boolean isFetchRequired(Cacheable cacheable, Object context)
		{
		// A fetch is also required when the base rule finds the entry fresh but a cacheable
		// property has no value.
		if(super.isFetchRequired(cacheable, context))
			return true;
		else if(!isFullyPopulated((TypedResource_Data)cacheable))
			return true;
		else
			return false;
		}

	protected boolean isFullyPopulated(TypedResource_Data data)
		{
		// Example: with a count of 3 and values at indexes 0 and 2 but not 1, this returns false.
		for(int i = 0; i < m_nCacheablePropertyCount; i++)
			{
			if(!data.hasValue(i))
				return false;
			}
		return true;
		}
	
    // ACTIONS
    protected Cacheable[] fetch(Object context, int[] IDs)
   		{
		Server server = (Server)context;
    	TypedResource_Data[] datas = new TypedResource_Data[IDs.length];
        // Each ID must already have a cache entry. Properties are filled into those same objects,
        // which are returned in ID order.
        for(int i = 0; i < datas.length; i++)
			{
            TypedResource_Data data = (TypedResource_Data)getCached(IDs[i]);
            if(data == null)
				Assert.internalError( "Project_Cache.fetch(), data=null");
			datas[i] = data;
            // One server command is sent per ID.
            Project_Cmd_GetProperties.execute(server, data);
			}
		return datas;
    	}
    
    protected CacheRef newCacheRef(Object context, Cacheable cacheable)
		{
		Server server = (Server)context;
		TypedResource_Data data = (TypedResource_Data)cacheable;
		return new Project(server, data);
		}

	protected int[] fetchAllIDs(Object context)
		{
		Assert.internalError( "Project_Cache.fetchAllIDs()");
		return null;
		}

    // MPX Events
    public synchronized void handleMPXProjectEvent(MPXObjectEvent mpxevent)
        {
        String EventVerb = mpxevent.getEventVerb();
        // One data object is built from the event's properties and shared by the cache update and
        // every queued marshaler call.
        TypedResource_Data data = getData(mpxevent);
		if(EventVerb.equals("New"))
			OnProjectAdded(mpxevent, data);
		else if(EventVerb.equals("Modify"))
			OnProjectChanged(mpxevent, data);
		else if(EventVerb.equals("Delete"))
			OnProjectDeleted(mpxevent, data);
		else
			setAllDirty();
			
        // dispatch to every event queue of the cache manager
        MPXEventQueue[] queues = getEventQueues();
        // Each queue gets its own task, and marshalers are filtered by queue. A marshaler is
        // therefore called only through the queue it owns, after this synchronized method has
        // returned.
        for(int i = 0; i < queues.length; i++)
			{
            final MPXEventQueue queue = queues[i];
			final MPXObjectEvent event = mpxevent;
            queue.postEvent(
                    new java.lang.Runnable()
                        {
                        public void run()
                            {
                            invokeMPXProjectEventMarshalers(queue, event, data);
                            }
                        });
			}
        }

    // Dirtiness mechanisms
    private void OnProjectAdded(MPXObjectEvent event, TypedResource_Data data)
        {
        // new Project added.
		set(data);  // insert
        // Adds and deletes change the set of IDs. setIDsModified makes isRefreshIDsRequired true
        // for any collection whose ID timestamp is older; a modify leaves the ID list alone.
        setIDsModified();
        }
        
    private void OnProjectChanged(MPXObjectEvent event, TypedResource_Data data)
        {
		// change was in cache
		set(data);
        }
        
    private void OnProjectDeleted(MPXObjectEvent event, TypedResource_Data data)
        {
        // Project deleted.
        // dirty, since ID has disappeared
		discard(data.getID());
        setIDsModified();
        }
    
    private MPXEventQueue[] getEventQueues()
        {
        return ((Server_CacheManager)getParent()).getEventQueues();
        }
        
    private void invokeMPXProjectEventMarshalers(MPXEventQueue queue, MPXObjectEvent event, TypedResource_Data data)
        {
        // This uses the vector's lock, not the cache monitor. handleMPXProjectEvent is called
        // on a copy of the list, after this lock is released.
        Vector marshalers;
        // The list is copied under the lock, so marshalers can register or unregister during
        // dispatch without changing the list being walked.
        synchronized(m_MPXProjectEventMarshalers)
            {
            marshalers = (Vector)m_MPXProjectEventMarshalers.clone();
            }
        Enumeration e = marshalers.elements();
        while(e.hasMoreElements())
            {
            MPXProjectEvent_Marshaler pl = (MPXProjectEvent_Marshaler)e.nextElement();
            // Queue identity decides delivery.
            if(pl.getEventQueue() == queue)
                pl.handleMPXProjectEvent(event, data);
            }
        }
        
    // MPX Marshaler management
    public void addMPXProjectEventMarshaler(MPXProjectEvent_Marshaler marshaler)
		{
        synchronized(m_MPXProjectEventMarshalers)
			{
            m_MPXProjectEventMarshalers.addElement( marshaler);
			}
		}

    public void removeMPXProjectEventMarshaler(MPXProjectEvent_Marshaler marshaler)
		{
        synchronized(m_MPXProjectEventMarshalers)
			{
            m_MPXProjectEventMarshalers.removeElement( marshaler);
			}
		}

    private TypedResource_Data getData(MPXObjectEvent event)
        {
        TypedResource_Data data = new TypedResource_Data(getTypeData());
        Enumeration e = event.getPropertyNames();
        while(e.hasMoreElements())
            {
			String name = (String)e.nextElement();
			try {
				// A property that putByName rejects with an exception is skipped, so the result
				// holds only the accepted properties.
				data.putByName(name, event.getValue(name));
				} 
			catch(RuntimeException t)
				{
				}
			catch(Exception e1)
				{
				}
            }
        return data;
        }
    }
