/*
 * Asks the server to check the status of one file against the client's recorded sync data and
 * returns fresh status data. push sends identifiers and revision numbers from the given
 * StStatusData, together with the path, case flag, destination ID and the recorded sync time, size
 * and MD5. pop parses the reply into a new StStatusData tied to the server GUID, which
 * getNewStatusData then returns.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.StStatusData;
import com.caltalix.util.GUID;

import java.io.IOException;

class CmdUpdateStatus extends CommandMacro
{

	protected boolean isRetrySupported()
{
		return true;
	}

	public StStatusData getNewStatusData()
{
		return m_newStatusData;
	}

	private String m_Name;
	private StStatusData m_statusData;
	private StStatusData m_newStatusData;
    private boolean m_CaseSens;
    private int m_DestID;
    private GUID m_serverID;

	protected void push(Command cmd) throws IOException
	{
		cmd.writeInt(m_statusData.m_rootObjectID);
		cmd.writeInt(m_statusData.m_objectID);
		cmd.writeInt(m_statusData.m_version);
		// The path revision is sent relative to the version: with m_fullPathRevision 7 and
		// m_version 4, the value written is 7 - (4 + 1) = 2.
		cmd.writeInt(m_statusData.m_fullPathRevision - (m_statusData.m_version + 1));
		cmd.writeInt(m_statusData.m_contentRevision);
		cmd.writeString(m_Name);
		cmd.writeBoolean(m_CaseSens);
		cmd.writeBoolean(true); // checkstatusonly
		cmd.writeInt(m_DestID);
		cmd.writeTime(m_statusData.m_syncTime);
		cmd.writeInt(m_statusData.m_syncSize);
		cmd.writeMD5(m_statusData.m_syncMD5);
	}

	protected void pop(Command cmd) throws IOException
{
		m_newStatusData = StStatusData.read(m_serverID, cmd);
	}

	private static final CommandRoute m_route = new CommandRoute(
        Integer.MIN_VALUE, 0,
		10119, "FILE_CMD_SYNC_UPDATE_ALL_INFO");

	protected CommandRoute getCommandRoute()
{
		return m_route;
	}

    public CmdUpdateStatus(String path, StStatusData statusData, boolean bCaseSens,
                           int iDestID, GUID serverID)
    {
		m_statusData = statusData;
		m_Name = path;
        m_CaseSens = bCaseSens;
        m_DestID = iDestID;
        m_serverID = serverID;
	}
}
