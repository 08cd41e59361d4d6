package com.caltalix.diff;

/**
*  Represents an interface for masking or ignoring characters.
*  This interface is specified to enable the end user to exclude
*  (or ignore) characters in a comparison. Simple implementations
*  might check if a column is ever equal to, say, 40, and if so
*  return 1 (to indicate to skip), or something similar.
*
*  @see BasicColumnMask
*/
public interface ColumnMask {
  /**
   * Returns how many characters to skip starting at offset. 0 means the character is compared.
   */
  abstract int skipBy ( int offset, CharSequence source );
}
