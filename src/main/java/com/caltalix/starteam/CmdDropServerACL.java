/*
 * Sends an argument-free request with an empty body and reads no reply. Only the route and the
 * retry answer distinguish it.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdDropServerACL extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(0x40000000, 0x00000000, 2035, "SRVR_CMD_DROP_SERVER_ACL");
	
	@Override
	protected boolean isRetrySupported()
	{
		// Returns true without the edit-command check the other commands here use, so this request
		// is retried whenever the base class chooses to.
		return true;
	}
	
	@Override
	protected void push(Command o) throws IOException
	{
	}
	
	@Override
	protected void pop(Command o) throws IOException
	{
	}
	
	@Override
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
	
	public CmdDropServerACL()
	{
	}
}
