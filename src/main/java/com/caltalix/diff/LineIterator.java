package com.caltalix.diff;

/**
 * This class allows a++ - style iteration over a line of a stream data object.
 * The object understands about white-space options and can thus apply those
 * rules itself.  <code>hasNext()</code> returns false when all the characters
 * of the CharSequence being used have been returned from
 * <code>nextChar()</code>.
 */
public class LineIterator
{
	// Whitespace options
	// lower 8 bits is ignore white options
	     static private final int WHITE_SPACE 	= 255;
	     /**
	      * The low byte holds bit pairs: 1-2 for leading, 4-8 for interior and 16-32 for trailing
	      * whitespace. Either bit in a pair skips that whitespace, and the upper bit (2, 8, 32)
	      * also keeps it as one space. 0x80 compares end-of-line characters, and 0x100 ignores
	      * case.
	      */
	     static private final int TRAILING_WS	= 48;
	     static private final int LEADING_WS	= 3;
	     static private final int INTERIOR_WS	= 12;

	private int 				m_current; // current index in string
	private CharSequence 		m_sequence; // sequence being diffed
	private char 				m_nextChar = 0;
	private int 				m_nextCharPos = -1;
	private int					m_firstInterior = 0;
	private int					m_lastInterior = 0;
	private int 				m_lastSkip = 0;
	private int 				m_flags;
	private ColumnMask			m_mask[]=null;
	private boolean				m_ignore_any_white = false;
	private boolean				m_bCompareEOLs = false;

	/**
	 * Returns true if the character is a carriage return or a line feed.
	 */
	private boolean isEOL(char ch)
	{
		return(ch =='\r' || ch == '\n');
	}

	/**
	 * Scans the line for leading and trailing white space and sets indicators
	 */
	private void findEnds()
	{
		// Both values stay -1 when whitespace is not ignored, and for an all-whitespace line
		// without compared line ends. In that case every position counts as trailing.
		m_firstInterior = -1;
		m_lastInterior = -1;

		if ( !m_ignore_any_white )
			return;

		int l = m_sequence.length();

		for ( int i = 0; i < l; ++i) {
			char ch = m_sequence.charAt(i);
			if ( Character.isWhitespace(ch) ) {
				if(m_bCompareEOLs) 
				{
					// With end-of-line comparison on, a CR or LF extends the interior, so
					// whitespace before it is interior rather than trailing.
					if(isEOL(ch))
						m_lastInterior = i;
				}
				continue;
			}
			if ( m_firstInterior == -1 )
				m_firstInterior = i;
			m_lastInterior = i;
		}
	}

	/**
	 * Returns true iff there is at least one more character (whitespace
	 * included) to return from the data object.
	 */
	public boolean hasNext()
	{
		return(m_current < m_sequence.length());
	}

	/**
	 * Returns the next character from the data object.
	 */
	public char nextChar()
	{
		char c = m_nextChar;
		advance();
		return c;
	}

	/**
	 * Returns the index of the character the next call to nextChar() returns.
	 */
	public int index()
	{
		return m_nextCharPos;
	}

	private void setNextChar(char ch, int pos)
	{
		m_nextCharPos = pos;
		// ignore case
		if ( (m_flags & BasicCompare.IGNORE_CASE ) != 0)
			m_nextChar = Character.toLowerCase(ch);
		else
			m_nextChar = ch;
	}

	private void inc()
	{
		m_current++;
		int skipped = skipMaskedAmount();
		m_current += skipped;
		// The whole step is recorded, mask skip included, so backup() undoes exactly the last
		// inc().
		m_lastSkip = skipped + 1;
	}

	private void backup()
	{
		m_current -= m_lastSkip;
	}

	private int currentColumn()
	{
		return m_current+1;
	}

	private int skipMaskedAmount()
	{
		int skipped = 0;
		int curColumn = currentColumn();

		if ( m_mask != null )
		{
			for ( int i = 0; i < m_mask.length; ++i ) {
				int sk = m_mask[i].skipBy(curColumn,m_sequence);
				// Overlapping masks do not add up; the largest skip wins. Columns passed to masks
				// are 1-based.
				if ( sk > skipped )
					skipped = sk;
			}
		}
		return skipped;
	}

	private void advance() 
	{
		inc();
		if ( !hasNext() )
			return;

		setNextChar(m_sequence.charAt(m_current),m_current);

		if ( !m_ignore_any_white || !Character.isWhitespace(m_nextChar) || !skipHere() )
			return;

		// The run's class is fixed at its first character, before the loop moves on.
		boolean eq = equivHere();
		while( Character.isWhitespace(m_nextChar) && hasNext() ) {
			inc();
			if ( hasNext() )
				setNextChar(m_sequence.charAt(m_current),m_current);
		}
		// For "a  b" with flag 8, the run at index 1 is skipped up to 'b' at index 3, and a space
		// is returned in its place with index() 3. backup() then lets the next advance land on 'b'
		// again.
		if ( eq ) {
			setNextChar(' ',m_current);
			backup();
		}
	}

	// Whether a whitespace run here is kept as a single space.
	private boolean equivHere()
	{
		// The order matches skipHere(): a position at or past the last interior character is
		// trailing, then interior, then leading.
		if ( m_lastInterior <= m_current )
			return (m_flags & BasicCompare.TRAILING_WS_EQUIV) != 0;
		if ( m_firstInterior <= m_current )
			return (m_flags & BasicCompare.INTERIOR_WS_EQUIV) != 0;
		return (m_flags & 	BasicCompare.LEADING_WS_EQUIV) != 0;
	}

	private boolean skipHere()
	{
		if ( m_lastInterior <= m_current )
			return (m_flags & TRAILING_WS) != 0;
		if ( m_firstInterior <= m_current )
			return (m_flags & INTERIOR_WS) != 0;
		return (m_flags & LEADING_WS) != 0;
	}

	/**
	 * Creates a <code>LineIterator</code> for the given stream data
	 * object and with the given options for white-space handling.
	 * 
	 * @param cs a source of data to iterate over.
	 *
	 * @param indentFlags bit fields defining whitespace handling.
	 *
	 * @param mask array of ColumnMask's describing segments of
	 * cs to ignore.
	 */
	public LineIterator(CharSequence cs, int indentFlags, ColumnMask[] mask)
	{
		// This starts at -1 so the first advance() loads index 0 into the lookahead. nextChar()
		// returns the lookahead and then loads the next one.
		m_current = -1;
		m_flags = indentFlags;
		m_sequence = cs;
		m_ignore_any_white = (WHITE_SPACE & m_flags) != 0;
		// compare end-of-line characters
		m_bCompareEOLs = (BasicCompare.COMPARE_EOL & m_flags) != 0;
		m_mask = mask;
		findEnds();

		advance();
	}
}
