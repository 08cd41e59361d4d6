package com.caltalix.diff;

/**
*  Provides a standard implementation of the {@link ColumnMask}
*  interface that is suitable for many uses. The column mask
*  is constructed with a starting column, ending column, and
*  a flag indicating if only numeric characters should be
*  skipped.
*
*  @see ColumnMask
*/
public class BasicColumnMask implements ColumnMask {
  private int m_first = 0;
  private int m_last = 0;
  private boolean m_numeric = false;

  /**
  *  Standard implementation of the {@link ColumnMask#skipBy}
  *  interface method. If the column lies between the first and
  *  last columns given to the constructor, the method returns the
  *  number of characters from the column up to and including the
  *  last column; otherwise zero is returned.
  *  If the numeric flag is true, characters are skipped only if
  *  the character just before the first column is a digit;
  *  otherwise zero is returned.
  *
  *  @param col Column offset of current character
  *  @param chars CharSequence that is being compared.
  *  @return Number of characters to skip
  *
  *  @see ColumnMask#skipBy
  *  @see BasicColumnMask#debugDump
  */
  public int skipBy ( int col, CharSequence chars ) {
    int nSkip = 0;

    // Both ends are inclusive. With first=5 and last=8, column 6 skips 3 characters (6, 7 and 8).
    if ( col >= m_first && col <= m_last ) {
      if ( m_numeric ) {
        // The digit test looks at column first-1. If first is 0 or past the end of chars, nothing
        // is skipped.
        int pos = m_first - 1;
        if ( pos >= 0 && pos < chars.length() ) {
          if ( Character.isDigit(chars.charAt(pos)) ) {
            nSkip = m_last - col + 1;
          }
        }
      } else {
        nSkip = m_last - col + 1;
      }
    }
    
    return nSkip;
  }

  public String debugDump () {
    StringBuffer sbuff = new StringBuffer(100);

    sbuff.append(this.getClass().getName());
    sbuff.append( ": first=" + m_first);
    sbuff.append( "; last=" + m_last);
    sbuff.append( "; numeric=" + m_numeric);
    
    return sbuff.toString();
  }

  /**
   * f <= l is not checked. If l < f, no column is in range and skipBy always returns 0.
   */
  public BasicColumnMask ( int f, int l, boolean number ) {
    m_first = f;
    m_last = l;
    m_numeric = number;
  }
}
