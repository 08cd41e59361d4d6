/*
 * Finds client profile directories and file paths by calling into a native library that is loaded
 * on first use. Each public getter passes one of the type codes below to a private helper. Each
 * helper calls init before its native method, so no native call runs until the library is in. Only
 * the workstation-ID path for writing is assembled in Java, from a profile directory and a file
 * name.
 */
package com.caltalix.starteam;

class WinProfile
{
	private static boolean m_bLoaded = false;
	private static final String MODULENAME = "StWinProfile";

	/**
	 * Codes handed to getProfileDirectory; what each one selects is decided on the native side.
	 */
	private static final int PROFILETYPE_COMMONAPPDATA		    = 0x0000;
	private static final int PROFILETYPE_USERAPPDATA   	 	    = 0x0001;
	private static final int PROFILETYPE_USERDOCUMENTS			= 0x0002;
	private static final int PROFILETYPE_COMMONSTARBASEAPPDATA  = 0x0003;
	private static final int PROFILETYPE_USERSTARBASEAPPDATA 	= 0x0004;
	private static final int PROFILETYPE_LOCALSTARBASEAPPDATA	= 0x0005;
	private static final int PROFILETYPE_LOCALAPPDATA		    = 0x0006;

	private static final int FILETYPE_WORKSTATIONID			= 0x0000;
	private static final int FILETYPE_STARTEAMINI			= 0x0001;
	private static final int FILETYPE_SERVERLIST			= 0x0002;
	private static final int FILETYPE_STARTEAMLOG			= 0x0004;
	private static final int FILETYPE_LICENSE				= 0x0005;
	private static final int FILETYPE_STARTEAMXML			= 0x0006;

	public static String getWorkstationIDPath(boolean bForReading)
	{
		String wsIDPath;

		if (bForReading)
		{
			wsIDPath = getPath(FILETYPE_WORKSTATIONID);
		}
		else
		{
			// When writing, the path is built from the profile directory plus the bare file name
			// rather than fetched whole. A backslash is added unless one already ends the
			// directory, so "dir" becomes "dir\" + name and "dir\" is left as it is.
			wsIDPath = getProfilePath(PROFILETYPE_USERSTARBASEAPPDATA);

			if (wsIDPath.length() == 0 || wsIDPath.charAt(wsIDPath.length()-1) != '\\')
			{
				wsIDPath += "\\";
			}

			wsIDPath += getFile(FILETYPE_WORKSTATIONID);
		}
		return wsIDPath;
	}

	public static String getStarTeamIniPath()
	{
		return getPath(FILETYPE_STARTEAMINI);
	}

	public static String getServerListPath()
	{
		return getPath(FILETYPE_SERVERLIST);
	}

	public static String getStarTeamLogPath()
	{
		return getPath(FILETYPE_STARTEAMLOG);
	}

	public static String getLicensePath()
	{
		return getPath(FILETYPE_LICENSE);
	}

	public static String getStarTeamXMLPath()
	{
		return getPath(FILETYPE_STARTEAMXML);
	}

	public static String getLocalCaltalixAppDataDir()
	{
		return getProfilePath(PROFILETYPE_LOCALSTARBASEAPPDATA);
	}

////////////////// private implementation

	static private void init()
	{
		if (!m_bLoaded)
		{
			try
			{
				System.loadLibrary(MODULENAME);
				// Set only after a successful load, so a failed load is tried again on the next
				// call instead of being remembered.
				m_bLoaded = true;
			}
			catch (java.lang.UnsatisfiedLinkError ule)
			{
				throw new RuntimeException(Res.formatKey(ResIDs.NATIVE_LIBRARY_NOT_FOUND_FMT, new Object[] { MODULENAME }));
			}
		}
	}

	private static String getPath(int iType)
	{
		init();
		return getFilePath(iType);
	}

	private static String getFile(int iType)
	{
		init();
		return getFileName(iType);
	}

	private static String getProfilePath(int iType)
	{
		init();
		return getProfileDirectory(iType);
	}

 	private static native int getInterfaceVersion();
	private static native String getFilePath(int type);
	private static native String getFileName(int type);
	private static native String getProfileDirectory(int type);

	private WinProfile()
	{
	}
}
