/*
 * Switches to a given ViewConfiguration as a project command. The constructor stores the
 * configuration, push serializes it through its writeGuts, and pop reads nothing back.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdSwitchViewConfig extends CommandMacro
{
    /**
     * Static properties, methods, and other constants.
     */
    private static final CommandRoute m_route =
        new CommandRoute(0x80000000, 0, 10099,
        "PROJ_CMD_SWITCH_VIEW_CONFIG");


    /**
     * Instance properties, methods, and other constants.
     */
    private ViewConfiguration m_Config;

    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command cmd) throws IOException
    {
        // The whole payload is the configuration's own serialization; a null configuration throws
        // NullPointerException here.
        m_Config.writeGuts(cmd);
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
    public CmdSwitchViewConfig(ViewConfiguration config) throws IOException
    {
        // The configuration is kept by reference and read only when push runs.
        m_Config = config;
    }
}
