/*
 * Fetches the server's main log as a single string. The request is empty, and pop reads one string
 * into m_log, which getLog returns.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdGetServerLog extends CommandMacro
{
	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */
	private final static CommandRoute m_route =
		 new CommandRoute(1073741824, 0, 2031, "SRVR_CMD_GET_MAIN_LOG_LAST64K"); //$NON-NLS-1$

	/**
	 * Null until pop has run.
	 */
	private String m_log = null;

	public String getLog()
	{
		return m_log;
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
		// The log arrives as one string and is held entirely in memory, rather than being streamed
		// out as CmdGetServerCommandStats does.
		m_log = cmd.readString();
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdGetServerLog()
	{
	}
}
