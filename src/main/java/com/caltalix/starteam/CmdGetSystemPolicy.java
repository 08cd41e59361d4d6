/*
 * Retrieves the server's system policy. The request carries no data, and pop passes parsing to
 * SystemPolicy.read and stores the result for getPolicy.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdGetSystemPolicy extends CommandMacro
{
	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */
	private final static CommandRoute m_route =
		 new CommandRoute(1073741824, 0, 2037, "SRVR_CMD_GET_SYSTEM_POLICY"); //$NON-NLS-1$

	/**
	 * Null until pop has run.
	 */
	private SystemPolicy m_policy = null;

	public SystemPolicy getPolicy()
	{
		return m_policy;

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
		// Each pop replaces the stored policy, so only the most recent reply is kept.
		m_policy = SystemPolicy.read(cmd);
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdGetSystemPolicy()
	{
	}
}
