package com.caltalix.starteam;

/**
 * The name or address of the server is found to match a name or 
 *   address of a server already in the server list.
 */
public class DuplicateServerListEntryException extends Exception
{
    /**
     * Checked exception that carries only a message.
     */
    public DuplicateServerListEntryException( String s )
    {
        super( s );
    }

}
