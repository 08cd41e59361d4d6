package com.caltalix.diff;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

/**
 * Subclass of HTMLTableDiffWriter that provides the stereo HTML diff format.
 * 
 */

public class HTMLStereoDiffWriter extends HTMLTableDiffWriter
{

    // HTML to add for each table row.
    private static final String HTML_ROW_HEADER =
        "<TR><TD nowrap class=\"CNVD\">&nbsp;{1}&nbsp;{2}&nbsp;</TD>" +
        "<TD nowrap>&nbsp;&nbsp;&nbsp;</TD>" +
        "<TD nowrap class=\"CHD\" colSpan=\"4\"><SPAN class=\"HD\">{3}</SPAN></TD>" +
        "<TD nowrap>&nbsp;&nbsp;&nbsp;</TD>" +
        "<TD nowrap class=\"CCHD\">&nbsp;</TD>" +
        "<TD nowrap>&nbsp;&nbsp;&nbsp;</TD>" +
        "<TD nowrap class=\"CH2\" colSpan=\"4\"><SPAN class=\"HD\"> {4} </SPAN></TD>" +
        "</TR>\r\n";

    /**
     * Every row template spans 13 columns: number, spacer, four source columns, spacer, type cell,
     * spacer, four target columns. The header reaches 13 through its two colSpan=4 cells. Changing
     * the column count of one template misaligns the table.
     */
    private static final String HTML_ROW_BORDER =
        "<TR><TD nowrap class=\"CNV\">&nbsp;</TD>" +
        "<TD nowrap>&nbsp;&nbsp;</TD>" +
        "<TD nowrap class=\"CBR\">&nbsp;&nbsp;&nbsp;</TD>" +
        "<TD nowrap class=\"CBR\">&nbsp;</TD>" +
        "<TD nowrap class=\"CBR\">&nbsp;</TD>" +
        "<TD nowrap class=\"CBR\">&nbsp;&nbsp;&nbsp;</TD>" +
        "<TD nowrap>&nbsp;&nbsp;</TD>" +
        "<TD nowrap class=\"CCHD\">&nbsp;</TD>" +
        "<TD nowrap>&nbsp;&nbsp;</TD>" +
        "<TD nowrap class=\"CBR\">&nbsp;&nbsp;&nbsp;</TD>" +
        "<TD nowrap class=\"CBR\">&nbsp;</TD>" +
        "<TD nowrap class=\"CBR\">&nbsp;</TD>" +
        "<TD nowrap class=\"CBR\">&nbsp;&nbsp;&nbsp;</TD>" + "</TR>\r\n";

    /**
     * The left half carries source number {4} and text {5}, the middle cell {1} the line type, and
     * the right half target number {8} and text {9}.
     */
    private static final String HTML_ROW_LINE_SAME =
        "<TR><TD class=\"CNV\">{0}</TD>" +
        "<TD></TD>" +
        "<TD class=\"CBR\"></TD>" +
        "<TD {10}>{4}</TD>" +
        "<TD nowrap>&nbsp;{5}&nbsp;</TD>" +
        "<TD class=\"CBR\"></TD>" +
        "<TD></TD>" +
        "<TD class=\"CTU\">{1}</TD>" +
        "<TD></TD>" +
        "<TD class=\"CBR\"></TD>" +
        "<TD class=\"CL2\">{8}</TD>" +
        "<TD nowrap>&nbsp;{9}&nbsp;</TD>" +
        "<TD class=\"CBR\"></TD>" +
        "</TR>\r\n";

    /**
     * Added rows keep the source cells but add attribute slots {2} and {6}, and wrap the target
     * text in a SPAN with {7}.
     */
    private static final String HTML_ROW_LINE_ADDED =
        "<TR><TD class=\"CNV\">{0}</TD>" +
        "<TD></TD>" +
        "<TD class=\"CBR\"></TD>" +
        "<TD {10}>{4}</TD>" +
        "<TD nowrap {2}>&nbsp;{5}&nbsp;</TD>" +
        "<TD class=\"CBR\"></TD>" + "<TD></TD>" +
        "<TD class=\"CTA\">{1}</TD>" +
        "<TD></TD>" +
        "<TD class=\"CBR\"></TD>" +
        "<TD class=\"CL2\">{8}</TD>" + 
        "<TD nowrap {6}>&nbsp;<SPAN {7}>{9}</SPAN>&nbsp;</TD>" +
        "<TD class=\"CBR\"></TD>" + "</TR>\r\n";

    /**
     * Deleted rows take the target-side number cell attribute from {12} and wrap only the source
     * text in a SPAN.
     */
    private static final String HTML_ROW_LINE_DELETED =
        "<TR><TD class=\"CNV\">{0}</TD>" +
        "<TD></TD>" +
        "<TD class=\"CBR\"></TD>" +
        "<TD {10}>{4}</TD>" +
        "<TD nowrap {2}>&nbsp;<SPAN {3}>{5}</SPAN>&nbsp;</TD>" +
        "<TD class=\"CBR\"></TD>" +
        "<TD></TD>" +
        "<TD class=\"CTD\">{1}</TD>" +
        "<TD></TD>" +
        "<TD class=\"CBR\"></TD>" +
        "<TD {12}>{8}</TD>" +  
        "<TD nowrap {6}>&nbsp;{9}&nbsp;</TD>" +
        "<TD class=\"CBR\"></TD>" +
        "</TR>\r\n";

    /**
     * Both text cells are wrapped, the source with {3} and the target with {7}, matching the
     * separate source and target markup returned by the replace text methods.
     */
    private static final String HTML_ROW_LINE_REPLACED =
        "<TR><TD class=\"CNV\">{0}</TD>" +
        "<TD></TD>" +
        "<TD class=\"CBR\"></TD>" +
        "<TD {10}>{4}</TD>" +
        "<TD nowrap {2}>&nbsp;<SPAN {3}>{5}</SPAN>&nbsp;</TD>" +
        "<TD class=\"CBR\"></TD>" + "<TD></TD>" +
        "<TD class=\"CTR\">{1}</TD>" +
        "<TD></TD>" +
        "<TD class=\"CBR\"></TD>" +
        "<TD class=\"CL2\">{8}</TD>" +
        "<TD nowrap {6}>&nbsp;<SPAN {7}>{9}</SPAN>&nbsp;</TD>" +
        "<TD class=\"CBR\"></TD>" +
        "</TR>\r\n";

    /**
     * The two colspan=4 rules line up with the source and target halves, and the single cells
     * between them keep the 13-column count.
     */
    private static final String HTML_ROW_LINE_ELLIPSIS =
        "<TR><TD></TD><TD></TD><TD colspan=4><HR></TD><TD></TD><TD></TD><TD></TD><TD colspan=4><HR></TD></TR>\r\n";

    /**
     * Convenience method for diffing two files with the default compare threshold
     * 
     * @param sourceFile
     *            left file
     * @param targetFile
     *            right file
     * @param outputFile
     *            resulting difference file
     * @throws FileNotFoundException
     *             if an input file does not exist
     * @throws IOException
     *             if there is a problem accessing either file or the difference
     *             file cannot be created
     * @throws DiffException
     *             if the diff fails
     */
    public static void diff(File sourceFile, File targetFile, File outputFile)
      throws FileNotFoundException, IOException, DiffException
    {
        // This is the same default threshold of 25 that the interleaved writer uses.
        diff(sourceFile, targetFile, 25, outputFile);
    }

    /**
     * Convenience method for diffing two files with a custom compare threshold
     * 
     * @param sourceFile
     *            left file
     * @param targetFile
     *            right file
     * @param flags
     *            use basic compare with this threshold
     * @param outputFile
     *            resulting difference file
     * @throws FileNotFoundException
     *             if an input file does not exist
     * @throws IOException
     *             if there is a problem accessing either file or the difference
     *             file cannot be created
     * @throws DiffException
     *             if the diff fails
     */
    public static void diff(File sourceFile, File targetFile, int flags, File outputFile)
      throws FileNotFoundException, IOException, DiffException
    {
        diff(sourceFile, targetFile, new BasicCompare(flags, null), outputFile);
    }

    /**
     * Convenience method for diffing two files w/a custom compare object
     * 
     * @param sourceFile
     *            left file
     * @param targetFile
     *            right file
     * @param diffcompare
     *            comparison object
     * @param outputFile
     *            resulting difference file
     * @throws FileNotFoundException
     *             if an input file does not exist
     * @throws IOException
     *             if there is a problem accessing either file or the difference
     *             file cannot be created
     * @throws DiffException
     *             if the diff fails
     */
    public static void diff(File sourceFile, File targetFile, DiffCompare diffcompare, File outputFile)
      throws FileNotFoundException, IOException, DiffException
    {
        // sourceFile is the source, targetFile the target, and outputFile the output file.
        ParsedCharSequence recordFileBuffer1 = new ParsedCharSequence(sourceFile);
        ParsedCharSequence recordFileBuffer2 = new ParsedCharSequence(targetFile);
        StarTeamDiff diff = new StarTeamDiff();
        EditList editlist = diff.diff(recordFileBuffer1, recordFileBuffer2, diffcompare);
        HTMLStereoDiffWriter htmlDiffWriter = new HTMLStereoDiffWriter(recordFileBuffer1, recordFileBuffer2, outputFile);
        // These are the line counts of both inputs. The source count sets the length of the
        // trailing unchanged run.
        htmlDiffWriter.write(editlist, recordFileBuffer1.size(), recordFileBuffer2.size());
    }

    /**
     * Get html to add to each table row.
     */
    protected String getRowHeaderHTML() {
        return HTML_ROW_HEADER;
    }

    /**
     * Get html to add to each table row.
     */
    protected String getRowFooterHTML() {
        // The footer reuses the header row, so the file names appear at both the top and the
        // bottom.
        return HTML_ROW_HEADER;
    }

    /**
     * Get html to add to each table row.
     */
    protected String getRowBorderHTML() {
        return HTML_ROW_BORDER;
    }

    /**
     * Get html to add to the <TR> lines for different line difference types.
     */
    protected String getHTMLRowLineSame() { return getHTMLRowLine_LineNumbers(HTML_ROW_LINE_SAME); }
    protected String getHTMLRowLineAdded() { return getHTMLRowLine_LineNumbers(HTML_ROW_LINE_ADDED); }
    protected String getHTMLRowLineDeleted() { return getHTMLRowLine_LineNumbers(HTML_ROW_LINE_DELETED); }
    protected String getHTMLRowLineReplaced() { return getHTMLRowLine_LineNumbers(HTML_ROW_LINE_REPLACED); }
    
    /**
     * This is the text to be output for the "left" file version.
     * @param diff
     *            marked up diff text
     * @return the text
     */
    protected String getLeftReplaceText(IntralineDiff diff)
      throws IOException
    {
      // This is source-only markup for the left half. The right half gets target markup from
      // getRightReplaceText.
      return diff.getSourceMarkupText();
    }

    /**
     * This is the text to be output for the "right" file version.
     * @param diff
     *            marked up diff text
     * @return the text
     */
    protected String getRightReplaceText(IntralineDiff diff)
      throws IOException
    {
      return diff.getTargetMarkupText();
    }

    /**
     * HTML for table ellipsis
     */
    protected String getHTMLRowEllipsis() {
        return HTML_ROW_LINE_ELLIPSIS;
    }

    /**
     * StereoDiffWriter constructor that uses BufferedWriter to output HTML.
     * @param sourceText
     * @param targetText
     * @param writer BufferedWriter.
     */
    public HTMLStereoDiffWriter(ParsedCharSequence sourceText, ParsedCharSequence targetText, BufferedWriter writer) {
        // The cast picks the Writer overload. Without it this call would resolve to this same
        // constructor, which Java rejects as recursive.
        this(sourceText, targetText, (Writer)writer);
    }


    /**
     * StereoDiffWriter constructor that uses given Writer to output html.
     * @param sourceText
     * @param targetText
     * @param writer Writer.
     */
    public HTMLStereoDiffWriter(ParsedCharSequence sourceText, ParsedCharSequence targetText, Writer writer) {
        super(sourceText, targetText, writer);
    }

    /**
     * StereoDiffWriter constructor that outputs HTML to the given file.
     * @param sourceText
     * @param targetText
     * @param file File.
     */
    public HTMLStereoDiffWriter(ParsedCharSequence sourceText, ParsedCharSequence targetText, File file) throws IOException {
        super(sourceText, targetText, file);
    }


}
