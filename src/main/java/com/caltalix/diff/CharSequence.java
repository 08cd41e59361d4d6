package com.caltalix.diff;

/**
*  Represents a sequence of characters that is used in comparisons.
*  This interface mirrors the standard Java <code>CharSequence</code>
*  interface.
*
*/
public interface CharSequence
{
   /**
    *  Returns the character at the specified index.  An index ranges from zero
    *  to <tt>length() - 1</tt>.
    *
    *  @param index The index of the character to be returned
    *  @return The specified character
    */
   
   abstract char charAt(int index);
   
   /**
    *  Returns the length of this character sequence.  The length is the number of 
    *  16-bit characters in the sequence.
    *
    *  @return The length of the sequence of characters represented by this 
    *          object.
    */
   
   abstract int length();
   
}
