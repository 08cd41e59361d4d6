/*
 * Sends a merge-delete request for one merge point: push writes the class ID, then the point's
 * source and then its target revision, and pop reads no reply data.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdMergeDelete extends CommandMacro
{
	private static final CommandRoute ROUTE =
		new CommandRoute(
			16777216,
			786432,
			3,
			"SRVC_CMD_MERGE_DELETE");

	private int m_classID;
	private MergePoint m_point;

	protected boolean isRetrySupported()
	{
		// Retry follows the base class rule for edit commands instead of being allowed outright.
		return isRetrySupportedForEditCommand();
	}

	protected void push(Command cmd) throws IOException
	{
		cmd.writeInt(m_classID);
		// Source is written before target, so swapping these lines changes the request layout.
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

	public CmdMergeDelete(int classID, MergePoint point)
	{
		m_classID = classID;
		m_point = point;
	}
}
