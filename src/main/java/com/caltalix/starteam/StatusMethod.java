package com.caltalix.starteam;

import com.caltalix.util.Assert;
import com.caltalix.util.GUID;
import com.caltalix.util.MD5;
import com.caltalix.util.Platform;
import com.caltalix.util.UTF8;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A StatusMethod instance represents an algorithm or storage mechanism for keeping track of the sync'ness of view
 * files. StarTeam recognizes several types of methods.
 */
public final class StatusMethod
{
    /**
     * INI codes are text: Central is "1" and Per folder is "2".
     */
    private static final String INI_DEFAULT = "0"; //$NON-NLS-1$
    private static final String INI_PERFOLDER = "2"; //$NON-NLS-1$
    private static final String INI_CENTRAL = "1"; //$NON-NLS-1$

    private String m_name = null;
    private String m_iniFileValue = null;

    private static FileBasedStatusManager m_centralSync;
    private static FileBasedStatusManager m_localSync;
    private static Hashtable m_workStations = new Hashtable();
    private static String m_centralPath = null;
    private static String m_workStationID = null;
    private static StatusMethod m_defaultMethod;
    private static Object m_sync = new Object();

    /**
     * Represents <em>Default</em> status methods.
     */
    public static final StatusMethod DEFAULT;

    /**
     * Represents <em>Central</em> status methods.
     */
    public static final StatusMethod CENTRAL;

    /**
     * Represents <em>PerFolder</em> status methods.
     */
    public static final StatusMethod PER_FOLDER;

    /**
     * Get the user-friendly name of this StatusMethod that can be displayed in a GUI.
     *
     * @return The display name
     */
    public String getDisplayName()
    {
        if (this == DEFAULT)
            return Res.getString(ResIDs.STATUS_METHOD_DEFAULT_DISPLAY_NAME);
        else if (this == CENTRAL)
            return Res.getString(ResIDs.STATUS_METHOD_CENTRAL_DISPLAY_NAME);
        else if (this == PER_FOLDER)
            return Res.getString(ResIDs.STATUS_METHOD_PERFOLDER_DISPLAY_NAME);
        else
        {
            Assert.internalError("StatusMethod.getDisplayName(), name=" + m_name); //$NON-NLS-1$
            return null;
        }
    }

    /**
     * Get the name of the StatusMethod instance.
     *
     * @return The name
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * Same as {@link #getName()}.
     *
     * @return The name
     */
    public String toString()
    {
        return getName();
    }

    String getINIFileValue()
    {
        return m_iniFileValue;
    }

    static StatusMethod fromINIFileValue(String iniFileValue)
    {
        // Surrounding whitespace is ignored, so " 1 " maps to CENTRAL. Any other code throws.
        iniFileValue = iniFileValue.trim();

        if (iniFileValue.equals(INI_DEFAULT))
            return DEFAULT;
        else if (iniFileValue.equals(INI_CENTRAL))
            return CENTRAL;
        else if (iniFileValue.equals(INI_PERFOLDER))
            return PER_FOLDER;
        else
            throw new IllegalArgumentException(Res.formatKey(ResIDs.UNKNOWN_STATUS_METHOD_CODE_FMT, new Object[]{
                iniFileValue
            }));
    }

    /**
     * Get the default status method used by this client process. It is initially taken from the
     * {@link StarTeamClientOptions} class.
     *
     * @return The default StatusMethod
     */
    public static StatusMethod getDefaultStatusMethod()
    {
        return m_defaultMethod;
    }

    /**
     * Set the default status method used by this client process.
     *
     * @param newDefault The default status method
     */
    public static void setDefaultStatusMethod(StatusMethod newDefault)
    {
        synchronized (m_sync)
        {
            if (newDefault == null)
                Assert.nullArgument("StatusMethod"); //$NON-NLS-1$

            // DEFAULT only points at another method, so it cannot be the default itself.
            // getStatusManager depends on m_defaultMethod being PER_FOLDER or CENTRAL.
            if (newDefault == DEFAULT)
                throw new IllegalArgumentException(Res.formatKey(ResIDs.STATUS_METHOD_IS_DEFAULT_FMT, new Object[]{
                    "DEFAULT"
                })); //$NON-NLS-1$

            m_defaultMethod = newDefault;
        }
    }

    /**
     * Set the central status directory for this client process.
     *
     * @param path The central status directory
     * @throws IOException If a problem occurs with the path
     */
    public static void setCentralStatusDirectory(String path) throws IOException
    {
        synchronized (m_sync)
        {
            if (path == null)
                Assert.nullArgument("String", "path"); //$NON-NLS-1$ //$NON-NLS-2$

            // Setting the same path again does nothing and keeps the cached workstation managers.
            if (!m_centralPath.equals(path))
            {
                // The location is changed before m_centralPath is updated. If setLocation throws,
                // the recorded path still names the old location.
                m_centralSync.setLocation(new java.io.File(path));
                m_centralPath = path;
                // Because the path changed, any StatusManagers for other
                // workstations are now stale. They'll be re-created on request.
                m_workStations.clear();
            }
        }
    }

    /**
     * Get the central status path for this client process.
     *
     * @return The path
     */
    public static String getCentralStatusDirectory()
    {
        return m_centralPath;
    }

    /**
     * Get the StatusManager associated with the default StatusMethod for this client process.
     *
     * @return The StatusManager
     */
    public static FileBasedStatusManager getDefaultStatusManager()
    {
        return m_defaultMethod.getStatusManager();
    }

    /**
     * Get the StatusManager associated with the Central StatusMethod.
     *
     * @return The StatusManager
     */
    public static FileBasedStatusManager getCentralStatusManager()
    {
        return CENTRAL.getStatusManager();
    }

    /**
     * Get the StatusManager associated with the Per Folder StatusMethod.
     *
     * @return The StatusManager
     */
    public static FileBasedStatusManager getPerFolderStatusManager()
    {
        return PER_FOLDER.getStatusManager();
    }

    /**
     * Get the StatusManager associated with the StatusMethod for the given View. If the View's server context uses this
     * workstation, the status manager of the View's status method override is returned; otherwise a status manager for
     * the other workstation is returned.
     *
     * @param view The View
     * @return The StatusManager
     */
    public static FileBasedStatusManager getStatusManagerForView(View view)
    {
        Server sp = view.getServer();
        // Throws if the server cannot manage file status on the client, before any manager is
        // chosen.
        sp.getSupportedFeatures().verifyHasClientManagedFileStatus();
        GUID id = sp.getClientContext().getWorkStationID();

        // Both sides are compared as canonical GUID strings.
        if (m_workStationID.equals(id.canonicalFormat()))
            return view.getStatusMethodOverride().getStatusManager();
        else
            return getWorkStationManager(id);
    }

    private FileBasedStatusManager getStatusManager()
    {
        synchronized (m_sync)
        {
            // DEFAULT is resolved through m_defaultMethod on every call, so a later
            // setDefaultStatusMethod changes which manager DEFAULT returns.
            if (this == DEFAULT)
            {
                if (m_defaultMethod == PER_FOLDER)
                    return m_localSync;
                else if (m_defaultMethod == CENTRAL)
                    return m_centralSync;
                else
                {
                    Assert.internalError("StatusMethod.getFileBasedStatusManager(), default=" + m_defaultMethod); //$NON-NLS-1$
                    return null;
                }
            }
            else if (this == PER_FOLDER)
                return m_localSync;
            else if (this == CENTRAL)
                return m_centralSync;
            else
            {
                Assert.internalError("StatusMethod.getFileBasedStatusManager(), method=" + this); //$NON-NLS-1$
                return null;
            }
        }
    }

    /**
     * Get an enumeration of the source directories for folders in a reference folder.
     *
     * @param referenceFolder The reference folder
     * @return The enumeration
     * @throws IOException If a problem occurs reading the reference folder
     */
    public static Enumeration getSourceDirs(java.io.File referenceFolder) throws IOException
    {
        synchronized (m_sync)
        {
            return new SyncDirsEnumeration(referenceFolder);
        }
    }

    /**
     * Deletes the sync database for a source directory under a reference folder.
     *
     * @param referenceFolder The reference folder
     * @param directory The source directory
     */
    public static void deleteSyncDB(java.io.File referenceFolder, String directory)
    {
        MD5 hash = new MD5();
        // The database location comes from the MD5 of the directory string in UTF-8. The
        // subdirectory name is derived from the digest, and the file name is the digest text plus
        // ".sdb", with a ".lck" file beside it.
        hash.computeBufferMD5(UTF8.StringToUtf8(directory));
        byte[] digest = hash.getData();
        String subDir = SyncDB.makeSubDirName(digest);

        // The path to the Sync DB:
        java.io.File syncDBpath = new java.io.File(referenceFolder, subDir);
        String dbName = SyncDB.byteString(digest);
        java.io.File dbFile = new java.io.File(syncDBpath, dbName + ".sdb"); //$NON-NLS-1$
        java.io.File hashFile = new java.io.File(syncDBpath, dbName + ".lck"); //$NON-NLS-1$
        // Delete results are not checked, so a file that is already missing is simply skipped.
        hashFile.delete();
        dbFile.delete();

        // The subdirectory can hold databases for other source directories, so it is removed only
        // once it is empty.
        String[] dbFiles = syncDBpath.list();
        if (dbFiles != null && dbFiles.length == 0)
            syncDBpath.delete();
    }

    /**
     * Get the total number of source directories under a reference folder.
     *
     * @param referenceFolder The reference folder
     * @return The count of source directories
     */
    public static int getSourceDirsCount(java.io.File referenceFolder)
    {
        int sourceDirCount = 0;

        // A null or non-directory reference folder yields 0.
        if (referenceFolder != null && referenceFolder.isDirectory())
        {
            String[] list = referenceFolder.list();
            if (list != null)
            {
                for (int i = 0; i < list.length; i++)
                {
                    String dirName = list[i];
                    java.io.File dir = new java.io.File(referenceFolder, dirName);
                    // Counts only ".sdb" names inside three-character hex subdirectories, the same
                    // entries SyncDirsEnumeration walks.
                    if (dir.isDirectory() && validDirName(dirName))
                    {

                        String[] sList = dir.list();
                        if (sList != null)
                        {
                            for (int j = 0; j < sList.length; j++)
                            {
                                String sdbName = sList[j];
                                if (validDBName(sdbName))
                                    sourceDirCount++;
                            }
                        }
                    }
                }
            }
        }

        return sourceDirCount;
    }

    // //////// Private Section //////////
    static {
        try
        {
            CENTRAL = new StatusMethod("Central", INI_CENTRAL); //$NON-NLS-1$
            PER_FOLDER = new StatusMethod("Per folder", INI_PERFOLDER); //$NON-NLS-1$
            DEFAULT = new StatusMethod("Default", INI_DEFAULT); //$NON-NLS-1$
            m_defaultMethod = CENTRAL;
            // Unlike the central and workstation managers, the per-folder manager is created
            // without a location.
            m_localSync = new FileBasedStatusManager(50000);
            // Get the default status method and the central status directory
            // location from the client options:
            StarTeamClientOptions ops = StarTeamClientOptions.getDefault();
            ops.reloadIfNeeded();
            // A null option falls back to CENTRAL, the value set just above.
            m_defaultMethod = ops.getDefaultStatusMethod();
            if (m_defaultMethod == null)
                m_defaultMethod = CENTRAL;
            m_centralPath = ops.getCentralStatusDirectory();
            if (m_centralPath == null)
                m_centralPath = ConfigFiles.getDefaultCentralStatusDirectory().getPath();
            m_centralSync = new FileBasedStatusManager(50000, new java.io.File(m_centralPath));
            m_workStationID = Platform.getWorkStationID().canonicalFormat();
        }
        catch (IOException ex)
        {
            // An I/O failure here makes class initialization fail, so every later use of
            // StatusMethod in this process fails as well.
            throw new SDKRuntimeException(Res.getString(ResIDs.CENTRAL_STATUS_REPOSITORY_ERROR), ex);
        }
    }

    private StatusMethod()
    {
    }

    private StatusMethod(String name, String iniFileValue)
    {
        m_name = name;
        m_iniFileValue = iniFileValue;
    }

    private static java.io.File getManagerPath(GUID id)
    {
        // Workstation managers live under the central path in "wsids/<workstation GUID>". They
        // depend on the central path, which is why setCentralStatusDirectory clears the cache.
        return new java.io.File(new java.io.File(m_centralPath, "wsids"), id.canonicalFormat()); //$NON-NLS-1$
    }

    private static FileBasedStatusManager getWorkStationManager(GUID id)
    {
        // A workstation manager is created on first request and reused until the central directory
        // changes.
        synchronized (m_sync)
        {
            FileBasedStatusManager c = (FileBasedStatusManager)m_workStations.get(id);
            if (c == null)
            {
                c = new FileBasedStatusManager(10000, getManagerPath(id));
                m_workStations.put(id, c);
            }
            return c;
        }
    }

    private static boolean validHex(char ch)
    {
        // Only lowercase hex digits are accepted, so "A1F" is not a valid directory name.
        return ('0' <= ch && '9' >= ch) || ('a' <= ch && 'f' >= ch);
    }

    static boolean validDirName(String name)
    {
        if (name.length() != 3)
            return false;
        for (int i = 0; i < 3; i++)
        {
            if (!validHex(name.charAt(i)))
                return false;
        }
        return true;
    }

    static boolean validDBName(String name)
    {
        // A valid name is 32 lowercase hex characters followed by ".sdb", 36 characters in all.
        if (name.length() != 32 + 4 || !name.endsWith(".sdb")) //$NON-NLS-1$
            return false;
        for (int i = 0; i < 32; i++)
        {
            if (!validHex(name.charAt(i)))
                return false;
        }
        return true;
    }
}
