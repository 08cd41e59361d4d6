/*
 * Removes sync information identified by a name and a destination ID. A flag says whether the name
 * is matched case-sensitively. push sends name, case flag, destination in that order, and no reply
 * is read.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdDeleteSyncInfo extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10112, "FILE_CMD_DELETE_SYNC_INFO");
	
	private String		m_Name;			// will not write uninitialized data
	private int			m_DestID;		// will not write uninitialized data
	private boolean	m_CaseSensitive	= false;
	
	@Override
	protected boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}
	
	@Override
	protected void push(Command o) throws IOException
	{
		// The wire order is name, flag, destination, which differs from the constructor's name,
		// destination, flag order; keep this sequence when editing.
		o.writeString(m_Name);
		o.writeBoolean(m_CaseSensitive);
		o.writeInt(m_DestID);
	}
	
	@Override
	protected void pop(Command o) throws IOException
	{
	}
	
	@Override
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
	
	public CmdDeleteSyncInfo(String name, int destid, boolean CaseSensitive)
	{
		m_Name			= name;
		m_DestID			= destid;
		m_CaseSensitive= CaseSensitive;
	}
}
