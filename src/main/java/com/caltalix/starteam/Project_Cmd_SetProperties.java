package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;
import java.util.Vector;

/**
 * Sends the project's property values to the server. The reply carries no data.
 */
class Project_Cmd_SetProperties extends CmdMacroProjectSpecificCommand
{
	private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10086, "PROJ_CMD_SET_PROJECT_PROPERTIES"); //$NON-NLS-1$
    private Project m_project = null;
    
    //=== PUBLIC STAIC METHODS FOR EXECUTING THIS COMMAND
    
    public static void execute(Server server, Project project, View view)
    {
		Project_Cmd_SetProperties cmd = new Project_Cmd_SetProperties(server, project, view);		
		cmd.execute();
    }
    
    //=== ROUTE PROPERTIES
    
	protected CommandRoute getCommandRoute()
	{
	    return m_route;	    
	}
	
	protected boolean isRetrySupported()
	{
	    return true;
	}
	    
	//=== PROTECTED AND PRIVATE METHODS USED DURING RPC
    
	protected void push(Command command) throws IOException
	{
		// Fetch the type of the project
		Type prjType = m_project.getType();
	    Property[] projTypeProps = prjType.getProperties();
	    Vector<Property> tmpProps = new Vector<Property>();
	    
	    // If property has a value in the Project, include it in our array
	    for (int i = 0; i < projTypeProps.length; i++)
		{
    		// Only properties that have a value on the project are sent. Unset ones are left out
    		// rather than written empty.
    		if (m_project.hasValue(projTypeProps[i].getName()))
			{
				tmpProps.addElement(projTypeProps[i]);
			}
		}

	    // The marshaler takes an array, so the collected properties are copied into one of exact
	    // size.
	    Property[] propsToPush = new Property[tmpProps.size()];
	    tmpProps.copyInto(propsToPush); 
	    TypedResource_Marshaler marshaler = new TypedResource_Marshaler();

	    // Push the object
	    marshaler.writeItem(command, m_project, propsToPush);
	}

	/**
	 * Nothing to read, since the command returns no values.
	 */
	protected void pop(Command command) throws IOException
    {
    }

	public Project_Cmd_SetProperties(Server server, Project target, View view)
	{
		super(server, view);
		m_project = target;
	}
}
