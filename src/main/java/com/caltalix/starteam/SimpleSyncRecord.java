/*
 * Holds the sync state of one file: its revision identity (server ID, root and object IDs,
 * revision number, dot notation, content revision) and its digest (size, time, MD5). The class
 * implements three interfaces and returns itself from getRevisionIdentifier and getFileDigest, so
 * every view reads and writes the same fields. All fields except serverID have a setter; serverID
 * is set only by the constructor.
 */
package com.caltalix.starteam;

import com.caltalix.util.MD5;

/**
 * Simple implementation of FileSyncInfo.
 */
class SimpleSyncRecord implements FileSyncInfo, FileDigest, RevisionIdentifier
{
	// ---------------------------------------------------
	// FileSyncInfo.* methods
	// ---------------------------------------------------
	public RevisionIdentifier getRevisionIdentifier()
	{
		// Returning this means a setter called through the returned RevisionIdentifier changes
		// this record.
		return this;
	}
	
	public FileDigest getFileDigest()
	{
		return this;
	}
	// ---------------------------------------------------
	// RevisionIdentifier.* methods
	// ---------------------------------------------------
	public String getRepositoryID() { return serverID; }
	public int getRootObjectID() { return rootID; }
	public void setRootObjectID(int id) { this.rootID = id; }
	public int getObjectID() { return objectID; }
	public void setObjectID(int id) { objectID = id; }
	public int getRevisionNumber() { return version; }
	public void setRevisionNumber(int version) { this.version = version; }
	public String getDotNotation() { return dot; }
	public void setDotNotation(String dot) {this.dot = dot; }
	public int getContentRevision() { return contentRevision; }
	public void setContentRevision(int id) { contentRevision = id; }
	// ---------------------------------------------------
	// FileDigest.* methods
	// ---------------------------------------------------
	public long getFileSize() { return size; }
	public void setFileSize(long size) { this.size = size; }
	public double getFileTime() { return timestamp; }
	public void setFileTime(double d) { timestamp = d; }
	public MD5 getFileMD5() { return md5; }
	public void setFileMD5(MD5 md5) { this.md5 = md5; }
	// ---------------------------------------------------
	// Object.* methods
	// ---------------------------------------------------
	public String toString()
	{
		// Only serverID, rootID, dot notation, content revision, size and time are printed;
		// objectID, version and md5 are left out.
		return serverID + ":" + rootID + ":" + dot + ":" + contentRevision + "=" + size+"/"+timestamp;
	}
	// ---------------------------------------------------
	// Attributes
	// ---------------------------------------------------
	private String serverID;
	private int rootID;
	private int objectID;
	private int version;
	private int contentRevision;
	private String dot;
	private long size;
	private double timestamp;
	private MD5 md5;

	/**
	 * Being private, this constructor leaves the full constructor as the only way for other
	 * classes to create a record.
	 */
	private SimpleSyncRecord()
	{
		// Prevent creation with a zero-arg ctor.
	}	
	
	public SimpleSyncRecord(String serverID, int rootID, int objectID, int version, int contentRevision, String dot, long size, double timestamp, byte[] md5)
	{
		this.serverID = serverID;
		this.rootID = rootID;
		this.objectID = objectID;
		this.version = version;
		this.contentRevision = contentRevision;
		this.dot = dot;
		this.size = size;
		this.timestamp = timestamp;
		// The raw digest bytes are wrapped in an MD5 object, and getFileMD5 returns that wrapper
		// rather than a byte array.
		this.md5 = new MD5(md5);
	}
}
