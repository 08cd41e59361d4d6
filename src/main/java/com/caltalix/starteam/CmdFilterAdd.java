/*
 * Sends a request to add a filter and writes the ID returned by the server back into the caller's
 * Filter_Data, which is changed in place. push writes the public flag first and then the filter's
 * own serialized fields. pop reads a single int as the new ID.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdFilterAdd extends CmdMacroComponentServiceCommand
{
    protected boolean isRetrySupported()
    {
        // Retry follows the shared rule for edit commands. The list and modify filter commands
        // always allow retry instead.
        return isRetrySupportedForEditCommand();
    }

    protected void push(Command cmd)
        throws IOException

    {
        cmd.writeBoolean(m_filterData.isPublic());
        m_filterData.writeGuts(cmd);
    }

    protected void pop(Command cmd)
        throws IOException

    {
        int id = cmd.readInt();
        // After the command runs, the caller's filter object carries the ID the server assigned.
        m_filterData.setID(id);
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdFilterAdd(Server server, int commandRouteRegID, Filter_Data filterData)
    {
        super(server, null, commandRouteRegID);
        m_filterData = filterData;
    }

    private Filter_Data m_filterData;
    private static final CommandRoute m_route = new CommandRoute(0x1000000, 0x40000, 1030, "PROJ_CMD_FILTER_ADD");

}
