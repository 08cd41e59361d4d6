package com.caltalix.diff;

/**
*  Basic implementation of the {@link DiffCompare} interface
*  that is targeted for text. Use this class to do standard or fuzzy
*  comparisons, and to ignore characters. Use the constructor to
*  specify column filters and flags for controlling text comparisons.
*
*  @see BasicCompare#hashObject
*  @see BasicCompare#equalObjects
*/
public class BasicCompare implements DiffCompare {
  // Constants for leading white space flag:
  public static final int LEADING_WS_IGNORE = 0x001;
  /**
   * Bit flags that may be combined with |. Each white space region has an IGNORE and an EQUIV bit.
   */
  public static final int LEADING_WS_EQUIV  = 0x002;

  // Constants for interior white space flag:
  public static final int INTERIOR_WS_IGNORE = 0x004;
  public static final int INTERIOR_WS_EQUIV  = 0x008;

  // Constants for trailing white space flag:
  public static final int TRAILING_WS_IGNORE = 0x010;
  public static final int TRAILING_WS_EQUIV  = 0x020;

  // Constants for end of lines matching:
  public static final int COMPARE_EOL = 0x080;

  // Constants for case insensitive matching:
  public static final int IGNORE_CASE = 0x100;

  // An Aid to simplify file comparisons
  public static final int PVCS_WS = LEADING_WS_IGNORE | TRAILING_WS_IGNORE;
  /**
   * PVCS_WS is 0x011 and VSS_WS is 0x015.
   */
  public static final int VSS_WS  = PVCS_WS | INTERIOR_WS_IGNORE;

  // Legacy Diff flags:
  public static final int DIFF_W_WS = VSS_WS; // -w flag ignores all white space
  /**
   * Evaluates to 0x01A.
   */
  public static final int DIFF_B_WS = LEADING_WS_EQUIV | INTERIOR_WS_EQUIV | TRAILING_WS_IGNORE; // -b ignores eol space

  // Calculation constant to use when computing hash codes:
  private static final int HASHKEY = 6293815;

  // Current comparison flags:
  private int m_flags = 0;
  // Current column mask filters:
  private ColumnMask[] m_ignoreCols = null;

  /**
  *  Computes and returns a hash code according to the current
  *  interface flags. Currently, the method only supports objects
  *  of type {@link com.caltalix.diff.CharSequence}.
  *
  *  @param obj Object to compute the hash code
  *  @return Hash code for the object
  *  @throws IllegalArgumentException
  *  @see DiffCompare#hashObject
  */
  public int hashObject( Object obj ) {
    if ( !(obj instanceof CharSequence) ) {
      String msg = Res.formatKey(ResIDs.PARAM_TYPE_REQUIRED_FMT, new Object[]{"CharSequence"});
      throw new IllegalArgumentException(msg);
    }

    char ch;
    // hashObject and equalObjects build LineIterator with the same flags and masks. That keeps
    // sequences that compare equal hashing equal, so neither can change alone.
    CharSequence cseq = (CharSequence)obj;
    // Get iterator on object using table information:
    LineIterator liter = new LineIterator(cseq,m_flags,m_ignoreCols);

    int nResult = 0;
    int nIndex  = 1;
    int nFactor = HASHKEY;

    // Each character is weighted by its 1-based position and a power of HASHKEY, and int overflow
    // wraps. For "ab": 'a'*K*1 + 'b'*K*K*2. An empty sequence hashes to 0.
    while ( liter.hasNext() ) {
      ch = liter.nextChar();
      nResult += nFactor * nIndex++ * ch;
      // Compute the next hash factor:
      nFactor *= HASHKEY;
    }

    return nResult;
  }

  /**
  *  Compares two objects for exact equality according to the
  *  current interface flags. The parameters must be instances of
  *  type {@link com.caltalix.diff.CharSequence} to compare properly.
  *
  *  @param obj1 First character sequence to compare
  *  @param obj2 Second character sequence to compare
  *
  *  @return True if match, false otherwise
  *  @throws IllegalArgumentException
  *  @see DiffCompare#equalObjects
  */
  public boolean equalObjects ( Object obj1, Object obj2 ) {
    if ( !(obj1 instanceof CharSequence && obj2 instanceof CharSequence) ) {
      String msg = Res.formatKey(ResIDs.PARAM_TYPE_REQUIRED_FMT, new Object[]{"CharSequence"});
      throw new IllegalArgumentException(msg);
    }

    boolean result = true;
    CharSequence cseq1 = (CharSequence) obj1;
    CharSequence cseq2 = (CharSequence) obj2;
    // Get iterator on objects using table flag information:
    LineIterator liter1 = new LineIterator(cseq1,m_flags,m_ignoreCols);
    LineIterator liter2 = new LineIterator(cseq2,m_flags,m_ignoreCols);

    // Characters are compared after the flags and masks are applied, so ignored white space or
    // columns never reach this test.
    while ( liter1.hasNext() && liter2.hasNext() ) {
      if ( liter1.nextChar() != liter2.nextChar() ) {
        result = false;
        break;
      }
    }

    // Both iterators must run out together. A sequence that is a prefix of the other is unequal.
    if ( liter1.hasNext() || liter2.hasNext() ) {
      result = false;
    }

    return result;
  }

  /**
  *  Constructor that sets the comparison flags and the column
  *  masks of characters to ignore.
  *
  */
  public BasicCompare(int flags, ColumnMask[] cols) {
    // The mask array reference is stored, so later changes to its elements by the caller affect
    // comparisons.
    m_flags = flags;
    m_ignoreCols = cols;
  }

  /**
  *  Default constructor that creates the comparison class with no
  *  comparison flags and no column masks.
  */
  public BasicCompare () {
    m_flags = 0;
    m_ignoreCols = null;
  }
}
