package com.caltalix.util;

/**
 * This default class provides sorting of <code>java.lang.String</code> objects
 * in lexical order. It implements the {@link SortCompare} interface and uses
 * basic <code>String.compareTo()</code> methods for the sorting.
 */
public class StringCompare implements SortCompare
{
    public final int compare(Object obj1, Object obj2)
    {
        // Throws ClassCastException for non-String arguments and NullPointerException if either
        // argument is null.
        return (((String)obj1).compareTo((String)obj2));
    }
}
