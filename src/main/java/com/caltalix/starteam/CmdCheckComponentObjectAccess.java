/*
 * Asks the server to check the desired rights on an object belonging to a component. It sends the
 * component GUID, object ID, class ID and rights mask, and pop reads nothing from the reply.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.util.GUID;

import java.io.IOException;

class CmdCheckComponentObjectAccess extends CmdMacroGlobalServiceCommand
{
    private static final CommandRoute m_route = new CommandRoute(16777216, 851968, 7, "SRVC_CMD_COMPONENT_OBJECT_ACCESS_CHECK");

    // size 16 octets
    private GUID m_componentGUID;

    // size 32 bits
    private int m_classID = -1;

    // size 32 bits
    private int m_objectID = -1;

    // size 32 bits
    private int m_nDesiredRights = -1;

    protected boolean isRetrySupported()
    {
        return true;
    }

    @Override
    protected void push(Command cmd) throws IOException
    {
        cmd.writeGUID(m_componentGUID);
        // The object ID is written before the class ID, opposite to the constructor's parameter
        // order.
        cmd.writeInt(m_objectID);
        cmd.writeInt(m_classID);
        cmd.writeInt(m_nDesiredRights);
    }

    @Override
    protected void pop(Command cmd) throws IOException
    {
    }

    @Override
    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdCheckComponentObjectAccess(Server server, GUID componentGUID, int nClassID, int nObjectID, int nDesiredRights)
    {
        super(server, 65535);
        m_componentGUID = componentGUID;
        m_classID = nClassID;
        m_objectID = nObjectID;
        m_nDesiredRights = nDesiredRights;
    }

}
