package com.caltalix.starteam;

import java.util.Enumeration;
import java.util.Vector;

/**
 * @hide
 */
class QueryEvent_Marshaler extends MPXEventMarshalerImpl
    implements MPXQueryEvent_Marshaler, TypeListener
{
    /**
     * The Type whose queries this marshaler reports on. It is resolved once in the constructor and
     * never changes.
     */
    private Type m_type = null;
    private Server m_server = null;
    private MPXQueryEvent_Source m_source = null;
    private TypeEvent_Marshaler m_types = null;
    private Vector m_listeners = new Vector();

    /**
     * The first listener sets up the whole chain: type notices, registration with the query cache,
     * then the event queue. Every call refreshes this type's queries, so a new listener starts
     * from current data.
     */
    public synchronized void addListener(QueryListener l)
    {
        m_listeners.addElement(l);
        if (m_listeners.size() == 1)
        {
            // Register to receive notice of changes to the Type
            // for which we provide query notifications.
            m_types.addListener(this, m_type);
            // Next we tell our source cache that we wish to
            // be notified of MPX events for Query info caches
            m_source.addMPXQueryEventMarshaler(this);
            // Make sure we're listening for changes...
            getEventQueue().start();
        }
        // Refresh queries for this type
        m_type.refreshFiltersAndQueries();
    }

    /**
     * The last removal undoes the setup of the first add, in reverse order. Removing a listener
     * that was never added leaves the count unchanged, so nothing is torn down.
     */
    public synchronized void removeListener(QueryListener l)
    {
        if (m_listeners.size() == 0)
            // Nothing to do...
            return;
        m_listeners.removeElement(l);
        if (m_listeners.size() == 0)
        {
            // The last listener is gone, turn off all this marshaling...
            getEventQueue().stop();
            m_source.removeMPXQueryEventMarshaler(this);
            m_types.removeListener(this, m_type);
        }
    }

    public void typeChanged(TypeEvent event)
    {
        // For now we do nothing.
        return;
    }

    /**
     * @hide
     */
    public synchronized void handleMPXQueryEvent(MPXQueryEvent event)
    {
        if (!m_server.isConnected())
            // The server is no longer connected and thus is not eligible
            // for marshaling
            return;

        if ( m_listeners.size() <= 0 )
            // We have no one to marshal to so just return
            return;

        int id = event.getObjectID();
        String verb = event.getEventVerb();

        String typeName = event.getEventSubtype();
        // Resolve the event subtype to a type ID...
        int    typeID = m_server.getServerCacheManager().toClassID(typeName);
        Type   t = (Type)m_types.getTypes().getByID(typeID);
        QueryInfo query = null;

        if (verb.equals("Delete"))
        {
            // Remember the query info before the refresh removes it
            // from the cache.
            QueryInfo unCachedQ = null;
            if (t.hasQueryForID(id))
                unCachedQ = t.getQueryForID(id);
            // Refresh the queries for this type
            t.refreshFiltersAndQueries();
            if (t.hasQueryForID(id))
                query = t.getQueryForID(id);
            // If the query is no longer in the cache,
            // use the one we remembered earlier
            if (query == null )
                query = unCachedQ;
            // Now, mark it as deleted
            if (query != null) query.markDeleted();
        }
        else
        {
            // For additions and modifications we only need to refresh
            // and retrieve the new or modified data.
            t.refreshFiltersAndQueries();
            if (t.hasQueryForID(id))
                query = t.getQueryForID(id);
        }

        if (query == null)
            // We don't know what they're even talking about
            return;

        // Hand out a copy so that clients don't point to data in our
        // cache that might later change or even disappear...
        QueryEvent e = new QueryEvent(query.copy());
        // Each listener gets the same event copy. An exception thrown by one listener is handed to
        // onUncaughtEventHandlerException and does not stop the others.
        for (Enumeration listeners = m_listeners.elements(); listeners.hasMoreElements();)
        {
            QueryListener l = (QueryListener)listeners.nextElement();
            try { try{
                // A verb other than New, Modify or Delete still resolves the query and builds the
                // event, but no listener is called.
                if (verb.equals("New"))
                    l.queryAdded(e);
                else if (verb.equals("Modify"))
                    l.queryChanged(e);
                else if (verb.equals("Delete"))
                    l.queryDeleted(e);
            } catch (Throwable th) { onUncaughtEventHandlerException(th); }
            } catch (Exception x) { onUncaughtEventHandlerException(x); }
        }
    }


    /**
     * @param type the Type upon whom we will listen
     */
    public QueryEvent_Marshaler(Type type)
    {
        // The base marshaler and m_server both come from the type's server.
        super(type.getServer());
        int typeID = type.getClassID();
        m_server = type.getServer();
        // The cache handling query object info for this type
        m_source =
            m_server.getServerCacheManager().
                getTypeCacheManager(typeID).getQueryInfoCache();
        // Our way of finding out about Types...
        m_types = m_server.getTypeEventMarshaler();
        // The type for which we'll be marshaling events
        m_type = m_types.getType(typeID);
    }
}
