/*
 * Sends an array of HiveInfo to the server and records whether the server reports that a restart
 * is needed. Push writes the array through HiveInfo.writeHiveInfoArray, and pop reads one boolean
 * reply into m_restart. That value is exposed by getRestartNeeded.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * This class builds the SetHive command.
 */

class CmdSetHives extends CmdMacroServerCommand
{
    /**
     * Instance properties, methods, and other constants.
     */
    private HiveInfo[] m_hiveInfos = null;
    private boolean m_restart = false;

    private final CommandRoute m_route =
        new CommandRoute(m_commandRouteFlag, 0, 116,
        "SRVR_COMMAND_SET_HIVES");

    public boolean isRetrySupported()
    {
        return true;
    }

    /**
     * This holds false until pop has read the reply, so read it only after the command has run.
     */
    public boolean getRestartNeeded()
    {
        return m_restart;
    }

    protected void push(Command cmd) throws IOException
    {
        HiveInfo.writeHiveInfoArray(cmd, m_hiveInfos);
    }

    protected void pop(Command cmd) throws IOException
    {
        // The whole reply is this single boolean.
        m_restart = cmd.readBoolean();
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     *    Creates the command.
     */
    public CmdSetHives(Server server, HiveInfo[] hiveInfos)
    {
        super(server, 0);
        m_hiveInfos = hiveInfos;
    }
}
