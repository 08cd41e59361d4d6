package com.caltalix.diff;

import java.util.Vector;

/**
 * A sequence of character sub-sequences made up of words, contiguous numbers,
 * contiguous whitespace, or individual symbolic characters (non-alphanumerics
 * such as parentheses).  This class divides an input line into "intraline"
 * elements suitable for a Sequence for dynamic programming or for a minimum
 * edit distance computation.
 */
public class IntralineSequence
	implements Sequence
{
	// Character classes
	/**
	 * Symbol classification of one character.
	 */
	private static final int SYMBOLS = 1;
	/**
	 * Lower-case classification of one character.
	 */
	private static final int LOWERCASE = 2;
	/**
	 * Alphabetic classification of one character.
	 */
	private static final int LETTERS = 3;
	/**
	 * White-space classification of one character.
	 */
	private static final int WHITE = 4;
	/**
	 * Numeric classification of one character.
	 */
	private static final int DIGITS = 5;


	/**
	 * A DiffCompare that can compare two Strings that are part of an
	 * IntralineSequence.
	 */
	private static class IntralineDiffCompare
		implements DiffCompare
	{
		/**
		 * Obtains a hash code for the object.
		 *
		 * @param p the object.
		 *
		 * @return the hash code.
		 */
		public int hashObject(Object p)
		{
			// Fragments are Strings, so hashing and equality are both by content and agree with
			// each other.
			return(((String)p).hashCode());
		}

		/**
		 * Compares two objects.
		 *
		 * @param p1 the first object to compare.
		 *
		 * @param p2 the second object to compare.
		 */
		public boolean equalObjects(Object p1, Object p2)
		{
			return(((String)p1).equals((String)p2));
		}
	}

	/**
	 * The one IntralineDiffCompare instance.
	 */
	private static DiffCompare m_diffCompareSingleton = null;

	/**
	 * Finds the type of a character.  The type codes are SYMBOLS, LETTERS,
	 * WHITE, and DIGITS.
	 *
	 * @param ch the character.
	 *
	 * @return the character type.
	 */
	private static int getCharType(char ch)
	{
		// Lower-case letters count as letters too.
		if(Character.isLowerCase(ch))
			return(LETTERS);

		if(Character.isLetter(ch))
			return(LETTERS);

		if(Character.isDigit(ch))
			return(DIGITS);

		if(Character.isWhitespace(ch))
			return(WHITE);

		// Anything remaining is a symbol
		return(SYMBOLS);
	}

	/**
	 * The fragments that compose the sequence.
	 */
	Vector m_fragments = new Vector();

	/**
	 * Converts a character sequence into a String for a fragment, and adds the
	 * fragment at the end of the sequence.
	 */
	private void addFragment(
		CharSequence cs,
		int start,
		int nextSegmentStart)
	{
		// This copies the half-open range [start, nextSegmentStart).
		StringBuffer sb =
			new StringBuffer(nextSegmentStart - start);
		for(int i = start; i < nextSegmentStart; i++)
			sb.append(cs.charAt(i));

		m_fragments.addElement(sb.toString());
	}

	/**
	 * Appends an object to the end of the sequence.
	 */
	public boolean add(Object p)
	{
		m_fragments.addElement(p);
		return(true);
	}

	/**
	 * Gets an element at an index.
	 */
	public Object get(int index)
	{
		return(m_fragments.elementAt(index));
	}

	/**
	 * Gets the number of elements in the sequence.
	 */
	public int size()
	{
		return(m_fragments.size());
	}

	/**
	 * Gets the singleton DiffCompare appropriate for an IntralineSequence.
	 */
	public static DiffCompare getDiffCompare()
	{
		// The instance is created on first use; every later call returns the same one.
		if(m_diffCompareSingleton == null)
			m_diffCompareSingleton = new IntralineDiffCompare();
		return(m_diffCompareSingleton);
	}


	/**
	 * Creates an IntralineSequence.
	 * 
	 * <p><code>cs</code> is divided into substrings within similar classes of
	 * character, such as a word or a number.
	 *
	 * @param cs the character sequence that is parsed into the fragments that
	 * make up the sequence.
	 */
	public IntralineSequence(CharSequence cs)
	{
		this(cs, false);
	}

	/**
	 * Creates an IntralineSequence.
	 * 
	 * If <code>perChar</code> is true, then there is one character per
	 * element.
	 *
	 * @param cs the character sequence that is parsed into the fragments that
	 * make up the sequence.
	 *
	 * @param perChar true if each character is to be its own element.
	 */
	public IntralineSequence(CharSequence cs, boolean perChar)
	{
		if(perChar)
		{
			// In per-character mode there is one String per char, with no classification.
			for(int i = 0; i < cs.length(); i++)
				m_fragments.addElement(String.valueOf(cs.charAt(i)));
			return;
		}

		// An empty line yields no fragments.
		if(cs.length() == 0)
			return;

		int segmentRunType = getCharType(cs.charAt(0));
		int segmentRunStart = 0;
		for(int i = 1; i < cs.length(); i++)
		{
			int charType = getCharType(cs.charAt(i));
			// A fragment ends where the character class changes, and a symbol ends its run at
			// once, so each symbol is its own fragment. For "ab(c" this adds "ab" at index 2 and
			// "(" at index 3, and the tail adds "c".
			if(segmentRunType != charType || segmentRunType == SYMBOLS)
			{
				addFragment(cs, segmentRunStart, i);

				segmentRunStart = i;
				segmentRunType = charType;
			}
		}

		// Write the last compact run.
		if(segmentRunStart < cs.length())
			addFragment(cs, segmentRunStart, cs.length());
	}
}
