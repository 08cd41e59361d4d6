/*
 * Builds the wire request that converts a file item's archive. The constructor captures the item,
 * a delta flag and a compression value. push sends them, pop reads no reply, and retry follows the
 * inherited edit-command rule.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdConvertArchive extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10122, "FILE_CMD_CONVERT_ARCHIVE");

	private Item		m_fileItem	= null;
	private boolean	m_delta	= true; 
	private int			m_compression	= 0;
	
	@Override
	protected boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}
	
	@Override
	protected void push(Command o) throws IOException
	{
		// Item ID, delta flag, compression is the field order sent; m_fileItem must be non-null
		// here because getItemID is called on it.
		o.writeInt(m_fileItem.getItemID());
		o.writeBoolean(m_delta);
		o.writeInt(m_compression);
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
	
	public CmdConvertArchive(Item fileItem, boolean delta, int compression)
	{
		m_fileItem     = fileItem;
		m_delta        = delta;
		m_compression  = compression;
	}
}
