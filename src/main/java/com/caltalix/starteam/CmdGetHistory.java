/*
 * Requests the revision history of one item as of a given time. push writes the item ID and then
 * the time; pop reads a count and decodes that many ItemRevision records into the array that
 * getHistory returns. Unlike the server-command subclasses, this class extends CommandMacro
 * directly and takes no Server in its constructor.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * This class implements a command class. This class should never be
 * used directly.
 */
class CmdGetHistory extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 524288, 2010, "PROJ_CMD_GET_ITEM_HISTORY");
	private com.caltalix.starteam.vts.pickle.ItemRevision[] m_History = null;
	private int m_ItemID = -1;
	private double m_time = 0;
	public com.caltalix.starteam.vts.pickle.ItemRevision[] getHistory()
	{
		return m_History;
	}
    
    protected boolean isRetrySupported()
    {
        return true;
    }
	
	protected void push( Command marshaller ) throws IOException
	{
		marshaller.writeInt(m_ItemID);
		marshaller.writeTime(m_time);
	}
	
	protected void pop( Command marshaller ) throws IOException
	{
		// A count of 0 leaves an empty array, not null, so a null result means no reply was read.
		int nSize = marshaller.readInt();
		m_History = new com.caltalix.starteam.vts.pickle.ItemRevision[nSize];
		for (int n = 0; n < nSize;n++)
		{
			m_History[n] = com.caltalix.starteam.vts.pickle.ItemRevision.read(marshaller);
		}
	}
	
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
	
	public CmdGetHistory( int itemID, double time )
 	{
		m_ItemID = itemID;
		m_time = time;
	}
}
