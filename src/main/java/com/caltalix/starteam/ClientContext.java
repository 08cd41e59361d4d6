/*
 * Bundles per-client settings for file handling: workstation ID, host name, line ending, file-name
 * case sensitivity, path delimiter and directory overrides. The no-argument and GUID constructors
 * take their defaults from Platform and load the default directory overrides. An IOException
 * during that load becomes an SDKRuntimeException naming the overrides' source file. The
 * six-argument constructor stores its arguments as given and loads nothing.
 */
package com.caltalix.starteam;

import com.caltalix.util.GUID;
import com.caltalix.util.Platform;

import java.io.IOException;

public class ClientContext
{
  /**
   * The generic and platform-named EOL constants are equal in pairs, for example EOL_WINDOWS
   * equals EOL_CRLF and EOL_MAC equals EOL_CR.
   */
  public static final String EOL_CRLF = "\r\n";
  public static final String EOL_LF = "\n";
  public static final String EOL_CR = "\r";
  public static final String EOL_WINDOWS = "\r\n";
  public static final String EOL_UNIX = "\n";
  public static final String EOL_MAC = "\r";
  private GUID m_wsid;
  private String m_eol;
  private boolean m_case;
  private String m_fileDelim;
  private String m_hostName;
  private DirectoryOverrides m_overrides;

  public GUID getWorkStationID()
  {
    return this.m_wsid;
  }

  public String getHostName()
  {
    return this.m_hostName;
  }

  public String getEOL()
  {
    return this.m_eol;
  }

  /**
   * The setters do no validation, so any value, including null, is stored.
   */
  public void setEOL(String value)
  {
    this.m_eol = value;
  }

  public boolean getCaseSensitiveFileNames()
  {
    return this.m_case;
  }

  public void setCaseSensitiveFileNames(boolean value)
  {
    this.m_case = value;
  }

  public String getFilePathDelimiter()
  {
    return this.m_fileDelim;
  }

  public void setFilePathDelimiter(String value)
  {
    this.m_fileDelim = value;
  }

  public DirectoryOverrides getDirectoryOverrides()
  {
    return this.m_overrides;
  }

  public void setDirectoryOverrides(DirectoryOverrides value)
  {
    this.m_overrides = value;
  }

  public ClientContext()
  {
    this(Platform.getWorkStationID(), Platform.getMachineName(), Platform.getEOL(), Platform.caseSensitiveFileNames(), Platform.getFilePathDelim(), new DirectoryOverrides());
    try
    {
      getDirectoryOverrides().loadDefault();
    }
    catch (IOException ioe)
    {
      throw new SDKRuntimeException(Res.formatKey(ResIDs.ERROR_LOADING_INI_FILE_FMT, new Object[] { getDirectoryOverrides().getSourceFile().getPath() }), ioe);
    }
  }

  /**
   * A null wsid falls back to Platform's workstation ID; every other setting comes from Platform,
   * as in the no-argument form.
   */
  public ClientContext(GUID wsid)
  {
    this(wsid == null ? Platform.getWorkStationID() : wsid, Platform.getMachineName(), Platform.getEOL(), Platform.caseSensitiveFileNames(), Platform.getFilePathDelim(), new DirectoryOverrides());

    try
    {
      getDirectoryOverrides().loadDefault();
    }
    catch (IOException ioe)
    {
      throw new SDKRuntimeException(Res.formatKey(ResIDs.ERROR_LOADING_INI_FILE_FMT, new Object[] { getDirectoryOverrides().getSourceFile().getPath() }), ioe);
    }
  }

  /**
   * Each field is cleared and then assigned, so the net effect is plain storage of every argument,
   * nulls included.
   */
  public ClientContext(GUID wsid, String hostName, String eol, boolean caseSensitive, String filePathDelimiter, DirectoryOverrides dirOverrides)
  {
    this.m_wsid = null;

    this.m_eol = null;

    this.m_case = false;

    this.m_fileDelim = null;

    this.m_hostName = null;

    this.m_overrides = null;
    this.m_wsid = wsid;
    this.m_eol = eol;
    this.m_case = caseSensitive;
    this.m_fileDelim = filePathDelimiter;
    this.m_hostName = hostName;
    this.m_overrides = dirOverrides;
  }
}
