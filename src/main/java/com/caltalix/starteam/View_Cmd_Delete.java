package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * This is a macro for the PROJ_CMD_DELETE_VIEW command which deletes an
 * existing view from a project.
 */
class View_Cmd_Delete extends CmdMacroProjectSpecificCommand
{
// Static methods and members

	public static void execute(Server server, View view)
	{
		(new View_Cmd_Delete(server, view)).execute();
	}

// Member Variables

// Operations

	/**
	 * Retry follows the rules for edit commands.
	 */
    protected boolean isRetrySupported()
	{
    	return isRetrySupportedForEditCommand();
	}

	/**
	 * The request body is empty; the view is handed only to the superclass constructor.
	 */
	protected void push(Command cmd)
		throws java.io.IOException
	{
	}

	/**
	 * Nothing is read from the reply.
	 */
	protected void pop(Command cmd)
		throws IOException
	{
	}

    protected CommandRoute getCommandRoute()
    {
    	return m_route;
   	}

	private static final CommandRoute
		m_route = new CommandRoute(Integer.MIN_VALUE,
			0,
			10095,
			"PROJ_CMD_DELETE_VIEW");

// Constructors
	/**
	 * Instantiates a <code>View_Cmd_Delete</code> macro object
	 * for the system-dependent StarTeam PROJ_CMD_DELETE_VIEW command
	 * on the server.
	 *
	 * @param server         The server the view lives on.
	 * @param view           The view to delete.
	 */
	public View_Cmd_Delete(Server server, View view)
	{
		super(server, view);
	}
}
