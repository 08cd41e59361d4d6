package com.caltalix.starteam;

import java.util.Hashtable;

/**
 *  A <code>ServerException</code> raised as a result of a server operation
 *  involving a single view member that reported the member was not found
 *  in the server's source code control database.
 */

public class ItemNotFoundException
	extends ServerException
{
    /**
     * Returns a new ItemNotFoundException if applicable.
     */
    static ItemNotFoundException get(Server server, String exceptionName, String exceptionMessage, int exceptionID, String exceptionSource, boolean isException,
        double retROSession, int retHrSession, Hashtable details)
    {
        // Returns null unless this is a project manager exception carrying the not-found ID for
        // this server.
        if (!ServerException.isProjectManagerExceptionClass(exceptionName))
            return null;

        // Servers at revision level 46 or later report this case as ID 321, and older ones as 51.
        boolean ok=false;

        // Is the thrown error what we want?
        if (server.getRevisionLevel()>=46)
        {
            ok = exceptionID == 321;
        }
        else
        {
            ok = exceptionID == 51;
        }

        if (ok)
            return new ItemNotFoundException(server, exceptionName, exceptionMessage, exceptionID, exceptionSource, isException, retROSession, retHrSession, details);
        else
            return null;
    }

    /**
     * Private, so instances come only from get, after its checks pass.
     */
    private ItemNotFoundException(Server server, String server_exception_name, String server_msg, int exceptionID, String exceptionSource, boolean isException,
        double retROSession, int retHrSession, Hashtable details)
    {
        super(server_exception_name, server_msg, exceptionID, exceptionSource, isException, retROSession, retHrSession, details);
    }
}
