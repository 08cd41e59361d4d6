/*
 * Asks the server whether the current access rights grant the given permissions on one item. push
 * sends the item ID and the permission value, and pop stores the single boolean reply in
 * m_granted.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * Attempts to get at an item with the current access rights.
 *
 */
class CmdItemAccessTest extends CommandMacro
{
	public CmdItemAccessTest(int itemID, int permissions)
	{
		m_itemID = itemID;
		m_permissions = permissions;
	}

	protected boolean isRetrySupported()
	{
		return true;
	}

	protected void push(Command command)
		throws IOException
	{
		command.writeInt(m_itemID);
		command.writeInt(m_permissions);
	}

	protected void pop(Command command)
		throws IOException
	{
		m_granted = command.readBoolean();
	}

	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	/**
	 * Callers read this field directly; it stays false until pop has run.
	 */
	public boolean m_granted;


	private static final CommandRoute m_route =
		new CommandRoute(Integer.MIN_VALUE,
		0,
		10018,
		"PROJ_CMD_ITEM_ACCESS_TEST");

	private int m_itemID = -1;
	private int m_permissions = -1;
}
