package com.caltalix.diff;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
* EditListWriter class used to write the line-by-line diff information as HTML.
* Each diff gets an anchor with links to the previous and next diff.
* Large blocks of unchanged lines can be reduced to a number of context
* lines. Uses CSS styles when possible. Supports either line-level or
* intra-line diffs.
*/
public class HTMLDiffWriter extends EditListWriter
{
	// Helpful HTML strings.
	/**
	* Empty string (used for NOP symbols).
	*/
	protected static final String EMPTY = "";

	/**
	* HTML end of line marker.
	*/
	protected static final String HTML_EOL = "\r\n";

	/**
	* HTML ampersand entity (&amp;)
	*/
	protected static final String HTML_AMP = "&amp;";

	/**
	* HTML Less-Than entity (&lt;)
	*/
	protected static final String HTML_LT  = "&lt;";

	/**
	* HTML Greater-Than entity (&gt;)
	*/
	protected static final String HTML_GT  = "&gt;";

	/**
	* HTML non-breaking space entity (&nbsp;)
	*/
	protected static final String HTML_NBSP = "&nbsp;";

	/**
	* Pseudo-HTML Space string; reset in commonInit.
	*/
	protected static String HTML_SP = HTML_NBSP;

	/**
	* String to display in HTML for a carriage return (non-graphic char).
	*/
	protected static final String HTML_CR = "[CR]";

	/**
	* String to display in HTML for a line feed (non-graphic char).
	*/
	protected static final String HTML_LF = "[LF]";

	/**
	* Default number of spaces to display for a tab in the output stream.
	*/
	public static final int DEFAULT_SPACES_PER_TAB = 4;

	/**
	* Single space string.
	*/
	private static final String SPACE = " ";

	/**
	* Separator between the line numbers and the line text.
	*/
	private static final String VERT_BAR = "|";

	/**
	* Link text for going to the top of the file.
	*/
	private static final String NAV_TOP = "[[";

	/**
	* Link text for going to the bottom of the file.
	*/
	private static final String NAV_BOT = "]]";

	/**
	* Link text for going to the first diff.
	*/
	private static final String NAV_FIRST = "[" + HTML_GT;

	/**
	* Link text for going to the last diff.
	*/
	private static final String NAV_LAST = HTML_LT + "]";

	/**
	* Next diff string.
	*/
	private static final String NAV_NEXT = HTML_GT + HTML_GT;

	/**
	* Previous diff string.
	*/
	private static final String NAV_PREV = HTML_LT + HTML_LT;

	/**
	* No action string.
	*/
	private static final String NAV_NONE = "  ";

	/**
	* Map an ADD action to a string.
	*/
	private static final String ADDED_SYMBOL = "+";

	/**
	* Map a DELETE action to a string.
	*/
	private static final String DELETED_SYMBOL = "-";

	/**
	* Map a REPLACE action to a string.
	*/
	private static final String REPLACED_SYMBOL = "*";

	/**
	* Unchanged lines have no symbol.
	*/
	private static final String UNCHANGED_SYMBOL = " ";

	// Class names we'll use.
	/**
	* Main class name for the topmost container span.
	*/
	protected static final String CLASSNAME_DIFFTABLE = "difftabl";

	/**
	* Class name for the span used to display an add.
	*/
	protected static final String CLASSNAME_ADDED = "add";

	/**
	* Class name for the span used to display an delete.
	*/
	protected static final String CLASSNAME_DELETED = "del";

	/**
	* Class name for the span used to display an replace.
	*/
	protected static final String CLASSNAME_REPLACED = "rep";

	/**
	* Class name for the span used to display an add's symbol.
	*/
	protected static final String CLASSNAME_ADDEDSYMBOL = "sadd";

	/**
	* Class name for the span used to display a delete's symbol.
	*/
	protected static final String CLASSNAME_DELETEDSYMBOL = "sdel";

	/**
	* Class name for the span used to display an replace's symbol.
	*/
	protected static final String CLASSNAME_REPLACEDSYMBOL = "srep";

	/**
	* Class name for the span used to display an add of an intra-line diff.
	*/
	protected static final String CLASSNAME_INLINE_ADD = "ila";

	/**
	* Class name for the span used to display a delete of an intra-line diff.
	*/
	protected static final String CLASSNAME_INLINE_DEL = "ild";

	/**
	* Class name for the span used to display filenames.
	*/
	protected static final String CLASSNAME_FILENAME = "filename";

	/**
	* Class name for the span used to display EOLs.
	*/
	protected static final String CLASSNAME_EOL = "eol";

	/**
	* Maximum number of columns used to format line numbers on each line.
	* Default of 5 handles the range 1 to 99999.
	*/
	private static final int MAX_NUMBER_COLS = 5;

	// Header/Footer information.
	/**
	* Title for this HTML document (goes in the html TITLE field).
	*/
	private String m_strTitle;

	/**
	* Base URL for HTML document (relative URLs get resolved against this).
	*/
	private String m_strBaseURL;

	/**
	* HTML string for the source file.
	* May be a full path or other pre-formatted text.
	*/
	private String m_strSourceFileHTML;

	/**
	* HTML string for the target file.
	* May be a full path or other pre-formatted text.
	*/
	private String m_strTargetFileHTML;

	/**
	* Unencoded URL to the source file.
	*/
	private String m_strSourceFileURL;

	/**
	* Unencoded URL to the target file.
	*/
	private String m_strTargetFileURL;

	/**
	* Application header HTML (usually within the main page body).
	*/
	private String m_strAppHeaderHTML;

	/**
	* Application footer HTML (usually within the main page body).
	*/
	private String m_strAppFooterHTML;

	/**
	* Generate default style block in HTML header (default=true).
	*/
	private boolean m_bEmbedStyles = true;

	/**
	* Exernal style sheet URL to link into HTML header.
	*/
	private String m_strStyleSheet = "diff.css";

	// Formatting options.
	/**
	* Option to show intraline (character level) diffs (default=true).
	*/
	private boolean m_bShowInlineDiffs = true;

	/**
	* Number of spaces used to represent a tab (default=4).
	* Set to 0 to pass tab char unchanged in output stream
	*/
	private int m_tabs = DEFAULT_SPACES_PER_TAB;

	/**
	* HTML to display as navigation link to the top of the file.
	* Note - This is a copy of the string as passed in by user.
	*/
	private String m_strGotoTopHTML = NAV_TOP;

	/**
	* HTML to display as navigation link to the bottom of the file.
	*/
	private String m_strGotoBottomHTML = NAV_BOT;

	/**
	* HTML to display as navigation link to the first diff in the file.
	*/
	private String m_strGotoFirstDiffHTML = NAV_FIRST;

	/**
	* HTML to display as navigation link to the last diff in the file.
	*/
	private String m_strGotoLastDiffHTML = NAV_LAST;

	/**
	* HTML to display as navigation link to the previous diff in the file.
	*/
	private String m_strGotoPrevDiffHTML = NAV_PREV;

	/**
	* HTML to display as navigation link to the next diff in the file.
	*/
	private String m_strGotoNextDiffHTML = NAV_NEXT;

	/**
	* HTML to display as a blank navigation link (placeholder only).
	*/
	private String m_strGotoBlankHTML = NAV_NONE;

	/**
	* Option to show a nav info line next to each changed line (default=false).
	*/
	private boolean m_bNavigateOnEveryLine;

	/**
	* Option to show left and right line numbers (default=true).
	*/
	private boolean m_bShowLineNumbers = true;

	/**
	* Option to show unchanged lines (default=true).
	*/
	private boolean m_bShowUnchangedLines = true;

	/**
	* Number of context (unchanged, matched) lines to show.
	* at the ends or boundaries of changes or inserts (default = -1 = ALL).
	*/
	private int m_nContextLines = -1;

	// Line counts of the source and target sequences.
	protected int m_sourceLength;
	/**
	 * Cached by commonInit. unchangedLines compares block ends against these to decide whether
	 * context is needed after the block.
	 */
	protected int m_targetLength;

	/**
	* Option to show end of line characters (default=true).
	*/
	private boolean m_bShowEOLs = true;

	/**
	* HTML to display as the carriage return character symbol.
	*/
	private String m_strCRHTML = HTML_CR;

	/**
	* HTML to display as the line feed character symbol.
	*/
	private String m_strLFHTML = HTML_LF;

	/**
	* HTML to display as the symbol for an add.
	*/
	private String m_strAddedSymbolHTML = ADDED_SYMBOL;

	/**
	* HTML to display as the symbol for an deletion.
	*/
	private String m_strDeletedSymbolHTML = DELETED_SYMBOL;

	/**
	* HTML to display as the symbol for a replace.
	*/
	private String m_strReplacedSymbolHTML = REPLACED_SYMBOL;

	/**
	* HTML to display as the symbol for unchanged (matched) lines.
	*/
	private String m_strUnchangedSymbolHTML = UNCHANGED_SYMBOL;

	/**
	* HTML to display as a mark for inserts on intra-line diffs.
	*/
	private String m_strInlineInsertMarkHTML = EMPTY;

	/**
	* HTML to display as a mark for deletes on intra-line diffs.
	*/
	private String m_strInlineDeleteMarkHTML = EMPTY;

	/**
	* Write to this stream.
	*/
	private Writer m_out;

	/**
	* Source stream.
	*/
	protected ParsedCharSequence m_source;

	/**
	* Target stream.
	*/
	protected ParsedCharSequence m_target;

	/**
	* Error flag.
	*/
	private boolean m_trouble;

	/**
	* Number of last anchor tag created.
	* We use this to navigate between diffs.
	*/
	protected int m_anchornum;

	/**
	* HTML character encoding we set in HTML header.
	* The file constructor takes this from the output stream it creates.
	*/
	private String m_encoding = "UTF-8";

	/**
	 * Remember whether to close the output stream in the finalize().
	 */
	private boolean m_bAutoCloseOutput;

	/**
	* Set the string to be used as the page's title. Pass it in as
	* pre-formatted HTML fragment text (if needed).
	* @param strPageTitle HTML string containing text title.
	*/
	public void setPageTitle(String strPageTitle)
	{
		m_strTitle = strPageTitle;
	}

	/**
	* Get the page's title
	* @return HTML string (i.e. may contain a link to a URL).
	*/
	public String getPageTitle()
	{
		return m_strTitle;
	}

	/**
	* Set the base URL used to resolve relative URLs in this document.
	* This is added as a BASE field in the HTML.
	* @param strPageBaseURL HTML string containing base reference URL.
	*/
	public void setPageBaseURL(String strPageBaseURL)
	{
		m_strBaseURL = strPageBaseURL;
	}

	/**
	* Get the base reference URL.
	* @return base URL string.
	*/
	public String getPageBaseURL()
	{
		return m_strBaseURL;
	}

	/**
	* Set the HTML string for the source file for use in the HTML page header.
	* @param strSourceFileHTML HTML string for source file.
	*/
	public void setSourceFileHTML(String strSourceFileHTML)
	{
		m_strSourceFileHTML = strSourceFileHTML;
	}

	/**
	* Get the HTML string for the source file for use in the HTML page header.
	* @return HTML string (i.e. may contain a link to a URL).
	*/
	public String getSourceFileHTML()
	{
		return m_strSourceFileHTML;
	}

	/**
	* Set the HTML string for the target file for use in the HTML page header.
	* @param strTargetFileHTML HTML string for target file.
	*/
	public void setTargetFileHTML(String strTargetFileHTML)
	{
		m_strTargetFileHTML = strTargetFileHTML;
	}

	/**
	* Get the HTML string for the target file for use in the HTML page header.
	* @return HTML string (i.e. may contain a link to a URL).
	*/
	public String getTargetFileHTML()
	{
		return m_strTargetFileHTML;
	}

	/**
	* Set the source URL used when creating a &lt;A HREF=&gt; link for the source file.
	* @param strSourceFileURL Source file's URL (not encoded).
	*/
	public void setSourceFileURL(String strSourceFileURL)
	{
		m_strSourceFileURL = strSourceFileURL;
	}

	/**
	* Get the URL of the source file.
	* @return String containing the source file's URL (not encoded).
	*/
	public String getSourceFileURL()
	{
		return m_strSourceFileURL;
	}

	/**
	* Set the target url used when creating a &lt;A HREF=&gt; link for the target file.
	* @param strTargetFileURL Target file's URL (not encoded).
	*/
	public void setTargetFileURL(String strTargetFileURL)
	{
		m_strTargetFileURL = strTargetFileURL;
	}

	/**
	* Get the URL of the target file.
	* @return String containing the target file's URL (not encoded).
	*/
	public String getTargetFileURL()
	{
		return m_strTargetFileURL;
	}

	/**
	* Set the application header HTML (for use in the main page body).
	* @param strAppHeaderHTML String containing an HTML fragment for the page header.
	*/
	public void setApplicationHeaderHTML(String strAppHeaderHTML)
	{
		m_strAppHeaderHTML = strAppHeaderHTML;
	}

	/**
	* Get the application header HTML.
	* @return String containing an HTML fragment (null if not set).
	*/
	public String getApplicationHeaderHTML()
	{
		return m_strAppHeaderHTML;
	}

	/**
	* Set the application footer HTML (for use in the main page body).
	* @param strAppFooterHTML String containing an HTML fragment for the page footer.
	*/
	public void setApplicationFooterHTML(String strAppFooterHTML)
	{
		m_strAppFooterHTML = strAppFooterHTML;
	}

	/**
	* Get the application footer HTML.
	* @return String containing an HTML fragment (null if not set).
	*/
	public String getApplicationFooterHTML()
	{
		return m_strAppFooterHTML;
	}

	/**
	* Set whether the default styles are embedded.
	* If you set this to true, <STYLE>...</STYLE> elements are embedded in the
	* output stream after the HTML header.  Otherwise an external reference
	* &lt;LINK REL=Stylesheet....&gt; is emitted instead.
	* @param tf set true to use default styles (default)
	*/
	public void setEmbedDefaultStyles(boolean tf)
	{
		m_bEmbedStyles = tf;
	}

	/**
	* Get the option to embed the default styles.
	* @return flag set true if defaults embedded in output HTML.
	*/
	public boolean getEmbedDefaultStyles()
	{
		return m_bEmbedStyles;
	}

	/**
	* Set the URL of an external stylesheet.
	* @param strStyleSheet valid external URL for a stylesheet
	*/
	public void setStyleSheetURL(String strStyleSheet)
	{
		m_strStyleSheet = strStyleSheet;
	}

	/**
	* Get the external stylesheet's URL.
	* @return String containing the URL
	*/
	public String getStyleSheetURL()
	{
		return m_strStyleSheet;
	}

	/**
	* Set the option to include intra-line diffs (character level).
	* @param tf flag (true for intra-line diffs, false for line-level diffs.
	*/
	public void setShowInlineDiffs(boolean tf)
	{
		m_bShowInlineDiffs = tf;
	}

	/**
	* Get the option that controls intra-line diff generation.
	* @return flag (true if intra-line diffs, false if line-level diffs.
	*/
	public boolean getShowInlineDiffs()
	{
		return m_bShowInlineDiffs;
	}

	/**
	* Set the number of spaces to emit for a tab in the output stream.
	* @param tabs number of spaces, i.e. like a N-way tab stop (default=4).
	* Set to 0 to pass tab char unchanged in output stream.
	*/
	public void setSpacesPerTab(int tabs)
	{
		m_tabs = tabs;
	}

	/**
	* Get the number of spaces to emit for a tab in the output stream.
	* @return number of spaces, i.e. like a N-way tab stop (default=4).
	*/
	public int getSpacesPerTab()
	{
		return m_tabs;
	}

	/**
	* Set the string to be used to create a link to the top of the file.
	* @param strNavTopDiffHTML string containing just the action text (no link).
	*/
	public void setGotoTopHTML(String strNavTopDiffHTML)
	{
		m_strGotoTopHTML = strNavTopDiffHTML;
	}

	/**
	* Get the HTML used when formatting links to the top of the file.
	* @return action text (link will be added by caller; may be blank-filled).
	*/
	public String getGotoTopHTML()
	{
		// A null setter value falls back to the blank placeholder rather than rendering the text
		// null. The other goto getters follow the same rule.
		return m_strGotoTopHTML != null ? m_strGotoTopHTML : getGotoBlankHTML();
	}

	/**
	* Set the string to be used to create a link to the bottom of the file.
	* @param strNavBottomDiffHTML string containing just the action text (no link).
	*/
	public void setGotoBottomHTML(String strNavBottomDiffHTML)
	{
		m_strGotoBottomHTML = strNavBottomDiffHTML;
	}

	/**
	* Get the HTML used when formatting links to the bottom of the file.
	* @return action text (link will be added by caller; may be blank-filled).
	*/
	public String getGotoBottomHTML()
	{
		return m_strGotoBottomHTML != null ? m_strGotoBottomHTML : getGotoBlankHTML();
	}

	/**
	* Set the string to be used to create a link to the first diff in the file.
	* @param strGotoFirstDiffHTML string containing just the action text (no link).
	*/
	public void setGotoFirstDiffHTML(String strGotoFirstDiffHTML)
	{
		m_strGotoFirstDiffHTML = strGotoFirstDiffHTML;
	}

	/**
	* Get the HTML used when formatting links to the first diff in the file.
	* @return action text (link will be added by caller; may be blank-filled).
	*/
	public String getGotoFirstDiffHTML()
	{
		return m_strGotoFirstDiffHTML != null ? m_strGotoFirstDiffHTML : getGotoBlankHTML();
	}

	/**
	* Set the string to be used to create a link to the last diff in the file.
	* @param strGotoLastDiffHTML string containing just the action text (no link).
	*/
	public void setGotoLastDiffHTML(String strGotoLastDiffHTML)
	{
		m_strGotoLastDiffHTML = strGotoLastDiffHTML;
	}

	/**
	* Get the HTML used when formatting links to the last diff in the file.
	* @return action text (link will be added by caller; may be blank-filled).
	*/
	public String getGotoLastDiffHTML()
	{
		return m_strGotoLastDiffHTML != null ? m_strGotoLastDiffHTML : getGotoBlankHTML();
	}

	/**
	* Set the string to be used to create a link to the previous diff in the file.
	* @param strGotoPrevDiffHTML string containing just the action text (no link).
	*/
	public void setGotoPrevDiffHTML(String strGotoPrevDiffHTML)
	{
		m_strGotoPrevDiffHTML = strGotoPrevDiffHTML;
	}

	/**
	* Get the HTML used when formatting links to the previous diff in the file.
	* @return action text (link will be added by caller; may be blank-filled).
	*/
	public String getGotoPrevDiffHTML()
	{
		return m_strGotoPrevDiffHTML != null ? m_strGotoPrevDiffHTML : getGotoBlankHTML();
	}

	/**
	* Set the string to be used to create a link to the next diff in the file.
	* @param strGotoNextDiffHTML string containing just the action text (no link).
	*/
	public void setGotoNextDiffHTML(String strGotoNextDiffHTML)
	{
		m_strGotoNextDiffHTML = strGotoNextDiffHTML;
	}

	/**
	* Get the HTML used when formatting links to the next diff in the file.
	* @return action text (link will be added by caller; may be blank-filled).
	*/
	public String getGotoNextDiffHTML()
	{
		return m_strGotoNextDiffHTML != null ? m_strGotoNextDiffHTML : getGotoBlankHTML();
	}

	/**
	* Set the string to be used as a blank navigation placeholder.
	* @param strGotoBlankHTML placeholder text (no link).
	*/
	public void setGotoBlankHTML(String strGotoBlankHTML)
	{
		m_strGotoBlankHTML = strGotoBlankHTML;
	}

	/**
	* Get the HTML used as a blank navigation placeholder.
	* @return placeholder text.
	*/
	public String getGotoBlankHTML()
	{
		// Final fallback, so the goto getters never return null.
		return m_strGotoBlankHTML != null ? m_strGotoBlankHTML : NAV_NONE;
	}

	/**
	* Set option to show the navigation column on every changed line.
	* Use this if you plan to link directly to a particular line change.
	* @param tf true to show nav info for every change (default=false).
	*/
	public void setNavigateOnEveryChangedLine(boolean tf)
	{
		m_bNavigateOnEveryLine = tf;
	}

	/**
	* Get the option on how nav info (i.e. links) are shown.
	* @return true to show nav info for every change (default=false).
	*/
	public boolean getNavigateOnEveryChangedLine()
	{
		return m_bNavigateOnEveryLine;
	}

	/**
	* Set the option to show the line numbers on the left for both files.
	* @param tf flag set false to suppress line numbers.
	*/
	public void setShowLineNumbers(boolean tf)
	{
		m_bShowLineNumbers = tf;
	}

	/**
	* Get the option to show the line numbers on the left for both files.
	* @return flag set false to suppress line numbers.
	*/
	public boolean getShowLineNumbers()
	{
		return m_bShowLineNumbers;
	}

	/**
	* Set the option to show lines that don't have any diffs.
	* @param tf flag set false to suppress unchanged lines (only diffs shown).
	*/
	public void setShowUnchangedLines(boolean tf)
	{
		m_bShowUnchangedLines = tf;
	}

	/**
	* Get the option to show lines that don't have any diffs.
	* @return flag set false to suppress unchanged lines (only diffs shown).
	*/
	public boolean getShowUnchangedLines()
	{
		return m_bShowUnchangedLines;
	}

	/**
	* Set the number of context (unchanged) lines to show at the boundary of diffs.
	* You'll see this number of unchanged, adjacent lines at the top or bottom of a
	* diff as appropriate.  If there are more than twice this number of unchanged
	* lines in a single block, we show N at the top and N lines at the bottom,
	* and also a horizontal rule to separate the raw diff information.
	* @param nContextLines unchanged line count (-1 to show ALL lines).
	*/
	public void setNumContextLines(int nContextLines)
	{
		m_nContextLines = nContextLines;
	}

	/**
	* Get the number of context (unchanged) lines to show at the boundary of diffs.
	* You'll see this number of unchanged, adjacent lines at the top or bottom of a
	* diff as appropriate.  If there are more than twice this number of unchanged
	* lines in a single block, we show N at the top and N lines at the bottom.
	* @return nContextLines unchanged line count (-1 to show ALL lines).
	*/
	public int getNumContextLines()
	{
		return m_nContextLines;
	}


	/**
	* Set the option to show end of line characters.
	* @param tf flag set true to show EOLs.
	*/
	public void setShowEOLs(boolean tf)
	{
		m_bShowEOLs = tf;
	}

	/**
	* Get the option to show end of line characters.
	* @return flag set false to suppress EOL characters.
	*/
	public boolean getShowEOLs()
	{
		return m_bShowEOLs;
	}


	/**
	* Set the HTML used to format the carriage return (CR) character.
	* @param strHTML HTML string.
	*/
	public void setCRHTML(String strHTML)
	{
		m_strCRHTML = strHTML;
	}

	/**
	* Get the HTML used when formatting the carriage return character.
	* @return <tt>String</tt> containing HTML.
	*/
	public String getCRHTML()
	{
		return m_strCRHTML;
	}

	/**
	* Set the HTML used to format the line feed (LF) character.
	* @param strHTML HTML string.
	*/
	public void setLFHTML(String strHTML)
	{
		m_strLFHTML = strHTML;
	}

	/**
	* Get the HTML used when formatting the line feed character.
	* @return <tt>String</tt> containing HTML.
	*/
	public String getLFHTML()
	{
		return m_strLFHTML;
	}

	/**
	* Set the HTML used to show an added line.
	* @param strAddedSymbolHTML defaults to +
	*/
	public void setAddedSymbolHTML(String strAddedSymbolHTML)
	{
		m_strAddedSymbolHTML = strAddedSymbolHTML;
	}

	/**
	* Get the HTML used to show an added line.
	* @return String containing HTML.
	*/
	public String getAddedSymbolHTML()
	{
		// Null falls back to HTML_SP, which is a plain space once any writer has been constructed.
		// The other symbol getters follow the same rule.
		return m_strAddedSymbolHTML != null ? m_strAddedSymbolHTML : HTML_SP;
	}

	/**
	* Set the HTML used to show a deleted line.
	* @param strDeletedSymbolHTML defaults to -
	*/
	public void setDeletedSymbolHTML(String strDeletedSymbolHTML)
	{
		m_strDeletedSymbolHTML = strDeletedSymbolHTML;
	}

	/**
	* Get the HTML used to show a deleted line.
	* @return String containing HTML.
	*/
	public String getDeletedSymbolHTML()
	{
		return m_strDeletedSymbolHTML != null ? m_strDeletedSymbolHTML : HTML_SP;
	}

	/**
	* Set the HTML used to show a replaced line.
	* @param strReplacedSymbolHTML defaults to *
	*/
	public void setReplacedSymbolHTML(String strReplacedSymbolHTML)
	{
		m_strReplacedSymbolHTML = strReplacedSymbolHTML;
	}

	/**
	* Get the HTML used to show a replaced line.
	* @return String containing HTML.
	*/
	public String getReplacedSymbolHTML()
	{
		return m_strReplacedSymbolHTML != null ? m_strReplacedSymbolHTML : HTML_SP;
	}

	/**
	* Set the HTML used to show an unchanged line.
	* @param strUnchangedSymbolHTML defaults to a space
	*/
	public void setUnchangedSymbolHTML(String strUnchangedSymbolHTML)
	{
		m_strUnchangedSymbolHTML = strUnchangedSymbolHTML;
	}

	/**
	* Get the HTML used to show an unchanged line.
	* @return String containing HTML.
	*/
	public String getUnchangedSymbolHTML()
	{
		return m_strUnchangedSymbolHTML != null ? m_strUnchangedSymbolHTML : HTML_SP;
	}

	/**
	* Set the HTML used to mark where text was inserted within a line
	* when only the source side of an intra-line diff is shown.
	* @param strInlineInsertMarkHTML string
	*/
	public void setInlineInsertMarkHTML(String strInlineInsertMarkHTML)
	{
		m_strInlineInsertMarkHTML = strInlineInsertMarkHTML;
	}

	/**
	* Get the HTML mark that identifies where text was inserted.
	* @return String containing HTML.
	*/
	public String getInlineInsertMarkHTML()
	{
		// Null becomes empty, so no mark is written.
		return m_strInlineInsertMarkHTML != null ? m_strInlineInsertMarkHTML : "";
	}

	/**
	* Set the HTML used to mark where text was deleted within a line
	* when only the target side of an intra-line diff is shown.
	* @param strInlineDeleteMarkHTML string
	*/
	public void setInlineDeleteMarkHTML(String strInlineDeleteMarkHTML)
	{
		m_strInlineDeleteMarkHTML = strInlineDeleteMarkHTML;
	}

	/**
	* Get the HTML mark that identifies where text was deleted.
	* @return String containing HTML.
	*/
	public String getInlineDeleteMarkHTML()
	{
		return m_strInlineDeleteMarkHTML != null ? m_strInlineDeleteMarkHTML : "";
	}

	/**
	* Create HTML output from the source and target files.
	* This uses the default edits.
	* @param sourceFile source or left or ANCESTOR file
	* @param targetFile target or right or DESCENDANT file to compare to source.
	* @param outputFile file to write HTML
	* @throws FileNotFoundException -- couldn't open a source or the output file
	* @throws IOException -- generic input or output error
	* @throws DiffException diff error
	*/
	public static void simpleDiff(
		File sourceFile, File targetFile, File outputFile)
		throws
			FileNotFoundException,
			IOException,
			DiffException
	{
		diff(sourceFile, targetFile, outputFile);
	}

	/**
	* Create HTML output from the source and target files.
	* This uses the default edits.
	* @param sourceFile source or left or ANCESTOR file
	* @param targetFile target or right or DESCENDANT file to compare to source.
	* @param outputFile file to write HTML
	* @throws FileNotFoundException -- couldn't open a source or the output file
	* @throws IOException -- generic input or output error
	* @throws DiffException diff error
	*/
	static void diff(
		File sourceFile, File targetFile, File outputFile)
		throws
			FileNotFoundException,
			IOException,
			DiffException
	{
		diff(sourceFile, targetFile, 25, outputFile);
	}

	/**
	* Create HTML output from the source and target files.
	* This uses a BasicCompare built from the given number.
	* @param sourceFile source or left or ANCESTOR file
	* @param targetFile target or right or DESCENDANT file to compare to source.
	* @param nFlags number passed to the BasicCompare.
	* @param outputFile file to write HTML
	* @throws FileNotFoundException -- couldn't open a source or the output file
	* @throws IOException -- generic input or output error
	* @throws DiffException diff error
	*/
	static void diff(
		File sourceFile, File targetFile, int nFlags, File outputFile)
		throws
			FileNotFoundException,
			IOException,
			DiffException
	{
		diff(
			sourceFile,
			targetFile,
			new BasicCompare(nFlags, null),
			outputFile);
	}


	/**
	* Generate HTML output from the source and target files using a
	* DiffCompare object to generate the edits.
	* @param sourceFile source or left or ANCESTOR file
	* @param targetFile target or right or DESCENDANT file to compare to source.
	* @param cmp Diff comparison object that heavily influences the edits.
	* @param outputFile file to write HTML
	* @throws FileNotFoundException -- couldn't open a source or the output file
	* @throws IOException -- generic input or output error
	* @throws DiffException diff error
	*/
	static void diff(
		File sourceFile, File targetFile, DiffCompare cmp, File outputFile)
		throws
			FileNotFoundException,
			IOException,
			DiffException
	{
		ParsedCharSequence source = null;
		ParsedCharSequence target = null;
		EditList edits = null;
		StarTeamDiff diff = null;

		source = new ParsedCharSequence(sourceFile);
		target = new ParsedCharSequence(targetFile);
		diff = new StarTeamDiff();
		edits = diff.diff(source, target, cmp);

		// The writer opens outputFile itself and owns that stream.
		HTMLDiffWriter writer = new HTMLDiffWriter(source, target, outputFile);
		writer.write(edits, source.size(), target.size());
	}

	/**
	* Setup method that inits the output stream and the input streams.
	* @param fileSource source stream.
	* @param fileTarget target stream.
	* @param bufferedOut Writer stream to use for output.
	*/
	private void commonInit(
		ParsedCharSequence fileSource, ParsedCharSequence fileTarget, Writer bufferedOut)
	{
		// Both sequences must be non-null. Their sizes are read once here, and unchangedLines uses
		// them to detect a block at the end of the files.
		m_source = fileSource;
		m_target = fileTarget;
		m_sourceLength = m_source.size();
		m_targetLength = m_target.size();

		m_out = bufferedOut;
		// Streams handed in by a caller are not closed by this writer. The File constructor sets
		// the flag again afterwards.
		m_bAutoCloseOutput = false;

		// HTML_SP is static, so this assignment affects every writer and IntralineDiff from the
		// first construction on. Padding, nav columns, line-number gaps and expanded tabs then use
		// a plain space instead of &nbsp;. Those spaces are kept because line output is written
		// inside the PRE block that writeClassHeader opens.
		HTML_SP = " ";
	}

	/**
	* Closes the output stream if this writer created it and it
	* hasn't been closed yet.
	* @throws Throwable can throw anything.
	*/
	protected void finalize() throws Throwable
	{
		if (m_bAutoCloseOutput)
		{
			if (m_out != null)
			{
				// Reached only for a stream opened by the File constructor that finish() has not
				// closed.
				m_out.close();
			}
			m_bAutoCloseOutput = false;
		}
	}

	/**
	* Do any initialization needed before making calls to
	* the line-by-line methods in this class.
	* This version re-inits the anchor counter and writes the
	* HTML header (doctype, meta, style sheet, and body start tags).
	* @throws IOException -- generic I/O error
	*/
	public void start() throws IOException
	{
		// Init counters and emit the HTML header tags.
		m_anchornum = 0;
		// Numbered diffs start at 1 because startAnchor() increments before writing. 0 is left for
		// the header anchor that the first diff's previous link targets.
		writeHeader();
	}

	/**
	* Cleanup method that can do any needed work after calling the line-by-line methods.
	* Call this when finished with all the line-by-line output calls.
	* This writes the HTML footer and flushes/closes the output stream
	* if we created it.
	* @throws IOException -- generic I/O error
	*/
	public void finish() throws IOException
	{
		// Write the footer, which ends with </BODY></HTML>, and flush.
		writeFooter();
		// Flushed even when the caller owns the stream. A caller's stream stays open; only a
		// stream this writer opened is closed.
		m_out.flush();

		// Close the stream and clear local flag in case stream is
		// closed via garbage collection finalize later.
		if (m_bAutoCloseOutput)
		{
			m_out.close();
			// Cleared so finalize does not close the stream a second time.
			m_bAutoCloseOutput = false;
		}
	}

	/**
	* Write all unchanged lines in this block.
	* We suppress the middle lines for large blocks
	* of unchanged lines, i.e. scrolling past large areas gets
	* to be painful.
	* @param sourceLine Starting source line number to copy (1-origin).
	* @param targetLine Starting target number to copy (1-origin).
	* @param nLines Number of lines to copy.
	* @throws IOException -- generic I/O error
	*/
	public void unchangedLines(int sourceLine, int targetLine, int nLines) throws IOException
	{
		// Empty ranges need to be ignored.
		if (nLines == 0)
		{
			// An empty range writes nothing and uses no anchor.
			return;
		}

		// Skip unchanged lines if the option is off.
		if (getShowUnchangedLines() == false)
		{
			return;
		}

		// We try to show a context set of lines before and after
		// diffs.	 The rules we use are that if this block of
		// unchanged lines is smaller than the user-set number of
		// context lines to show, just show them all.  Otherwise,
		// show the first and last NLines lines.
		boolean bAtStart = sourceLine == 1 && targetLine == 1;
		// True only when the block ends on the last line of both files, e.g. sourceLine 91 with
		// nLines 10 against m_sourceLength 100 on the source side.
		boolean bAtEnd =
			sourceLine + nLines - 1 == m_sourceLength &&
			targetLine + nLines - 1 == m_targetLength;
		boolean bReachesOutsideAndDiffs = bAtStart || bAtEnd;

		int nContextLines = getNumContextLines();
		// Any negative count shows every line. A block between two diffs needs context on both
		// sides, so it is shown whole up to 2N lines. A block touching either end of the files
		// needs only one side, so it is shown whole up to N lines. With N=3, a middle block of 6
		// lines is shown whole. A middle block of 10 shows lines 0-2, a rule, then lines 7-9. A
		// leading block of 10 shows only its last 3 lines, with no rule.
		if (nContextLines < 0 ||
			(bReachesOutsideAndDiffs == false && 2 * nContextLines >= nLines) ||
			(bReachesOutsideAndDiffs != false && nContextLines >= nLines))
		{
			for (int i = 0; i < nLines; i++)
			{
				doUnchangedLine(sourceLine + i, targetLine + i);
			}
		}
		else
		{
			// Context after the previous diff.
			if (bAtStart == false)
			{
				// Skipped at the start of the files, where no diff precedes. If one block covers
				// both whole files and is longer than N, neither loop runs and no rule is written,
				// so no line appears.
				for (int i = 0; i < nContextLines; i++)
				{
					doUnchangedLine(sourceLine + i, targetLine + i);
				}
			}

			// Show a horizontal rule to show we're omitting unchanged
			// lines.
			if (bReachesOutsideAndDiffs == false)
			{
				// With N=0, a middle block is reduced to the rule alone.
				addHRULE();
			}

			// Context before the next diff.
			if (bAtEnd == false)
			{
				// Here a middle block has more than 2N lines, so the leading and trailing runs
				// never overlap. At the start the block has more than N lines, so the first index
				// is positive.
				for (int i = nLines - nContextLines; i < nLines; i++)
				{
					doUnchangedLine(sourceLine + i, targetLine + i);
				}
			}
		}
	}

	/**
	* Create a single line of unchanged text.
	* @param sourceLine Next source line number to copy (1-origin).
	* @param targetLine Next target number to copy (1-origin).
	* @throws IOException -- generic I/O error
	*/
	private void doUnchangedLine(int sourceLine, int targetLine) throws IOException
	{
		writeNav(false);
		write(getFormattedUnchangedSymbol());
		writeLineNumbers(sourceLine, targetLine);
		write(HTML_SP);
		write(VERT_BAR);
		// No span class, so unchanged text takes the table's default style.
		outputLine(m_source.getLine(sourceLine - 1), null);
	}


	/**
	* Insert a block of lines that are at the target (ignoring sourceLine).
	* @param sourceLine Next source line number to copy (1-origin).
	* @param targetLine Next target number to copy (1-origin).
	* @param nLines Number of lines to insert.
	* @throws IOException -- generic I/O error
	*/
	public void insertLines(int sourceLine, int targetLine, int nLines) throws IOException
	{
		// The anchor is opened even when nLines is 0, so an empty insert still uses a diff number.
		startAnchor();
		boolean bSetNav = true;
		for (int i = 0; i < nLines; i++)
		{
			writeNav(bSetNav);
			write(getFormattedAddedSymbol());
			// 0 leaves the source number column blank, since an inserted line has no source line.
			writeLineNumbers(0, targetLine + i);
			write(HTML_SP);
			write(VERT_BAR);
			outputLine(m_target.getLine(targetLine + i - 1), CLASSNAME_ADDED);
			// Only the block's first line is forced to carry nav links.
			bSetNav = getNavigateOnEveryChangedLine();
		}
		endAnchor();
	}


	/**
	* Delete a block of lines that are at the source (ignoring targetLine)
	* @param sourceLine Next source line number to copy (1-origin).
	* @param targetLine Next target number to copy (1-origin).
	* @param nLines Number of lines to delete.
	* @throws IOException -- generic I/O error
	*/
	public void deleteLines(int sourceLine, int targetLine, int nLines) throws IOException
	{
		startAnchor();
		boolean bSetNav = true;
		for (int i = 0; i < nLines; i++)
		{
			writeNav(bSetNav);
			write(getFormattedDeletedSymbol());
			writeLineNumbers(sourceLine + i, 0);
			write(HTML_SP);
			write(VERT_BAR);
			// getLine is 0-origin, while line numbers here are 1-origin.
			outputLine(m_source.getLine(sourceLine + i - 1), CLASSNAME_DELETED);
			bSetNav = getNavigateOnEveryChangedLine();
		}
		endAnchor();
	}


	/**
	* Replace a block of lines that are at the specified lines.
	* If we're using intra-line diffs and both blocks have the same number
	* of lines, this compares the lines pairwise and writes the combined
	* intra-line diffs.
	* Otherwise, we write all the target lines as inserted and then
	* all the source lines as deleted.
	* @param sourceLine Next source line number to copy (1-origin).
	* @param sourceLines Number of lines being replaced in this source file.
	* @param targetLine Next target number to copy (1-origin).
	* @param targetLines Number of lines replacing in this target file.
	* @throws IOException -- generic I/O error
	*/
	public void replaceLines(int sourceLine, int sourceLines, int targetLine, int targetLines) throws IOException
	{
		// Show intra-line diffs only when the blocks pair up line by line.
		if (getShowInlineDiffs() && sourceLines == targetLines)
		{
			// One anchor covers the whole block. Nav links appear on its first written line, then
			// on later lines only if getNavigateOnEveryChangedLine is set.
			startAnchor();
			boolean bSetNav = true;
			for (int i = 0; i < sourceLines; i++)
			{
				int iSourceLine = sourceLine + i;
				int iTargetLine = targetLine + i;
				CharSequence strSource = m_source.getLine(iSourceLine - 1);
				CharSequence strTarget = m_target.getLine(iTargetLine - 1);
				// A DiffException leaves that line out of the output entirely. bSetNav is updated
				// only after a successful write, so the next line still carries the nav links. An
				// IOException is not caught here.
				try {
					String strCombined = new IntralineDiff(strSource, strTarget).getCombinedMarkupText();
					writeNav(bSetNav);
					write(getFormattedReplacedSymbol());
					writeLineNumbers(iSourceLine, iTargetLine);
					write(HTML_SP);
					write(VERT_BAR);
					startSpan(CLASSNAME_REPLACED);
					// strCombined is already HTML from IntralineDiff: escaped, with tabs expanded
					// and spans around the changes. It therefore bypasses makeSourceLine.
					writeln(strCombined);
					endSpan();
					bSetNav = getNavigateOnEveryChangedLine();
				} catch (DiffException e) {
					// The line is skipped if its intra-line diff fails.
				}
			}
			endAnchor();
		}
		else
		{
			// Inserts are written before deletes, each in its own anchor. An unequal replace
			// therefore uses two diff numbers and shows the target lines above the source lines.
			insertLines(sourceLine, targetLine, targetLines);
			deleteLines(sourceLine, targetLine, sourceLines);
		}
	}


	/**
	* Write a line of text.  We don't need the line number
	* or nav links since the caller has already done so.
	* @param sText Source text.
	* @param strClass CSS class name, or null to not wrap in a SPAN
	* @throws IOException -- generic I/O error
	*/
	private void outputLine(CharSequence sText, String strClass) throws IOException
	{
		if (strClass != null)
		{
			startSpan(strClass);
		}
		outputSourceText(sText);
		if (strClass != null)
		{
			endSpan();
		}
		// The span closes before the line break, so the EOL is never styled.
		write(HTML_EOL);
	}

	/**
	* Write the whole line without its EOL characters, with special
	* characters transformed into HTML.
	* @param sText Source text.
	* @throws IOException -- generic I/O error
	*/
	private void outputSourceText(CharSequence sText) throws IOException
	{
		write(makeSourceLine(sText));
	}


	/**
	* Write text for length characters, with special characters
	* transformed into HTML.
	* @param srcPosInLine Starting column used for tab stops
	* @param sText Source text.
	* @param length Number of characters to be written out.
	* @throws IOException -- generic I/O error
	*/
	private void outputSourceText(
		int srcPosInLine, CharSequence sText, int length) throws IOException
	{
		write(makeSourceText(srcPosInLine, sText, length));
	}

	/**
	* Format the entire source line without its EOL characters,
	* with special characters transformed into HTML.
	* @param sText Source text.
	* @return HTML string using displayable characters only.
	*/
	protected String makeSourceLine(CharSequence sText)
	{
		// Column 0 because the whole line is formatted. Trailing CR/LF are cut off, so EOL markers
		// appear here only for CR or LF inside the line.
		return makeSourceText(
			0, // Start at column 0 in line
			sText, // underlying text of line
			lengthNoEOL(sText)); // # of chars to show (i.e. not EOL chars)
	}


	/**
	* Format the first length characters of the text, with special
	* characters transformed into HTML.
	* @param srcPosInLine Starting column used for tab stops
	* @param sText Source text.
	* @param length Number of characters to be written out.
	* @return HTML string using displayable characters only.
	*/
	protected String makeSourceText(
		int srcPosInLine,
		CharSequence sText,
		int length)
	{
		// to minimize calls to write() with char.
		StringBuffer sbuf = new StringBuffer();

		// Tracks whether previous char was a visible (non-blank) char.
		// Used to determine whether to use SPACE or NBSP.
		boolean bVisibleCharBefore = false;

		// Emitted column, starting at srcPosInLine.
		int nColumn = srcPosInLine;

		for (int i = 0; i < length; i++, nColumn++)
		{
			char c = sText.charAt(i);
			// A tab count of 0 or less passes the tab through makeHTMLChar unchanged.
			if (m_tabs > 0 && c == '\t')
			{
				// Tab stops follow the emitted column, counting the spaces already emitted.
				// With 4 per tab, a tab at column 5 gives 5 % 4 = 1 and emits 3 spaces,
				// reaching column 8.
				int nTabStop = nColumn % m_tabs;
				int nNBSP = m_tabs - nTabStop;
				for (int j = 0; j < nNBSP; j++)
				{
					sbuf.append(HTML_SP);
				}
				nColumn += nNBSP - 1;
				// A tab counts as blank, so a space that follows it is padded.
				bVisibleCharBefore = false;
			}
			else if (c == ' ')
			{
				// Note that we preferentially avoid emitting NBSP in favor
				// of a normal space.  A NBSP is emitted when necessary,
				// i.e. when there is a leading space in a line, when
				// the char before isn't visible, or when the char after
				// the space is a space or tab.
				if (false != bVisibleCharBefore && i + 1 < length)
				{
					// Reached only after a visible char when another char follows. The space stays
					// plain unless a space or tab comes next, so a run of blanks keeps its width.
					char cNext = sText.charAt(i + 1);
					if (cNext == ' ' || cNext == '\t')
					{
						sbuf.append(HTML_SP);
					}
					else
					{
						sbuf.append(' ');
					}
				}
				else
				{
					// A leading or trailing space, or one after a blank, is padded with HTML_SP.
					sbuf.append(HTML_SP);
				}
				bVisibleCharBefore = false;
			}
			else
			{
				String strCharHTML = makeHTMLChar(c);
				sbuf.append(strCharHTML);
				bVisibleCharBefore = true;
			}
		}
		return sbuf.toString();
	}


	/**
	* Get length of a string without EOL markers.
	* @param sText Source text.
	* @return number of chars up to the trailing CR/LF chars.
	*/
	protected int lengthNoEOL(CharSequence sText)
	{
		int nEOL = 0;
		for (nEOL = sText.length() - 1; nEOL >= 0; --nEOL)
		{
			char c = sText.charAt(nEOL);
			if (c != '\r' && c != '\n')
			{
				break;
			}
		}
		// Strips every trailing CR and LF in any order: "ab\r\n" gives 2, while "\r\n" and "" give
		// 0.
		return nEOL + 1;
	}

	/**
	* Write the line number columns if option is turned on.
	* This writes just the line numbers.
	* @param sourceLine Next source line number to copy (1-origin).
	* @param targetLine Next target number to copy (1-origin).
	* @throws IOException -- generic I/O error
	*/
	private void writeLineNumbers(int sourceLine, int targetLine) throws IOException
	{
		if (getShowLineNumbers() == false)
		{
			return;
		}
		outputLineNumber(sourceLine);
		write(HTML_SP);
		outputLineNumber(targetLine);
	}

	/**
	* Write a single line number.  We pad to right justify in the
	* column.  The padding is on the left.
	* @param nLine Line number to write.  If 0, we write blank space.
	* @throws IOException -- generic I/O error
	*/
	private void outputLineNumber(int nLine) throws IOException
	{
		// Zero or a negative number means the line does not exist on that side, so a blank column
		// as wide as a number is written.
		if (nLine > 0)
		{
			// Line number
			write(makeLineNumber(nLine));
		}
		else
		{
			// No line number
			write(makeNoLineNumber());
		}
	}

	/**
	* Format a single line number.  We pad to right justify in the
	* column.  The padding is on the left.
	* @param nLine Line number to write.  If 0, we show '*'.
	* @return String containing right-justified line number.
	*/
	protected String makeLineNumber(int nLine)
	{
		// Line number
		String strLineNumber = nLine > 0 ? String.valueOf(nLine) : "*";
		// Pads to 5 columns, so 42 gets 3 leading spaces. Above 99999 the pad count is negative,
		// no padding is added and the column widens.
		int nPadLeft = MAX_NUMBER_COLS - strLineNumber.length();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < nPadLeft; i++)
		{
			sb.append(HTML_SP);
		}
		sb.append(strLineNumber);
		return sb.toString();
	}

	/**
	* Format a line number space-filler.  This shows when there
	* is no line number in a specific column.  It's as wide as
	* the line number column.
	* @return String containing blank space
	*/
	protected String makeNoLineNumber()
	{
		String strBlankNumber = "";
		for (int i = 0; i < MAX_NUMBER_COLS; i++)
		{
			strBlankNumber += HTML_SP;
		}
		return strBlankNumber;
	}


	/**
	* Write the left link columns.
	* We insert this before an editable line just prior to outputting
	* a changed line.
	* @param bSetNav flag set true to set up prev anchor as well
	* @throws IOException -- generic I/O error
	*/
	private void writeNav(boolean bSetNav) throws IOException
	{
		write(makeNav(bSetNav));
	}


	/**
	* Make a diff nav control (consisting of prev and next links).
	* With bSetNav, we create an anchor for the current diff and links
	* to the previous and next diff; otherwise blank placeholders.
	* @param bSetNav flag set true to set up prev anchor as well
	* @return String containing the nav column.
	*/
	protected String makeNav(boolean bSetNav)
	{
		// The nav column has the same width whether or not it links: space, prev cell, space, next
		// cell, space. Unchanged lines get blank placeholders so their text lines up with changed
		// lines.
		StringBuffer sbNav = new StringBuffer();
		sbNav.append(HTML_SP);

		// Create a diff marker the first time through.
		if (bSetNav)
		{
			// m_anchornum already holds this diff's number, because startAnchor() pre-increments
			// before the block's first line. With NavigateOnEveryChangedLine, every line of a
			// block repeats that number and links to the same previous and next diffs.
			int iAnchor = m_anchornum;
			sbNav.append("<A NAME=\"" + getAnchorName(iAnchor) + "\">");

			// Link to the previous diff.
			String strUrl = makeLink(
				getGotoPrevDiffHTML(),
				iAnchor - 1,
				Res.getString(ResIDs.PREV_DIFF));
			// For diff 1 this targets anchor 0, which writeHeader writes. For diff n it targets
			// n-1.
			sbNav.append(strUrl);
		}
		else
		{
			sbNav.append(getGotoBlankHTML());
		}
		sbNav.append(HTML_SP);

		// Link to the next diff.
		if (bSetNav)
		{
			// Targets n+1. For the last diff, that anchor is the one writeFooter writes as
			// m_anchornum + 1.
			String strUrl = makeLink(
				getGotoNextDiffHTML(),
				m_anchornum + 1,
				Res.getString(ResIDs.NEXT_DIFF));
			sbNav.append(strUrl);
		}
		else
		{
			sbNav.append(getGotoBlankHTML());
		}
		sbNav.append(HTML_SP);

		return sbNav.toString();
	}


	/**
	* Format the EOL HTML.
	* @param strHTMLForEOL HTML for the EOL character
	* @return String with marker representing the EOL character (CR/LF).
	*/
	protected String getFormattedEOL(String strHTMLForEOL)
	{
		return getFormattedSymbol(strHTMLForEOL, CLASSNAME_EOL);
	}

	/**
	* Get the string used to mark unchanged lines.
	* @return String that shows this is an unchanged line.
	*/
	protected String getFormattedUnchangedSymbol()
	{
		return getFormattedSymbol(getUnchangedSymbolHTML(), null);
	}

	/**
	* Get the string used to mark an added line.
	* @return String that shows this is an added line.
	*/
	protected String getFormattedAddedSymbol()
	{
		return getFormattedSymbol(getAddedSymbolHTML(), CLASSNAME_ADDEDSYMBOL);
	}

	/**
	* Get the string used to mark a deleted line.
	* @return String that shows this is an deleted line.
	*/
	protected String getFormattedDeletedSymbol()
	{
		return getFormattedSymbol(getDeletedSymbolHTML(), CLASSNAME_DELETEDSYMBOL);
	}

	/**
	* Get the string used to mark a replaced line.
	* @return String that shows this is an replaced line.
	*/
	protected String getFormattedReplacedSymbol()
	{
		return getFormattedSymbol(getReplacedSymbolHTML(), CLASSNAME_REPLACEDSYMBOL);
	}

	/**
	* Format HTML that is used as a line-level symbol.
	* For instance, this formats a '+' for an add.
	* The source is pre-formatted HTML.
	* @param strHTML HTML of the symbol
	* @param strClass CSS class name to use, or null for none
	* @return String containing pseudo-field for symbol column.
	*/
	protected String getFormattedSymbol(String strHTML, String strClass)
	{
		String strOut = strHTML;
		if (strClass != null)
		{
			StringBuffer sbOut = new StringBuffer();
			sbOut.append("<");
			sbOut.append("SPAN class=\"");
			sbOut.append(strClass);
			sbOut.append("\"");
			sbOut.append(">");
			sbOut.append(strHTML);
			sbOut.append("</");
			sbOut.append("SPAN>");
			strOut = sbOut.toString();
		}
		return strOut;
	}


	/**
	* Create a link to a numbered anchor in this document.
	* @param strLink HTML text representing the link (can just be text prompt).
	* @param nAnchorNumber integer for the anchor's number
	* @param strTitle title to display on mousover, if not null
	* @return HTML fragment with the link.
	*/
	protected String makeLink(String strLink, int nAnchorNumber, String strTitle)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<A href=\"#");
		sb.append(getAnchorName(nAnchorNumber));
		sb.append("\"");
		// strTitle is inserted as given, so it must already be valid inside a double-quoted
		// attribute.
		if (strTitle != null)
		{
			sb.append(" title=\"");
			sb.append(strTitle);
			sb.append("\"");
		}
		sb.append(">");
		sb.append(strLink);
		sb.append("</A>");
		strLink = sb.toString();
		return strLink;
	}

	/**
	* Create a link to a URL.  The URL is used as given (not encoded).
	* @param strUrl URL of the link, or null for no link
	* @param strLink HTML text representing the link (can just be text prompt).
	* @param strTitle optional title to display on mouseover
	* @return HTML fragment with the link, or strLink if there is no URL.
	*/
	protected String makeUrl(String strUrl, String strLink, String strTitle)
	{
		if (strUrl == null)
		{
			return strLink;
		}

		StringBuffer sb = new StringBuffer();
		// The URL is inserted as given, so it must already be valid inside a double-quoted
		// attribute.
		sb.append("<A href=\"");
		sb.append(strUrl);
		sb.append("\"");
		if (strTitle != null)
		{
			sb.append(" title=\"");
			sb.append(strTitle);
			sb.append("\"");
		}
		sb.append(">");
		sb.append(strLink);
		sb.append("</A>");
		strLink = sb.toString();
		return strLink;
	}

	/**
	* Write header that consists of the DOCTYPE tag, the HTML start tag, the
	* HEAD start tag, the CHARSET META field, the BASE field, the styles
	* and the TITLE field, followed by the body start.
	* @throws IOException -- generic I/O error
	*/
	protected void writeHeader() throws IOException
	{
		writeln("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 3.0//EN\"><HTML>");
		writeln("<HEAD>");
		writeln("<META http-equiv=\"content-type\" content=\"text/html; charset=" + m_encoding + "\">");
		String strBaseURL = getPageBaseURL();
		if (strBaseURL != null)
		{
			// The base URL is inserted as given, without escaping.
			writeln("<BASE HREF=\"" + strBaseURL + "\">");
		}
		writeHeaderStyles();
		writeHeaderTitle();
		writeln("</HEAD>");
		writeln("<BODY>");

		// Create a top anchor.
		startAnchor(getTopAnchorName());
		// The top anchor comes before the application header, so jumping to the top shows that
		// header.
		endAnchor();

		// Anchor 0 is the target of the first diff's previous link.
		startAnchor(0);
		endAnchor();

		String strAppHeader = getApplicationHeaderHTML();
		if (strAppHeader != null)
		{
			// Written as given, before the table span and the PRE block open.
			write(strAppHeader);
		}

		// Emit start span tag for table-level class.
		writeClassHeader();
	}

	/**
	* Write HTML style tag/styles. This either writes an LINK to an exernal
	* style sheet or it writes the default stylesheet out so that all the CSS is
	* packaged within the body of the HTML file.
	* @throws IOException -- generic I/O error
	*/
	protected void writeHeaderStyles() throws IOException
	{
		if (getEmbedDefaultStyles() != false)
		{
			writeEmbeddedStyleSheet();
		}
		else
		{
			// External stylesheet.
			writeln("<LINK REL=StyleSheet HREF=\"" +
					getStyleSheetURL() +
					"\" TYPE=\"text/css\">");
		}
	}

	/**
	* Write the embedded default stylesheet.
	* @throws IOException -- generic I/O error
	*/
	protected void writeEmbeddedStyleSheet() throws IOException
	{
		// The rules are wrapped in an HTML comment so browsers that do not know STYLE do not
		// display them as text.
		writeln("<STYLE TYPE=\"text/css\"><!--");

		// Common class for overlying table.
		writeln("." + CLASSNAME_DIFFTABLE +
			" { BACKGROUND-COLOR: white; " +
			"FONT-FAMILY: Verdana, Helvetica; " +
			"FONT-SIZE: 10pt; " +
			"FONT-WEIGHT: normal; " +
			"COLOR: black; " +
			"TEXT-ALIGN: left; " +
			"VERTICAL-ALIGN: top }");

		// LINE-BY-LINE display.
		writeln("." + CLASSNAME_ADDED + " { COLOR: green }");
		writeln("." + CLASSNAME_DELETED + " { COLOR: red; TEXT-DECORATION: line-through }");
		writeln("." + CLASSNAME_REPLACED + " { COLOR: blue; }");

		// LINE-BY-LINE symbol controls.
		writeln("." + CLASSNAME_ADDEDSYMBOL + " { COLOR: green; FONT-FAMILY: 'Courier New', Courier, Fixed }");
		writeln("." + CLASSNAME_DELETEDSYMBOL + " { COLOR: red; FONT-FAMILY: 'Courier New', Courier, Fixed }");
		writeln("." + CLASSNAME_REPLACEDSYMBOL + " { COLOR: blue; FONT-FAMILY: 'Courier New', Courier, Fixed }");

		// INTRA-LINE display.
		writeln("." + CLASSNAME_INLINE_ADD + " { BACKGROUND-COLOR: green; COLOR: white; FONT-WEIGHT: bold }");
		writeln("." + CLASSNAME_INLINE_DEL + " { BACKGROUND-COLOR: red; COLOR: white; FONT-WEIGHT: bold; TEXT-DECORATION: line-through }");

		// EOLs
		writeln("." + CLASSNAME_EOL + " { FONT-FAMILY: 'Courier New', Courier, Fixed; FONT-SIZE: 6pt }");

		// Any class specific styles emitted here.
		writeClassStyles();

		writeln("--></STYLE>");
	}

	/**
	* Write any class-specific stylesheet information.
	* The default styles are emitted just before calling this method.
	* @throws IOException -- generic I/O error
	*/
	protected void writeClassStyles() throws IOException
	{
		// Style for the file reference header.
		writeln("." + CLASSNAME_FILENAME + " { FONT-SIZE: larger; FONT-WEIGHT: bold }");
	}

	/**
	* Write the HTML document's title, if one is set.
	* @throws IOException -- generic I/O error
	*/
	protected void writeHeaderTitle() throws IOException
	{
		String strTitle = getPageTitle();
		if (strTitle != null)
		{
			writeln("<TITLE>" + strTitle + "</TITLE>");
		}
	}

	/**
	* Write the start page body.
	* This writes the source and target file references
	* followed by links to the first diff and the end of file.
	* @throws IOException -- generic I/O error
	*/
	protected void writeClassHeader() throws IOException
	{
		// Emit start span tag for table-level class.
		startSpan(CLASSNAME_DIFFTABLE);

		// File reference information near top.
		boolean bEmitted = writeFileReference(
			Res.getString(ResIDs.SOURCE_FILE),
			getSourceFileHTML(),
			getSourceFileURL());
		// The non-short-circuit |= writes the target reference even when the source reference was
		// written. The rule follows if either produced output.
		bEmitted |= writeFileReference(
			Res.getString(ResIDs.TARGET_FILE),
			getTargetFileHTML(),
			getTargetFileURL());
		if (bEmitted)
		{
			writeln("<HR>");
		}

		// Emit the goto jump array - first diff.
		String strTitle = Res.getString(ResIDs.FIRST_DIFF);
		// Two links lead to the first diff: the configurable symbol and the localized title text.
		// When no diff was written, _DIFF_1 is the after-last anchor that writeFooter adds for
		// m_anchornum 0.
		String strGoto = "<A HREF=\"#" + getFirstAnchorName() + "\"" +
			" title=\"" + strTitle + "\">";
		write(strGoto + getGotoFirstDiffHTML() + "</A>");
		writeln(HTML_SP);
		writeln(strGoto + strTitle + "</A><BR>");

		// Emit the goto jump array - bottom of file.
		strTitle = Res.getString(ResIDs.END_OF_FILE);
		strGoto = "<A HREF=\"#" + getBottomAnchorName() + "\"" +
			" title=\"" + strTitle + "\">";
		write(strGoto + getGotoBottomHTML() + "</A>");
		writeln(HTML_SP);
		writeln(strGoto + strTitle + "</A>");

		// Everything up to the </PRE> in writeClassFooter is preformatted. Spaces and the \r\n
		// line ends written by the line methods are kept as written.
		writeln("<HR><PRE>");
	}

	/**
	* Write a single file reference line: the label, then the file's HTML,
	* wrapped in an &lt;A href&gt; link if a URL is given.
	* @param strLabel Label shown to user.
	* @param strHTML HTML string for the file.
	* @param strURL URL for the file.
	* @return true if something was emitted
	* @throws IOException -- generic I/O error
	*/
	private boolean writeFileReference(String strLabel, String strHTML, String strURL)
		throws IOException
	{
		boolean bEmitted = false;
		// Null or empty HTML skips the whole reference, including its URL. An empty URL only drops
		// the link.
		if (strHTML != null && strHTML.length() > 0)
		{
			startSpan(CLASSNAME_FILENAME);
			// The label gets ": " appended and is written as is, without escaping.
			strLabel += ": ";
			write(strLabel);

			// Emit start <A href> if URL is there.
			boolean bLinked = false;
			if (strURL != null && strURL.length() > 0)
			{
				strURL = "<A href=\"" + strURL + "\">";
				write(strURL);
				bLinked = true;
			}
			write(strHTML);
			if (bLinked != false)
			{
				write("</A>");
			}

			endSpan();
			writeln("<BR>");
			bEmitted = true;
		}
		return bEmitted;
	}

	/**
	* Write the HTML file's footer.
	* This includes a call to writeClassFooter(), which
	* closes off any class-specific formatting.
	* @throws IOException -- generic I/O error
	*/
	protected void writeFooter() throws IOException
	{
		// writeClassFooter closes the PRE block and the table span first, so the application
		// footer and the closing anchors fall outside them.
		writeClassFooter();

		String strAppFooter = getApplicationFooterHTML();
		if (strAppFooter != null)
		{
			write(strAppFooter);
		}

		// Anchor after the last diff (target of its next link),
		// then the bottom anchor, and finish off the page.
		startAnchor(m_anchornum + 1);
		endAnchor();

		startAnchor(getBottomAnchorName());
		endAnchor();

		writeln("</BODY></HTML>");
	}

	/**
	* Write the class footer.
	* This ends the preformatted block, writes links to the last diff
	* and the top of file, and finishes off the table's span.
	* @throws IOException -- generic I/O error
	*/
	protected void writeClassFooter() throws IOException
	{
		writeln("</PRE><HR>");
		String strTitle = Res.getString(ResIDs.LAST_DIFF);
		// At this point m_anchornum is the last diff's number. With no diffs it is 0, so this link
		// lands on the anchor written after the top anchor in the header.
		String strGoto = "<A HREF=\"#" + getLastAnchorName() + "\"" +
			" title=\"" + strTitle + "\">";
		write(strGoto + getGotoLastDiffHTML() + "</A>");
		writeln(HTML_SP);
		writeln(strGoto + strTitle + "</A><BR>");

		strTitle = Res.getString(ResIDs.TOP_OF_FILE);
		strGoto = "<A HREF=\"#" + getTopAnchorName() + "\"" +
			" title=\"" + strTitle + "\">";
		write(strGoto + getGotoTopHTML() + "</A>");
		writeln(HTML_SP);
		writeln(strGoto + strTitle + "</A>");

		endSpan();
	}

	/**
	* Write out an anchor begin with the next anchor number.
	* This uses the internal anchor counter to auto count.
	* @throws IOException -- generic I/O error
	*/
	protected void startAnchor() throws IOException
	{
		// Pre-increment: the first diff is 1, and afterwards m_anchornum equals the number of the
		// last diff written.
		++m_anchornum;
		startAnchor(m_anchornum);
	}

	/**
	* Write out an anchor begin with a specific anchor number.
	* @param anchorNumber numeric anchor
	* @throws IOException -- generic I/O error
	*/
	protected void startAnchor(int anchorNumber) throws IOException
	{
		startAnchor(getAnchorName(anchorNumber));
	}

	/**
	* Write out an anchor begin with a specific anchor name.
	* @param strAnchor anchor name
	* @throws IOException -- generic I/O error
	*/
	protected void startAnchor(String strAnchor) throws IOException
	{
		write("<A NAME=\"" + strAnchor + "\">");
	}

	/**
	* Write out a anchor end.
	* @throws IOException -- generic I/O error
	*/
	private void endAnchor() throws IOException
	{
		write("</A>");
	}

	/**
	* Write out a horizontal rule to show there are
	* unchanged lines that we suppressed.
	* @throws IOException -- generic I/O error
	*/
	private void addHRULE() throws IOException
	{
		write("<HR>");
	}

	// HTML character stuff.
	/**
	* Map an input char to HTML, specifically
	* transforming <B>&amp;</B>, <B>&lt;</B>, and <B>&gt;</B>.
	* We also map each EOL character to its own HTML strings
	* (or to nothing if EOLs aren't shown).
	* @param c char to map.
	* @return String containing HTML output.
	*/
	protected String makeHTMLChar(char c)
	{
		// Only &, < and > are escaped, so the result belongs in element text, not in attribute
		// values.
		if (c == '&')
		{
			return HTML_AMP;
		}
		if (c == '<')
		{
			return HTML_LT;
		}
		if (c == '>')
		{
			return HTML_GT;
		}
		// CR and LF become a styled marker or nothing. They never reach the output raw, so they
		// cannot split a PRE line.
		if (c == '\r')
		{
			return
				getShowEOLs() ?
				getFormattedEOL(getCRHTML()) :
				EMPTY;
		}
		if (c == '\n')
		{
			return
				getShowEOLs() ?
				getFormattedEOL(getLFHTML()) :
				EMPTY;
		}

		return String.valueOf(c);
	}

	/**
	* Write the String to the output stream without a line break afterwards.
	* @param strField - output for single column or field.
	* @throws IOException -- generic I/O error
	*/
	protected void write(String strField) throws IOException
	{
		m_out.write(strField);
	}

	/**
	* Write the String to the output stream, followed by a line break.
	* @param strField - output for single column or field.
	* @throws IOException -- generic I/O error
	*/
	protected void writeln(String strField) throws IOException
	{
		m_out.write(strField);
		m_out.write(HTML_EOL);
	}

	/**
	* Start up the class-level span tag.
	* @param strClass to be used in span
	* @throws IOException -- generic I/O error
	*/
	protected void startSpan(String strClass) throws IOException
	{
		write(makeStartSpan(strClass));
	}

	/**
	* Make the string containing the class-level span tag.
	* @param strClass to be used in span
	* @return String containing start span tag.
	*/
	protected String makeStartSpan(String strClass)
	{
		return "<" + "SPAN CLASS=\"" + strClass + "\">";
	}

	/**
	* End the class-level span tag.
	* @throws IOException -- generic I/O error
	*/
	protected void endSpan() throws IOException
	{
		write(makeEndSpan());
	}

	/**
	* Make the string containing the span end tag.
	* @return String containing end span tag.
	*/
	protected String makeEndSpan()
	{
		return "</" + "SPAN>";
	}

	// Anchor prefixes/names.
	/**
	* Create an anchor name from a number.
	* @param anchorNumber numeric anchor
	* @return String representing the anchor's name.
	*/
	protected String getAnchorName(int anchorNumber)
	{
		return getAnchorName(Integer.toString(anchorNumber));
	}

	/**
	* Make an anchor's name.
	* @param strSuffix Anchor name
	* @return String representing anchor's name.
	*/
	protected String getAnchorName(String strSuffix)
	{
		// Numeric and named anchors share this prefix, e.g. 3 gives _DIFF_3. The names top and
		// bottom cannot collide with integer suffixes.
		final String PREFIX = "_DIFF_";
		StringBuffer sbuf = new StringBuffer(PREFIX);
		sbuf.append(strSuffix);
		return sbuf.toString();
	}

	/**
	* Get top-of-page anchor.
	* @return String of the top anchor's name [_DIFF_top]
	*/
	protected String getTopAnchorName()
	{
		return getAnchorName("top");
	}

	/**
	* Get bottom-of-page anchor.
	* @return String of the bottom anchor's name [_DIFF_bottom]
	*/
	protected String getBottomAnchorName()
	{
		return getAnchorName("bottom");
	}

	/**
	* Get the anchor name of the first diff in this file.
	* @return String of the first anchor's name [_DIFF_1]
	*/
	protected String getFirstAnchorName()
	{
		return getAnchorName(1);
	}

	/**
	* Get the anchor name of the last diff in this file.
	* @return String of last anchor's name [_DIFF_<lastAnchorNum>]
	*/
	protected String getLastAnchorName()
	{
		return getAnchorName(m_anchornum);
	}

	/**
	* Construct a writer that generates HTML describing the differences
	* between source and target sequences into a file.  The file is
	* closed when the writer finishes.
	* @param sourceSeq source-file text.
	* @param targetSeq target-file text.
	* @param outputFile file to write; opened for UTF-8 output if available,
	* otherwise with the default encoding
	* @throws IOException -- generic input or output error
	*/
	public HTMLDiffWriter(
		ParsedCharSequence sourceSeq,
		ParsedCharSequence targetSeq,
		File outputFile) throws IOException
	{
		OutputStreamWriter out = null;

		// First try to open it using UTF-8.
		try {
			// A FileNotFoundException from opening the file propagates. Only an unsupported
			// encoding falls back to the platform default.
			out = new OutputStreamWriter(new FileOutputStream(outputFile), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			// Fall back to the default character converter.
			out = new OutputStreamWriter(new FileOutputStream(outputFile));
		}

		// Get the encoding it really used and then init.
		m_encoding = out.getEncoding();
		// m_encoding is read before init so the META charset written by writeHeader names the
		// encoding the stream really uses, including after the fallback. Whatever name getEncoding
		// reports is written as is.
		commonInit(sourceSeq, targetSeq, new BufferedWriter(out));
		// Set after commonInit, because commonInit clears the flag. This writer owns the stream it
		// opened here, and finish() or finalize closes it.
		m_bAutoCloseOutput = true;
	}

	/**
	* Optional constructor when you have a buffered writer and want to set
	* the tab spacing.
	* @param out Writer stream to use for output.
	* @param tabSpaces number of spaces to represent a tab.
	* @param fileSource source stream.
	* @param fileTarget target stream.
	*/
	public HTMLDiffWriter(
		BufferedWriter out,
		int tabSpaces,
		ParsedCharSequence fileSource,
		ParsedCharSequence fileTarget)
	{
		this(fileSource, fileTarget, out);
		setSpacesPerTab(tabSpaces);
	}

	/**
	* Optional constructor when you have a buffered writer.
	* @param fileSource source stream.
	* @param fileTarget target stream.
	* @param out Writer stream to use for output.
	*/
	public HTMLDiffWriter(
		ParsedCharSequence fileSource,
		ParsedCharSequence fileTarget,
		BufferedWriter out)
	{
		// The cast selects the Writer overload; without it this call would resolve to this same
		// constructor.
		this(fileSource, fileTarget, (Writer)out);
	}

	/**
	* Constructor writing to the given output stream.
	* @param fileSource source stream.
	* @param fileTarget target stream.
	* @param out Writer stream to use for output.
	*/
	public HTMLDiffWriter(
		ParsedCharSequence fileSource,
		ParsedCharSequence fileTarget,
		Writer out)
	{
		commonInit(fileSource, fileTarget, out);
	}

	/**
	* Utility class to compare 2 lines character by character.  This is used
	* for intra-line diff handling.  The edit list describes the differences
	* between the two lines, and is rendered as HTML showing the common text
	* plus the deleted and/or inserted text.
	*/
	class IntralineDiff extends EditListWriter
	{
		/**
		 * Elements are cast to String when read, and the positions used to read them are 1-origin.
		 */
		Sequence m_sourceChars = null;
		Sequence m_targetChars = null;
		EditList m_edits = null;

		/**
		 * Non-null only while diff(mode) runs; the edit callbacks below append to it.
		 */
		StringBuffer m_output = null;
		/**
		 * The emitted column, used for tab stops. It starts at 0 for the line text and does not
		 * count the nav and line-number prefix.
		 */
		int m_outputColumn = 0;

		/**
		* Which side(s) of the changes to render.
		*/
		private int m_mode = COMBINED;
		private static final int COMBINED = 0;
		private static final int SOURCE = 1;
		private static final int TARGET = 2;

		/**
		* Get the HTML for the common text with both the deleted and inserted text.
		* @return HTML string (may contain &lt;span&gt;...&lt;/span&gt;)
		* @throws IOException -- generic I/O error
		*/
		String getCombinedMarkupText() throws IOException
		{
			return diff(COMBINED);
		}

		/**
		* Get the HTML for the matched text and the deletes.
		* @return HTML string (i.e. may contain &lt;SPAN&gt;...&lt;/SPAN&gt;)
		* @throws IOException -- generic I/O error
		*/
		String getSourceMarkupText() throws IOException
		{
			return diff(SOURCE);
		}

		/**
		* Get the HTML for the matched text and the inserts.
		* @return HTML string (i.e. may contain &lt;SPAN&gt;...&lt;/SPAN&gt;)
		* @throws IOException -- generic I/O error
		*/
		String getTargetMarkupText() throws IOException
		{
			return diff(TARGET);
		}

		/**
		* Play the edits in the given mode and collect the HTML.
		* @param mode COMBINED, SOURCE or TARGET
		* @return the generated HTML.
		* @throws IOException -- generic I/O error
		*/
		private String diff(int mode) throws IOException
		{
			// State is reset before and after, so the three getters can be called in any order on
			// the same edits.
			m_output = new StringBuffer();
			m_outputColumn = 0;
			m_mode = mode;
			write(m_edits, m_sourceChars.size(), m_targetChars.size());
			String strOutput = m_output.toString();
			m_output = null;
			m_outputColumn = 0;
			m_mode = COMBINED;
			return strOutput;
		}

		/**
		 * No page framing, because the result is a fragment for a single line.
		 */
		public void start() throws IOException
		{
		}

		/**
		* Common line writer for unchangedLines, insertLines, and deleteLines.
		* The given sequence is used as the source for the chars
		* that get copied into the output buffer.
		* The caller passes in the css class used to color and
		* decorate the text as needed.
		* @param nColumn Starting output column
		* @param seqLines view of the data we're getting chars from
		* @param startLine First line to get chars from (1-origin)
		* @param nLines Number of lines to get
		* @param sb StringBuffer to write HTML into
		* @param strClass CSS class name, or null to not wrap in a SPAN
		* @return new output column
		*/
		private int copyToBuffer(
			int nColumn,
			Sequence seqLines,
			int startLine,
			int nLines,
			StringBuffer sb,
			String strClass)
		{
			// Add the class name tag to the SPAN if it is set.
			if (strClass != null)
			{
				sb.append("<" + "SPAN CLASS=\"" + strClass + "\">");
			}

			// Line pointer.
			for (int iLine = 0; iLine < nLines; iLine++)
			{
				// startLine is 1-origin.
				String strLine = (String)seqLines.get(startLine + iLine - 1);

				// Char pointer.
				for (int iCol = 0; iCol < strLine.length(); iCol++)
				{
					char c = strLine.charAt(iCol);
					if (m_tabs > 0 && c == '\t')
					{
						// Tab stops follow the emitted column. With 4 per tab and nColumn 6, 2
						// spaces bring it to column 8.
						int nSpaces = m_tabs - (nColumn % m_tabs);
						for (int i = 0; i < nSpaces; i++)
						{
							sb.append(HTML_SP);
							nColumn++;
						}
					}
					else if (c == ' ')
					{
						// Every space becomes HTML_SP here, unlike the mix of plain and padded
						// spaces in makeSourceText.
						sb.append(HTML_SP);
						nColumn++;
					}
					else
					{
						// makeHTMLChar escapes the char and turns any CR or LF into an EOL marker
						// or nothing. Lines copied whole therefore do not break the output line.
						sb.append(makeHTMLChar(c));
						nColumn++;
					}
				}
			}

			// If we put a tag, match it with an end SPAN.
			if (strClass != null)
			{
				sb.append("</SPAN>");
			}

			return nColumn;
		}

		/**
		* Get a string from the sequence's lines of length nLines.
		* @param seqLines to get line from
		* @param startLine first 1-origin line number to put into string
		* @param nLines number of lines to convert into a single string
		* @return extracted string
		*/
		private String sequenceToString(Sequence seqLines, int startLine, int nLines)
		{
			// Flattens the character sequence back into text so replaceLines can trim a shared
			// prefix and suffix.
			StringBuffer sb = new StringBuffer();
			for (int iLine = 0; iLine < nLines; iLine++)
			{
				String strLine = (String)seqLines.get(startLine + iLine - 1);
				for (int iCol = 0; iCol < strLine.length(); iCol++)
				{
					char c = strLine.charAt(iCol);
					sb.append(c);
				}
			}
			return sb.toString();
		}

		/**
		* Same as the method using the sequence, but the source is just a string
		* instead.
		* @param nColumn Starting output column
		* @param strSequence to get chars from
		* @param sb StringBuffer to write HTML into
		* @param strClass CSS class name, or null to not wrap in a SPAN
		* @return new output column
		*/
		private int copyToBuffer(
			int nColumn,
			String strSequence,
			StringBuffer sb,
			String strClass)
		{
			// Add the class name tag to the SPAN if it is set.
			if (strClass != null)
			{
				sb.append("<" + "SPAN CLASS=\"" + strClass + "\">");
			}

			// Char pointer.
			for (int iCol = 0; iCol < strSequence.length(); iCol++)
			{
				char c = strSequence.charAt(iCol);
				if (m_tabs > 0 && c == '\t')
				{
					int nSpaces = m_tabs - (nColumn % m_tabs);
					for (int i = 0; i < nSpaces; i++)
					{
						sb.append(HTML_SP);
						nColumn++;
					}
				}
				else if (c == ' ')
				{
					sb.append(HTML_SP);
					nColumn++;
				}
				else
				{
					sb.append(makeHTMLChar(c));
					nColumn++;
				}
			}

			// If we put a tag, match it with an end SPAN.
			if (strClass != null)
			{
				sb.append("</SPAN>");
			}

			return nColumn;
		}


		/**
		* Write all unchanged chars from the source text for this line.
		* @param nSourceStart Starting source line number to copy (1-origin).
		* @param nTargetStart Starting target number to copy (1-origin).
		* @param nLines Number of unchanged lines to copy.
		* @throws IOException -- generic I/O error
		*/
		public void unchangedLines(int nSourceStart, int nTargetStart, int nLines) throws IOException
		{
			// Copied from the source side only, since matched characters are equal on both sides.
			m_outputColumn = copyToBuffer(m_outputColumn, m_sourceChars, nSourceStart, nLines, m_output, null);
		}


		/**
		* Copy the inserted chars from the target sequence.
		* @param nSourceStart Starting source line number to copy (1-origin).
		* @param nTargetStart Starting target number to copy (1-origin).
		* @param nLines Number of inserted lines to copy.
		* @throws IOException -- generic I/O error
		*/
		public void insertLines(int nSourceStart, int nTargetStart, int nLines) throws IOException
		{
			// If we're just getting the source text, we add a special mark
			// to show it was changed.
			if (m_mode == SOURCE)
			{
				// In SOURCE mode only a mark shows where text was inserted. The mark does not
				// advance the column.
				m_output.append(getInlineInsertMarkHTML());
			}
			else
			{
				m_outputColumn = copyToBuffer(m_outputColumn, m_targetChars, nTargetStart, nLines, m_output, CLASSNAME_INLINE_ADD);
			}
		}

		/**
		* Copy the deleted chars from the source sequence.
		* @param nSourceStart Starting source line number to copy (1-origin).
		* @param nTargetStart Starting target number to copy (1-origin).
		* @param nLines Number of deleted lines to copy.
		* @throws IOException -- generic I/O error
		*/
		public void deleteLines(int nSourceStart, int nTargetStart, int nLines) throws IOException
		{
			// If we're just getting the target text, we add a special mark
			// to show it was changed.
			if (m_mode == TARGET)
			{
				// In TARGET mode only a mark shows where text was deleted. The mark does not
				// advance the column.
				m_output.append(getInlineDeleteMarkHTML());
			}
			else
			{
				m_outputColumn = copyToBuffer(m_outputColumn, m_sourceChars, nSourceStart, nLines, m_output, CLASSNAME_INLINE_DEL);
			}
		}


		/**
		* Replace source chars with target chars.
		* This splits off the common prefix and suffix, and writes the
		* prefix, the deleted text, the inserted text and the suffix.
		* @param nSourceStart Starting source line number (1-origin).
		* @param nSourceLines Number of source lines being replaced.
		* @param nTargetStart Starting target line number (1-origin).
		* @param nTargetLines Number of target lines replacing them.
		* @throws IOException -- generic I/O error
		*/
		public void replaceLines(int nSourceStart, int nSourceLines, int nTargetStart, int nTargetLines) throws IOException
		{
			String strSourceText = sequenceToString(m_sourceChars, nSourceStart, nSourceLines);
			String strTargetText = sequenceToString(m_targetChars, nTargetStart, nTargetLines);
			int nSourceLength = strSourceText.length();
			int nTargetLength = strTargetText.length();

			// Find common prefix.
			int i = 0;
			// Example: source abcXdef against target abcYZdef gives i=3, prefix abc, leaving Xdef
			// and YZdef.
			for (; i < nSourceLength && i < nTargetLength; i++)
			{
				if (strSourceText.charAt(i) != strTargetText.charAt(i))
				{
					break;
				}
			}

			// Chop off the prefix.
			String strPrefix = "";
			if (i > 0)
			{
				strPrefix = strSourceText.substring(0, i);
				strSourceText = strSourceText.substring(i, nSourceLength);
				strTargetText = strTargetText.substring(i, nTargetLength);
				// Keeps the lengths matched to the shortened strings, because the suffix loop
				// indexes from the end using them.
				nSourceLength -= strPrefix.length();
				nTargetLength -= strPrefix.length();
			}

			// Find common suffix.
			int j = 0;
			// Bounded by the lengths left after the prefix, so prefix and suffix never overlap. In
			// the example j=3 gives suffix def, leaving X deleted and YZ inserted. For aa against
			// aaa the prefix takes aa, the source remainder is empty, and a is inserted.
			for (; j < nSourceLength && j < nTargetLength; j++)
			{
				if (strSourceText.charAt(nSourceLength - j - 1) != strTargetText.charAt(nTargetLength - j - 1))
				{
					break;
				}
			}

			// Chop off the suffix.
			String strSuffix = "";
			if (j > 0)
			{
				strSuffix = strSourceText.substring(nSourceLength - j, nSourceLength);
				strSourceText = strSourceText.substring(0, nSourceLength - j);
				strTargetText = strTargetText.substring(0, nTargetLength - j);
				nSourceLength -= strSuffix.length();
				nTargetLength -= strSuffix.length();
			}

			// Output order is prefix, deleted, inserted, suffix: abc, then X in an ild span, then
			// YZ in an ila span, then def.
			m_outputColumn = copyToBuffer(m_outputColumn, strPrefix, m_output, null);

			// If not just target text, copy SOURCE (include delete marks).
			// The output column is not advanced for the deleted text.
			if (m_mode != TARGET)
			{
				// The returned column is discarded: deleted text is shown but takes no column.
				// Tabs in the inserted text and the suffix therefore line up as in the target.
				copyToBuffer(m_outputColumn, strSourceText, m_output, CLASSNAME_INLINE_DEL);
			}

			// If not just source text, copy TARGET (include insert marks).
			if (m_mode != SOURCE)
			{
				m_outputColumn = copyToBuffer(m_outputColumn, strTargetText, m_output, CLASSNAME_INLINE_ADD);
			}

			m_outputColumn = copyToBuffer(m_outputColumn, strSuffix, m_output, null);
		}


		/**
		 * Nothing to close; diff(mode) collects m_output itself.
		 */
		public void finish() throws IOException
		{
		}

		/**
		* Convert 2 CharSequence objects into sequences of one char per line
		* and diff them with the regular compare.
		* @param source CharSequence to compare for delete and insert
		* @param target CharSequence to compare for delete and insert
		* @throws DiffException diff error
		*/
		IntralineDiff(CharSequence source,
					CharSequence target) throws DiffException
		{
			m_sourceChars = new IntralineSequence(source);
			m_targetChars = new IntralineSequence(target);
			StarTeamDiff diff = new StarTeamDiff();
			// Uses the compare supplied by IntralineSequence. A DiffException thrown here reaches
			// replaceLines, which then leaves the line out.
			m_edits = diff.diff(m_sourceChars, m_targetChars, IntralineSequence.getDiffCompare());
		}
	}
}
