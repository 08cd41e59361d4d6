package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.Assert;
import com.caltalix.util.GUID;
import com.caltalix.util.MD5;

import java.io.IOException;

/*
 * A pickled form of the state of an object (used to track its sync'd
 * state.)
 * Used to hold data necessary to save the sync info later.
 */
public class StStatusData
{
	/**
	 * The StatusHistory record ID; this is -1 if there is
	 * no such record, in which case the object is out of sync (if
	 * interested in in-sync-ness.)
	 */
	public int    m_recordID;
	public int    m_objectID;
	  
	/**
	 * The ID of the record's root object.
	 */
	public int    m_rootObjectID;
	  
	/**
	 * Version-related info.
	 */
	public int    m_version;
	public int    m_fullPathRevision;
	public int    m_contentRevision;
	  
	/**
	 * Dot notation at time of most recent sync.
	 */
	public String  m_dotNotation;
	  
	/**
	 * Shared on root path?
	 */
	public boolean    m_onRootPath;
	  
	/**
	 * Preliminary data.
	 */
	public int    m_prelimStatus;

	/**
	 * Sync-related info, captured at time of sync.
	 */
	public double m_syncTime;
	public int    m_syncSize; // size of the sync'd blob if applicable/if known; else -1
	public MD5   m_syncMD5; // MD5 of the sync'd blob, if applicable/if known

	/**
	 * Last record time (sync or delete)
	 */
	public double m_recordTime;

	/**
	 * Server ID (not pickeled.)
	 */
	public GUID   serverID;
		
	/**
	 * Reads in the data for the given GUID, with "checkdot" == true.  
 	 */
	public static StStatusData read(GUID guid, Command c) throws IOException
	{
		// Same as calling read(guid, c, true).
		return read(guid, c, true);
	}
	
	/**
	 * Reads in the data for the given GUID.
	 * @param checkDot If true, assert that the DOT is not blank
	 * when a record exists.
	 */
	public static StStatusData read(GUID guid, Command c, boolean checkDot) throws IOException
	{
		StStatusData obj = new StStatusData(guid);
		
		// The wire order is thirteen fields ending with the record time. Both times come from
		// readTime as doubles.
		obj.m_recordID = c.readInt();
		obj.m_objectID = c.readInt();
		obj.m_rootObjectID = c.readInt();
		obj.m_version = c.readInt();
		obj.m_fullPathRevision = c.readInt();
		obj.m_contentRevision = c.readInt();
		obj.m_dotNotation = c.readString();
		obj.m_onRootPath = c.readBoolean();
		obj.m_prelimStatus = c.readInt();
		obj.m_syncTime = c.readTime();
		obj.m_syncSize = c.readInt();
        obj.m_syncMD5 = c.readMD5();
		obj.m_recordTime = c.readTime();
		
		// A record ID of -1 means no record exists, so a blank dot notation is allowed only then.
		// With checkDot false, nothing is checked.
		if(checkDot && obj.m_recordID != -1 && obj.m_dotNotation.length() == 0) 
			Assert.internalError("StStatusData.read(), checkdot=true, recordID=" + obj.m_recordID);

		return obj;
	}

	/***************************************************************************
	 * Constructs a StStatusData object.
	 **************************************************************************/
	public StStatusData(GUID guid)
	{
		// serverID comes from the caller and is never read from the command.
		serverID = guid;
	}
	
	private StStatusData() {}

}
