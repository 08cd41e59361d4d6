/*
 * Streams the server's command statistics into a caller-supplied OutputStream. The request has no
 * body, and pop copies the reply stream straight into the output.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;
import java.io.OutputStream;

class CmdGetServerCommandStats extends CommandMacro
{
	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */
	private final static CommandRoute m_route =
		 new CommandRoute(1073741824, 0, 2040, "SRVR_CMD_GET_SERVER_COMMAND_STATS"); //$NON-NLS-1$

	private OutputStream m_out;
	/**
	 * Starts true, so the command reports itself as retryable until pop begins.
	 */
	private boolean m_bCanRetry = true;

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#isRetrySupported()
	 */
	protected boolean isRetrySupported()
	{
		return m_bCanRetry;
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
		// Cleared before copying starts, so isRetrySupported returns false from the moment bytes
		// may have reached m_out, which cannot be rewound.
		m_bCanRetry = false;
		cmd.readStream(m_out);
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdGetServerCommandStats(OutputStream out)
	{
		// The stream is neither flushed nor closed by this class.
		m_out = out;
	}
}
