/*
 * Performs a three-way line merge of a "mine" and a "yours" text against their common ancestor,
 * and writes the result with conflict markers. Both mine and common are diffed against yours, so
 * every change is placed in yours' line numbers. merge() sweeps the two change lists in that order
 * and groups changes that overlap or touch into blocks. convertToMergeEdit() turns each block into
 * a MergeEdit that holds the matching ranges and lines of all three sides plus a classification.
 * outputMergeEdits() walks that chain, copying mine's unchanged lines and writing yours' lines or
 * marker-delimited sections per block, and the public overloads wire file parsing to both stages.
 */
package com.caltalix.diff;

import com.caltalix.util.Assert;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class StarTeamMerge
{
    /**
     * The opening marker (followed by mine's label), the divider before yours' lines and the
     * closing marker (followed by yours' label) frame a marked section; the flag marker replaces
     * the opening marker ahead of the common lines in a DIFF_ALL block.
     */
    private static final String PREFIX_OUT  = "<<<<<<<";
    private static final String PREFIX_DIV  = "=======";
    private static final String PREFIX_IN   = ">>>>>>>";
    private static final String PREFIX_FLAG = "|||||||";
    /**
     * One charset name, used for all three inputs and for the output by the overloads that take no
     * explicit encodings.
     */
    private static final String ENCODING = "8859_1";

    /**
     * One change from a two-way diff, with 1-based inclusive line ranges in the source and in
     * yours, the lines those ranges cover, and a link to the next change. An empty side has end =
     * start - 1, so its count is zero.
     */
    static class DiffEdit
    {
        int sourceStart = 0;
        int sourceEnd = 0;
        int targetStart = 0;
        int targetEnd = 0;
        Object[] sourceLines = null;
        Object[] targetLines = null;
        /**
         * Links changes in ascending order; merge() cuts this link when it moves a change into a
         * block chain.
         */
        DiffEdit next = null;
        int numSourceLines() { return (sourceEnd - sourceStart + 1); }
        int numTargetLines() { return (targetEnd - targetStart + 1); }
        public String toString()
        {
            return super.toString() + ": source: [" + sourceStart + ", " + sourceEnd +
                "]; target: [" + targetStart + ", " + targetEnd + "]";
        }
    }

    /**
     * MINE, COMMON and YOURS select a side in the lines and ranges arrays, and START and END
     * select a bound. merge() keeps only two working slots and toggles between them with ^ 1,
     * which works only because MINE is 0 and COMMON is 1.
     */
    static final int MINE = 0;
    static final int COMMON = 1;
    static final int YOURS = 2;
    static final int START = 0;
    static final int END = 1;

    /**
     * Both diffs use yours as their target, so edit1 holds common's changes and edit2 holds mine's
     * changes in the same numbering, which lets the loop order and overlap them directly. Returns
     * the head of a MergeEdit chain, or null when neither diff finds any change.
     */
    static MergeEdit merge(Sequence mine, Sequence common, Sequence yours, DiffCompare comparator)
        throws DiffException
    {
        Differ differ = new StarTeamDiff();
        DiffEdit edit1 = getDiff(common, yours, differ, comparator);
        DiffEdit edit2 = getDiff(mine, yours, differ, comparator);

        // hdrs and tlrs hold the head and tail of each side's chain for the current block; sdf
        // holds each side's next unconsumed change.
        DiffEdit[] hdrs = new DiffEdit[2];
        DiffEdit[] tlrs = new DiffEdit[2];
        DiffEdit[] sdf = new DiffEdit[2];
        DiffEdit edit = null;

        MergeEdit mergeHeader = null;
        MergeEdit mergeLast = null;

        sdf[MINE] = edit2;
        sdf[COMMON] = edit1;

        while (sdf[MINE] != null || sdf[COMMON] != null)
        {
            hdrs[MINE] = null;
            hdrs[COMMON] = null;
            tlrs[MINE] = null;
            tlrs[COMMON] = null;

            // The block opens with whichever side's next change begins first in yours, and on a
            // tie mine's change is taken. Example: mine at 12 and common at 9 picks COMMON.
            int src = (sdf[MINE] == null ? COMMON :
                       sdf[COMMON] == null ? MINE :
                       sdf[MINE].targetStart > sdf[COMMON].targetStart ? COMMON : MINE);
            // src keeps the side that opened the block, whose first change fixes the block start;
            // mod tracks the side whose change reaches furthest, whose last change fixes the block
            // end.
            int mod = src;

            DiffEdit target;
            int end;

            target = sdf[mod];
            end = target.targetEnd;
            tlrs[mod] = target;
            hdrs[mod] = target;
            sdf[mod] = target.next;
            // Detaching the taken change keeps this block's chain from running on into later
            // changes.
            tlrs[mod].next = null;

            // gather the edits of both diffs that overlap or touch the current block
            for (int idx = mod ^ 1; ; idx = mod ^ 1)
            {
                target = sdf[idx];
                // Only the other side's next change is tested, and it joins if it starts no later
                // than one line past the current end, so touching changes join too. Example: with
                // end 14, a change starting at 15 joins and one starting at 16 closes the block.
                if (target != null && target.targetStart <= end + 1)
                {
                    if (hdrs[idx] != null)
                        tlrs[idx].next = target;
                    else
                        hdrs[idx] = target;
                    tlrs[idx] = target;
                    sdf[idx] = sdf[idx].next;
                    target.next = null;

                    // When the joined change reaches further, the roles swap and the loop then
                    // pulls from the side just left, so the block grows until the tested side's
                    // next change no longer touches it.
                    if (end < target.targetEnd)
                    {
                        mod ^= 1;
                        edit = target;
                        end = target.targetEnd;
                    }

                    continue;
                }
                else
                    break;
            }

            // The previous MergeEdit is passed so that a side with no change in this block can be
            // placed by the offset it had at the end of the previous block.
            MergeEdit convertedEdit = convertToMergeEdit(comparator, hdrs, tlrs, src, mod, mergeLast);

            if (mergeHeader == null)
                mergeHeader = convertedEdit;
            if (mergeLast != null)
                mergeLast.next = convertedEdit;
            mergeLast = convertedEdit;
        }

        return (mergeHeader);
    }

    /**
     * Builds the MergeEdit for one block. The yours range runs from the start of src's first
     * change to the end of mod's last change; mine's and common's ranges are found by shifting
     * those bounds by each side's offset, and then the lines of all three sides are assembled.
     */
    private static MergeEdit convertToMergeEdit(
        DiffCompare comparator, DiffEdit[] hdrs, DiffEdit[] tlrs, int baseIndex, int modIndex, MergeEdit mergePrevious)
    {
        int[] begs = new int[2];
        int[] ends = new int[2];

        int begT = hdrs[baseIndex].targetStart;
        int endT = tlrs[modIndex].targetEnd;

        for (int index = 0; index < 2; ++index)
        {
            if (hdrs[index] != null)
            {
                // Outside its changes a side's lines match yours one for one, so the offset at the
                // side's first change maps the start and the offset at its last change maps the
                // end. Example: begT 7 and a first change at target 10, source 8 give 7 - 10 + 8 =
                // 5.
                begs[index] = begT - hdrs[index].targetStart + hdrs[index].sourceStart;
                ends[index] = endT - tlrs[index].targetEnd + tlrs[index].sourceEnd;
            }
            else if (mergePrevious == null)
            {
                // With no change on this side and no earlier block, nothing has shifted yet, so
                // yours' numbers apply as they are.
                begs[index] = begT;
                ends[index] = endT;
            }
            else
            {
                // Otherwise the shift left at the end of the previous block carries over. Example:
                // previous yours end 20 and this side's end 18 map begT 25 to 25 - 20 + 18 = 23.
                begs[index] = mergePrevious.highMapLine(YOURS, index, begT);
                ends[index] = mergePrevious.highMapLine(YOURS, index, endT);
            }
        }

        MergeEdit mergeEdit = new MergeEdit(begs[MINE], ends[MINE], begs[COMMON], ends[COMMON],
            begT, endT);

        // Yours' lines are taken from the target lines of every change in the block; where changes
        // of both sides cover the same yours line, copyLines requires the very same object from
        // each.
        for (int index = 0; index < 2; ++index)
        {
            DiffEdit diffEdit = hdrs[index];
            while (diffEdit != null)
            {
                int target = diffEdit.targetStart - begT;
                copyLines(diffEdit.targetLines, mergeEdit.lines[YOURS], target, diffEdit.numTargetLines());
                diffEdit = diffEdit.next;
            }
        }

        // Each side's lines are rebuilt: lines before its first change, and between and after its
        // changes, are unchanged and so copied from yours at the matching position, while each
        // change fills its own slot with its source lines.
        for (int index = 0; index < 2; ++index)
        {
            DiffEdit diffEdit = hdrs[index];

            int beg = begs[index];
            int end = ends[index];
            int idx = 0;

            // Without a change on this side, before is one past the range end, so the whole range
            // is copied from yours.
            int before = (diffEdit != null ? diffEdit.sourceStart : end + 1);
            while (idx + beg < before)
            {
                mergeEdit.lines[index][idx] = mergeEdit.lines[YOURS][idx];
                idx++;
            }

            diffEdit = hdrs[index];
            while (diffEdit != null)
            {
                int base = diffEdit.sourceStart - beg;
                copyLines(diffEdit.sourceLines, mergeEdit.lines[index], base, diffEdit.numSourceLines());

                // idx points at the yours line just after this change; the gap up to the next
                // change's source start, or to the range end, is copied from there.
                idx = diffEdit.targetEnd + 1 - begT;
                before = (diffEdit.next != null ? diffEdit.next.sourceStart : end + 1);
                for (base = diffEdit.sourceEnd + 1 - beg; base < before - beg; ++base)
                    mergeEdit.lines[index][base] = mergeEdit.lines[YOURS][idx++];

                diffEdit = diffEdit.next;
            }
        }

        // No mine change means mine matches yours here (DIFF_2ND); no common change means common
        // matches yours (DIFF_1ST); with both, DIFF_ALL if mine's and common's lines differ and
        // DIFF_3RD if they agree.
        if (hdrs[MINE] == null)
            mergeEdit.correspond = MergeEdit.DIFF_2ND;
        else if (hdrs[COMMON] == null)
            mergeEdit.correspond = MergeEdit.DIFF_1ST;
        else if (mergeEdit.numLines(MINE) != mergeEdit.numLines(COMMON) ||
            !sameLines(comparator, mergeEdit.lines[MINE], mergeEdit.lines[COMMON]))
        {
            mergeEdit.correspond = MergeEdit.DIFF_ALL;
        }
        else
            mergeEdit.correspond = MergeEdit.DIFF_3RD;

        return mergeEdit;
    }

    /**
     * True only for arrays of equal length whose elements compare equal pair by pair under the
     * comparator; two empty arrays count as the same.
     */
    private static boolean sameLines(DiffCompare comparator, Object[] side1, Object[] side2)
    {
        boolean result = false;

        if (side1.length == side2.length)
        {
            result = true;
            for (int i = 0; i < side1.length; ++i)
            {
                if (!comparator.equalObjects(side1[i], side2[i]))
                {
                    result = false;
                    break;
                }
            }
        }

        return (result);
    }

    /**
     * Copies count items into to from offset on; a slot that is already set must hold the
     * identical reference, not just an equal line, or an internal error is raised, which lets
     * overlapping changes fill the same slot.
     */
    private static void copyLines(Object[] from, Object[] to, int offset, int count)
    {
        for (int index = 0; index < count; ++index)
        {
            int idx = offset + index;
            if (to[idx] != null)
            {
                if (to[idx] != from[index])
                    Assert.internalError("StarTeamMerge.copyLines()");
            }
            else
            {
                to[idx] = from[index];
            }
        }
    }

    /**
     * Converts the differ's changes, in their order, into a linked DiffEdit list with the covered
     * lines fetched from both sequences; returns null when there are no changes.
     */
    private static DiffEdit getDiff(Sequence source, Sequence target, Differ differ,
        DiffCompare comparator) throws DiffException
    {
        EditList e = differ.diff(source, target, comparator);
        DiffEdit list = null;
        DiffEdit tail = null;
        DiffEdit diffEdit;
        Edit[] edits = e.getChanges();
        for (int index = 0; index < edits.length; ++index)
        {
            diffEdit = new DiffEdit();
            Edit edit = edits[index];
            diffEdit.sourceStart = edit.startSource();
            diffEdit.sourceEnd = edit.endSource();
            diffEdit.targetStart = edit.startTarget();
            diffEdit.targetEnd = edit.endTarget();
            // Bumping the start of the empty side gives it a zero count when the change reports
            // equal start and end there. Example: an insertion with source start and end 4 becomes
            // 5..4, so numSourceLines() is 4 - 5 + 1 = 0.
            if (edit.getAction() == Edit.INSERT)
                ++diffEdit.sourceStart;
            else if (edit.getAction() == Edit.DELETE)
                ++diffEdit.targetStart;
            int numLines = diffEdit.numSourceLines();
            diffEdit.sourceLines = new Object[numLines];
            for (int idx = 0; idx < numLines; ++idx) {
                // Sequence positions are 0-based, hence the - 1 on each 1-based line number.
                diffEdit.sourceLines[idx] = source.get(diffEdit.sourceStart + idx - 1);
            }

            numLines = diffEdit.numTargetLines();
            diffEdit.targetLines = new Object[numLines];
            for (int idx = 0; idx < numLines; ++idx) {
                diffEdit.targetLines[idx] = target.get(diffEdit.targetStart + idx - 1);
            }

            if (list == null)
                list = diffEdit;
            if (tail != null)
                tail.next = diffEdit;
            tail = diffEdit;
        }
        return (list);
    }

    /**
     * Writes the merged text and returns true if any marked section was written. startedLines is
     * the next 1-based mine line to write and consumed the last mine line already accounted for;
     * mine's lines before each block are written unchanged, then the block's replacement.
     */
    static boolean outputMergeEdits(BufferedWriter fout, Sequence mine, Sequence common,
        Sequence yours, DiffCompare comparator, MergeEdit edit, String mineDescr, String commonDescr,
        String yoursDescr, boolean includeOriginal, boolean elimIdent, String eol)
        throws IOException
    {
        boolean conflict = false;
        boolean hasMine = true;
        MergeEdit mergeEdit = edit;
        int consumed = 0;
        int startedLines = 1;
        while (mergeEdit != null)
        {
            String prefix = PREFIX_OUT;
            // DIFF_1ST and ERROR fall to the default and are skipped, as are DIFF_2ND without
            // includeOriginal and DIFF_3RD with elimIdent. A skipped block leaves consumed where
            // it was, so its mine lines are later written as unchanged text. DIFF_3RD writes
            // yours' lines in place of mine's without markers.
            switch (mergeEdit.correspond)
            {
                case MergeEdit.DIFF_2ND:
                    if (!includeOriginal)
                    {
                        mergeEdit = mergeEdit.next;
                        continue;
                    }
                    hasMine = true;
                    break;
                case MergeEdit.DIFF_3RD:
                    if (elimIdent)
                    {
                        mergeEdit = mergeEdit.next;
                        continue;
                    }
                    hasMine = false;
                    break;
                case MergeEdit.DIFF_ALL:
                    hasMine = true;
                    prefix = PREFIX_FLAG;
                    break;
                default:
                    mergeEdit = mergeEdit.next;
                    continue;
            }

            int same_count = 0;
            int idx = mergeEdit.ranges[MINE][START] - consumed - 1;

            // this is the line in mine just before the changes occur
            int same_end = consumed + idx;

            while (--idx >= 0)
                same_count++;

            writeLines(fout, mine, startedLines, same_count, eol);
            startedLines += same_count;

            // Mine's lines appear only for DIFF_ALL and common's only with includeOriginal, so for
            // DIFF_2ND the common section opens with the plain opening marker. Any marked section
            // sets the result to true.
            if (hasMine)
            {
                conflict = true;
                if (mergeEdit.correspond == MergeEdit.DIFF_ALL)
                {
                    fout.write(PREFIX_OUT + " " + mineDescr);
                    fout.write(eol);
                    // These loops only check that the lines cached in the block match the sequence
                    // lines about to be written; a mismatch raises an internal error.
                    for (idx = 0; idx < mergeEdit.numLines(MINE); ++idx)
                    {
                        if (!comparator.equalObjects(mergeEdit.lines[MINE][idx], mine.get(mergeEdit.ranges[MINE][START] + idx - 1)))
                            Assert.internalError("StarTeamMerge.outputMergeEdits(), MINE");
                    }
                    writeLines(fout, mine, mergeEdit.ranges[MINE][START], mergeEdit.numLines(MINE), eol);
                }
                if (includeOriginal)
                {
                    fout.write(prefix + " " + commonDescr);
                    fout.write(eol);
                    for (idx = 0; idx < mergeEdit.numLines(COMMON); ++idx)
                    {
                        if (!comparator.equalObjects(mergeEdit.lines[COMMON][idx], common.get(mergeEdit.ranges[COMMON][START] + idx - 1)))
                            Assert.internalError("StarTeamMerge.outputMergeEdits(), COMMON");
                    }
                    writeLines(fout, common, mergeEdit.ranges[COMMON][START], mergeEdit.numLines(COMMON), eol);
                }

                fout.write(PREFIX_DIV);
                fout.write(eol);
            }
            for (idx = 0; idx < mergeEdit.numLines(YOURS); ++idx)
            {
                if (!comparator.equalObjects(mergeEdit.lines[YOURS][idx], yours.get(mergeEdit.ranges[YOURS][START] + idx - 1)))
                    Assert.internalError("StarTeamMerge.outputMergeEdits(), YOURS");
            }
            writeLines(fout, yours, mergeEdit.ranges[YOURS][START], mergeEdit.numLines(YOURS), eol);
            if (hasMine)
            {
                fout.write(PREFIX_IN + " " + yoursDescr);
                fout.write(eol);
            }
            // Mine's lines of this block are now accounted for, so both counters move past them; a
            // negative count leaves startedLines where it is.
            int len = mergeEdit.numLines(MINE);
            consumed = same_end + len;
            while (--len >= 0)
                startedLines++;
            mergeEdit = mergeEdit.next;
        }

        // Mine's lines after the last block are copied unchanged.
        if (startedLines <= mine.size())
            writeLines(fout, mine, startedLines, mine.size() - startedLines + 1, eol);
        return (conflict);
    }

    /**
     * Writes count lines from the 1-based position start, each followed by eol; each item must be
     * a CharSequence and is written char by char.
     */
    private static void writeLines(BufferedWriter fout, Sequence lines, int start, int count,
        String eol) throws IOException
    {
        for (int idx = 0; idx < count; ++idx)
        {
            CharSequence line = (CharSequence)lines.get(start + idx - 1);
            int len = line.length();
            for (int j = 0; j < len; ++j)
                fout.write(line.charAt(j));
            fout.write(eol);
        }
    }

    /**
     * The platform line separator serves as eol, and the class charset is used for all inputs and
     * the output.
     */
    public static boolean merge (File mine, File common, File yours, DiffCompare comparator,
        File outputFile, String mineLabel, String commonLabel, String yoursLabel,
        boolean addOldFlag, boolean removeIdenticalFlag)
        throws IOException, DiffException
    {
        return mergeToFile(mine, common, yours, comparator, outputFile, mineLabel, commonLabel,
            yoursLabel, addOldFlag, removeIdenticalFlag, System.getProperty("line.separator"));
    }

    public static boolean mergeToFile (File mine, File common, File yours,
        DiffCompare comparator, File outputFile, String mineLabel, String commonLabel,
        String yoursLabel, boolean addOldFlag, boolean removeIdenticalFlag, String eol)
        throws IOException, DiffException
    {
        String encoding = StarTeamMerge.ENCODING;
        return (mergeToFile(mine, encoding, common, encoding, yours, encoding, comparator,
            outputFile, encoding, mineLabel, commonLabel, yoursLabel, addOldFlag, removeIdenticalFlag, eol));
    }

    /**
     * The finally block closes the output file even when the merge throws.
     */
    public static boolean mergeToFile(File mine, String mineEncoding, File common,
        String commonEncoding, File yours, String yoursEncoding, DiffCompare comparator,
        File outputFile, String outputEncoding, String mineLabel, String commonLabel,
        String yoursLabel, boolean addOldFlag, boolean removeIdenticalFlag, String eol)
        throws IOException, DiffException
    {
        BufferedOutputStream fout = new BufferedOutputStream(new FileOutputStream(outputFile));
        try
        {
            boolean result = merge(mine, mineEncoding, common, commonEncoding, yours, yoursEncoding,
                comparator, fout, outputEncoding, mineLabel, commonLabel, yoursLabel, addOldFlag, removeIdenticalFlag, eol);
            fout.flush();
            return (result);
        }
        finally
        {
            fout.close();
        }
    }

    public static boolean merge (File mine, File common, File yours, DiffCompare comparator,
        OutputStream fout, String mineLabel, String commonLabel, String yoursLabel,
        boolean addOldFlag, boolean removeIdenticalFlag)
        throws IOException, DiffException
    {
        return merge (mine, common, yours, comparator, fout, mineLabel, commonLabel, yoursLabel,
            addOldFlag, removeIdenticalFlag, System.getProperty("line.separator"));
    }

    public static boolean merge (File mine, File common, File yours, DiffCompare comparator,
        OutputStream fout, String mineLabel, String commonLabel, String yoursLabel,
        boolean addOldFlag, boolean removeIdenticalFlag, String eol)
        throws IOException, DiffException
    {
        String encoding = StarTeamMerge.ENCODING;
        return (merge(mine, encoding, common, encoding, yours, encoding, comparator, fout,
            encoding, mineLabel, commonLabel, yoursLabel, addOldFlag, removeIdenticalFlag, eol));
    }

    public static boolean merge(File mine, String mineEncoding, File common, String commonEncoding,
        File yours, String yoursEncoding, DiffCompare comparator, OutputStream fout,
        String outputEncoding, String mineLabel, String commonLabel, String yoursLabel,
        boolean addOldFlag, boolean removeIdenticalFlag, String eol) throws IOException, DiffException
    {
        // Each file is parsed into a line sequence with its own charset before the two stages run.
        ParsedCharSequence mineSeq = new ParsedCharSequence(mine, mineEncoding);
        ParsedCharSequence commonSeq = new ParsedCharSequence(common, commonEncoding);
        ParsedCharSequence yoursSeq = new ParsedCharSequence(yours, yoursEncoding);

        MergeEdit mergeEdit = merge(mineSeq, commonSeq, yoursSeq, comparator);
        // The output charset may differ from the inputs; the writer is flushed but not closed, so
        // the caller's stream stays open.
        BufferedWriter fileWriter = new BufferedWriter(new OutputStreamWriter(fout, outputEncoding));
        boolean result = outputMergeEdits(fileWriter, mineSeq, commonSeq, yoursSeq, comparator,
            mergeEdit, mineLabel, commonLabel, yoursLabel, addOldFlag, removeIdenticalFlag, eol);
        fileWriter.flush();
        return (result);
    }

    /**
     * One merged block: for each of MINE, COMMON and YOURS a 1-based inclusive range and the lines
     * it covers, plus the classification code and the link to the next block.
     */
    static class MergeEdit
    {
        public static final int ERROR = 0;
        public static final int DIFF_ALL = 4;
        public static final int DIFF_1ST = 5;
        public static final int DIFF_2ND = 6;
        public static final int DIFF_3RD = 7;

        int correspond = MergeEdit.ERROR;
        Object[][] lines = null;
        int[][] ranges = null;
        MergeEdit next = null;

        /**
         * Maps a line of side across to sourceIndex by the offset between the two sides' range
         * ends in this block.
         */
        private int highMapLine(int side, int sourceIndex, int line)
        {
            return (line - ranges[side][END] + ranges[sourceIndex][END]);
        }

        /**
         * Inclusive count; an empty range has END = START - 1 and gives zero.
         */
        private int numLines(int index) { return (ranges[index][END] - ranges[index][START] + 1); }

        public String toString()
        {
            String correspondence = null;
            switch (correspond)
            {
                case ERROR:
                    correspondence = "ERROR";
                    break;
                case DIFF_ALL:
                    correspondence = "DIFF_ALL";
                    break;
                case DIFF_1ST:
                    correspondence = "DIFF_1ST";
                    break;
                case DIFF_2ND:
                    correspondence = "DIFF_2ND";
                    break;
                case DIFF_3RD:
                    correspondence = "DIFF_3RD";
                    break;
                default:
                    correspondence = "ERROR!!!!";
                    break;
            }
            return(correspondence + " [" + ranges[0][0] + ", " + ranges[0][1] + "] [" +
                ranges[1][0] + ", " + ranges[1][1] + "] [" +
                ranges[2][0] + ", " + ranges[2][1] + "]");
        }

        /**
         * Each side's line array is sized from its range, so the ranges must be set first; the
         * slots start null for copyLines to fill.
         */
        MergeEdit(int mineStart, int mineEnd, int commonStart, int commonEnd, int yoursStart, int yoursEnd)
        {
            correspond = ERROR;
            lines = new Object[3][];
            ranges = new int[3][];
            for (int index = 0; index < 3; ++index)
                ranges[index] = new int[2];
            next = null;
            ranges[MINE][START] = mineStart;
            ranges[MINE][END] = mineEnd;
            ranges[COMMON][START] = commonStart;
            ranges[COMMON][END] = commonEnd;
            ranges[YOURS][START] = yoursStart;
            ranges[YOURS][END] = yoursEnd;
            lines[MINE] = new Object[numLines(MINE)];
            lines[COMMON] = new Object[numLines(COMMON)];
            lines[YOURS] = new Object[numLines(YOURS)];
        }
    }

    /**
     * Only static methods are offered, so no instances are made.
     */
    private StarTeamMerge() { }
}
