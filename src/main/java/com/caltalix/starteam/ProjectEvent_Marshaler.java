/*
 * Relays project events from the shared project cache to registered ProjectListener objects, each
 * optionally limited to one project ID. When the listener count goes from zero to one, this
 * marshaler attaches to the cache as an event marshaler, starts its event queue and loads the
 * project list. When the count drops back to zero, it stops the queue and detaches. The cache
 * calls handleMPXProjectEvent for events on this marshaler's queue; it refreshes the project list,
 * finds the project, wraps the event data in a new Project and calls the listener method that
 * matches the event verb. Listener changes and event handling are synchronized on the marshaler.
 */
package com.caltalix.starteam;

import java.util.Enumeration;
import java.util.Vector;

class ProjectEvent_Marshaler extends MPXEventMarshalerImpl implements MPXProjectEvent_Marshaler, TypeListener
	{
    /**
     * Pairs a listener with a project ID filter, where -1 means every project.
     */
    private class MyListener
		{
        public ProjectListener m_listener = null;
        public int m_ID = -1;

        public boolean isListener(int nID)
			{
            // Example: a listener registered with a null project has ID -1 and matches project 42;
            // a listener registered for project 7 matches only ID 7.
            return (m_ID == -1 || m_ID == nID);
			}
        
        MyListener(ProjectListener listener, Project pProject)
			{
            m_listener = listener;
            if(pProject != null)
				m_ID = pProject.getID();
			}
		}
        
    private Server                              m_server = null;
	private Project_CacheRefCollection          m_projects = null;
    private TypeEvent_Marshaler                 m_types = null;
    private MPXProjectEvent_Source              m_source = null;
    private Vector                              m_listeners = new Vector();
    
    // listeners
    public synchronized void addListener(ProjectListener listener, Project pProject)
		{
        m_listeners.addElement(new MyListener(listener, pProject));
        // Setup runs only when the count goes from zero to one, so later registrations reuse the
        // running queue and the existing cache attachment.
        if(m_listeners.size() == 1)
			{
            m_source.addMPXProjectEventMarshaler(this);
            getEventQueue().start();
            m_projects.refreshProjects();
			}
		}
    public synchronized void removeListener(ProjectListener listener, Project pProject)
        {
        if(m_listeners.size() == 0)
            return;
        int nMyID = -1;
        if(pProject != null)
            nMyID = pProject.getID();
        Enumeration e = m_listeners.elements();
        while(e.hasMoreElements())
          {
          MyListener ml = (MyListener)e.nextElement();
          // A match needs the same listener instance and the same filter ID as at registration.
          // Only the first match is removed, so a pair that was added twice needs two calls.
          if(ml.m_listener == listener && ml.m_ID == nMyID)
            {
            m_listeners.removeElement(ml);
            break;
            }
          }
        if(m_listeners.size() == 0)
            {
            getEventQueue().stop();
            m_source.removeMPXProjectEventMarshaler(this);
            }
        }

    // TypeListener
    public void typeChanged(TypeEvent e)
		{
        }

    public synchronized void handleMPXProjectEvent(MPXObjectEvent event, TypedResource_Data data)
		{
		// nothing to do without a connection or listeners
		if(!m_server.isConnected() || m_listeners.size() == 0)
			return;

		// check filter
		int ObjectID = event.getObjectID();
		// This pre-scan avoids a server round trip for the project list when no listener wants
		// this ID.
		boolean bFound = false;
		Enumeration e = m_listeners.elements();
		while(e.hasMoreElements())
			{
            MyListener ml = (MyListener)e.nextElement();
			if(ml.isListener(ObjectID))
				{
				bFound = true;
				break;
				}
			}
		if(!bFound)
			return;
		
        ProjectEvent projectEvent = null;
		String EventVerb = event.getEventVerb();
		Project project = null;
		// For Delete, the project is looked up before the refresh, because the refresh can drop
		// it. If it is gone afterwards, the earlier instance is used.
		if(EventVerb.equals("Delete"))
			{
			Project projectDeleted = findProject(m_projects, ObjectID);
			m_projects.refreshProjects();
			project = findProject(m_projects, ObjectID);
			if(project == null)
				project = projectDeleted;
			}
		else
			{
			m_projects.refreshProjects();
			project = findProject(m_projects, ObjectID);
			}
        // If the project is unknown both before and after the refresh, no listener is called.
        if(project != null)
			{
            // Listeners get a Project built from the event's data rather than the cached instance.
            // For Delete it is marked deleted first.
            Project eventProject = new Project(m_server, data);
            if(EventVerb.equals("Delete"))
                eventProject.markDeleted();
            projectEvent = new ProjectEvent(eventProject);

			// fire the event
			e = m_listeners.elements();
			while(e.hasMoreElements())
				{
                MyListener ml = (MyListener)e.nextElement();
				if(ml.isListener(ObjectID))
					{
                    ProjectListener listener = ml.m_listener;
					// Failures from a listener go to onUncaughtEventHandlerException, so the
					// remaining listeners are still notified.
					try {
						try {
							// Verbs other than New, Modify and Delete pass the filter, but no
							// listener method is called for them.
							if(EventVerb.equals("New"))
								listener.projectAdded(projectEvent);
							else if(EventVerb.equals("Modify"))
								listener.projectChanged(projectEvent);
							else if(EventVerb.equals("Delete"))
								listener.projectDeleted(projectEvent);
							}
						catch(Throwable t)
							{
							onUncaughtEventHandlerException( t);
							}
						} 
					catch(Exception e1)
						{
						onUncaughtEventHandlerException(e1);
						}
					}
				}
			}
		}
        
    /**
     * Linear scan of the collection's refs by ID; returns null when no ref matches.
     */
    private Project findProject(Project_CacheRefCollection refcol, int nID)
        {
        Enumeration e = refcol.getRefs().elements();
        while(e.hasMoreElements())
          {
          Project p = (Project)e.nextElement();
          if(p.getID() == nID)
            return p;
          }
        return null;
        }
        
    public ProjectEvent_Marshaler(Server server)
        {
        super(server);
		m_server = server;
		// The event source and the project collection both come from this server's project cache,
		// so refreshes and events act on the same cached data.
		m_source = m_server.getServerCacheManager().getProjectCache(m_server);
		m_projects = new Project_CacheRefCollection(m_server);
		
		m_types = m_server.getTypeEventMarshaler();
        }
          
	}
