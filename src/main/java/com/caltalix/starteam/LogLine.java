package com.caltalix.starteam;

import com.caltalix.util.OLEDate;
import com.caltalix.util.XMLUtils;

import java.util.StringTokenizer;

/**
 * Line item of a StarTeam log.
 */
public class LogLine
{
	// ------- ---------
	// PRIVATES
	// ------- ---------

	//
	// Simple Constants
	//
	private static final String EMPTY_STRING = "";
	private static final String TAB = "\t";
	private static final String SPACE = " ";
	private static final String CR = "\r";     // carriage return
	private static final String LF = "\n";     // line feed
	/**
	 * Used with a tokenizer that also returns delimiters, so each of these characters arrives as
	 * its own token.
	 */
	private static final String WHITE = " \t\r\n"; // white space (for tokenizer)

	//
	// The constituent elements for this log line
	//
	private int     m_Version;        // version number
	private String  m_ViewName;       // view name, if known
	private String  m_Dot;            // Dot Notation
	private OLEDate m_Date;           // date/time of log
	private String  m_Author;         // Author
	private String  m_Comment;        // Associated comment

	//
	// Formatting variables/values: widths, etc
	//
	private int m_nMaxColumnWidth = 80;  // total width including headers
	private int m_nVersionWidth   =  5;  // width of version column
	private int m_nViewWidth      = 10;  // width of view column
	private int m_nDotWidth       = 12;  // width of Dot column

	/**
	 * Set to the UTC or local width on every format call.
	 */
	private int m_nDateWidth;            // width of date column, calculated
	private int UTC_DATE_WIDTH    =  21; // width of date column with UTC time 
	private int LOCAL_DATE_WIDTH  =  23; // width of date column with local time    

	private int m_nAuthorWidth    = 15;  // width of author column

	private int m_firstCommentWidth = 0; // calculated per line
	private int m_restCommentWidth = 0;  // calculated per line

	/**
	 * Returns the column from which the comments should be inserted.
	 */
	private int commentIndent()
	{
		// Continuation lines of a wrapped entry are indented past the version column only: 1 + 5 =
		// 6 spaces.
		return 1 + m_nVersionWidth;
	}

	/**
	 * Returns the sum of all column widths.
	 */
	private int allWidths()
	{
		return 1 + m_nVersionWidth + m_nViewWidth
		+ m_nDotWidth + m_nDateWidth + m_nAuthorWidth;
	}

	/**
	 * LogLine formatter.  produces a string ready to be rendered
	 * in the Log keyword.
	 * <p>
	 * The LogLine item is made up of a a header (all info except the
	 * comment) and the comment itself. There is a possible line wrap
	 * occurring in both the header and the comment portion of the
	 * formatted string.
	 *
	 * @param linePrefix every new string inserted into the output buffer is
	 * 		prefixed with this string
	 * @param lineBreak the end of line String to use for each line in the buffer.
	 * @param utc pass true to use UTC time in the dates of this line
	 * @return the formatted line, ready to be appended to the log.
	 * Each line includes the line break.
	 */
	String format(String linePrefix, String lineBreak, boolean utc)
	{
		m_nDateWidth = utc ? UTC_DATE_WIDTH : LOCAL_DATE_WIDTH;
		// The first line leaves room for the prefix and one space; with the prefix " * " that is
		// 80 - 4 = 76.
		m_firstCommentWidth = m_nMaxColumnWidth - (linePrefix.length() + 1);
		if (m_firstCommentWidth < 0)
			m_firstCommentWidth = 0;
		// Later lines also lose the indent: 80 - (1 + 3 + 6) = 70 for " * ". Both widths are kept
		// at 0 or more when the prefix is very long.
		m_restCommentWidth =  m_nMaxColumnWidth - (1 + linePrefix.length() + commentIndent());
		if (m_restCommentWidth < 0)
			m_restCommentWidth = 0;

		int marginLength = linePrefix.length();
		StringBuffer sb = new StringBuffer(m_nMaxColumnWidth);
		// Header columns are version 5, view 10, dot 12, date 21 or 23, and author 15, followed by
		// a space. Longer values are not cut and push the rest right; the header is then wrapped
		// together with the comment.
		sb.append(pad(Integer.toString(m_Version), m_nVersionWidth));
		sb.append(pad(m_ViewName, m_nViewWidth));
		sb.append(pad(m_Dot, m_nDotWidth));
		sb.append(dateString(utc));
		sb.append(pad(m_Author, m_nAuthorWidth));
		sb.append(SPACE);
		StringBuffer ret = new StringBuffer(m_nMaxColumnWidth);
		ret.append(linePrefix);
		ret.append(SPACE);
		String commentString = commentString(sb.toString(),
			marginLength, linePrefix, lineBreak);
		ret.append(commentString);
		ret.append(lineBreak);
		// Every formatted entry ends with lineBreak, including the last line.
		return ret.toString();
	}

	/**
	 * Generates the date string, padded to the date column width.
	 */
	private String dateString(boolean utc)
	{
		return pad(BaseKeywords.formatDate(m_Date, utc), m_nDateWidth);
	}

	/**
	 * Tests whether a given word is a carriage return or a line feed.
	 */
	private boolean isCR(String word)
	{
		if ((word.length() == 1) && ((CR + LF).indexOf(word.charAt(0)) != -1))
			return true;
		else
			return false;
	}

	/**
	 * Appends a line-feed-plus-indent to the given StringBuffer.
	 */
	private void addEOL(StringBuffer sb, int indent, String linePrefix,
		String lineBreak)
	{
		// Trailing spaces are dropped before each break so no line ends in blanks.
		trim(sb);
		sb.append(lineBreak).append(linePrefix);
		for (int i = 0; i < indent; i++)
			sb.append(SPACE);
	}

	/**
	 * Removes all the trailing spaces in a StringBuffer
	 *
	 * @param sb the StringBuffer to trim
	 */
	private void trim(StringBuffer sb)
	{
		char cSpace = ' ';
		// The buffer must hold a non-space character; charAt on an empty buffer throws.
		while (sb.charAt(sb.length() - 1) == cSpace)
		{
			sb.setLength(sb.length() - 1);
		}
	}

	/**
	 * Tests whether a given word is a white space character
	 */
	private boolean isWhite(String word)
	{
		if ((word.length() == 1) && (WHITE.indexOf(word.charAt(0)) != -1))
			return true;
		else
			return false;
	}

	/**
	 * Does the work of laying out the comment or description
	 * of a particular log line, making sure that any long lines are
	 * properly handled.
	 *
	 * @param firstPiece The header part of the line
	 * @param marginLength Length of the line prefix
	 * @param linePrefix Prefix for each line
	 * @param lineBreak The line break
	 * @return the header and the comment, wrapped and ready to be appended
	 * after the line prefix
	 */
	private String commentString(String firstPiece, int marginLength, String linePrefix,
		String lineBreak)
	{
		// Prepare header

		StringBuffer sb = new StringBuffer(firstPiece);
		// Header and comment are tokenized as one text, so a long header wraps by the same rules
		// as the comment.
		sb.append(m_Comment);
		String comment = sb.toString();

		// The returned delimiters let insertWord see CR and LF and drop spaces at the start of a
		// line.
		StringTokenizer st = new StringTokenizer(comment, WHITE, true);
		StringBuffer tokBuf = new StringBuffer(comment.length());
		int indentColumn = commentIndent();
		String last = null;
		String next;
		// One-element arrays let insertWord update the current column and line width from call to
		// call.
		int[] maxColumns = new int[1];
		   maxColumns[0] = m_firstCommentWidth;
		int[] column = new int[1];
		   final int COMMENT_COLUMN = 0; // index into column array of comments' next column.
		   column[COMMENT_COLUMN] = 0;

		while(st.hasMoreTokens())
		{
			next = st.nextToken();
			insertWord(tokBuf, next, last, linePrefix, indentColumn,
				lineBreak, column, maxColumns);
			last = next;
		}
		return tokBuf.toString();
	}

	/**
	 * Inserts or appends a short word to the comment StringBuffer.
	 *
	 * This method adds short words to a line so they all remain
	 * together in consecutive StringBuffer space.
	 *
	 * Because short words are handled together, we can afford
	 * to limit the handling of long words to the simple case
	 * where a long word is placed above the "width line". If the
	 * column property is not currently 0, then we add a line break,
	 * trim the trailing space and indent.
	 * <p>
	 * The long word then gets handled using the private split()
	 * method.
	 */
	private void insertWord(StringBuffer sb, String word, String last,
		String linePrefix, int indentColumn, String lineBreak, int[] column, int[] maxColumns)
	{
		// A CR or a lone LF starts a new line; an LF right after a CR is skipped, so "\r\n" gives
		// one break, not two.
		if (word.equals(CR))
		{
			addEOL(sb, indentColumn, linePrefix, lineBreak);
			maxColumns[0] = m_restCommentWidth;
			column[0] = 0;
		}
		else if (word.equals(LF))
		{
			if (!CR.equals(last))
			{
				addEOL(sb, indentColumn, linePrefix, lineBreak);
				maxColumns[0] = m_restCommentWidth;
				column[0] = 0;
			}
		}
		else
		{
			// A tab counts as one space, and spaces at the start of a new line are dropped.
			if (TAB.equals(word))
				word = SPACE;
			if (column[0] == 0
				&& SPACE.equals(word))
			{
				// skip spaces in begin column
			}
			else
			{
				int nAvailCharsInThisLine;
				String tail = word;
				String head = EMPTY_STRING;
				String[] split = new String[2];

				while (tail.length() > 0)
				{
					// This falls to 0 when the column is already past the width, for example after
					// a header longer than the line.
					nAvailCharsInThisLine = maxColumns[0] - column[0];
					if (nAvailCharsInThisLine < 0)
						nAvailCharsInThisLine = 0;
					split(tail, nAvailCharsInThisLine, maxColumns[0], split);
					head = split[0];
					tail = split[1];
					if (head.length() > 0)    // add this segment
					{
						sb.append(head);
						column[0] += head.length();
						// The word was cut: break the line and place the rest at column 0.
						if (tail.length() > 0)   // overflowed---add EOL
						{
							addEOL(sb, indentColumn, linePrefix, lineBreak);
							// After the first break, every line uses the narrower continuation
							// width.
							maxColumns[0] = m_restCommentWidth;
							column[0] = 0;           // reset to 1st column
						}
					}
					else // split() says current line can't handle it
					{
						// The word fits on a line but not on this one, so it moves whole to the
						// next line.
						addEOL(sb, indentColumn, linePrefix, lineBreak);
						maxColumns[0] = m_restCommentWidth;
						sb.append(tail);
						column[0] = tail.length();
						tail = EMPTY_STRING;
					}
				}
			}
		}
	}

	/**
	 * Splits a token into two parts and returns the results
	 * in a String[] array passed as parameter.
	 * If the token fits on the current line, split[0] is the whole
	 * token and split[1] is EMPTY_STRING.  If the token is longer than
	 * a line and there is room left on the current line, split[0] is the
	 * piece that fits and split[1] the remainder.  Otherwise split[0] is
	 * EMPTY_STRING and split[1] is the whole token.
	 *
	 * @param s the token to split
	 * @param availWidth the space remaining on the current line
	 * @param maxColumns the maximum ultimate width of ANY line
	 * @param split receives the two strings, second one possibly EMPTY
	 */
	private void split(String s, int availWidth,
		int maxColumns, String[] split)
	{
		int sLength = s.length();

		// The test is strict, so a word exactly filling the space left moves to the next line.
		if (sLength < availWidth)
		{
			split[0] = s;
			split[1] = EMPTY_STRING;
		}
		else if (availWidth != 0
			&& ((sLength - availWidth > maxColumns)
			|| (sLength > maxColumns)))
		{
			// One character short of the space: with availWidth 10, the first 9 characters stay
			// and the rest carries over.
			split[0] = s.substring(0, availWidth - 1);
			split[1] = s.substring(availWidth - 1);
		}
		else
		{
			split[0] = EMPTY_STRING;
			split[1] = s;
		}
	}

	/**
	 * Pads a string to a fixed width.  If the string is
	 * already longer than width characters, then no padding is
	 * performed.
	 */
	private String pad(String src, int width)
	{
		// src must not be null, so format needs a view name, dot notation and author.
		int len = src.length();
		StringBuffer sb = new StringBuffer(src);
		for (int i = 0; i < width - len; i++)
			sb.append(SPACE);
		return sb.toString();
	}

	/**
	 * Produces an XML representation of this object.
	 *
	 * @return a String containing an XML representation of this object.
	 */
	public String toXMLString()
	{
		StringBuffer s = new StringBuffer();
		String lineBreak = "\n";
		String prefix = "        "; //8 spaces
		s.append(new StringBuffer("<logline>").append(lineBreak).toString());
		s.append(prefix).append("<version>")
			.append(Integer.toString(m_Version))
			.append(new StringBuffer("</version>").append(lineBreak).toString());
		s.append(prefix).append("<view>");
		XMLUtils.writeEscaped(m_ViewName, s);
		s.append(new StringBuffer("</view>").append(lineBreak).toString());
		s.append(prefix).append("<dotnotation>");
		XMLUtils.writeEscaped(m_Dot, s);
		s.append(new StringBuffer("</dotnotation>").append(lineBreak).toString());
		s.append(prefix).append("<date>");
		// m_Date must not be null here.
		XMLUtils.writeEscaped(m_Date.toISO8601String(), s);
		s.append(new StringBuffer("</date>").append(lineBreak).toString());
		s.append(prefix).append("<author>");
		XMLUtils.writeEscaped(m_Author, s);
		s.append(new StringBuffer("</author>").append(lineBreak).toString());
		s.append(prefix).append("<comment>");
		XMLUtils.writeEscaped(m_Comment, s);
		s.append(new StringBuffer("</comment>").append(lineBreak).toString());
		s.append("</logline>");
		return s.toString();
	}

	/**
	 * Creates a new LogLine object.  This object represents
	 * a single line of a log. Within a log there would be many
	 * of these lines each representing an entry in the history
	 * of an object.
	 */
	public LogLine(int version, String viewName, String dotNotation,
		OLEDate date, String author, String comment)
	{
		// Values are stored as given; format pads viewName, dotNotation and author, so they must
		// not be null there.
		m_Version = version;
		m_ViewName = viewName;
		m_Dot = dotNotation;
		m_Date = date;
		m_Author = author;
		m_Comment = comment;
	}
}
