/*
 * Holds the settings of one storage vault (ID, type, name, directories, cache and archive limits)
 * and moves them over a Command stream. readHiveInfoArray and writeHiveInfoArray frame an array as
 * an int count followed by one record per element. Each record is read by readGuts and written by
 * writeGuts in one fixed field order, so those two methods must change together. ID and type have
 * no setters and are set only through a constructor or readGuts; the other fields can be edited
 * through setters before writing.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;

public class HiveInfo
{
	//----------------------------------------------------
	// Hive types
	//----------------------------------------------------

	public interface HiveType
	{
		/**
			Storage location of unknown type.
		*/

		static final public int eUNKNOWN = 0,

		/**
			Storage location of type PVCS.
		*/

			ePVCS = 1,

		/**
			Storage location of type Visual SourceSafe.
		*/

			eVSS = 2,

		/**
			Storage location of the NativeII type.
		*/

			eNativeII = 3;
	}

	/**
	 * These defaults last only on an instance built by the no-argument constructor, until readGuts
	 * overwrites all eleven fields; the two other constructors set every field themselves.
	 */
	private int m_ID = -1;
	private int m_hiveType = 0;
	private String m_name = "";
	private String m_rootDirectory = "";
	private String m_cacheDirectory = "";
	private String m_archiveDirectory = "";
	private String m_rootCacheAgentArchiveDirectory = "";	
	private boolean m_bAllowNewArchives = false;
	private int m_storageLimitThreshold = -1;
	private long m_maxCacheSize = -1L;
	private int m_cacheCleanupInterval = -1;

	public int getID()	{ return m_ID; }
	public int getType() { return m_hiveType; }
	public String getName() { return m_name; }

	public void setName(String str)	{ m_name = str; }
	public String getRootDirectory() { return m_rootDirectory; }
	public void setRootDirectory(String str)	{ m_rootDirectory = str; }
	public String getCacheDirectory() { return m_cacheDirectory; }
	public void setCacheDirectory(String str)	{ m_cacheDirectory = str; }
	public String getArchiveDirectory() { return m_archiveDirectory; }
	public void setArchiveDirectory(String str)	{ m_archiveDirectory = str; }
	public String getRootCacheAgentArchiveDirectory() { return m_rootCacheAgentArchiveDirectory; }
	public void setRootCacheAgentArchiveDirectory(String str)	{ m_rootCacheAgentArchiveDirectory = str;}
	public long getMaxCacheSize() { return m_maxCacheSize; }
	public void setMaxCacheSize(long sizeValue)	{ m_maxCacheSize = sizeValue; }
	public int getCacheCleanupInterval() { return m_cacheCleanupInterval; }
	public void setCacheCleanupInterval(int interval)	{ m_cacheCleanupInterval = interval; }
	public int getStorageLimitThreshold() { return m_storageLimitThreshold; }
	public void setStorageLimitThreshold(int threshold) { m_storageLimitThreshold = threshold; }
	public boolean getAllowNewArchives() { return m_bAllowNewArchives; }
	public void setAllowNewArchives(boolean bAllow) { m_bAllowNewArchives = bAllow; }

	/**
	 * Compares all eleven fields one by one, with strings compared by equals, so two distinct
	 * objects with the same values count as equal; the identity check only skips that work.
	 */
	public boolean isEqualTo(HiveInfo other)
	{
		if (this == other)
			return true;

		if (getID() != other.getID() || 
			getType() != other.getType() ||
			!getName().equals(other.getName()) ||
			!getRootDirectory().equals(other.getRootDirectory()) ||
			!getCacheDirectory().equals(other.getCacheDirectory()) ||
			!getArchiveDirectory().equals(other.getArchiveDirectory()) ||
			!getRootCacheAgentArchiveDirectory().equals(other.getRootCacheAgentArchiveDirectory()) ||
			getMaxCacheSize() != other.getMaxCacheSize() ||
			getCacheCleanupInterval() != other.getCacheCleanupInterval() ||
			getStorageLimitThreshold() != other.getStorageLimitThreshold() ||
			getAllowNewArchives() != other.getAllowNewArchives())
		{
			return false;
		}

		return true;
	}

	public String toString()
	{
		// Names are listed in the order of the HiveType codes 0 to 3, so the type code is used
		// directly as the index.
		String[] hiveTypeStrings = {"UNKNOWN", "PVCS", "VSS", "NativeII"};
		StringBuffer buffer = new StringBuffer(500);
		// Each field goes on its own line, ended with the platform line separator.
		String separator = System.getProperty("line.separator");

		buffer.append(" ID: " + getID() + separator);
		int hiveTypeIndex = getType();
		buffer.append(" Type: " + hiveTypeStrings[hiveTypeIndex] + separator);
		buffer.append(" Name: " + getName() + separator);
		buffer.append(" Root directory: " + getRootDirectory() + separator);
		buffer.append(" Cache directory: " + getCacheDirectory() + separator);
		buffer.append(" Archive directory: " + getArchiveDirectory() + separator);
		buffer.append(" Root cache agent archive directory: " + getRootCacheAgentArchiveDirectory() + separator);
		buffer.append(" Max cache size: " + getMaxCacheSize() + separator);
		buffer.append(" Cache refresh interval: " + getCacheCleanupInterval() + separator);
		buffer.append(" Storage limit threshold: " + getStorageLimitThreshold() + separator);
		buffer.append(" Allow new archives: " + getAllowNewArchives() + separator);

		return buffer.toString();
	}

	//--------------------------------------------------------------
	// Internal
	//--------------------------------------------------------------

	static HiveInfo[] readHiveInfoArray(Command cmd) throws IOException
	{
		// The record count comes first on the stream and sizes the result array; with a count of
		// zero no record is read and an empty array is returned.
		int[] numArray = new int[1];
		numArray[0] = cmd.readInt();
		HiveInfo[] hiveInfoArray = new HiveInfo[numArray[0]];
		
		for (int i = 0; i < numArray[0]; ++i)
		{
			hiveInfoArray[i] = readGuts(cmd);
		}

		return hiveInfoArray;
	}

	static HiveInfo readGuts(Command cmd) throws IOException
	{
		HiveInfo hiveInfo = new HiveInfo();

		// Reads must stay in exactly the order writeGuts writes: ID, type, five strings, max cache
		// size as a long, cleanup interval, storage threshold, then the allow-new-archives flag.
		// This differs from the constructors' parameter order.
		hiveInfo.m_ID = cmd.readInt();
		hiveInfo.m_hiveType = cmd.readInt();
		hiveInfo.m_name = cmd.readString();
		hiveInfo.m_rootDirectory = cmd.readString();
		hiveInfo.m_cacheDirectory = cmd.readString();
		hiveInfo.m_archiveDirectory = cmd.readString();
		hiveInfo.m_rootCacheAgentArchiveDirectory = cmd.readString();
		hiveInfo.m_maxCacheSize = cmd.readLong();
		hiveInfo.m_cacheCleanupInterval = cmd.readInt();
		hiveInfo.m_storageLimitThreshold = cmd.readInt();
		hiveInfo.m_bAllowNewArchives = cmd.readBoolean();

		return hiveInfo;
	}

	static void writeHiveInfoArray(Command cmd, HiveInfo[] hiveInfoArray) throws IOException
	{
		// Writes the count that readHiveInfoArray reads first, then each element in array order.
		int hiveCount = hiveInfoArray.length;
		cmd.writeInt(hiveCount);

		for (int i = 0; i < hiveCount; ++i)
		{	
			hiveInfoArray[i].writeGuts(cmd);
		}
	}

	void writeGuts(Command cmd) throws IOException
	{
		// Field order mirrors readGuts; the long max cache size sits between the strings and the
		// two trailing ints.
		cmd.writeInt(m_ID);
		cmd.writeInt(m_hiveType);
		cmd.writeString(m_name);
		cmd.writeString(m_rootDirectory);
		cmd.writeString(m_cacheDirectory);
		cmd.writeString(m_archiveDirectory);
		cmd.writeString(m_rootCacheAgentArchiveDirectory);
		cmd.writeLong(m_maxCacheSize);
		cmd.writeInt(m_cacheCleanupInterval);
		cmd.writeInt(m_storageLimitThreshold);
		cmd.writeBoolean(m_bAllowNewArchives);
	}

	/**
	 * Left empty because readGuts fills every field right after construction.
	 */
	HiveInfo()
	{
	}

	/**
	 * Public callers cannot choose an ID: this passes -1, the same value as the field default, and
	 * only readGuts or the package-private constructor set a different one.
	 */
	public HiveInfo(int hiveType,
					String name,
					String rootDirectory,
					String cacheDirectory, 
					String archiveDirectory,
					String rootCacheAgentArchiveDirectory,
					boolean bAllowNewArchives,
					int storageLimitThreshold,
					long maxCacheSize,
					int cacheCleanupInterval)
	{
		this(-1, hiveType, name, rootDirectory,
			 cacheDirectory, archiveDirectory, 
			 rootCacheAgentArchiveDirectory, bAllowNewArchives, 
			 storageLimitThreshold, maxCacheSize, cacheCleanupInterval);
	}

	/**
	 * Takes the allow flag, threshold, max cache size and interval in a different order than the
	 * stream layout, so arguments here must not be matched to readGuts by position.
	 */
	HiveInfo(int ID,
			 int hiveType,
			 String name,
			 String rootDirectory,
			 String cacheDirectory,
			 String archiveDirectory,
			 String rootCacheAgentArchiveDirectory,
			 boolean bAllowNewArchives,
			 int storageLimitThreshold,
			 long maxCacheSize,
			 int cacheCleanupInterval)
	{
		m_ID = ID;
		m_hiveType = hiveType;
		m_name = name;
		m_rootDirectory = rootDirectory;
		m_cacheDirectory = cacheDirectory;
		m_archiveDirectory = archiveDirectory;
		m_rootCacheAgentArchiveDirectory = rootCacheAgentArchiveDirectory;
		m_bAllowNewArchives = bAllowNewArchives;
		m_storageLimitThreshold = storageLimitThreshold;
		m_maxCacheSize = maxCacheSize;
		m_cacheCleanupInterval = cacheCleanupInterval;
	}
}
