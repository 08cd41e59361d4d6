/*
 * Set contract that extends Collection and redeclares each of its methods with the same signature,
 * so it adds no operations of its own. HashtableKeySet implements it as a read-only view of a
 * Hashtable's keys.
 */
package com.caltalix.util.collections;

/**
 * Interface derived from java.util.Set
 */
public interface Set extends Collection {

    //---------------------------------------------------------------
    //	Queries
    //---------------------------------------------------------------
    int size();
    boolean isEmpty();

    boolean contains(Object element);

    Iterator iterator();

    Object [] toArray();
    Object [] toArray(Object [] a);

    //---------------------------------------------------------------
    //	Modifications
    //---------------------------------------------------------------
    boolean add(Object element);
    boolean remove(Object element);

    /**
     * HashtableKeySet calls contains for each element of c and stops at the first miss, so an
     * empty c gives true.
     */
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
