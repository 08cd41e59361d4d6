/*
 * Asks the server whether the caller holds a rights mask on a component identified by a GUID. The
 * constructor stores both values, push sends them, and pop stores the server's single boolean
 * answer in m_granted, which stays false until a reply is read.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.util.GUID;

import java.io.IOException;

class CmdTestComponentLevelAccess extends CmdMacroGlobalServiceCommand
{
	protected boolean isRetrySupported()
	{
		return true;
	}

	private GUID m_componentGUID;
	private int m_nDesiredRights = -1;
	public boolean m_granted = false;

	protected void push(Command cmd) throws IOException
	{
		cmd.writeGUID(m_componentGUID);
		// The GUID must come before the mask, and the reply carries nothing but the boolean.
		cmd.writeInt(m_nDesiredRights);
	}

	protected void pop(Command cmd) throws IOException
	{
		m_granted = cmd.readBoolean();
	}

	private static final CommandRoute m_route = new CommandRoute(
		16777216, 851968, 10,
		"SRVC_CMD_COMPONENT_LEVEL_ACCESS_TEST");

	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdTestComponentLevelAccess(Server server, GUID componentGUID, int desiredRights)
	{
		super(server, 65535);
		m_componentGUID = componentGUID;
		m_nDesiredRights = desiredRights;
	}
}
