/*
 * Runs StarTeamDiff over ParsedCharSequence line sequences and checks the EditList it produces in
 * three ways: through ConsoleWriter and HTMLDiffWriter output, through BasicCompare flags that
 * loosen line equality, and through StarTeamMerge's three-way merge of files in a temporary
 * folder. Each writer gets the same source and target that were diffed, plus their sizes, so it
 * can print unchanged lines around the edits.
 */
package com.caltalix.diff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StarTeamDiffTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	@Test
	public void diffPrintedByConsoleWriter() throws Exception
	{
		ParsedCharSequence src = new ParsedCharSequence(new StringReader("one\ntwo\nthree\nfour\n"));
		ParsedCharSequence tgt = new ParsedCharSequence(new StringReader("one\nTWO\nthree\nfour\nfive\n"));
		EditList edits = new StarTeamDiff().diff(src, tgt, new BasicCompare());
		assertEquals(2, edits.length());
		StringWriter out = new StringWriter();
		new ConsoleWriter(out, true, 4, -1, src, tgt).write(edits, src.size(), tgt.size());
		String text = out.toString();
		// The layout puts the source number and then the target number before the bar: an added
		// line shows only the target number, a removed line only the source number, and an
		// unchanged line shows both.
		assertTrue(text, text.contains("+              2  |TWO"));
		assertTrue(text, text.contains("-      2          |two"));
		assertTrue(text, text.contains("+              5  |five"));
		assertTrue(text, text.contains("       3       3  |three"));
	}

	@Test
	public void compareFlagsHideCaseAndWhiteSpace() throws Exception
	{
		ParsedCharSequence src = new ParsedCharSequence(new StringReader("a  b\nC\n"));
		ParsedCharSequence tgt = new ParsedCharSequence(new StringReader("a b\nc\n"));
		// plain: both lines differ; ignoring case: only the white space of line 1 differs
		assertEquals(2, new StarTeamDiff().diff(src, tgt, new BasicCompare()).getChanges()[0].endSource());
		assertEquals(1, new StarTeamDiff().diff(src, tgt,
				new BasicCompare(BasicCompare.IGNORE_CASE, null)).getChanges()[0].endSource());
		// Adding DIFF_B_WS to IGNORE_CASE also makes the two-blank run in "a  b" equal to the
		// single blank, so no edit is left.
		assertEquals(0, new StarTeamDiff().diff(src, tgt,
				new BasicCompare(BasicCompare.IGNORE_CASE | BasicCompare.DIFF_B_WS, null)).length());
	}

	@Test
	public void threeWayMergeMarksTheConflict() throws Exception
	{
		File mine = write("mine", "l1\nl2 mine\nl3\nl4\nl5\n");
		File common = write("common", "l1\nl2\nl3\nl4\nl5\n");
		File yours = write("yours", "l1\nl2 yours\nl3\nl4\nl5 yours\n");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Mine and yours change l2 in different ways, which is a conflict written between the MINE
		// and YOURS markers; only yours changes l5, so that line is taken without markers; merge
		// returns true here.
		assertTrue(StarTeamMerge.merge(mine, common, yours, new BasicCompare(), out,
				"MINE", "COMMON", "YOURS", false, false, "\n"));
		assertEquals("l1\n<<<<<<< MINE\nl2 mine\n=======\nl2 yours\n>>>>>>> YOURS\nl3\nl4\nl5 yours\n",
				out.toString("ISO-8859-1"));

		// reset empties the stream so the second merge's output is checked on its own.
		out.reset();
		// With mine equal to common, every change of yours applies cleanly, no markers are written
		// and merge returns false.
		assertFalse(StarTeamMerge.merge(common, common, yours, new BasicCompare(), out,
				"MINE", "COMMON", "YOURS", false, false, "\n"));
		assertEquals("l1\nl2 yours\nl3\nl4\nl5 yours\n", out.toString("ISO-8859-1"));
	}

	@Test
	public void tabsInHtmlReachTheirTabStops() throws Exception
	{
		ParsedCharSequence src = new ParsedCharSequence(new StringReader("\t\ty\n"));
		ParsedCharSequence tgt = new ParsedCharSequence(new StringReader("\t\ty\nz\n"));
		StringWriter out = new StringWriter();
		new HTMLDiffWriter(new BufferedWriter(out), 4, src, tgt).write(
				new StarTeamDiff().diff(src, tgt, new BasicCompare()), src.size(), tgt.size());
		// two tabs of 4 reach column 8
		assertTrue(out.toString(), out.toString().contains(" 1 |        y"));
	}

	private File write(String name, String text) throws Exception
	{
		File f = m_tmp.newFile(name);
		// The files are written as ISO-8859-1, the same charset the merged output is decoded with
		// above.
		Files.write(f.toPath(), text.getBytes("ISO-8859-1"));
		return f;
	}
}
