/*
 * Sends a request to acquire ownership of one item in a view, identified by its item ID. Only that
 * ID is sent, and nothing is read back from the reply.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdAcquireItemOwnership extends CmdMacroProjectSpecificCommand
{
    private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10020, "PROJ_CMD_ACQUIRE_OWNERSHIP");

      // size 32 bits
    private int m_nItemID;
    
    protected boolean isRetrySupported()
    {
        // Retry is allowed unconditionally, unlike the edit commands that defer to
        // isRetrySupportedForEditCommand.
        return true;
    }

    protected void push(Command cmd) throws IOException
    {
        cmd.writeInt(m_nItemID);
    }

    /**
     * Nothing is read from the reply; success is all this command reports.
     */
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
    public CmdAcquireItemOwnership(Server server, View view, int nItemID)
    {
        super(server, view);
        m_nItemID = nItemID;
    }
}
