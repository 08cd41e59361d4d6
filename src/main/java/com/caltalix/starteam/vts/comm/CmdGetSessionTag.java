/*
 * Fetches a session tag: push sends nothing, pop reads one int, and getSessionTag returns 0 until
 * pop has run. Unlike CmdGetServerParams, isRetrySupported returns true.
 */
package com.caltalix.starteam.vts.comm;

import com.caltalix.starteam.vts.commands.ServerCommands;

import java.io.IOException;

class CmdGetSessionTag extends CommandMacro
{
    private final static CommandRoute m_route = new CommandRoute(
            Command.CMDFLAG_PUBLIC_SERVER_COMMAND,
            0,
            ServerCommands.SRVR_CMD_GET_SESSION_TAG,
            "SRVR_CMD_GET_SESSION_TAG");

    private int m_SessionTag = 0;

    public int getSessionTag ()
    {
        return m_SessionTag;
    }

    protected boolean isRetrySupported ()
    {
        return true;
    }

    protected void push (Command c)
    {
    }

    protected void pop (Command c) throws IOException
    {
        m_SessionTag = c.readInt();
    }

    protected CommandRoute getCommandRoute ()
    {
        return m_route;
    }

    public CmdGetSessionTag ()
    {
    }
}
