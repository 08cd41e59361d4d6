package com.caltalix.starteam;

/** For internal use. A <code>NotWritableException</code> is thrown explicitly by StarTeam API when user tries to write on non-writable property. */
class NotWritableException extends RuntimeException
{
    // CONSTRUCTOR

    /**
   	 * Create a <code>NotWritableException</code> attached to a text message.
   	 *
   	 * @param s a text description of the exception condition
   	 */
    public NotWritableException(String s)
    {
        // Unchecked, so callers that write a property need not declare it; the message is passed
        // through as given.
        super(s);
    }
}
