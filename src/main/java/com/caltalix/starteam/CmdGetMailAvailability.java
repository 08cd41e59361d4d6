/*
 * Asks the server whether mail is available: the request carries no arguments, and pop reads a
 * single boolean that getMailAvailable returns.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdGetMailAvailability extends CommandMacro
{
	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#isRetrySupported()
	 */
	protected boolean isRetrySupported()
	{
		return true;
	}

	private boolean m_enabled;

	/**
	 * Returns false until pop has run, because m_enabled keeps its default until the reply is
	 * read.
	 */
	public boolean getMailAvailable()
	{
		return m_enabled;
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
		m_enabled = cmd.readBoolean();
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */
	protected CommandRoute getCommandRoute()
	{
		// Builds a new route object on every call, unlike the static routes the other commands
		// share.
		return new CommandRoute(268435456, 0, 102, "SRVR_CMD_GET_MAIL_AVAILABILITY"); //$NON-NLS-1$
	}

	public CmdGetMailAvailability()
	{
	}
}
