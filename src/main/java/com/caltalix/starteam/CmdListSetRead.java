/*
 * Marks one or more items as read or unread on the server. push sends the ID array and the flag,
 * and pop reads nothing because the reply carries no data.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdListSetRead extends CommandMacro
{
	public CmdListSetRead(int itemID, boolean bSetAsRead)
	{
		// A single ID is wrapped in a one-element array, so push uses one wire format for both
		// constructors.
		m_itemIDs = new int[] { itemID };

		m_bSetAsRead = bSetAsRead;
	}

	/**
	 * Any change the caller makes to the array before the command runs is what gets sent.
	 */
	public CmdListSetRead(int[] itemIDs, boolean bSetAsRead)
	{
			//Keep a reference to the array
		m_itemIDs = itemIDs;

		m_bSetAsRead = bSetAsRead;
	}

	protected boolean isRetrySupported()
	{
		return true;
	}

	protected void push(Command command)
		throws IOException
	{
		command.writeIntArray( m_itemIDs );
		command.writeBoolean( m_bSetAsRead );
	}

	//Nothing is read from the reply
	protected void pop(Command command)
		throws IOException
	{

	}

	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}


	private static final CommandRoute m_route =
		new CommandRoute(
				Integer.MIN_VALUE,
		65536,
				1014,
				"PROJ_CMD_LIST_SET_READ");

	private int[] m_itemIDs;
	private boolean m_bSetAsRead = false;
}
