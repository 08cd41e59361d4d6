package com.caltalix.starteam;

import com.borland.starteam.util.Encoding;
import com.caltalix.starteam.vts.comm.CommandException;
import com.caltalix.starteam.vts.comm.Connection;
import com.caltalix.starteam.vts.comm.ConnectionException;
import com.caltalix.starteam.vts.comm.SystemRevisionNumbers;
import com.caltalix.starteam.vts.pickle.FileRevisionID;
import com.caltalix.starteam.vts.pickle.StStatusData;
import com.caltalix.util.Assert;
import com.caltalix.util.FileUtils;
import com.caltalix.util.LineReader;
import com.caltalix.util.MD5;
import com.caltalix.util.OLEDate;
import com.caltalix.util.Platform;
import com.caltalix.util.StreamUtils;
import com.caltalix.util.TextInputStream;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class provides access to and management of StarTeam files.
 * Please refer to the relevant <code>getXxx()</Code> and <code>setXxx()</Code> methods for information
 * on file properties and to {@link Item} for more general information on working with items.
 */

public class File extends Item
{
	private static final String EMPTY_STRING = "";
	/**
	 * These are conversion modes passed to the NativeII archive conversion command: convert only,
	 * or convert and delete the old archives.
	 */
	private static int NATIVEII_CONVERT_ONLY 				= 1;
	private static int NATIVEII_CONVERT_AND_DELETE_OLD_ARCHIVES	= 2;

	public static String getDefaultEncoding()
	{
		return Encoding.getDefaultStarTeamEncoding().getName();
	}

	public static void setDefaultEncoding(String encoding)
	{
	  if (encoding == null)
		Assert.nullArgument("String", "name");
	  Encoding enc = Encoding.forName(encoding);
	  if (enc != null)
	  {
		Encoding.setDefaultStarTeamEncoding(enc);
	  }
	  else
		System.getProperties().put("starteam.file.encoding", encoding);
	}

	int getRoutingClassID()
	{
		return getServer().getClassID(getTypeNames().FILE);
	}

	int getRoutingComponentID()
	{
		return getServer().getComponentID(ServerComponentInfo.FILE);
	}

	void setPVCSProjectID(int projectID)
	{
		// Nothing to do
	}

	void setPVCSRevision(String pvcsRevision)
	{
		// Nothing to do
	}

	/**
	 * Returns the relative pathname of this file.
	 * @return the relative pathname of this file.
	 */
	public String getFullName()
	{
		verifyNotDisembodied();
		// The path is built from the parent folder and the current name, so it changes as soon as
		// setName is called, even before update().
		return getParentFolder().getFilePath(getName());
	}
	/**
	 * Returns the name of the file object.
	 * @return the name of the file object.
	 */
	public String getName()
	{
		return (String) getCachedValue(getPropertyNames().FILE_NAME);
	}

	/**
	 * Sets the filename of the file object.
	 * <p>
	 * Changing the name will affect the path, extension, and {@link File#getFullName()}.<br>
	 * This change is not sent to the server unless {@link File#update()} is called.
	 * <p>
	 * @param value The new name to assign to this file object.
	 */
	public void setName(String value)
	{
		put(getPropertyNames().FILE_NAME, value);
	}


	/**
	 * Returns the file description of this file.
	 * @return the file description of this file.
	 */
	public String getDescription()
	{
		return (String) getCachedValue(getPropertyNames().FILE_DESCRIPTION);
	}

	/**
	 * Sets the description of this file.
	 * <p>
	 * This change is not sent to the server unless {@link File#update()} is called.
	 * <p>
	 * @param value the new description of the file
	 */
	public void setDescription(String value)
	{
		put(getPropertyNames().FILE_DESCRIPTION, value);
	}

	/**
	 * Returns the vault version for this file.
	 * @return the vault version for this file.
	 */
	public int getVaultVersion()
	{
		return ((Integer) getCachedValue(getPropertyNames().FILE_VAULT_BRANCH_VERSION)).intValue();
	}

	/**
	 * Returns the content version number of this file.
	 * @return the content version number of this file.
	 */
	public int getContentVersion()
	{
		return ((Integer) getCachedValue(getPropertyNames().FILE_CONTENT_REVISION)).intValue();
	}

	/**
	 * Returns the modification time of this file when it was last checked in.
	 * @return the modification time of this file when it was last checked in.
	 */
	public OLEDate getContentModificationTime()
	{
		return (OLEDate) getCachedValue(getPropertyNames().FILE_FILE_TIME_AT_CHECKIN);
	}

	/**
	 * Sets the modification time of the file at check-in.
	 * <p>
	 * This change is NOT sent to the server unless {@link File#update()} is called.
	 * <p>
	 * @param value the new modification time of the file.
	 */
	public void setContentModificationTime(OLEDate value)
	{
		put(getPropertyNames().FILE_FILE_TIME_AT_CHECKIN, value);
	}

	/**
	 * Returns the file size in bytes.
	 * @return the file size in bytes.
	 */
	public int getSize()
	{
		return ((Integer) getCachedValue(getPropertyNames().FILE_SIZE)).intValue();
	}

	/**
	 * Returns the archive type of this file.
	 * @return the archive type.
	 */
	public int getArchiveType()
	{
		return ((Integer) getCachedValue(getPropertyNames().FILE_ARCHIVE_TYPE)).intValue();
	}

	/**
	 * Returns the possible archive type property values for this file.
	 * @return a valid array of archive type property values.
	 */
	public int[] getPossibleArchiveType()
	{
		return getPossibleValues(getPropertyNames().FILE_ARCHIVE_TYPE);
	}

	/**
	 * Converts an archive type value to its localized display name.
	 * @param value The archive type value to convert to a display name.  Must be valid for this file's server.
	 * @return a valid display name String.
	 */
	public String getArchiveTypeDisplayName(int value)
	{
		return getEnumDisplayName(getPropertyNames().FILE_ARCHIVE_TYPE, value);
	}

	/**
	 * Returns the form of the archive, such as binary or delta.
	 * @return the archive format.
	 */
	public int getArchiveFormat()
	{
		return ((Integer) getCachedValue(getPropertyNames().FILE_ARCHIVE_FORMAT)).intValue();
	}

	/**
	 * Returns the archive name of this file.
	 * @return the archive name of this file.
	 */
	public String getArchiveName()
	{
		return (String) getCachedValue(getPropertyNames().FILE_ARCHIVE_NAME);
	}

	/**
	 * Returns the possible archive format values for this file.
	 * @return a valid array of archive format property values.
	 */
	public int[] getPossibleArchiveFormat()
	{
		return getPossibleValues(getPropertyNames().FILE_ARCHIVE_FORMAT);
	}

	/**
	 * Converts an archive format value to its localized display name.
	 * @param value The archive format value to convert to a display name.  Must be valid for this file's server.
	 * @return a valid display name String.
	 */
	public String getArchiveFormatDisplayName(int value)
	{
		return getEnumDisplayName(getPropertyNames().FILE_ARCHIVE_FORMAT, value);
	}

	public int getCharset()
	{
		return ((Integer) getCachedValue(getPropertyNames().FILE_ENCODING)).intValue();
	}

	public int[] getPossibleCharset()
	{
		return getPossibleValues(getPropertyNames().FILE_ENCODING);
	}

	public String getCharsetDisplayName(int value)
	{
		return getEnumDisplayName(getPropertyNames().FILE_ENCODING, value);
	}

	/**
	 * Returns the MD5 checksum of file
	 * @return the MD5 checksum of this file
	 */
	public byte[] getMD5()
	{
		return (byte[]) getCachedValue(getPropertyNames().FILE_MD5_CHECKSUM);
	}

	/**
	 * Returns the storage format
	 * @return the storage format
	 */
	public int getStorageFormat()
	{
		return ((Integer) getCachedValue(getPropertyNames().FILE_STORAGE_TYPE)).intValue();
	}

	/**
	 * Sets the storage format
	 * @param value The storage format
	 */
	public void setStorageFormat(int value)
	{
		put(getPropertyNames().FILE_STORAGE_TYPE, new Integer(value));
	}

	/**
	 * Returns the possible storage format property values for this file.
	 * @return a valid array of storage format property values.
	 */
	public int[] getPossibleStorageFormat()
	{
		return getPossibleValues(getPropertyNames().FILE_STORAGE_TYPE);
	}

	/**
	 * Converts a storage format value to its localized display name.
	 * @param value The storage type format
	 * @return a valid display name String.
	 */
	public String getStorageFormatDisplayName(int value)
	{
		return getEnumDisplayName(getPropertyNames().FILE_STORAGE_TYPE, value);
	}

	/**
	 * Returns the compression level
	 * @return the compression level
	 */
	public int getCompression()
	{
		return ((Integer) getCachedValue(getPropertyNames().FILE_COMPRESSION_LEVEL)).intValue();
	}

	/**
	 * Sets the compression level
	 * @param value The new compression level
	 */
	public void setCompression(int value)
	{
		put(getPropertyNames().FILE_COMPRESSION_LEVEL, new Integer(value));
	}

	/**
	 * Returns the possible compression level property values for this file.
	 * @return a valid array of compression level property values.
	 */
	public int[] getPossibleCompression()
	{
		return getPossibleValues(getPropertyNames().FILE_COMPRESSION_LEVEL);
	}

	/**
	 * Converts a compression level value to its localized display name.
	 * @param value The compression level value
	 * @return a valid display name String.
	 */
	public String getCompressionDisplayName(int value)
	{
		return getEnumDisplayName(getPropertyNames().FILE_COMPRESSION_LEVEL, value);
	}

	/**
	 * Find the latest, common ancestor between two versioned objects.
	 * @param anotherFile The version to examine.
	 * @return the item closest in history to the two items given or null if not shared.
	 */
	public File findCommonAnscestor(File anotherFile)
	{
		return (File) getCommonAncestor(anotherFile);
	}

	/**
	 * Returns the newest file version in history which is a common ancestor of this
	 * version and the synchronized file version, if there exists one.
	 * Otherwise, this method returns null.
	 * <p>
	 * @return the File of the common ancestor, if any.
	 */
	public File findMergeVersion()
	{
		verifyNotDisembodied();
		FileSyncInfo info = getStatusData();
		if (info == null)
			return null;

		int rootObjectID = ((Integer) getCachedValue(getPropertyNames().ROOT_OBJECT_ID)).intValue();

		// No merge version exists when the synced revision comes from another repository or
		// another root object.
		if (!getServer().getRepositoryID().canonicalFormat().equals(info.getRevisionIdentifier().getRepositoryID()))
			return null;
		if (rootObjectID != info.getRevisionIdentifier().getRootObjectID())
			return null;

		String commonAncestor = Status.findCommonAncestor(getDotNotation(), info.getRevisionIdentifier().getDotNotation());
		File mrgFile = null;

		// History is scanned in order, and the first revision whose dot notation equals the common
		// ancestor is returned. The result is null when none matches.
		Item[] items = getHistory();
		for (int i = 0; i < items.length; i++)
		{
			File file = (File) items[i];
			String dotNotation = file.getDotNotation();
			if (dotNotation.equals(commonAncestor))
			{
				mrgFile = file;
				break;
			}
		}

		return mrgFile;
	}

	/**
	 * Returns whether this file's charset is 0, which marks it as binary.
	 * @return whether this file is binary.
	 */

	public boolean isBinary()
	{
		return getCharset() == 0;
	}

	/**
	 * Update the properties of this File, flushing the changes back to the
	 * server from the local cache.
	 */
	public void update()
	{
		if (isNew())
		{
			verifyNotDisembodied();
			String fullPath = getParentFolder().getFilePath(getName());
			try
			{
				// A new item is added from its local path with lock type 3, and the local status
				// is updated. A read failure is rethrown unchecked, with the path in the message.
				add(new java.io.File(fullPath), getName(), getDescription(), getComment(), 3, false, true);
			}
			catch (IOException ioException)
			{
				throw new SDKRuntimeException(Res.formatKey(ResIDs.UNABLE_TO_ADD_FILE_FMT, new Object[] { fullPath }), ioException);
			}
		}
		else
		{
			renameCore();
		}

		// Client-managed status servers skip this cleanup. Otherwise the item is marked clean and
		// its replicated data is reloaded after the server change.
		if (!SystemRevisionNumbers.isClientManagedStatus(getServer().getRevisionLevel()))
		{
			markClean();
			retrieveReplicatedData();
		}
	}

	/**
	 * Renames the File on the server and, if the local file exists, renames it locally as well.
	 * @param newFileName the new file name
	 */
	public void rename (String newFileName)
	{
		try
		{
			String oldCName = null, newCName = null;
			java.io.File oldFile = null, newFile = null;
			boolean oldFileExists = false, newFileExists = false, renameFile = true;

			// The same name still goes through update(), so other pending property changes are
			// sent.
			if (getName().equals(newFileName))
			{
				update();
			}
			else
			{
				if (isDisembodied())
				{
					// We are disembodied, so simply update the name
					// and then update the name on the server.
					setName(newFileName);
					update();
				}
				else
				{
					// Get the full local path for the original object.
					oldFile = new java.io.File(getFullName());
					oldFileExists = oldFile.exists();
					oldCName = oldFile.getCanonicalPath();

					FileSyncInfo originalStatusData = getStatusData();

					// Set the new filename and update the repository.
					setName(newFileName);
					update();

					// Compute the new full local path.
					newFile = new java.io.File(getFullName());
					newFileExists = newFile.exists();
					newCName = newFile.getCanonicalPath();

					// If the old-named local file exists, we'll rename
					// it locally and update the client-side status.
					if (oldFileExists)
					{
						renameFile = true;
						if (newFileExists)
						{
							// The local file is moved only when nothing exists at the new path, or
							// when both names resolve to the same canonical path. An unrelated
							// existing file is never overwritten.
							renameFile = oldCName.equals(newCName);
						}

						if (renameFile)
						{
							// If the local move fails, the server keeps the new name and the local
							// file keeps the old one. No exception is raised.
							if (oldFile.renameTo(newFile))
							{
								// On success, the old sync record's size, MD5 and time are written
								// again under the new path, so the moved file keeps its status.
								if (originalStatusData != null)
								{
									StatusDataImpl fsi = new StatusDataImpl(getServer().getRepositoryID());
									fsi.setFromFileSyncInfo(originalStatusData);
									updateStatusCore(fsi, newFile.getPath(), fsi.getFileSize(), fsi.getFileMD5(), fsi.getFileTime());
								}
							}
						}
					}
				}
			}
		}
		catch (IOException ex)
		{
			throw new SDKRuntimeException(ex);
		}
	}

	/**
	 * Converts the archive of this file.
	 * @param removeOldArchive Whether to remove the old archive
	 * @param newCompressionLevel The compression level for the new archive
	 */
	public void convertArchive(boolean removeOldArchive, int newCompressionLevel)
	{
		// New items have no archive yet, so conversion is refused.
		if (isNew())
			throw new IllegalStateException(Res.getString(ResIDs.CAN_NOT_CONVERT_ARCHIVE));
		PropertyEnums propEnums = getServer().getPropertyEnums();
		// Only the four compression levels listed by the server's property enums are accepted, and
		// anything else is rejected before a command is sent.
		if (!(newCompressionLevel == propEnums.FILE_COMPRESSION_LEVEL_NONE ||
			newCompressionLevel == propEnums.FILE_COMPRESSION_LEVEL_MAXIMIZE_SPEED ||
			newCompressionLevel == propEnums.FILE_COMPRESSION_LEVEL_DEFAULT ||
			newCompressionLevel == propEnums.FILE_COMPRESSION_LEVEL_MAXIMIZE_COMPRESSION))
			throw new IllegalArgumentException(Res.formatKey(ResIDs.INVALID_COMPRESSION_LEVEL_FMT, new Object[] { new Integer(newCompressionLevel) }));
		CmdConvertArchive cmd = new CmdConvertArchive(this, removeOldArchive, newCompressionLevel);
		cmd.execute(getServer().useConnection(), getServer().getSession().getID(), getServer().getViewSession(getView()).getID(), getServer().getComponentID(ServerComponentInfo.FILE));
	}

	/**
	 *	Converts the existing archive to StarTeam NativeII vault format.
	 *  Depending on the flag being passed in also deletes the old archive.
	 *  If the server does not support NativeII vaults, invoking
	 *  this function is a no-op.
	 *
	 *@param deleteOldArchive boolean flag indicating whether old archive should be deleted
	 */

	public void convertToNativeIIArchive(boolean deleteOldArchive)
	{
		// The mode sent depends on deleteOldArchive, choosing between the two constants declared
		// at the top of the class.
		if ( getServer().getSupportedFeatures().hasNativeIIVault() )
		{
			File_CmdArchiveConversion cmd = new File_CmdArchiveConversion
			(
				getServer(),
				getView(),
				getServer().getComponentID(ServerComponentInfo.FILE),
				getItemID(),
				deleteOldArchive ? NATIVEII_CONVERT_AND_DELETE_OLD_ARCHIVES : NATIVEII_CONVERT_ONLY
			);

			cmd.execute();
		}
	}

	/**
	 * Adds the local file to the file store and inserts its information into the database using the supplied file properties.
	 * The folder containing this instance must not be disembodied for this operation to succeed,
	 * as the folder name is used to form the relative path of the local file.
	 * <p>
	 * @param file the <code>java.io.file<code> object to add to the file store.  Must exist.
	 * @param fileNameOrPath the optional file name or relative path to use to construct the filename instead of the name of file. If name is null, then the file name is taken from file.getName().
	 * @param description is an optional description string for the file, or it may be null.
	 * @param comment is an optional comment string, or it may be null.
	 * @param lockType the type of lock to keep on the file after this add.
	 * @param fromUtilityExe if true, the line termination of the file (assumed to be text data) will be converted to the line terminal implied by the context property <code>line_termination</code>.
	 * @param updateLocalStatus if true, the local file sync info will be updated upon successful completion.
	 *
	 * @exception IOException thrown if the local file referenced by the <code>file</code> parameter could not be read.
	 */
	public void add(java.io.File file, String fileNameOrPath, String description, String comment, int lockType, boolean fromUtilityExe, boolean updateLocalStatus) throws IOException
	{
		verifyNotDisembodied();
		// Null description and comment are sent as empty strings.
		description = description == null ? EMPTY_STRING : description;
		comment = comment == null ? EMPTY_STRING : comment;
		addCore(file, fileNameOrPath, description, comment, lockType, fromUtilityExe, updateLocalStatus);
		// The item is marked clean only after the add has succeeded. A thrown exception leaves the
		// pending properties dirty.
		markClean();
	}

	/**
	 * Adds the local file to the file store and inserts its information into the database using the supplied file properties.
	 * The folder containing this instance must not be disembodied for this operation to succeed,
	 * as the folder name is used to form the relative path of the local file.
	 * <p>
	 * @param file the <code>java.io.file<code> object to add to the file store.  Must exist.
	 * @param fileNameOrPath the optional file name or relative path to use to construct the filename instead of the name of file. If name is null, then the file name is taken from file.getName().
	 * @param description is an optional description string for the file, or it may be null.
	 * @param comment is an optional comment string, or it may be null.
	 * @param lockType the type of lock to keep on the file after this add.
	 * @param fromUtilityExe if true, the line termination of the file (assumed to be text data) will be converted to the line terminal implied by the context property <code>line_termination</code>.
	 * @param updateLocalStatus if true, the local file sync info will be updated upon successful completion.
	 *
	 * @return the result of this add, which currently only gives information about any keywords that have been expanded.
	 *
	 * @exception IOException thrown if the local file referenced by the <code>file</code> parameter could not be read.
	 */
	public AddResult addAndReturn(java.io.File file, String fileNameOrPath, String description, String comment, int lockType, boolean fromUtilityExe, boolean updateLocalStatus)
	throws IOException
	{
		verifyNotDisembodied();
		description = description == null ? EMPTY_STRING : description;
		comment = comment == null ? EMPTY_STRING : comment;
		AddResult result = addCore(file, fileNameOrPath, description, comment, lockType, fromUtilityExe, updateLocalStatus);
		markClean();
		return result;
	}

	/**
	 * Adds the contents of an InputStream to the file store and uses the supplied file properties to create a file object on the server.
	 * <p>
	 * @param in the InputStream source of the data to add to the file store.  Must be readable until end of file.
	 * @param fileNameOrPath the file name or relative path to use for the new file.
	 * @param description is an optional description string for the file, or it may be null.
	 * @param comment is an optional comment string, or it may be null.
	 * @param lockType the type of lock to keep on the file after this add.
	 * @param fromUtilityExe if true, the line termination of the file (assumed to be text data) will be converted to the line terminal implied by the context property <code>line_termination</code>.
	 *
	 * @exception IOException thrown if the stream could not be read.
	 */
	public void addFromStream(InputStream in, String fileNameOrPath, String description, String comment, int lockType, boolean fromUtilityExe)
	throws IOException
	{
		verifyNotDisembodied();

		final Folder ppf = getParentFolder();
		final int pid = ppf.getItemID();
		comment = comment == null ? EMPTY_STRING : comment;
		description = description == null ? EMPTY_STRING : description;
		String name = fileNameOrPath;
		int tid = -1;	// tid is temp ID; given when a command needs to use the new ID... only added for files.
		double syncFileTime = 0;
		int syncFileSize = -1;
		MD5 syncMD5 = new MD5();

		setName(name);
		setDescription(description);
		// A stream has no file time, so the content modification time is sent as zero and the sync
		// size as -1.
		setContentModificationTime(new OLEDate(0.0));
		boolean isKeywordExpansionEnabled = usesKeywords();
		FileStream.Sender fileStream = FileStream.getSender(in, false, isKeywordExpansionEnabled, fromUtilityExe);

		Object cLock = null;
		Object iLock = null;
		SyncUpdateType updateType = SyncUpdateType.NOUPDATE;
		try
		{
			final boolean caseSensitivePathName = ppf.getServer().getClientContext().getCaseSensitiveFileNames();
			final CmdFileAdd cmd = new CmdFileAdd(this, pid, comment, fileStream, lockType, getDirtyProperties(), -1, updateType, tid, caseSensitivePathName, syncFileTime, syncFileSize, syncMD5, isKeywordExpansionEnabled, new TypedResource_Marshaler(), getServer().getRepositoryID());
			cmd.execute
			(
				getServer().useConnection(),
				getServer().getSession().getID(),
				getServer().getViewSession(getView()).getID(),
				getRoutingClassID()
			);
			StStatusData syncInfo = cmd.getStatusData();

			if (isKeywordExpansionEnabled)
			{
				Keywords keywords = new Keywords();
				keywords.setFrom(this, cmd.getKeywordValues(), cmd.getHistory(), getViews());
			}
		}
		finally
		{
			fileStream.close();
		}
		if (!SystemRevisionNumbers.isClientManagedStatus(getServer().getRevisionLevel()))
			markClean();
	}

	/**
	 * The core implementation for various overloaded add and addAndReturn() methods.
	 */
	private AddResult addCore(java.io.File file, String fileNameOrTargetPath, String description, String comment, int lockType, boolean fromUtilityExe, boolean updateLocalStatus)
	throws IOException
	{
		verifyNotDisembodied();
		Keyword[] newKeywords = new Keyword[0];

		final Folder ppf = getParentFolder();
		final int pid = ppf.getItemID();
		comment = comment == null ? EMPTY_STRING : comment;
		description = description == null ? EMPTY_STRING : description;
		// When no name is given, the last segment of the file's path is used, split on the
		// client's path delimiter.
		String name = fileNameOrTargetPath == null ? FileUtils.getName(file.getPath(), getServer().getClientContext().getFilePathDelimiter()) : fileNameOrTargetPath;
		int tid = -1;	// tid is temp ID; given when a command needs to use the new ID... only added for files.

		// A destination ID is needed only when the server stores the sync info.
		if (!getServer().isSyncStoredLocally())
			tid = DestIDCache.getID(getParentFolder(), file.getParent());

		// Set the executable bit property.
		if (getServer().getSupportedFeatures().hasFileExecutablePermission())
		{
			boolean isExecutable = Platform.getFileExecutable(file);
			PropertyEnums propEnums = getServer().getPropertyEnums();
			put(getPropertyNames().FILE_EXECUTABLE, new Integer(isExecutable ? propEnums.FILE_EXECUTABLE_YES : propEnums.FILE_EXECUTABLE_NO));
		}


		double syncFileTime = Platform.getFileLastModified(file);

		// These are computed later if
		// the file uses keywords.
		int syncFileSize = -1;
		MD5 syncMD5 = new MD5();

		// Force the caches to update these properties.
		setName(name);
		setDescription(description);
		setContentModificationTime(new OLEDate(syncFileTime));

		boolean isBinary = FileUtils.isBinary(file);
		boolean isKeywordExpansionEnabled = usesKeywords();
		// Size and MD5 are taken before sending only when keywords are off. With keywords on, the
		// file is rewritten after the add, and the MD5 is recomputed from the expanded file.
		if (!isKeywordExpansionEnabled && updateLocalStatus)
		{
			syncFileSize = FileUtils.getFileLength(file);
			syncMD5.computeFileMD5(file);
		}
		FileStream.Sender fileStream = FileStream.getSender(file, isBinary, isKeywordExpansionEnabled, fromUtilityExe);

		Object cLock = null;
		StStatusData syncInfo = null;
		Keywords keywords = null;
		// The server updates sync info in the same command only when the caller asked for it and
		// the sync info is not stored locally.
		SyncUpdateType updateType = updateLocalStatus && !getServer().isSyncStoredLocally() ? SyncUpdateType.UPDATE : SyncUpdateType.NOUPDATE;
		try
		{
			final boolean caseSensitivePathName = ppf.getServer().getClientContext().getCaseSensitiveFileNames();
			final CmdFileAdd cmd = new CmdFileAdd(this, pid, comment, fileStream, lockType, getDirtyProperties(), -1, updateType, tid, caseSensitivePathName, syncFileTime, syncFileSize, syncMD5, isKeywordExpansionEnabled, new TypedResource_Marshaler(), getServer().getRepositoryID());
			cmd.execute
			(
			    getServer().useConnection(),
				getServer().getSession().getID(),
				getServer().getViewSession(getView()).getID(),
				getRoutingClassID()
			);
			syncInfo = cmd.getStatusData();

			if (isKeywordExpansionEnabled)
			{
				keywords = new Keywords();
				keywords.setFrom(this, cmd.getKeywordValues(), cmd.getHistory(), getViews());
				newKeywords = keywords.getKeywords();
			}
			ppf.addItem(this);
		}
		finally
		{
			fileStream.close();
		}

		// Keywords are expanded before the status update, so the recorded size, MD5 and time
		// describe the file as it ends up on disk.
		if (isKeywordExpansionEnabled)
		{
			expandKeywords(keywords.getKeywords(), file);
		}
		if (updateLocalStatus)
		{
			if (getServer().isSyncStoredLocally())
			{
				StatusDataImpl fsi;
				fsi = new StatusDataImpl(getServer().getRepositoryID());
				fsi.initFromFile(this);
				fsi.setDotNotation(getDotNotation());
				fsi.setFileSize(file.length());
				if (isKeywordExpansionEnabled)
					syncMD5.computeFileMD5(file);
				fsi.setFileMD5(syncMD5);
				fsi.setFileTime(Platform.getFileLastModified(file));
				getServer().cacheStatusData(getParentFolder(), file.getPath(), fsi);
			}
			else
			{
				updateStatusCore(syncInfo, file);
			}
		}
		return new AddResult(newKeywords);
	}

	/**
	 * Adds the modifications of the local file back to the server, creating a new revision with the comment provided.
	 * The folder containing this instance must not be disembodied for this operation to succeed,
	 * as the folder name is used to form the relative path of the local file.
	 * <p>
	 * @param comment is an optional comment string, or it may be null.
	 * @param lockType The type of lock to keep on the file after this checkin
	 * @param forceCheckin if true, will force checkin even if file has not changed. Otherwise,
	 * 			the expected behavior depends on the target server and property configuration
	 * @param fromUtilityExe if true, the line termination of the file (assumed to be text data) will be converted to the line terminal implied by the context property <code>line_termination</code>.
	 * @param updateLocalStatus if true, the local file sync info will be updated upon successful completion.
	 *
	 * @exception IOException thrown if a local file referenced by instance could not be read.
	 */
	public void checkin(String comment, int lockType, boolean forceCheckin, boolean fromUtilityExe, boolean updateLocalStatus)
	throws IOException
	{
		verifyNotDisembodied();
		checkinCore(null, comment, lockType, forceCheckin, fromUtilityExe, updateLocalStatus);
	}

	/**
	 * Adds the modifications of the local file back to the server, creating a new revision with the comment provided.
	 * <p>
	 * @param file is the file object to check in to the vault.
	 * @param comment is an optional comment string, or it may be null.
	 * @param lockType The type of lock to keep on the file after this checkin
	 * @param forceCheckin if true, will force checkin even if file has not changed. Otherwise,
	 * 			the expected behavior depends on the target server and property configuration
	 * @param fromUtilityExe if true, the line termination of the file (assumed to be text data) will be converted to the line terminal implied by the context property <code>line_termination</code>.
	 * @param updateLocalStatus if true, the local file sync info will be updated upon successful completion.
	 *
	 * @exception IOException thrown if the local file referenced by the <code>file</code> parameter could not be read.
	 */
	public void checkinFrom(java.io.File file, String comment, int lockType, boolean forceCheckin, boolean fromUtilityExe, boolean updateLocalStatus)
	throws IOException
	{
		verifyNotDisembodied();
		checkinCore(file, comment, lockType, forceCheckin, fromUtilityExe, updateLocalStatus);
	}

	/**
	 * Checks in this File from the specified local file.
	 * <p>
	 * @param file is the file object to check in to the vault.
	 * @param comment is an optional comment string, or it may be null.
	 * @param lockType The type of lock to keep on the file after this checkin
	 * @param forceCheckin if true, will force checkin even if file has not changed. Otherwise,
	 * 			the expected behavior depends on the target server and property configuration
	 * @param fromUtilityExe if true, the line termination of the file (assumed to be text data) will be converted to the line terminal implied by the context property <code>line_termination</code>.
	 * @param updateLocalStatus if true, the local file sync info will be updated upon successful completion.
	 *
	 * @return the result of this check in, which currently only gives information about any keywords that have been expanded.
	 *
	 * @exception IOException thrown if the local file referenced by the <code>file</code> parameter could not be read.
	 */
	public CheckInResult checkinFromAndReturn(java.io.File file, String comment, int lockType, boolean forceCheckin, boolean fromUtilityExe, boolean updateLocalStatus)
	throws IOException
	{
		verifyNotDisembodied();
		return checkinCore(file, comment, lockType, forceCheckin, fromUtilityExe, updateLocalStatus);
	}

	/**
	 * Sends the contents of a stream to the server as a new revision of this file, with the comment provided.
	 * <p>
	 * @param in the InputStream source of the data to for the file's new contents.  Must be readable until end of file.
	 * @param comment is an optional comment string, or it may be null.  If null, it is empty to the server.
	 * @param lockType The type of lock to keep on the file after this checkin
	 * @param fromUtilityExe if true, the line termination of the file (assumed to be text data) will be converted to the line terminal implied by the context property <code>line_termination</code>.
	 *
	 * @exception IOException thrown if the stream could not be read.
	 */
	public void checkinFromStream(InputStream in, String comment, int lockType, boolean fromUtilityExe)
	throws IOException
	{
		comment = comment == null ? EMPTY_STRING : comment;

		// Stream content is never treated as binary.
		boolean isBinary = false;
		boolean isKeywordExpansionEnabled = usesKeywords();
		// Line-ending conversion is never applied to binary content. Here isBinary is always
		// false, so the caller's flag is kept.
		fromUtilityExe = isBinary ? false : fromUtilityExe;
		FileStream.Sender fileStream = FileStream.getSender(in, isBinary, isKeywordExpansionEnabled, fromUtilityExe);

		String name = getName();

		Object cLock = null;
		// The stream checkin sends a zero time and size, forces the checkin and passes an empty
		// revision ID, so no change detection is done against local sync info.
		double syncFileTime = 0;	// 0 to signal checked in file
		int syncFileSize = 0;
		MD5 syncMD5 = new MD5();
		int tid = -1;	// tid is temp ID; given when a command needs to use the new ID... only checkin here
		boolean caseSensitivePathName = getServer().getClientContext().getCaseSensitiveFileNames();

		setContentModificationTime(new OLEDate(0.0));

		StStatusData syncInfo = null;
		CmdFileCheckin cmd = null;
		SyncUpdateType updateType = SyncUpdateType.NOUPDATE;
		try
		{
			cmd = new CmdFileCheckin(this, comment, fileStream, lockType, getDirtyProperties(), true, -1, updateType, tid, caseSensitivePathName, syncFileTime, syncFileSize, syncMD5, isKeywordExpansionEnabled, new TypedResource_Marshaler(), getServer().getRepositoryID(), new FileRevisionID(), false);
			cmd.execute
			(
				getServer().useConnection(),
				getServer().getSession().getID(),
				getServer().getViewSession(getView()).getID(),
				getRoutingClassID()
			);
		}
		finally
		{
			fileStream.close();
		}

		syncInfo = cmd.getStatusData();


		if (!SystemRevisionNumbers.isClientManagedStatus(getServer().getRevisionLevel()))
		{
			try
			{
				// Cached properties are discarded and the new object and revision IDs are seeded
				// from the returned status. The item then refers to the revision just created.
				discard();
				if (syncInfo != null)
				{
					initializeReplicaValue(getPropertyNames().ROOT_OBJECT_ID, new Integer(syncInfo.m_rootObjectID));
					initializeReplicaValue(getPropertyNames().OBJECT_ID, new Integer(syncInfo.m_objectID));
					initializeReplicaValue(getPropertyNames().REVISION_NUMBER, new Integer(syncInfo.m_version));
				}
			}
			catch (NoSuchPropertyException ex)
			{
				Assert.internalError("File.checkinFromStream()", ex);
			}
		}
	}

	/**
	 * The core of all implementations of the checkin methods.
	 */
	private CheckInResult checkinCore(java.io.File file, String comment, int lockType, boolean forceCheckin, boolean fromUtilityExe, boolean updateLocalStatus)
	throws IOException
	{
		verifyNotDisembodied();
		Keyword[] newKeywords = new Keyword[0];

		java.io.File fileToCheckin = file;
		if (file == null)
			fileToCheckin = new java.io.File(getFullName());
		comment = comment == null ? EMPTY_STRING : comment;
		boolean isBinary = FileUtils.isBinary(fileToCheckin);
		boolean isKeywordExpansionEnabled = usesKeywords();
		// Line-ending conversion is switched off for files detected as binary, whatever the caller
		// passed.
		fromUtilityExe = isBinary ? false : fromUtilityExe;
		FileStream.Sender fileStream = FileStream.getSender(fileToCheckin, isBinary, isKeywordExpansionEnabled, fromUtilityExe);

		String name = getName();
		Object cLock = null;
		double syncFileTime = Platform.getFileLastModified(fileToCheckin);
		int syncFileSize = 0;
		MD5 syncMD5 = new MD5();
		int tid = -1;		// tid is temp ID; given when a command needs to use the new ID... only checkin here
		Folder ppf = getParentFolder();
		boolean caseSensitivePathName = ppf.getServer().getClientContext().getCaseSensitiveFileNames();

		setContentModificationTime(new OLEDate(syncFileTime));

		// A destination ID is fetched only when the server should update the sync info as part of
		// this checkin.
		if (updateLocalStatus && !getServer().isSyncStoredLocally())
			tid = DestIDCache.getID(getParentFolder(), fileToCheckin.getParent());

		CmdFileCheckin cmd = null;
		StStatusData syncInfo = null;
		SyncUpdateType updateType = updateLocalStatus && !getServer().isSyncStoredLocally() ? SyncUpdateType.UPDATE : SyncUpdateType.NOUPDATE;
		Keywords keywords = null;

		if (!isKeywordExpansionEnabled && updateLocalStatus)
		{
			syncFileSize = FileUtils.getFileLength(fileToCheckin);
			syncMD5.computeFileMD5(fileToCheckin);
		}

		try
		{
			FileRevisionID fileRevisionID = new FileRevisionID();
			// Whether the local file differs in size or time from its sync info.
			boolean fileChanged = false;
			// Change detection runs only for non-forced checkins to client-managed status servers,
			// and only when the sync info belongs to this repository. In every other case
			// fileChanged stays false and the revision ID stays empty.
			if (!forceCheckin)
			{
				if (SystemRevisionNumbers.isClientManagedStatus(getServer().getRevisionLevel()))
				{
					FileSyncInfo syncData = prepareSyncInfo(fileToCheckin.getPath());
					if ((syncData != null) && syncData.getRevisionIdentifier().getRepositoryID().equals(getServer().getRepositoryID().canonicalFormat()))
					{
						long fileSize = FileUtils.getFileLength(fileToCheckin);
						double fileTime = Platform.getFileLastModified(fileToCheckin);

						// Any difference in either size or time counts as a change. The content is
						// not compared.
						fileChanged = (fileSize != syncData.getFileDigest().getFileSize()) || (fileTime != syncData.getFileDigest().getFileTime());
						RevisionIdentifier revid = syncData.getRevisionIdentifier();
						fileRevisionID.setRevisionInfo(revid.getRootObjectID(), revid.getObjectID(), revid.getRevisionNumber(), revid.getContentRevision(), revid.getDotNotation());
					}
				}
			}

			cmd = new CmdFileCheckin(this, comment, fileStream, lockType, getDirtyProperties(), forceCheckin, -1, updateType, tid, caseSensitivePathName, syncFileTime, syncFileSize, syncMD5, isKeywordExpansionEnabled, new TypedResource_Marshaler(), getServer().getRepositoryID(), fileRevisionID, fileChanged);
			cmd.execute
			(
				getServer().useConnection(),
				getServer().getSession().getID(),
				getServer().getViewSession(getView()).getID(),
				getRoutingClassID()
			);
		}
		finally
		{
			fileStream.close();
		}

		syncInfo = cmd.getStatusData();

		if (!SystemRevisionNumbers.isClientManagedStatus(getServer().getRevisionLevel()))
		{
			try
			{
				discard();
				if (syncInfo != null)
				{
					initializeReplicaValue(getPropertyNames().ROOT_OBJECT_ID, new Integer(syncInfo.m_rootObjectID));
					initializeReplicaValue(getPropertyNames().OBJECT_ID, new Integer(syncInfo.m_objectID));
					initializeReplicaValue(getPropertyNames().REVISION_NUMBER, new Integer(syncInfo.m_version));
				}
			}
			catch (NoSuchPropertyException ex)
			{
				Assert.internalError("File.checkinCore()", ex);
			}
		}

		// The new keyword values are applied to the local file after the server has assigned the
		// revision they describe.
		if (isKeywordExpansionEnabled)
		{
			keywords = new Keywords();
			keywords.setFrom(this, cmd.getKeywordValues(), cmd.getHistory(), getViews());
			newKeywords = keywords.getKeywords();
			expandKeywords(keywords.getKeywords(), fileToCheckin);
		}
		if (updateLocalStatus)
		{
			if (getServer().isSyncStoredLocally())
			{
				StatusDataImpl fsi;
				fsi = new StatusDataImpl(getServer().getRepositoryID());
				fsi.initFromFile(this);
				fsi.setDotNotation(getDotNotation());
				fsi.setFileSize(fileToCheckin.length());
				// With keywords on, the MD5 is recomputed here because expansion has just
				// rewritten the file. Otherwise the value computed before sending is reused.
				if (isKeywordExpansionEnabled)
					syncMD5.computeFileMD5(fileToCheckin);
				fsi.setFileMD5(syncMD5);
				fsi.setFileTime(Platform.getFileLastModified(fileToCheckin));
				getServer().cacheStatusData(getParentFolder(), fileToCheckin.getPath(), fsi);
			}
			else
			{
				updateStatusCore(syncInfo, fileToCheckin);
			}
		}
		return new CheckInResult(newKeywords);
	}

	/**
	 * Checks out the contents of this file to the local filesystem.
	 * <p>
	 * @param newLockType The type of lock to keep on the file after this checkout
	 * @param keepFileTime if true, will retain the current file time for the local file, otherwise it will be set to the check-in time maintained by the server
	 * @param fromUtilityExe if true, the line termination of the file (assumed to be text data) will be converted to the line terminal implied by the context property <code>line_termination</code>.
	 * @param updateLocalStatus if true, the local file sync info will be updated upon successful completion.
	 *
	 * @exception IOException thrown if the file cannot be written.
	 */
	public void checkout(int newLockType, boolean keepFileTime, boolean fromUtilityExe, boolean updateLocalStatus)
	throws IOException
	{
		verifyNotDisembodied();
		checkoutCore(null, newLockType, keepFileTime, fromUtilityExe, updateLocalStatus);
	}

	/**
	 * Checks out the contents of this file to the specified local file.
	 * <p>
	 * @param file is the file object to write the contents of this revision to.
	 * @param newLockType The type of lock to keep on the file after this checkout
	 * @param keepFileTime if true, will retain the current file time for the local file, otherwise it will be set to the check-in time maintained by the server
	 * @param fromUtilityExe if true, the line termination of the file (assumed to be text data) will be converted to the line terminal implied by the context property <code>line_termination</code>.
	 * @param updateLocalStatus if true, the local file sync info will be updated upon successful completion.
	 *
	 * @exception IOException thrown if the file cannot be written.
	 */
	public void checkoutTo(java.io.File file, int newLockType, boolean keepFileTime, boolean fromUtilityExe, boolean updateLocalStatus)
	throws IOException
	{
		verifyNotDisembodied();
		checkoutCore(file, newLockType, keepFileTime, fromUtilityExe, updateLocalStatus);
	}

	/**
	 * Checks out <i>this</i> file from the vault to the specified local file.
	 * <p>
	 * @param file is the file object to write the contents of this revision to.
	 * @param newLockType The type of lock to keep on the file after this checkout
	 * @param keepFileTime if true, will retain the current file time for the local file, otherwise it will be set to the check-in time maintained by the server
	 * @param fromUtilityExe if true, the line termination of the file (assumed to be text data) will be converted to the line terminal implied by the context property <code>line_termination</code>.
	 * @param updateLocalStatus if true, the local file sync info will be updated upon successful completion.
	 *
	 * @return the result of the checkout.
	 *
	 * @exception IOException thrown if the file cannot be written.
	 */
	public CheckOutResult checkoutToAndReturn(java.io.File file, int newLockType, boolean keepFileTime, boolean fromUtilityExe, boolean updateLocalStatus)
	throws IOException
	{
		verifyNotDisembodied();
		return checkoutCore(file, newLockType, keepFileTime, fromUtilityExe, updateLocalStatus);
	}

	/**
	 * Checks out the revision of this file from history that was current at the given date.
	 * <p>
	 * @param newFile is the file object to write the contents of that revision to.
	 * @param vtor is the date to use as a reference.
	 * @param newLockType The type of lock to keep on the file after this checkout
	 * @param keepFileTime if true, will retain the current file time for the local file, otherwise it will be set to the check-in time maintained by the server
	 * @param fromUtilityExe if true, the line termination of the file (assumed to be text data) will be converted to the line terminal implied by the context property <code>line_termination</code>.
	 * @param updateLocalStatus if true, the local file sync info will be updated upon successful completion.
	 *
	 * @return true if a file was found to checkout, false if it was not found.
	 *
	 * @exception IOException thrown if the file cannot be written.
	 */
	public boolean checkoutByDate(java.io.File newFile, OLEDate vtor, int newLockType, boolean keepFileTime, boolean fromUtilityExe, boolean updateLocalStatus)
	throws IOException
	{
		verifyNotDisembodied();
		File vsn = (File) getFromHistoryByDate(vtor);
		// When no revision matches, nothing is written and false is returned. A match is checked
		// out through its own checkoutTo.
		boolean found = vsn != null ? true : false;
		if (found)
			vsn.checkoutTo(newFile, newLockType, keepFileTime, fromUtilityExe, updateLocalStatus);
		return found;
	}

	/**
	 * Checks out the revision of this file from history that carries the given label.
	 * <p>
	 * @param newFile is the file object to write the contents of that revision to.
	 * @param vtor is the label to use as a reference.
	 * @param newLockType The type of lock to keep on the file after this checkout
	 * @param keepFileTime if true, will retain the current file time for the local file, otherwise it will be set to the check-in time maintained by the server
	 * @param fromUtilityExe if true, the line termination of the file (assumed to be text data) will be converted to the line terminal implied by the context property <code>line_termination</code>.
	 * @param updateLocalStatus if true, the local file sync info will be updated upon successful completion.
	 *
	 * @return true if a file was found to checkout, false if it was not found.
	 *
	 * @exception IOException thrown if the file cannot be written.
	 */
	public boolean checkoutByLabelID(java.io.File newFile, int vtor, int newLockType, boolean keepFileTime, boolean fromUtilityExe, boolean updateLocalStatus)
	throws IOException
	{
		verifyNotDisembodied();
		File vsn = (File) getFromHistoryByLabelID(vtor);
		boolean found = vsn != null ? true : false;
		if (found)
			vsn.checkoutTo(newFile, newLockType, keepFileTime, fromUtilityExe, updateLocalStatus);
		return found;
	}

	/**
	 * Checks out the revision of this file from history with the given version.
	 * <p>
	 * @param newFile is the file object to write the contents of that revision to.
	 * @param vtor is the version to use as a reference.
	 * @param newLockType The type of lock to keep on the file after this checkout
	 * @param keepFileTime if true, will retain the current file time for the local file, otherwise it will be set to the check-in time maintained by the server
	 * @param fromUtilityExe if true, the line termination of the file (assumed to be text data) will be converted to the line terminal implied by the context property <code>line_termination</code>.
	 * @param updateLocalStatus if true, the local file sync info will be updated upon successful completion.
	 *
	 * @return true if a file was found to checkout, false if it was not found.
	 *
	 * @exception IOException thrown if the file cannot be written.
	 */
	public boolean checkoutByVersion(java.io.File newFile, int vtor, int newLockType, boolean keepFileTime, boolean fromUtilityExe, boolean updateLocalStatus)
	throws IOException
	{
		verifyNotDisembodied();
		File vsn = (File) getFromHistoryByVersion(vtor);
		boolean found = vsn != null ? true : false;
		if (found)
			vsn.checkoutTo(newFile, newLockType, keepFileTime, fromUtilityExe, updateLocalStatus);
		return found;
	}

	/**
	 * Checks out this file in its current state from the vault to an output stream.
	 * <p>
	 * @param out the <code>OutputStream</code> destination for the checked-out data.  Must be writable.
	 * @param lockType The type of lock to keep on the file after this checkout
	 * @param fromUtilityExe if true, the line termination of the file (assumed to be text data) will be converted to the line terminal implied by the context property <code>line_termination</code>.
	 *
	 * @exception IOException thrown if the stream could not be read or written.
	 */
	public void checkoutToStream(OutputStream out, int lockType, boolean fromUtilityExe)
	throws IOException
	{
		synchronized (this)
		{
			final String eol = fromUtilityExe ? getServer().getClientContext().getEOL() : null;
			final boolean isBinary = isBinary();
			final String endOfLine = isBinary ? null : eol;
			final boolean isKeywordExpansionEnabled = usesKeywords();
			CheckOutStream cos = null;
			Connection conn = getServer().useConnection();

			// Both checkout paths lock this item before the connection, always in that order. Keep
			// that order in any new code that takes both locks.
			synchronized (conn)
			{
				try
				{
					cos = new CheckOutStream(this, lockType, endOfLine, isKeywordExpansionEnabled);
					StreamUtils.bufferedTransfer(cos, out, 4096);
				}
				finally
				{
					// The connection is released in the finally block, so a failed transfer still
					// frees it for the next command.
					conn.commandNotInUse();
					// The caller's stream is flushed but never closed here, so the caller keeps
					// ownership of out.
					if (out != null)
						out.flush();
					if (cos != null)
						cos.close();
				}
			}
		}
	}

	private CheckOutResult checkoutCore(java.io.File fileToCheckout, int lockType, boolean keepFileTime, boolean fromUtilityExe, boolean updateLocalStatus)
	throws IOException
	{
		Object iLock = null;
		CheckOutResult ret = null;

		try
		{
			ret = checkoutImpl(fileToCheckout, lockType, keepFileTime, fromUtilityExe, updateLocalStatus);
		}
		catch (ConnectionException ex)
		{
			ret = handleCheckoutConnectionException(ex, fileToCheckout, lockType, keepFileTime, fromUtilityExe, updateLocalStatus);
		}
		catch (ForeignPasswordException ex)
		{
			ret = handleCheckoutForeignPasswordException(ex, fileToCheckout, lockType, keepFileTime, fromUtilityExe, updateLocalStatus);
		}
		return ret;
	}

	/**
	 * Handle ConnectionExceptions in checkout.
	 */
	private CheckOutResult handleCheckoutConnectionException(ConnectionException ex, java.io.File fileToCheckout, int lockType, boolean keepFileTime, boolean fromUtilityExe, boolean updateLocalStatus)
	throws IOException
	{
		Server svr = getServer();
		int nTry;
		int rtry = svr.getAutoReconnectAttempts();
		// The server setting is in seconds and Thread.sleep takes milliseconds. For example, a
		// wait of 10 becomes 10000 ms before each attempt.
		int wait = svr.getAutoReconnectWait() * 1000;
		// With zero attempts configured, the original exception is rethrown at once. Each attempt
		// sleeps first, then reconnects and retries the whole checkout.
		for (nTry = 0; nTry < rtry; nTry++)
		{
			try
			{
				Thread.currentThread();
				Thread.sleep(wait);
			}
			catch (InterruptedException vIgnore)
			{
				Thread.currentThread().interrupt();
				throw ex;
			}

			try
			{
				svr.reconnect();
				return checkoutImpl(fileToCheckout, lockType, keepFileTime, fromUtilityExe, updateLocalStatus);
			}
			catch (CommandException cmdEx)
			{
				// A CommandException from an attempt is attached to the original exception and the
				// loop continues. Any other exception from the retry leaves the method directly.
				ex.addReconnectException(cmdEx.getIOException());
			}
		}
		// After every attempt has failed, the first ConnectionException is thrown, carrying the
		// reconnect failures collected above.
		throw ex;
	}

	/**
	 * Handle ForeignPasswordExceptions in checkout.
	 */
	private CheckOutResult handleCheckoutForeignPasswordException(ForeignPasswordException ex, java.io.File fileToCheckout, int lockType, boolean keepFileTime, boolean fromUtilityExe, boolean updateLocalStatus)
	throws IOException
	{
		// Only one retry is made after supplying the foreign password. A second failure propagates
		// to the caller.
		getServer().setForeignPassword(getView().getProject());
		return checkoutImpl(fileToCheckout, lockType, keepFileTime, fromUtilityExe, updateLocalStatus);
	}

	private CheckOutResult checkoutImpl(java.io.File fileToCheckout, int lockType, boolean keepFileTime, boolean fromUtilityExe, boolean updateLocalStatus)
	throws IOException
	{
		synchronized (this)
		{
			verifyNotDisembodied();
			Keyword[] newKeywords = new Keyword[0];

			java.io.File outputFile = fileToCheckout;
			boolean exists = false;
			Object cLock = null;

			if (fileToCheckout == null)
				outputFile = new java.io.File(getFullName());

			// Without a parent directory the file cannot be written.
			if (outputFile.getParent() == null)
			{
				throw new IOException(Res.formatKey(ResIDs.CANNOT_WRITE_TO_FILE_FMT, new Object[] { outputFile }));
			}

			java.io.File parentDirectory = new java.io.File(outputFile.getParent());

			if (!parentDirectory.exists())
				parentDirectory.mkdirs();

			exists = outputFile.exists();
			CheckOutStream cos = null;
			FileOutputStream fileOut = null;

			// An existing read-only file is made writable first, so the FileOutputStream below can
			// open it for overwriting.
			if (exists)
				if (!Platform.getFileWritable(outputFile))
					Platform.setFileWritable(outputFile, true);

			final String eol = fromUtilityExe ? getServer().getClientContext().getEOL() : null;
			boolean isKeywordExpansionEnabled = usesKeywords();
			final boolean isBinary = isBinary();
			final String endOfLine = isBinary ? null : eol;
			int nbytes = 0;

			MD5 syncMD5 = new MD5();

			Connection conn = getServer().useConnection();

			synchronized (conn)
			{
				try
				{
					cos = new CheckOutStream(this, lockType, endOfLine, isKeywordExpansionEnabled);
					fileOut = new FileOutputStream(outputFile);
					nbytes = StreamUtils.bufferedTransfer(cos, fileOut, 4096, null);
					if (cos.getKeywords() != null)
						newKeywords = cos.getKeywords().getKeywords();
				}
				finally
				{
					conn.commandNotInUse();
					if (fileOut != null) fileOut.close();
					if (cos != null) cos.close();
				}
			}
			// cos cannot be null at this point. If its construction had failed, the exception
			// would already have left the method. Its status data and revision ID are read after
			// it is closed.
			StStatusData syncData = cos.getStatusData();
			FileRevisionID rid = cos.getFileRevisionID();
			// For any lock type other than 3, the cached locker properties are dropped, so the
			// next read fetches them from the server again.
			if (lockType != LockType.UNCHANGED)
			{
				Type type = getType();
				PropertyNames pid = getServer().getPropertyNames();
				removeCachedServerCalculatedProperty(type.propertyForName(pid.EXCLUSIVE_LOCKER));
				removeCachedServerCalculatedProperty(type.propertyForName(pid.NON_EXCLUSIVE_LOCKERS));
				// MY_LOCK is dropped only on servers with a revision level below 72 whose type
				// defines that property.
				if (type.getServer().getRevisionLevel() < 72 && type.hasPropertyForName(pid.MY_LOCK))
				{
					removeCachedServerCalculatedProperty(type.propertyForName(pid.MY_LOCK));
				}
			}

			// The executable bit is only ever turned on here, and only when the server reports it
			// and the local file lacks it. It is never cleared.
			if (cos.getFileExecutable() && !Platform.getFileExecutable(outputFile))
			{
				Platform.setFileExecutable(outputFile, true);
			}

			// A failure to set the file time is held back until the sync status has been written.
			// The checkout result is recorded first, and the IOException is rethrown afterwards.
			IOException modifyTimeIOEx = null;
			if (keepFileTime == false)
			{
				try
				{
					Platform.setFileLastModified(outputFile, cos.getFileTime());
				}
				catch (IOException ex)
				{
					modifyTimeIOEx = ex;
				}
			}

			if (updateLocalStatus)
			{
				// The stream's own digest is reused only when no transforms were applied and it
				// supplied one. Otherwise the written file is hashed, so the sync MD5 describes
				// the bytes actually on disk.
				if (cos.getTransformsApplied() || cos.getSyncMD5() == null)
					syncMD5.computeFileMD5(outputFile);
				else
					syncMD5 = cos.getSyncMD5();
				updateStatusCore(syncData, rid, outputFile, nbytes, syncMD5);
			}
			if (modifyTimeIOEx != null)
				throw modifyTimeIOEx;
			return new CheckOutResult(newKeywords, cos.getExclusiveLockerID(), cos.getMyLockState());
		}
	}

	/**
	 * Re-synchronizes the status of this file by reading its current state on disk and synchronizing it
	 * with the vault, updating the local status object.
	 * <p>
	 * @param fromUtilityExe if true, the line termination of the file (assumed to be text data) will be converted to the line terminal implied by the context property <code>line_termination</code>.
	 * @param strict if true, only the digest of the file content is sent to the server instead of the content itself.
	 *
	 * @exception IOException thrown if the local file could not be read.
	 */
	public void updateStatus(boolean fromUtilityExe, boolean strict)
	throws IOException
	{
		verifyNotDisembodied();
		resyncStatusCore(null, fromUtilityExe, strict);
	}

	/**
	 * Re-synchronizes the status of the local file by reading its current state on disk and synchronizing it with the vault, updating the local status object.
	 * <p>
	 * @param fileToResync is the file on the filesystem to synchronize with the vault, or null for this file's local path.
	 * @param fromUtilityExe if true, the line termination of the file (assumed to be text data) will be converted to the line terminal implied by the context property <code>line_termination</code>.
	 * @param strict if true, only the digest of the file content is sent to the server instead of the content itself.
	 *
	 * @exception IOException thrown if the local file could not be read.
	 */
	private void resyncStatusCore(java.io.File fileToResync, boolean fromUtilityExe, boolean strict)
	throws IOException
	{
		java.io.File file = fileToResync;
		if (file == null)
			file = new java.io.File(getFullName());
		// A missing local file is skipped silently, and no status is changed.
		if (!file.exists())
			return;
		boolean isBinary = FileUtils.isBinary(file);
		boolean isKeywordExpansionEnabled = usesKeywords();
		fromUtilityExe = isBinary ? false : fromUtilityExe;

		String name = getName();
		double syncFileTime = Platform.getFileLastModified(file);
		int syncFileSize = FileUtils.getFileLength(file);
		MD5 syncMD5 = new MD5();
		syncMD5.computeFileMD5(file);

		Folder ppf = getParentFolder();
		int tid = DestIDCache.getID(ppf, file.getParent());
		boolean caseSensitivePathName = ppf.getServer().getClientContext().getCaseSensitiveFileNames();

		Object cLock = null;
		CmdResyncFile cmd = null;
		InputStream is = null;
		FileStream.Sender fileStream = null;

		try
		{
			fileStream = FileStream.getSender(file, isBinary, isKeywordExpansionEnabled, fromUtilityExe);

			// The file content is sent only in non-strict mode to servers without client-managed
			// status. Otherwise just a digest and size are sent.
			if (!strict && !SystemRevisionNumbers.isClientManagedStatus(getServer().getRevisionLevel()))
			{
				cmd = new CmdResyncFile(this, name, fileStream, tid, caseSensitivePathName, syncFileTime, syncFileSize, syncMD5);
			}
			else
			{
				MD5 service_digest = new MD5();
				// The sender stream is consumed in 1024-byte reads to get the digest and length of
				// the content as it would be sent, after any transforms.
				int service_size = StreamUtils.eatStream(fileStream.getStream(), 1024, service_digest);
				cmd = new CmdResyncFile(this, name, service_digest, service_size, tid, caseSensitivePathName, syncFileTime, syncFileSize, syncMD5);
			}
			cmd.execute
			(
				getServer().useConnection(),
				getServer().getSession().getID(),
				getServer().getViewSession(getView()).getID(),
				getRoutingComponentID()
			);

		}
		finally
		{
			if (is != null)
				is.close();
			if (fileStream != null)
				fileStream.close();
		}
		// The result is cached only when valid. An invalid revision ID or invalid status data
		// leaves the old record in place.
		if (SystemRevisionNumbers.isClientManagedStatus(getServer().getRevisionLevel()))
		{
			FileRevisionID fileRevisionID = cmd.getFileRevisionID();

			if (fileRevisionID.isValid())
			{
				StatusDataImpl fsi = new StatusDataImpl(getServer().getRepositoryID());

				fsi.initFromFileRevisionID(fileRevisionID);
				fsi.setFileSize(syncFileSize);
				fsi.setFileMD5(syncMD5);
				fsi.setFileTime(syncFileTime);

				getServer().cacheStatusData(ppf, file.getPath(), fsi);
			}
		}
		else
		{
			StatusDataImpl fsi = new StatusDataImpl(cmd.getStatusData());

			if (fsi.isValid())
				getServer().cacheStatusData(ppf, file.getPath(), fsi);
		}
	}

	/**
	 * Updates the local status object for this instance with the time, size, and MD5 signature provided.
	 * <p>
	 * @param streamMD5 the MD5 signature of the current file content on disk (after keyword expansion if enabled).
	 * @param streamSize the length in bytes of the file content on disk (after keyword expansion if enabled).
	 * @param fileMD5 the MD5 signature of the current file content on disk (before keyword expansion).
	 * @param fileSize the length in bytes of the file content on disk (before keyword expansion).
	 * @param fileTime the time of the named disk file associated with the signatures.
	 */
	public void resyncStatus(MD5 streamMD5, int streamSize, MD5 fileMD5, int fileSize, OLEDate fileTime)
	{
		StatusDataImpl fsi = getStatusData(streamMD5, streamSize, fileMD5, fileSize, fileTime);

		// Only a valid record replaces the cached sync info.
		if (fsi != null && fsi.isValid())
		{
			Folder ppf = getParentFolder();
			String filePath = getFullName();
			getServer().cacheStatusData(ppf, filePath, fsi);
		}
	}

	public FileSyncInfo getFileSyncInfo(MD5 streamMD5, int streamSize, MD5 fileMD5, int fileSize, OLEDate fileTime)
	{
		StatusDataImpl fsi = getStatusData(streamMD5, streamSize, fileMD5, fileSize, fileTime);

		// An invalid or missing record is returned as null rather than as an invalid object.
		if (fsi != null && fsi.isValid())
			return fsi;

		return null;
	}

	/**
	 * Computes the status data using the parameters provided, returns it, but does not update the local status record.
	 * <p>
	 * @param streamMD5 the MD5 signature of the current file content on disk (after keyword expansion if enabled).
	 * @param streamSize the length in bytes of the file content on disk (after keyword expansion if enabled).
	 * @param fileMD5 the MD5 signature of the current file content on disk (before keyword expansion).
	 * @param fileSize the length in bytes of the file content on disk (before keyword expansion).
	 * @param fileTime the time of the named disk file associated with the signatures.
	 */
	StatusDataImpl getStatusData(MD5 streamMD5, int streamSize, MD5 fileMD5, int fileSize, OLEDate fileTime)
	{
		verifyNotDisembodied();
		Server svr = getServer();
		ClientContext lwc = svr.getClientContext();
		String name = getName();
		int tid = DestIDCache.getID(getParentFolder(), FileUtils.getParent(getFullName(), lwc.getFilePathDelimiter()));
		boolean caseSensitivePathName = lwc.getCaseSensitiveFileNames();
		// fileTime must not be null, because it is dereferenced here.
		double syncFileTime = fileTime.getDoubleValue();

		CmdResyncFile cmd = new CmdResyncFile(this, name, streamMD5, streamSize, tid, caseSensitivePathName, syncFileTime, fileSize, fileMD5);

		cmd.execute
		(
			svr.useConnection(),
			svr.getSession().getID(),
			svr.getViewSession(getView()).getID(),
			getRoutingComponentID()
		);

		StatusDataImpl fsi = null;

		// On client-managed status servers the record is built locally and can be null. Otherwise
		// the server's status data is used as returned, and validity is checked by the callers.
		if (SystemRevisionNumbers.isClientManagedStatus(svr.getRevisionLevel()))
		{
			FileRevisionID fileRevisionID = cmd.getFileRevisionID();

			if (fileRevisionID.isValid())
			{
				fsi = new StatusDataImpl(svr.getRepositoryID());

				fsi.initFromFileRevisionID(fileRevisionID);
				fsi.setFileSize(fileSize);
				fsi.setFileMD5(fileMD5);
				fsi.setFileTime(syncFileTime);
			}
		}
		else
		{
			fsi = new StatusDataImpl(cmd.getStatusData());
		}

		return fsi;
	}

	/**
	 * Removes this file from the server and deletes the local file and its sync information.
	 * <p>
	 * @exception IOException thrown if the local file is a directory.
	 */
	public void removeAndDeleteLocal()
	throws IOException
	{
		verifyNotDisembodied();
		deleteCore(true);
	}

	private void deleteCore(boolean withLocalFile)
	throws IOException
	{
		if (withLocalFile)
		{
			verifyNotDisembodied();
		}

		// The item is removed on the server first. If that throws, the local file and its sync
		// info are left alone.
		super.remove();

		if (withLocalFile)
		{
			java.io.File localFile = new java.io.File(getFullName());
			deleteLocalFile(localFile);
		}
	}

	public boolean deleteLocalFile(java.io.File localFile)
	throws IOException
	{
		verifyNotDisembodied();

		if (localFile.isDirectory())
			throw new IOException(Res.formatKey(ResIDs.WILL_NOT_DELETE_DIRECTORY_FMT, new Object[] { localFile.getPath() }));

		// Sync info is deleted only when the file was actually deleted. A failed delete returns
		// false and keeps it.
		boolean deleteSucceeded = localFile.delete();

		if (deleteSucceeded)
		{
			// Delete any local sync information.
			deleteSyncInfo(localFile);
		}
		return deleteSucceeded;
	}

	/**
	 * Deletes all sync information about this file.
	 */
	public void deleteSyncInfo(java.io.File fileToDelete)
	{
		verifyNotDisembodied();
		Folder parentFolder = getParentFolder();
		getServer().deleteFileSyncInfo(parentFolder, fileToDelete.getPath(), getView());
	}

	/**
	 * Locks this file.
	 */
	public void lock()
	{
		super.lock();
	}

	/**
	 * Unlocks this file.
	 */
	public void unlock()
	{
		super.unlock();
	}

	/**
	 * Sets the lock on this file.
	 * @param lockType determines the type of lock to give.
	 * @param keepFileTime whether to keep the current file's local modification time.
	 */
	public void putLock(final int lockType, boolean keepFileTime)
	{
		super.putLock(lockType, keepFileTime);
	}

	/**
	 * Updates the local status record for this instance using the effective file size and time supplied.
	 * <p>
	 * @param fileSize the size in bytes of the effective file on disk, or -1 to take it from the existing sync info.
	 * @param fileTime the effective time of the file on disk, or null to take it from the existing sync info.
	 */
	public void updateStatusFromTime(int fileSize, OLEDate fileTime)
	{
		verifyNotDisembodied();
		updateStatusInformation(fileSize, fileTime, null);
	}

	/**
	 * Updates the local status record for this instance using the MD5 signature of the file on disk after keyword expansion if enabled.
	 * <p>
	 * @param md5 the MD5 signature of the current file content on disk (after keyword expansion if enabled), or null to take it from the existing sync info.
	 */
	public void updateStatusFromMD5(MD5 md5)
	{
		verifyNotDisembodied();
		updateStatusInformation(-1, null, md5);
	}

	/**
	 * Updates the local status record for this instance using the file size, time and MD5 signature supplied.
	 * Missing values are taken from the existing sync info.
	 * <p>
	 * @param fileSize the size in bytes of the effective file on disk, or -1 if unknown.
	 * @param fileTime the effective time of the file on disk, or null if unknown.
	 * @param md5 the MD5 signature of the current file content on disk (after keyword expansion if enabled), or null if unknown.
	 */
	public void updateStatusInformation(int fileSize, OLEDate fileTime, MD5 md5)
	{
		verifyNotDisembodied();
		long size = fileSize;
		String path = FileUtils.getAbsolutePath(getFullName());

		StatusDataImpl fsi = new StatusDataImpl(getServer().getRepositoryID());
		fsi.initFromFile(this);

		if (fileTime == null)
			fileTime = new OLEDate(0.0);

		FileSyncInfo finalData = null;

		// Each missing value is taken from the existing sync info. A size below zero, a time of
		// exactly 0.0 (including a null time) and a null MD5 all count as missing.
		boolean retrieveSize = size >= 0 ? false : true;
		boolean retrieveTime = fileTime.getDoubleValue() != 0 ? false : true;
		boolean retrieveMD5 = md5 != null ? false : true;

		if (retrieveSize || retrieveTime || retrieveMD5)
			finalData = prepareSyncInfo(path);

		if (finalData != null)
		{
			if (retrieveSize)
				size = finalData.getFileDigest().getFileSize();
			if (retrieveTime)
				fileTime = new OLEDate(finalData.getFileDigest().getFileTime());
			if (retrieveMD5)
				md5 = finalData.getFileDigest().getFileMD5();
		}
		// If there is no sync info to borrow from, the size stays negative, the time stays 0.0 and
		// an empty MD5 is written.
		if (md5 == null)
			md5 = new MD5();

		updateStatusCore(fsi, path, size, md5, fileTime.getDoubleValue());
	}

	private void updateStatusCore(final StStatusData info, final java.io.File file)
	throws IOException
	{
		StatusDataImpl fsi = new StatusDataImpl(info);
		fsi.setLocalFileInfo(file);
		updateStatusCore(fsi, file.getPath(), fsi.getFileSize(), fsi.getFileMD5(), fsi.getFileTime());
	}

	private void updateStatusCore(StStatusData info, FileRevisionID rid, java.io.File file, long nbytes, MD5 syncMD5)
	throws IOException
	{
		StatusDataImpl si;
		// Without server status data, the record is built from the revision ID returned by the
		// checkout stream.
		if (info == null)
		{
			si = new StatusDataImpl(getServer().getRepositoryID());
			si.initFromFileRevisionID(rid);
		}
		else
		{
			si = new StatusDataImpl(info);
		}

		// The file time is read back from disk here. In checkoutImpl this runs after
		// setFileLastModified, so the recorded time is the server check-in time unless
		// keepFileTime was set.
		double syncFileTime = Platform.getFileLastModified(file);
		updateStatusCore(si, file.getPath(), nbytes, syncMD5, syncFileTime);
	}

	/**
		Updates the sync info to reflect the fact that the <code>File</code> instance has been resolved during the merge process.
	*/
	public void updateStatusAfterMerge()
	throws IOException
	{
		verifyNotDisembodied();
		String path = getFullName();

		StatusDataImpl si = new StatusDataImpl(getServer().getRepositoryID());
		si.initFromFile(this);

		// A merge resolution is recorded with size 0, an empty MD5 and time 0.0, not with values
		// read from the merged file.
		updateStatusCore(si, path, 0, new MD5(), 0.0);
	}

	private void updateStatusCore(StatusDataImpl si, String path, long syncFileSize, MD5 syncMD5, double syncFileTime)
	{
		StStatusData info = si.getData();
		Folder ppf = getParentFolder();
		String parent = FileUtils.getParent(path, getServer().getClientContext().getFilePathDelimiter());
		boolean caseSensitivePathName = ppf.getServer().getClientContext().getCaseSensitiveFileNames();

		// The sync record stores the size as an int, so larger sizes are refused rather than
		// truncated. For example, a 3 GB file (3221225472 bytes) exceeds 2147483647 and throws
		// here.
		if (syncFileSize > Integer.MAX_VALUE)
			throw new RuntimeException(Res.formatKey(ResIDs.FILE_TOO_LARGE_FMT, new Object[] { new Long(syncFileSize) }));
		info.m_syncSize = (int) syncFileSize;
		info.m_syncMD5 = syncMD5;
		info.m_syncTime = syncFileTime;

		// When the server keeps sync info, the update is sent there and the returned record is
		// cached. Otherwise the local record is cached as given.
		if (!getServer().isSyncStoredLocally())
		{
			int tid = DestIDCache.getID(ppf, parent);
			CmdUpdateStatus cmd = new CmdUpdateStatus(FileUtils.getName(path, getServer().getClientContext().getFilePathDelimiter()), info, caseSensitivePathName, tid, getServer().getRepositoryID());
			cmd.execute
			(
				getServer().useConnection(),
				getServer().getSession().getID(),
				getServer().getViewSession(getView()).getID(),
				getRoutingComponentID()
			);

			getServer().cacheStatusData(ppf, path, new StatusDataImpl(cmd.getNewStatusData()));
		}
		else
			getServer().cacheStatusData(ppf, path, si);
	}

	/**
	 * Returns the last known version on disk of the file name.
	 */
	public int getLastKnownVersionOnDisk()
	{
		verifyNotDisembodied();
		Folder ppf = getParentFolder();
		String path = getFullName();

		// Refresh the folder sync info for the type.  This will update the syncinfo cache if any
		// of the fields in the cache have changed since the last call.
		ppf.refreshSyncInfo(getTypeNames().FILE);

		FileSyncInfo fsi = getServer().getFileSyncInfo(ppf, path);
		// The result is -1 both when no sync info exists and when the sync info belongs to another
		// repository.
		if (fsi == null)
			return -1;
		else if (fsi.getRevisionIdentifier().getRepositoryID().equals(getServer().getRepositoryID().canonicalFormat()))
		{
			String dotNotation = fsi.getRevisionIdentifier().getDotNotation();
			return Item.getViewVersionFromDotNotation(dotNotation);
		}
		else
			return -1;
	}

	private FileSyncInfo getStatusData()
	{
		Folder ppf = getParentFolder();
		String path = getFullName();
		// Refresh the folder sync info for the type.  This will update the syncinfo cache if any
		// of the fields in the cache have changed since the last call.
		ppf.refreshSyncInfo(getTypeNames().FILE);
		return getServer().getFileSyncInfo(ppf, path);
	}

	/**
	 * Returns the {@link Status#MODIFIED MODIFIED}, {@link Status#OUT_OF_DATE OUT_OF_DATE},  etc. status of this object in relation to the filesystem.
	 * This instance must not be disembodied for a meaningful status to be returned.
	 * @see #isDisembodied
	 * @see Status
	 * <p>
	 * @return The current status that was found.
	 *
	 * @exception IOException thrown if the local file could not be read to determine its status.
	 */
	public int getStatus()
	throws IOException
	{
		// A disembodied item has no local path, so its status is UNKNOWN without touching the file
		// system.
		if (isDisembodied())
			return Status.UNKNOWN;
		return getStatus(new java.io.File(getFullName()));
	}

	/**
	 * Returns the status of the given file on the filesystem relative to the sync info, comparing by time only.
	 * <p>
	 * @return One of {@link Status Status} values.
	 *
	 * @param file is the file on the filesystem to get the status of.
	 *
	 * @exception IOException thrown if the local file could not be read to determine its status.
	 */
	public int getStatus(java.io.File file)
	throws IOException
	{
		// Use the "stored" status.
		synchronized (this)
		{
			// New items report NEW before the file is examined. A missing file reports MISSING,
			// and any other file is compared by time.
			if (!isNew())
			{
				if (!file.exists())
					return Status.MISSING;
				else
					return Status.getStatusByTime(file, prepareSyncInfo(file.getPath()), prepareRevisionIdentifier());
			}
			else
				return Status.NEW;
		}
	}

	/**
	 * Returns the status of the local file. If the time-based status is modified or merge and the size of the file
	 * matches the size in the sync info, the status is recomputed from the file's MD5 and the sync info is corrected.
	 * <p>
	 * @return One of {@link Status Status} values.
	 *
	 * @exception IOException thrown if the local file could not be read to determine its status.
	 */
	public int getSmartStatus()
	throws IOException
	{
		if (isDisembodied())
			return Status.UNKNOWN;
		return getSmartStatus(new java.io.File(getFullName()));
	}

	/**
	 * Returns the status of the given file. If the time-based status is modified or merge and the size of the file
	 * matches the size in the sync info, the status is recomputed from the file's MD5 and the sync info is corrected.
	 * <p>
	 * @return One of {@link Status Status} values.
	 *
	 * @exception IOException thrown if the local file could not be read to determine its status.
	 */
	public int getSmartStatus(java.io.File file)
	throws IOException
	{
		// Do a time-based status call first.
		int status = getStatus(file);

		// MD5 is checked only when the time check reports MODIFIED or MERGE and the size equals
		// the recorded size. Any other time-based result is returned unchanged.
		switch (status)
		{
			case Status.MODIFIED:
			case Status.MERGE:
				int size = (int) file.length();
				if (size == getSyncLocalSize())
				{
					MD5 md5 = new MD5();
					md5.computeFileMD5(file);
					int md5Status = getStatusByMD5(md5);
					File validFile = null;

					// Only CURRENT and OUT_OF_DATE from the MD5 check repair the sync record. Any
					// other MD5 result returns the time-based status without writing anything.
					switch (md5Status)
					{
						case Status.CURRENT:
							validFile  = this;
							break;

						case Status.OUT_OF_DATE:
							// The record is rewritten against the revision that was last known on
							// disk. If history has no such version, this item is used instead.
							validFile  = (File) getFromHistoryByVersion(getLastKnownVersionOnDisk());
							break;

						default:
							return status;
					}

					if (validFile == null)
						validFile = this;

					// If md5 is changed, fix it by updating with correct status.
					validFile.updateStatusInformation(size, new OLEDate(Platform.getFileLastModified(file)), md5);
					status = md5Status;
				}
				break;
		}
		return status;
	}

	/**
	 * Upgrades the embedded syncinfo data to the latest client syncinfo format
	 */
	public boolean upgradeSyncInfo()
	throws IOException
	{
		verifyNotDisembodied();

		// Only servers without client-managed status are upgraded. The method returns true only
		// when sync info existed and was written to the file-based status manager.
		if (!SystemRevisionNumbers.isClientManagedStatus(getServer().getRevisionLevel()))
		{
			java.io.File file = new java.io.File(getFullName());
			FileSyncInfo fsi = prepareSyncInfo(file.getPath());

			if (fsi != null)
			{
				getServer().getFileBasedStatusManager(getView()).setFileSyncInfo(file, fsi, getServer().getClientContext().getCaseSensitiveFileNames());

				return true;
			}
		}
		return false;
	}

	private FileSyncInfo prepareSyncInfo(String path)
	{
		Folder ppf = getParentFolder();

		// Refresh the folder sync info for the type.  This will update the syncinfo cache if any
		// of the fields in the cache have changed since the last call.
		ppf.refreshSyncInfo(getTypeNames().FILE);

		return getServer().getFileSyncInfo(ppf, path);
	}

	private RevisionIdentifier prepareRevisionIdentifier()
	{
		final int rootID = getRootObjectID();
		final int contentVers = getContentVersion();
		final int oID = getObjectID();
		final int vers = getRevisionNumber();
		final String dotNote = getDotNotation();
		final String serverID = getServer().getRepositoryID().canonicalFormat();
		RevisionIdentifier rID;

		// Read-only snapshot of this revision; the setters are no-ops.
		rID = new RevisionIdentifier()
		{
			public String getRepositoryID()
			{
				return serverID;
			}

			public int getRootObjectID()
			{
				return rootID;
			}

			public void setRootObjectID(int rootID)
			{
			}

			public void setObjectID(int oID)
			{
			}

			public void setRevisionNumber(int vers)
			{
			}

			public int getObjectID()
			{
				return oID;
			}

			public int getRevisionNumber()
			{
				return vers;
			}

			public String getDotNotation()
			{
				return dotNote;
			}

			public void setDotNotation(String dotNotation)
			{
			}

			public int getContentRevision()
			{
				return contentVers;
			}

			public void setContentRevision(int contentRevision)
			{
			}
		};

		return rID;
	}


	/**
	 * Returns the {@link Status Status} of the matching file on the filesystem after discarding cached properties
	 * and refreshing the sync info.
	 * <p>
	 * @return One of {@link Status Status} values.
	 *
	 * @exception IOException thrown if the local file could not be read to determine its status.
	 */
	public int getStatusNow()
	throws IOException
	{
		if (isDisembodied())
			return Status.UNKNOWN;
		return getStatusNow(new java.io.File(getFullName()));
	}

	int getStatusNow(java.io.File file)
	throws IOException
	{
		synchronized (this)
		{
			// discard() would drop unsaved property changes, so a dirty item is refused rather
			// than refreshed.
			if (isDirty())
			{
				throw new IllegalStateException(Res.getString(ResIDs.TO_AVOID_LOSS_OF_DATA));
			}

			discard();
			getParentFolder().refreshSyncInfoNow();
			return getStatus(file);
		}
	}

	/**
	 * Returns the last known {@link Status} of this file according to sync info,
	 * without accessing the file on the filesystem.
	 * <p>
	 * @return One of {@link Status Status} values.
	 */
	public int getLastKnownStatus()
	{
		synchronized (this)
		{
			// Use the "cached" status.
			if (!isDisembodied())
			{
				if (!isNew())
				{
					return Status.getLastKnownStatus(prepareSyncInfo(getFullName()), prepareRevisionIdentifier());
				}
				else
					return Status.NEW;
			}
			else
				return Status.UNKNOWN;
		}
	}

	/**
	 * Compares the time and size given to the current sync data.
	 * Doesn't make any external calls to the file system.<br>
	 * To get status of the matching file on the filesystem, use
	 * {@link #getStatus(java.io.File)}.
	 * <p>
	 * @return One of {@link Status Status} values.
	 */
	public int getStatusByTime(int fileSize, OLEDate accessTime)
	{
		synchronized (this)
		{
			if (!isDisembodied())
			{
				if (!isNew())
				{
					FileSyncInfo sd = prepareSyncInfo(getFullName());
					RevisionIdentifier ri = prepareRevisionIdentifier();
					return Status.getStatusByTime(fileSize, accessTime.getDoubleValue(), sd, ri);
				}
				else
					return Status.NEW;
			}
			else
				return Status.UNKNOWN;
		}
	}

	/**
	 * Return whether or not the file specified is in sync by size and time using the provided FileSyncInfo object
	 * @param file The <code>java.io.file</code> to use for time checking
	 * @param syncData The provided synchronization data
	 * @return true if the file exists and has not changed
	 *
	 * @exception IOException thrown if the file time could not be read.
	 */
	public static boolean isInSyncByTime(java.io.File file, FileSyncInfo syncData)
	throws IOException
	{
		boolean inSync = false;
		// A missing file is never in sync. syncData must not be null.
		if (file.exists())
		{
			long fileSize = file.length();
			double fileTime = Platform.getFileLastModified(file);
			FileDigest syncDigest = syncData.getFileDigest();

			inSync = !Status.hasFileChanged(fileSize, fileTime, syncDigest.getFileSize(), syncDigest.getFileTime());
		}
		return inSync;
	}

	/**
	 * Returns the {@link Status Status} of this file relative to the given MD5.
	 * <p>
	 * @param MD5 signature of file on disk (after keyword expansion if enabled).
	 * @return One of {@link Status Status} values.
	 */
	public int getStatusByMD5(MD5 MD5)
	{
		synchronized (this)
		{
			// Use the "cached" status.
			if (!isDisembodied())
			{
				if (!isNew())
					return Status.getStatusByMD5(MD5, prepareSyncInfo(getFullName()), prepareRevisionIdentifier());
				else
					return Status.NEW;
			}
			else
				return Status.UNKNOWN;
		}
	}

	/**
	 * Return whether or not the file specified is in sync by MD5 using the provided FileSyncInfo object
	 * @param file The <code>java.io.file</code> to check
	 * @param syncData The provided synchronization data
	 * @return true if the file exists and has not changed
	 *
	 * @exception IOException thrown if the file could not be read.
	 */
	public static boolean isInSyncByMD5(java.io.File file, FileSyncInfo syncData)
	throws IOException
	{
		boolean inSync = false;
		// A missing file is never in sync, and no hash is computed for it.
		if (file.exists())
		{
			MD5 md5 = new MD5();
			md5.computeFileMD5(file);
			inSync = !Status.hasFileChanged(md5, syncData.getFileDigest().getFileMD5());
		}
		return inSync;
	}

	/**
	 * Core rename logic.
	 */
	private void renameCore()
	{
		// The comment is taken out of the dirty set before isDirty is tested. When it was the only
		// change, just the revision comment is updated and no property command is sent.
		String comment = unsetDirtyComment();
		if (!isDirty())
		{
			updateRevisionComment(comment);
			return;
		}
		int lockType = 0;
		boolean caseSensitivePathName = getServer().getClientContext().getCaseSensitiveFileNames();

		CmdFileUpdateProperty cmd = new CmdFileUpdateProperty(this, getDirtyProperties(), comment, SyncUpdateType.NOUPDATE, caseSensitivePathName, lockType, new TypedResource_Marshaler());
		cmd.execute
		(
			getServer().useConnection(),
			getServer().getSession().getID(),
			getServer().getViewSession(getView()).getID(),
			getRoutingClassID()
		);
	}

	/**
	 * Returns a list of all the keywords whose value is the empty string.
	 * @return A list of all the keywords whose value is the empty string.
	 */
	public Keyword[] getBlankKeywords()
	{
		Keywords keywords = new Keywords();
		return keywords.getKeywords();
	}

	/**
	 * Applies the specified keyword values to a file, given a list of keywords contained in the file.
	 * <p>
	 * @param keywords Array of Keywords (type Keyword) to apply to the file.
	 * @param file File to apply the keywords to.
	 *
	 * @exception IOException thrown if the local file could not be read, written, or renamed via a temporary file.
	 */
	void expandKeywords(Keyword[] keywords, java.io.File file)
	throws IOException
	{
		// Files without keyword expansion are left untouched.
		if (!usesKeywords())
			return;
		IdentityReader doNothing = new IdentityReader(new FileInputStream(file));
		LineReader normalizeEOL = new LineReader(doNothing);
		KeywordReader expandKeywords = new KeywordReader(normalizeEOL, keywords, true);
		TextInputStream justBytesBro = new TextInputStream(expandKeywords);
		String delimiter = getServer().getClientContext().getFilePathDelimiter();
		// The expanded text goes to a sibling temporary file. For example, "Foo.java" is written
		// as "Foo.java.tkw" and then renamed over the original.
		java.io.File tempFile = new java.io.File(FileUtils.getParent(file.getPath(), delimiter), new StringBuffer().append(FileUtils.getName(file.getPath(), delimiter)).append(".tkw").toString());
		FileOutputStream fos = null;

		try
		{
			fos = new FileOutputStream(tempFile);
			StreamUtils.bufferedTransfer(justBytesBro, fos, 1024);
			justBytesBro.close();
			fos.close();
			file.delete();
			tempFile.renameTo(file);
		}
		finally
		{
			justBytesBro.close();
			if (fos != null)
				fos.close();
			// Any leftover temporary file is removed on every exit path, including failures.
			if (tempFile.exists())
				tempFile.delete();
		}
	}

	/**
	 * Returns whether this file uses keywords.
	 * <p>
	 * @return true if the file supports keyword expansion, else it returns false.
	 */
	public boolean usesKeywords()
	{
		verifyNotDisembodied();
		Project project = getView().getProject();
		if (project == null)
			return false;

		if (!project.isExpandKeywords())
			return false;

		// New items are judged by the project type, and existing ones by their archive type.
		// Either must be 0 for expansion.
		if (isNew())
		{
			if (project.getProjectType() != 0)
				return false;
		}
		else if (getArchiveType() != 0)
			return false;

		String patternList = project.getKeywordExpansionFileExtensions();
		boolean caseSensitive = getParentFolder().getServer().getClientContext().getCaseSensitiveFileNames();
		// The name is matched against the project's extension patterns, using the client's case
		// sensitivity for file names.
		return FileUtils.matchPatternList(getName(), patternList, caseSensitive);
	}

	private View[] getViews()
	{
		return getView().getProject().getViews();
	}


	/**
	 * @see Object#toString()
	 */
	public String toString()
	{
		return getName();
	}

	/**
	 * Returns the extension characters of this file.
	 * @return  the extension characters of this file.
	 */
	public String getExtension()
	{
		String name = getName();
		// The text after the last dot is returned. For example, "a.txt" gives "txt", ".profile"
		// gives "profile", and both "Makefile" and "name." give an empty string.
		int dot = name.lastIndexOf('.');
		if (dot == -1)
			return EMPTY_STRING;
		else if (dot != name.length() - 1)
			return name.substring(dot + 1);
		return EMPTY_STRING;
	}

	/**
	 * Returns whether or not sync information is known for this file.
	 * <p>
	 * @return true if the status of this instance is known, else false.
	 * @see Status
	 */
	public boolean getStatusKnown()
	{
		if (isDisembodied())
			return false;
		return getStatusData() != null;
	}

	/**
	 * Returns whether or not a local file exists with the disk path derived from the repository name.
	 * <p>
	 * @return true if java.io.file.exists returns true.
	 */
	public boolean getLocalFileExists()
	{
		if (isDisembodied())
			return false;
		return new java.io.File(getFullName()).exists();
	}

	/**
	 * Indicates whether or not the local file is executable.
	 * <p>
	 * @return true if the file is executable.
	 *
	 * @exception IOException thrown if the underlying access method fails.
	 */
	public boolean getLocalFileExecutable()
	throws IOException
	{
		if (isDisembodied())
			return false;
		return Platform.getFileExecutable(new java.io.File(getFullName()));
	}

	/**
	 * Returns the canonical name of the local file, or an empty string if this file is disembodied.
	 * <p>
	 * @return the name of the local file, or an empty string if this file is disembodied.
	 *
	 * @exception IOException thrown upon underlying File API method errors.
	 */
	public String getLocalName()
	throws IOException
	{
		if (isDisembodied())
			return EMPTY_STRING;
		java.io.File file = new java.io.File(getFullName());
		file = new java.io.File(file.getCanonicalPath());
		return file.getName();
	}

	/**
	 * Returns the canonical local path, or an empty string if this file is disembodied.
	 * <p>
	 * @return the local path, or an empty string if this file is disembodied.
	 *
	 * @exception IOException thrown upon underlying File API method errors.
	 */
	public String getLocalPath()
	throws IOException
	{
		if (isDisembodied())
			return EMPTY_STRING;
		java.io.File file = new java.io.File(getFullName());
		file = new java.io.File(file.getCanonicalPath());
		return file.getParent();
	}

	/**
	 * Returns the time on the local file, or zero if the local file could not be found.
	 * <p>
	 * @return the time on the local file, or zero if the local file could not be found.
	 *
	 * @exception IOException thrown upon underlying File API method errors.
	 */
	public OLEDate getLocalTimeStamp()
	throws IOException
	{
		if (isDisembodied())
			return new OLEDate(0.0);
		java.io.File file = new java.io.File(getFullName());
		if (file.exists())
			return new OLEDate(Platform.getFileLastModified(file));
		else
			return new OLEDate(0.0);
	}

	/**
	 * Returns the size on the local file or -1 if the local file could not be found.
	 * <p>
	 * @return the size on the local file or -1 if the local file could not be found.
	 */
	public int getLocalSize()
	{
		if (isDisembodied())
			return -1;
		java.io.File file = new java.io.File(getFullName());
		if (file.exists())
			return (int) file.length();
		else
			return -1;
	}

	/**
	 * @return true if the synchronized revision is on the path to the root of this revision.
	 */
	boolean getSyncOnPathToRoot()
	{
		if (isDisembodied())
			return false;
		FileSyncInfo syncData = getStatusData();
		if (syncData == null)
			return false;
		return Status.getSyncOnPathToRoot(syncData.getRevisionIdentifier().getDotNotation(), getDotNotation());
	}

	/**
	 * Returns the branch revision part of dot notation revision from sync info.
	 * <p>
	 * @return The requested part of the sync status data for this instance, or -1 if unknown.
	 */
	int getSyncBranchVersion()
	{
		if (isDisembodied())
			return -1;
		FileSyncInfo syncData = getStatusData();
		if (syncData == null)
			return -1;
		return Item.getBranchRevisionFromDotNotation(syncData.getRevisionIdentifier().getDotNotation());
	}

	/**
	 * Returns the content revision from sync info.
	 * <p>
	 * @return The requested part of the sync status data for this instance, or -1 if unknown.
	 */
	int getSyncContentVersion()
	{
		if (isDisembodied())
			return -1;
		FileSyncInfo syncData = getStatusData();
		if (syncData == null)
			return -1;
		return syncData.getRevisionIdentifier().getContentRevision();
	}

	/**
	 * Returns the view version part of dot notation from sync info.
	 * <p>
	 * @return The requested part of the sync status data for this instance, or -1 if unknown.
	 */
	int getSyncPathVersion()
	{
		if (isDisembodied())
			return -1;
		FileSyncInfo syncData = getStatusData();
		if (syncData == null)
			return -1;
		return Item.getViewVersionFromDotNotation(syncData.getRevisionIdentifier().getDotNotation());
	}

	/**
	 * Returns the file size recorded in the sync info, or -1 if there is none.
	 * <p>
	 * @return the file size recorded in the sync info, or -1 if there is none.
	 */
	int getSyncLocalSize()
	{
		// Without sync info the size is reported as -1, the time as zero and the MD5 as an empty
		// digest.
		if (isDisembodied())
			return -1;
		FileSyncInfo syncData = getStatusData();
		if (syncData == null)
			return -1;
		return (int) syncData.getFileDigest().getFileSize();
	}

	/**
	 * Returns the file time recorded in the sync info, or zero if there is none.
	 * <p>
	 * @return the file time recorded in the sync info, or zero if there is none.
	 */
	OLEDate getSyncTime()
	{
		if (isDisembodied())
			return new OLEDate(0.0);
		FileSyncInfo syncData = getStatusData();
		if (syncData == null)
			return new OLEDate(0.0);
		return new OLEDate(syncData.getFileDigest().getFileTime());
	}

	/**
	 * Returns the MD5 recorded in the sync info, or an empty MD5 if there is none.
	 * <p>
	 * @return the MD5 recorded in the sync info, or an empty MD5 if there is none.
	 */
	MD5 getSyncMD5()
	{
		if (isDisembodied())
			return new MD5();
		FileSyncInfo syncData = getStatusData();
		if (syncData == null)
			return new MD5();
		return syncData.getFileDigest().getFileMD5();
	}

	protected String getDisembodiedMessage()
	{
		return Res.getString(ResIDs.DISEMBODIED_FILE_OPERATION);
	}

	/**
	* Create a new file which is not a member of a folder yet.
	*/
	File(Server svr, View vw)
	{
		super(svr.getTypeNames().FILE, svr, vw);
	}

	/**
	* Create a new file in a folder. The actual file is not added to the repository yet.
	*/
	public File(Folder ppt)
	{
		super(ppt.getTypeNames().FILE, ppt.getServer(), ppt.getView());
		// Only this constructor sets a parent folder. Items made by the other constructors need
		// one before path-based operations.
		setParentFolder(ppt);
	}

	File(Server svr, View vw, int itemID)
	{
		super(svr.getTypeNames().FILE, svr, vw, itemID);
	}
}
