package com.caltalix.starteam.vts.comm;

import com.caltalix.starteam.vts.commands.ServerCommands;
import com.caltalix.util.GUID;

import java.io.IOException;

class CmdServerReconnect extends CommandMacro
{
	/* (non-Javadoc)
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#isRetrySupported()
	 */
	
	protected boolean isRetrySupported()
		{ return false; }

	/* (non-Javadoc)
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#push(com.caltalix.starteam.vts.comm.Command)
	 */
	
	protected void push(Command w)
		throws IOException
	{
		// The client ID, user name and password are written in this order.
		w.writeGUID(m_clientID);
		// The user name is lower-cased with the default locale before sending, and a null
		// m_userName throws NullPointerException here.
		w.writeString(m_userName.toLowerCase());
		// The password goes through the byte[] overload of writePassword in its mangled form.
		w.writePassword(m_mangledPassword);
	}

	/* (non-Javadoc)
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#pop(com.caltalix.starteam.vts.comm.Command)
	 */

	protected void pop(Command r)
		throws IOException
		{ /* nothing is returned. */ }

	/* (non-Javadoc)
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */

	protected CommandRoute getCommandRoute()
		{ return m_route; }

	/*
	 * Initialization.
	 */

	private static final CommandRoute m_route =
	   new CommandRoute(
			Command.CMDFLAG_PUBLIC_SERVER_COMMAND,
			0,
			ServerCommands.SRVR_CMD_SERVER_RECONNECT,
			"SRVR_CMD_SERVER_RECONNECT");
	
	
	private GUID  m_clientID = null;
	private String m_userName = null;
	private byte[] m_mangledPassword = null;


	/**
	 * Reconnects to a running server.
	 * @param clientID client id.
	 * @param userName user name.
	 * @param mangledPassword mangled password.
	 */

	public CmdServerReconnect(
		GUID clientID,
		String userName,
		byte[] mangledPassword)
	{
		m_clientID = clientID;
		m_userName = userName;
		m_mangledPassword = mangledPassword;
	}
}
