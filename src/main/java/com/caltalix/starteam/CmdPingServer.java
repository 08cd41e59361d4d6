/*
 * Sends a command on the ping route with no request data and reads no reply data, so only the
 * round trip itself carries information. Retry is allowed outright, and the constructor takes no
 * arguments.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * Class <code>CmdPingServer</code>See if the server is available
*/
class CmdPingServer extends CommandMacro
{
	private static final CommandRoute ROUTE =
		new CommandRoute(
			Integer.MIN_VALUE,
			0,
			10001,
			"PROJ_CMD_PING");

	protected boolean isRetrySupported()
	{
		return true;
	}

	protected void push(Command cmd) throws IOException
	{
	}

	protected void pop(Command cmd) throws IOException
	{
	}

	protected CommandRoute getCommandRoute()
	{
		return ROUTE;
	}

	public CmdPingServer()
	{
	}

}
