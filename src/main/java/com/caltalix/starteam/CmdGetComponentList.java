/*
 * Lists the server's components. The request has no arguments, and the reply carries a GUID list
 * followed by a separate list of primary class IDs, exposed through the two getters. Entries in
 * both arrays line up by index, and both arrays are sized from the first count.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.util.GUID;

import java.io.IOException;

class CmdGetComponentList extends CommandMacro
{
    /**
     * Null until pop has run. The array itself is returned, not a copy.
     */
    public GUID[] getComponentGuids()
    {
        return m_ComponentGuids;
    }

    public int[] getPrimaryClassIDs()
    {
        return m_ClassIDs;
    }

    protected boolean isRetrySupported()
    {
        return true;
    }

    /**
     * Left empty because the request carries no arguments.
     */
    protected void push(Command cmd)
        throws IOException

    {
    }

    protected void pop(Command cmd)
        throws IOException

    {
        int nComponents = cmd.readInt();
        m_ComponentGuids = new GUID[nComponents];
        m_ClassIDs = new int[nComponents];
        for (int i = 0; i < nComponents; i++)
            m_ComponentGuids[i] = cmd.readGUID();

        // The second count is read separately, but m_ClassIDs was already sized from the first
        // count.
        nComponents = cmd.readInt();
        for (int i = 0; i < nComponents; i++)
            m_ClassIDs[i] = cmd.readInt();

    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdGetComponentList()
    {
    }

    GUID m_ComponentGuids[];
    int m_ClassIDs[];
    private static final CommandRoute m_route = new CommandRoute(0x40000000, 0, 2050, "SRVR_CMD_GET_COMPONENT_LIST");

}
