package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;
import java.util.Vector;

/**
 * Encapsulates the server command macro, SRVR_CMD_GET_PROJECT_LIST,
 * which fetches the names and IDs of all projects from the server.
 */
class Server_Cmd_GetProjects extends CommandMacro
{

	/*
	 * Command route used for the public (non-secure) command.
	 */
	private static final CommandRoute m_routePublic = new CommandRoute(
			268435456,
			0,
			1001, "SRVR_CMD_GET_PROJECT_LIST");

	/*
	 * Command route used for the secure command.
	 */
    private static final CommandRoute m_routeSecure = new CommandRoute(
    		1073741824,
    		0,
    		1001, "SRVR_CMD_GET_PROJECT_LIST");
	
	/**
	 * Constructor
	 */
    public Server_Cmd_GetProjects(boolean useSecureCommand, Project_CacheRefCollection projects)
    {
    	m_bUseSecureCommand = useSecureCommand;
    	m_projects = projects;
    }
    
    /**
     * Fetches the list of projects on a server.
     * 
     * @param server Instance of Server class.
     * @param projects Collection where the project references are updated or added.
     */
    public static void execute(Server server, Project_CacheRefCollection projects)
    {
    	// Revision level 66 or higher selects the secure route and sends the session ID. Older
    	// servers get the public route and a null session ID.
    	boolean useSecureCommand = server.getServerCacheManager().getRevisionLevel() >= 66;
    	Server_Cmd_GetProjects cmd = new Server_Cmd_GetProjects(useSecureCommand, projects);
    	cmd.execute(server.useConnection(), useSecureCommand ? server.getSession().getID() : null, 0, 0);
    }
    
    /**
     * Return the project names.
     * @return an array of project names
     */
    public String[] getProjectNames()
    {
    	return m_names;
    }
    
    /**
     * Return the project IDs.
     * @return an array of project ids corresponding to the name array
     */
    public int[] getProjectIDs()
    {
    	return m_ids;
    }

    /**
     * Controls whether or not a failed execute() method on this
     * command is retried.
     * 
     * @return Always true.
     */
    protected boolean isRetrySupported()
    {
    	// Because a retry runs the command again, pop() replaces m_names and m_ids rather than
    	// adding to them.
    	return true;
    }
    
    protected void push(Command command)
    {
    	// Nothing to do here - all arguments are
    	// implied by our private data.
    }
    
    protected void pop(Command command) throws IOException
    {
    	// Names are read before IDs, so the order must match the server reply. The two arrays are
    	// parallel by index.
    	m_names = command.readStringArray();
    	m_ids = command.readIntArray();

    	// The first refs.size() entries are treated as projects already referenced, and the rest
    	// as new. This relies on m_ids having at least refs.size() entries.
    	Vector refs = m_projects.getRefs();

    	// Resolve all of the references to the IDs in a single batch.
        ReferenceFactoryCache.resolveReferencesToIDs(refs, m_ids, null);
        
        // Update those references we already have
        // and then create references for any others.
        for (int i = 0; i < refs.size(); ++i)
        	m_projects.updateProject(m_ids[i], m_names[i]);

        for (int i = refs.size(); i < m_ids.length; ++i)
        	m_projects.addProject(m_ids[i], m_names[i]);
    }
    
    protected CommandRoute getCommandRoute()
    {
    	// The route is fixed by the flag chosen at construction, which also decides whether a
    	// session ID is sent.
    	return m_bUseSecureCommand ? m_routeSecure : m_routePublic;
    }

    private boolean m_bUseSecureCommand;
    private int[] m_ids = null;
    private String[] m_names = null;
    private Project_CacheRefCollection m_projects = null;
}
