package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.StStatusData;
import com.caltalix.util.GUID;

import java.io.IOException;

/**
 * CmdGetSyncInfo is a macro command used to retrieve all the information
 * about the synchronization status of multiple workfile on one folder.
 */

class CmdGetSyncInfo extends CommandMacro
{
	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */
	private final static CommandRoute m_route =
		 new CommandRoute(Integer.MIN_VALUE, 0, 10111, "FILE_CMD_GET_SYNC_INFO"); //$NON-NLS-1$

	private SyncInfoCollection m_syncinfos;
	private boolean m_caseSensitive;
	private GUID m_serverID;

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#isRetrySupported()
	 */
	protected boolean isRetrySupported()
	{
		return true;
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#push(com.caltalix.starteam.vts.comm.Command)
	 */
	protected void push(Command cmd) throws IOException
	{
		// The request is six lists, each prefixed by the same count n. Every list walks
		// getUniqueID(i) in the same order, so entry i describes one file across all lists.
		int n, i;
		n = m_syncinfos.size();

		// push a vector of UniqueIDs as both
		// request and response (first the request on client, then the answer from server)
		cmd.writeInt(n);
		for (i = 0; i < n; i++)
			cmd.writeInt(m_syncinfos.getUniqueID(i));

		// push Caller's SRIDs
		cmd.writeInt(n);
		int uniqueID;
		for (i = 0; i < n; i++)
		{
			uniqueID = m_syncinfos.getUniqueID(i);
			cmd.writeInt(m_syncinfos.getSyncInfo(uniqueID).getRecordID());
		}

		// push members bSyncAndTipDiffer
		cmd.writeInt(n);
		for (i = 0; i < n; i++)
		{
			uniqueID = m_syncinfos.getUniqueID(i);
			cmd.writeBoolean(m_syncinfos.getSyncInfo(uniqueID).getSyncAndTipDiffer());
		}

		// push members m_ulTipObjectID, m_nTipRevisionNumber and path

		cmd.writeInt(n);

		SyncInfo syncInfo;
		for (i = 0; i < n; i++)
		{
			uniqueID = m_syncinfos.getUniqueID(i);
			syncInfo = m_syncinfos.getSyncInfo(uniqueID);
			// Each file gets four fields in this order: name, tip object ID, tip revision, tip
			// content revision.
			cmd.writeString(syncInfo.getFileName());
			cmd.writeInt(syncInfo.getTipObjectID());
			cmd.writeInt(syncInfo.getTipRevision());
			cmd.writeInt(syncInfo.getTipContentRevision());
		}

		// push members m_modTime
		cmd.writeInt(n);
		for (i = 0; i < n; i++)
		{
			uniqueID = m_syncinfos.getUniqueID(i);
			cmd.writeTime(m_syncinfos.getSyncInfo(uniqueID).getModifiedTime());
		}

		// push members DestIDs
		cmd.writeInt(n);
		for (i = 0; i < n; i++)
		{
			uniqueID = m_syncinfos.getUniqueID(i);
			cmd.writeInt(m_syncinfos.getSyncInfo(uniqueID).getDestID());
		}

		// Two booleans end the request: the case flag, then a constant true.
		cmd.writeBoolean(m_caseSensitive);

		cmd.writeBoolean(true);
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#pop(com.caltalix.starteam.vts.comm.Command)
	 */
	protected void pop(Command cmd) throws IOException
	{
		int n;
		n = cmd.readInt();
		StStatusData data;
		for (int i = 0; i < n; i++)
		{
			// Reply entries are matched by unique ID, not by position. The entries in m_syncinfos
			// are updated in place.
			int uniqueID = cmd.readInt();
			// Status records are decoded with the server ID given to the constructor.
			data = StStatusData.read(m_serverID, cmd);
			m_syncinfos.getSyncInfo(uniqueID).setData(data);
		}
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdGetSyncInfo(SyncInfoCollection syncinfos, boolean caseSensitive, GUID serverID)
	{
		m_syncinfos = syncinfos;
		m_caseSensitive = caseSensitive;
		m_serverID = serverID;
	}
}
