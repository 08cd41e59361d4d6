package com.caltalix.visdiff;

import com.caltalix.diff.EditListWriter;
import com.caltalix.diff.ParsedCharSequence;

import java.io.IOException;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
* <code>DiffWriter</code> implements a write method in an EditListWriter,
* which is the base class for classes which handle the output of the
* EditList.
*
** 
*/
class DiffWriter extends EditListWriter {

	/**
	 * One EOL inserted on its own is a blank placeholder line that keeps the source and target
	 * documents on the same row count.
	 */
	private static final String EOL = "\n";

	//the number of spaces for a tab
	private int m_tabs = 0;

	//the source/target documents
	private DiffedDocument m_sourceDoc = null;
	private DiffedDocument m_targetDoc = null;

	//the source/target parsed character sequences
	private ParsedCharSequence m_source = null;
	private ParsedCharSequence m_target = null;

	//whether or not to show diffs only in the output
	private boolean m_diffsOnly = false;

	private boolean m_trouble = false;
	private int m_anchornum = 0;

	/**
	* Write the start of the document.
	*/
	public void start() throws IOException
	{

		//all lines are "same", to start
		setDocumentLineType(m_sourceDoc, DiffedDocument.UNCHANGED_LINES);
		// Sets a line type on both documents before any callback inserts text, so no line is ever
		// inserted untyped.
		setDocumentLineType(m_targetDoc, DiffedDocument.UNCHANGED_LINES);

	}

	/**
	* Write the end of the document.
	*/
	public void finish() throws IOException
	{
	}

	/**
	* Output an unchanged or matching section.
	* @param begA the index of the first line in the file where
	* these lines appear.
	* @param begB the index of the first line in the file where
	* these lines appear.
	* @param len the number of lines in this matching section.
	*/
	public void unchangedLines(int begA, int begB, int len) throws IOException
	{

		// In diffs-only mode, unchanged sections add nothing to either document; both sides skip
		// the same lines, so they stay aligned.
		if(!m_diffsOnly) {

			for(int a = 0; a < len; a++) {

				setDocumentLineType(m_sourceDoc, DiffedDocument.UNCHANGED_LINES);
				setDocumentLineType(m_targetDoc, DiffedDocument.UNCHANGED_LINES);
				// begA and begB are 1-based while getLine takes a 0-based index; for example, begA
				// = 1 and a = 0 read getLine(0).
				outputLine(m_sourceDoc, m_source.getLine(begA + a - 1));
				outputLine(m_targetDoc, m_target.getLine(begB + a - 1));
			}
		}
	}

	/**
	* Output a section of lines that have been inserted.
	* @param begA the index of the first line in the file where
	* these lines appear.
	* @param begB the index of the first line in the file where
	* these lines appear.
	* @param len the number of lines in this matching section.
	*/
	public void insertLines(int begA, int begB, int len) throws IOException
	{
		for(int a = 0; a < len; a++) {

			// Each inserted target line is paired with one blank source line of type MISSING,
			// keeping both documents the same height.
			setDocumentLineType(m_sourceDoc, DiffedDocument.MISSING_LINES);
			writeDoc(m_sourceDoc, EOL);
			setDocumentLineType(m_targetDoc, DiffedDocument.ADDED_LINES);
			outputLine(m_targetDoc, m_target.getLine(begB + a - 1));
		}
	}

	/**
	* Output a section of lines that have been deleted.
	* @param begA the index of the first line in the file where
	* these lines appear.
	* @param begB the index of the first line in the file where
	* these lines appear.
	* @param len the number of lines in this matching section.
	*/
	public void deleteLines(int begA, int begB, int len) throws IOException
	{
		for(int a = 0; a < len; a++) {

			//output the deleted source line, with an empty line in the target
			setDocumentLineType(m_sourceDoc, DiffedDocument.DELETED_LINES);
			outputLine(m_sourceDoc, m_source.getLine(begA + a - 1));
			setDocumentLineType(m_targetDoc, DiffedDocument.MISSING_LINES);
			// Mirror of insertLines: a blank MISSING target line matches each deleted source line.
			writeDoc(m_targetDoc, EOL);
		}
	}

	/**
	* Output a section where lines have been replaced.
	* @param begA the index of the first line in the file where
	* these lines appear.
	* @param begB the index of the first line in the file where
	* these lines appear.
	* @param lenA the number of lines in this matching section.
	* @param lenB the number of lines in this matching section.
	*/
	public void replaceLines(int begA, int lenA,
		int begB, int lenB) throws IOException
	{

		//Output the source
		setDocumentLineType(m_sourceDoc, DiffedDocument.REPLACED_LINES);
		// The line type is set once per block and stays in force, so the padding lines below are
		// also REPLACED. Example: lenA = 2 and lenB = 5 gives 3 blank source lines, and both sides
		// advance 5 rows.
		for(int a = 0; a < lenA; a++) outputLine(m_sourceDoc, m_source.getLine(begA + a - 1));

		//pad if necessary
		for(int x = lenA; x < lenB; x++) writeDoc(m_sourceDoc, EOL);

		//Output the destination
		setDocumentLineType(m_targetDoc, DiffedDocument.REPLACED_LINES);
		for(int a = 0; a < lenB; a++) outputLine(m_targetDoc, m_target.getLine(begB + a - 1));

		//pad if necessary
		for(int x = lenB; x < lenA; x++) writeDoc(m_targetDoc, EOL);
	}

	//write a line to a document, followed by a newline
	private void outputLine(Document doc, com.caltalix.diff.CharSequence s) throws IOException
	{

		//tabs are not expanded for the time being
		int len = lengthNoEOL(s);
		// Copies the characters without the line's own end, tabs included, and always appends
		// exactly one newline. The extra capacity covers that newline.
		StringBuffer tab_buffer = new StringBuffer(len + 2);

		for(int x = 0; x < len; x++) tab_buffer.append(s.charAt(x));
		tab_buffer.append("\n");

		//write it out
		writeDoc(doc, tab_buffer.toString());
	}

	//return the length of a CharSequence terminated at a newline/cr, if any
	private int lengthNoEOL(com.caltalix.diff.CharSequence line)
	{
		int len = line.length();
		char c;

		for(len--; len >= 0; len--) {

			c = line.charAt(len);

			if ((c != '\n') && (c != '\r')) break;
		}

		return len + 1;
	}

	private void setDocumentLineType(DiffedDocument doc, String type)
	{
		doc.setLineType(type);
	}

	//write a character to a document
	private void writeDoc(Document doc, char c) throws IOException
	{
		char[] tmp = new char[1];
		tmp[0] = c;
		writeDoc(doc, new String(tmp));
	}

	//write a string to a document
	private void writeDoc(Document doc, String s) throws IOException
	{
		try {

			// Always appends at the end of the document, so each document's rows follow the exact
			// order of the callbacks.
			doc.insertString(doc.getLength(), s, null);
		}
		catch(BadLocationException e) {

			// Rethrown as IOException because the EditListWriter callbacks only declare
			// IOException.
			throw new IOException("BadLocationException");
		}
	}


	DiffWriter() {};

	/**
	* Constructs a DiffWriter
	*/
	public DiffWriter(
		DiffedDocument sourceDoc, DiffedDocument targetDoc,
		int tab_spaces, ParsedCharSequence source, 
		ParsedCharSequence target, boolean diffs_only)
	{
		this();

		m_sourceDoc = sourceDoc;
		m_targetDoc = targetDoc;
		m_tabs = tab_spaces;
		m_source = source;
		m_target = target;
		m_diffsOnly = diffs_only;
	}
}
