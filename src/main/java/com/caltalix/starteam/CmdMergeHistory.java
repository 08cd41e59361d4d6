/*
 * Fetches the merge history of one item revision as an array of merge points. getMergeHistory
 * builds the command from the item's object ID, revision number and type class ID, runs execute,
 * and returns what pop stored. push sends the class ID then the revision ID; pop reads a count
 * followed by that many source/target revision pairs.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;
import java.util.Vector;

class CmdMergeHistory extends CmdMacroGlobalServiceCommand
{
	private static final CommandRoute ROUTE =
		new CommandRoute(
			16777216,
			786432,
			4,
			"SRVC_CMD_MERGE_HISTORY");
			
	private int m_classID;			
	private RevisionID m_revisionID;
	private MergePoint[] m_mergePoints = null;

	static MergePoint[] getMergeHistory(Item item)
	{
		RevisionID revisionID = new RevisionID(item.getObjectID(), item.getRevisionNumber());
		CmdMergeHistory cmd =
			new CmdMergeHistory(
				item.getServer(),
				65535,
				item.getType().getClassID(),
				revisionID);
		cmd.execute();
		return cmd.getMergePoints();
	}

	protected boolean isRetrySupported()
	{
		return true;
	}

	public MergePoint[] getMergePoints()
	{
		return m_mergePoints;
	}

	protected void push(Command cmd) throws IOException
	{
		cmd.writeInt(m_classID);
		m_revisionID.writeGuts(cmd);
	}

	protected void pop(Command cmd) throws IOException
	{
		Vector points = new Vector();
		int numPoints = cmd.readInt();
		for (int i = 0; i < numPoints; ++i)
		{
			RevisionID source = RevisionID.read(cmd);
			RevisionID target = RevisionID.read(cmd);
			points.addElement(new MergePoint(source, target));
		}
		// A count of zero or less skips the loop and leaves a zero-length array rather than null,
		// so a caller can iterate the result after pop without a null check.
		m_mergePoints = new MergePoint[points.size()];
		points.copyInto(m_mergePoints);
	}

	protected CommandRoute getCommandRoute()
	{
		return ROUTE;
	}

	public CmdMergeHistory(Server server, int serviceID, int classID, RevisionID revisionID)
	{
		super(server, serviceID);
		m_classID = classID;
		m_revisionID = revisionID;
	}
}
