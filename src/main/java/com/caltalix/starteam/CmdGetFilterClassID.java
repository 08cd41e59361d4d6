/*
 * Reads an integer class ID for filters from the server for the view ID given to the constructor,
 * which passes it to the base class along with a null second argument. The request has no body of
 * its own. pop stores the single int reply in the public m_classID, which stays -1 until a reply
 * is read.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * This class implements a command class. This class should never be
 * used directly.
 */
class CmdGetFilterClassID extends CmdMacroComponentServiceCommand
{
    private static final CommandRoute m_route = new CommandRoute(16777216, 262144, 1040, "PROJ_GET_FILTER_CLASS_ID");

    public int m_classID = -1;

    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command marshaller) throws IOException
    {
    }

    protected void pop(Command marshaller) throws IOException
    {
        m_classID = marshaller.readInt();
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdGetFilterClassID(Server server, int viewID)
    {
        super(server, null, viewID);
    }
}
