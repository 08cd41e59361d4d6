/*
 * Iteration contract with Object elements; HashtableKeySet returns one built over its hashtable's
 * key enumeration.
 */
package com.caltalix.util.collections;

/**
 * Interface derived from java.util.Iterator
 */
public interface Iterator {

    //---------------------------------------------------------------
    //	Iterator Interface
    //---------------------------------------------------------------
    boolean hasNext();
    Object next();
    void remove();
}
