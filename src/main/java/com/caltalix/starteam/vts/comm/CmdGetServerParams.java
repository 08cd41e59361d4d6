/*
 * Asks the server for its parameters: push sends no arguments and pop reads the global revision
 * level, server GUID, build, build description and command API revision. The getters return 0 or
 * null until pop has run, and isRetrySupported returns false, where CmdGetSessionTag returns true.
 */
package com.caltalix.starteam.vts.comm;

import com.caltalix.starteam.vts.commands.ServerCommands;
import com.caltalix.util.GUID;

import java.io.IOException;

class CmdGetServerParams extends CommandMacro
{

    private final static CommandRoute m_route =
        new CommandRoute(Command.CMDFLAG_PUBLIC_SERVER_COMMAND, 0, ServerCommands.SRVR_CMD_GET_SERVER_PARAMS,
            "SRVR_CMD_GET_SERVER_PARAMS");

    private int m_globalRevisionLevel;
    private GUID m_serverGuid;
    private String m_serverBuild;
    private String m_serverDescription;
    private String m_lastAPIRevision;

    public int getGlobalRevisionLevel ()
    {
        return m_globalRevisionLevel;
    }

    public GUID getServerGuid ()
    {
        return m_serverGuid;
    }

    public String getServerBuild ()
    {
        return m_serverBuild;
    }

    public String getServerBuildDescription ()
    {
        return m_serverDescription;
    }

    public String getCommandAPIRevision ()
    {
        return m_lastAPIRevision;
    }

    protected boolean isRetrySupported ()
    {
        return false;
    }

    protected void push (Command c) throws IOException
    {
    }

    /**
     * The read order must match the reply layout exactly; a shift would leave every later field
     * misread.
     */
    protected void pop (Command c) throws IOException
    {
        m_globalRevisionLevel = c.readInt();
        m_serverGuid = c.readGUID();
        m_serverBuild = c.readString();
        m_serverDescription = c.readString();
        m_lastAPIRevision = c.readString();
    }

    protected CommandRoute getCommandRoute ()
    {
        return m_route;
    }

    public CmdGetServerParams ()
    {
    }
}
