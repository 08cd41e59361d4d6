/*
 * Asks the server to drop the group whose ID is given to the constructor. The request is that
 * single int and the reply carries no data. Retry follows the base rule for edit commands.
 */
package com.caltalix.starteam;

class CmdRemoveGroup extends com.caltalix.starteam.vts.comm.CommandMacro
{
	/**
	 * The -1 default is always replaced by the constructor.
	 */
	private int m_gid = -1;
	private static final com.caltalix.starteam.vts.comm.CommandRoute m_route = new com.caltalix.starteam.vts.comm.CommandRoute(
	1073741824, 0, 2023, "SRVR_CMD_DROP_GROUP");

	protected boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}

	protected void push(com.caltalix.starteam.vts.comm.Command command)
		throws java.io.IOException
	{
		command.writeInt(m_gid);
	}

	protected void pop(com.caltalix.starteam.vts.comm.Command command)
		throws java.io.IOException
	{
	}

	protected com.caltalix.starteam.vts.comm.CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdRemoveGroup(int groupID)
	{
		super();
		m_gid = groupID;
	}
}
