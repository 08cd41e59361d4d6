/*
 * Delivers view add, change and delete notifications for one project to ViewListeners. Each
 * listener is wrapped in a MyListener that watches either one view or, when registered with a null
 * view, every view. The first registration subscribes this marshaler to the server's view cache
 * and starts its event queue. Removing the last listener stops the queue and unsubscribes, and
 * deleting the project removes all listeners. handleMPXViewEvent checks the connection, project ID
 * and listener interest, confirms the view in the refreshed collection, builds a View from the
 * event data, and calls the matching listener method.
 */
package com.caltalix.starteam;

import java.util.Enumeration;
import java.util.Vector;

class ViewEvent_Marshaler
    extends MPXEventMarshalerImpl
    implements MPXViewEvent_Marshaler, TypeListener
{
    //------------------------------------------------------------
    // Fields
    //------------------------------------------------------------

    private Project                  m_project   = null;
    /**
     * The view cache of the project's server; this marshaler registers with it only while it has
     * listeners.
     */
    private MPXViewEvent_Source      m_source    = null;
    /**
     * The project's view collection, refreshed before lookups so that findView sees current views.
     */
    private View_CacheRefCollection  m_views     = null;
    private TypeEvent_Marshaler      m_types     = null;
    /**
     * MyListener entries, changed only inside methods synchronized on this object.
     */
    private Vector                   m_listeners = new Vector();
    /**
     * Property name whose Integer value in a view event is the owning project's ID.
     */
    private String                   m_PROJECTID = null;

    //------------------------------------------------------------
    // Inner class MyListener
    //------------------------------------------------------------

    private class MyListener
    {
        /**
         * The registered callback, compared by reference when removing.
         */
        public ViewListener m_listener = null;
        /**
         * -1 means the listener watches all views; otherwise it holds the ID of the one watched
         * view.
         */
        public int m_ID = -1;

        public boolean isListener(int ID)
        {
            // For example, an entry with m_ID -1 matches an event for view 57, while an entry with
            // m_ID 57 matches only view 57.
            return (m_ID == -1 || (m_ID == ID));
        }

        MyListener(ViewListener listener, View view)
        {
            m_listener = listener;
            if (view != null)
                m_ID = view.getID();
        }
    }

    //------------------------------------------------------------
    // Methods
    //------------------------------------------------------------

    public synchronized void addListener(ViewListener listener, View view)
    {
        // Duplicates are kept, so the same listener and view added twice get two entries and two
        // calls per event.
        m_listeners.addElement(new MyListener(listener, view));

        // Subscribing, starting the queue and refreshing happen only on the change from zero
        // listeners to one.
        if (m_listeners.size() == 1)
        {
            m_source.addMPXViewEventMarshaler(this);
            getEventQueue().start();
            m_views.refreshViews();
        }
    }

    public synchronized void removeListener(ViewListener listener, View view)
    {
        if (m_listeners.size() == 0)
            return;

        // Uses the same -1 rule as MyListener, and only the first entry whose listener and ID both
        // match is removed.
        int ID = (view != null) ? view.getID() : -1;

        for (Enumeration e = m_listeners.elements();
             e.hasMoreElements();)
        {
            MyListener item = (MyListener)e.nextElement();

            if (item.m_listener == listener && item.m_ID == ID)
            {
                m_listeners.removeElement(item);
                break;
            }
        }

        // Stops the queue before unsubscribing, and does so only when the last entry is gone.
        if (m_listeners.size() == 0)
        {
            getEventQueue().stop();
            m_source.removeMPXViewEventMarshaler(this);
        }
    }

    private synchronized void removeAll()
    {
        if (m_listeners.size() == 0)
            return;
        // Clears every entry at once, then stops and unsubscribes the same way removeListener does
        // for the last entry.
        m_listeners.setSize(0);
        getEventQueue().stop();
        m_source.removeMPXViewEventMarshaler(this);
    }

    //------------------------------------------------------------
    // typeChanged
    //------------------------------------------------------------

    public void typeChanged(TypeEvent event)
    {
    }

    //------------------------------------------------------------
    // MPXViewEvent marshaling
    //------------------------------------------------------------

    public synchronized void handleMPXViewEvent(MPXObjectEvent MPXEvent,
        TypedResource_Data view)
    {
        // Events are dropped while the server is disconnected or when nobody is listening.
        if (!m_project.getServer().isConnected() ||
           m_listeners.size() <= 0)
        {
            return;
        }

        //--get the view's project reference

        int projectID = -1;
        Object MPXValue = MPXEvent.getValue(m_PROJECTID);

        // A missing or non-Integer value leaves projectID at -1, and the next check compares it
        // with this project's ID.
        if (MPXValue != null && MPXValue instanceof Integer)
            projectID = ((Integer)MPXValue).intValue();

        if (projectID != m_project.getID())
            return;

        //--get view ID

        int ID = MPXEvent.getObjectID();

        //--is there a listener for this view?

        boolean bListener = false;

        // Stops at the first interested entry; without one, the refresh and the View construction
        // below are skipped.
        for (Enumeration e = m_listeners.elements();
             e.hasMoreElements();)
        {
            MyListener item = (MyListener)e.nextElement();
            if (item.isListener(ID))
            {
                bListener = true;
                break;
            }
        }

        if (!bListener)
            return;

        //--Update Views Directly
        //--simulate a view refresh and check if our
        //	view is in the new list;
        //  if so, we have a good view

        String verb = MPXEvent.getEventVerb();

        // A Delete event does not refresh, so the deleted view is found only if an earlier refresh
        // left it in the collection.
        if (!verb.equals("Delete"))
            m_views.refreshViews();

        //--find it

        View tmpView = findView(m_views, ID);

        // A view missing from the collection is not reported to any listener.
        if (tmpView == null)
            return;

        //--mark deleted?

        View newView = new View(m_project.getServer(), m_project, view);

        // The View is built from the event's data, and for a Delete it is flagged before listeners
        // see it.
        if (verb.equals("Delete"))
            newView.markDeleted();

        ViewEvent event = new ViewEvent(newView);

        //--notify listeners

        for (Enumeration e = m_listeners.elements();
             e.hasMoreElements();)
        {
            MyListener item = (MyListener)e.nextElement();

            // Every interested entry gets the same ViewEvent; a listener registered twice is
            // called twice.
            if (item.isListener(ID))
            {
                ViewListener listener = item.m_listener;

                try
                {
                    // The inner catch sends any Throwable from the handler to
                    // onUncaughtEventHandlerException, and the outer catch handles an Exception
                    // raised by that call.
                    try
                    {
                        if (verb.equals("New"))
                            listener.viewAdded(event);
                        else if (verb.equals("Modify"))
                            listener.viewChanged(event);
                        else if (verb.equals("Delete"))
                            listener.viewDeleted(event);
                    }
                    catch (Throwable cause)
                    {
                        onUncaughtEventHandlerException(cause);
                    }
                }
                catch (Exception cause)
                {
                    onUncaughtEventHandlerException(cause);
                }
            }
        }
    }

    /**
     * Walks the collection linearly and returns the first View with a matching ID, or null.
     */
    private View findView(View_CacheRefCollection cache, int ID)
    {
        //--try and find view by ID in cache

        for (Enumeration e = cache.getRefs().elements();
             e.hasMoreElements();)
        {
            View view = (View)e.nextElement();
            if (view.getID() == ID)
                return view;
        }

        return null;
    }

    //------------------------------------------------------------
    // Constructor
    //------------------------------------------------------------

    /**
     *	Constructs an instance of this class.
     *	@param project		the project
     */
    public ViewEvent_Marshaler(Project project)
    {
        super(project.getServer());

        //--init params

        m_project = project;
        m_source = project.getServer().getServerCacheManager().getViewCache(project.getServer());
        m_views = new View_CacheRefCollection(m_project);
        m_types = m_project.getServer().getTypeEventMarshaler();
        // The project-ID property name is read once here and used in every event check.
        m_PROJECTID = m_project.getServer().getPropertyNames().VIEW_PROJECT_ID;

        //--add project listener

        ProjectAdapter projAdapter = new ProjectAdapter()
        {
            public void projectDeleted(ProjectEvent e)
            {
                removeAll();
            }
        };

        // Registering this adapter makes project deletion call removeAll, which drops every
        // listener and unsubscribes.
        m_project.addProjectListener(projAdapter);
    }
}
