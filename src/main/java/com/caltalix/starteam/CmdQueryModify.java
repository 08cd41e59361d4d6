/*
 * Sends an edited query's serialized fields and copies the returned ID back into the same object.
 * Unlike the add command it writes no leading public flag, and retry is always allowed.
 */
package com.caltalix.starteam;

class CmdQueryModify extends CmdMacroComponentServiceCommand
{
	private QueryInfo_Data m_infoData;
	private static final com.caltalix.starteam.vts.comm.CommandRoute m_route = new com.caltalix.starteam.vts.comm.CommandRoute(16777216, 0x40000, 1036, "PROJ_CMD_QUERY_MODIFY");

	protected boolean isRetrySupported()
	{
		return true;
	}

	protected void push(com.caltalix.starteam.vts.comm.Command inCommand)
		throws java.io.IOException
	{
		m_infoData.writeGuts(inCommand);
	}

	protected void pop(com.caltalix.starteam.vts.comm.Command inCommand)
		throws java.io.IOException
	{
		int id = inCommand.readInt();
		// The returned ID overwrites whatever ID the object held before.
		m_infoData.setID(id);
	}

	protected com.caltalix.starteam.vts.comm.CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdQueryModify(Server server, int projectID, QueryInfo_Data infoData)
	{
		super(server, null, projectID);
		m_infoData = infoData;
	}
}
