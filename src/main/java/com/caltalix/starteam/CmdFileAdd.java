/*
 * Adds a new file item by sending its properties, check-in metadata and content stream in one
 * update-item request. The reply updates the item's ID and snapshot time and may fill status data,
 * keyword values and revision history. push and pop must agree on the revision-level branches, so
 * the same connection state selects which fields are written and read. Retry works only when the
 * edit-command rule and the content sender both permit it. prepareForRetry resets the sender
 * before the request is resent.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.comm.SystemRevisionNumbers;
import com.caltalix.starteam.vts.pickle.Delta;
import com.caltalix.starteam.vts.pickle.KeywordValues;
import com.caltalix.starteam.vts.pickle.StStatusData;
import com.caltalix.util.GUID;
import com.caltalix.util.MD5;
import com.caltalix.util.OLEDate;

import java.io.IOException;

// ===========================================================================
class CmdFileAdd extends CommandMacro
{
	/**
	 * Uses the same command name and number as the check-in and property-update requests; only the
	 * first flag value differs from the check-in route.
	 */
	private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0x00080000, 2004, "PROJ_CMD_UPDATE_ITEM");
	
	private Item		  m_fileItem		  = null;
	private int				 m_folderID		   = -1;
	private String			m_comment		   = null;
	private FileStream.Sender	  	   	m_sender		   = null;
	private int				 m_lockStatus		= 0;
	private Property[]		   
									  m_unsavedProperties;
	private boolean	  	   	m_getKeywords	  = true;
	private int				 m_labelID		  = -1;
	private SyncUpdateType		   	  
									  m_syncUpdateType;
	private boolean	  	   	m_caseSensitive	= false;
	private int	  	   	 				m_destID 		= -1;
	private double	  	   	 m_syncTime 				= 0;
	private int				 m_syncSize 			= 0;
	/**
	 * Stays null unless the caller passes an MD5; it is only written when the sync update type is
	 * UPDATE.
	 */
	private MD5				m_syncMD5			= null;
	private StStatusData	   
									  m_statusData 	= null;
	private KeywordValues	   
									  m_keywordValues
																			  = null;
	private com.caltalix.starteam.vts.pickle.ItemRevision[]	   
									  m_history			  = null;
	private TypedResource_Marshaler 
									  m_marshaler;
	private GUID			   		   
									  m_serverID;
	
	/**
	 * Returns null unless pop ran with a non-client-managed revision and an UPDATE sync type.
	 */
	public StStatusData getStatusData()
	{
		return m_statusData;
	}
	
	/**
	 * Both this and getHistory stay null when m_getKeywords was false, because pop then skips
	 * reading them.
	 */
	public KeywordValues getKeywordValues()
	{
		return m_keywordValues;
	}
	
	public com.caltalix.starteam.vts.pickle.ItemRevision[] getHistory()
	{
		return m_history;
	}
	
	@Override
	protected boolean isRetrySupported()
	{
		// The sender must also be able to replay its stream, because a resent request re-uploads
		// the file content.
		return isRetrySupportedForEditCommand() && m_sender.isRetrySupported();
	}
	
	@Override
	protected void prepareForRetry()
	{
		m_sender.prepareForRetry();
	}
	
	@Override
	protected void push(Command o) throws IOException
	{
		// Leads with a constant 0 and then the item's current ID, matching the layout the other
		// update-item requests use.
		o.writeInt(0);
		o.writeInt(m_fileItem.getItemID());
		o.writeInt(m_folderID);
		m_marshaler.writeItemProperties( m_fileItem, m_unsavedProperties, o );
		o.writeString(m_comment);
		// A new file has no prior snapshot, so 0 is sent where check-in sends the item's snapshot
		// time.
		o.writeTime(0);			 // update date
		// A fixed code that check-in sends as 102 and the property update as 1 in the same
		// position.
		o.writeInt(101);
		o.writeInt(m_lockStatus);
		o.writeInt(m_labelID);
		// At client-managed revisions none of the sync fields are sent; otherwise the sync type
		// code, the case flag, the destination and a constant true go out. With type UPDATE, the
		// time, size and MD5 are inserted after the code, making seven values instead of four.
		if ( !SystemRevisionNumbers.isClientManagedStatus(o.getRevisionLevel()) )
		{
			o.writeInt(m_syncUpdateType.getCode());
			if (m_syncUpdateType == SyncUpdateType.UPDATE)
			{
				o.writeTime(m_syncTime);
				o.writeInt(m_syncSize);
				o.writeMD5(m_syncMD5);
			}
			o.writeBoolean(m_caseSensitive);
			o.writeInt(m_destID);
			o.writeBoolean(true);
		}
		o.writeBoolean(m_getKeywords);
		// The content stream goes last, after the keyword flag that tells the server whether to
		// return keywords and history.
		o.writeFileStream(m_sender.getStream());
	}
	
	@Override
	protected void pop(Command o) throws IOException
	{
		// Replaces the item's ID with the one the server assigned, so callers see the new ID once
		// pop completes.
		m_fileItem.setItemID(o.readInt());
		
		double timeval = o.readTime(); 
		m_fileItem.setSnapshotTime(new OLEDate(timeval));
		
		// This branch and the next test opposite outcomes of the same check, so exactly one
		// applies. Client-managed revisions re-read the whole item, while others may read status
		// data.
		if ( SystemRevisionNumbers.isClientManagedStatus(o.getRevisionLevel()) )
		{
			m_marshaler.readItem(m_fileItem, o);
		}
		
		if ( !SystemRevisionNumbers.isClientManagedStatus(o.getRevisionLevel()) )
		{
			if (m_syncUpdateType == SyncUpdateType.UPDATE)
			{
				m_statusData = StStatusData.read(m_serverID, o);
			}
		}
		if (m_getKeywords)
		{
			m_keywordValues = KeywordValues.read(o);
			// The history count precedes the entries; for example, a count of 3 allocates three
			// slots and reads three revisions in order.
			int len = o.readInt();
			com.caltalix.starteam.vts.pickle.ItemRevision[] array = new com.caltalix.starteam.vts.pickle.ItemRevision[len];
			for (int i = 0; i < len; ++i)
			{
				array[i] = com.caltalix.starteam.vts.pickle.ItemRevision.read(o);
			}
			m_history = array;
		}
		
		{
			// The delta must be read so the reply is fully consumed, even though its changes are
			// not applied.
			Delta delta = Delta.readFromWire(o);
			if (delta.m_changes.length != 0)
			{
				// changes reported by the server are read but not applied
			}
		}
	}
	
	@Override
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
	
	public CmdFileAdd(Item fileItem,
					  int folderID,
					  String comment,
					  FileStream.Sender sender, 
					  int lockStatus, 
					  Property[] unsavedProperties, 
					  int labelID, 
					  SyncUpdateType syncUpdateType, 
					  int destID, 
					  boolean CaseSensitive, 
					  double syncTime, 
					  int syncSize,
					  MD5 syncMD5,
					  boolean getKeywords,
					  TypedResource_Marshaler marshaler,
					  GUID serverID)
	{
		m_serverID	   	  = serverID;
		m_marshaler		= marshaler;
		m_fileItem		 = fileItem;
		m_folderID		 = folderID;
		m_comment		  = comment;
		m_getKeywords	 = getKeywords;
		m_labelID		 = labelID;
		m_destID		  = destID;
		m_syncTime		= syncTime; 
		m_syncSize		= syncSize;
		m_syncMD5		 = syncMD5;
		m_caseSensitive   = CaseSensitive;
		m_sender			 = sender;
		m_lockStatus	   = lockStatus;
		m_unsavedProperties = unsavedProperties;
		m_syncUpdateType  = syncUpdateType;
	}
}
