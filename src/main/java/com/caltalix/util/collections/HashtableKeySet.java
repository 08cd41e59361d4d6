package com.caltalix.util.collections;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Lightweight wrapper around hashtable keys;
 * avoids allocating temporary set to hold keys
 * if all (or most) are to be iterated through.
 * Client must wrap hashtable synchronization around
 * iteration through the keys.
 */
public class HashtableKeySet implements Set {

    /**
     * Backing table shared with the caller; nothing is copied, so key changes in it show through
     * this set at once.
     */
    private Hashtable m_hashtable =			null;

    //=======================================================
    // Set interface
    //=======================================================

    //---------------------------------------------------------------
    //	Queries
    //---------------------------------------------------------------
    /** Return number of keys in hashtable. **/
    public int size() {
        return m_hashtable.size();
    }

    public boolean isEmpty() {
        return m_hashtable.isEmpty();
    }

    public boolean contains(Object element) {
        return m_hashtable.containsKey(element);
    }

    /**
     * The enumeration is not locked here; callers must hold the hashtable's lock for the whole
     * iteration.
     */
    public Iterator iterator() {
        // Wrap a simple enumeration iterator
        // around the keys:
        return new EnumerationIterator(m_hashtable.keys());
    }

    public Object [] toArray(Object [] a) {
        throw new UnsupportedOperationException(
                "HashtableKeySet.toArray()");
    }

    /**
     * Locking the hashtable keeps size() and the enumerated keys consistent, so the array is
     * filled exactly; an empty table gives a zero-length array.
     */
    public Object [] toArray() {
        // Make sure keys & elements don't change
        // during enumeration:
        synchronized (m_hashtable) {
            Object [] a = new Object[m_hashtable.size()];
            // Fill in keys into returned array:
            int i = 0;
            Enumeration e = m_hashtable.keys();
            while (e.hasMoreElements()) {
                a[i++] = e.nextElement();
            }
            return a;
        }
    }

    /**
     * Stops at the first element not found; an empty collection gives true.
     */
    public boolean containsAll(Collection c) {
        Iterator it = c.iterator();
        while (it.hasNext()) {
            if (!contains(it.next())) {
                return false;
            }
        }
        return true;	//---- All elements in collection were contained ----
    }

    /**
     * Equal only to itself, so two views of one hashtable differ; hashCode from the table still
     * agrees with identity equality.
     */
    public boolean equals(Object o) {
        // Checks identity only:
        return (this == o);
    }

    public int hashCode() {
        return m_hashtable.hashCode();
    }

    //---------------------------------------------------------------
    //	Modifications not permitted
    //---------------------------------------------------------------
    public boolean add(Object element) {
        // Every modification throws, so this is a read-only view; change keys through the
        // hashtable itself.
        throw new UnsupportedOperationException(
                "HashtableKeySet.add()");
    }

    public boolean addAll(Collection c) {
        throw new UnsupportedOperationException(
                "HashtableKeySet.addAll()");
    }

    public boolean remove(Object element) {
        throw new UnsupportedOperationException(
                "HashtableKeySet.remove()");
    }

    public boolean removeAll(Collection c) {
        throw new UnsupportedOperationException(
                "HashtableKeySet.removeAll()");
    }

    public boolean retainAll(Collection c) {
        throw new UnsupportedOperationException(
                "HashtableKeySet.retainAll()");
    }

    public void clear() {
        throw new UnsupportedOperationException(
                "HashtableKeySet.clear()");
    }

    //=======================================================
    // Constructor
    //=======================================================
    public HashtableKeySet(Hashtable hashtable) {
        // Not checked for null; a null table makes every query throw NullPointerException.
        m_hashtable = hashtable;
    }
}
