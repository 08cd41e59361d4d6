package com.caltalix.starteam.vts.comm;

import com.caltalix.starteam.Server;
import com.caltalix.util.Assert;
import com.caltalix.util.ByteOrder;
import com.caltalix.util.GUID;
import com.caltalix.util.MD5;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Locale;

/**
 * This class represents a request or response. You can read (receive) and
 * write (transmit) data types. Send and receive methods work independent
 * of each other.
 * An underlying compression and/or encryption mechanism is transparent to
 * the programmer.
 * @see CommandFile
 */

public abstract class Command
{
	/**
	 * Flag specifying a public server command.
	 */

	public final static int CMDFLAG_PUBLIC_SERVER_COMMAND
		= 0x10000000;

	/**
	 * Flag specifying a login server command.
	 */

	public final static int CMDFLAG_LOGIN_SERVER_COMMAND
		= 0x20000000;

	/**
	 * Flag specifying a secure server command.
	 */

	public final static int CMDFLAG_SECURE_SERVER_COMMAND
		= 0x40000000;

	/**
	 * Flag specifying a secure project command.
	 */

	public final static int CMDFLAG_SECURE_PROJECT_COMMAND
		= 0x80000000;

	/**
	 * Flag specifying a global service command.
	 */

	public final static int CMDFLAG_GLOBAL_SERVICE_COMMAND
		= 0x01000000;

	/**
	 * Flag specifying that a command intends to send parameter markers.
	 */

	final static int CMDFLAG_CHECKPARAMETERS = 0x00000010;

	/**
	 * The byte data follows.
	 */

	public final static int PARAM_TYPE_SHORT		= 0x11000000;

	/**
	 * The byte data follows.
	 */

	public final static int PARAM_TYPE_USHORT		= 0x12000000;

	/**
	 * The byte data follows.
	 */

	public final static int PARAM_TYPE_INT			= 0x21000000;

	/**
	 * The byte data follows.
	 */

	public final static int PARAM_TYPE_UINT			= 0x22000000;

	/**
	 * The byte data follows.
	 */

	public final static int PARAM_TYPE_FLOAT		= 0x30000000;

	/**
	 * The byte data follows.
	 */

	public final static int PARAM_TYPE_DOUBLE		= 0x40000000;

	/**
	 * The byte data follows.
	 */

	public final static int PARAM_TYPE_RAW			= 0x50000000;

	/**
	 * The byte data follows.
	 */

	public final static int PARAM_TYPE_INT64		= 0x61000000;

	/**
	 * The byte data follows.
	 */

	public final static int PARAM_TYPE_UINT64		= 0x62000000;

	/**
	 * Debugging flag.
	 */

	protected static boolean m_debug = false;

	/**
	 * The revision level of the server.
	 * @see #getRevisionLevel
	 */

	protected short m_rev = -1;

	/**
	 * Sets the revision level for this connection.
	 * @see #getRevisionLevel
	 */

	void setRevisionLevel(short nRev)
		{ m_rev = nRev; }

	/**
	 * Gets the raw revision level for this connection. Prefer to use the
	 * macro this.supports().
	 * @see #setRevisionLevel
	 * @see com.caltalix.starteam.vts.comm.SystemRevisionNumbers
	 */

	public short getRevisionLevel()
		{ return m_rev; }

	/**
	 * The Application Programming Interface revision number.
	 * @see #getRevisionLevel
	 */

	protected String m_api = "1.0";

	/**
	 * Sets the API revision for this connection.
	 * @see #getCommandAPIRevisionLevel
	 */

	void setCommandAPIRevisionLevel(String sAPIRev)
		{ m_api = sAPIRev; }

	/**
	 * Gets the API revision for this connection. Prefer to use the macro
	 * this.supports().
	 * @see #setCommandAPIRevisionLevel
	 * @see #supports
	 */

	public String getCommandAPIRevisionLevel()
		{ return m_api; }

	/**
	 * Checks whether the connection is at or above the given server
	 * revision level and API revision.
	 * @param nRev the required server revision level.
	 * @param aRev the required API revision.
	 */

	public boolean supports(
		short nRev,
		String aRev)
	{
		// The connection's server revision and API revision are the current values here, and nRev
		// and aRev are the minimums they must reach.
		return SystemRevisionNumbers.equalOrGreater(
			getRevisionLevel(),
			getCommandAPIRevisionLevel(),
			nRev,
			aRev);
	}

	/**
	 * Convenience method to write out single block streams in parts.
	 * @return whether single block file streaming is supported.
	 */

	boolean supportsSingleBlockFileStreaming()
	{
		// This checks the connection's own revisions, with no required level passed in.
		return SystemRevisionNumbers.supportsSingleBlockFileStreaming(
			getRevisionLevel(),
			getCommandAPIRevisionLevel());
	}


	/**
	 * Checking parameters.
	 */

	protected boolean m_checkingParameters = false;

	/**
	 * Checking parameters.
	 */

	boolean isCheckingParameters()
		{ return m_checkingParameters; }

    /**
     * Work space to read and write parameter types.
     */

    protected byte[] m_parameterTypeBuffer = new byte[4];

	/**
	 * Change the desired packet size. The size is restricted to the range
	 * of ST_PACKET_DATA_MIN_SIZE <= size <= ST_PACKET_DATA_MAX_SIZE.
	 * 
	 * @param nNewSize the desired size
	 */

	static void setPacketSize(int nNewSize)
		{ CommandFile.setPacketSize(nNewSize); }

	/**
	 * The object that sent the command.
	 */

	protected Server m_server = null;

	/**
	 * The command file used to write commands into.
	 */

	protected SendCommandFile m_aSendFile = null;

	/**
	 * The command file used to read commands out of.
	 */

	protected ReceiveCommandFile m_aReceiveFile = null;

	/**
	 * Flag set when popping has started. This is a sanity check.
	 */

	protected boolean m_bPopping = false;
	
	/**
	 * Flag set when pushing has started. This is a sanity check.
	 */

	protected boolean m_bPushing = false;

	/**
	 * @return the command receive file.
	 */

	final ReceiveCommandFile getReceiveFile()
		{ return m_aReceiveFile; }

	/**
	 * @return the command send file.
	 */

	final SendCommandFile getSendFile()
		{ return m_aSendFile; }

	/**
	 * @return the server object that sent the command to the server.
	 */

	final Server getServer()
		{ return m_server; }

	/**
	 * The time this command was sent.
	 */

	protected double m_commandTime = 0.0;

	/**
	 * Get the command time.
	 * @return Returns the command time as a <code>double</code> value.
	 */

	protected double getCommandTime()
		{ return m_commandTime; }

	/**
	 * Set the command time.
	 * @param commandTime The command time to set as a <code>double</code> value.
	 */

	protected void setCommandTime(double commandTime)
		{ m_commandTime = commandTime; }

	/**
	 * The user ID of the user who initiated this command, where appropriate.
	 */
	
	protected int m_nCommandUserID = -1;

	/**
	 * Get the command user ID.
	 * @return Returns the command user ID as an <code>int</code> value.
	 */

	protected int getCommandUserID()
		{ return m_nCommandUserID; }

	/**
	 * Set the command user ID.
	 * @param userID The command user ID to set as an <code>int</code> value.
	 */

	protected void setCommandUserID(int userID)
		{ m_nCommandUserID = userID; }

	/**
	 * The session tag.
	 */

	protected int m_nSessionTag = 0;

	/**
	 * @return the session tag associated with this command.
	 */

	final int getSessionTag()
		{ return m_nSessionTag; }

	/**
	 * The client time stamp.
	 */

	protected int m_nClientTimestamp = 0;

	/**
	 * @return the client time stamp associated with this command.
	 */

	final int getClientTimestamp()
		{ return m_nClientTimestamp; }

	/**
	 * @return a number representing the system time on the client, in seconds.
	 */

	protected int generateClientTimestamp()
		{ return (int)(System.currentTimeMillis() / 1000); }

	/**
	 * The flags associated with this command.
	 */

	protected int m_nFlags = 0;

	/**
	 * Compacted or encrypted command packets?
	 */

	static final int CMDFLAG_COMPACTED = 0x00000001;
	/**
	 * The compacted and encrypted flags are low bits of m_nFlags, kept apart from the high-bit
	 * route flags and CMDFLAG_CHECKPARAMETERS (0x10).
	 */
	static final int CMDFLAG_ENCRYPTED = 0x00000002;

	/**
	 * @return the flags associated with this command.
	 */

	final int getFlags()
		{ return m_nFlags; }

	/**
	 * The key ID, specifying the encryption in use.
	 */

	protected int m_nKeyID = 0;

	/**
	 * @return the encryption key ID.
	 */

	final int getKeyID()
		{ return m_nKeyID; }

	/**
	 * An object that identifies the StarTeam Client application.
	 */

	protected GUID m_ClientID = null;

	/**
	 * @return the identifier for the client application as a GUID.
	 */

	final GUID getClientID()
		{ return m_ClientID; }

	/**
	 * The connect ID.
	 */

	protected int m_nConnectID = 0;

	/**
	 * @return Returns the m_nConnectID as a <code>UINT</code> value.
	 */

	final int getConnectID()
		{ return m_nConnectID; }

	/**
	 * The component ID.
	 */

	protected int m_nComponentID = 0;

	/**
	 * @return Returns the m_nComponentID as a <code>UINT</code> value.
	 */

	final int getComponentID()
		{ return m_nComponentID; }

	/**
	 * The command that was sent to the server.
	 */

	protected int m_nCommandID = 0;

	/**
	 * @return The command identifier.
	 */

	final int getCommandID()
		{ return m_nCommandID; }
	
	/**
	 * A scratch area of 8 bytes to work with.
	 */

	protected byte[] m_aBuf = new byte[8];

	//
	// Performance measurements.
	//

	private NetMonitor m_NetMonitor = null;

	/*
	 * Command Performance
	 */

	void startCommand(
		int id,
		String sName,
		short commandVersion)
	{
		// m_NetMonitor is set in the only constructor, so the monitor calls here never see null.
		m_NetMonitor.start(id, sName, commandVersion);
	}

	/*
	 * Network Performance.
	 */
	
	void wrote(int nBytes)
		{ m_NetMonitor.wrote(nBytes); }

	/*
	 * Network Performance.
	 */
	
	void read(int nBytes)
		{ m_NetMonitor.read(nBytes); }

	/*
	 * Network Performance.
	 */
	
	public void onError(Throwable aCause)
		{ m_NetMonitor.error(aCause); }

	/*
	 * Command Performance.
	 */

	void endCommand()
		{ m_NetMonitor.end(); }


	/**
	 * Initializes a command by clearing the existing buffers and variables.
	 */

	abstract void resetForNewCommand(
		int sessionTag,
		int clientTimestamp,
		int flags, 
		int keyID,
		int compressionLevel,
		Cipher aEncoder,
		Cipher aDecoder,
		int commandID,
		GUID clientID,
		int connectID,
		int componentID,
		double commandTime,
		int commandUserID)
		throws IOException;

	/**
	 * Sends header data.
	 */

	void pushCommandHeader()
		throws IOException
	{
		// The message data header must go out before the IDs.
		pushMessageDataHeader();
		pushIDs();
	}

	/**
	 * Writes out the message data header: session tag, client time stamp,
	 * flags, key ID and a reserved zero.
	 */

	private void pushMessageDataHeader()
		throws IOException
	{
		// These five ints (20 bytes) go straight to m_aSendFile, not through push, so they never
		// carry parameter markers.
		m_aSendFile.writeInt(getSessionTag());
		m_aSendFile.writeInt(getClientTimestamp());
		m_aSendFile.writeInt(getFlags());
		m_aSendFile.writeInt(getKeyID());
		// This is a reserved slot and is always written as zero.
		m_aSendFile.writeInt(0);
	}

	/**
	 * Writes out the ID marker message.
	 */

	private void pushIDs()
		throws IOException 
	{
		// The revision level is read once so the same value is written first and also decides
		// whether the command user ID is appended, which happens only at level 79 or above.
		short revisionLevel = getRevisionLevel();

		// USHORT(revision level)
		
		writeUShort(revisionLevel);

		// GUID(client ID)
		
		writeGUID(m_ClientID);

		// UINT(Connect ID)
		
		writeUInt(m_nConnectID);

		// UINT(component ID)
		
		writeUInt(m_nComponentID);

		// UINT(command ID)
		
		writeUInt(m_nCommandID);

		// DOUBLE(command time)
				
		writeDouble(getCommandTime());

		// UINT(Command User)
		
		if(revisionLevel >= 79)
			writeUInt(m_nCommandUserID);
	}

	/**
	 * Sets up a send file for compression prior to writing.
	 */

	abstract void enableCompaction(int nCompressionLevel);

	/**
	 * Sets up encryption with the given key ID and ciphers.
	 */

	abstract void enableEncryption(
		int nKeyID,
		Cipher aCrypt,
		Cipher aDecrypt);

	/**
	 * Gets a stream to read chunks back in one block at a time.
	 */

	public abstract InputStream getChunkStream()
		throws IOException;

	/**
	 * Writes a file from the passed stream.
	 * @param aStream The stream to write.
	 * @return the amount written.
	*/

	public abstract int writeFileStream(InputStream aStream)
		throws IOException;


	/**
	 * Writes a stream from the passed stream.
	 * @param aStream The stream to write.
	 * @return the amount written.
	*/

	public abstract int writeStream(InputStream aStream)
		throws IOException;

	/**
	 * Reads a stream into the passed stream.
	 * @param aStream The stream to write to.
	 * @return the amount read.
	*/

	public abstract long readStream(OutputStream aStream)
		throws IOException;

	/**
	 * Pushes raw bytes to the pending command buffer, preceded by a
	 * parameter marker when parameters are being checked.
	 * @param aSource The generic buffer to push.
	 * @param nOfs The offset into the source buffer.
	 * @param nBytes The number of bytes to read out of the source buffer.
	 * @param nParameterType The parameter type used for the marker.
	 */

	void push(
		byte[] aSource,
		int nOfs,
		int nBytes,
		int nParameterType)
		throws IOException
	{
		// Pushing while a pop is in progress ends that pop first, but pop refuses to start while
		// m_bPushing is set.
		if(m_bPopping)
			terminatePop();
		m_bPushing = true;

		if(m_debug)
		{
		}

		// Because & binds tighter than |, only the length is masked to 24 bits. For example, an
		// INT of 4 bytes gives 0x21000000 | 4 = 0x21000004.
		if(m_checkingParameters)
		{
			// Marker: parameter type in the high byte, length in the low 24 bits.

			ByteOrder.writeInt(m_parameterTypeBuffer, nParameterType | nBytes & 0x00FFFFFF);
			// The 4-byte marker always comes just before the data it describes.
			m_aSendFile.write(m_parameterTypeBuffer, 0, 4);
		}

		// All nBytes are written even if the length did not fit in the marker's 24 bits.
		m_aSendFile.write(aSource, nOfs, nBytes);
	}

	/**
	 * Pushes a DATETIME value to the pending command buffer.
	 * @param nTime The value to push.
	 */

	public abstract void writeTime(double nTime)
		throws IOException;

	/**
	 * Writes a time value to the pending command buffer.
	 * @param aTime The value to push.
	 */

	public abstract void writeTime(Date aTime)
		throws IOException;

	/**
	 * Pulls a TIME value from the incoming buffer.
	 * @return a <code>double</code> value.
	 * @throws IOException
	 */

	public abstract double readTime()
		throws IOException;

	/**
	 * Pushes a GUID value to the pending command buffer.
	 * @param g The GUID.
	 */

	public abstract void writeGUID(GUID g)
		throws IOException;

	/**
	 * Pulls a GUID structure from the incoming buffer.
	 * @return a GUID.
	 * @throws IOException
	 */

	public abstract GUID readGUID()
		throws IOException;

	/**
	 * Pushes an MD5 structure to the pending command buffer.
	 * @param aMD5 the MD5.
	 */

	public abstract void writeMD5(MD5 aMD5)
		throws IOException;

	/**
	 * Pulls an MD5 structure from the incoming buffer.
	 * @return the MD5.
	 * @throws IOException
	 */

	public abstract MD5 readMD5()
		throws IOException;

	/**
	 * Writes a login password.
	 * @param sPassword The password to use.
	 */

	public abstract void writePassword(String sPassword)
		throws IOException;

	/**
	 * Writes a mangled login password.
	 * @param aPassword The mangled password.
	 */

	public abstract void writePassword(byte[] aPassword)
		throws IOException;

	/**
	 * Reads login info as a string.
	 */

	public abstract String readLoginInfo()
		throws IOException;

	/**
	 * Reads login info as raw bytes.
	 */
	
	public abstract byte[] readRawLoginInfo()
		throws IOException;

	public abstract void writeByte(byte b)
		throws IOException;

	public abstract byte readByte()
		throws IOException;

	public abstract void writeShort(short s)
		throws IOException;

	public abstract short readShort()
		throws IOException;

	/**
	 * An unsigned 16-bit value travels in a Java short, so values above 32767 read as negative in
	 * Java.
	 */
	public abstract void writeUShort(short us)
		throws IOException;

	public abstract short readUShort()
		throws IOException;

	public abstract void writeInt(int i)
		throws IOException;

	public abstract int readInt()
		throws IOException;

	/**
	 * An unsigned 32-bit value travels in a Java int, so values above 2147483647 read as negative
	 * in Java.
	 */
	public abstract void writeUInt(int ui)
		throws IOException;

	public abstract int readUInt()
		throws IOException;

	public abstract void writeLong(long l)
		throws IOException;

	public abstract long readLong()
		throws IOException;

	public abstract void writeDouble(double d)
		throws IOException;

	public abstract double readDouble()
		throws IOException;

	public abstract void writeString(String s)
		throws IOException;

	public abstract String readString()
		throws IOException;

	public abstract void writeBoolean(boolean b)
		throws IOException;

	public abstract boolean readBoolean()
		throws IOException;

	public abstract void writeStringArray(String[] strings)
		throws IOException;

	public abstract String[] readStringArray()
		throws IOException;

	public abstract void writeIntArray(int[] values)
		throws IOException;

	public abstract int[] readIntArray()
		throws IOException;

	public abstract void writeVariantBytes(byte[] bytes)
		throws IOException;

	public abstract byte[] readVariantBytes()
		throws IOException;

	public abstract void writeVariantIDs(int[] ids)
		throws IOException;

	public abstract int[] readVariantIDs()
		throws IOException;

	public abstract void writeBlob(byte[] blob)
		throws IOException;

	public abstract byte[] readBlob()
		throws IOException;

	public abstract void writeRaw(byte[] target)
		throws IOException;

	public abstract byte[] readRaw()
		throws IOException;

	public abstract byte[] readRaw(int len)
		throws IOException;

	/**
	 * Reads an array of GUIDs.
	 */

	public abstract GUID[] readGUIDArray()
		throws IOException;

	/**
	 * Reads a locale.
	 */

	public abstract Locale readLocale()
		throws IOException;

	/**
	 * Writes a locale.
	 */

	public abstract void writeLocale(Locale aLocale)
		throws IOException;

	/**
	 * Reads data from a command packet and into a passed buffer.
	 * @param aTarget The generic buffer to pop.
	 * @param nBytes The number of bytes to read into the source buffer.
	 * @return Returns the amount of data actually read.
	 */

	public abstract int readBuffer(byte[] aTarget, int nBytes)
		throws IOException;

	/**
	 * Pulls data from the incoming byte stream into the passed space.
	 * @param aTarget The generic buffer to pop.
	 * @param nBytes The number of bytes to read out of the source buffer.
	 * @param parameterType the type of parameter
	 */

	public final void pop(
		byte[] aTarget,
		int nBytes,
		int parameterType)
		throws IOException
			{ pop(aTarget, 0, nBytes, parameterType); }

	/**
	 * Pulls data from the incoming byte stream into the passed space.
	 * This is the workhorse of all decoders in this class.
	 * @param aTarget The generic buffer to pop.
	 * @param nOfs The offset into the target buffer.
	 * @param nBytes The number of bytes to read out of the source buffer.
	 * @param parameterType the type of parameter
	 */

	public final void pop(
		byte[] aTarget,
		int nOfs,
		int nBytes,
		int parameterType)
		throws IOException
	{
		// Reading is refused while m_bPushing is set, and a receive file must be present.
		if(m_bPushing)
			Assert.internalError("Command.pop(), m_bPushing=true");
		m_bPopping = true;

		if(m_aReceiveFile == null)
			Assert.internalError("Command.pop(), m_aReceiveFile=null");

		// A CommandExceptionDetected from either read is handed to popException instead of being
		// thrown, and aTarget may then hold partial or no data.
		try
		{
			if(m_checkingParameters)
			{
				m_aReceiveFile.read(m_parameterTypeBuffer, 4);
				// Only the low 24 bits (the length) are checked against nBytes, and the type byte
				// in the high bits is not compared with parameterType.
				int parameterTypeBytes = ByteOrder.readInt(m_parameterTypeBuffer) & 0x00FFFFFF;
				if(parameterTypeBytes != nBytes)
					Assert.internalError("Command.op(), bytesReceived != nBytes");
			}

			m_aReceiveFile.read(aTarget, nOfs, nBytes);
		}
		catch(CommandExceptionDetected cxd)
		{
			// Something blew up. We already have the error. Continue.

			popException();
		}
	}

	/**
	 * Reads ID bytes from the receive file and fills in the
	 * receive command class.
	 */

	void popIDs()
		throws IOException
	{
		// SHORT(revision level)

		short revisionLevel = readShort();

		// The reply must carry the same revision level this connection was set to. Unlike pushIDs,
		// no command user ID is read back.
		if(revisionLevel != getRevisionLevel())
			Assert.internalError("Command.popIDs(), nCommandID=" + revisionLevel);

		// GUID(client ID)

		m_ClientID = readGUID();

		// UINT(Connect ID)

		m_nConnectID = readInt();

		// UINT(component ID)

		m_nComponentID = readInt();

		//UINT(command ID)

		m_nCommandID = readInt();

		// DATETIME(command time)

		m_commandTime = readTime();
	}

	/**
	 * Terminate a send file push.
	 */

	abstract void terminatePush()
		throws IOException;

	/**
	 * Terminate a receive file pop.
	 */

	abstract void terminatePop()
		throws IOException;

	/**
	 * Handles an exception detected while popping data.
	 */

	abstract void popException()
		throws IOException;
	
	/**
	 * Flag to indicate that this message contains GZIPped contents.
	 */
	
	private boolean m_bHasGZIPContents = false;
	
	/**
	 * @return whether this message contains GZIPped contents.
	 */
	
	public boolean hasGZIPContents()
		{ return m_bHasGZIPContents;	}
	
	/**
	 * @param hasGZIPContents The hasGZIPContents to set.
	 */
	
	public void setHasGZIPContents(boolean hasGZIPContents)
		{ m_bHasGZIPContents = hasGZIPContents; }
	
	/**
	 * Flag to indicate we are in the process of reading GZIP content.
	 */
	
	private boolean m_bReadingGZIPContents = false;
	
	/**
	 * Flag to indicate we are in the process of reading GZIP content.
	 */
	
	public boolean readingGZIPContents()
		{ return m_bReadingGZIPContents; }
	
	/**
	 * Sets whether GZIP content is being read; resets the inflater when done.
	 */
	
	public void setReadingGZIPContents(boolean readingGZIPContents)
	{
		// Setting the flag to false also resets the receive file's inflater, so m_aReceiveFile
		// must be set by then.
		m_bReadingGZIPContents = readingGZIPContents;
		if(!readingGZIPContents)
			m_aReceiveFile.resetInflater();
	}

	/**
	 * Creates a blank command.
	 */

	Command()
		{ m_NetMonitor = new NetMonitor(this); }
}
