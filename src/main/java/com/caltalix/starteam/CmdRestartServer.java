/*
 * Sends a restart command with empty request and reply bodies, so the route alone names the
 * action.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * Issues a command to restart the server.
 */
class CmdRestartServer extends CommandMacro
{
    private static final CommandRoute m_route = new CommandRoute(1073741824,
        0,
        2043,
        "SRVR_CMD_RESTART");

    protected boolean isRetrySupported()
    {
        // Retry is decided by the base rule for edit commands rather than allowed outright.
        return isRetrySupportedForEditCommand();
    }

    protected void push(Command command)
        throws IOException
    {
    	
    }

    protected void pop(Command command)
        throws IOException
    {
    	
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdRestartServer()
    {
    }
}
