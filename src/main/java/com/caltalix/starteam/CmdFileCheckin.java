/*
 * Checks in a new revision of an existing file. It sends the item's properties, reason, snapshot
 * time, lock and label settings, sync data and content stream in one update-item request. pop
 * reads the new snapshot time and, depending on the revision level and flags, item data, status
 * data, keywords and history. push and pop take the same client-managed branch for a given
 * connection, so their layouts stay paired. Retry also depends on the content sender being able to
 * replay its stream.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.comm.SystemRevisionNumbers;
import com.caltalix.starteam.vts.pickle.Delta;
import com.caltalix.starteam.vts.pickle.FileRevisionID;
import com.caltalix.starteam.vts.pickle.KeywordValues;
import com.caltalix.starteam.vts.pickle.StStatusData;
import com.caltalix.util.GUID;
import com.caltalix.util.MD5;
import com.caltalix.util.OLEDate;

import java.io.IOException;

// ===========================================================================
class CmdFileCheckin extends CommandMacro
{
	/**
	 * Shares the command name and number with add and property update but uses a different first
	 * flag value.
	 */
	private static final CommandRoute m_route = new CommandRoute(0x80000000, 0x00080000, 2004, "PROJ_CMD_UPDATE_ITEM"); 
	
	private boolean		 	m_forceCheckin = true;
	private Item		  		 m_fileItem = null;
	private String			 m_reason = null;
	private FileStream.Sender	  	 	m_sender = null;	 // will not write uninitialized data
	private int					m_LockStatus = 0;	// will not write uninitialized data
	private Property[]			   m_UnsavedProperties;
	private boolean	  		 m_getKeywords = true;
	private int				   m_labelID = -1;
	private SyncUpdateType			  
									   m_syncUpdateType = null;
	private boolean	  		 m_caseSensitive = false;
	private int	  		  			m_destID = -1;
	private double	  		  m_syncTime = 0;
	private int				  m_syncSize = 0;
	/**
	 * Starts as an empty MD5, but the constructor overwrites it with the caller's value, which may
	 * be null.
	 */
	private MD5				  m_syncMD5  = new MD5();
	private StStatusData	  m_statusData = null;
	private KeywordValues	  m_keywordValues = null;
	private com.caltalix.starteam.vts.pickle.ItemRevision[]	  m_history = null;
	private TypedResource_Marshaler m_marshaler;
	private GUID	   			   m_serverID;
	private FileRevisionID		   m_syncRevisionID = null;
	private boolean				m_locallyModified = false;
	
	public StStatusData getStatusData()
	{
		return m_statusData;
	}
	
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
	    // Both the edit-command rule and the sender must allow retry, because the file content is
	    // sent again on a retry.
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
		o.writeInt(0);
		o.writeInt(m_fileItem.getItemID());
		// Sends -1 where add sends the target folder, so no folder is specified in the request.
		o.writeInt(-1);
		m_marshaler.writeItemProperties( m_fileItem, m_UnsavedProperties, o );
		o.writeString(m_reason);
		// The item's current snapshot time is sent so the server can compare it; a null snapshot
		// time fails here.
		o.writeTime(m_fileItem.getSnapshotTime().getDoubleValue());
		o.writeInt(102);
		o.writeBoolean(m_forceCheckin);
		// At client-managed revisions the sync revision ID and the locally-modified flag come
		// right after the force flag and before the lock status. m_syncRevisionID must then be
		// non-null.
		if ( SystemRevisionNumbers.isClientManagedStatus(o.getRevisionLevel()) )
		{
			m_syncRevisionID.writeGuts(o);
			o.writeBoolean(m_locallyModified);
		}
		o.writeInt(m_LockStatus);
		o.writeInt(m_labelID);
		// This block carries the same sync fields as add; the time, size and MD5 appear only for
		// type UPDATE, and m_syncUpdateType must be non-null on this path.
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
		o.writeFileStream(m_sender.getStream());
	}
	
	@Override
	protected void pop(Command o) throws IOException
	{
		// The returned item ID is read and discarded, so unlike add the item keeps its existing
		// ID.
		o.readInt();  // vmid
		
		double timeval = o.readTime();
		m_fileItem.setSnapshotTime(new OLEDate(timeval));
		
		if ( SystemRevisionNumbers.isClientManagedStatus(o.getRevisionLevel()) )
		{
			m_marshaler.readItem(m_fileItem, o);
		}
		// This is the complement of the previous test. Status data is read only when the
		// connection is not client-managed and the sync type is UPDATE; otherwise getStatusData
		// stays null.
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
			// For example, a count of 0 yields an empty array, not null, so getHistory returns an
			// empty array whenever keywords were requested.
			int len = o.readInt();
			com.caltalix.starteam.vts.pickle.ItemRevision[] array = new com.caltalix.starteam.vts.pickle.ItemRevision[len];
			for (int i = 0; i < len; ++i)
			{
				array[i] = com.caltalix.starteam.vts.pickle.ItemRevision.read(o);
			}
			m_history = array;
		}
		{
			// Read to consume the rest of the reply; its changes are not applied.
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
	
	public CmdFileCheckin(Item fileItem, String reason, FileStream.Sender sender, 
						  int lockStatus, Property[] unsavedProperties, 
						  boolean forceCheckin, int labelID, 
						  SyncUpdateType syncUpdateType, 
						  int destID, boolean CaseSensitive, double syncTime,
						  int syncSize, MD5 syncMD5, boolean getKeywords,
						  TypedResource_Marshaler marshaler,
						  GUID serverID, FileRevisionID syncRevisionID, 
						  boolean locallyModified)
	{
		m_serverID		= serverID;
		m_forceCheckin	=forceCheckin;
		m_marshaler	 	= marshaler;
		m_fileItem	 	= fileItem;
		m_reason			 	= reason;
		m_syncTime		  	= syncTime; 
		m_syncSize		  	= syncSize;
		m_syncMD5		   	= syncMD5;
		m_destID			  	= destID;
		m_caseSensitive   	= CaseSensitive;
		m_getKeywords	 	= getKeywords;
		m_sender			   	= sender;
		m_LockStatus	   	= lockStatus;
		m_UnsavedProperties = unsavedProperties;
		m_labelID			= labelID;
		m_syncUpdateType	= syncUpdateType;
		m_syncRevisionID  	= syncRevisionID;
		m_locallyModified = locallyModified;
	}
}
