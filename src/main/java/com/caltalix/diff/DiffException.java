package com.caltalix.diff;

/**
*  Exception thrown by the Differencing library.
*/
public class DiffException extends Exception
{
    /**
     * Extends java.lang.Exception, so callers must declare or catch it.
     */
    public DiffException ( String msg ) {
        super(msg);
    }
}
