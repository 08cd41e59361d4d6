/*
 * Requests ownership of an object in a view, identified by a class ID and an object ID. It writes
 * both IDs and reads nothing back, mirroring the item-ownership command but naming the target by
 * class and object.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdAcquireObjectOwnership extends CmdMacroProjectSpecificCommand
{
    private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10040, "PROJ_CMD_ACQUIRE_OBJECT_OWNERSHIP");

      // size 32 bits
    private int m_nObjectID;
    private int m_nClassID;
    
    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command cmd) throws IOException
    {
        // The object ID goes first and the class ID second, the reverse of the constructor's
        // parameter order, so the wire order must be kept as written here.
        cmd.writeInt(m_nObjectID);
        cmd.writeInt(m_nClassID);
    }

    protected void pop(Command cmd) throws IOException
    { }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }
    
    // ////////////////////////////////////////////////////////
    //
    //        Constructor
    //
    // ////////////////////////////////////////////////////////

    /** Create an instance of this command.
    * @param server the server connection object. */
    public CmdAcquireObjectOwnership(Server server, View view, int nClassID, int nObjectID)
    {
        super(server, view);
        m_nObjectID = nObjectID;
        m_nClassID = nClassID;
    }
}
