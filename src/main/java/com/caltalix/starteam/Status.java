package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.SystemRevisionNumbers;
import com.caltalix.util.MD5;
import com.caltalix.util.Platform;

import java.io.IOException;

/**
 * The status of a working file relative to a revision of a {@link File}, and the rules that derive
 * it from the file's sync info. The sync info records the revision the working file was last
 * synchronized with, and the size, time and MD5 the working file had then.
 * <p>
 * A working file that has not changed since then is {@link #CURRENT} when the synchronized revision
 * holds the content of the revision asked about, and {@link #OUT_OF_DATE} when it does not. A
 * changed working file is {@link #MODIFIED} or {@link #MERGE} in the same two cases.
 */
public final class Status
{
    /**
     * The working file holds the content of the revision.
     */
    public static final int CURRENT = 0;

    /**
     * The working file has changed, and the revision has moved on since the working file was
     * synchronized.
     */
    public static final int MERGE = 1;

    /**
     * The working file does not exist.
     */
    public static final int MISSING = 2;

    /**
     * The working file has changed since it was synchronized with the revision.
     */
    public static final int MODIFIED = 3;

    /**
     * The file is not in the view.
     */
    public static final int NEW = 4;

    /**
     * The working file is unchanged, but the revision has moved on since it was synchronized.
     */
    public static final int OUT_OF_DATE = 5;

    /**
     * No sync info relates the working file to the revision.
     */
    public static final int UNKNOWN = 6;

    /**
     * Returns the display name of a status.
     *
     * @param status One of the Status values.
     * @return The display name.
     * @exception IllegalArgumentException if status is not a Status value.
     */
    public static String name(int status)
    {
        switch (status)
        {
            case CURRENT:
                return Res.getString(ResIDs.STATUS_CURRENT);
            case MERGE:
                return Res.getString(ResIDs.STATUS_MERGE);
            case MISSING:
                return Res.getString(ResIDs.STATUS_MISSING);
            case MODIFIED:
                return Res.getString(ResIDs.STATUS_MODIFIED);
            case NEW:
                return Res.getString(ResIDs.STATUS_NOT_IN_VIEW);
            case OUT_OF_DATE:
                return Res.getString(ResIDs.STATUS_OUT_OF_DATE);
            case UNKNOWN:
                return Res.getString(ResIDs.STATUS_UNKNOWN);
            default:
                throw new IllegalArgumentException(Res.formatKey(ResIDs.INVALID_STATUS_CODE_FMT, new Object[]{
                    new Integer(status)
                }));
        }
    }

    /**
     * Returns the status of an existing working file, judged by its size and time.
     *
     * @param file The working file.
     * @param syncInfo The sync info of the working file, or null if there is none.
     * @param revision The revision to compare with.
     * @return One of the Status values.
     * @exception IOException if the file time cannot be read.
     */
    public static int getStatusByTime(java.io.File file, FileSyncInfo syncInfo, RevisionIdentifier revision)
    throws IOException
    {
        return getStatusByTime(file.length(), Platform.getFileLastModified(file), syncInfo, revision);
    }

    /**
     * Returns the status of a working file of the given size and time.
     *
     * @param size The size of the working file.
     * @param time The time of the working file, as an OLE date value.
     * @param syncInfo The sync info of the working file, or null if there is none.
     * @param revision The revision to compare with.
     * @return One of the Status values.
     */
    public static int getStatusByTime(long size, double time, FileSyncInfo syncInfo, RevisionIdentifier revision)
    {
        if (!isSyncOf(syncInfo, revision))
            return UNKNOWN;
        FileDigest digest = syncInfo.getFileDigest();
        return getStatus(hasFileChanged(size, time, digest.getFileSize(), digest.getFileTime()), syncInfo, revision);
    }

    /**
     * Returns the status of a working file with the given MD5.
     *
     * @param md5 The MD5 of the working file.
     * @param syncInfo The sync info of the working file, or null if there is none.
     * @param revision The revision to compare with.
     * @return One of the Status values.
     */
    public static int getStatusByMD5(MD5 md5, FileSyncInfo syncInfo, RevisionIdentifier revision)
    {
        if (!isSyncOf(syncInfo, revision))
            return UNKNOWN;
        return getStatus(hasFileChanged(md5, syncInfo.getFileDigest().getFileMD5()), syncInfo, revision);
    }

    /**
     * Returns the status the sync info alone implies, taking the working file to be as it was when
     * it was synchronized.
     *
     * @param syncInfo The sync info of the working file, or null if there is none.
     * @param revision The revision to compare with.
     * @return {@link #CURRENT}, {@link #OUT_OF_DATE} or {@link #UNKNOWN}.
     */
    public static int getLastKnownStatus(FileSyncInfo syncInfo, RevisionIdentifier revision)
    {
        if (!isSyncOf(syncInfo, revision))
            return UNKNOWN;
        return getStatus(false, syncInfo, revision);
    }

    /**
     * @return true if the MD5 of a working file differs from the MD5 recorded at sync time.
     */
    public static boolean hasFileChanged(MD5 md5, MD5 syncMD5)
    {
        return !md5.equals(syncMD5);
    }

    /**
     * @return true if the size or the time of a working file differs from the one recorded at sync
     * time.
     */
    public static boolean hasFileChanged(long size, double time, long syncSize, double syncTime)
    {
        return size != syncSize || time != syncTime;
    }

    /**
     * Returns the newest revision that two dot notations share. A dot notation is a list of
     * branch and revision pairs: "1.2.1.3" is revision 3 of a branch taken from revision 2 of
     * branch 1. Where the pairs first differ in revision on the same branch, the older revision is
     * shared; where they differ in branch, the revisions before are the last ones shared. For
     * example, "1.2.1.3" and "1.2.1.5" give "1.2.1.3", and "1.5" and "1.2.1.3" give "1.2".
     *
     * @param dotA A dot notation.
     * @param dotB Another dot notation.
     * @return The common ancestor, or null if the two share no revision.
     */
    public static String findCommonAncestor(String dotA, String dotB)
    {
        // The API revision levels follow the same rule; it gives "" where nothing is shared.
        String ancestor = SystemRevisionNumbers.findCommonAncestor(dotA, dotB);
        return ancestor.length() == 0 ? null : ancestor;
    }

    /**
     * @param syncDot The dot notation of the synchronized revision.
     * @param dot The dot notation of a revision.
     * @return true if the synchronized revision is the revision or one of its ancestors.
     */
    public static boolean getSyncOnPathToRoot(String syncDot, String dot)
    {
        return syncDot.equals(findCommonAncestor(syncDot, dot));
    }

    /**
     * Sync info relates to a revision when it was recorded for the same item, which is the same
     * root object in the same repository.
     */
    private static boolean isSyncOf(FileSyncInfo syncInfo, RevisionIdentifier revision)
    {
        if (syncInfo == null)
            return false;
        RevisionIdentifier sync = syncInfo.getRevisionIdentifier();
        return sync.getRepositoryID().equals(revision.getRepositoryID())
            && sync.getRootObjectID() == revision.getRootObjectID();
    }

    /**
     * The synchronized revision holds the content of the revision when both are on the same
     * object (branch) at the same content revision; revisions that change only properties keep
     * the content revision.
     */
    private static int getStatus(boolean changed, FileSyncInfo syncInfo, RevisionIdentifier revision)
    {
        RevisionIdentifier sync = syncInfo.getRevisionIdentifier();
        boolean tip = sync.getObjectID() == revision.getObjectID()
            && sync.getContentRevision() == revision.getContentRevision();

        if (tip)
            return changed ? MODIFIED : CURRENT;
        else
            return changed ? MERGE : OUT_OF_DATE;
    }

    private Status()
    {
    }
}
