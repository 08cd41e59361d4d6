/*
 * Keeps the cache of user records for one server and keeps it in step with user events. fetchAll
 * loads every user, current and deleted, with one of two server commands, and newCacheRef wraps
 * each record in a User. handleMPXUserEvent updates the cache under this object's lock, then posts
 * one Runnable to each event queue of the parent Server_CacheManager. When a queue runs its
 * Runnable, the event and the parsed User_Data go to each registered marshaler bound to that
 * queue. The marshaler list is shared between callers and queue threads, and access to it goes
 * through a lock on the list itself.
 */
package com.caltalix.starteam;

import com.caltalix.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class User_Cache extends SimpleGlobalCache implements MPXUserEvent_Source
{
    //------------------------------------------------------------
    // Fields
    //------------------------------------------------------------

    private String m_USER_FULL_NAME = null;
    /**
     * Property name whose Integer value in an event is -1 for a live user; any other value marks
     * the user as deleted.
     */
    private String m_DELETED_USER_ID = null;
    /**
     * Registered marshalers; read and changed only while holding a lock on this Vector.
     */
    Vector m_MPXUserEventMarshalers = new Vector();

    //------------------------------------------------------------
    // Methods
    //------------------------------------------------------------

    public synchronized void handleMPXUserEvent(MPXObjectEvent MPXEvent)
    {
        // The verb picks the cache update; any verb other than New, Modify or Delete marks the
        // whole cache dirty instead.
        String  verb = MPXEvent.getEventVerb();
        // Parsed once before the update and captured final, so each posted Runnable delivers the
        // same record that was applied to the cache.
        final User_Data data = getUserData(MPXEvent);

        if (verb.equals("New"))
            OnUserAdded(MPXEvent, data);
        else if (verb.equals("Modify"))
            OnUserChanged(MPXEvent, data);
        else if (verb.equals("Delete"))
            OnUserDeleted(MPXEvent, data);
        else
            setAllDirty();

        //--post to event queues

        final MPXObjectEvent event = MPXEvent;

        // Queues come from the parent manager; with no queues the cache is still updated but no
        // marshaler is called.
        MPXEventQueue[] eventQueues = getEventQueues();

        for (int i = 0; i < eventQueues.length; i++)
        {
            final MPXEventQueue Q = eventQueues[i];

            // Each queue gets its own Runnable carrying Q, so that when it runs only marshalers
            // bound to that queue are invoked.
            Q.postEvent(new Runnable()
            {
                public void run()
                {
                    invokeMPXUserEventMarshalers(Q, event, data);
                }
            });
        }
    }

    private User_Data getUserData(MPXObjectEvent MPXEvent)
    {
        int ID      = MPXEvent.getObjectID();
        // Property names were captured in the constructor; the deleted-ID value is expected to be
        // an Integer, because it is unboxed without a check.
        String name = (String)MPXEvent.getValue(m_USER_FULL_NAME);
        int deleted = ((Integer)
            MPXEvent.getValue(m_DELETED_USER_ID)).intValue();
        // For example, a deleted-ID of -1 gives deleted=false and a value of 42 gives
        // deleted=true.
        return new User_Data(ID, name, (deleted != -1) ? true : false);
    }

    private void OnUserAdded(MPXObjectEvent MPXEvent, User_Data data)
    {
        set(data);
    }

    /**
     * Replaces the cached record only when none is cached or when isEqualTo finds a difference in
     * ID, name or deleted flag.
     */
    private void OnUserChanged(MPXObjectEvent MPXEvent, User_Data data)
    {
        User_Data old = (User_Data)getCached(data.getID());

        if (old == null ||!data.isEqualTo(old))
            set(data);
    }

    /**
     * Handled like a change: the record's deleted flag comes from the event, so the entry is
     * overwritten with the flagged record rather than removed.
     */
    private void OnUserDeleted(MPXObjectEvent MPXEvent, User_Data data)
    {
        User_Data old = (User_Data)getCached(data.getID());

        if (old == null ||!data.isEqualTo(old))
            set(data);
    }

    //------------------------------------------------------------
    // MPXEventQueue
    //------------------------------------------------------------

    private MPXEventQueue[] getEventQueues()
    {
        // Relies on the parent being the Server_CacheManager passed to the constructor.
        return ((Server_CacheManager)getParent()).getEventQueues();
    }

    //------------------------------------------------------------
    // MPXUserEvent marshalers
    //------------------------------------------------------------

    private void invokeMPXUserEventMarshalers(MPXEventQueue Q,
        MPXObjectEvent MPXEvent, User_Data data)
    {
        // Holding the list lock for the whole walk keeps add and remove from changing the Vector
        // during enumeration.
        synchronized (m_MPXUserEventMarshalers)
        {
            for (Enumeration e = m_MPXUserEventMarshalers.elements();
                e.hasMoreElements();)
            {
                MPXUserEvent_Marshaler marshaler = (MPXUserEvent_Marshaler)
                    e.nextElement();

                // Compares by reference, so a marshaler receives only events posted to the exact
                // queue it reports.
                if (marshaler.getEventQueue() == Q)
                    marshaler.handleMPXUserEvent(MPXEvent, data);
            }
        }
    }

    public void addMPXUserEventMarshaler(
        MPXUserEvent_Marshaler marshaler)
    {
        synchronized (m_MPXUserEventMarshalers)
        {
            m_MPXUserEventMarshalers.addElement(marshaler);
        }
    }

    public void removeMPXUserEventMarshaler(
        MPXUserEvent_Marshaler marshaler)
    {
        synchronized (m_MPXUserEventMarshalers)
        {
            m_MPXUserEventMarshalers.removeElement(marshaler);
        }
    }

    //------------------------------------------------------------
    // fetchAll
    //------------------------------------------------------------

    /**
     *	Fetches all elements and returns them as an array.
     *
     *	@param	context		the context object
     *	@return		the elements
     */
    protected Cacheable[] fetchAll(Object context)
    {
        Cacheable[] elements = null;

        // Only a Server context can be fetched; any other context is reported through
        // internalError, and null is returned if that call returns.
        if (context instanceof Server)
        {
            elements = fetchUsers((Server)context);

            // An empty user list is reported as an internal error; if internalError returns, the
            // empty array is still passed back.
            if (elements.length == 0)
                Assert.internalError("User_Cache.fetchAll(), length=0");
        }
        else
        {
            Assert.internalError("User_Cache.fetchAll(), class=" +
                context.getClass().getName());
        }

        return elements;
    }

    private Cacheable[] fetchUsers(Server server)
    {
        Cacheable[] elements;

        // Chooses the fetch command according to server.supports; both paths return current and
        // deleted users.
        if (server.supports((short) 100, "1.14"))
            elements = fetchUsersNewWay(server);
        else
            elements = fetchUsersOldWay(server);

        return elements;
    }

    private Cacheable[] fetchUsersNewWay(Server server)
    {
        boolean includeDeleted = true;
        // includeDeleted asks the server to include deleted users, and these come back marked by
        // isCurrent being false.
        CmdGetUsersAndGroups cmd = new CmdGetUsersAndGroups(
            server, 1, includeDeleted);
        cmd.execute();

        int[] IDs = cmd.getIDs();
        String[] names = cmd.getNames();
        User_Data[] data = new User_Data[IDs.length];

        // IDs and names are parallel arrays indexed together, and a user that is not current is
        // stored as deleted.
        for (int i = 0; i < IDs.length; i++)
            data[i] = new User_Data(IDs[i], names[i], !cmd.isCurrent(i));

        return data;
    }

    private Cacheable[] fetchUsersOldWay(Server server)
    {
        int userClassID = server.getClassID(server.getTypeNames().USER);
        CmdLoadAllUsers cmd = new CmdLoadAllUsers(server, userClassID);
        cmd.execute();

        Hashtable current = cmd.getCurrentUsers();
        Hashtable deleted = cmd.getDeletedUsers();
        // The array holds both tables: current users first, then deleted ones, each in the
        // Hashtable's key enumeration order rather than ID order.
        User_Data[] data = new User_Data[current.size() + deleted.size()];
        int index = 0;

        for (Enumeration e = current.keys(); e.hasMoreElements();)
        {
            Integer ID = (Integer)e.nextElement();
            String name = (String)current.get(ID);
            data[index++] = new User_Data(ID.intValue(), name, false);
        }

        for (Enumeration e = deleted.keys(); e.hasMoreElements();)
        {
            Integer ID = (Integer)e.nextElement();
            String name = (String)deleted.get(ID);
            data[index++] = new User_Data(ID.intValue(), name, true);
        }

        return data;
    }

    //------------------------------------------------------------
    // newCacheRef
    //------------------------------------------------------------

    /**
     *	Create a CacheRef for a given Object.
     *
     *	@param	context		the context object
     *	@param	object		the cached object
     *	@return		a new CacheRef
     */
    protected CacheRef newCacheRef(Object context, Cacheable object)
    {
        // The context is cast to Server, the same context type fetchAll requires.
        return new User((Server)context, (User_Data)object);
    }

    //------------------------------------------------------------
    // Package level methods
    //------------------------------------------------------------

    /**
     *	Constructs an instance of this class.
     *	@param parent		the parent (creator)
     */
    User_Cache(Server_CacheManager parent, int propertyID)
    {
        super(parent, propertyID);
        // Both property names are read once here and later used to pull values out of every user
        // event.
        m_USER_FULL_NAME = parent.getPropertyNames().USER_FULL_NAME;
        m_DELETED_USER_ID = parent.getPropertyNames().DELETED_USER_ID;
    }
}
