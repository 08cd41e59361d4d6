/*
 * Sends a filter's serialized fields as a modify request and writes the int ID from the reply back
 * into the same Filter_Data. Unlike the add command, no public flag is written before the fields,
 * and retry is always allowed.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdFilterModify extends CmdMacroComponentServiceCommand
{
    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command cmd)
        throws IOException

    {
        m_filterData.writeGuts(cmd);
    }

    protected void pop(Command cmd)
        throws IOException

    {
        // The returned ID replaces the filter's ID, so the caller sees it through the object it
        // passed in.
        int id = cmd.readInt();
        m_filterData.setID(id);
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdFilterModify(Server server, int commandRouteRegID, Filter_Data filterData)
    {
        super(server, null, commandRouteRegID);
        m_filterData = filterData;
    }

    private Filter_Data m_filterData;
    private static final CommandRoute m_route = new CommandRoute(0x1000000, 0x40000, 1031, "PROJ_CMD_FILTER_MODIFY");
}
