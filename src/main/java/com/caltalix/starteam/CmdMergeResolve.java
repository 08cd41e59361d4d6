/*
 * Asks the server to resolve a source and a target revision into a merge point. push writes the
 * class ID followed by both revision IDs, and pop reads back a source/target pair that
 * getMergePoint returns.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdMergeResolve extends CommandMacro
{
	private static final CommandRoute ROUTE =
		new CommandRoute(
			16777216,
			786432,
			1,
			"SRVC_CMD_MERGE_RESOLVE");

	private RevisionID m_source;
	private RevisionID m_target;
	private int m_classID;
	private MergePoint m_result;
	
	protected boolean isRetrySupported()
	{
		return true;
	}
	
	public MergePoint getMergePoint()
	{
		// Null until pop has run.
		return m_result;
	}

	protected void push(Command cmd) throws IOException
	{
		cmd.writeInt(m_classID);
		m_source.writeGuts(cmd);
		m_target.writeGuts(cmd);
	}

	protected void pop(Command cmd) throws IOException
	{
		RevisionID source = RevisionID.read(cmd);
		RevisionID target = RevisionID.read(cmd);
		// Built only from the reply, not from m_source and m_target.
		m_result = new MergePoint(source, target);
	}

	protected CommandRoute getCommandRoute()
	{
		return ROUTE;
	}

	public CmdMergeResolve(int classID, RevisionID source, RevisionID target)
	{
		m_classID = classID;
		m_source = source;
		m_target = target;
	}
}
