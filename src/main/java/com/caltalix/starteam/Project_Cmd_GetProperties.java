/*
 * Fetches the properties of a single project into an existing TypedResource_Data. execute looks up
 * the Project to get its view session ID and sends the request on the server's connection. pop
 * reads the property header, then a value matrix whose rows are routed by ID to the given data
 * object.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.PropertyInfo;

import java.io.IOException;
import java.util.Hashtable;

class Project_Cmd_GetProperties extends CommandMacro
	{
    private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10085 , "PROJ_CMD_GET_PROJECT_PROPERTIES");
	
	private PropertyInfo[] m_header = null;
	private TypedResource_Data m_data = null;
	private Server m_server = null;

	public static void execute(Server server, TypedResource_Data data)
		{
		CommandMacro cmd = new Project_Cmd_GetProperties(server, data);
		// getProject must return a Project for this ID, because its view session ID is used in the
		// request.
		Project proj = server.getProject(data.getID());
		cmd.execute(server.useConnection(), server.getSession().getID(), proj.getViewSessionID(), server.getComponentID(ServerComponentInfo.PROJECT));
		}
		
	protected boolean isRetrySupported()
		{
		return true;
		}
        
    protected void push(Command cmd) throws IOException
    	{
    	}

    protected void pop(Command cmd) throws IOException
    	{
		// The header is read first because it precedes the value matrix in the reply.
		m_header = PropertyInfo.readPropertyList(cmd);
		
		// the single requested project, keyed by its ID
		Hashtable hash = new Hashtable();
		// Only this one ID is in the map, so the marshaler has a single data object to fill from
		// the matrix.
		hash.put(new Integer(m_data.getID()), m_data);

		Type typeProject = m_server.typeForName(m_server.getTypeNames().PROJECT);
		VariantMatrix_Reader.read(cmd, new TypedResource_VariantMatrix_Marshaler(typeProject, hash));
    	}

	protected CommandRoute getCommandRoute()
		{
		return m_route;
		}

 	public Project_Cmd_GetProperties(Server server, TypedResource_Data data)
		{
		m_server = server;
		m_data = data;
		}
	}
