/*
 * Builds a request to check out one item and writes it to a Command; reading is not supported,
 * since readGuts only calls Assert.internalError. The constructor fills defaults, then
 * setFileInfo, setGetKeywords and checkoutByVersion adjust fields before writeGuts emits them in a
 * fixed order. Which fields are written depends on the command's revision level: when that level
 * means client-managed status, the client file name, destination, case flag and update date are
 * left out.
 */
package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.SystemRevisionNumbers;
import com.caltalix.util.Assert;
import com.caltalix.util.MD5;

import java.io.IOException;

/**
 * Request to check out an item; only writing to the server is supported.
 */
public class CheckoutRequest
{
	// ===========================================
	// Constants for server defined checkout method
	// ===========================================	
	public static final int NOCHECKOUT = 0;
	public static final int CONTENTS = 1;
	public static final int DELTAS = 2;
	public static final int GZIPCOMPRESSEDCONTENTS = 3;

	// ======================================
	// Object data
	// ======================================	
	private int 	m_aItemID;
	/**
	 * Serialized through its own writeGuts, right after the item ID; checkoutByVersion changes it
	 * in place.
	 */
	private ItemConfig 	m_aConfig;
	private int	m_lockStatus;
	private boolean 	m_bClientCaseSensitive;
	private String 	m_aClientFileName;
	private int 	m_dwClientDestID;
	private boolean 	m_bVerifyStatus;
	private int m_nClientFileSize;
	private boolean m_bVerifyWithMD5;
	private MD5 	m_aVerifyMD5;
	private double	m_fVerifyDate;
	private boolean 	m_bUpdateStatus;
	private double m_fUpdateFileDate;
	private boolean 	m_bDeltasOk;
	private boolean 	m_bGetKeywords;

	// ======================================
	// Public methods
	// ======================================	

	/**
	 * Fill the data memebers needed to check out a designated version.
	 */
	public void checkoutByVersion(int revision,int checkinNumber)
	{
        // The revision and checkin number travel inside the config block that writeGuts writes.
        m_aConfig.setRevision(revision, checkinNumber);
	}

	public void setFileInfo(String fileName, int destID, boolean caseSensitive)
	{
        m_bClientCaseSensitive = caseSensitive;
        m_aClientFileName = fileName;
        m_dwClientDestID = destID;		
	}
	
	public void setGetKeywords(boolean b)
	{
		m_bGetKeywords=b;
	}

	public boolean getGetKeywords()
	{
		return m_bGetKeywords;
	}

	public boolean isUpdateStatus()
	{
		return m_bUpdateStatus;
	}

	/**
	 * readGuts only calls Assert.internalError, so this path cannot build a usable request.
	 */
	public static CheckoutRequest read(Command command)
		throws IOException
	{
        CheckoutRequest that = new CheckoutRequest();
		that.readGuts(command);
        return that;
	}
	
	public void readGuts(Command command)
		throws IOException
	{
		Assert.internalError("CheckoutRequest.readGuts()");
	}

	public void writeGuts(Command command)
		throws IOException
	{
        // Computed once from the command's revision level; every optional field below is gated on
        // it.
        boolean clientManagedStatus = true;
        if(!SystemRevisionNumbers.isClientManagedStatus(command.getRevisionLevel()))
            clientManagedStatus = false;
		command.writeInt(m_aItemID);        		
        m_aConfig.writeGuts(command);
		command.writeInt(m_lockStatus);
		if(!clientManagedStatus)
			command.writeBoolean(m_bClientCaseSensitive);
		command.writeBoolean(m_bVerifyStatus);
		command.writeBoolean(m_bDeltasOk);
		if(!clientManagedStatus)
			command.writeInt(m_dwClientDestID);
		// With client-managed status, verify or delta data goes to Assert.internalError; otherwise
		// the client file name, size, MD5 choice, hash and verify date follow in that order.
		if(m_bVerifyStatus || m_bDeltasOk)
        {
            if(clientManagedStatus)
                Assert.internalError("CheckoutRequest.writeGuts(), isClientStatus=true");
            else
            {
                command.writeString(m_aClientFileName);
                command.writeInt(m_nClientFileSize);
                command.writeBoolean(m_bVerifyWithMD5);
                command.writeMD5(m_aVerifyMD5);
                command.writeTime(m_fVerifyDate);
            }
        }
        if(!clientManagedStatus)
        {
			command.writeBoolean(m_bUpdateStatus);
            // The update date is present only when the flag just written is true.
            if(m_bUpdateStatus)
                command.writeTime(m_fUpdateFileDate);
        }
		command.writeBoolean(m_bGetKeywords);
        // At revision level 51 or above an extra boolean, always true, is appended.
        if(command.getRevisionLevel() >= 51)
            command.writeBoolean(true); //	m_bAccelerateLock
        // A final true flag is written only without client-managed status.
        if(!clientManagedStatus)
        	command.writeBoolean(true); // m_bClientFileWriteable
}
	
	// ======================================
	// helper methods
	// ======================================	


	protected CheckoutRequest()
	{
		this.m_aItemID=-1; 	//- usually the file id;
		this.m_aConfig = new ItemConfig();
		// Lock status starts at 3 until the public constructor replaces it.
		this.m_lockStatus = 3; 
		this.m_bClientCaseSensitive = false; 
		this.m_aClientFileName = null;	
		this.m_dwClientDestID = -1;
		this.m_bVerifyStatus = false;
		this.m_nClientFileSize = 0;  //- optional
		this.m_bVerifyWithMD5 = false;
		this.m_aVerifyMD5=new MD5();
		this.m_fVerifyDate = 0.0;
		this.m_bUpdateStatus = false;
		this.m_fUpdateFileDate = 0.0;
		this.m_bDeltasOk = false; //- optional
		this.m_bGetKeywords = false;		
	}

	/**
	 * Constructor CheckoutRequest.
	 */
	public CheckoutRequest(int item, int status)
	{
		// Runs the protected constructor first so every field has its default before item and lock
		// status are set.
		this();
		this.m_aItemID = item;
		this.m_lockStatus = status;
	}
	
}
