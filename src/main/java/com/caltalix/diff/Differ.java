package com.caltalix.diff;

/**
*  Represents the interface used to obtain the differences between two
*  sequences. Implement this interface to supply a custom diff engine.
*
*  @see DiffException
*  @see DiffCompare
*  @see EditList
*/

public interface Differ {

  /**
  *  Records the changes between two sequences using a specified comparer.
  *  The returned <CODE>EditList</CODE> holds the changes, each of which
  *  records the source and target ranges and whether the block was
  *  inserted, deleted or replaced.
  *
  *  @param source The source (original) sequence.
  *  @param target The target (new) sequence.
  *  @param compare Specifies a comparison method.
  *
  *  @return An <code>EditList</code> object filled with deltas
  *
  *  @exception DiffException if the differences cannot be computed.
  */

  abstract EditList diff ( Sequence source, Sequence target,
                           DiffCompare compare )
  throws DiffException;

}
