/*
 * Records one merge point on the server: push writes the class ID, then the point's source and
 * target revisions, and pop reads no reply data. The request layout matches the merge-delete
 * command; only the route and retry rule differ.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdMergeRecord extends CommandMacro
{
	private static final CommandRoute ROUTE =
		new CommandRoute(
			16777216,
			786432,
			2,
			"SRVC_CMD_MERGE_RECORD");

	private int m_classID;
	private MergePoint m_point;

	protected boolean isRetrySupported()
	{
		return true;
	}

	protected void push(Command cmd) throws IOException
	{
		cmd.writeInt(m_classID);
		m_point.getSource().writeGuts(cmd);
		m_point.getTarget().writeGuts(cmd);
	}

	protected void pop(Command cmd) throws IOException
	{
	}

	protected CommandRoute getCommandRoute()
	{
		return ROUTE;
	}

	public CmdMergeRecord(int classID, MergePoint point)
	{
		m_classID = classID;
		m_point = point;
	}
}
