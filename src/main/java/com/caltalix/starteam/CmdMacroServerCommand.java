package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.comm.Connection;
import com.caltalix.util.GUID;

import java.io.IOException;

/**
* A <code>CommandMacro</code> that executes on a server connection, with or without the current session
* depending on the requested command mode.
*/
abstract class CmdMacroServerCommand extends CommandMacro
{
	static final int SECURED_OR_NONSECURED_COMMAND = 0;
	static final int SECURED_COMMAND = 1;
	static final int NONSECURED_COMMAND = 2;
	
	private Connection m_connection = null;
	private GUID m_sessionID = null;
	/**
	 * Route flag used when the session ID is sent. Any path that sends no session replaces it with
	 * 268435456.
	 */
	protected int m_commandRouteFlag = 1073741824;	
	
	/**
	 * Runs on the connection and session ID fixed at construction. Later session changes on the
	 * server do not affect this command.
	 */
	public void execute()
	{
		execute(m_connection, m_sessionID, 0, 0);
	}
	
	/**
	* <code>push</code> must be implemented by subclass to supply command-specific data to the command.
	*/
	protected abstract void push(Command command) throws IOException; // Overridden by subclass
	
	/**
	* <code>pop</code> must be implemented by subclass to retrieve command-specific data from the command.
	*/
	protected abstract void pop(Command command) throws IOException; // Overridden by subclass
	
	/** Returns the route for this command.
	*/
	protected abstract CommandRoute getCommandRoute(); // Overridden by subclass
	
	public CmdMacroServerCommand(Server server, int commandMode)
	{

		m_connection = server.useConnection();
		// A mode outside the three constants matches no case. It leaves a null session ID with the
		// default route flag.
		switch (commandMode)
		{
			case SECURED_OR_NONSECURED_COMMAND: 
				if(server.getSession() == null) // no session, send without one
				{
					m_sessionID = null;
					m_commandRouteFlag = 268435456;	
				}
				else
					m_sessionID = server.getSession().getID();
				break;
			case SECURED_COMMAND: 
				// This mode requires the server to have an open session.
				m_sessionID = server.getSession().getID();
				break;
			case NONSECURED_COMMAND: 
				m_sessionID = null;				
				m_commandRouteFlag = 268435456;	
				break;
		}
	}
}
