package com.caltalix.diff;

import com.caltalix.util.Assert;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.StringTokenizer;

/** 
 * An abstract implementation of DiffWriter that outputs to an HTML-formatted
 * file.  This class renders differences in table format with Cascading Style
 * Sheet (CSS) attribute tagging.
 */
abstract class HTMLTableDiffWriter
	extends HTMLDiffWriter
{
	// Heading/separator styles
	protected static final String CLASSNAME_HEADING = "HD";
	/**
	 * Each CLASSNAME_* value must match a selector that writeClassStyles() writes, or cells
	 * carrying it render with no rule of their own.
	 */
	protected static final String CLASSNAME_CELL_HEADING = "CHD";  // "Heading"
	protected static final String CLASSNAME_CELL_HEADING2 = "CH2";  // ":Heading_2"
	protected static final String CLASSNAME_CELL_FILE_NAME = "CFN";  // ":File_name"
	protected static final String CLASSNAME_CELL_FILE_NAME2 = "CF2";

	// Navigation styles
	protected static final String CLASSNAME_CELL_NAV = "CNV";
	protected static final String CLASSNAME_CELL_NAVHD = "CNVD";

	// Source difference (code) styles
	// Monospaced fonts, padding.
	protected static final String CLASSNAME_CELL_CHGTYPHD = "CCHD";
	protected static final String CLASSNAME_CELL_CHGTYP_UNCHANGED = "CTU";
	protected static final String CLASSNAME_CELL_CHGTYP_ADDED     = "CTA";
	protected static final String CLASSNAME_CELL_CHGTYP_DELETED   = "CTD";
	protected static final String CLASSNAME_CELL_CHGTYP_REPLACED  = "CTR";

	protected static final String CLASSNAME_CELL_LINE_NUMBERS = "CLN";
	protected static final String CLASSNAME_CELL_LINE_NUMBERSD = "CLND";
	protected static final String CLASSNAME_CELL_LINE_NUMBERS2 = "CL2";
	protected static final String CLASSNAME_CELL_LINE_NUMBERS2D = "CL2D";
	protected static final String CLASSNAME_CELL_UNCHANGED = "CSM";
	protected static final String CLASSNAME_CELL_ADDED = "CAD";
	protected static final String CLASSNAME_CELL_DELETED = "CDL";
	protected static final String CLASSNAME_CELL_REPLACED = "CRL";

	protected static final String CLASSNAME_CELL_PHANTOM = "CPH";
	protected static final String CLASSNAME_CELL_BOR = "CBR";


	// Style definitions, inline code version.
	// Table style.
	protected static final String CSS_SOURCE_TABLE = 
		"class=\"difftabl\"";
	protected static final String CSS_LINE_ADD = 
		"class=\"add\"";
	protected static final String CSS_LINE_DEL = 
		"class=\"del\"";
	protected static final String CSS_LINE_REPL = 
		"class=\"rep\"";

	// Heading/separator styles
	protected static final String CSS_HEADING  =
		"class=\"" + CLASSNAME_HEADING + "\"";
	protected static final String CSS_CELL_HEADING  =
		"class=\"" + CLASSNAME_CELL_HEADING + "\"";
	protected static final String CSS_CELL_HEADING2  =
		"class=\"" + CLASSNAME_CELL_HEADING2 + "\"";
	protected static final String CSS_CELL_FILE_NAME =
		"class=\"" + CLASSNAME_CELL_FILE_NAME + "\"";
	protected static final String CSS_CELL_FILE_NAME2 =
		"class=\"" + CLASSNAME_CELL_FILE_NAME2 + "\"";

	// Navigation styles, inline code version.
	protected static final String CSS_CELL_NAV  =
		"class=\"" + CLASSNAME_CELL_NAV + "\"";
	protected static final String CSS_CELL_NAVHD =
		"class=\"" + CLASSNAME_CELL_NAVHD + "\"";

	// Source difference (code) styles
	// Monospaced fonts, padding.
	protected static final String CSS_CELL_CHGTYPHD =
		"class=\"" + CLASSNAME_CELL_CHGTYPHD + "\"";
	protected static final String CSS_CELL_CHGTYP_UNCHANGED =
		"class=\"" + CLASSNAME_CELL_CHGTYP_UNCHANGED + "\"";
	protected static final String CSS_CELL_CHGTYP_ADDED =
		"class=\"" + CLASSNAME_CELL_CHGTYP_ADDED + "\"";
	protected static final String CSS_CELL_CHGTYP_DELETED =
		"class=\"" + CLASSNAME_CELL_CHGTYP_DELETED + "\"";
	protected static final String CSS_CELL_CHGTYP_REPLACED =
		"class=\"" + CLASSNAME_CELL_CHGTYP_REPLACED + "\"";

	protected static final String CSS_CELL_LINE_NUMBERS =
		"class=\"" + CLASSNAME_CELL_LINE_NUMBERS + "\"";
	protected static final String CSS_CELL_LINE_NUMBERSD =
		"class=\"" + CLASSNAME_CELL_LINE_NUMBERSD + "\"";
	protected static final String CSS_CELL_LINE_NUMBERS2 =
		"class=\"" + CLASSNAME_CELL_LINE_NUMBERS2 + "\"";
	protected static final String CSS_CELL_LINE_NUMBERS2D =
		"class=\"" + CLASSNAME_CELL_LINE_NUMBERS2D + "\"";

	protected static final String CSS_CELL_UNCHANGED =
		"class=\"" + CLASSNAME_CELL_UNCHANGED + "\"";
	protected static final String CSS_CELL_ADDED =
		"class=\"" + CLASSNAME_CELL_ADDED + "\"";
	protected static final String CSS_CELL_DELETED =
		"class=\"" + CLASSNAME_CELL_DELETED + "\"";
	protected static final String CSS_CELL_REPLACED =
		"class=\"" + CLASSNAME_CELL_REPLACED + "\"";

	protected static final String CSS_CELL_PHANTOM =
		"class=\"" + CLASSNAME_CELL_PHANTOM + "\"";
	protected static final String CSS_CELL_BOR =
		"class=\"" + CLASSNAME_CELL_BOR + "\"";

	/**
	 * Arguments that reformat a row template with line numbers suppressed.
	 * Every placeholder is kept as is except "{4}" and "{8}", the source and
	 * target line numbers, which are replaced by empty strings.
	 */
	String []m_noLineNumberArguments = {
		"{0}", "{1}", "{2}", "{3}", "", "{5}",
		"{6}", "{7}", "", "{9}", "{10}", "{11}", "{12}", "{13}"
	};


	/**
	 * Initializes the protected members of this class.
	 */
	private void init()
	{
		HTML_SP = "&nbsp;";
	}

	/**
	 * Returns the HTML fragment that starts a single row.
	 */
	protected abstract String getRowHeaderHTML();

	/**
	 * Returns the HTML fragment that ends a single row.
	 */
	protected abstract String getRowFooterHTML();

	/**
	 * Returns the HTML fragment that delimits borders.
	 */
	protected abstract String  getRowBorderHTML();

	/**
	 * Returns the HTML fragment that represents one line of source code that
	 * is the same in both the source and target files.
	 */
	protected abstract String getHTMLRowLineSame();

	/**
	 * Returns the HTML fragment that represents one line of source code that
	 * was added to the target file.
	 */
	protected abstract String getHTMLRowLineAdded();

	/**
	 * Returns the HTML fragment that represents one line of source code that
	 * was deleted from the target file.
	 */
	protected abstract String getHTMLRowLineDeleted();

	/**
	 * Returns the HTML fragment that represents one line of source code that
	 * was replaced in the target file.
	 */
	protected abstract String getHTMLRowLineReplaced();

	/**
	 * Returns the HTML fragment that represents the end of a contiguous
	 * sequence of fully identical source code, when only a prefix and suffix
	 * are retained to show context.
	 */
	protected abstract String getHTMLRowEllipsis();


	/**
	 * Writes the HTML fragment that begins the table block that displays the
	 * differences between the two source files.
	 *
	 * @exception java.io.IOException if a write failed.
	 */
	protected void writeClassHeader()
		throws IOException
	{
		// The table is opened before the header row; writeClassFooter() writes the matching footer
		// row before closing it.
		writeln("<TABLE cellspacing=0 cellpadding=0 border=0 width=\"100%\" "
			+ CSS_SOURCE_TABLE + ">");
		writeFileNameRow(false); // header
	}

	/**
	 * Writes the HTML fragment that represents the row of file name cells.
	 *
	 * @param isFooter true if I am writing the footer.
	 *
	 * @exception java.io.IOException if a write failed.
	 */
	protected void  writeFileNameRow(boolean isFooter)
		throws IOException
	{
		String sourceFileHTML = getSourceFileHTML();
		String targetFileHTML = getTargetFileHTML();
		// Slot 0 stays null, so row templates must not reference {0}, because StringBuffer appends
		// a null String as the text "null". The two navigation links swap roles: the header links
		// to the bottom and to the first difference, and the footer links to the last difference
		// and to the top.
		String[] messageArgs = {
			null,
			makeUrl(isFooter ? 
				("#" + getLastAnchorName()) : ("#" + getBottomAnchorName()),
				isFooter ?
					(getGotoLastDiffHTML()) : (getGotoBottomHTML()),
				isFooter ?
					(Res.getString(ResIDs.LAST_DIFF)) :
					(Res.getString(ResIDs.END_OF_FILE))
				),
			makeUrl(isFooter ? 
				("#" + getTopAnchorName()) : ("#" + getFirstAnchorName()),
				isFooter ?
					(getGotoTopHTML()) : (getGotoFirstDiffHTML()),
				isFooter ?
					(Res.getString(ResIDs.TOP_OF_FILE)) :
					(Res.getString(ResIDs.FIRST_DIFF))
				),
			makeUrl(getSourceFileURL(),
				(sourceFileHTML != null) ?
					(sourceFileHTML) :
					(Res.getString(ResIDs.SOURCE_FILE)),
				null),
			makeUrl(getTargetFileURL(),
				(targetFileHTML != null) ?
					(targetFileHTML) :
					(Res.getString(ResIDs.TARGET_FILE)),
				null),
		};

		// If we're writing the footer, write the row delimiter first.  If we
		// write the header, write the row delimiter after.  Hence, the split
		// if statement that surrounds the row.
		if(isFooter)
			write(getRowBorderHTML());

		// Header and footer use different templates but fill the same argument slots.
		write(messageFormat(
			isFooter ? (getRowFooterHTML()) : (getRowHeaderHTML()),
			messageArgs));

		if (!isFooter)
			write(getRowBorderHTML());
	}

	/**
	 * Writes the HTML fragment that begins the Cascading Style Sheet (CSS)
	 * block that formats the difference output.
	 *
	 * @exception java.io.IOException if a write failed.
	 */
	protected void writeClassStyles()
		throws IOException
	{
		// Style definitions. Don't use periods in name.
		// Note: Use single quotes, not double quotes, to escape font names.

		// Heading/separator styles
		writeln(".HD { COLOR: white; FONT-WEIGHT: bold; TEXT-ALIGN: center }");
		writeln(".HD A:link { COLOR: white; FONT-WEIGHT: bold }");
		writeln(".HD A:active { COLOR: white; FONT-WEIGHT: bold }");
		writeln(".HD A:visited { COLOR: white; FONT-WEIGHT: bold }");
		writeln(".CHD { BACKGROUND-COLOR: maroon; PADDING-BOTTOM: 4pt; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt; PADDING-TOP: 4pt; TEXT-ALIGN: center }");
		writeln(".CH2 { BACKGROUND-COLOR: navy; TEXT-ALIGN: center }");
		writeln(".CFN { BACKGROUND-COLOR: maroon; COLOR: white; FONT-WEIGHT: bold; PADDING-BOTTOM: 4pt; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt; PADDING-TOP: 4pt }");
		writeln(".CF2 { BACKGROUND-COLOR: navy; COLOR: white; FONT-WEIGHT: bold; PADDING-BOTTOM: 4pt; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt; PADDING-TOP: 4pt }");

		// Navigation styles
		writeln(".CNV { }");
		writeln(".CNVD { FONT-FAMILY: 'Courier New', Courier, Fixed }");

		// Source difference (code) styles
		// Monospaced fonts, padding.
		writeln(".CCHD { FONT-FAMILY: 'Courier New', Courier, Fixed; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt }");
		writeln(".CTU { FONT-FAMILY: 'Courier New', Courier, Fixed; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt }");
		writeln(".CTA { COLOR: green; FONT-FAMILY: 'Courier New', Courier, Fixed; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt }");
		writeln(".CTD { COLOR: red; FONT-FAMILY: 'Courier New', Courier, Fixed; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt }");
		writeln(".CTR { COLOR: blue; FONT-FAMILY: 'Courier New', Courier, Fixed; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt }");

		writeln(".CLN { BACKGROUND-COLOR: maroon; COLOR: white; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt; TEXT-ALIGN: right }");
		writeln(".CLND { BACKGROUND-COLOR: maroon; COLOR: white; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt; TEXT-ALIGN: right }");
		writeln(".CL2 { BACKGROUND-COLOR: navy; COLOR: white; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt; TEXT-ALIGN: right }");
		writeln(".CL2D { BACKGROUND-COLOR: navy; COLOR: white; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt; TEXT-ALIGN: right }");

		// Unchanged source cells
		writeln(".CSM { }");

		// Added, deleted and replaced source cells
		writeln(".CAD { }");
		writeln(".CDL { }");
		writeln(".CRL { }");

		// Phantom cells and borders
		writeln(".CPH { BACKGROUND-COLOR: silver }");
		writeln(".CBR { BACKGROUND-COLOR: silver }");
	}

	/**
	 * Writes the HTML fragment that ends the differences block associated with 
	 * the pair of source files.
	 *
	 * @exception java.io.IOException if a write failed.
	 */
	protected void  writeClassFooter()
		throws IOException
	{
		writeFileNameRow(true); 
		writeln("</TABLE>");
	}

	/**
	 * Writes one or more unchanged source code lines to the differences block.
	 *
	 * @param sourceStart the starting line number of the block in the source
	 * file.
	 *
	 * @param targetStart the starting line number of the block in the target
	 * file.
	 *
	 * @param count the number of lines in the blocks.
	 *
	 * @exception java.io.IOException if a write failed.
	 */
	public void unchangedLines(
		int sourceStart,
		int targetStart,
		int count)
		throws IOException
	{
		// An empty block writes nothing, not even an ellipsis.
		if(count == 0)
			return;

		if(getShowUnchangedLines() == false)
			return;

		// atStart/atEnd are true when the block touches the start/end
		// of both files; atEdge is true when either one holds.
		boolean atStart, atEdge, atEnd;
		// Line numbers are 1-based. The block reaches the end of both files when its last line
		// equals both m_sourceLength and m_targetLength.
		atStart = (sourceStart == 1 && targetStart == 1);
		atEnd = (sourceStart + count - 1 == m_sourceLength &&
			targetStart + count - 1 == m_targetLength);
		// When either end is touched, no ellipsis is written and the context on that end is
		// dropped. If both hold and the block is longer than the context, nothing is written at
		// all.
		atEdge = (atStart || atEnd);

		// A negative context count means every unchanged line is written.
		int numContextLines = getNumContextLines();
		// Just do everything...
		if(numContextLines < 0 || 
			(atEdge &&  numContextLines >= count) ||
			(atEdge == false && 2 * numContextLines >= count))
		{
			// All lines are written when hiding some would save nothing. A middle block keeps
			// numContextLines at each end, so with 3 context lines a block of 6 or fewer lines is
			// written in full. A block at a file end keeps only one side, so the limit is 3.
			for(int i = 0; i < count; i++)
				doUnchangedLine(sourceStart + i, targetStart + i);
			return;
		}


		// Put in the top
		if(atStart == false)
		{
			// This is context after the preceding change: the first numContextLines lines of the
			// block.
			for(int i = 0; i < numContextLines; i++)
				doUnchangedLine(sourceStart + i, targetStart + i);
		}

		// Write the ellipsis
		if(atEdge == false)
			writeEllipsis();

		// Write the bottom of the file
		if(atEnd == false)
		{
			// This is context before the next change. With count 10 and 3 context lines it writes
			// block offsets 7 to 9.
			for(int i = count - numContextLines; i < count; i++)
				doUnchangedLine(sourceStart + i, targetStart + i);
		}
	}

	/**
	 * Writes one unchanged source code line to the differences block.
	 *
	 * @param sourceLine the line number in the source file.
	 *
	 * @param targetLine the line number in the target file.
	 *
	 * @exception java.io.IOException if a write failed.
	 */
	protected void doUnchangedLine(
		int sourceLine,
		int targetLine)
		throws IOException
	{
		// Slots 4, 5, 8 and 9 are filled per line below; the other slots are fixed.
		String []lineArguments = {
			"",	// 0
			null, // 1: symbol
			"", "",
			null, null, // 4, 5
			"", "",
			null, null, // 8, 9
			// These are the line "numbers".
			CSS_CELL_LINE_NUMBERS,
			"",
			CSS_CELL_LINE_NUMBERS,
			"", // 13
		};

		lineArguments[1] = getFormattedUnchangedSymbol();
		lineArguments[4] = makeLineNumber(sourceLine);
		// getLine takes a 0-based index, hence the -1 on each 1-based line number.
		lineArguments[5] = makeSourceLine(m_source.getLine(sourceLine - 1));
		lineArguments[8] = makeLineNumber(targetLine);
		lineArguments[9] = makeSourceLine(m_target.getLine(targetLine - 1));

		write(messageFormat(
			getHTMLRowLineSame(),
			lineArguments));
	}

	/**
	 * Writes the HTML fragment that represents the end of a contiguous
	 * sequence of fully identical source code, when only a prefix and suffix
	 * are retained to show context.  This is a stub that invokes
	 * getHTMLRowEllipsis() to obtain the HTML string.
	 *
	 * @exception java.io.IOException if a write failed.
	 */
	protected void writeEllipsis()
		throws IOException
	{
		write(getHTMLRowEllipsis());
	}

	/**
	 * Writes one or more consecutive source code lines that were added to the
	 * target file.
	 *
	 * @param sourceStart the starting line number of the block in the source
	 * file.  This number is ignored.
	 *
	 * @param targetStart the starting line number of the block in the target
	 * file.
	 *
	 * @param count the number of lines in the blocks.
	 *
	 * @exception java.io.IOException if a write failed.
	 */
	public void insertLines(
		int sourceStart,
		int targetStart,
		int count)
		throws IOException
	{
		// sourceStart is never read. The source side of each row is a blank phantom cell.
		String[] lineArguments = {
			null, // nav cell 0
			null, // symbol cell 1
			CSS_CELL_PHANTOM,   // phantom cell 2
			"",
			"&nbsp;",           // 4: blank source line number
			"&nbsp;",           // 5: blank source cell
			CSS_CELL_ADDED,     // changed source cell 6
			CSS_LINE_ADD,       // 
			null,               // 8: target line number
			null,               // 9: target source line
			CSS_CELL_PHANTOM,   // line number cell 10
			"",
			CSS_CELL_LINE_NUMBERS,	// line number cell 12
			""						// 13 
		};

		boolean firstNavigable = true;
		// The anchor counter advances once per block, before any row is written, and it advances
		// even when count is zero.
		m_anchornum++;
		for(int i = 0; i < count; i++)
		{
			// Only the block's first row gets navigation, unless getNavigateOnEveryChangedLine()
			// is true.
			lineArguments[0] = makeNav(firstNavigable);
			lineArguments[1] = getFormattedAddedSymbol();
			lineArguments[8] = makeLineNumber(targetStart + i);
			lineArguments[9] = 
				makeSourceLine(m_target.getLine(targetStart + i - 1));

			write(messageFormat(
				getHTMLRowLineAdded(),
				lineArguments));
			firstNavigable = getNavigateOnEveryChangedLine();
		}
	}

	/**
	 * Writes one or more consecutive source code lines that were deleted from
	 * the target file.
	 *
	 * @param sourceStart the starting line number of the block in the source
	 * file.
	 *
	 * @param targetStart the starting line number of the block in the target
	 * file.  This number is ignored.
	 *
	 * @param count the number of lines in the blocks.
	 *
	 * @exception java.io.IOException if a write failed.
	 */
	public void deleteLines(
		int sourceStart,
		int targetStart,
		int count)
		throws IOException
	{
		// This mirrors insertLines: the target side is phantom and targetStart is never read.
		String[] lineArguments = {
			null,			// nav cell 0
			null,           // symbol cell 1
			CSS_CELL_DELETED, // changed source cell 2
			CSS_LINE_DEL,
			null,			// 4: source line number
			null,           // 5: source line
			CSS_CELL_PHANTOM,	// phantom source cell 6
			"",
			"&nbsp;",	// phantom line number cell 8
			"&nbsp;",	// blank
			CSS_CELL_LINE_NUMBERS,	// source line number cell 10
			"",
			CSS_CELL_PHANTOM,	// phantom line number cell 12
			CSS_CELL_PHANTOM,
		};

		boolean firstNavigable = true;
		m_anchornum++;
		for(int i = 0; i < count; i++)
		{
			lineArguments[0] = makeNav(firstNavigable);
			lineArguments[1] = getFormattedDeletedSymbol();
			lineArguments[4] = makeLineNumber(sourceStart + i);
			lineArguments[5] = 
				makeSourceLine(m_source.getLine(sourceStart + i - 1));

			write(messageFormat(
				getHTMLRowLineDeleted(),
				lineArguments));
			firstNavigable = getNavigateOnEveryChangedLine();
		}
	}

	/**
	 * Writes one or more source code lines in the source file that are
	 * replaced by the same number of changed lines in the target file.
	 *
	 * @param sourceStart the starting line number of the block in the source
	 * file.
	 *
	 * @param sourceCount the number of lines in the source block.
	 *
	 * @param targetStart the starting line number of the block in the target
	 * file.
	 *
	 * @param targetCount the number of lines in the target block.
	 *
	 * @exception java.io.IOException if a write failed.
	 */
	public void replaceLines(
		int sourceStart,
		int sourceCount,
		int targetStart,
		int targetCount)
		throws IOException
	{
		// Without inline diffs, or when the blocks differ in length, the replacement is written as
		// the added target lines followed by the deleted source lines. Each of the two calls
		// advances m_anchornum.
		if(!(getShowInlineDiffs() && sourceCount == targetCount))
		{
			insertLines(sourceStart, targetStart, targetCount);
			deleteLines(sourceStart, targetStart, sourceCount);
			return;
		}

		String[] lineArguments = {
			null,
			null,
			CSS_CELL_REPLACED,
			CSS_LINE_REPL,
			null,
			null,
			CSS_CELL_REPLACED,
			CSS_LINE_REPL,
			null,
			null,
			CSS_CELL_LINE_NUMBERS,
			"",
			CSS_CELL_LINE_NUMBERS,
			"",
		};

		boolean firstNavigable = true;
		m_anchornum++;
		// This is reached only when sourceCount equals targetCount, so line i of each block is
		// paired with the other.
		for(int i = 0; i < sourceCount; i++)
		{
			int sourceLineNo = sourceStart + i;
			int targetLineNo = targetStart + i;

			CharSequence cs1 = m_source.getLine(sourceLineNo - 1);
			CharSequence cs2 = m_target.getLine(targetLineNo - 1);

			try
			{
				IntralineDiff intralineDiff = new IntralineDiff(cs1, cs2);
				String leftLine = getLeftReplaceText(intralineDiff);
				String rightLine = getRightReplaceText(intralineDiff);

				lineArguments[0] = makeNav(firstNavigable);
				lineArguments[1] = getFormattedReplacedSymbol();
				lineArguments[4] = makeLineNumber(sourceLineNo);
				lineArguments[5] = leftLine;
				lineArguments[8] = makeLineNumber(targetLineNo);
				lineArguments[9] = rightLine;

				write(messageFormat(
					getHTMLRowLineReplaced(),
					lineArguments));
				// This is skipped when the intraline diff throws, so after a failed first line the
				// next written row still gets navigation.
				firstNavigable = getNavigateOnEveryChangedLine();
			}
			// A line whose intraline diff fails is left out.
			catch(DiffException de) { }
		}
	}

	/**
	 * Returns the left-side string of the intraline diff.
	 *
	 * @param id the intraline diff.
	 *
	 * @return the left-side string of the intraline diff.
	 */
	protected abstract String getLeftReplaceText(IntralineDiff id)
		throws IOException;

	/**
	 * Returns the right-side string of the intraline diff. 
	 *
	 * @param id the intraline diff.
	 *
	 * @return the right-side string of the intraline diff.
	 */
	protected abstract String getRightReplaceText(IntralineDiff id)
		throws IOException;

	/**
	 * A utility function for replacing patterns in a string with supplied args.
	 * Like MessageFormat's format() function.
	 *
	 * @param pattern the pattern string.
	 *
	 * @param args the arguments to interpolate.
	 *
	 * @return the interpolated stream.
	 */
	private static String messageFormat(
		String pattern,
		String[] args)
	{
		// Template syntax: "{n}" inserts args[n], and every other character is copied. For "<TD
		// {2}>" the tokens are "<TD ", "{", "2", "}" and ">", and the result is "<TD " + args[2] +
		// ">".
		StringBuffer buf = new StringBuffer();
		String delimiter = "{}";
		// Treat delimiters as tokens and return them as separate 
		// tokens.
		StringTokenizer st = new StringTokenizer(pattern, delimiter, true);

		while(st.hasMoreTokens())
		{
			String token = st.nextToken();
			if(token.equals("{"))
			{
				// There is no escape for a literal brace. A non-numeric index throws
				// NumberFormatException, an index past args throws ArrayIndexOutOfBoundsException,
				// and a template ending right after "{n" throws NoSuchElementException.
				buf.append(args[Integer.parseInt(st.nextToken())]);
				// "}"
				if(st.nextToken().equals("}") == false)
					Assert.internalError(
						"HTMLTableDiffWriter.messageFormat()");
			}
			else
				buf.append(token);
		}

		return buf.toString();
	}

	/**
	 * Returns a row template with line numbers suppressed unless line numbers
	 * are shown.
	 *
	 * @return the row template, with or without line number placeholders.
	 */
	protected String getHTMLRowLine_LineNumbers(String asis) 
	{
		// Every other placeholder is kept, so the result is still a template. It must not use
		// indices above 13, the last slot of m_noLineNumberArguments.
		return getShowLineNumbers() ? (asis) : (messageFormat(asis, m_noLineNumberArguments));
	}

	/**
	 * Creates a formatted line number string from an integer.
	 *
	 * @param linenum one line number from a sequence of line numbers to
	 * render.
	 *
	 * @return the string line number.
	 */
	protected String makeLineNumber(int linenum) 
	{
		// Special case: don't show a zero line number.
		return (linenum > 0) ? (String.valueOf(linenum)) : ("");
	}

	/**
	 * Returns the formatted HTML for the unchanged symbol. Usually,
	 * there isn't one.
	 *
	 * @return the formatted HTML for the unchanged symbol.
	 */
	protected String getFormattedUnchangedSymbol()
	{
		// A non-breaking space means there is no symbol.
		String symbol = getUnchangedSymbolHTML();
		// Only the exact string "&nbsp;" counts as no symbol; any other blank markup is passed
		// through.
		if(symbol.equals("&nbsp;"))
			symbol = "";
		return symbol;
	}

	/**
	 * Returns the formatted HTML for the added symbol.
	 *
	 * @return the formatted HTML for the added symbol.
	 */
	protected String getFormattedAddedSymbol()
	{
		return getAddedSymbolHTML();
	}

	/**
	 * Returns the formatted HTML for the deleted symbol.
	 *
	 * @return the formatted HTML for the deleted symbol.
	 */
	protected String getFormattedDeletedSymbol()
	{
		return getDeletedSymbolHTML();
	}

	/**
	 * Returns the formatted HTML for the replaced symbol.
	 *
	 * @return the formatted HTML for the replaced symbol.
	 */
	protected String getFormattedReplacedSymbol()
	{
		return getReplacedSymbolHTML();
	}

	/**
	 * Creates a HTMLTableDiffWriter.
	 *
	 * @param source the source text being diffed.
	 *
	 * @param target the target text being diffed.
	 *
	 * @param outputFile the output stream to receive the differences stream.
	 *
	 * @exception java.io.IOException if a I/O error occurs that
	 * suppresses contruction of an instance.
	 */
	protected HTMLTableDiffWriter(
		ParsedCharSequence source,
		ParsedCharSequence target,
		File outputFile)
		throws IOException
	{
		super(source, target, outputFile);
		// This runs after the superclass constructor, so the HTML_SP set by init() is the value in
		// place once construction ends.
		init();
	}

	/**
	 * Creates a HTMLTableDiffWriter.
	 *
	 * @param source the source text being diffed.
	 *
	 * @param target the target text being diffed.
	 *
	 * @param outputStream output stream to receive the differences stream.
	 */
	protected HTMLTableDiffWriter(
		ParsedCharSequence source,
		ParsedCharSequence target,
		BufferedWriter outputStream)
	{
		// The cast selects the Writer overload. Without it, this call would resolve to this same
		// constructor.
		this(source, target, (Writer) outputStream);
	}

	/**
	 * Creates a HTMLTableDiffWriter.
	 *
	 * @param source the source text being diffed.
	 *
	 * @param target the target text being diffed.
	 *
	 * @param outputStream the output stream to receive the differences stream.
	 */
	protected HTMLTableDiffWriter(
		ParsedCharSequence source,
		ParsedCharSequence target,
		Writer outputStream)
	{
		super(source, target, outputStream);
		init();
	}
}
