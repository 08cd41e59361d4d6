/*
 * Loads the behavior settings of one item. The constructor creates an ItemBehavior for the item
 * ID, push sends that object's item ID, and pop fills the same object in place through readGuts.
 * getItemBehavior therefore returns a non-null object even before a reply, just one with nothing
 * read into it yet.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * This class implements a command class. This class should never be
 * used directly.
 */
class CmdGetItemBehavior extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10060, "PROJ_CMD_GET_ITEM_PROPERTIES");

	private ItemBehavior m_ItemBehavior = null;
	
    protected boolean isRetrySupported()
    {
        return true;
    }
	
	protected void push( Command marshaller ) throws IOException
	{
		marshaller.writeInt(m_ItemBehavior.getItemID());
	}

	protected void pop( Command marshaller ) throws IOException
	{
		m_ItemBehavior.readGuts(marshaller);
	}
	
	public ItemBehavior getItemBehavior()
	{
		return m_ItemBehavior;
	}
	
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
	
	public CmdGetItemBehavior( int currentItemID )
	{
		m_ItemBehavior = new ItemBehavior(currentItemID);
	}

}
