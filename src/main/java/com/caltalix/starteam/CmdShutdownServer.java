/*
 * Asks the server to shut down. The command carries no payload and reads no reply; only the route
 * and the retry rule define it.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

/**
 *        Sends the ShutdownServer command.
 */
class CmdShutdownServer extends CommandMacro
{
    /**
     * Static properties, methods, and other constants.
     */
    private static final CommandRoute m_route =
        new CommandRoute(0x40000000, 0, 2042,
        "SRVR_CMD_SHUTDOWN");

    /**
     * Retry uses the edit-command rule instead of always returning true.
     */
    protected boolean isRetrySupported()
    {
        return isRetrySupportedForEditCommand();
    }

    /**
     * The route alone identifies the request, so nothing is written.
     */
    protected void push(Command cmd) throws IOException
    {
    }

    protected void pop(Command cmd) throws IOException
    {
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     * Creates the command.
     */
    public CmdShutdownServer()
    {
    }
}
