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
abstract class CmdMacroComponentServiceCommand extends CommandMacro
{
	//---------------------------------------------------------
	// Constructor
	//---------------------------------------------------------

	/**
	 * Creates the command.
	 */
	public CmdMacroComponentServiceCommand(Server s, View view, String className)
	{
		// The class name is turned into an ID once, here, so execute carries no name lookup.
		this( s, view, s.getClassID( className ) );
	}

	/**
	 * Creates the command.
	 */
	public CmdMacroComponentServiceCommand(Server s, View view, int classID)
	{
		// The connection, session and view session are captured at construction, and execute
		// reuses them. Server state that changes later is not picked up.
		m_connection = s.useConnection();
		m_sessionID = s.getSession().getID();
		// A null view sends view session 0, so the command can also run without a view.
		m_viewSessionID = view != null ? s.getViewSession( view ).getID() : 0;
		m_componentClassID = classID;
	}

	//---------------------------------------------------------
	// Runs the command macro
	//---------------------------------------------------------

	/**
	 * Run the macro with established parameters.
	 */
	public void execute()
	{
		// The command is routed by component class ID, not by a component instance.
		execute(m_connection, m_sessionID, m_viewSessionID, m_componentClassID);
	}


	///////////////////////////////////////////////////////////////////////////
	// Required - no command - implement in subclasses.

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
	private int m_componentClassID = -1;
}
