package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.comm.Connection;
import com.caltalix.util.GUID;

import java.io.IOException;

/**
 * Base class for commands that are always connected with a particular
 * ServerComponent.
 * Note that the Server's ID is excluded from this.
 *
 */
abstract class CmdMacroComponentSpecificCommand extends CommandMacro
{
	//---------------------------------------------------------
	// Constructor
	//---------------------------------------------------------

	/**
	 * Creates the command.
	 */
	public CmdMacroComponentSpecificCommand(Server s, View view, int componentID)
	{
		// The connection and sessions are taken when the command is built, not when it runs.
		m_connection = s.useConnection();
		m_sessionID = s.getSession().getID();
		// The view is passed straight to getViewSession. Unlike the service base class, there is
		// no fallback to 0 for a null view.
		m_viewSessionID = s.getViewSession( view ).getID();
		m_componentID = componentID;
	}

	//---------------------------------------------------------
	// Required - for the client to run the command macro
	//---------------------------------------------------------

	/**
	 * Run the macro with established parameters.
	 */
	public void execute()
	{
		// The last argument is a component instance ID supplied by the caller, not a class ID.
		execute(m_connection, m_sessionID, m_viewSessionID, m_componentID);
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
	private int m_componentID = -1;
}
