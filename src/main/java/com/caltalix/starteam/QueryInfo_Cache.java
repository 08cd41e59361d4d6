/*
 * Keeps one type's cached query definitions in step with server MPX query events and passes each
 * event on to registered marshalers. handleMPXQueryEvent first marks cache entries dirty according
 * to the event verb, then posts a task to every event queue of the parent cache manager. Each task
 * calls only the marshalers whose own queue is that queue. fetchAll loads the definitions through
 * two CmdQueryGetList calls, and newCacheRef wraps each data object in a QueryInfo.
 */
package com.caltalix.starteam;

import com.caltalix.util.Assert;

import java.util.Enumeration;
import java.util.Vector;

class QueryInfo_Cache extends SimpleSecureResourceCache
    implements MPXQueryEvent_Source
{
    /**
     * Marshalers added through addMPXQueryEventMarshaler. Every read and write of this vector
     * locks on the vector itself, so registration from other threads cannot disturb delivery.
     */
    Vector m_MPXQueryEventMarshalers = new Vector();

    /**
     * @hide
     */
    public synchronized void handleMPXQueryEvent(MPXQueryEvent event)
    {
        // A final copy lets the anonymous Runnable below capture the event.
        final MPXQueryEvent dummy = event;
        String verb = event.getEventVerb();
        // Invalidation is done here, before any delivery task is posted. For example, "Modify" on
        // object 42 dirties only entry 42, "New" and "Delete" dirty the ID list, and any other
        // verb dirties the whole cache.
        if (verb.equals("New"))
            OnQueryAdded(event);
        else if (verb.equals("Modify"))
            OnQueryChanged(event);
        else if (verb.equals("Delete"))
            OnQueryDeleted(event);
        else
            // treat unknown events as NUKE!
            setAllDirty();

        MPXEventQueue[] queues = this.getEventQueues();
        for (int i = 0; i < queues.length; i++)
        {
            final MPXEventQueue q = queues[i];
            // Each queue gets its own task, and that task filters marshalers by queue, so a
            // marshaler is only ever called from the task posted to its own queue.
            q.postEvent(new Runnable()
            {
                public void run()
                {
                    QueryInfo_Cache.this.invokeMPXQueryEventMarshalers(q, dummy);
                }
            });
        }
    }

    /**
     * Adds and deletes change which IDs exist, so the ID list is dirtied rather than any single
     * object.
     */
    private void OnQueryAdded(MPXQueryEvent event)
    {
        // Mark the All IDs collection dirty.
        setIDsModified();
    }

    private void OnQueryChanged(MPXQueryEvent event)
    {
        // Mark the object dirty.
        setObjectDirty(event.getObjectID());
    }

    private void OnQueryDeleted(MPXQueryEvent event)
    {
        // Mark the All IDs collection dirty.
        setIDsModified();
    }

    private MPXEventQueue[] getEventQueues()
    {
        return ((Server_CacheManager)getParent()).getEventQueues();
    }

    private void invokeMPXQueryEventMarshalers(MPXEventQueue q, MPXQueryEvent event)
    {
        // The same lock as add and remove is used here. Marshaler handlers run while it is held,
        // so a handler that registers or removes a marshaler waits only on itself.
        synchronized (m_MPXQueryEventMarshalers)
        {
            for (Enumeration e = m_MPXQueryEventMarshalers.elements(); e.hasMoreElements();)
            {
                MPXQueryEvent_Marshaler em = (MPXQueryEvent_Marshaler)e.nextElement();
                if (em.getEventQueue() == q)
                    em.handleMPXQueryEvent(event);
            }
        }
    }

    public void addMPXQueryEventMarshaler(MPXQueryEvent_Marshaler em)
    {
        synchronized (m_MPXQueryEventMarshalers)
        {
            m_MPXQueryEventMarshalers.addElement(em);
        }
    }

    public void removeMPXQueryEventMarshaler(MPXQueryEvent_Marshaler em)
    {
        synchronized (m_MPXQueryEventMarshalers)
        {
            m_MPXQueryEventMarshalers.removeElement(em);
        }
    }

    protected Cacheable[] fetchAll(Object parent)
    {
        QueryInfo_Data[] ret;
        if (parent instanceof Type)
        {
            Type t = (Type)parent;
            Server server = t.getServer();
            int typeClassID = t.getClassID();

            // Get the first query list.
            CmdQueryGetList cmd = new CmdQueryGetList(server, typeClassID, true);
            cmd.execute();
            QueryInfo_Data[]  pdata = cmd.getResult();

            // Get the second query list.
            cmd = new CmdQueryGetList(server, typeClassID, false);
            cmd.execute();
            QueryInfo_Data[]  udata = cmd.getResult();

            // Merge both lists and return them.
            ret = new QueryInfo_Data[pdata.length + udata.length];
            System.arraycopy(pdata, 0, ret, 0, pdata.length);
            System.arraycopy(udata, 0, ret, pdata.length, udata.length);
        }
        else
        {
            // Only a Type parent is expected; if Assert returns, null is returned.
            Assert.internalError("QueryInfo_Cache.fetchAll(), class="+parent.getClass().getName());
            ret = null;
        }

        return ret;
    }

    protected CacheRef newCacheRef(Object parent, Cacheable cachedObject)
    {
        CacheRef ret = null;
        if (parent instanceof Type)
        {
            Type t = (Type)parent;
            ret = new QueryInfo(t, (QueryInfo_Data)cachedObject);
        }
        else
            Assert.internalError("QueryInfo_Cache.fetchAll(), class="+parent.getClass().getName());
        return ret;
    }

    protected void updateInPlace(Object parent, Vector oldRefs, Cacheable[] newObjs)
    {
        // Once the base update is done, each old QueryInfo drops its local edits, so it shows the
        // refreshed server data and isDirty reports false. Any unsaved changes are lost.
        super.updateInPlace(parent, oldRefs, newObjs);

        //  Set each object's new data to null, assuring that an up-to-date
        //  object is in place.
        for (Enumeration e = oldRefs.elements(); e.hasMoreElements();)
        {
            QueryInfo qi = (QueryInfo)e.nextElement();
            qi.clearNewData();
        }
    }

    //  QueryInfo_Cache constructor.

    QueryInfo_Cache(Server_CacheManager scm, int typeID)
    {
        super(scm, typeID);
    }
}
