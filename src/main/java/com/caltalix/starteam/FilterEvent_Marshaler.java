package com.caltalix.starteam;

import java.util.Enumeration;
import java.util.Vector;

/**
   This MPXFilterEvent marshaler marshal events to instances of FilterListener.
*/
class FilterEvent_Marshaler extends MPXEventMarshalerImpl
    implements MPXFilterEvent_Marshaler, TypeListener, QueryListener
{
    // private interface

    private Type m_type = null;
    private Server m_server = null;
    private MPXFilterEvent_Source m_source = null;
    private TypeEvent_Marshaler m_types = null;
    private QueryEvent_Marshaler m_queries = null;
    // keep track of listeners
    private Vector m_listeners = new Vector();

    // marshals events from a protocol.
    // marshals events to a container of Listeners.
    public synchronized void addListener(FilterListener listener)
    {
        m_listeners.addElement(listener);
        // The first listener hooks up the type, query and source marshalers and starts the queue.
        // Removing the last listener undoes this in reverse order.
        if(m_listeners.size()==1)
        {
            // initialize marshaler for typeevents
            m_types.addListener(this,m_type);

            // initialize marshaler for queries
            m_queries.addListener(this);

            m_source.addMPXFilterEventMarshaler(this);
            getEventQueue().start();
        }

        // this will pick up changes that were missed.
        m_type.refreshFiltersAndQueries();
    }

    public synchronized void removeListener(FilterListener listener)
    {
        // Removing from an empty list returns early, so the teardown never runs twice.
        if(m_listeners.size()==0) return;
        m_listeners.removeElement(listener);
        if(m_listeners.size()==0)
        {
            getEventQueue().stop();
            m_source.removeMPXFilterEventMarshaler(this);
            m_queries.removeListener(this);
            m_types.removeListener(this,m_type);
        }
    }

    // handle TypeListener

    public void typeChanged(TypeEvent ev)
    {
        // ignored
    }

    // handle QueryListener

    public void queryAdded(QueryEvent ev)
    {
    }

    public void queryChanged(QueryEvent ev)
    {
    }

    public void queryDeleted(QueryEvent ev)
    {
    }

    // implemented for MPXFilterEvent_Marshaler

    public synchronized void handleMPXFilterEvent(MPXFilterEvent ev)
    {
        // Events are dropped while disconnected or when nobody is listening.
        if(!m_server.isConnected() || m_listeners.size()==0) return;

        int filterID = ev.getObjectID();
        String verb = ev.getEventVerb();

        String itemName = ev.getEventSubtype();
        int typeID = m_server.getServerCacheManager().toClassID(itemName);
        Type type = (Type)m_types.getTypes().getByID(typeID);

        // possible filter
        Filter _filter = null;

        // For Delete, the filter is captured before the refresh in case the refresh drops it. The
        // refreshed instance is preferred, and the survivor is marked deleted.
        if(verb.equals("Delete"))
        {
            // save copy of refed data.
            Filter filter = null;
            if(type.hasFilterForID(filterID))
                filter = type.getFilterForID(filterID);

            // wipe out all things related to the change to avoid context mismatches
            type.refreshFiltersAndQueries();

            if(type.hasFilterForID(filterID))
                _filter = type.getFilterForID(filterID);
            if(_filter==null)
                _filter = filter;

            if(_filter!=null)
                _filter.markDeleted();
        }
        else
        {
            // wipe out all things related to the change to avoid context mismatches
            type.refreshFiltersAndQueries();

            if(type.hasFilterForID(filterID))
                _filter = type.getFilterForID(filterID);
        }

        if(_filter!=null)
        {
            // copy filter to pass to listeners
            Filter filter = _filter.copy();

            // construct event
            FilterEvent filterEvent = new FilterEvent(filter);

            // invoke listeners
            Enumeration e = m_listeners.elements();
            while(e.hasMoreElements())
            {
                FilterListener listener = (FilterListener)e.nextElement();
                try
                {
                    // separate try block allows listener exception to be handled
                    // and does not end callbacks to other listeners.
                    try
                    {
                        // Verbs other than New, Modify and Delete produce no callback.
                        if(verb.equals("New"))
                            listener.filterAdded(filterEvent);
                        else if(verb.equals("Modify"))
                            listener.filterChanged(filterEvent);
                        else if(verb.equals("Delete"))
                            listener.filterDeleted(filterEvent);
                    }
                    catch(Throwable event_marshaler_handler_tb)
                    {
                        onUncaughtEventHandlerException(event_marshaler_handler_tb);
                    }
                }
                catch(Exception caller_tb_ex)
                {
                    onUncaughtEventHandlerException(caller_tb_ex);
                }
            }
        }
    }

    // marshals events from a protocol.
    // marshals events to a container of Listeners.
    public FilterEvent_Marshaler(Type type)
    {
        super(type.getServer());
        int typeID = type.getClassID();
        m_server = type.getServer();
        // m_type is looked up by class ID from the type marshaler rather than kept as the passed
        // object.
        m_source = m_server.getServerCacheManager().getTypeCacheManager(typeID).getFilterCache();
        m_types = m_server.getTypeEventMarshaler();
        m_type = m_types.getType(typeID);
        m_queries = m_type.getQueryEventMarshaler();
    }
}
