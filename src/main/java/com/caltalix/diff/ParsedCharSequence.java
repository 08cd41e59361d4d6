package com.caltalix.diff;

import com.caltalix.util.LineReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

/**
* <code>ParsedCharSequence</code> provides the ability to read and store a 
* file as a vector of <code>CharSequence</code> objects.  The vector 
* elements are the logical lines of the source file.  The vector structure 
* permits efficient access to individual lines and can facilitate "mark-up"
* of the line contents.
*/
public class ParsedCharSequence implements Sequence
{
	// Maps the end-of-line kind reported by LineReader.getLastEOL() to its characters.
	private String getEOLCharacters(int nEOL)	{		
		// Any kind other than 0, 1 or 2 maps to the empty string, so nothing is appended to that
		// line.
		String result = "";
		switch (nEOL)	{
		case LineReader.EOL_CR:
			result = "\r";
			break;
		case LineReader.EOL_LF:
			result = "\n";
			break;
		case LineReader.EOL_CRLF:
			result = "\r\n";
			break;
		default:
		}
		return result;		
	}

	/**
	 * Reads the contents of a file as a set of logical lines.  Each line is stored 
	 * as an instance of StringCharSequence.
	 * 
	 * @param reader Reader object associated with the source file.
	 * @throws IOException Thrown if an I/O error occurs.
	 */
	private void initFromReader(LineReader reader) throws IOException
	{
		// The lines come though this routine with deliminator characters.
		try {
			int nEOL;
			String line = null;
			m_autoeol = true;
			m_delimiter = 0;
			line = reader.readLine();
			while (line != null) { 
				nEOL = reader.getLastEOL();
				// Each stored line keeps its own terminator, so lines that differ only in "\r\n"
				// versus "\n" do not compare equal.
				line += getEOLCharacters(nEOL);
				addLine(new StringCharSequence(line));
				line = reader.readLine(); 
			}
		} finally {
			// The reader is always closed here, even on failure. Every constructor that receives a
			// reader hands its ownership to this object.
			reader.close(); 
		}
	}

	/**
	 * Reads the contents of a file as a set of lines without their end-of-line
	 * characters.  Each line is stored as an instance of StringCharSequence.
	 * 
	 * @param reader Reader object associated with the source file.
	 * @throws IOException Thrown if an I/O error occurs.
	 */
	private void initFromReader(BufferedReader reader) throws IOException
	{
		try {
			String line = null;
			m_autoeol = true;
			m_delimiter = 0;
			line = reader.readLine();
			while (line != null) { 
				// BufferedReader.readLine strips the terminator, so lines from this path never end
				// with "\r" or "\n".
				addLine(new StringCharSequence(line));
				line = reader.readLine(); 
			}
		} finally {
			reader.close(); 
		}
	}

	private static InputStreamReader openReader(File inFile, String charsetName) throws IOException
	{
		FileInputStream in = new FileInputStream(inFile);
		try {
			return new InputStreamReader(in, charsetName);
		} catch (IOException e) {
			in.close();
			throw e;
		}
	}

	/**
	 * Contains the file lines.
	 */
	private Vector<CharSequence> m_Lines = new Vector<CharSequence>(5000, 5000);
	
	/**
	 * Only the CharSequence constructors set this. It stays null when the lines come from a
	 * reader.
	 */
	private CharSequence m_source = null;
	
	private boolean m_autoeol = true;
	
	private char m_delimiter = 0;
	
	/**
	* Adds a line to the Vector.
	* @param line	The line of text to add.
	*/
	public void addLine(CharSequence line) { m_Lines.addElement(line); }

	/**
	* Returns a line from the Vector.
	* @param index	Index of the line to return.
	*/
	public CharSequence getLine(int index) { return m_Lines.elementAt(index); }
	
	public int size() { return m_Lines.size(); }
	
	/**
	 * Always returns true. A non-CharSequence argument fails the cast with ClassCastException.
	 */
	public boolean add(Object o) { addLine((CharSequence)o); return true; }
	
	public Object get(int i) { return getLine(i); }
	
	/**
	 * Splits m_source at every m_delimiter. For example, "ab\ncd" with '\n' gives "ab\n" (start 0,
	 * length 3) and "cd" (start 3, length 2).
	 */
	private final void parseLines()
	{
		int start = 0;
		int end = 0;
		int length = 0;
		int datalen = m_source.length();
		int cnt = 0;
		// An empty source adds no lines. A trailing delimiter does not produce an empty last line.
		while (end < datalen)	{
			while ((end < datalen) && (m_delimiter != m_source.charAt(end))) {
				end++;
			}
			// The delimiter, when found, stays part of the line.
			if (end >= datalen)
				length = datalen - start;
			else
				length = end - start + 1;
			// The line is a view onto m_source and is not copied.
			addLine(new SharedCharSequence(m_source, start, length));
			// Steps past the delimiter. After the last line, start may equal or exceed datalen,
			// which ends the loop.
			start = ++end;
		}

	}
	
	/**
	 * Constructs a ParsedCharSequence from the <code>CharSequence</code>, with automatic eol
	 * handling flagged; the NUL character is used as the line delimiter.
	 */
	public ParsedCharSequence(CharSequence srcData) throws IOException
	{ 
		// Field initializers run before this body, so m_Lines already exists when parseLines adds
		// lines.
		m_source = srcData;
		m_autoeol = true;
		// A source with no NUL character becomes a single line.
		m_delimiter = 0;
		parseLines();
	}
	
	/**
	 * Constructs a ParseCharSequence from the <code>CharSequence</code>, using <code>eolDelim</code> as the
	 * eol sequence delimiter.
	 */
	public ParsedCharSequence(CharSequence srcData, char eolDelim) throws IOException
	{ 
		m_source = srcData;
		m_autoeol = false;
		m_delimiter = eolDelim;
		parseLines();
	}
	
	/**
	 * Constructs a ParsedCharSequence from a BufferedReader.
	 */
	public ParsedCharSequence(BufferedReader r) throws IOException
	{ initFromReader(r); }
	
	/**
	 * Constructs a ParsedCharSequence from a Reader.
	 */
	public ParsedCharSequence (Reader r) throws IOException
	{ 
		// An existing BufferedReader is used as is, so it is not wrapped in a second buffer.
		if (r instanceof BufferedReader)
			initFromReader((BufferedReader) r); 
		else
			initFromReader(new BufferedReader(r));			
	}

	/**
	 * Constructs a ParsedCharSequence from a LineReader.
	 */
	public ParsedCharSequence(LineReader r) throws IOException
	{ initFromReader(r); }
	
	/**
	 * Constructs a ParsedCharSequence from a File.  The file
	 * is opened using the default character encoding for this platform.
	 * 
	 * @param inFile A File object	 
	 */
	public ParsedCharSequence(File inFile) throws IOException
	{
		// The stream opened here is closed by initFromReader.
		BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(inFile)));		
		initFromReader(r);
	}

	/**
	 * Constructs a ParsedCharSequence from a File, using the specified character encoding.
	 * 
	 * @param inFile A File object
	 * @param charsetName Name of a character set for file to be opened with 	 
	 */
	public ParsedCharSequence(File inFile, String charsetName) throws IOException
	{ 
		BufferedReader r = new BufferedReader(openReader(inFile, charsetName));		
		initFromReader(r);
	}
	
	/**
	 * Constructs a ParsedCharSequence from a File.  If <code>isPlainText == true</code>
	 * then a BufferedReader is used to open the file.  If <code>isPlainText == false</code>
	 * then a Linereader is used.  The file is opened using the default character encoding 
	 * for this platform.
	 * 
	 * @param inFile A File object	 
	 * @param isPlainText Specifies whether to use BufferedReader or Linereader
	 */
	public ParsedCharSequence(File inFile, boolean isPlainText) throws IOException
	{
		// When isPlainText is true, lines are stored without terminators. When it is false, the
		// LineReader path keeps each line's terminator.
		if (isPlainText)	{
			BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(inFile)));		
			initFromReader(r);
		} else {
			LineReader r = new LineReader(new BufferedReader(new InputStreamReader(new FileInputStream(inFile))));
			initFromReader(r);
		}
	}
	
	/**
	 * Constructs a ParsedCharSequence from a File, using the specified character encoding.  If
	 * <code>isPlainText == true</code>, then a BufferedReader is used to read the file. If
	 * <code>isPlainText == false</code>, the a Linereader is used.
	 * 
	 * @param inFile A File object
	 * @param charsetName Name of a character set for file to be opened with
	 * @param isPlainText Specifies whether to use BufferedReader or Linereader 	 
	 */
	public ParsedCharSequence(File inFile, String charsetName, boolean isPlainText) throws IOException
	{ 
		if (isPlainText) {
			BufferedReader r = new BufferedReader(openReader(inFile, charsetName));		
			initFromReader(r);
		} else {
			LineReader r = new LineReader(new BufferedReader(openReader(inFile, charsetName)));
			initFromReader(r);		
		}
	}
	
}
