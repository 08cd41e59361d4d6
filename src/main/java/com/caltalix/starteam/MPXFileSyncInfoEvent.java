/*
 * Turns a broker message into file sync details: a path ID, a file name and a case-sensitivity
 * flag, plus the values of a revision identifier and a file digest. The constructor reads each
 * value with the base class's getRequired helpers. The server GUID comes from the event header and
 * everything else from the event data. getFileSyncInfo then exposes the revision and digest values
 * as FileSyncInfo views whose getters and setters read and write this event's own fields.
 */
package com.caltalix.starteam;

import com.caltalix.util.MD5;

class MPXFileSyncInfoEvent
    extends
        MPXEvent
{
    // SyncPathInfo info
    private int m_nPathID = -1;
    private String m_strFileName = null;
    private boolean m_bCaseSensitive = false;

    // SyncRevisionIdentifier identifier
    String m_serverGuid = null;
    /**
     * Stays -1 until the constructor reads it. Afterwards, setRootObjectID on any view from
     * getFileSyncInfo can overwrite it.
     */
    int m_nSyncRootObjectID = -1;
    int m_nSyncObjectID = -1;
    int m_nSyncObjectVersion = -1;
    String m_strSyncDotNotation = null;
    int m_nSyncContentRevision = -1;

    // SyncFileDigest digest
    double m_SyncTime = 0.0;
    /**
     * A long, filled through getLongValue rather than getRequiredInteger. -1 means not yet read.
     */
    long m_nSyncSize = -1;
    MD5 m_SyncMD5 = null;

    /**
     * Gets the PathID for the event (-1 is not defined).
     */
    public int getPathID() {
        return m_nPathID;
    }

    /**
     * Gets the FileName for the event.
     */
    public String getFileName() {
        return m_strFileName;
    }

    /**
     * Returns true if the file system is case sensitive.
     */
    public boolean isCaseSensitive() {
        return m_bCaseSensitive;
    }

    /**
     * Gets the FileSyncInfo from this event.
     */
    public FileSyncInfo getFileSyncInfo() {
        // Each call builds new anonymous objects, but they hold no values of their own. A setter
        // called on a view from one call changes this event's field, so every other view and the
        // package-visible field see the new value.
        return new FileSyncInfo() {
            public RevisionIdentifier getRevisionIdentifier() {
                return new RevisionIdentifier() {
                    public String getRepositoryID() {
                        // The repository ID is the only identifier value with no setter here.
                        return m_serverGuid;
                    }
                    public int getRootObjectID() {
                        return m_nSyncRootObjectID;
                    }
                    public void setRootObjectID(int rootObjectID) {
                        m_nSyncRootObjectID = rootObjectID;
                    }
                    public int getObjectID() {
                        return m_nSyncObjectID;
                    }
                    public void setObjectID(int objectID) {
                        m_nSyncObjectID = objectID;
                    }
                    public int getRevisionNumber() {
                        // The revision number is backed by the SyncObjectVersion value read from
                        // the message.
                        return m_nSyncObjectVersion;
                    }
                    public void setRevisionNumber(int revisionNumber) {
                        m_nSyncObjectVersion = revisionNumber;
                    }
                    public String getDotNotation() {
                        return m_strSyncDotNotation;
                    }
                    public void setDotNotation(String dotNotation) {
                        m_strSyncDotNotation = dotNotation;
                    }
                    public int getContentRevision() {
                        return m_nSyncContentRevision;
                    }
                    public void setContentRevision(int contentRevision) {
                        m_nSyncContentRevision = contentRevision;
                    }
                };
            }

            public FileDigest getFileDigest() {
                return new FileDigest() {
                    // File time is the double taken from the SyncTime OLEDate; the OLEDate itself
                    // is not kept.
                    public double getFileTime() {
                        return m_SyncTime;
                    }
                    public void setFileTime(double fileTime) {
                        m_SyncTime = fileTime;
                    }
                    public long getFileSize() {
                        return m_nSyncSize;
                    }
                    public void setFileSize(long fileSize) {
                        m_nSyncSize = fileSize;
                    }
                    public MD5 getFileMD5() {
                        return m_SyncMD5;
                    }
                    public void setFileMD5(MD5 fileMD5) {
                        m_SyncMD5 = fileMD5;
                    }
                };
            }
        };
    }

    public String toString() {
        // For example, path ID 7 and file name a.txt append (7, "a.txt") to the base text.
        return
            super.toString() +
            " (" + getPathID() + ", \"" + getFileName() + "\")";
    }

    MPXFileSyncInfoEvent(byte[] msg)
        throws
            MPXException
    {
        super(msg);
        m_nPathID = getRequiredInteger(m_eventData, "PathID");
        m_strFileName = getRequiredString(m_eventData, "FileName");
        // Any nonzero CaseSensitive value, such as 1 or 2, counts as case sensitive; only 0 gives
        // false.
        m_bCaseSensitive = getRequiredInteger(m_eventData, "CaseSensitive") != 0;
        // Unlike the other values, the server GUID is read from m_eventHeader.
        m_serverGuid = getRequiredString(m_eventHeader, "ServerGuid");
        m_nSyncRootObjectID = getRequiredInteger(m_eventData, "SyncRootObjectID");
        m_nSyncObjectID = getRequiredInteger(m_eventData, "SyncObjectID");
        m_nSyncObjectVersion = getRequiredInteger(m_eventData, "SyncObjectVersion");
        m_strSyncDotNotation = getRequiredString(m_eventData, "SyncDotNotation");
        m_nSyncContentRevision = getRequiredInteger(m_eventData, "SyncContentRevision");
        m_SyncTime = getRequiredTime(m_eventData, "SyncTime").getDoubleValue();
        // Size and MD5 are first fetched as required elements and then decoded: the size as a
        // long, the digest from its binary value.
        m_nSyncSize = getLongValue(getRequiredElement(m_eventData, "SyncSize"));
        m_SyncMD5 = new MD5(getBinaryValue(getRequiredElement(m_eventData, "SyncMD5")));
        // dump runs only after every field has been assigned.
        dump();
    }
}
