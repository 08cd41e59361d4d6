package com.caltalix.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * File access for Unix platforms, carried out through external commands.
 */
public class UnixFileAccess extends FileAccess
{
	/**
	 * Expand a command array
	 */
	private String[] expandCmdArray(String cmd, String name, String time)
	{
		// Splits on spaces and tabs before substituting, so a file name containing spaces stays a
		// single argument. A blank command gives an empty array, which runCommand treats as
		// nothing to do.
		Vector v = new Vector(); // array is all data that has been expanded
		StringTokenizer st = new StringTokenizer(cmd, " \t");

		while (st.hasMoreTokens())
			v.addElement(replaceFileTime(st.nextToken(), name, time));

		String[] result = new String[v.size()];
		v.copyInto(result);
		return result;
	}

	private String[] expandCmdArray(String cmd, String name)
	{
		Vector v = new Vector(); // array is all data that has been expanded
		StringTokenizer st = new StringTokenizer(cmd, " \t");

		while (st.hasMoreTokens())
			v.addElement(replaceFile(st.nextToken(), name));

		String[] result = new String[v.size()];
		v.copyInto(result);
		return result;
	}

	/**
	 * Replace $file and $time substitution parameters in specified
	 * command line token.
	 * @param sTemp Command-line token
	 * @param sName File name
	 * @param sTime Time
	 * @return Token with all substitutions performed
	 */
	private String replaceFileTime(String sTemp, String sName, String sTime)
	{
		// $time is substituted first, so the inserted file name is never rescanned for $time.
		return replaceAll(replaceAll(sTemp, "time", sTime), "file", sName);
	}

	/**
	 * Replace $file substitution parameters in specified
	 * command line token.
	 * @param sTemp Command-line token
	 * @param sName File name
	 * @return Token with substitution performed
	 */
	private String replaceFile(String sTemp, String sName)
	{
		return replaceAll(sTemp, "file", sName);
	}

	/**
	 * Replaces every '$' directly followed by the pattern (compared
	 * case-insensitively) with the replacement. Any other '$' is kept.
	 * <P>
	 * Examples:
	 * <OL>
	 * <LI> replaceAll ( "abc", "file", "x" )  ---> "abc"
	 * <LI> replaceAll ( "test$file.dat", "file", "x" ) ---> "testx.dat"
	 * </OL>
	 *
	 * @param sTemp Input string
	 * @param sPattern Pattern to replace
	 * @param sReplacement Substitution
	 * @return String processed with substitutions
	 */
	private String replaceAll(String sTemp, String sPattern, String sReplacement)
	{
		// The match is case-insensitive, replacement text is never rescanned, and a '$' not
		// followed by the pattern is copied. With pattern "file" and replacement "x", "a$$file"
		// gives "a$x".
		StringBuffer sb = new StringBuffer(sTemp.length());
		int nFirst = 0;
		// cache these for speed
		int nLen = sTemp.length();
		int nPatLen = sPattern.length();
		int nIdx = 0;

		do
		{
			// find the next '$'
			nIdx = sTemp.indexOf('$', nFirst);

			if (nIdx != -1)
			{ // append the characters before the '$'
				sb.append(sTemp.substring(nFirst, nIdx));

				// regionMatches returns false instead of throwing when the region would run past
				// the end, so a trailing "$fil" is kept as is.
				if (nLen - nFirst > nPatLen)
					if (sTemp.regionMatches(true, nIdx + 1, sPattern, 0, nPatLen))
					{ // append the replacement
						sb.append(sReplacement);
						// now advance first for next look
						nFirst = nIdx + nPatLen + 1;
					}
						// No match: add the '$' and advance by one
					else
					{
						sb.append('$');
						nFirst = nIdx + 1;
					}
						// No match: add the '$' and advance by one
				else
				{
					sb.append('$');
					nFirst = nIdx + 1;
				}
			}

		} // exit criteria - there are no more tokens OR we're past the end of the string
		while (nIdx != -1 && nFirst < nLen);

		// append the end of the string
		if (nFirst < nLen)
			sb.append(sTemp.substring(nFirst));

		return sb.toString();
	}

	/**
	 * Implement per interface
	 */
	public long getLastModified(String sFilePath) throws java.io.IOException
	{
		return new File(sFilePath).lastModified();
	}

	/**
	 * Implement per interface
	 */
	public void setLastModified(String sFilePath, long nMillis)
			throws java.io.IOException
	{
		// Check for illegal input
		if (nMillis <= -2145755648000L || nMillis >= 2145772799000L)
			return;

		// The calendar uses the default time zone, so the stamp is local wall-clock time. Times
		// outside the bounds checked above were dropped without error.
		Date date = new Date(nMillis);
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR);

		// month[0..11] + 1 = real month number [1..12]
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);

		StringBuffer stamp = new StringBuffer("");

		// Builds the stamp as YYYYMMDDhhmm.ss with each field zero-padded, e.g. month 3 becomes
		// "03" and second 7 becomes "07".
		stamp.append(padLeft(year, 4)).append(padLeft(month, 2))
				.append(padLeft(day, 2)).append(padLeft(hour, 2))
				.append(padLeft(minute, 2)).append(".").append(padLeft(second, 2))
				.append("");

		// Create posix touch [flags] stamp file arguments
		String[] args = expandCmdArray(Platform.getTouchCmd(), sFilePath, stamp
				.toString());

		// A failed launch or a nonzero exit from the touch command surfaces as IOException.
		runCommand(args, "touch");
	}

	/**
	 * Implement per interface
	 */
	public boolean getIsExecutable(String sFilePath) throws java.io.IOException
	{
		return false;
	}

	/**
	 * Implement per interface
	 */
	public void setIsExecutable(String sFilePath, boolean bExecutable)
			throws java.io.IOException
	{
		String sExecutable = null;
		try
		{
			// WorkStationException is unchecked, so a failure here is treated like an unset
			// option. An unset option makes this method a no-op.
			sExecutable = Platform.getWSOptions().getOption("executable");
		}
		catch (com.caltalix.util.WorkStationException e)
		{
			sExecutable = null;
		}

		if (sExecutable != null)
		{
			// Create chmod filename
			String[] args = expandCmdArray(sExecutable, sFilePath);

			runCommand(args, "executable");
		}
	}

	/**
	 * Implement per interface
	 */
	public void setCanWrite(String sFilePath, boolean bWriteable)
			throws java.io.IOException
	{
		String sOpKey = "";
		String[] args = null;
		if (bWriteable)
		{
			args = expandCmdArray(Platform.getSetWritableCmd(), sFilePath);
			sOpKey = "writable";
		}
		else
		{
			args = expandCmdArray(Platform.getSetReadOnlyCmd(), sFilePath);
			sOpKey = "readonly";
		}
		// The op key only labels the error messages built by opString.
		runCommand(args, sOpKey);
	}

	/**
	 * Returns a resourced composite operation if set (touch, chmod, etc).
	 */
	private String opString(String[] args, String sOpKey)
	{
		// accumulate the args to display
		StringBuffer cmd = new StringBuffer(256);

		for (int i = 0; i < args.length; i++)
		{
			// Every argument is followed by a space, including the last.
			cmd.append(args[i]);
			cmd.append(" ");
		}

		return Res.formatKey(ResIDs.COMMAND_DESCRIPTION_FMT, new Object[]
		{ sOpKey, cmd.toString() });
	}

	/**
	 * Run the specified command.
	 */
	private void runCommand(String[] args, String sOpKey) throws java.io.IOException
	{
		// An empty or all-blank command template gives no arguments, so nothing runs and no error
		// is raised.
		if (args.length == 0)
			return;

		try
		{ // launch the process
			Process process = null;
			String sMsg = null;
			try
			{
				// The array form starts the program directly, without a shell, so substituted
				// names are passed literally with no quoting, globbing or further splitting.
				process = Runtime.getRuntime().exec(args);
			}
			catch (SecurityException e)
			{
				sMsg = e.getMessage();
			}
			catch (IOException e1)
			{
				sMsg = e1.getMessage();
			}
			catch (RuntimeException e2)
			{
				sMsg = e2.getMessage();
			}
			catch (Exception e)
			{
				sMsg = e.getMessage();
			}

			// verify that a process was returned
			if (process == null)
			{
				// An exception without a message still produces readable text.
				if (null == sMsg)
					sMsg = Res.getString(ResIDs.UNKNOWN);
				throw new java.io.IOException(Res.formatKey(ResIDs.ERROR_LITERAL_FMT,
						new Object[]
						{ sMsg, opString(args, sOpKey) }));
			}

			process.getOutputStream().close();
			drain(process.getInputStream());
			drain(process.getErrorStream());

			// return code 0 is ok, anything else means we're in trouble
			int rc = process.waitFor();
			// waitFor blocks until the command exits, and any nonzero exit code is an error.
			if (rc != 0)
			{
				throw new java.io.IOException(Res.formatKey(
						ResIDs.ERROR_RETURN_CODE_FMT, new Object[]
						{ new Integer(rc), opString(args, sOpKey) }));
			}
		}
		catch (InterruptedException ie)
		{
			// An interrupted wait is reported to callers as IOException.
			throw new java.io.IOException(Res.formatKey(
					ResIDs.COMMAND_INTERRUPTED_FMT, new Object[]
					{ opString(args, sOpKey) }));
		}
	}

	/*
	 * Reads and discards a process stream in the background, closing it at end of stream.
	 */
	private static void drain(final InputStream in)
	{
		new Thread()
		{
			public void run()
			{
				byte[] buf = new byte[1024];
				try
				{
					while (in.read(buf) != -1)
						;
				}
				catch (IOException e)
				{
				}
				finally
				{
					try
					{
						in.close();
					}
					catch (IOException e)
					{
					}
				}
			}
		}.start();
	}

	/*
	 * Left pads a number with zeros so the number is right-justified.
	 * Returns "123" if left pad is to width==2.
	 */
	private static String padLeft(int number, int width)
	{
		// Pads but never truncates: padLeft(7, 2) gives "07" and padLeft(123, 2) gives "123".
		StringBuffer result = new StringBuffer("" + number); // for getLength
		int numLength = ("" + number).length();

		for (int k = 0; k < width - numLength; k++)
			result.insert(0, "0");

		return result.toString();
	}
}
