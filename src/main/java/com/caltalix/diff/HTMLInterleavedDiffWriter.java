package com.caltalix.diff;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

/**
 * Subclass of HTMLTableDiffWriter that provides interleaved diff HTML.
 */

public class HTMLInterleavedDiffWriter extends HTMLTableDiffWriter
{

    // HTML to add for each table row.
    private static final String HTML_ROW_HEADER =
        "<TR>" +
        "<TD rowSpan=2 nowrap class=\"CNVD\">&nbsp;{1}&nbsp;{2}&nbsp;</TD>" +
        "<TD nowrap class=\"CCHD\">&nbsp;</TD>" +
        "<TD colspan=3 nowrap width=\"90%\" class=\"CFN\"><SPAN class=\"HD\">&nbsp;{3}</SPAN></TD>" +
        "</TR>\r\n" +
        "<TR><TD nowrap class=\"CCHD\">&nbsp;</TD>" +
        "<TD nowrap class=\"CLN\">&nbsp;</TD>" +
        "<TD colspan=2 nowrap class=\"CF2\"><SPAN class=\"HD\">&nbsp;{4}</SPAN></TD>" +
        "</TR>\r\n";

    /**
     * These are the same cells as the header with the two file rows swapped, so {4} comes first
     * and {3} second.
     */
    private static final String HTML_ROW_FOOTER =
        "<TR>" +
        "<TD rowSpan=2 nowrap class=\"CNVD\">&nbsp;{1}&nbsp;{2}&nbsp;</TD>" +
        "<TD nowrap class=\"CCHD\">&nbsp;</TD>" +
        "<TD nowrap class=\"CLN\">&nbsp;</TD>" +
        "<TD colspan=2 nowrap class=\"CF2\"><SPAN class=\"HD\">&nbsp;{4}</SPAN></TD>" +
        "</TR>\r\n" +
        "<TR><TD nowrap class=\"CCHD\">&nbsp;</TD>" +
        "<TD colspan=3 nowrap class=\"CFN\"><SPAN class=\"HD\">&nbsp;{3}</SPAN></TD>" +
        "</TR>\r\n";

    /**
     * Each line row has five columns to match the header: {0}, the type cell {1}, source number
     * {4}, target number {8}, then a single text cell.
     */
    private static final String HTML_ROW_LINE_SAME =
        "<TR>" +
        "<TD class=\"CNV\">{0}</TD>" +
        "<TD class=\"CTU\">{1}</TD>" +
        "<TD {10}>{4}</TD>" +
        "<TD class=\"CL2\">{8}</TD>" +
        "<TD nowrap>&nbsp;{5}&nbsp;</TD>" +
        "</TR>\r\n";

    /**
     * Added lines have no source number, so that cell is left empty and the text cell shows target
     * text {9}.
     */
    private static final String HTML_ROW_LINE_ADDED =
        "<TR>" +
        "<TD class=\"CNV\">{0}</TD>" +
        "<TD class=\"CTA\">{1}</TD>" +
        "<TD class=\"CLND\"></TD>" +
        "<TD class=\"CL2\">{8}</TD>" +
        "<TD nowrap class=\"CAD\">&nbsp;<SPAN class=\"add\">{9}</SPAN>&nbsp;</TD>" +
        "</TR>\r\n";

    /**
     * Deleted lines blank the target number cell and show source text {5}.
     */
    private static final String HTML_ROW_LINE_DELETED =
        "<TR>" +
        "<TD class=\"CNV\">{0}</TD>" +
        "<TD class=\"CTD\">{1}</TD>" +
        "<TD class=\"CLN\">{4}</TD>" +
        "<TD class=\"CL2D\">&nbsp;</TD>" +
        "<TD nowrap class=\"CDL\">&nbsp;<SPAN class=\"del\">{5}</SPAN>&nbsp;</TD>" +
        "</TR>\r\n";

    /**
     * There is only one text cell, so the replaced line appears as the one combined markup text
     * (see getLeftReplaceText).
     */
    private static final String HTML_ROW_LINE_REPLACED =
        "<TR>" +
        "<TD class=\"CNV\">{0}</TD>" +
        "<TD class=\"CTR\">{1}</TD>" +
        "<TD class=\"CLN\">{4}</TD>" +
        "<TD class=\"CL2\">{8}</TD>" +
        "<TD nowrap class=\"CRL\">&nbsp;<SPAN {3}>{5}</SPAN>&nbsp;</TD>" + 
        "</TR>\r\n";

    /**
     * The rule spans the three number and text columns, so it lines up under the five-column rows.
     */
    private static final String HTML_ROW_LINE_ELLIPSIS =
        "<TR><TD></TD><TD></TD><TD colspan=3><HR></TD></TR>\r\n";

    public static void diff(File sourceFile, File targetFile, File outputFile)
      throws FileNotFoundException, IOException, DiffException
    {
        // 25 is the compare threshold handed to BasicCompare.
        diff(sourceFile, targetFile, 25, outputFile);
    }

    public static void diff(File sourceFile, File targetFile, int flags, File outputFile)
      throws FileNotFoundException, IOException, DiffException
    {
        diff(sourceFile, targetFile, new BasicCompare(flags, null), outputFile);
    }

    public static void diff(File sourceFile, File targetFile, DiffCompare diffcompare, File outputFile)
      throws FileNotFoundException, IOException, DiffException
    {
        // sourceFile is the source, targetFile the target, and outputFile receives the HTML.
        ParsedCharSequence recordFileBuffer1 = new ParsedCharSequence(sourceFile);
        ParsedCharSequence recordFileBuffer2 = new ParsedCharSequence(targetFile);
        StarTeamDiff diff = new StarTeamDiff();
        EditList editlist = diff.diff(recordFileBuffer1, recordFileBuffer2, diffcompare);
        HTMLInterleavedDiffWriter htmlDiffWriter = new HTMLInterleavedDiffWriter(
            recordFileBuffer1,
            recordFileBuffer2,
            outputFile);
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
        return HTML_ROW_FOOTER;
    }
    
    /**
     * No border for interleaved diff.
     */
    protected String getRowBorderHTML() {
        return "";
    }

    /**
     * Get HTML to add to the <TR> lines for different line difference types.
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
      // Combined markup holds both versions of the line, because the interleaved row has only one
      // text column.
      return diff.getCombinedMarkupText();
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
      // This is empty because getLeftReplaceText already carries both versions.
      return "";
    }

    /**
     * HTML for table ellipsis
     */
    protected String getHTMLRowEllipsis() {
        return HTML_ROW_LINE_ELLIPSIS;
    }

    /**
     * InterleavedDiffWriter constructor that uses BufferedWriter to output HTML.
     * @param sourceText
     * @param targetText
     * @param writer BufferedWriter.
     */
    public HTMLInterleavedDiffWriter(ParsedCharSequence sourceText, ParsedCharSequence targetText, BufferedWriter writer) {
        // The cast picks the Writer overload. Without it this call would resolve to this same
        // constructor, which Java rejects as recursive.
        this(sourceText, targetText, (Writer)writer);
    }


    /**
     * InterleavedDiffWriter constructor that uses given Writer to output html.
     * @param sourceText
     * @param targetText
     * @param writer Writer.
     */
    public HTMLInterleavedDiffWriter(ParsedCharSequence sourceText, ParsedCharSequence targetText, Writer writer) {
        super(sourceText, targetText, writer);
    }

    /**
     * InterleavedDiffWriter constructor that outputs HTML to the given file.
     * @param sourceText
     * @param targetText
     * @param file File.
     */
    public HTMLInterleavedDiffWriter(ParsedCharSequence sourceText, ParsedCharSequence targetText, File file) throws IOException {
        super(sourceText, targetText, file);
    }


}
