/*
 * Holds the list of Project references for one server, backed by the server's shared project
 * cache. Two timestamps record when the ID list and the properties were last loaded, and 0 means
 * never. refreshProjects reloads the list with Server_Cmd_GetProjects when the cache reports a
 * change or events are unavailable. It then zeroes the property timestamp so the properties are
 * checked next. refreshProperties hands a snapshot of the refs to the cache's refresh and records
 * the time only when events are available. populate loads the list once; refresh checks both parts
 * again.
 */
package com.caltalix.starteam;

import java.util.Enumeration;
import java.util.Vector;

class Project_CacheRefCollection
	{
	protected Server m_server = null;
	protected Type m_type = null;
	protected Project_Cache m_cache = null;
	protected Object m_repository = null;

    protected Vector m_refs = new Vector();
    /**
     * Both values are taken from the cache manager's clock; 0 marks the part as not yet loaded.
     */
    protected long m_timestampIDs = 0;
    protected long m_timestampProperties = 0;

	// Populate projects
    protected synchronized void populateProjects()
		{
		// Loads the list only when it has never been loaded, unlike refreshProjects, which checks
		// again each time.
		if(m_timestampIDs == 0)
			refreshDirtyProjects();
		}
	
	// Populate
	public synchronized void populate()
		{
		populateProjects();
		populateProperties();
		}
	
	// RefreshRequired
	public synchronized boolean isRefreshRequired()
		{
		return isRefreshProjectsRequired() || isRefreshPropertiesRequired();
		}
	
	// Refresh
	public synchronized void refresh()
		{
		refreshProjects();
		refreshProperties();
		}

	// ToArray
	public synchronized Project[] toArray()
		{
        Vector refs = getRefs();
        int nCount = refs.size();
        Project[] array = new Project[nCount];
        for(int i = 0; i < nCount; i++)
            array[i] = (Project)refs.elementAt(i);
		return array;
		}
	
	// Clear
	public synchronized void clear()
		{
		m_refs.removeAllElements();
		m_timestampIDs = 0;
		m_timestampProperties = 0;
		}
	
	// Accessors
	public Server getServer()
		{
		return m_server;
		}
	
	public Project_Cache getCache()
		{
		return m_cache;
		}

    public Vector getRefs()
		{
		return m_refs;
		}

	// Projects
    protected boolean isRefreshProjectsRequired()
        {
        // Without events, staleness cannot be detected, so the list is always reloaded.
        if ((m_timestampIDs == 0) || (!m_cache.isMPXAvailable()))
			return true;
        
        // does the cache *know* things have changed
        if (m_cache.isRefreshIDsRequired(m_timestampIDs))
			return true;
        
        return false;
        }

    protected void refreshProjects()
        {
        // get what current
        if(isRefreshProjectsRequired())
            refreshDirtyProjects();
        }
	
    // refresh only when dirty
    private void refreshDirtyProjects()
        {
        Server_Cmd_GetProjects.execute(m_server, this);
        // The timestamp is taken after the command completes.
        m_timestampIDs = m_server.getServerCacheManager().getTimestamp();
        // Zeroing this makes the next property check consult the cache instead of trusting the old
        // time.
        m_timestampProperties = 0;
        }
	
    protected void updateProject(int nID, String newValue)
        {
        TypedResource_Data data = (TypedResource_Data)m_cache.getCached(nID);
        if(data != null)
            {
            // Uncached IDs are ignored. A changed name is written into a copy that is passed to
            // set, so the cache entry is replaced rather than edited in place.
            int propIndex = data.indexForName(m_type.getServer().getPropertyNames().PROJECT_NAME);
            Object curValue = data.get(propIndex);
            if(!curValue.equals(newValue))
                {
                data = (TypedResource_Data)data.copy();
                data.put(propIndex, newValue);
                m_cache.set(data);
                }
            }
        }

    protected void addProject(int nID, String name)
        {
        Project Project = newProject(nID, name);
        m_refs.addElement(Project);
		// An existing cache entry is kept; the new ref's data only seeds the cache when no entry
		// exists.
		if(m_cache.getCached(nID) == null)
			{
			TypedResource_Data data = Project.getData();
			m_cache.set(data);
			}
        }
	
    protected void addProject(Project proj)
        {
        m_refs.addElement(proj);
		if(m_cache.getCached(proj.getID()) == null)
			{
			TypedResource_Data data = proj.getData();
			m_cache.set(data);
			}
        }

    protected Project newProject(int nID, String name)
        {
        return new Project(m_server, name, nID);
        }
        
    // Properties
    protected void populateProperties()
		{
		refreshProperties();
		}
    protected boolean isRefreshPropertiesRequired()
        {
        synchronized(m_cache)
            {
			// no property cache without MPX
            if(!m_cache.isMPXAvailable())
                return true;
            
            // if we haven't been built yet, we're dirty
            long timestamp = m_cache.getLastModified();
            // The check is strictly greater. Example: properties stamped at 10 with the cache last
            // modified at 9 skip the refresh, but a cache modified at 10 sends the check to the
            // cache.
            if(m_timestampProperties > timestamp)
                return false;

            // now check with the cache
			return m_cache.isRefreshRequired(getRefs());
            }
		}
		
    protected void refreshProperties()
        {
        // Locks the cache so the check, the snapshot and refresh all run under the same monitor
        // that the cache's own synchronized refresh uses.
        synchronized(m_cache)
            {
			boolean bMPXAvailable = m_cache.isMPXAvailable();
            
			Vector refs = new Vector();
			// Without events, every ref is refreshed on each call and no timestamp is recorded.
			if(!bMPXAvailable)
				{
				copyInto(getRefs(), refs);
				
				// refresh the properties in that cache
				m_cache.refresh(m_server, refs);
				
				return;
				}
				
            // if we haven't been built yet, we're dirty
            long timestamp = m_cache.getLastModified();
            if(m_timestampProperties > timestamp)
                return;

			// The refs are copied so the cache works on a snapshot of the list.
			copyInto(getRefs(), refs);
			
			// refresh the properties in that cache
			m_cache.refresh(m_server, refs);

			// the cache, by definition, is now valid
			if(bMPXAvailable)
				m_timestampProperties = m_server.getServerCacheManager().getTimestamp();
            }
        }
        
 	static void copyInto(Vector src, Vector dest)
		{
		Enumeration e = src.elements();
		while(e.hasMoreElements())
			dest.addElement(e.nextElement());
		}
    
	/**
	 * Reduces each ref's cache entry to an ID-only placeholder, then empties the list and zeroes
	 * both timestamps, so the next populate reloads everything.
	 */
	public synchronized void discard()
		{
		// Discard the shareds
		Project_Cache pc = getCache();
		Enumeration e = getRefs().elements();
		while(e.hasMoreElements())
			{
			Project tr = (Project)e.nextElement();
			pc.discard(tr.getCachedObject().getID());
			}
		
		// clear the refs
		clear();
		}

	// Ctor
	public Project_CacheRefCollection(Server server)
		{
		m_server = server;
		m_type = m_server.typeForName(server.getTypeNames().PROJECT);
		// The same per-server project cache that ProjectEvent_Marshaler listens to.
		m_cache = m_server.getServerCacheManager().getProjectCache(m_server);		
		}
	}
