/*
 * Deletes one item by ID. The constructor stores the ID, push sends it as a single int, and pop
 * reads nothing back.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdDeleteItem extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0x00080000, 2005, "PROJ_CMD_DELETE_ITEM");
	
	private int			m_itemid	  				= -1;
	
	@Override
	protected boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}
	
	@Override
	protected void push(Command o) throws IOException
	{
		// Sends the stored ID as given, including the -1 default, because the value is not
		// checked.
		o.writeInt(m_itemid);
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
	
	public CmdDeleteItem(int itemid)
	{
		m_itemid	= itemid;
	}
}
