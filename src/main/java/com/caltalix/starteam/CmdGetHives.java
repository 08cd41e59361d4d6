/*
 * Asks the server for its list of hives. The request has no payload. pop hands the whole reply to
 * HiveInfo.readHiveInfoArray and keeps the result for getHiveInfos, which returns null until then.
 * isRetrySupported is declared public here, while the other commands shown declare it protected.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * This class implements a command class. This class should never be
 * used directly.
 */
class CmdGetHives extends CmdMacroServerCommand
{
    private HiveInfo[] m_hiveInfos = null;

    private final CommandRoute m_route = new CommandRoute(m_commandRouteFlag, 0, 115,
            "SRVR_COMMAND_GET_HIVES");

    public boolean isRetrySupported()
    {
        return true;
    }

    public HiveInfo[] getHiveInfos()
    {
        return m_hiveInfos;
    }

    protected void push(Command marshaller) throws IOException
    {
    }

    protected void pop(Command marshaller) throws IOException
    {
        m_hiveInfos = HiveInfo.readHiveInfoArray(marshaller);
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdGetHives(Server server)
    {
        super(server, 0);
    }
}
