/*
 * Checks the visual diff: a TextDiffFrame laid out over two files with a replaced and a deleted
 * line, the row types that DiffWriter puts into the two DiffedDocuments, the FindDiffNext action
 * that moves both viewers to the next difference, and the split between input and output
 * encodings. The row and type helpers read one line of a document through its root element, so
 * every index is zero-based.
 */
package com.caltalix.visdiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caltalix.diff.BasicCompare;
import com.caltalix.diff.ParsedCharSequence;
import com.caltalix.diff.StarTeamDiff;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.text.Element;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextDiffFrameTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	@Test
	public void diffShownAndNextDifferenceMovesToIt() throws Exception
	{
		StringBuffer source = new StringBuffer();
		StringBuffer target = new StringBuffer();
		for (int i = 1; i <= 300; i++)
		{
			source.append("line " + i + "\n");
			if (i != 200)
			{
				target.append(i == 100 ? "changed 100\n" : "line " + i + "\n");
			}
		}
		TextDiffFrame frame = new TextDiffFrame();
		try
		{
			frame.setSourceFile(write("a.txt", source), "8859_1");
			frame.setTargetFile(write("b.txt", target), "8859_1");
			frame.performDiff();
			frame.pack();

			DiffedDocument sourceDoc = frame.m_sourceViewer.getDocument();
			DiffedDocument targetDoc = frame.m_targetViewer.getDocument();
			assertEquals("line 100", row(sourceDoc, 99));
			assertEquals("changed 100", row(targetDoc, 99));
			assertEquals(DiffedDocument.INDEX_REPLACED_LINES, type(targetDoc, 99));
			assertEquals("line 200", row(sourceDoc, 199));
			assertEquals(DiffedDocument.INDEX_DELETED_LINES, type(sourceDoc, 199));
			// The deleted line faces a blank filler row.
			assertEquals("", row(targetDoc, 199));
			// The filler row keeps the two documents in step, so rows after 199 still face the
			// same lines on both sides.
			assertEquals(DiffedDocument.INDEX_MISSING_LINES, type(targetDoc, 199));

			// The first call goes to the replaced line in both viewers, and the second to the
			// deleted line, one hundred rows further down.
			frame.m_actions.get("FindDiffNext").actionPerformed(null);
			assertEquals(99, frame.m_sourceViewer.getCurrentLine());
			assertEquals(99, frame.m_targetViewer.getCurrentLine());
			frame.m_actions.get("FindDiffNext").actionPerformed(null);
			assertEquals(199, frame.m_targetViewer.getCurrentLine());
		}
		finally
		{
			frame.dispose();
		}
	}

	/**
	 * With the ends of lines compared (Ignore End-of-Line off), the lines keep their ends, and the
	 * documents show them without: one row a line, and a line that differs only in its end is
	 * replaced.
	 */
	@Test
	public void linesComparedWithTheirEndsShowWithoutThem() throws Exception
	{
		ParsedCharSequence source = new ParsedCharSequence(write("a.txt", new StringBuffer("one\r\ntwo\n")), "8859_1", false);
		ParsedCharSequence target = new ParsedCharSequence(write("b.txt", new StringBuffer("one\ntwo\n")), "8859_1", false);
		DefaultDiffedDocument sourceDoc = new DefaultDiffedDocument();
		DefaultDiffedDocument targetDoc = new DefaultDiffedDocument();
		new DiffWriter(sourceDoc, targetDoc, 4, source, target, false).write(
			new StarTeamDiff().diff(source, target, new BasicCompare(BasicCompare.COMPARE_EOL, null)), source.size(), target.size());
		// The "\r" of the source's first line is gone from the shown text, while the comparison,
		// made with COMPARE_EOL, still counts it.
		assertEquals("one\ntwo\n", sourceDoc.getText(0, sourceDoc.getLength()));
		assertEquals("one\ntwo\n", targetDoc.getText(0, targetDoc.getLength()));
		// "one\r\n" and "one\n" differ only in their ends, so row 0 is replaced, while "two\n"
		// matches and row 1 is unchanged.
		assertEquals(DiffedDocument.INDEX_REPLACED_LINES, type(sourceDoc, 0));
		assertEquals(DiffedDocument.INDEX_UNCHANGED_LINES, type(targetDoc, 1));
	}

	@Test
	public void outputEncodingsLeaveOutThoseThatOnlyDecode()
	{
		// ISO2022CN is expected to be offered for reading files but not for writing them.
		assertTrue(Arrays.asList(EncodingSupport.getValidInputEncodings()).contains("ISO2022CN"));
		assertFalse(Arrays.asList(EncodingSupport.getValidOutputEncodings()).contains("ISO2022CN"));
	}

	private File write(String name, StringBuffer text) throws Exception
	{
		File f = m_tmp.newFile(name);
		// The files are written in ISO-8859-1, matching the "8859_1" encoding the readers are
		// given.
		Files.write(f.toPath(), text.toString().getBytes("ISO-8859-1"));
		return f;
	}

	private static String row(DiffedDocument doc, int i) throws Exception
	{
		Element line = doc.getDefaultRootElement().getElement(i);
		// Each line element ends with its newline, so one character is dropped from the length to
		// return the text alone.
		return doc.getText(line.getStartOffset(), line.getEndOffset() - line.getStartOffset() - 1);
	}

	private static int type(DiffedDocument doc, int i)
	{
		// The type is read at the first offset of the row, so one type stands for the whole row.
		return doc.getTypeAtOffset(doc.getDefaultRootElement().getElement(i).getStartOffset());
	}
}
