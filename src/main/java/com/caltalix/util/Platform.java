package com.caltalix.util;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
* A class that encapsulates the differences between 
* the current Operating System.
* (warning) DO NOT DELETE AS THIS IS PART OF THE PUBLIC API.
*/

public class Platform
{

	/**
	   * <p>
	   * Setting a property with this name (to any value) makes Platform behave as when running under Microsoft Windows.
	   * In general, this property should not be used.
	   */
	public static final String ONWINDOWSPROP = "onwin32";

	/**
	 * This method returns true if this JVM is running Win32
	 * operating system and/or platform.
	 *
	 * @return true if the platform is Win32 else false
	 */
	public static boolean isWin32()
	{
		// Fixed once when the class loads. It is true if the onwin32 property is set, or if
		// os.name contains "windows" or "win32".
		return m_bIsWin32;
	}

	/**
	 * This method returns true if this JVM is running .NET
	 * environment, or an emulator there of.  Not to be confused
	 * with the Win32 flag above.
	 *
	 * @return true if the environment is .NET, else false
	 */
	public static boolean isDotNET()
	{
		return PlatformEdge.isDotNET();
	}

	/**
	 * Returns the OS Name. Example: Windows 2000, Redhat Linux 6.1 etc.
	 */
	public static String getOSName()
	{
		return System.getProperty("os.name");
	}


	/**
	 * Returns the WorkStationOptions implementation for this platform
	 */
	public static WorkStationOptions getWSOptions()
	{
		return m_options;
	}

	/**
	 * Return the name of the machine on which the SDK is running.
	 * If it cannot be determined, the name "unknownhost" will be used instead. 
	 */
	public static final String getMachineName()
	{
		String name = null;
		try
		{
			// Any failure to resolve the local host yields "unknownhost" rather than an exception.
			name = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException uhe)
		{
			name = "unknownhost";
		}
		return name;
	}

	/**
	 * Returns the End of Line character or string for this platform.
	 * Example: "\r\n" is typical for Windows and "\n" on Unix systems.
	 */
	public static final String getEOL()
	{
		return System.getProperty("line.separator");
	}

	/**
	 * Returns the file path delimiter or separator
	 * used by the current platform. i.e. "/" for Unix and "\" for Windows
	 */
	public static final String getFilePathDelim()
	{
		return System.getProperty("file.separator");
	}

	/**
	 * Returns true if the file names are case sensitive in this platform
	 */
	public static boolean caseSensitiveFileNames()
	{
		String strValue = getWSOptions().getOption("casesensitive");
		// Any value other than "true", in any letter case, means file names are treated as
		// case-insensitive.
		return strValue.equalsIgnoreCase("true");

	}
	/**
	* Returns the shell command to alter the timestamp of a file. On a Unix system
	* this could be just "touch", on a Win32 platform it could be "cmd /c copy /b \myfile +,,". 
	*/
	public static String getTouchCmd()
	{
		return getWSOptions().getOption("touch");
	}
	/**
	* Returns the shell command to set the file attributes of an initially Writable file 
	* on the workstation to Read Only. On Win32 systems this would be "cmd /c attrib +R \myfile" whereas on
	* a Unix system this could be "chmod ugo-w". 
	*/
	public static String getSetReadOnlyCmd()
	{
		return getWSOptions().getOption("readonly");
	}
	/**
	* Returns the shell command to set the file attributes of an initially Read Only file 
	* on the workstation to Writable. On Win32 systems this would be "cmd /c attrib -R \myfile" whereas on 
	* a Unix system this could be "chmod ugo+w". 
	*/
	public static String getSetWritableCmd()
	{
		return getWSOptions().getOption("writable");
	}

	/* 
	* Returns a GUID that uniquely identifies this workstation.
	*/
	public static GUID getWorkStationID()
	{
		// The lock keeps two threads from each generating and storing a different ID on first use.
		synchronized (sync)
		{
			WorkStationOptions ops = getWSOptions();
			if (ops == null)
			{
				throw new RuntimeException(m_optionsErrorMsg);
			}
			String idstr = getWSOptions().getOption("workstationid");
			if (idstr != null)
			{
				// A stored ID is parsed and returned. Otherwise a new one is generated and saved
				// in byteString form, so later calls return the same ID.
				return new GUID(idstr);
			} else
			{
				GUID newID = new GUID();
				newID.create();
				ops.setOption("workstationid", newID.byteString());
				return newID;
			}
		}
	}

	/**
	 * Gets the time the file was last modified, as an OLE date value
	 *
	 * @param f The file whose last modified dated is to be obtained.
	 * @return The last modified time of the file.
	 */
	public static double getFileLastModified(File f) throws IOException
	{
		// m_FileAccess is chosen when the class loads. The long it returns is converted to an OLE
		// date double.
		return OLEDate.doubleFromLong(m_FileAccess.getLastModified(f.getAbsolutePath()));
	}

	/**
	 * Sets the time the file was last modified, from an OLE date value
	 *
	 * @param f The file whose last modified dated is to be set.
	 * @param t The last modified time of the file.
	 */
	public static void setFileLastModified(File f, double t) throws IOException
	{
		// Converts the OLE date back to a long before handing it to the platform file access.
		long l = OLEDate.longFromDouble(t);
		m_FileAccess.setLastModified(f.getAbsolutePath(), l);
	}

	/**
	 * Determines if the current process can write to this file/dir
	 *
	 * @param f the file/directory to check
	 */
	public static final boolean getFileWritable(File f)
	{

		// Reads writability through java.io.File, while setFileWritable goes through m_FileAccess.
		return f.canWrite();
	}

	/**
	 * Sets the file attribute of a file on this workstation between Writable and Read Only. 
	 */
	public static void setFileWritable(File f, boolean writable) throws IOException
	{
		m_FileAccess.setCanWrite(f.getAbsolutePath(), writable);
	}

	/**
	* Determine if a local file is executable
	* @param f The file on which to look. Its absolute path is used
	* @exception IOException
	* @return true if executable else false
	*/
	public static boolean getFileExecutable(File f) throws IOException
	{
		return m_FileAccess.getIsExecutable(f.getAbsolutePath());
	}


	/**
	* Set a local file as executable/non-executable.
	* @param f The local file
	* @param executable true to set the file executable, false to set it non-executable
	* @exception IOException
	*/
	public static void setFileExecutable(File f, boolean executable) throws IOException
	{
		m_FileAccess.setIsExecutable(f.getAbsolutePath(), executable);
	}

	/**
	 * This method prints out all properties on the standard output. It is
	 * used mainly for debugging purposes.
	 */
	public static void printProps()
	{
		System.out.println("----------StarTeamProps----------");
		String eol = getEOL();
		System.out.print("EOL: ");
		// Each line-separator character is printed by name. For example, "\r\n" prints as "CR LF
		// ".
		for (int i = 0; i < eol.length(); i++)
		{
			char c = eol.charAt(i);
			String s;
			switch (c)
			{
				case '\n':
					s = "LF ";
					break;
				case '\r':
					s = "CR ";
					break;
				default:
					s = "0x" + Integer.toHexString(eol.charAt(i)) + " ";
					break;
			}
			System.out.print(s);
		}
		System.out.println("");
		System.out.println("File path delim: " + getFilePathDelim());
		System.out.println("Case sensitive file names: " + caseSensitiveFileNames());

		System.out.println("----------JavaProps----------");
		System.out.println("java.version: " + System.getProperty("java.version"));
		System.out.println("java.vendor: " + System.getProperty("java.vendor"));
		System.out.println("java.vendor.url: " + System.getProperty("java.vendor.url"));
		System.out.println("java.home: " + System.getProperty("java.home"));
		System.out.println("java.class.path: " + System.getProperty("java.class.path"));

		System.out.println("----------OSProps----------");
		System.out.println("os.name: " + System.getProperty("os.name"));
		System.out.println("os.version: " + System.getProperty("os.version"));
		System.out.println("os.arch: " + System.getProperty("os.arch"));

		System.out.println("----------UserProps----------");
		System.out.println("user.name: " + System.getProperty("user.name"));
		System.out.println("user.home: " + System.getProperty("user.home"));
		System.out.println("user.dir: " + System.getProperty("user.dir"));

		System.out.println("SYSTEM PROPS:");
		System.getProperties().list(System.out);
		System.out.println("DONE SYSTEM PROPS.");

	} //printProps()


	private static boolean m_bIsWin32 = false;
	private static WorkStationOptions m_options = null;
	private static FileAccess m_FileAccess = null;
	private static String m_optionsErrorMsg = null;
	private static boolean m_init = false;
	private static Object sync = new Object();

	static
	{
		// The m_init guard and the lock ensure the platform setup below runs only once.
		synchronized (sync)
		{
			if (!m_init)
			{
				// all the platform specific stuff
				if (System.getProperty(ONWINDOWSPROP) == null)
				{
					// Lower-casing lets a name such as "Windows 2000" match "windows".
					String os = getOSName().toLowerCase();

					String[] checks = new String[] {
							"windows",
							"win32"
					};

					m_bIsWin32 = false;

					for (int i = 0; i < checks.length; i++)
					{
						if (os.indexOf(checks[i]) >= 0)
						{
							m_bIsWin32 = true;
							break;
						}
					}
				} else
				{
					m_bIsWin32 = true;
				}

				if (m_bIsWin32)
				{
					// On Win32, NativeFileAccess is created with no fallback.
					m_options = new WintelOptions();
					m_FileAccess = new NativeFileAccess();
				} else
				{
					m_options = new FileBasedOptions();
					m_FileAccess = null;
					// Off Win32, native access is tried first. Any LinkageError or exception falls
					// back to UnixFileAccess, so m_FileAccess is never left null.
					try {
					// try to load Kernel
					try
					{
						m_FileAccess = new NativeFileAccess();
					} catch (LinkageError err)
					{
						m_FileAccess = null;
					} catch (RuntimeException rex)
					{
						m_FileAccess = null;
					}
					} catch (Exception ex) {
						m_FileAccess = null;
					}
					// KERNEL NATIVE NOT AVAILABLE
					if (m_FileAccess == null)
					{
						// create Unix Native Implementation
						m_FileAccess = new UnixFileAccess();
					}
				}

				m_init = true;
			}
		}
	}
} //class Platform
