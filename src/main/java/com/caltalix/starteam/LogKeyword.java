package com.caltalix.starteam;

/**
 * A StarTeam keyword that expands to the log of an item.
 * <p>
 * Overrides the SimpleKeyword.expand method to expand the keyword
 * in a custom format particular to the keyword.  The methods related to
 * "matching" keywords in a string are used as helper methods
 * for the Keyword base class.
 */
public class LogKeyword extends SimpleKeyword
{
	/** The log lines in this keyword */
	private LogLine[] m_loglines = null;

	/** The maximum length of a line */
	private int m_MaxColumnWidth = 80;

	/** True if the keyword has a max size */
	private boolean m_hasMax = false;

	/** The maximum size of the keyword: in "number of lines" */
	private int m_max = -1;

	/** If true, show dates in the log in UTC time */
	private boolean m_utcDates = false;

	/**
	 * True because this keyword is always multi-line.
	 */
	public boolean multiLine()
	{
		return true;
	}

	/**
	 * LogKeyword expander.  This formats the keyword to appear
	 * on multiple lines.
	 *
	 * @param linePrefix The string to prefix each line with e.g: " * "
	 * @param lineBreak The string to use as a line break e.g: "\n"
	 * @param isPrefix true to append the log lines after the keyword name
	 * @return the expanded keyword string
	 */
	public String expand(String linePrefix, String lineBreak,
		boolean isPrefix)
	{
		StringBuffer sb = new StringBuffer(100);

		sb.append(getName());
		if (m_hasMax)
		{
			// With m_max 5 the header reads "Log[5]".
			sb.append("["+m_max+"]");
		}
		if (isPrefix)
		{
			sb.append(":"+lineBreak);
			// When isPrefix is true, m_loglines must not be null here; toXMLString, by contrast,
			// accepts null.
			int max = m_loglines.length;
			for (int i=0; i<max; i++)
			{
				// Only the first m_max lines are written; a max of 0 or below writes none.
				if (m_hasMax && i >= m_max)
				{
					break;
				}
				sb.append(m_loglines[i].format(
					linePrefix, lineBreak, m_utcDates));
			}
			// The closing line holds only the prefix, followed by the '$'.
			sb.append(linePrefix);
		}
		sb.append('$');
		return sb.toString();
	}

	/**
	 * LogKeyword matcher.   Finds a LogKeyword in a String
	 * starting at some position in the string.
	 * <p>
	 * This is a helper method for the Keyword base class
	 * that implements the finding of keywords in a String.
	 *
	 * @param text String that may or may not contain a matching Log Keyword.
	 * @param start index in the text where the matching is to begin
	 * @param matchEnd returned end of the match (index in the text)
	 * @return true if the string matches this type of keyword
	 */
	public boolean matches(String text, int start, int[] matchEnd)
	{
		// Reset first so a failed match keeps no max from an earlier call; isValidLength sets both
		// again when it accepts a size.
		m_hasMax = false;
		m_max = -1;
		final String name = getName();
		int availLength = text.length() - start;
		// The shortest form is '$' + name + '$', for example 5 characters for "Log".
		int keywordLength =  name.length() + 2;		// $Log$
		// Test for string of validly matching size
		if (keywordLength > availLength)
			return false;

		// Test for Name prefix
		if (!text.regionMatches(start + 1, name, 0, name.length()))
			return false;

		// keyword can have max size of form:  $Log[<maxsize>]$
		int maxPos1 = text.indexOf(':', start + 1 + name.length());
		// Expanded form: the text between the name and the ':' must be empty or a size in
		// brackets, and the match ends at the first '$' after the ':'.
		if (maxPos1 != -1)
		{
			if (isValidLength(text.substring(start + name.length() + 1, maxPos1)))
			{
				int maxPos2 = text.indexOf('$', maxPos1);
				matchEnd[0] = maxPos2;
				return true;
			}
		}

		// Unexpanded form: the text between the name and the next '$' must be empty or a size in
		// brackets, so "$Log[10]$" matches with m_max 10.
		int maxPos2 = text.indexOf('$', start + name.length() + 1);
		if (maxPos2!= -1)
		{
			if (isValidLength(text.substring(start + name.length() + 1, maxPos2)))
			{
				matchEnd[0] = maxPos2;
				return true;
			}
			else
				return false;
		}
		return false;
	}

	/**
	 * Parses the string argument for a maxsize in the form:  [<number>]
	 * looking for a sequence of digits enclosed in square brackets.
	 * <p>
	 * If one is found, the member variables of this class keeping track
	 * of the max lines printable for the log keyword are set.
	 *
	 * @param text String that might contain the maxsize information (nothing more)
	 * @return true if the string matched the syntax
	 */
	private boolean isValidLength(String text)
	{
		// Empty or all-whitespace text is valid and means no max.
		m_hasMax = false;
		m_max = -1;
		String s = text.trim();
		if (s.length() == 0)
			return true;
		// A length of 2 or less rejects "[]"; Integer.parseInt accepts a sign, so "[-3]" gives
		// m_max -3, while "[ 5 ]" fails.
		if (!s.startsWith("[") || !s.endsWith("]") || s.length() <= 2)
			return false;
		s = s.substring(1, s.length() - 1);
		try
		{
			int val = Integer.parseInt(s);
			m_hasMax = true;
			m_max = val;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
		return true;
	}

	/**
	 * Produces an XML representation of this class.
	 *
	 * @return a String containing an XML representation of this
	 * object suitable for serialization.
	 */
	public String toXMLString()
	{
		StringBuffer sb = new StringBuffer();
		String lineBreak = "\n";
		String prefix = "    ";
		sb.append(new StringBuffer("<logkeyword>").append(lineBreak).toString());

		if (m_loglines != null)
		{
			for (int i=0; i < m_loglines.length;i++)
			{
				sb.append(prefix);
				sb.append(m_loglines[i].toXMLString());
				sb.append(lineBreak);
			}
		}
		sb.append("</logkeyword>");
		return sb.toString();
	}

	/**
	 * Creates a new log keyword object in non-utc time mode.
	 */
	public LogKeyword ( LogLine[] loglines)
	{
		this(loglines, false);
	}

	/**
	 * Creates a new log keyword object.
	 *
	 * @param useUTCTime pass true to format dates in the log using UTC time
	 */
	public LogKeyword(LogLine[] loglines, boolean useUTCTime)
	{
		// The keyword name is "LogUTC" for UTC dates, so matching looks for that name rather than
		// "Log".
		super(useUTCTime ? "LogUTC" : "Log", null);
		m_loglines = loglines;
		m_utcDates = useUTCTime;
	}
}
