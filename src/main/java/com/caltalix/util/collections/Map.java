/*
 * Key-value map contract with Object keys and values, plus a nested Entry type for one pair.
 * SimpleHashMap implements it over a Hashtable, storing a private sentinel in place of null
 * values, and throws UnsupportedOperationException from putAll, keySet, values and entrySet.
 */
package com.caltalix.util.collections;

/**
 * Interface derived from java.util.Map
 */
public interface Map {

    //---------------------------------------------------------------
    //	Map interface
    //---------------------------------------------------------------
    int size();

    boolean isEmpty();

    boolean containsKey(Object key);
    boolean containsValue(Object value);

    Object get(Object key);
    /**
     * Returns the value previously under the key; in SimpleHashMap null means either that there
     * was no entry or that a null was stored.
     */
    Object put(Object key, Object value);
    Object remove(Object key);

    void putAll(Map t);
    void clear();

    Set keySet();
    Collection values();
    Set entrySet();

    //---------------------------------------------------------------
    //	Object standard methods
    //---------------------------------------------------------------
    boolean equals(Object o);
    int hashCode();

    //---------------------------------------------------------------
    //	Entry Interface
    //---------------------------------------------------------------
    interface Entry {

        Object getKey();
        Object getValue();

        Object setValue(Object value);
        boolean equals(Object o);
        int hashCode();
    }
}
