/*
 * Sends a ServerConfiguration to the server. The constructor keeps the object, push lets it write
 * its own contents to the command, and pop reads nothing.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdSetServerConfig extends CommandMacro
{
    /**
     * Static properties, methods, and other constants.
     */
    private static final CommandRoute m_route =
        new CommandRoute(0x40000000, 0, 2033,
        "SRVR_CMD_SET_SERVER_CONFIG");

    /**
     * Instance properties, methods, and other constants.
     */
    private ServerConfiguration m_config;

    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command cmd) throws IOException
    {
        // The payload is whatever ServerConfiguration.writeGuts emits; a null config throws
        // NullPointerException here.
        m_config.writeGuts(cmd);
    }

    protected void pop(Command cmd) throws IOException
    {
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     * Creates the CmdSetServerConfig command.
     */
    public CmdSetServerConfig(ServerConfiguration config)
    {
        // The object is stored by reference, so changes made before push are included.
        m_config = config;
    }
}
