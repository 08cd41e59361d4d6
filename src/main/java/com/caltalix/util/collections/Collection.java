/*
 * Declares an untyped collection contract in which elements, arrays and iterators are plain
 * Object, so callers cast what they read. Set extends it, and HashtableKeySet implements it
 * read-only.
 */
package com.caltalix.util.collections;

/**
 * Interface derived from java.util.Collection
 */
public interface Collection {

    int size();

    boolean isEmpty();

    boolean contains(Object element);

    Iterator iterator();

    Object [] toArray();
    /**
     * HashtableKeySet supports only the no-argument form and throws UnsupportedOperationException
     * from this one.
     */
    Object [] toArray(Object [] a);

    boolean add(Object element);
    boolean remove(Object element);

    //---------------------------------------------------------------
    //	Bulk operations
    //---------------------------------------------------------------
    boolean containsAll(Collection c);
    boolean addAll(Collection c);
    boolean removeAll(Collection c);
    boolean retainAll(Collection c);
    void clear();

    //---------------------------------------------------------------
    //	Object standard methods
    //---------------------------------------------------------------
    boolean equals(Object o);
    int hashCode();
}
