package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;

/**
 * A history response; only the first (current) revision is kept.
 */

public class HistoryInfo
{
	////////////////////////////////////////////////////////////////////////
	//
	//	Member variables

	ChangeInfo m_currentRev = null;

	////////////////////////////////////////////////////////////////////////
	//
	//	Public methods

	public static HistoryInfo read(Command cmd) throws IOException
	{
		HistoryInfo ci = new HistoryInfo();
		ci.readGuts(cmd);
		return ci;
	}

	public ChangeInfo CurrentRevision()
	{
		return m_currentRev;
	}
	////////////////////////////////////////////////////////////////////////
	//
	//	Response read methods

	public void readGuts(Command cmd) throws IOException
	{
		// The leading fields are read and skipped
		cmd.readInt();
		cmd.readTime();
		cmd.readInt();
		cmd.readTime();
		cmd.readInt();

		// Three int-array/string-array pairs follow. Each must still be read so the ChangeInfo
		// records start at the right stream position.
		cmd.readIntArray();
		cmd.readStringArray();
		cmd.readIntArray();
		cmd.readStringArray();
		cmd.readIntArray();
		cmd.readStringArray();
		int n = cmd.readInt();
		ChangeInfo c = null;
		// Every ChangeInfo is read to drain the stream, but only index 0 is kept. When n is 0 or
		// less, CurrentRevision() stays null.
		for (int i = 0; i < n; i++)
		{
			c = ChangeInfo.read(cmd);
			if (i == 0)
				m_currentRev = c;
		}
	}
}
