package com.caltalix.diff;

/**
*  Represents a sequence of bytes that is used in comparisons.
*  This interface is similar to the standard Java
*  <code>CharSequence</code>, but provides a binary comparison
*  version. It is specified to enable the end user to compare
*  the binary equivalence of objects.
*
*  @see BinaryCompare
*/
public interface ByteSequence {
  
  /**
  *  Returns the byte at the specified index.
  *  An index ranges from zero to <tt>length() - 1</tt>.
  *
  *  @param index The index of the byte to be returned
  *  @return The specified byte
  */
  
  abstract byte byteAt(int index);
  
  /**
  *  Returns the length of this byte sequence.
  *  The length is the number of bytes in the sequence.
  *
  *  @return The length of the sequence of bytes
  *    represented by this object.
  */
  
  abstract int length();
}
