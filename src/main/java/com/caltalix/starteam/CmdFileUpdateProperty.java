/*
 * Saves changed properties of an existing item without sending file content. push writes the item
 * and parent IDs, the properties, the reason and the snapshot time, plus sync settings below
 * client-managed revisions. pop records the server's item ID separately, refreshes the snapshot
 * time and may re-read the item.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.comm.SystemRevisionNumbers;
import com.caltalix.util.OLEDate;

import java.io.IOException;

// ===========================================================================
class CmdFileUpdateProperty extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0x00080000, 2004, "PROJ_CMD_UPDATE_ITEM");
	
	private Item				  m_item;				   // will not write uninitialized data
	private Property[]			   m_unsavedProperties;
	/**
	 * Filled by pop and exposed through getItemID; the item's own ID is left unchanged.
	 */
	private int					m_newVMID;	 		   // ID of item returned by the server
	/**
	 * An empty reason is sent when the caller passes none; a null from the constructor replaces
	 * it.
	 */
	private String		   		m_reason = "";		// will not write uninitialized data
	private SyncUpdateType				
										m_syncUpdateType = null;
	private boolean		  		m_caseSensitive = false;
	private int			   			m_destID = -1;
	private TypedResource_Marshaler	
										m_marshaler;
	
	public int getItemID()
	{
		return m_newVMID;
	}
	
	@Override
	protected boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}
	
	@Override
	protected void push(Command o) throws IOException
	{
		o.writeInt(0);
		o.writeInt(m_item.getItemID());
		// A disembodied item has no parent folder, so -1 is sent instead of calling
		// getParentFolder.
		o.writeInt(m_item.isDisembodied() ? -1 : m_item.getParentFolder().getItemID());
		m_marshaler.writeItemProperties( m_item, m_unsavedProperties, o );
		o.writeString(m_reason);
		o.writeTime(m_item.getSnapshotTime().getDoubleValue());
		// Fixed code in the position where add sends 101 and check-in sends 102.
		o.writeInt(1);
		// Only the sync type code, case flag and destination are sent. There is no time, size, MD5
		// or trailing true, and no stream follows.
		if ( !SystemRevisionNumbers.isClientManagedStatus(o.getRevisionLevel()) )
		{
			o.writeInt(m_syncUpdateType.getCode());
			o.writeBoolean(m_caseSensitive);
			o.writeInt(m_destID);
		}
	}
	
	@Override
	protected void pop(Command o) throws IOException
	{
		// vmid
		m_newVMID = o.readInt();
		//timeval
		{
			double timeval = o.readTime();
			m_item.setSnapshotTime(new OLEDate(timeval));
		}
		// Only client-managed revisions return item data to re-read; at other levels the reply
		// ends after the snapshot time.
		if ( SystemRevisionNumbers.isClientManagedStatus(o.getRevisionLevel()) )
		{
			m_marshaler.readItem(m_item, o);
		}
	}
	
	@Override
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
	
	public CmdFileUpdateProperty(Item fileItem, 
								 Property[] unsavedProperties, 
								 String reason,
								 SyncUpdateType syncUpdateType, 
								 boolean CaseSensitive, 
								 int destID,
								 TypedResource_Marshaler marshaler)
	{
		m_marshaler		= marshaler;
		m_item				= fileItem;
		m_unsavedProperties	= unsavedProperties;
		m_reason		=reason;
		m_caseSensitive=CaseSensitive;
		m_destID =destID;
		m_syncUpdateType =syncUpdateType;
	}
}
