package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Vector;

/**
 * A server route command that returns a list of View property values in one
 * round trip for a specified project.
 */

class Project_Cmd_GetViews extends CommandMacro
{
	private static final String DELIMITER = "/"; //$NON-NLS-1$
	
    private static final CommandRoute m_routePublic = new CommandRoute(268435456, 0, 1002, "SRVR_CMD_GET_PROJECT_VIEWS"); //$NON-NLS-1$
    private static final CommandRoute m_routeSecure = new CommandRoute(1073741824, 0, 1002, "SRVR_CMD_GET_PROJECT_VIEWS"); //$NON-NLS-1$

    private boolean m_bUseSecureCommand;
    
    private Project m_project = null;
    private View_CacheRefCollection m_views = null;
    private boolean m_bUpdateCache = false;
    
    private int m_ids[] = null;
    private String m_names[] = null;
    private String m_descriptions[] = null;
    private int m_childCounts[] = null;
    private String m_fullnames[];
    
    private int m_index;

    //=== PUBLIC STAIC METHODS FOR EXECUTING THIS COMMAND
    
    public static void execute(Server server, Project project, View_CacheRefCollection views, boolean bUpdateCache)
    {
		// Servers at revision level 66 or later get the secure route, and only those are sent the
		// session ID.
		boolean bUseSecureCommand = server.getRevisionLevel() >= 66;
    	
		Project_Cmd_GetViews cmd = new Project_Cmd_GetViews(project, bUseSecureCommand, views, bUpdateCache);
		
		cmd.execute(server.useConnection(), bUseSecureCommand ? server.getSession().getID() : null, 0, 0);
    }

    //=== PUBLIC METHODS CALLED AFTER EXECUTE() RETURNS
    
    public int[] getIDs()
    {
    	return m_ids;
    }

    public String[] getNames()
    {
    	return m_names;
    }

    public String[] getDescriptions()
    {
    	return m_descriptions;
    }

    public int[] getChildCounts()
    {
    	return m_childCounts;
    }

    public String[] getFullNames()
    {
    	return m_fullnames;
    }
    
    //=== ROUTE PROPERTIES
    
	protected CommandRoute getCommandRoute()
	{
	    return m_bUseSecureCommand ? m_routeSecure : m_routePublic;	    
	}
	
	protected boolean isRetrySupported()
	{
	    return true;
	}
	    
	//=== PROTECTED AND PRIVATE METHODS USED DURING RPC
	
	protected void push(Command command) throws IOException
	{
	    // The project key must match the chosen route: the secure route takes the project ID, the
	    // public route the project name.
	    if (m_bUseSecureCommand)	    
	        command.writeInt(m_project.getID());
	    else
	        command.writeString(m_project.getName());
	}

	protected void pop(Command command) throws IOException
	{
	    // Reads must follow the reply's order: IDs, names, descriptions, then child counts, with
	    // entries in depth-first order.
	    m_ids = command.readIntArray();
	    m_names = command.readStringArray();
	    m_descriptions = command.readStringArray();
	    m_childCounts = command.readIntArray();

	    // Index 0 is the root view, so an empty reply cannot be walked.
	    if (m_names.length <= 0)
	    	Assert.internalError("Project_Cmd_GetViews.pop(), m_names.length=" + m_names.length); //$NON-NLS-1$

	    // Full names join ancestor names with "/". For names [A, B, C] and counts [1, 1, 0], the
	    // result is A, A/B, A/B/C. With counts [2, 0, 0] it is A, A/B, A/C.
	    m_fullnames = new String[m_names.length]; 	    
	    m_fullnames[0] = m_names[0];
	    // m_index is the shared cursor for the recursion and starts after the root.
	    m_index = 1;
	    buildFullNames(m_fullnames[0], m_childCounts[0]);

	    Vector refs = m_views.getRefs();
	    
	    // Update the items already in the cache
	    if (m_bUpdateCache)
	    {
	    	// Resolve all of the VIEW references that we already know about
    		ReferenceFactoryCache.resolveReferencesToIDs(refs, m_ids, null);

    		// Now update properties of these VIEW objects
    		for (int i = 0; i < refs.size(); i++)
    		{
    			// This assumes the first refs.size() reply entries line up with the refs already
    			// in the collection.
    			m_views.updateView(m_ids[i], m_names[i], m_descriptions[i]);
    		}
	    }
	    
		// Add the items just returned to the specified cache
		for (int i = refs.size(); i < m_ids.length; i++)
		{
			// Only entries past the existing refs are added. Without bUpdateCache, the first
			// refs.size() entries are neither updated nor added.
			m_views.addView(m_ids[i], m_names[i], m_descriptions[i], m_fullnames[i], m_bUpdateCache);
		}

		// Build the view hierarchy
		if (m_bUpdateCache)
		{
			// This relies on toArray() returning views in the same depth-first order as
			// m_childCounts.
			buildViewHierarchy(0, m_views.toArray(), m_childCounts);
		}
	}
	
	/**
	 * Handles childCount entries starting at m_index, each followed by its whole subtree, and
	 * leaves m_index after the last one.
	 */
	private void buildFullNames(String parentName, int childCount)
	{
		for (int i = 0; i < childCount; i++)
		{
		    m_fullnames[m_index] = parentName + DELIMITER + m_names[m_index];			
			String curParent = m_fullnames[m_index];
			int curCount = m_childCounts[m_index];
			m_index++;
			buildFullNames(curParent, curCount);
		}	
	}
	
	// Views are laid out depth-first; returns the index following this subtree
	private int buildViewHierarchy(int index, View[] views, int[] childCounts)
	{
		View parentView = views[index];
		// With counts [2, 0, 0] and index 0, views 1 and 2 become children of view 0, and the call
		// returns 3.
		int childCount = childCounts[index];

		View[] derivedViews = new View[childCount];
		int count = index + 1;
		
		for (int i = 0; i < childCount; i++)
		{
		    View derived_view = views[count];
		    derived_view.setParentView(parentView);
		    derivedViews[i] = derived_view;
	            
		    // The next sibling begins right after this child's subtree.
		    count = buildViewHierarchy(count, views, childCounts);
		}
		
		parentView.setDerivedViews(derivedViews);		
		return count;
	}

	public Project_Cmd_GetViews(Project project, boolean bUseSecureCommand, View_CacheRefCollection views, boolean bUpdateCache)
	{
	    this.m_project = project;
	    this.m_bUseSecureCommand = bUseSecureCommand;
	    this.m_views = views;
	    this.m_bUpdateCache = bUpdateCache;
	}

}
