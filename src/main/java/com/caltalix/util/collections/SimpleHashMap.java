package com.caltalix.util.collections;

import java.util.Hashtable;

/**
 * Simple wrapper around hashtable.  A constant
 * value is used to represent null, so nulls
 * may be stored as values in the map.
 * Other methods not implemented.
 */
public class SimpleHashMap implements Map {

    // For storing nulls in values,
    // since Hashtable doesn't allow
    // null entries:
    private static final Object NULL_OBJECT =	new Object();

    /**
     * Values are stored with null replaced by NULL_OBJECT; keys are stored as given, so a null key
     * makes Hashtable throw NullPointerException.
     */
    private Hashtable m_hash =			null;

    //=======================================================
    //	Methods
    //=======================================================

    //---------------------------------------------------------------
    //	Basic queries
    //---------------------------------------------------------------
    public int size() {
        return m_hash.size();
    }

    public boolean isEmpty() {
        return m_hash.isEmpty();
    }

    /** Returns true if object exists as key. **/
    public boolean containsKey(Object key) {
        return m_hash.containsKey(key);
    }

    /** Returns true if object exists as value. **/
    public boolean containsValue(Object value)
    {
        // A null value is searched for as the sentinel, since put stored the sentinel in its
        // place; Hashtable.contains(null) would throw.
        Object stored =
                (value != null ? value : NULL_OBJECT);
        return m_hash.contains(stored);
    }

    /** Returns value stored under key.
     * @return Stored value, or null if nothing
     * stored under key.
     **/
    public Object get(Object key)
    {
        Object value = m_hash.get(key);
        // The sentinel is turned back into null, so a stored null and a missing key both read as
        // null; containsKey tells them apart.
        return (value != NULL_OBJECT ? value : null);
    }

    //---------------------------------------------------------------
    //	Modifications
    //---------------------------------------------------------------
    /** Put key and value pair into map.
     * @param key Key item, must not be null.
     * @param value Value item, may be null.
     * @return Previous value stored under key,
     * or null if no previous object existed.
     **/
    public Object put(Object key, Object value)
    {
        Object stored =
                (value != null ? value : NULL_OBJECT);
        // The previous value goes through the same translation: a replaced null and no earlier
        // entry both return null.
        Object orig = m_hash.put(key, stored);
        return (orig != NULL_OBJECT ? orig : null);
    }

    /** Removes/deletes the key and value pair from map.
     *	@param key Key item to remove from map.
     * @return Previous value stored under key,
     * or null if no previous object existed.
     **/
    public Object remove(Object key)
    {
        // Same translation as put; a missing key and a removed null value both return null.
        Object orig = m_hash.remove(key);
        return (orig != NULL_OBJECT ? orig : null);
    }

    //---------------------------------------------------------------
    //	Bulk operations
    //---------------------------------------------------------------
    /** Not implemented. **/
    public void putAll(Map t)
    {
        // Only single-entry operations work; putAll and the keySet, values and entrySet views all
        // throw.
        throw new UnsupportedOperationException(
                "SimpleHashMap.putAll()");
    }

    /** Removes all entries from the hash table. **/
    public void clear()
    {
        m_hash.clear();
    }

    /** Not implemented. **/
    public Set keySet()
    {
        throw new UnsupportedOperationException(
                "SimpleHashMap.keySet()");
    }

    /** Not implemented. **/
    public Collection values()
    {
        throw new UnsupportedOperationException(
                "SimpleHashMap.values()");
    }

    /** Not implemented. **/
    public Set entrySet()
    {
        throw new UnsupportedOperationException(
                "SimpleHashMap.entrySet()");
    }

    //---------------------------------------------------------------
    //	Constructor
    //---------------------------------------------------------------
    public SimpleHashMap()
    {
        // Each constructor builds its own Hashtable, so m_hash is never null after construction.
        m_hash = new Hashtable();
    }

    /** Specifies capacity of hash. **/
    public SimpleHashMap(int initialCapacity)
    {
        // A negative capacity makes Hashtable throw IllegalArgumentException.
        m_hash = new Hashtable(initialCapacity);
    }

    /** Specifies capacity of hash & load factor. **/
    public SimpleHashMap(int initialCapacity,
                         float loadFactor)
    {
        // Hashtable rejects a non-positive or NaN load factor with IllegalArgumentException.
        m_hash = new Hashtable(initialCapacity,
                loadFactor);
    }
}
