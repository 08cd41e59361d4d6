/*
 * Requests either the public or the non-public filters, chosen by the constructor flag, and
 * decodes the reply into an array returned by getFilterDatas. That array stays null until pop has
 * run.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdFilterGetList extends CmdMacroComponentServiceCommand
{
    protected boolean isRetrySupported()
    {
        return true;
    }

    /**
     * Returns the array itself, not a copy.
     */
    Filter_Data[] getFilterDatas()
    {
        return m_filterDatas;
    }

    protected void push(Command cmd)
        throws IOException

    {
        cmd.writeBoolean(m_public);
        // A zero time value always follows the flag in the request.
        cmd.writeTime(0.0D);
    }

    protected void pop(Command cmd)
        throws IOException

    {
        // The reply is a count followed by that many filters, each decoded by
        // Filter_Data.readFilter. A count of 0 yields an empty array rather than null.
        int nFilters = cmd.readInt();
        m_filterDatas = new Filter_Data[nFilters];
        for (int i = 0; i < nFilters; i++)
            m_filterDatas[i] = Filter_Data.readFilter(cmd);

    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdFilterGetList(Server server, int commandRouteRegID, boolean bPublic)
    {
        super(server, null, commandRouteRegID);
        m_public = bPublic;
    }

    private boolean m_public;
    private Filter_Data m_filterDatas[];
    private static final CommandRoute m_route = new CommandRoute(0x1000000, 0x40000, 1033, "PROJ_CMD_FILTER_GET_LIST");

}
