/*
 * Unchecked exception for this package's own collections, so methods can throw it without
 * declaring it in a throws clause.
 */
package com.caltalix.util.collections;

/**
 * Class derived from
 * java.util.ConcurrentModificationException
 */
public class ConcurrentModificationException extends RuntimeException {

    //---------------------------------------------------------------
    //	Constructors
    //---------------------------------------------------------------
    public ConcurrentModificationException() {
    }

    /**
     * Passes the message to RuntimeException, where getMessage() returns it.
     */
    public ConcurrentModificationException(String s) {
        super(s); 	//---- Call RuntimeException constructor ----
    }
}
