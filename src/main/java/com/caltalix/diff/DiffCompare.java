package com.caltalix.diff;

/**
*  Represents the interface that computes a hash code and compares
*  objects.
*
*  @see DiffCompare#hashObject
*  @see DiffCompare#equalObjects
*/
public interface DiffCompare {
  /**
  *  Computes a hash key for an object. The hash key is returned as an
  *  integer value.
  *
  *  @param obj1 The object to hash
  *  @return The hash key
  */

  abstract int hashObject ( Object obj1 );

  /**
  *  Returns true if the two objects are exactly equal. A more relaxed interpretation
  *  of equality, such as ignoring white space, may also be valid.
  *
  *  @param obj1 First object to compare
  *  @param obj2 Second object to compare
  *  @return True if the objects match, false otherwise.
  */

  abstract boolean equalObjects ( Object obj1, Object obj2 );
}
