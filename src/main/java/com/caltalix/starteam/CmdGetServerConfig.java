/*
 * Retrieves the server's configuration. The request body is empty, and pop passes the reply to
 * ServerConfiguration.read and stores the parsed object for getConfig.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdGetServerConfig extends CommandMacro
{
	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */
	private final static CommandRoute m_route =
		 new CommandRoute(1073741824, 0, 2032, "SRVR_CMD_GET_SERVER_CONFIG"); //$NON-NLS-1$

	/**
	 * Null until pop has run.
	 */
	private ServerConfiguration m_config;

	/**
	 * Returns the object built by the most recent pop, since each pop replaces it.
	 */
	public ServerConfiguration getConfig()
	{
		return m_config;
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#isRetrySupported()
	 */
	protected boolean isRetrySupported()
	{
		return true;
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#push(com.caltalix.starteam.vts.comm.Command)
	 */
	protected void push(Command cmd) throws IOException
	{
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#pop(com.caltalix.starteam.vts.comm.Command)
	 */
	protected void pop(Command cmd) throws IOException
	{
		// All parsing of the configuration is delegated, and this class reads nothing itself.
		m_config = ServerConfiguration.read(cmd);
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdGetServerConfig()
	{
	}
}
