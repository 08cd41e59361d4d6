/*
 * Creates a link on the server. push writes the repository ID, the view ID and configuration, then
 * for the parent and then the child endpoint its item ID, object ID and first revision, and ends
 * with the link comment; pop reads nothing.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * Class <code>CmdPutLink</code> creates the link on the server.
 */
class CmdPutLink extends CommandMacro
{
	private static final CommandRoute ROUTE =
		new CommandRoute(
			Integer.MIN_VALUE,
			0,
			10301,
			"PROJ_CMD_LINK_CREATE");

	private Link m_link;

	/**
	 * Retry is supported as for edit commands.
	 */
	protected boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}
	protected void push(Command cmd) throws IOException
	{
		cmd.writeGUID(m_link.getServer().getRepositoryID());
		cmd.writeInt(m_link.getView().getViewID());
		m_link.getView().getConfiguration().writeGuts(cmd);
		
		cmd.writeInt(m_link.getParentEndpoint().getItemID());		

		// A first parent revision of -1 also sends -1 as the object ID; any other value, for
		// example 5, sends the parent endpoint's object ID followed by 5.
		cmd.writeInt(
			(m_link.m_nFirstParentRevision == -1)
				? -1
				: m_link.getParentEndpoint().getObjectID());
		cmd.writeInt(m_link.m_nFirstParentRevision);
		
		cmd.writeInt(m_link.getChildEndpoint().getItemID());

		// Same rule for the child endpoint, keyed on the first child revision.
		cmd.writeInt(
			(m_link.m_nFirstChildRevision == -1)
				? -1
				: m_link.getChildEndpoint().getObjectID());
		cmd.writeInt(m_link.m_nFirstChildRevision);
		cmd.writeString(m_link.getComment());
	}
	protected void pop(Command cmd) throws IOException
	{
	}
	protected CommandRoute getCommandRoute()
	{
		return ROUTE;
	}

	/**
	 * @param link the link to create
	 */
	public CmdPutLink(Link link)
	{
		m_link = link;
	}
}
