package com.caltalix.util;

import com.caltalix.starteam.ServerException;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

public class Diagnostics
{

	/**
		Create a large string which desribes a variety of information about this system.
		Include:
		<UL>
		<LI> Memory data
		<LI> Basic system info (Java version e.g.)
		<LI> System properties.
		<LI> The exception passed in.
		<LI> Thread information.
		</UL>

		@stereotype build
	*/
	public static String createBugReport(Throwable ex)
	{
		// ex must not be null: the non-ServerException branch calls ex.getClass(), and every path
		// prints its stack trace.
		StringWriter stringWriter = new StringWriter();
		PrintWriter pw = new PrintWriter(stringWriter);

		if (ex instanceof ServerException)
		{
			ServerException se = (ServerException)ex;
			pw.println("Server Exception Message:");
			pw.println("=========================");
			pw.println("ClassName: " + se.getClassName());
			pw.println("ErrorSource: " + se.getErrorSource());
			pw.println("Code: " + se.getErrorCode());
			pw.println("Logged: " + se.isLogged());
			// Log entry and log time are printed only for exceptions that report being logged.
			if (se.isLogged())
			{
				pw.println("Log Entry: " + se.getLogEntry());
				pw.println("Log time: " + se.getTimeLogged().toString());
			}
			String[] auxKeys = se.getAuxKeys();
			if (auxKeys.length != 0)
			{
				pw.println("Auxliary Data: ");
				for (int i=0; i<auxKeys.length; i++)
				{
					String key = auxKeys[i];
					pw.println(key + ": ");
					pw.println(se.getAuxData(key).toString());
					pw.println("");
				}
			}
					
			pw.println("Message: " + se.getErrorMessage());
		}
		else
		{
			pw.println("Exception Class: " + ex.getClass().getName());
			pw.println("================");
			pw.println("");
			pw.println("Exception Message:");
			pw.println("==================");
			pw.println(ex.getMessage());
		}
		pw.println("");
		pw.println("Stack Trace:");
		pw.println("============");
		// The stack trace follows in both branches, then the full report from getSystemInfo.
		ex.printStackTrace(pw);
		pw.println("");
		pw.print(getSystemInfo());
		return stringWriter.toString();
	}

	/**
		Create a large string which desribes a variety of system information.
		Include:
		<UL>
		<LI> Memory data
		<LI> Basic system info (Java version e.g.)
		<LI> System properties.
		<LI> Thread information.
		</UL>

		@stereotype build
	*/
	public static String getSystemInfo()
	{
		StringWriter stringWriter = new StringWriter();
		PrintWriter pw = new PrintWriter(stringWriter);

		pw.println("Memory:");
		pw.println("======");
		pw.println("Free memory : " + Runtime.getRuntime().freeMemory());
		pw.println("Total memory: " + Runtime.getRuntime().totalMemory());
		pw.println("");
		pw.println("Threads:");
		pw.println("=======");
		printThreads(pw);
		pw.println("");
		pw.println("System Properties:");
		pw.println("==================");
		Properties props = System.getProperties();
		for (Enumeration sysprops = props.propertyNames() ; sysprops.hasMoreElements() ;)
		{
			String key = (String)sysprops.nextElement();
			String value = props.getProperty(key);
			pw.print(key);
			pw.print(": ");
			// The line separator is printed as character codes, since its raw CR/LF would be
			// invisible and split the line; "\r\n" becomes "[0xd,0xa]".
			if (key.equals("line.separator"))
				pw.println(asHex(value));
			else
				pw.println(value);
		}

		/*
			Now process the class path, if there is one.
		*/
		String
			cp = props.getProperty("java.class.path");
		// The CLASSPATH section appears only when both the class path and path separator
		// properties exist.
		if(cp != null)
		{
			String
				psep = props.getProperty("path.separator");

			if(psep != null)
			{
				pw.println("");
				pw.println("CLASSPATH details:");
				pw.println("==================");
				printClassPath(cp, psep, pw);
			}
		}

		pw.close();
		return stringWriter.toString();
	}

	/**
		Express string as a hex value.
		Put commas between.
		Put brackets around the whole.
		@stereotype convert
	*/
	private static String asHex(String csv)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		// Codes are unpadded hex: a tab becomes "0x9"; an empty string gives "[]".
		for (int i=0;i<csv.length();i++)
		{
			if (i != 0)
				sb.append(",");
			sb.append("0x");
			sb.append(Integer.toHexString(csv.charAt(i)));
		}
		sb.append("]");
		return sb.toString();
	}

	private static void printClassPath(String cp, String psep, PrintWriter pw)
	{
		// StringTokenizer skips empty entries, so doubled or trailing separators print nothing.
		StringTokenizer
			st = new StringTokenizer(cp, psep);
		while(st.hasMoreTokens())
			printClassPathEntry(st.nextToken(), pw);
	}

	private static void printClassPathEntry(String filename, PrintWriter pw)
	{
		File
			f = new File(filename);
		if(f.exists())
		{
			if(f.isDirectory())
				pw.println(filename + " : directory");
			else
			{
				String
					md5 = "unknown";

				// A failed checksum read leaves md5 as "unknown"; size and time are still printed.
				try
				{
					// Do MD5 checksum.
					MD5
						m = new MD5();
					m.computeFileMD5(f);
					md5 = m.toString();
				}
				catch(IOException ex){}

				pw.println(filename + " : size=" + f.length() + 
					", time=[" + new Date(f.lastModified()) + "]" +
					", md5=" + md5);
			}
		}
		else pw.println(filename + " : does not exist");
	}

	private static void printThreads(PrintWriter pw)
	{
		/*
			Walk from this thread group to its highest level ancestor.
			Print the threads in each thread group.
		*/
		ThreadGroup
			tg = Thread.currentThread().getThreadGroup();
		// Climbs to the group with no parent, so threads are listed for the whole tree under it,
		// not only this thread's group.
		while(tg != null)
		{
			if(tg.getParent() != null)
				tg = tg.getParent();
			else break;
		}

		printGroup(tg, pw, 0);
	}

	private static void printGroup(ThreadGroup group, PrintWriter pw, int indent)
	{
		ThreadGroup[]
			groups;

		synchronized(group)
		{
			for (int i=0;i<indent;i++)
				pw.print(" ");
			pw.println(group);

			// Each level adds four spaces: the root group at column 0, its threads and subgroups
			// at 4, theirs at 8.
			indent += 4;

			/*
				Get the current number of threads, make array.
			*/
			int
				len = group.activeCount();
			// activeCount is an estimate; enumerate may fill fewer slots, leaving nulls that the
			// print loop skips, and threads beyond len are dropped.
			Thread[]
				threads = new Thread[len];

			/*
				Enumerate starting from the thread group passed in, do not recurse.
				This may not enumerate threads started/stopped since calling activeCount().
			*/
			group.enumerate(threads, false);

			/*
				Print the threads out.
			*/
			for (int i=0;i<len;i++)
			{
				if (threads[i] != null)
				{
					for (int ii=0;ii<indent;ii++)
						pw.print(" ");
					pw.println(threads[i]);
				}
			}

			/*
				Get the current number of groups, make array.
			*/
			len = group.activeGroupCount();
			groups = new ThreadGroup[len];

			/*
				Enumerate starting from the thread group passed in, do not recurse.
				This may not enumerate groups created/destroyed since calling activeGroupCount().
			*/
			group.enumerate(groups, false);
		}

		/*
			Recurse into the subgroups outside the lock on this group.
		*/
		for (int i=0;i<groups.length;i++)
		{
			if (groups[i] != null)
				printGroup(groups[i], pw, indent);
		}
	}

	/*
		All methods are static, therefore disallow construction.
	*/
	private Diagnostics(){}
}
