/*
 * Keeps an in-memory table of sync records keyed by object path and mirrors it in a little-endian
 * binary file guarded by a lock file. Readers call refresh, which reloads the file only when its
 * modification time or length differs from the values cached after the last read or write. Updates
 * first obtain the lock, which is held while the lock file is deleted. They then reload if the
 * file changed, change the table, and either patch the file in place through stored record offsets
 * or rewrite it entirely, rolling the table back if writing fails. Repository IDs are written
 * inline once and referenced by index afterwards, so offsets, the record count and the ID cache
 * must stay consistent with every write.
 */
package com.caltalix.starteam;

import com.caltalix.util.Assert;
import com.caltalix.util.BaseFileUtils;
import com.caltalix.util.MD5;
import com.caltalix.util.UTF8;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Stores the sync records of a working folder in a binary sync file,
 * guarded by a companion lock file.
 */
class SyncDB
{
	/**
	 * Handle on the sync database lock; disposing it releases the lock.
	 */
	private interface Lock { void dispose(); }

	/**
	 * Lock implementation. Disposing it clears the current lock and
	 * recreates the lock file.
	 */
	private class LockImpl implements Lock
	{
		/**
		 * Releases the lock: clearing currentLock lets the next obtainLock take it again, and
		 * recreating the empty lock file marks it free for other holders, since holding it means
		 * the file is deleted. A failure to recreate the file is ignored.
		 */
		public void dispose ()
		{
			synchronized (SyncDB.this)
			{
				SyncDB.this.currentLock = null;
				try
				{
					FileOutputStream outStream = new FileOutputStream(SyncDB.this.lockfile);
					outStream.close();
				}
				catch (IOException e) {}
			}
		}
	} // End of inner class LockImpl

	/**
	 * Maps an MD5 digest to a three-digit hex subdirectory name built from all eight bits of the
	 * first byte and the top two bits of the second, so names are multiples of 4 from 000 to ffc.
	 * Example: bytes 0x01, 0x80 give 1*16 + 128/16 = 24, hex 18, padded to 018.
	 */
	static String makeSubDirName(byte[] baseBytes)
	{
		// Derive a numeric index from the first two bytes
		//
		int index = (baseBytes[0] & 0xFF) * 16 + (baseBytes[1] & 0xC0) / 16;
		
		if (index == 0)
			return "000";

		StringBuffer result = new StringBuffer(3);
		// Left-pads with zeros to three digits: index 24 (hex 18) gets one zero, index 4 gets two,
		// giving 004.
		if (index < 256)
			result.append("0");
		if (index < 16)
			result.append("0");
		result.append(Integer.toHexString(index));

		return result.toString();
	}
	
	/**
	 * Convert an array of bytes to a suitable string representation 
	 * @param bytes Array of bytes to convert
	 * @return String equivalent of input array, each byte expressed as
	 * two hexadecimal digits.
	 */
	static String byteString(byte[] bytes)
	{
		// Each byte is masked to 0..255 and zero-padded to two digits, so {0x0A, 0xFF} becomes
		// 0aff and the result is always twice the array length.
		StringBuffer byteStr = new StringBuffer();
		for (int i=0; i<bytes.length; i++)
		{
			int val = bytes[i] & 0xFF;
			String hexStr = Integer.toHexString(val);
			if (val < 16)
				byteStr.append("0");
			byteStr.append(hexStr);
		}
		return byteStr.toString();
	}

	public String getPath()
	{
		return path;
	}

	public String getCreator()
	{
		return creator;
	}

	public String getSourcePath() 
	{
		return origpath;
	}
	
	/**
	 * Reloads only when the file's time or size differs from the values cached after the last load
	 * or write, so repeated calls cost two file queries while the file is unchanged.
	 */
	public void refresh() throws IOException
	{
		if (isSyncModified())
			load();
	}

	/**
	 * Not synchronized.
	 */
	private boolean isSyncModified()
	{
		// wipeClean sets both cached values to -1; a file length is never negative, so after a
		// wipe this always reports a change and the next refresh reloads.
		long lastModifiedTime = syncfile.lastModified();
		long length = syncfile.length();
		if ((localtime != lastModifiedTime) || (localsize != length))
			return true;
		else
			return false;
	}

	/**
	 * Not synchronized.
	 */
	public int size()
	{
		// Counts the in-memory table without refreshing, so it may lag behind the file until a
		// refreshing call runs.
		return records.size();
	}
	
	/**
	 * Returns the already held lock when there is one, so nested operations share a single lock
	 * and only the call that obtained it disposes it. Returns null only when the sync file is
	 * missing and its directory cannot be created.
	 */
	public Lock obtainLock() throws IOException
	{
		synchronized (this)
		{
			Lock result = null;
			if (currentLock != null)
				return currentLock;
	
			// If the lock file can't be deleted, create the sync file when
			// it is missing, otherwise spin a little while as the current
			// holder relinquishes it.
			//
			if (lockfile.delete() == false)
			{
				if (syncfile.exists() == false)
				{
					if (createEmptySyncFile() == false)
						return null;
				}
				else
				{
					// The loop stops on the first successful delete or after about 2000 ms; in
					// both cases execution continues and a new lock handle is returned.
					boolean relinquished = false;
					long start = System.currentTimeMillis();
					while ((relinquished == false) && ((System.currentTimeMillis() - start) <= 2000))
						relinquished = lockfile.delete();
					
					// Force a reload on the next refresh
					//
					localtime = localsize = 0;
				}
			}
			currentLock = result = new LockImpl();
			return result;
		}
	}

	/**
	 * Refreshes before the lookup so a change written by another holder is seen; a path with no
	 * record gives null.
	 */
	public FileSyncInfo getSyncInfo(String objectPath) throws IOException
	{
		synchronized (this)
		{
			refresh();
			return (FileSyncInfo) records.get(objectPath);
		}
	}
	
	/**
	 * Stores the record in memory and on disk. The lock is taken only if none is held, and only
	 * then disposed in the finally block. A new path is appended, an existing one is patched in
	 * place when possible and otherwise the whole file is rewritten. On failure the table entry is
	 * restored and the caller gets an SDKRuntimeException carrying the original message.
	 */
	public void setSyncInfo(String objectPath, FileSyncInfo newRS) throws IOException
	{
		Lock lock = null;
		try
		{
			synchronized (this)
			{
				if (currentLock == null)
				{
					lock = obtainLock();
					if (lock == null)
						if (syncfile.exists())
							throw new IOException(Res.getString(ResIDs.UNABLE_TO_OBTAIN_SYNCDB_LOCK));
						else
							// The sync file could not be created; skip the update
							//
							return;
				}
					
				// Reloading here, under the lock, keeps the stored offsets and counts in line with
				// the file before it is patched.
				if (isSyncModified())
					loadSyncFile();
				
				// Update in memory state before flushing to disk
				//
				Object oldRS = records.put(objectPath, newRS);
				boolean handled = false;
				try
				{
					try
					{
						if (oldRS == null)
							appendSyncRecord(objectPath, newRS);
						else
						{
							// m_recordIndices gives the byte offset where this path's record
							// starts; without one, or when the in-place patch declines, a full
							// rewrite keeps the file consistent.
							Integer index = (Integer) m_recordIndices.get(objectPath);
							boolean updated = false;
							if (index != null)
								updated = updateSyncRecord(index.intValue(), objectPath, newRS);
							
							if (!updated)
								saveSyncFile();
						}
					}
					catch (RuntimeException e)
					{
						// Rolling back before rethrowing and setting handled means the outer
						// catch, which receives this same exception, wraps it without rolling back
						// a second time.
						rollback(objectPath, oldRS);
						handled = true;
						throw e;
					}
					catch (IOException e)
					{
						rollback(objectPath, oldRS);
						handled = true;
						throw e;
					}
				}
				catch (Exception e)
				{
					SDKRuntimeException next =
						new SDKRuntimeException(e.getMessage());
					if (!handled)
						rollback(objectPath, oldRS);				
					throw next;
				}
			}
		}
		finally
		{
			if (lock != null)
				lock.dispose();
		}
	}
	
	/**
	 * Appends only when the record's repository ID already has an index in m_guidCache, so the new
	 * record refers to it by index; that is also why write gets null for nextServerIDIndex, which
	 * is touched only for unseen IDs. Otherwise the whole file is rewritten.
	 */
	private void appendSyncRecord(String objectPath, FileSyncInfo newRS) throws IOException 
	{
		
		String repid = newRS.getRevisionIdentifier().getRepositoryID();
		Integer index = (Integer) m_guidCache.get(repid);
		if (index != null)
		{
			// The serverID is already in the sync file, so append
			// the record at the end and bump the record count
			//

			RandomAccessFile ra = null;
			try
			{
				try 
				{
					ra = new RandomAccessFile(syncfile, "rw");
				} 
				catch (FileNotFoundException e) 
				{
					// If the file cannot be opened, the whole in-memory state, including the
					// record just put, is cleared and the cached time of -1 makes the next refresh
					// reload.
					wipeClean();
					return;
				}

				RAOutputStream raOutputStream = new RAOutputStream(ra);
				// New records go at m_endPosition, the offset just past the last record, and that
				// offset is remembered as the record's start for later in-place updates.
				raOutputStream.seek(m_endPosition);
				m_recordIndices.put(objectPath, new Integer(m_endPosition));
				
				int[] dataIndex = new int[1];
				dataIndex[0] = m_endPosition;
				
				writeString(raOutputStream, objectPath, dataIndex);
				
				write(newRS, raOutputStream, m_guidCache, null, dataIndex);
	
				// dataIndex has advanced by the bytes written, so it becomes the new end; the
				// record count int at m_counterIndex is then overwritten in place.
				m_endPosition = dataIndex[0];
				
				raOutputStream.seek(m_counterIndex);
				m_counter++;
				writeInt(raOutputStream, m_counter, dataIndex);
			}
			finally 
			{
				if (ra != null)
				{
					ra.close();
					// Caching the new time and size after closing keeps this instance's own write
					// from being taken as an outside change on the next refresh.
					localtime = syncfile.lastModified();
					localsize = syncfile.length();
				}
			}
		}
		else
		{
			// We are writing a new record and are not going to
			// shortcut the file update
			//
			saveSyncFile();
		}
	}

	/**
	 * Patches a record in place and returns true only when the new record has the same byte length
	 * as the stored one: same path, same repository ID and same dot-notation length, every other
	 * field being fixed width. Any mismatch or exception returns false, leaving the caller to
	 * rewrite the whole file.
	 */
	private boolean updateSyncRecord(int index, String objectPath, FileSyncInfo newRS) throws IOException
	{
		boolean retval = false;
		try
		{
			byte[] objectPathBytes = UTF8.StringToUtf8(objectPath);

			RandomAccessFile ra = null;

			try
			{
				try 
				{
					ra = new RandomAccessFile(syncfile, "rw");
				} 
				catch (FileNotFoundException e) 
				{
					wipeClean();
					return false;
				}
				
				RAInputStream raInputStream = new RAInputStream(ra);
					
				int[] nDataIndex = new int[1];
				nDataIndex[0] = index;
				raInputStream.seek(index);
					
				// The stored path is compared byte by byte to confirm the offset still belongs to
				// this path.
				int path_len = readInt(raInputStream, nDataIndex);
				if (path_len != objectPathBytes.length)
					return false;
				boolean match = true;
				for (int i = 0; i < path_len; i++)
				{
					if (raInputStream.read() != objectPathBytes[i])
					{
						match = false;
						break;
					}
				}
					
				if (match)
				{
					boolean writeServerID = false;
					int guidIndex = -1;
					int storedIDIndex = readInt(raInputStream, nDataIndex); // flag
					// Flag -1 means the stored record carries its ID inline; the patch keeps it
					// inline and is allowed only if that ID equals the new one, so the string
					// length is unchanged.
					if (storedIDIndex == -1)
					{
						writeServerID = true;
						
						match = readString(raInputStream, nDataIndex).equals(newRS.getRevisionIdentifier().getRepositoryID());
					}
					else
					{
						// Otherwise the flag is an ID index, and the patch is allowed only if the
						// new record's ID maps to that same index in m_guidCache.
						Integer guidIndexObj = (Integer) m_guidCache.get(newRS.getRevisionIdentifier().getRepositoryID());
						if (guidIndexObj != null)
						{
							guidIndex = guidIndexObj.intValue();
							if (guidIndex == -1)
								match = false;
							else
								match = (guidIndex == storedIDIndex);
						}
						else
							match = false;
					}
					
					if (match)
					{
						// root object ID
						readInt(raInputStream, nDataIndex);
						// object ID
						readInt(raInputStream, nDataIndex);
						// revision
						readInt(raInputStream, nDataIndex);
						// content revision
						readInt(raInputStream, nDataIndex);
						
						// The dot-notation string is the last variable-length field; the size,
						// time and digest after it are fixed width, so equal lengths mean the
						// record size is unchanged.
						String dotNotation = readString(raInputStream, nDataIndex);
						
						String dotNotation2 = newRS.getRevisionIdentifier().getDotNotation();
						if (dotNotation.length() != dotNotation2.length())
							match = false;
						else
						{
							// Overwrites from the record's start, rewriting the identical path
							// first, so every later record keeps its offset.
							RAOutputStream output = new RAOutputStream(ra);
							output.seek(index);
							writeString(output, objectPath, nDataIndex);
							writeRecord(newRS, output, writeServerID, guidIndex, nDataIndex);
							retval = true;
						}
					}
				}
			}
			finally
			{
				if (ra != null)
				{
					ra.close();
					localtime = syncfile.lastModified();
					localsize = syncfile.length();
				}			
			}
		}
		catch (RuntimeException e)
		{
			return false;
		}
		catch (Exception e)
		{
			return false;
		}

		return retval;
	}

	/**
	 * Removes the path's record and always rewrites the whole file, since no in-place deletion
	 * exists; saveSyncFile rebuilds the shifted offsets. Unlike setSyncInfo, failing to get the
	 * lock throws even when the sync file is missing.
	 */
	public void removeSyncInfo(String objectPath) throws IOException
	{
		Lock lock = null;
		try
		{
			synchronized(this)
			{
				if (currentLock == null)
				{
					lock = obtainLock();
					if (lock == null)
						throw new IOException(Res.getString(ResIDs.UNABLE_TO_OBTAIN_SYNCDB_LOCK));
				}
				
				if (isSyncModified())
					loadSyncFile();
				Object oldRS = records.remove(objectPath);
				boolean handled = false;
				try
				{
					try { saveSyncFile(); }
					catch (RuntimeException e)
					{
						rollback(objectPath, oldRS);
						handled = true;
						throw e;
					}
					catch (IOException e)
					{
						rollback(objectPath, oldRS);
						handled = true;
						throw e;
					}
				}
				catch (Exception e)
				{
					SDKRuntimeException next =
						new SDKRuntimeException(e.getMessage());
					if (!handled)	
						rollback(objectPath, oldRS);				
					throw next;
				}
			}
		} 
		finally
		{
			if (lock != null)
				lock.dispose();
		}
	}
	
	/**
	 * Undoes a table change: restores the previous record, or removes the entry when there was
	 * none; the file is left as is.
	 */
	private void rollback(String objectPath, Object element)
	{
		if (element != null)
			records.put(objectPath, element);
		else
			records.remove(objectPath);
	}

	/**
	 * Reloads under the lock, taking and releasing it only when none is held; if no lock can be
	 * had, the table stays as it was.
	 */
	private void load() throws IOException
	{
		Lock lock = null;
		try
		{
			synchronized (this)
			{
				if (currentLock == null)
				{
					lock = obtainLock();
					if (lock == null)
						return;
				}
				loadSyncFile();
			}
		}
		finally
		{
			if (lock != null)
				lock.dispose();
		}
	}

	/**
	 * Reads just the header of the given file and returns the original folder path stored in it,
	 * or null for a wrong cookie, a version other than 1 or 2, or version 1, which has no path.
	 * The throwaway instance lets the read helpers, which report corruption using syncfile, be
	 * reused.
	 */
	public static String readSourceDirectory(java.io.File syncDBFile) throws IOException
	{
		SyncDB temp = new SyncDB();
		temp.syncfile  = syncDBFile;
		InputStream inStream = new FileInputStream(syncDBFile);
		InputStream bufferedInput = null;
		int[] index = new int[1];
		try
		{
			bufferedInput = new BufferedInputStream(inStream);
			int cookie = temp.readInt(bufferedInput, index);
			if (cookie != MAGIC_COOKIE)
				return null;
	
			int version = temp.readInt(bufferedInput, index);
			if (version < 1)
				return null;
			if (version > 2)
				return null;
			
			String path = null;
			if (version > 1)
			{
				// Skip creator, read original path
				//
				temp.readString(bufferedInput, index);
				path = temp.readString(bufferedInput, index);
			}
			
			return path;
		}
		finally
		{
			if (bufferedInput != null)
				bufferedInput.close();
		}
	}
	
	/**
	 * Rebuilds the table, offset map and ID cache from the file. Any failure, such as a bad
	 * header, a short read or trailing bytes, leaves everything wiped with cached time -1, so the
	 * next refresh tries again instead of keeping a half-loaded table.
	 */
	private void loadSyncFile()
	{
		try
		{
			FileInputStream fileStream;
			try
			{
				fileStream = new FileInputStream(syncfile);
			}
			catch (FileNotFoundException e)
			{
				wipeClean();
				return;
			}
			InputStream inStream = new BufferedInputStream(fileStream);
			try
			{
			int[] dataIndex = new int[1];
			int cookie = readInt(inStream, dataIndex);
			if (cookie != MAGIC_COOKIE)
				corruptFileError("SyncDB.loadSyncFile(), cookie=" + cookie);
	
			int version = readInt(inStream, dataIndex);
			if (version < 1 || version > 2)
				throw new IOException(Res.formatKey(ResIDs.UNKNOWN_SYNC_FILE_VERSION_FMT, new Object[] {
						new Integer(version)
				}));
			
			if (version > 1)
			{
				// Read creator and original path
				//
				creator = readString(inStream, dataIndex);
				origpath = readString(inStream, dataIndex);
			}
			
			// Remembers the offset of the record count, right after the header, so
			// appendSyncRecord can overwrite the count in place.
			m_counterIndex = dataIndex[0];
			
			int nRecords = readInt(inStream, dataIndex);
			if (nRecords < 0)
				corruptFileError("SyncDB.loadSyncFile(), nRecords=" + nRecords);
			
			m_counter = nRecords;
			
			int cacheSize = nRecords * 2;
			if (cacheSize < 10)
				cacheSize = 10;
			if (records != null)
			{
				records.size();
			}
			
			records = new Hashtable(cacheSize);
			// Each record introduces at most one new inline ID, so nRecords slots hold every index
			// read can assign.
			String[] serverIDs = new String[nRecords];
			m_guidCache.clear();
			m_recordIndices.clear();
			int[] nextServerIDIndex = new int[1];
			for (int i = 0; i < nRecords; i++)
			{
				// The start offset is taken before the path is read, matching where
				// updateSyncRecord expects the path length.
				int nRecordIndex = dataIndex[0];
				
				String objectPath = readString(inStream, dataIndex);
				
				m_recordIndices.put(objectPath, new Integer(nRecordIndex));
				
				FileSyncInfo record = read(inStream, serverIDs, nextServerIDIndex, dataIndex);
				records.put(objectPath, record);
			}	
			
			m_endPosition = dataIndex[0];
			
			// A byte after the last record means count and contents disagree, which is treated as
			// corruption.
			int i = inStream.read();
			if (i != -1)
				corruptFileError("SyncDB.loadSyncFile(), !eof");
			}
			finally
			{
				inStream.close();
			}
			localtime = syncfile.lastModified();
			localsize = syncfile.length();
		}
		catch (IOException e)
		{
			wipeClean();
		}
		catch (RuntimeException re)
		{
			wipeClean();
		}
		catch (Exception e)
		{
			wipeClean();
		}
	}
	
	/**
	 * -1 in localtime and localsize forces the next refresh to reload, and -1 offsets mark that no
	 * file positions are known.
	 */
	private void wipeClean()
	{
		records.clear();
		localtime = (localsize = -1L);
		m_recordIndices.clear();
		m_guidCache.clear();
		m_endPosition = -1;
		m_counterIndex = -1;
		m_counter = - 1;
	}

	/**
	 * Rewrites the whole file as version 2 from the table, rebuilding m_recordIndices,
	 * m_guidCache, the count offset and the end offset as it goes. IDs are numbered in table
	 * enumeration order: the first record with a given ID writes it inline, later ones write its
	 * index. If the file cannot be opened the state is wiped and no exception is thrown.
	 */
	private void saveSyncFile() throws IOException
	{
		FileOutputStream outStream;
		try
		{
			outStream = new FileOutputStream(syncfile);
		}
		catch (FileNotFoundException e)
		{
			wipeClean();
			return;
		}
		OutputStream bufferedOutput = new BufferedOutputStream(outStream, 4048);
		try
		{
		int[] dataIndex = new int[1];
		m_counter = 0;
		m_guidCache.clear();
		m_recordIndices.clear();
		m_counterIndex = -1;
		m_endPosition = -1;
		
		// Write file header
		//
		writeInt(bufferedOutput, MAGIC_COOKIE, dataIndex);
		writeInt(bufferedOutput, 2, dataIndex);
		writeString(bufferedOutput, BuildNumber.getDisplayString(), dataIndex); // creator
		writeString(bufferedOutput, path, dataIndex); // original path
		
		// The count follows 4 bytes of cookie, 4 of version and the two length-prefixed header
		// strings.
		m_counterIndex = dataIndex[0];
		m_counter = records.size();
		// Write # of records
		//
		writeInt(bufferedOutput, records.size(), dataIndex);
		
		Enumeration enumeration = records.keys();
		Hashtable serverIDIndices = new Hashtable();
		int[] nextServerIDIndex = new int[1];
		while (enumeration.hasMoreElements())
		{	
			String objectPath = (String) enumeration.nextElement();
			
			m_recordIndices.put(objectPath, new Integer(dataIndex[0]));
			
			FileSyncInfo record = (FileSyncInfo) records.get(objectPath);
			
			writeString(bufferedOutput, objectPath, dataIndex);
			
			write(record, bufferedOutput, serverIDIndices, nextServerIDIndex, dataIndex);
		}
		
		m_endPosition = dataIndex[0];
		
		// Closing the buffered stream flushes it; the file stream is closed again in finally,
		// which also runs when writing fails.
		bufferedOutput.close();
		}
		finally
		{
			outStream.close();
		}
		localtime = syncfile.lastModified();
		localsize = syncfile.length();
	}
	
	/*
	 * Create a new, empty sync file. Returns false if its directory
	 * is missing and cannot be created.
	 */
	private boolean createEmptySyncFile() throws IOException
	{
		// Creates at most one missing directory level; if the directory's parent is absent it
		// gives up with wiped state. Otherwise the wiped, empty table is saved as a file with zero
		// records.
		java.io.File d = new java.io.File(syncfile.getParent());
		if (d.exists() == false)
		{
			// Only create the directory when its parent exists
			//
			java.io.File parent = new java.io.File(d.getParent());
			if (parent.exists())
				d.mkdir();
			else
			{
				wipeClean();
				return false;
			}
		}
		wipeClean();
		saveSyncFile();
		return true;
	}

	/**
	 * Record layout: an int flag (-1 followed by an inline ID string, otherwise an index), four
	 * ints, the dot-notation string, a long size, a double time and 16 digest bytes. Inline IDs
	 * get consecutive indices through nextServerIDIndex.
	 */
	private FileSyncInfo read(InputStream inStream, String[] serverIDs, int[] nextServerIDIndex, int[] posIndex) throws IOException
	{
		// Decodes one record after its path. Example: flag -1 with ID string A gives that ID index
		// 0 and moves nextServerIDIndex to 1; a later record with flag 0 resolves to the same ID.
		// An index outside the array or not yet assigned is reported as corruption.
		String serverID = null;
		
		int index = readInt(inStream, posIndex);
		if (index == -1)
		{
			String repID = readString(inStream, posIndex);
			serverID = statusmanager.getRepositoryID(repID);
			m_guidCache.put(serverID, new Integer(nextServerIDIndex[0]));
			serverIDs[nextServerIDIndex[0]] = serverID;
			nextServerIDIndex[0]++;
		}
		else
		{
			if ((index < 0) || (index >= serverIDs.length))
				corruptFileError("SyncDB.read(), flag=" + index + ", len=" + serverIDs.length);
			serverID = serverIDs[index];
			if (serverID == null)
				corruptFileError("SyncDB.read(), flag=" + index + ", serverID=null");
		}
		
		int rootObjectID    = readInt(inStream, posIndex);
		int objectID        = readInt(inStream, posIndex);
		int revisionNumber  = readInt(inStream, posIndex);
		int contentRevision = readInt(inStream, posIndex);
		String dotNotation = readString(inStream, posIndex);
		
		long fileSize = readLong(inStream, posIndex);
		double fileTime = readDouble(inStream, posIndex);
		byte[] MD = new byte[16];
		for (int i = 0; i < 16; i++)
			MD[i] = (byte) (readOrDie(inStream) & 0xFF);
		// readOrDie does not advance the position, so the 16 digest bytes are counted here.
		posIndex[0] += 16;
		return new SimpleSyncRecord(serverID, rootObjectID, objectID, revisionNumber, contentRevision, dotNotation, fileSize, fileTime, MD);
	}

	/**
	 * An ID not yet in serverIDIndices is written inline and given the next index in both that
	 * table and m_guidCache; a known ID is written as its index.
	 */
	void write(FileSyncInfo record, OutputStream outStream, Hashtable serverIDIndices, int[] nextServerIDIndex, int[] posIndex) throws IOException
	{
		boolean writeServerID = false;
		String serverID = record.getRevisionIdentifier().getRepositoryID();
		
		int index = -1;
		Object cachedIndex = serverIDIndices.get(serverID);
		if (cachedIndex == null)
		{
			writeServerID = true;
			serverIDIndices.put(serverID, new Integer(nextServerIDIndex[0]));
			m_guidCache.put(serverID, new Integer(nextServerIDIndex[0]));
			nextServerIDIndex[0]++;
		}
		else
			index = ((Integer) cachedIndex).intValue();
		
		writeRecord(record, outStream, writeServerID, index, posIndex);
	}
	
	/**
	 * Every field advances posIndex by exactly the bytes written, which is how callers learn
	 * record offsets and the end position. A by-index write with a negative index is reported as
	 * corruption.
	 */
	void writeRecord(FileSyncInfo record, OutputStream outStream, boolean writeServerID, int index, int[] posIndex) throws IOException
	{
		String serverID = record.getRevisionIdentifier().getRepositoryID();
		if (writeServerID)
		{
			writeInt(outStream, -1, posIndex);
			writeString(outStream, serverID, posIndex);
		}
		else
		{
			if (index < 0)
				corruptFileError("SyncDB.writeRecord(), index=" + index);
			writeInt(outStream, index, posIndex);
		}
		
		// Write handle
		//
		writeInt(outStream, record.getRevisionIdentifier().getRootObjectID(), posIndex);
		writeInt(outStream, record.getRevisionIdentifier().getObjectID(), posIndex);
		writeInt(outStream, record.getRevisionIdentifier().getRevisionNumber(), posIndex);
		writeInt(outStream, record.getRevisionIdentifier().getContentRevision(), posIndex);
		writeString(outStream, record.getRevisionIdentifier().getDotNotation(), posIndex);

		// Write FileSize/FileTime/MD5Digest
		//
		writeLong(outStream, record.getFileDigest().getFileSize(), posIndex);
		writeDouble(outStream, record.getFileDigest().getFileTime(), posIndex);
		byte[] MDBuff = record.getFileDigest().getFileMD5().getData();
		outStream.write(MDBuff);
		posIndex[0] += MDBuff.length;
	}
	
	/**
	 * Little-endian: the first byte is the lowest, so bytes 03 E7 F9 48 give 0x48F9E703, the
	 * cookie value.
	 */
	private final int readInt(InputStream inStream, int[] posIndex) throws IOException
	{
		int i = readOrDie(inStream) & 0xFF;
		int j = readOrDie(inStream) & 0xFF;
		int k = readOrDie(inStream) & 0xFF;
		int m = readOrDie(inStream) & 0xFF;
		posIndex[0] += 4;
		return i + (j << 8) + (k << 16) + (m << 24);
	}

	/**
	 * Writes the low byte first, the inverse of readInt; >>> keeps a negative value such as the -1
	 * flag as bytes FF FF FF FF.
	 */
	private static final void writeInt(OutputStream outStream, int value, int[] posIndex) throws IOException
	{
		outStream.write(value & 0xFF);
		outStream.write(value >>> 8 & 0xFF);
		outStream.write(value >>> 16 & 0xFF);
		outStream.write(value >>> 24 & 0xFF);
		posIndex[0] += 4;
	}
	
	/**
	 * Same little-endian order over eight bytes; each byte is widened to long before shifting so
	 * shifts of 32 and more do not wrap as they would on an int.
	 */
	private final long readLong(InputStream inStream, int[] posIndex) throws IOException	{
		long l1 = readOrDie(inStream) & 0xFF;
		long l2 = readOrDie(inStream) & 0xFF;
		long l3 = readOrDie(inStream) & 0xFF;
		long l4 = readOrDie(inStream) & 0xFF;
		long l5 = readOrDie(inStream) & 0xFF;
		long l6 = readOrDie(inStream) & 0xFF;
		long l7 = readOrDie(inStream) & 0xFF;
		long l8 = readOrDie(inStream) & 0xFF;
		posIndex[0] += 8;
		return l1 + (l2 << 8) + (l3 << 16) + (l4 << 24) + (l5 << 32) + (l6 << 40) + (l7 << 48) + (l8 << 56);
	}

	private static final void writeLong(OutputStream outStream, long value, int[] posIndex) throws IOException
	{
		outStream.write((int) (value & 0xFF));
		outStream.write((int) (value >>> 8 & 0xFF));
		outStream.write((int) (value >>> 16 & 0xFF));
		outStream.write((int) (value >>> 24 & 0xFF));
		outStream.write((int) (value >>> 32 & 0xFF));
		outStream.write((int) (value >>> 40 & 0xFF));
		outStream.write((int) (value >>> 48 & 0xFF));
		outStream.write((int) (value >>> 56 & 0xFF));
		posIndex[0] += 8;
	}

	/**
	 * Reads a 4-byte length then that many UTF-8 bytes; a length below 0 or above 5000 is reported
	 * as corruption before any array is allocated.
	 */
	private String readString(InputStream inStream, int[] posIndex) throws IOException
	{
		int i = readInt(inStream, posIndex);
		if (i < 0)
			corruptFileError("SyncDB.readString(), len=" + i);
		
		if (i > 5000)
			corruptFileError("SyncDB.readString(), len2=" + i);
		
		byte[] bytes = new byte[i];
		for (int j = 0; j < i; j++)
			try
			{
				bytes[j] = (byte) (readOrDie(inStream) & 0xFF);
			}
			catch (IOException e)
			{
				throw e;
			}
		posIndex[0] += i;
		return UTF8.Utf8ToString(bytes);
	}

	/**
	 * The length prefix counts UTF-8 bytes, not characters, so posIndex grows by 4 plus the
	 * encoded byte count.
	 */
	private static final void writeString(OutputStream outStream, String value, int[] posIndex) throws IOException
	{
		byte[] bytes = UTF8.StringToUtf8(value);
		writeInt(outStream, bytes.length, posIndex);
		outStream.write(bytes);
		posIndex[0] += bytes.length;
	}

	/**
	 * Doubles are stored as their IEEE 754 bit pattern in a little-endian long, so the value
	 * round-trips exactly.
	 */
	private final double readDouble(InputStream inStream, int[] posIndex) throws IOException
	{
		return Double.longBitsToDouble(readLong(inStream, posIndex));
	}

	private static final void writeDouble(OutputStream outStream, double value, int[] posIndex) throws IOException
	{
		writeLong(outStream, Double.doubleToLongBits(value), posIndex);
	}
		
	/**
	 * An early end of stream becomes a corruption error instead of -1 slipping into a decoded
	 * value.
	 */
	private int readOrDie(InputStream inStream) throws IOException
	{
		int i = inStream.read();
		if (i == -1)
			corruptFileError("SyncDB.readOrDie()");
		return i;
	}

	/**
	 * Throws an IOException naming the file, preferring the canonical path and falling back to the
	 * plain path when canonicalization throws. With no syncfile the detail goes to
	 * Assert.internalError instead.
	 */
	private void corruptFileError(String detail) throws IOException
	{
		String fileName = null;
		
		if (syncfile != null)
		{
			try
			{
				fileName = syncfile.getPath();
				try
				{
					fileName = syncfile.getCanonicalPath();
				}
				catch (RuntimeException e) {}
			}
			catch (Exception e) {}
	
			throw new IOException(Res.formatKey(ResIDs.SYNCDB_CORRUPT_FMT, new Object[] { detail, fileName }));
		}
		
		Assert.internalError(detail + ", syncfile=null");
	}
	
	/**
	 * Prints each record to standard output without refreshing, so it shows the in-memory table.
	 */
	public void debugDump() throws IOException
	{
		Enumeration enumeration = records.keys();
		System.out.println("=== for: " + path + " ===");
		while (enumeration.hasMoreElements())
		{
			String objectPath = (String) enumeration.nextElement();			
			FileSyncInfo record = (FileSyncInfo) records.get(objectPath);
			System.out.println(objectPath);
			System.out.println("    serverID    : " + record.getRevisionIdentifier().getRepositoryID());
			System.out.println("    rootID      : " + record.getRevisionIdentifier().getRootObjectID());
			System.out.println("    contentRev  : " + record.getRevisionIdentifier().getContentRevision());
			System.out.println("    sync size  : " + record.getFileDigest().getFileSize());
			System.out.println("    sync time  : " + record.getFileDigest().getFileTime());
			System.out.println("    sync md5   : " + record.getFileDigest().getFileMD5());
		}
	}

	/**
	 * Leaves every file field unset; used only by readSourceDirectory, which sets syncfile itself.
	 */
	private SyncDB()
	{
		super();
	}
	
	/**
	 * Locates the database under topSyncDir by hashing the canonical folder path with MD5: the
	 * leading digest bits choose a three-digit subdirectory and the full digest in hex names the
	 * .sdb and .lck files. The closing refresh loads at once, since the cached size of -1 always
	 * counts as a change.
	 */
	public SyncDB(String folderPath, FileBasedStatusManager fileBasedStatusManager, java.io.File topSyncDir, boolean resolveLinks) throws IOException
	{
		super();
		
		this.statusmanager = fileBasedStatusManager;
		
		// Canonicalize the absolute path
		//
		String resultStringForMD5 = BaseFileUtils.getCanonicalPathName(BaseFileUtils.getAbsolutePath(folderPath), resolveLinks);
		
		MD5 md5 = new MD5();
		md5.computeBufferMD5(UTF8.StringToUtf8(resultStringForMD5));
		byte[] baseBytes = md5.getData();
		
		String subdirName = makeSubDirName(baseBytes);
		
		java.io.File dir = new java.io.File(topSyncDir, subdirName);
		path = resultStringForMD5;
		
		if (!dir.exists())
		{
			boolean createdDir = dir.mkdirs();
			if (!createdDir)
				throw new IOException(Res.formatKey(ResIDs.UNABLE_TO_CREATE_DIR_FMT, new Object[] { dir.getPath() }));
		}
		
		String baseFileName = byteString(baseBytes);			
		this.syncfile = new java.io.File(dir, baseFileName + ".sdb"); // $NON-NLS-1$
		this.lockfile = new java.io.File(dir, baseFileName + ".lck"); // $NON-NLS-1$
		
		records = new Hashtable();
		refresh();
	}

	/**
	 * Places the database inside the folder, in a .sbas subdirectory; only that one level is
	 * created, so a missing folder makes the constructor throw.
	 */
	public SyncDB(String folderPath, FileBasedStatusManager fileBasedStatusManager) throws IOException
	{
		super();
		
		this.statusmanager = fileBasedStatusManager;
		java.io.File dir = new java.io.File(folderPath, DIR_NAME);
		path = folderPath;
		
		if (!dir.exists())
		{
			boolean createdDir = dir.mkdir();
			if (!createdDir)
				throw new IOException(Res.formatKey(ResIDs.UNABLE_TO_CREATE_DIR_FMT, new Object[] { dir.getPath() }));
		}
		
		this.syncfile = new java.io.File(dir, DB_NAME);
		this.lockfile = new java.io.File(dir, LOCK_NAME);
		
		records = new Hashtable();
		refresh();
	}

	/**
	 * First int of every sync file; any other value is reported as corruption on load.
	 */
	private static final int MAGIC_COOKIE = 0x48F9E703;
	private static final String DIR_NAME = ".sbas"; // $NON-NLS-1$
	private static final String DB_NAME = "Sync"; // $NON-NLS-1$
	private static final String LOCK_NAME = "SyncLock"; // $NON-NLS-1$
	/**
	 * Modification time and length seen after the last load or write; -1 means unknown and forces
	 * a reload.
	 */
	private long localtime = -1L;
	private long localsize = -1L;
	private Hashtable records;
	private String path = null;
	private String creator = null;
	private String origpath = null;
	private java.io.File syncfile;
	private java.io.File lockfile;
	private FileBasedStatusManager statusmanager;
	/**
	 * Lock held by this instance, or null; set by obtainLock and cleared by dispose.
	 */
	private Lock currentLock = null;
	/**
	 * Object path to the byte offset where its record begins, starting with the path length; used
	 * for in-place updates.
	 */
	private Hashtable m_recordIndices = new Hashtable();
	/**
	 * Repository ID to the index records use to refer to it; rebuilt on each load and save.
	 */
	private Hashtable m_guidCache = new Hashtable();
	/**
	 * Offset just past the last record, where appends start; -1 when unknown.
	 */
	private int m_endPosition = - 1;
	/**
	 * Offset of the record count int; -1 when unknown.
	 */
	private int m_counterIndex = - 1;
	/**
	 * Record count as last written or loaded; each append adds one.
	 */
	private int m_counter = - 1;
	/**
	 * Lets the stream-based read helpers work on a RandomAccessFile, so updateSyncRecord can seek
	 * to a record's offset and decode it in place.
	 */
	static class RAInputStream extends InputStream
	{
		
		public int read(byte[] b, int off, int len) throws IOException
		{
			return this.m_ra.read(b, off, len);
		}
		
		public int read(byte[] b) throws IOException
		{
			return this.m_ra.read(b);
		}
		
		public int read() throws IOException
		{
			return this.m_ra.read();
		}
		
		public void seek(int pos) throws IOException
		{
			this.m_ra.seek(pos);
		}
		
		public RAInputStream(RandomAccessFile ra)
		{
			super();
			this.m_ra = ra;
		}
		
		private RandomAccessFile m_ra = null;
	}
	
	/**
	 * Stream view over a RandomAccessFile for the write helpers; each write goes straight to the
	 * file, so seek positions stay exact, and close and flush do nothing, leaving the owner to
	 * close the file.
	 */
	static class RAOutputStream extends OutputStream
	{
		
		public void close() throws IOException
		{
		}
		
		public void flush() throws IOException
		{
		}
		
		public void seek(long pos) throws IOException
		{
			this.m_ra.seek(pos);
		}
		
		public void write(byte[] b, int off, int len) throws IOException
		{
			this.m_ra.write(b, off, len);
		}
		
		public void write(byte[] b) throws IOException
		{
			this.m_ra.write(b);
		}
		
		public void write(int b) throws IOException
		{
			this.m_ra.write(b);
		}
		
		public RAOutputStream(RandomAccessFile ra)
		{
			super();

			this.m_ra = ra;
		}
		
		private RandomAccessFile m_ra = null;
	}
		
} // End of SyncDB holder class
