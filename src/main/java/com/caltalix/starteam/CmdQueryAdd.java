/*
 * Adds a query to a project. push writes the public flag ahead of the query's own serialized
 * fields, and pop stores the ID the server returns in the same QueryInfo_Data object. The project
 * ID goes to the base class with a null second argument.
 */
package com.caltalix.starteam;

class CmdQueryAdd extends CmdMacroComponentServiceCommand
{
	private QueryInfo_Data m_infoData;
	private static final com.caltalix.starteam.vts.comm.CommandRoute m_route = new com.caltalix.starteam.vts.comm.CommandRoute(16777216, 0x40000, 1035, "PROJ_CMD_QUERY_ADD");

	protected boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}

	protected void push(com.caltalix.starteam.vts.comm.Command inCommand)
		throws java.io.IOException
	{
		// The flag comes first; any change in field order would shift every value after it.
		inCommand.writeBoolean(m_infoData.isPublic());
		m_infoData.writeGuts(inCommand);
	}

	protected void pop(com.caltalix.starteam.vts.comm.Command inCommand)
		throws java.io.IOException
	{
		int id = inCommand.readInt();
		// The ID is set in place, so the caller's object holds it once the command has run.
		m_infoData.setID(id);
	}

	protected com.caltalix.starteam.vts.comm.CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdQueryAdd(Server server, int projectID, QueryInfo_Data infoData)
	{
		super(server, null, projectID);
		m_infoData = infoData;
	}
}
