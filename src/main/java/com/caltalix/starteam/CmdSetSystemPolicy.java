/*
 * Sends a SystemPolicy to the server. The constructor keeps the policy, push lets it serialize
 * itself into the command, and pop reads no reply.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdSetSystemPolicy extends CommandMacro
{
    /**
     * Static properties, methods, and other constants.
     */
    private static final CommandRoute m_route =
        new CommandRoute(0x40000000, 0, 2038,
        "SRVR_CMD_SET_SYSTEM_POLICY");

    /**
     * Instance properties, methods, and other constants.
     */
    private SystemPolicy m_policy = null;

    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command cmd) throws IOException
    {
        // The wire content is exactly what SystemPolicy.writeGuts writes; a null policy fails here
        // with NullPointerException.
        m_policy.writeGuts(cmd);
    }

    protected void pop(Command cmd) throws IOException
    {
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     * Creates the CmdSetSystemPolicy command.
     */
    public CmdSetSystemPolicy(SystemPolicy policy)
    {
        // The policy is held by reference until push runs.
        m_policy = policy;
    }
}
