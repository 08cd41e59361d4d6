package com.caltalix.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Workstation options for Windows platforms.
 */
public class WintelOptions implements WorkStationOptions
{
	/**
	 * The workstation ID property for the configuration file.
	 */
	final static public String WORKSTATIONIDPROP = "wsidfile";

	/**
	 * Cached once per class. A non-null m_location marks initialization as done, whichever
	 * instance ran it.
	 */
	private static String m_location = null;
	private static String m_wsid = null;

	/**
	 * Implement per interface
	 */
	public String locationMsg()
	{
		init();
		return Res.formatKey(ResIDs.USING_INI_FILE_FMT, new Object[]
		{ m_location });
	}

	private synchronized void init()
	{
		if (m_location == null) // one-time initialization
		{
			File f = com.caltalix.starteam.ConfigFiles.getConnectionManagerINI();
			// The path is stored even when the file is absent, so a missing file still counts as
			// initialized.
			m_location = f.getPath();

			if (f.exists())
			{
				m_wsid = readWSID(f);
			}

			// A missing or unreadable file, or one with no valid id, gets a fresh GUID held only
			// in memory.
			if (m_wsid == null)
			// no stored id - generate a new workstation id
			{
				GUID g = new GUID();
				g.create();
				m_wsid = g.toString();
			}
		}
	}

	private String readWSID(File f)
	{
		BufferedReader inR = null;

		try
		{
			inR = new BufferedReader(new InputStreamReader(new FileInputStream(f),
					"8859_1"));
			String line = inR.readLine();

			String wsid = null;
			while (line != null)
			{
				// The key is matched case-insensitively and the value is parsed from the
				// lowercased line. The first entry that parses as a GUID wins, and malformed ones
				// are skipped.
				String lcLine = line.toLowerCase();
				if (lcLine.startsWith("workstationid"))
				{
					int idx = lcLine.indexOf("=");
					if (idx != -1 && idx != lcLine.length())
					{
						String guid = lcLine.substring(idx + 1).trim();

						try
						{
							GUID g = new GUID(guid);
							// found the ID, so we are complete
							wsid = g.toString();
							break;
						}
						catch (RuntimeException e) // invalid GUID
						{
						}
						catch (Exception e)
						{
						}// invalid GUID
					}
				}
				line = inR.readLine();
			}
			return wsid;
		}
		catch (IOException e)
		{
			// alas - an error, sigh
			return null;
		}
		finally
		{
			try
			{
				if (inR != null)
					inR.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	/**
	 * Implement per interface
	 */
	public String getOption(String sOption) throws WorkStationException
	{
		String sRet = null;

		init(); // make sure the options are read

		// Only these two keys are known. Any other key yields null.
		if (sOption.equals("casesensitive"))
		{
			sRet = "false";
		}
		else if (sOption.equals("workstationid"))
		{
			sRet = m_wsid;
		}
		return sRet;
	}

	/**
	 * Implement per interface - this is a failure in windows
	 */
	public void setOption(String sName, String sValue) throws WorkStationException
	{
		throw new WorkStationException(Res.formatKey(
				ResIDs.OPTION_NOT_SETTABLE_FMT, new Object[]
				{ sName }));
	}
}
