/*
 * Adapts one StStatusData record to the FileSyncInfo, FileDigest and RevisionIdentifier views, so
 * a single object serves as all three, and each getter or setter reads or writes the matching
 * field of the wrapped record directly. The init and copy methods fill the revision fields from a
 * File, a FileRevisionID or another FileSyncInfo. setLocalFileInfo fills the digest fields from a
 * file on disk. Every accessor dereferences m_data, so a record must be supplied through a
 * constructor or setData before any of them is called.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.pickle.FileRevisionID;
import com.caltalix.starteam.vts.pickle.StStatusData;
import com.caltalix.util.FileUtils;
import com.caltalix.util.GUID;
import com.caltalix.util.MD5;
import com.caltalix.util.OLEDate;
import com.caltalix.util.Platform;

import java.io.IOException;
import java.io.PrintStream;

class StatusDataImpl implements FileSyncInfo, FileDigest, RevisionIdentifier
{
    /**
     * The wrapped record is held by reference, so every change made here is visible to any other
     * holder of the same StStatusData.
     */
    private StStatusData m_data = null;

    public void setData(StStatusData data)
    {
        m_data = data;
    }

    public StStatusData getData()
    {
        return m_data;
    }

    // Implementation of FileSyncInfo:
    public FileDigest getFileDigest()
    {
        // Returns this object itself, so digest updates made through the returned view land in the
        // same record.
        return this;
    }

    public RevisionIdentifier getRevisionIdentifier()
    {
        return this;
    }

    // Implementation of FileDigest:
    public long getFileSize()
    {
        return m_data.m_syncSize;
    }

    public void setFileSize(long fileSize)
    {
        // The record keeps the size as an int, so anything above 2147483647 bytes is rejected
        // rather than truncated by the cast. For example, 3,000,000,000 throws, while
        // 2,147,483,647 is stored unchanged.
        if (fileSize > Integer.MAX_VALUE)
            throw new IllegalArgumentException(Res.formatKey(ResIDs.FILE_TOO_LARGE_FMT, new Object[]{
                    new Long(fileSize)
            }));
        m_data.m_syncSize = (int)fileSize;
    }

    public double getFileTime()
    {
        return m_data.m_syncTime;
    }

    public void setFileTime(double lastModified)
    {
        m_data.m_syncTime = lastModified;
    }

    public MD5 getFileMD5()
    {
        return m_data.m_syncMD5;
    }

    public void setFileMD5(MD5 hash)
    {
        m_data.m_syncMD5 = hash;
    }

    // Implementation of RevisionIdentifier:
    public String getRepositoryID()
    {
        // The repository is identified by the server GUID of the record, in its canonical string
        // form.
        return m_data.serverID.canonicalFormat();
    }

    public int getRootObjectID()
    {
        return m_data.m_rootObjectID;
    }

    public void setRootObjectID(int id)
    {
        m_data.m_rootObjectID = id;
    }

    public int getContentRevision()
    {
        return m_data.m_contentRevision;
    }

    public void setContentRevision(int revision)
    {
        m_data.m_contentRevision = revision;
    }

    public String getDotNotation()
    {
        return m_data.m_dotNotation;
    }

    public void setDotNotation(String dotNotation)
    {
        m_data.m_dotNotation = dotNotation;
    }

    // Extra methods:
    public void setRecordID(int id)
    {
        m_data.m_recordID = id;
    }

    public int getRecordID()
    {
        return m_data.m_recordID;
    }

    public double getRecordTime()
    {
        return m_data.m_recordTime;
    }

    public void setObjectID(int id)
    {
        m_data.m_objectID = id;
    }

    public int getObjectID()
    {
        return m_data.m_objectID;
    }

    public void setRevisionNumber(int version)
    {
        m_data.m_version = version;
    }

    public int getRevisionNumber()
    {
        return m_data.m_version;
    }

    void setFromFileSyncInfo(FileSyncInfo source)
    {
        // Sets the record ID to -1, the invalid value, instead of copying it. The server ID and
        // record time are left as they were.
        setRecordID(-1);

        RevisionIdentifier revisionIdentifier = source.getRevisionIdentifier();
        setRootObjectID(revisionIdentifier.getRootObjectID());
        setObjectID(revisionIdentifier.getObjectID());

        setRevisionNumber(revisionIdentifier.getRevisionNumber());
        setDotNotation(revisionIdentifier.getDotNotation());
        setContentRevision(revisionIdentifier.getContentRevision());

        FileDigest fileDigest = source.getFileDigest();
        setFileTime(fileDigest.getFileTime());
        // The size goes through setFileSize, so a source size above Integer.MAX_VALUE throws here
        // after the time is already written and before the MD5 is copied.
        setFileSize(fileDigest.getFileSize());
        setFileMD5(fileDigest.getFileMD5());
    }

    /**
     * Fills only the revision fields; the size, time and MD5 keep whatever values the record
     * already held.
     */
    public void initFromFileRevisionID(FileRevisionID revID)
    {
        setRecordID(-1); // Invalid record ID.
        setRootObjectID(revID.getRootObjectID());
        setObjectID(revID.getObjectID());
        setRevisionNumber(revID.getObjectVersion());
        setDotNotation(revID.getDotNotation());
        setContentRevision(revID.getContentVersion());
    }

    public void initFromFile(File file)
    {
        setRecordID(-1);
        setRootObjectID(file.getRootObjectID());
        setObjectID(file.getObjectID());
        setRevisionNumber(file.getRevisionNumber());
        setDotNotation(file.getDotNotation());
        setContentRevision(file.getContentVersion());
    }

    /**
     * The time is written before the size and hash. If reading the length or hashing the file
     * fails, the record is left with the new time but the old size or hash.
     */
    public void setLocalFileInfo(java.io.File file) throws IOException
    {
        setFileTime(Platform.getFileLastModified(file));
        setFileSize(FileUtils.getFileLength(file));
        MD5 hash = new MD5();
        hash.computeFileMD5(file);
        setFileMD5(hash);
    }

    public boolean isValid()
    {
        // Validity rests only on the root object ID: -1 means invalid, and any other value,
        // including 0, counts as valid.
        return getRootObjectID() != -1;
    }

    public void dump(PrintStream stream)
    {
        stream.println("===== StatusData =====");
        stream.println("RecordID " + getRecordID());
        stream.println("RootObjectID: " + getRootObjectID());
        stream.println("ObjectID: " + getObjectID());
        stream.println("Version: " + getRevisionNumber());
        stream.println("DotNotation: " + getDotNotation());
        stream.println("ContentRev: " + getContentRevision());
        // The sync and record times are stored as doubles and are passed to OLEDate to be printed.
        stream.println("SyncTime: " + new OLEDate(getFileTime()));
        stream.println("SyncSize: " + getFileSize());
        stream.println("SyncMD5: " + getFileMD5());
        stream.println("Record time: " + new OLEDate(getRecordTime()));
        stream.println("===== End StatusData =====");
    }

    // Private constructor.
    @SuppressWarnings("unused")
    private StatusDataImpl()
    {
    }

    // Constructors used for creating a new status entry.
    public StatusDataImpl(GUID serverID)
    {
        // Starts a new entry with a fresh record bound to the given server ID.
        m_data = new StStatusData(serverID);
    }

    public StatusDataImpl(StStatusData data)
    {
        // Uses the given record itself rather than a copy, so the setters change the caller's
        // object.
        m_data = data;
    }
}
