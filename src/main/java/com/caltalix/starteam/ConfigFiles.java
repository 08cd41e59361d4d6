/*
 * Resolves the locations of the client's configuration files and caches each one in a static
 * field: server list, client options, connection-manager settings, platform config, central sync
 * directory and an XML file. Each getter checks its field, then checks again under the one shared
 * lock before calling its cache step, so a cache step that succeeds runs only once for its field.
 * On Windows the paths come from WinProfile; on other platforms they sit under a per-user base
 * directory chosen by ensureBaseDir. When a new-format file is missing and the old one exists, the
 * cache step converts or copies the old file into place.
 */
package com.caltalix.starteam;

import com.caltalix.util.GUID;
import com.caltalix.util.Platform;
import com.caltalix.util.StreamUtils;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class ConfigFiles
{
  /**
   * Chosen by ensureBaseDir, and cleared again if the chosen path turns out not to be a directory,
   * so a later call tries again.
   */
  private static java.io.File m_baseDir = null;
  private static java.io.File m_serverList = null;
  private static java.io.File m_starteamINI = null;
  private static java.io.File m_connectionManagerINI = null;
  private static java.io.File m_nonwinConfig = null;
  private static java.io.File m_centralSyncDB = null;
  private static java.io.File m_starteamXML = null;
  private static final Object m_sync = new Object();
  private static final String SERVER_LIST_FILENAME = "starteam-servers.xml";
  private static final String CLIENT_CONFIG_FILENAME = "starteam-client-options.xml";
  private static final String OLD_SERVER_LIST_FILENAME = "ServerList.st";
  private static final String OLD_CLIENT_CONFIG_FILENAME = "StarTeam.ini";

  public static java.io.File getServerList()
    throws IOException
  {
    // The first check avoids taking the lock once the path is known; the second, inside the lock,
    // stops two threads that both saw null from resolving the path twice.
    if (m_serverList == null)
      synchronized (m_sync)
      {
        if (m_serverList == null)
          cacheServerList();
      }
    return m_serverList;
  }

  public static java.io.File getStarTeamINI()
    throws IOException
  {
    if (m_starteamINI == null)
      synchronized (m_sync)
      {
        if (m_starteamINI == null)
          cacheStarTeamINI();
      }
    return m_starteamINI;
  }

  public static java.io.File getDefaultCentralStatusDirectory()
    throws IOException
  {
    if (m_centralSyncDB == null)
      synchronized (m_sync)
      {
        if (m_centralSyncDB == null)
          cacheDefaultCentralSyncDir();
      }
    return m_centralSyncDB;
  }

  public static java.io.File getConnectionManagerINI()
  {
    // Only Win32 resolves anything here; on other platforms the field is never set and null is
    // returned.
    if ((Platform.isWin32()) && (m_connectionManagerINI == null))
      synchronized (m_sync)
      {
        if (m_connectionManagerINI == null)
        {
          java.io.File allUsersFile = new java.io.File(WinProfile.getWorkstationIDPath(true));
          java.io.File userFile = new java.io.File(WinProfile.getWorkstationIDPath(false));
          // The order of preference is an existing per-user file, an existing all-users file, a
          // newly created all-users file, then a newly created per-user file; if both creations
          // fail, the all-users path is returned even though no file exists there.
          if (userFile.exists())
            m_connectionManagerINI = userFile;
          else if (allUsersFile.exists())
            m_connectionManagerINI = allUsersFile;
          else if (createConnectionManagerINI(allUsersFile))
            m_connectionManagerINI = allUsersFile;
          else if (createConnectionManagerINI(userFile))
            m_connectionManagerINI = userFile;
          else
            m_connectionManagerINI = allUsersFile;
        }
      }
    return m_connectionManagerINI;
  }

  /**
   * Writes a section header and a WorkstationID line holding a freshly created GUID in canonical
   * form; an IOException is swallowed and success is judged only by whether the file exists
   * afterwards, so a partly written file still counts.
   */
  private static boolean createConnectionManagerINI(java.io.File file)
  {
    BufferedWriter writer = null;
    try
    {
      String eol = Platform.getEOL();
      writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
      writer.write(new StringBuffer("[ConnectionManager]").append(eol).toString());
      GUID guid = new GUID();
      guid.create();
      writer.write(new StringBuffer().append("WorkstationID=").append(guid.canonicalFormat()).append(eol).toString());
      writer.close();
    }
    catch (IOException e)
    {
    }
    return file.exists();
  }

  public static java.io.File getNonWindowsConfig()
    throws IOException
  {
    if (m_nonwinConfig == null)
      synchronized (m_sync)
      {
        if (m_nonwinConfig == null)
          cacheNonWindowsConfig();
      }
    return m_nonwinConfig;
  }

  static java.io.File getStarTeamXML()
    throws IOException
  {
    if (m_starteamXML == null)
      synchronized (m_sync)
      {
        if (m_starteamXML == null)
          cacheStarTeamXML();
      }
    return m_starteamXML;
  }

  private static void cacheServerList()
    throws IOException
  {
    java.io.File newFile = null;
    java.io.File oldFile = null;
    if (Platform.isWin32())
    {
      String parentDir = new java.io.File(WinProfile.getServerListPath()).getParent();
      newFile = new java.io.File(parentDir, "starteam-servers.xml");
      oldFile = new java.io.File(parentDir, "ServerList.st");
    }
    else
    {
      ensureBaseDir();
      newFile = new java.io.File(m_baseDir, "starteam-servers.xml");
      oldFile = new java.io.File(m_baseDir, "ServerList.st");
    }
    // The field is set before any conversion, so callers get the new path even when there is no
    // old file and nothing is converted.
    m_serverList = newFile;
    // Conversion runs only when the new file is missing and the old one exists, so an existing new
    // file is never overwritten.
    if ((!newFile.exists()) && (oldFile.exists()))
      ServerList.convert(oldFile, newFile);
  }

  private static void cacheStarTeamINI()
    throws IOException
  {
    java.io.File newFile = null;
    java.io.File oldFile = null;
    if (Platform.isWin32())
    {
      String parentDir = new java.io.File(WinProfile.getStarTeamIniPath()).getParent();
      newFile = new java.io.File(parentDir, "starteam-client-options.xml");
      oldFile = new java.io.File(parentDir, "StarTeam.ini");
    }
    else
    {
      ensureBaseDir();
      newFile = new java.io.File(m_baseDir, "starteam-client-options.xml");
      oldFile = new java.io.File(m_baseDir, "StarTeam.ini");
    }
    m_starteamINI = newFile;
    if ((!newFile.exists()) && (oldFile.exists()))
      StarTeamClientOptions.convert(oldFile, newFile);
  }

  private static void cacheDefaultCentralSyncDir()
    throws IOException
  {
    if (Platform.isWin32())
    {
      m_centralSyncDB = new java.io.File(WinProfile.getLocalCaltalixAppDataDir(), "syncdb");
    }
    else
    {
      ensureBaseDir();
      m_centralSyncDB = new java.io.File(m_baseDir, "syncdb");
    }
  }

  private static void cacheNonWindowsConfig()
    throws IOException
  {
    if (Platform.isWin32())
    {
      // On Windows this is the .starteam path in the user's home directory, and nothing is copied.
      m_nonwinConfig = new java.io.File(System.getProperty("user.home"), ".starteam");
    }
    else
    {
      ensureBaseDir();
      m_nonwinConfig = new java.io.File(m_baseDir, "platform.ini");
      // When platform.ini is missing, a plain file named .starteam in the home directory is copied
      // into it in 2048-byte chunks; a directory with that name is ignored.
      if (!m_nonwinConfig.exists())
      {
        java.io.File legacyFile = new java.io.File(System.getProperty("user.home"), ".starteam");
        if ((legacyFile.exists()) && (!legacyFile.isDirectory()))
        {
          FileInputStream input = null;
          FileOutputStream output = null;
          try
          {
            input = new FileInputStream(legacyFile);
            output = new FileOutputStream(m_nonwinConfig);
            StreamUtils.bufferedTransfer(input, output, 2048);
          }
          finally
          {
            // Both streams are closed in the finally block, output first, whether or not the copy
            // succeeded.
            if (output != null)
              output.close();
            if (input != null)
              input.close();
          }
        }
      }
    }
  }

  private static void cacheStarTeamXML()
    throws IOException
  {
    if (Platform.isWin32())
    {
      m_starteamXML = new java.io.File(WinProfile.getStarTeamXMLPath());
    }
    else
    {
      ensureBaseDir();
      m_starteamXML = new java.io.File(m_baseDir, "starteam.xml");
    }
  }

  /**
   * Picks ~/.starteam-client if it exists, otherwise ~/.caltalix, otherwise creates
   * ~/.starteam-client with a single mkdir. It is only reached from cache steps that already hold
   * m_sync.
   */
  private static void ensureBaseDir()
    throws IOException
  {
    if (m_baseDir == null)
    {
      String userHome = System.getProperty("user.home");
      java.io.File clientDir = new java.io.File(userHome, ".starteam-client");
      java.io.File caltalixDir = new java.io.File(userHome, ".caltalix");
      if (clientDir.exists())
        m_baseDir = clientDir;
      else if (caltalixDir.exists())
        m_baseDir = caltalixDir;
      else
      {
        if (!clientDir.mkdir())
          throw new IOException(Res.formatKey(ResIDs.UNABLE_TO_CREATE_DIR_FMT, new Object[] { clientDir.getPath() }));
        m_baseDir = clientDir;
      }
      // A path that exists but is a regular file clears the field before throwing, so the bad
      // choice is not cached.
      if (!m_baseDir.isDirectory())
      {
        String path = m_baseDir.getPath();
        m_baseDir = null;
        throw new IOException(Res.formatKey(ResIDs.NOT_A_DIR_FMT, new Object[] { path }));
      }
    }
  }

  /**
   * The private constructor keeps this class to static use only.
   */
  private ConfigFiles()
  {
  }
}
