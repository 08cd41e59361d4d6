package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.comm.Connection;
import com.caltalix.util.GUID;
import com.caltalix.util.OLEDate;

import java.io.IOException;

/**
 * Base class for commands that apply per server.
 * Note that the Server's ID is excluded from this.
 *
 */
abstract class CmdMacroGlobalServiceCommand extends CommandMacro
{
	//---------------------------------------------------------
	// Constructor
	//---------------------------------------------------------

	/**
	 * Creates the command.
	 */
	public CmdMacroGlobalServiceCommand(Server s, int classID)
	{
		// The connection and session are captured here. execute uses them unchanged, so the
		// command targets the server it was built for.
		m_connection = s.useConnection();
		m_sessionID = s.getSession().getID();
		m_componentClassID = classID;

			// Keep a reference to the server
		m_server = s;
	}

	//---------------------------------------------------------
	// Runs the command macro
	//---------------------------------------------------------

	/**
	 * Run the macro with established parameters.
	 */
	public void execute()
	{
		// The view session is always 0, because these commands are not tied to a view.
		execute(m_connection, m_sessionID, 0, m_componentClassID);
	}


	///////////////////////////////////////////////////////////////////////////
	// Unimplemented - to be implemented in subclasses.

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
	// Helper methods
	//---------------------------------------------------------
	protected void pushInt( Command command, int id, int v ) throws IOException
	{
		// Each field is written as ID, type tag, value. Example: pushInt(command, 7, 42) writes 7,
		// 1, 42.
		command.writeInt(id);
		command.writeInt(1);
		command.writeInt( v );
	}

	protected void pushTime( Command command, int id, OLEDate t ) throws IOException
	{
		command.writeInt(id);
		// Type tag 3 marks a time, sent as its OLE double value; pushString uses 4 and pushInt
		// uses 1.
		command.writeInt(3);
		command.writeTime( t.getDoubleValue() );
	}

	protected void pushString( Command command, int id, String s ) throws IOException
	{
		command.writeInt(id);
		command.writeInt(4);
		command.writeString( s );
	}

	//---------------------------------------------------------
	// Privates
	//---------------------------------------------------------
	private Connection m_connection = null;
	private GUID m_sessionID = null;
	private int m_componentClassID = -1;

	/**
	 * Protected so subclasses can reach the server beyond the captured connection and session.
	 */
	protected Server m_server = null;
}
