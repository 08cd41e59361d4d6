/*
 * Sends a server-wide ACL. The constructor stores the ACE array, push serializes it through
 * ACE.writeACL, and pop reads no reply.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.ACE;

import java.io.IOException;

class CmdSetServerACL extends CommandMacro
{
    private static final CommandRoute m_route =
        new CommandRoute(0x40000000, 0, 2036, "SRVR_CMD_SET_SERVER_ACL");
    /**
     * This array is kept by reference and read only when push runs.
     */
    private ACE[] m_acl = null;

    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command cmd) throws IOException
    {
        // There is no has-ACL flag here; a null array goes straight to ACE.writeACL.
        ACE.writeACL(m_acl, cmd);
    }

    protected void pop(Command cmd) throws IOException
    {
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     * Creates the CmdSetServerACL command.
     */
    public CmdSetServerACL(ACE[] acl)
    {
        m_acl = acl;
    }
}
