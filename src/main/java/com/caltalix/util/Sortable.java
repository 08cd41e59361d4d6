package com.caltalix.util;

/**
 * Allows a class to expose itself to a generic sorting algorithm. Once such a
 * class implements this interface, it can get and set values in an array, compare
 * the relative value of any two elements in the array, and indicate the size of
 * the set of values.
 */
public interface Sortable
{
    /**
     * Compare two values held by this object.
     */
    public int compare(Object value1, Object value2);
    
    /**
     * Get the numbered element of the collection being sorted.
     */
    public Object get(int index);
    
    /**
     * Set the numbered element to the specified value.
     */
    public void set(int index, Object value);

    /**
     * Return the number of elements in the collection being sorted.
     */
    public int size();
}
