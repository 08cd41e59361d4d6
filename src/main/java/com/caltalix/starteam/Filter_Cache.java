package com.caltalix.starteam;

import com.caltalix.util.Assert;

import java.util.Enumeration;
import java.util.Vector;

/**
This is the Filter cache, which is a member of a Type.
*/
class Filter_Cache extends SimpleSecureResourceCache implements MPXFilterEvent_Source
{
    // MPXFilterEvent_Source interface

    // handle events sent by server.
    public synchronized void handleMPXFilterEvent(MPXFilterEvent e)
    {
        String verb = e.getEventVerb();

        // The cache is updated before the event is forwarded. Unknown verbs mark every entry
        // dirty.
        if(verb.equals("New"))
            OnFilterAdded(e);
        else if(verb.equals("Modify"))
            OnFilterChanged(e);
        else if(verb.equals("Delete"))
            OnFilterDeleted(e);
        else
            setAllDirty();

        // forward event to all interested protocol marshalers.
        // server cache manager has the thread, if any, that is used to run this
        MPXEventQueue[] queues = getEventQueues();
        for(int ithread=0; ithread<queues.length; ithread++)
        {
            // The final copies are needed for capture by the anonymous Runnable.
            final MPXEventQueue queue = queues[ithread];
            final MPXFilterEvent event = e;

            queue.postEvent(new Runnable()
                {
                    public void
                    run()
                    {
                        // Runs later on the queue's thread, not the caller's.
                        invokeMPXFilterEventMarshalers(queue,event);
                    }
                });
        }
    }

    // handle system events here to decouple cache update from user notification.

    private void
    OnFilterAdded(MPXFilterEvent e)
    {
        setIDsModified();
    }

    private void
    OnFilterChanged(MPXFilterEvent e)
    {
        setObjectDirty(e.getObjectID());
    }

    private void
    OnFilterDeleted(MPXFilterEvent e)
    {
        setIDsModified();
    }

    private MPXEventQueue[] getEventQueues()
    {
        return ((Server_CacheManager)getParent()).getEventQueues();
    }

    private void
    invokeMPXFilterEventMarshalers(MPXEventQueue queue,MPXFilterEvent e)
    {
        // guard against changes to the marshaler list while iterating.
        synchronized(m_MPXFilterEventMarshalers)
        {
            // The lock is held while marshalers run, so add and remove block until dispatch
            // finishes.
            Enumeration iter = m_MPXFilterEventMarshalers.elements();
            while(iter.hasMoreElements())
            {
                MPXFilterEvent_Marshaler marshaler = (MPXFilterEvent_Marshaler)iter.nextElement();
                // only invoke marshalers which belong to this cache's queue
                if(marshaler.getEventQueue()==queue)
                    marshaler.handleMPXFilterEvent(e);
            }
        }
    }

    public void
    addMPXFilterEventMarshaler(MPXFilterEvent_Marshaler marshaler)
    {
        synchronized(m_MPXFilterEventMarshalers)
        {
            m_MPXFilterEventMarshalers.addElement(marshaler);
        }
    }

    public void
    removeMPXFilterEventMarshaler(MPXFilterEvent_Marshaler marshaler)
    {
        synchronized(m_MPXFilterEventMarshalers)
        {
            m_MPXFilterEventMarshalers.removeElement(marshaler);
        }
    }

    // private interface

    // keep track of marshalers receiving events sent by server.
    Vector m_MPXFilterEventMarshalers = new Vector();

    // protected interface required for derived classes

    // fetches the filters of the owning type from the server.
    protected Cacheable[] fetchAll(Object owner)
    {

        if(owner instanceof Type)
        {
            Type type = (Type)owner;
            Server server = type.getServer();
            int classID = type.getClassID();

            boolean onServer = true;
            // Two lists are fetched and concatenated, the onServer=true list first. For example, 3
            // and 2 filters give 5 entries, with the first list at 0..2.
            CmdFilterGetList onServerCommand = new CmdFilterGetList(server,classID,onServer);
            onServerCommand.execute();
            Filter_Data[] filtersOnServer = onServerCommand.getFilterDatas();

            boolean onEveryWhere = false;
            CmdFilterGetList onEveryWhereCommand = new CmdFilterGetList(server,classID,onEveryWhere);
            onEveryWhereCommand.execute();
            Filter_Data[] filtersOnEveryWhere = onEveryWhereCommand.getFilterDatas();
            Filter_Data[] filterDatas = new Filter_Data[filtersOnServer.length + filtersOnEveryWhere.length];

            System.arraycopy(filtersOnServer,0,filterDatas,0,filtersOnServer.length);
            System.arraycopy(filtersOnEveryWhere,0,filterDatas,filtersOnServer.length,filtersOnEveryWhere.length);
            return(filterDatas);
       }
        else
            Assert.internalError("Filter_Cache.fetchAll()");

        // Reached only if the assertion for a non-Type owner returns.
        return(null);
    }

    // required by ResourceCache
    protected CacheRef newCacheRef(Object owner, Cacheable data)
    {
        if(owner instanceof Type)
        {
            Type type = (Type)owner;
            return new Filter(type, (Filter_Data)data);
        }
        else
            Assert.internalError("Filter_Cache.newCacheRef()");

        return(null);
    }

    // overriden to handle cleaning up new data.
    protected void updateInPlace(Object owner, Vector refs, Cacheable[] dataObjects)
    {
        // After the refs take the refreshed data, pending edits are dropped so the filters show
        // the server state.
        super.updateInPlace(owner,refs,dataObjects);
        for(Enumeration e = refs.elements(); e.hasMoreElements();)
        {
            ((Filter)e.nextElement()).clearNewData();
        }
    }

    // package interface

    Filter_Cache(Server_CacheManager cacheManager, int typeClassID)
    {
        super(cacheManager,typeClassID);
   }
}
