/*
 * Sends a request to delete the filter identified by the given Filter_Data's current ID. The reply
 * carries nothing that this class reads.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdFilterDelete extends CmdMacroComponentServiceCommand
{
    protected boolean isRetrySupported()
    {
        return isRetrySupportedForEditCommand();
    }

    protected void push(Command cmd)
        throws IOException

    {
        // Only the ID is sent, so it must already be set, for example by an earlier add command.
        cmd.writeInt(m_filterData.getID());
    }

    /**
     * Left empty because there is no reply data to decode.
     */
    protected void pop(Command cmd)
        throws IOException

    {
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdFilterDelete(Server server, int commandRouteRegID, Filter_Data filterData)
    {
        super(server, null, commandRouteRegID);
        m_filterData = filterData;
    }

    private Filter_Data m_filterData;
    private static final CommandRoute m_route = new CommandRoute(0x1000000, 0x40000, 1034, "PROJ_CMD_FILTER_DELETE");
}
