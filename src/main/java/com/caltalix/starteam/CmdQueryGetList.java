/*
 * Fetches the project's public or non-public queries, chosen by the constructor flag, and exposes
 * them through getResult once pop has run. Retry is always allowed because the command only reads.
 */
package com.caltalix.starteam;

class CmdQueryGetList extends CmdMacroComponentServiceCommand
{
	/**
	 * Stays null until pop runs. A reply with count 0 leaves an empty array here, not null.
	 */
	private QueryInfo_Data[] m_result = null;
	private boolean m_public;
	private static final com.caltalix.starteam.vts.comm.CommandRoute m_route = new com.caltalix.starteam.vts.comm.CommandRoute(16777216, 0x40000, 1038, "PROJ_CMD_QUERY_GET_LIST");

	public com.caltalix.starteam.QueryInfo_Data[] getResult()
	{
		return m_result;
	}

	protected boolean isRetrySupported()
	{
		return true;
	}

	protected void push(com.caltalix.starteam.vts.comm.Command inCommand)
		throws java.io.IOException
	{
		inCommand.writeBoolean(m_public);
	}

	protected void pop(com.caltalix.starteam.vts.comm.Command inCommand)
		throws java.io.IOException
	{
		// The reply is a count followed by that many serialized queries, read in order; for
		// example, a count of 3 gives an array of three entries.
		int count = inCommand.readInt();
		m_result = new QueryInfo_Data[count];
		for (int i = 0; i < count; i++)
		{
			m_result[i] = QueryInfo_Data.read(inCommand);
		}
	}

	protected com.caltalix.starteam.vts.comm.CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdQueryGetList(Server server, int projectID, boolean publicQueries)
	{
		super(server, null, projectID);

		m_public = publicQueries;
	}
}
