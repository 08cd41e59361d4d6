/*
 * Unchecked exception that HashtableKeySet and SimpleHashMap throw from operations they do not
 * support, with the class and method name as the message.
 */
package com.caltalix.util.collections;

/**
 * Class derived from
 * java.util.UnsupportedOperationException
 */
public class UnsupportedOperationException extends RuntimeException {

    //---------------------------------------------------------------
    //	Constructors
    //---------------------------------------------------------------
    public UnsupportedOperationException() {
    }

    public UnsupportedOperationException(String s) {
        super(s); 	//---- Call RuntimeException constructor ----
    }
}
