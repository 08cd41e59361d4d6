package com.caltalix.diff;

/**
*  Compares objects of type {@link com.caltalix.diff.ByteSequence}
*  directly by byte equivalence. Use this class only when doing
*  binary type comparisons.
*
*  @see BinaryCompare#equalObjects
*/
public class BinaryCompare implements DiffCompare {
  // Calculation constant to use when computing hash codes:
  private static final int HASHKEY = 6293815;

  /**
  *  Computes and returns a hash code over the bytes of the object.
  *  Currently, the method only supports objects
  *  of type {@link com.caltalix.diff.ByteSequence}.
  *
  *  @param obj Object to compute the hash code
  *  @return Hash code for the object
  *  @throws IllegalArgumentException
  *  @see DiffCompare#hashObject
  */
  public int hashObject( Object obj ) {
    // Non-ByteSequence input, including null, is rejected with a localized message.
    if ( !(obj instanceof ByteSequence) ) {
      String msg = Res.formatKey(ResIDs.PARAM_TYPE_REQUIRED_FMT, new Object[]{"ByteSequence"});
      throw new IllegalArgumentException(msg);
    }

    byte ch;
    ByteSequence bseq = (ByteSequence)obj;

    int nResult = 0;
    int nIndex  = 1;
    int nFactor = HASHKEY;
    int nEnd = bseq.length();
    int i = 0;

    while ( i < nEnd ) {
      ch = bseq.byteAt(i);
      // Same positional scheme as BasicCompare but over raw bytes. Bytes are signed, so values
      // above 0x7F add negatively, and overflow wraps.
      nResult += nFactor * nIndex++ * ch;
      // Compute the next hash factor:
      nFactor *= HASHKEY;
      // Increment counter then test:
      i++ ;
    }

    return nResult;
  }

  /**
  *  Compares two objects for exact byte equality.
  *  Currently, the method only supports
  *  objects of type {@link com.caltalix.diff.ByteSequence}.
  *
  *  @param obj1 First byte sequence to compare
  *  @param obj2 Second byte sequence to compare
  *
  *  @return True if match, false otherwise
  *  @throws IllegalArgumentException
  *  @see DiffCompare#equalObjects
  */
  public boolean equalObjects ( Object obj1, Object obj2 ) {
    if ( !(obj1 instanceof ByteSequence && obj2 instanceof ByteSequence) ) {
      String msg = Res.formatKey(ResIDs.PARAM_TYPE_REQUIRED_FMT, new Object[]{"ByteSequence"});
      throw new IllegalArgumentException(msg);
    }

    boolean result = true;
    ByteSequence bseq1 = (ByteSequence) obj1;
    ByteSequence bseq2 = (ByteSequence) obj2;
    // Get line information for objects:
    int index1 = 0;
    int index2 = 0;
    int length1 = bseq1.length();
    int length2 = bseq2.length();

    // If lengths dont match, then objects cant match:
    if ( length1 != length2 ) {
      result = false;

    } else {
      // Lengths are equal here, so both indices advance in step.
      while ( index1 < length1 && index2 < length2 ) {
        if ( bseq1.byteAt(index1) != bseq2.byteAt(index2) ) {
          result = false;
          break;
        }
        // Maintain proper indeces:
        index1++;
        index2++;
      }
    }

    return result;
  }
}
