/*
 * Describes one revision of an item and reads it from a Command in a fixed order: revision ID (two
 * ints), path revision, dot notation, time, user ID, view ID and comment. dump prints the same
 * fields, rendering the time through OLEDate.
 */
package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.RevisionID;
import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.OLEDate;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Defines the parameters for a specific item revision.
 **/

public class ItemRevision
{
	////////////////////////////////////////////////////////////////////////
	//
	//	Static member variables

	private static final String EMPTY = "";

	////////////////////////////////////////////////////////////////////////
	//
	//	Member variables

	public RevisionID		m_revisionID = null;	///< ID of the item.
	/**
	 * Fields start at -1, 0.0 or empty strings, so an instance created without read can still be
	 * dumped. m_revisionID stays null until read runs.
	 */
	public int	 			m_pathRevision = -1;	///< Path revision
	public String 			m_dotNotation = EMPTY;	///< Dot notation of the revision
	public double			m_time = 0.0;			///< Time of the revision
	public int				m_userID = -1;			///< User of the revision
	public int				m_viewID = -1;			///< View of the revision
	public String			m_comment = EMPTY;		///< Revision comment


	////////////////////////////////////////////////////////////////////////
	//
	//	Command methods

	static RevisionID readRevisionID(Command cmd) throws IOException
	{
		// The parent branch ID comes before the revision number, and both go into one RevisionID.
		int	nParentBranchID = cmd.readInt();
		int nRev = cmd.readInt();

		return new RevisionID(nParentBranchID, nRev);
	}

	public static ItemRevision read(Command cmd) throws IOException
	{
		ItemRevision rev = new ItemRevision();

		// The reads must follow the wire order exactly because each call consumes the next value.
		// Reordering them would misalign every field after the change.
		rev.m_revisionID = readRevisionID(cmd);
		rev.m_pathRevision = cmd.readInt();
		rev.m_dotNotation = cmd.readString();
		rev.m_time = cmd.readTime();
		rev.m_userID = cmd.readInt();
		rev.m_viewID = cmd.readInt();
		rev.m_comment = cmd.readString();
		return rev;
	}

	public void dump(PrintStream o)
	{
		o.println("===== ItemRevision =====");
		o.println(new StringBuffer().append("RevisionID: ").append(m_revisionID).toString());
		o.println(new StringBuffer().append("PathRevision: ").append(m_pathRevision).toString());
		o.println(new StringBuffer().append("DotNotation: ").append(m_dotNotation).toString());
		o.println(new StringBuffer().append("Time: ").append(new OLEDate(m_time)).toString());
		o.println(new StringBuffer().append("UserID: ").append(m_userID).toString());
		o.println(new StringBuffer().append("ViewID: ").append(m_viewID).toString());
		o.println(new StringBuffer().append("Comment: ").append(m_comment).toString());
		o.println("===== End ItemRevision =====");
	}
}
