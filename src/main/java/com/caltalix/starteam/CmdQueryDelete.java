/*
 * Deletes a project query. Only the ID of the given QueryInfo_Data is sent, and the empty reply
 * means pop reads nothing.
 */
package com.caltalix.starteam;

class CmdQueryDelete extends CmdMacroComponentServiceCommand
{
	private static final com.caltalix.starteam.vts.comm.CommandRoute m_route = new com.caltalix.starteam.vts.comm.CommandRoute(16777216, 0x40000, 1039, "PROJ_CMD_QUERY_DELETE");
	private QueryInfo_Data m_infoData;

	protected boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}

	protected void push(com.caltalix.starteam.vts.comm.Command inCommand)
		throws java.io.IOException
	{
		// Only the ID is sent, so the object needs the ID that an add or list reply gave it; no
		// other field matters here.
		inCommand.writeInt(m_infoData.getID());
	}

	protected void pop(com.caltalix.starteam.vts.comm.Command inCommand)
		throws java.io.IOException
	{
	}

	protected com.caltalix.starteam.vts.comm.CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdQueryDelete(Server server, int projectID, QueryInfo_Data infoData)
	{
		super(server, null, projectID);

		m_infoData = infoData;
	}
}
