/*
 * Starts a login by sending an empty request and reading back a login ID.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdBeginLogin extends CmdMacroServerCommand
{
    /**
     * Holds -1 until pop reads the value from the reply.
     */
    private int     m_nLoginID = -1;
    /**
     * Not static, because each instance builds it from the inherited m_commandRouteFlag.
     */
    private final CommandRoute m_route = new CommandRoute(
            m_commandRouteFlag,
            0,
            10, "SRVR_CMD_BEGIN_LOGIN");

    public int getLoginID()
    {
        return m_nLoginID;
    }
    protected boolean isRetrySupported()
    {
        return true;
    }
    protected void push(Command cmd) throws IOException
    {    }
    protected void pop(Command cmd) throws IOException
    {
        m_nLoginID = cmd.readInt();
    }
    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }
    public CmdBeginLogin(Server server)
    {
        super(server, 2);
    }
}
