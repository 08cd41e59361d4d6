/*
 * Receives folder hierarchy events from the view's folder cache manager and passes them on as
 * FolderTreeEvents to registered listeners, each filtered by its scope. Adding the first listener
 * registers with the source, starts the event queue and builds the folder map; removing the last
 * one stops the queue and unregisters. Each incoming event refreshes the cached tree (except for
 * delete-view events), looks the folder up by ID and notifies the matching listeners. Deleting the
 * view drops every listener through removeAll, and the synchronized methods share m_listeners.
 */
package com.caltalix.starteam;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class FolderTreeEvent_Marshaler extends MPXEventMarshalerImpl // package
    implements MPXFolderHierarchyEvent_Marshaler
{
    private View m_view = null;
    private MPXFolderHierarchyEvent_Source m_source = null;

    /**
     * Pairs a listener with an optional scope; a null scope accepts every event.
     */
    private class MyListener
    {
        public FolderTreeListener m_listener = null;
        public FolderEventScope m_scope = null;

        public boolean isListener(FolderTreeEvent fte)
        {
            return (m_scope==null) || m_scope.isMyEvent(fte.getFolder());
        }

        MyListener(FolderTreeListener listener,
                   FolderEventScope scope)
        {
            m_listener = listener;
            m_scope = scope;
        }
    }

    private Vector m_listeners = new Vector();

    synchronized public void addListener(FolderTreeListener l, FolderEventScope scope)
    {
        m_listeners.addElement(new MyListener(l, scope));

        // A size of 1 after adding means this is the first listener, so source registration, queue
        // start and the initial folder map are set up once; later additions skip this.
        if (m_listeners.size() == 1)
        {
            m_source.addMPXFolderHierarchyEventMarshaler(this);
            getEventQueue().start();
            refreshFolders();
        }
    }

    synchronized public void removeListener(FolderTreeListener l, FolderEventScope scope)
    {
        if (m_listeners.size() == 0)
            return;

        for (Enumeration enumeration = m_listeners.elements(); enumeration.hasMoreElements();)
        {
            MyListener ml = (MyListener) enumeration.nextElement();

            // Matches the same listener object by identity, and scopes that are either both null
            // or equal by isEqualTo. Only the first match is removed, so a listener added twice
            // with a null scope needs two removals.
            if ((ml.m_listener == l)
                && ((scope==null) == (ml.m_scope==null))
                && ((scope==null) || scope.isEqualTo(ml.m_scope)))
            {
                m_listeners.removeElement(ml);
                break;
            }
        }

        if (m_listeners.size() == 0) {
            getEventQueue().stop();
            m_source.removeMPXFolderHierarchyEventMarshaler(this);
        }
    }

    /**
     * Run when the view is deleted; clears all listeners at once and unregisters a single time.
     */
    synchronized private void removeAll()
    {
        if (m_listeners.size() == 0)
            return;

        m_listeners.setSize(0);
        getEventQueue().stop();
        m_source.removeMPXFolderHierarchyEventMarshaler(this);
    }

    synchronized public void handleMPXFolderHierarchyEvent(MPXFolderHierarchyEvent event)
    {
        // Events are dropped while the server is disconnected or no listener is registered.
        if (!m_view.getServer().isConnected() || (m_listeners.size()<=0))
            return;

        // If refreshFolders throws ServerException, it is ignored and dispatch goes on with
        // whatever the folder map then holds.
        if (!event.isDeleteViewEvent())
        {
            try
            {
                refreshFolders();
            }
            catch (com.caltalix.starteam.ServerException e)
            {
            }
        }

        // Folder IDs that are not in the map produce no event.
        Folder folder = findFolder(event.getFolderID());

        if (folder == null)
            return;

        FolderTreeEvent fte = new FolderTreeEvent(folder);
        
        // Each listener's exception goes to onUncaughtEventHandlerException inside the loop, so
        // the remaining listeners are still notified.
        for (Enumeration enumeration = m_listeners.elements(); enumeration.hasMoreElements();)
        {
            MyListener ml = (MyListener) enumeration.nextElement();

            if (!ml.isListener(fte))
                continue;
            
            FolderTreeListener l = ml.m_listener;

            try
            {
                // Extended listeners are told about root folder creation and deletion separately.
                if (l instanceof FolderTreeListenerEx)
                {
                    if (event.isCreateViewEvent())
                    {
                        ((FolderTreeListenerEx) l).rootFolderCreated(fte);
                        continue;
                    }

                    if (event.isDeleteViewEvent())
                    {
                        ((FolderTreeListenerEx) l).rootFolderDeleted(fte);
                        continue;
                    }

                    l.folderTreeChanged(fte);
                    continue;
                }

                // Plain listeners get folderTreeChanged for every event kind, including
                // create-view and delete-view.
                l.folderTreeChanged(fte);
            }
            catch (Throwable e)
            {
                onUncaughtEventHandlerException(e);
            }
        }
    }

    interface FolderTreeListenerEx extends FolderTreeListener
    {
        public void rootFolderCreated(FolderTreeEvent event);
        public void rootFolderDeleted(FolderTreeEvent event);
    }


    /**
     * Flattens the current tree, if there is one, and hands it to the folder cache. Element 0 of
     * the refreshed vector is then taken as the new root, so refreshItems must leave at least one
     * folder there. The ID map is rebuilt from that root.
     */
    void refreshFolders()
    {
        Folder_Cache folderCache = m_view.getFolderCache();

        Vector v = new Vector();

        if (m_root != null)
            Folder.flattenFolderTree(m_root, v, -1);

        folderCache.refreshItems(m_view, v);

        m_root = (Folder) v.elementAt(0);

        m_folders.clear();

        rehashFolders(m_root);
    }


    /**
     * Recursively maps each reachable folder's item ID to that folder, starting from root.
     */
    private void rehashFolders(Folder root)
    {
        Integer key = new Integer(root.getItemID());

        m_folders.put(key, root);

        Folder folders[] = root.getSubFolders();

        for (int result=0; result< folders.length; result++)
           rehashFolders(folders[result]);

    }

    Folder getRootFolder()
    {
        return m_root;
    }

    Folder findFolder(int folderID)
    {
        return (Folder) m_folders.get(new Integer(folderID));
    }

    /**
     * Filled only by refreshFolders; findFolder returns null for any ID not seen in the last
     * refresh.
     */
    private Folder m_root = null;
    private Hashtable m_folders = new Hashtable();

    public FolderTreeEvent_Marshaler(View view)
    {
        super(view.getServer());

        m_view = view;
        m_source = m_view.getViewConfigCacheManager().getFolderCacheManager();

        // Ties listener cleanup to the view's lifetime.
        m_view.addViewListener(new ViewAdapter()
            {
                public void viewDeleted(ViewEvent event)
                {
                    removeAll();
                }
            }
            );
    }
}
