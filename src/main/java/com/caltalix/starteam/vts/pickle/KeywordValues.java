/*
 * Carries the values substituted for keywords (author, header, locker, workfile, project, folder,
 * revision number, date, and log and reason text) and reads them from a Command. read consumes six
 * strings, an int and a time, then two counted string lists. dump prints every field and shows the
 * date both raw and through OLEDate.
 */
package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.OLEDate;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Defines parameters for Keyword Values
 **/

public class KeywordValues
{
	////////////////////////////////////////////////////////////////////////
	//
	//	Static member variables

	private static final String EMPTY = "";

	////////////////////////////////////////////////////////////////////////
	//
	//	Member variables
	
	public String			m_author = EMPTY;
	public String			m_header = EMPTY;
	public String			m_locker = EMPTY;
	public String			m_workfile = EMPTY;
	public String			m_project = EMPTY;
	public String			m_folder = EMPTY;
	public int				m_revision = -1;
	public double			m_date = 0.0;
	/**
	 * Empty arrays rather than null let dump loop over the lists of an instance that was never
	 * read.
	 */
	public String[]			m_log = new String[0];
	public String[]			m_reason = new String[0];

	////////////////////////////////////////////////////////////////////////
	//
	//	Command methods

	public static KeywordValues read(Command c) throws IOException 
	{ 
		KeywordValues values = new KeywordValues();

		values.m_author = c.readString();
		values.m_header = c.readString();
		values.m_locker = c.readString();
		values.m_workfile = c.readString();
		values.m_project = c.readString();
		values.m_folder = c.readString();
		values.m_revision = c.readInt();
		values.m_date = c.readTime();
		// Each list is a count followed by that many strings. A count of 0 yields an empty array
		// and reads nothing more for that list.
		int n = c.readInt();
		values.m_log = new String[n];
		for (int i=0; i<n; i++)
			values.m_log[i] = c.readString();
		// The reason list starts right after the last log string, so the log loop must consume
		// exactly n strings.
		n = c.readInt();
		values.m_reason = new String[n];
		for (int i=0; i<n; i++)
			values.m_reason[i] = c.readString();
		return values;
	}

	public void dump(PrintStream o)
	{
		o.println("===== Keyword Values =====");
		o.println(new StringBuffer().append("Author: ").append(m_author).toString());
		o.println(new StringBuffer().append("Header: ").append(m_header).toString());
		o.println(new StringBuffer().append("Locker: ").append(m_locker).toString());
		o.println(new StringBuffer().append("WorkFile: ").append(m_workfile).toString());
		o.println(new StringBuffer().append("Project: ").append(m_project).toString());
		o.println(new StringBuffer().append("Folder: ").append(m_folder).toString());
		o.println(new StringBuffer().append("Revision: ").append(m_revision).toString());
		// The raw double is printed next to its OLEDate rendering, so the two can be compared.
		o.println(new StringBuffer().append("Date: ").append(m_date).append(" ").append(new OLEDate(m_date)).toString());
		for (int i=0; i<m_log.length; i++)
			o.println(new StringBuffer().append("Log [").append(i).append("]: ").append(m_log[i]).toString());
		for (int i=0; i<m_reason.length; i++)
			o.println(new StringBuffer().append("Reason [").append(i).append("]: ").append(m_reason[i]).toString());

		o.println("===== End Keyword Values =====");
	}

}
