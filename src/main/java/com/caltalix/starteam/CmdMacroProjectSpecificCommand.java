package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.comm.Connection;
import com.caltalix.util.GUID;

import java.io.IOException;

/**
 * Base class for commands that are always connected with a particular
 * Project.
 * Note that the Server's ID is excluded from this.
 *
 */
abstract class CmdMacroProjectSpecificCommand extends CommandMacro
{
	//---------------------------------------------------------
	// Constructor
	//---------------------------------------------------------

	/**
	 * Creates the command.
	 */
	public CmdMacroProjectSpecificCommand(Server s, View view)
	{
		m_connection = s.useConnection();
		m_sessionID = s.getSession().getID();
		// A view is required, because the view session is looked up with no null fallback.
		m_viewSessionID = s.getViewSession( view ).getID();
		// The project component ID is looked up once, so every subclass is routed to the project
		// component.
		m_projectComponentID = s.getComponentID( ServerComponentInfo.PROJECT );
	}

	//---------------------------------------------------------
	// Runs the command macro
	//---------------------------------------------------------

	/**
	 * Run the macro with established parameters.
	 */
	public void execute()
	{
		// The command goes to the view session and project component captured at construction.
		execute(m_connection, m_sessionID, m_viewSessionID, m_projectComponentID);
	}


	///////////////////////////////////////////////////////////////////////////
	// Unimplemented - no command - implement in subclasses.

	/**
	 * Pushes the data of this command onto the command stream.
	 *
	 * @param command The command stream.
	 */
	protected abstract void push(Command command) throws IOException;

	/**
	 * Pulls the data of this command from the command stream.
	 *
	 * @param command The command stream.
	 */
	protected abstract void pop(Command command) throws IOException;

	/**
	 * Specifies the command route for this command.
	 *
	 * @return The route for this command.
	 */
	protected abstract CommandRoute getCommandRoute();


	//---------------------------------------------------------
	// Privates
	//---------------------------------------------------------
	private Connection m_connection = null;
	private GUID m_sessionID = null;
	private int m_viewSessionID = -1;
	private int m_projectComponentID = -1;
}
