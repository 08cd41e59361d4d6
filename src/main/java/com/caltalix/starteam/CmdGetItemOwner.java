/*
 * Looks up the owner ID of an item within a view. The constructor passes the server and view to
 * the project-specific base class and keeps the item ID. push sends that ID, and pop reads a
 * single int that getOwnerID returns; it is 0 until a reply has been read.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * This class implements a command class. This class should never be
 * used directly.
 */
class CmdGetItemOwner extends CmdMacroProjectSpecificCommand
{
    private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10019, "PROJ_CMD_GET_OWNER");

    private int m_nItemID;

    private int m_nOwnerID;

    protected boolean isRetrySupported()
    {
        return true;
    }

    public int getOwnerID()
    {
        return m_nOwnerID;
    }

    protected void push(Command marshaller) throws IOException
    {
        marshaller.writeInt(m_nItemID);
    }

    protected void pop(Command marshaller) throws IOException
    {
        m_nOwnerID = marshaller.readInt();
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdGetItemOwner(Server server, View view, int nItemID)
    {
        super(server, view);
        m_nItemID = nItemID;
    }
}
