package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.comm.Connection;
import com.caltalix.util.GUID;

import java.io.IOException;

/**
 * Base class for commands that only apply per server.
 * Note that the Server's ID is excluded from this.
 *
 */
abstract class CmdMacroSecureServerCommand extends CommandMacro
{
	//---------------------------------------------------------
	// Constructor
	//---------------------------------------------------------

	/**
	 * Creates the command.
	 */
	public CmdMacroSecureServerCommand(Server s, boolean useSession)
	{
		m_connection = s.useConnection();
		// With useSession false, no session is looked up and execute passes a null session ID.
		m_sessionID = useSession ? s.getSession().getID() : null;
	}

	//---------------------------------------------------------
	// Runs the command macro
	//---------------------------------------------------------

	/**
	 * Run the macro with established parameters.
	 */
	public void execute()
	{
		// The view session and component are both 0, so the command is bound only to the
		// connection and, optionally, the session.
		execute(m_connection, m_sessionID, 0, 0);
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
}
