/*
 * Sends a file's local content state so the server can resync it into a revision. The connection's
 * revision level chooses one of two layouts. For client-managed status, push sends the item ID,
 * local MD5 and compare size, and the reply is a FileRevisionID. Otherwise push also sends the
 * file type, local name, flags, the MD5 or a content stream, and the sync time, size and MD5, and
 * the reply is status data. One constructor supplies an MD5 and the other a stream sender; retry
 * defers to the sender when there is one.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.pickle.FileRevisionID;
import com.caltalix.starteam.vts.pickle.StStatusData;
import com.caltalix.util.MD5;

/**
 * Message to resync the contents of a file into a rev correctly
 *
 */
class CmdResyncFile extends com.caltalix.starteam.vts.comm.CommandMacro
{
	private Item m_fileItem = null;
	private String m_fileName = null;
	private com.caltalix.starteam.FileStream.Sender m_sender = null;
	private com.caltalix.util.MD5 m_localMD5 = null;

	/**
	 * With the MD5 constructor this is the caller's compareBytes; with the stream constructor push
	 * sets it from writeStream's return value, replacing the 0 default.
	 */
	private int m_compareSize = 0;
	private boolean m_caseSensitive = false;
	private int m_destID = -1;
	private double m_syncTime = 0;
	private int m_syncSize = 0;
	/**
	 * Both constructors overwrite this with the caller's MD5.
	 */
	private com.caltalix.util.MD5 m_syncMD5 = new com.caltalix.util.MD5();

	private com.caltalix.starteam.vts.pickle.StStatusData m_statusData = null;
	private FileRevisionID m_revisionID = null;

	protected boolean isRetrySupported()
	{
		// A stream may not be replayable, so the sender decides; without a sender the payload is
		// all in fields and can be sent again.
		if (m_sender != null)
			return m_sender.isRetrySupported();

		return true;
	}

	protected void prepareForRetry()
	{
		if (m_sender != null)
		{
			// Lets the sender reset its stream before the command is resent.
			m_sender.prepareForRetry();
		}
	}

	private static final com.caltalix.starteam.vts.comm.CommandRoute m_route = new com.caltalix.starteam.vts.comm.CommandRoute(
		Integer.MIN_VALUE,
		0,
		10121,
		"FILE_CMD_RESYNC_FILE");

	/**
	 * CTOR taking a content MD5 instead of a stream. Any parameter not used by the server's revision is a place holder.
	 *
	 */
	public CmdResyncFile(Item file, String localFile, MD5 contentMD5, int compareBytes, int repoFileType,
		boolean caseSensitiveFS, double syncModifiedTime, int syncFileSize, MD5 syncFileMD5)
	{
		m_fileItem = file;
		m_fileName = localFile;
		m_syncTime = syncModifiedTime;
		m_syncSize = syncFileSize;
		m_syncMD5 = syncFileMD5;
		m_destID = repoFileType;
		m_caseSensitive = caseSensitiveFS;
		m_localMD5 = contentMD5;
		m_compareSize = compareBytes;
	}

	public CmdResyncFile(Item file, String localFile, FileStream.Sender sender, int repoFileType, boolean caseSensitiveFS, 
		double syncModifiedTime, int syncFileSize, MD5 syncFileMD5)
	{
		m_fileItem = file;
		m_fileName = localFile;
		m_syncTime = syncModifiedTime;
		m_syncSize = syncFileSize;
		m_syncMD5 = syncFileMD5;
		m_destID = repoFileType;
		m_caseSensitive = caseSensitiveFS;
		m_sender = sender;
	}

	public com.caltalix.starteam.vts.pickle.StStatusData getStatusData()
	{
		return m_statusData;
	}

	public FileRevisionID getFileRevisionID()
	{
		return m_revisionID;
	}

	protected void push(com.caltalix.starteam.vts.comm.Command command) throws java.io.IOException
	{
		// pop makes the same check, so the request and reply layouts stay paired on one
		// connection.
		boolean clientManaged = com.caltalix.starteam.vts.comm.SystemRevisionNumbers.isClientManagedStatus(command.getRevisionLevel());

		command.writeInt(m_fileItem.getItemID());

		if (clientManaged)
		{
			command.writeMD5(m_localMD5);
			command.writeInt(m_compareSize);
		}
		else
		{
			command.writeInt(m_destID);
			command.writeString(m_fileName);

			command.writeBoolean(m_caseSensitive);
			command.writeBoolean(true);

			if (m_sender == null)
			{
				// no stream: the local MD5 follows
				command.writeInt(0);
				command.writeMD5(m_localMD5);
			}
			else
			{
				// the file content stream follows
				command.writeInt(1);
				// The int that writeStream returns becomes the compare size that is written next.
				m_compareSize = command.writeStream(m_sender.getStream());
			}
			// In the MD5 branch this is still the compareBytes given to the constructor.
			command.writeInt(m_compareSize);

			command.writeTime(m_syncTime);
			command.writeInt(m_syncSize);
			command.writeMD5(m_syncMD5);
		}
	}

	protected void pop(com.caltalix.starteam.vts.comm.Command command) throws java.io.IOException
	{
		boolean clientManaged = com.caltalix.starteam.vts.comm.SystemRevisionNumbers.isClientManagedStatus(command.getRevisionLevel());

		if (clientManaged)
		{
			// Only one of the two results is set per reply, and the getter for the other stays
			// null.
			m_revisionID = FileRevisionID.read(command);
		}
		else
		{
			m_statusData = StStatusData.read(m_fileItem.getServer().getRepositoryID(), command);
		}
	}

	protected com.caltalix.starteam.vts.comm.CommandRoute getCommandRoute()
	{
		return m_route;
	}
}
