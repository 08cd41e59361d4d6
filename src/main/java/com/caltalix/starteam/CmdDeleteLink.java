/*
 * Deletes a link, and how much it sends depends on the connection's revision level. The link ID is
 * sent first. At higher revisions the item IDs of both endpoints follow.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdDeleteLink extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10302, "PROJ_CMD_LINK_DELETE");
	
	private Link m_Link;
	
	@Override
	protected boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}
	
	@Override
	protected void push(Command o) throws IOException
	{
		o.writeInt(m_Link.getID());
		// At revision 47 or above, push appends the parent endpoint's item ID and then the
		// child's; at revision 46 it sends the link ID only. Both endpoints must be non-null in
		// the first case.
		if (o.getRevisionLevel() >= 47)
		{
			o.writeInt(m_Link.getParentEndpoint().getItemID());
			o.writeInt(m_Link.getChildEndpoint().getItemID());
		}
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
	
	public CmdDeleteLink(Link link)
	{
		m_Link = link;
	}
}
