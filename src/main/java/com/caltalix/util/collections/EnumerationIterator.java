/*
 * Wraps an Enumeration as an Iterator: hasNext and next pass straight through, so both reflect the
 * enumeration's current state.
 */
package com.caltalix.util.collections;

import java.util.Enumeration;

/**
 * Adapts an Enumeration to the Iterator interface; removal is not supported.
 */
public class EnumerationIterator implements Iterator {

    private Enumeration m_enumeration =			null;

    //---------------------------------------------------------------
    //	Constructors
    //---------------------------------------------------------------
    public EnumerationIterator(Enumeration e) {
        m_enumeration = e;
    }

    //---------------------------------------------------------------
    //	Iterator Interface
    //---------------------------------------------------------------
    public boolean hasNext() {
        return m_enumeration.hasMoreElements();
    }

    public Object next() {
        return m_enumeration.nextElement();
    }

    /**
     * Removal always throws, because an Enumeration has no way to delete elements.
     */
    public void remove() {
        throw new UnsupportedOperationException(
                "EnumerationIterator.remove()");
    }
}
