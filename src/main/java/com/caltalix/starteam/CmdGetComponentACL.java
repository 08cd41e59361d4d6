/*
 * Fetches the access control list of a component identified by its GUID. push sends only the GUID.
 * pop reads an existence flag and then the ACL through ACE.readACL, leaving both in public fields
 * that the caller reads after the command completes.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.ACE;
import com.caltalix.util.GUID;

import java.io.IOException;

class CmdGetComponentACL extends CmdMacroGlobalServiceCommand
{
    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command cmd)
        throws IOException

    {
        cmd.writeGUID(m_componentGUID);
    }

    protected void pop(Command cmd)
        throws IOException

    {
        // The flag must be read before the ACL because the reply carries them in that order.
        m_exists = cmd.readBoolean();
        m_acl = ACE.readACL(cmd);
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdGetComponentACL(Server server, GUID componentGUID)
    {
        super(server, 0xffff);
        m_type = -1;
        m_exists = false;
        m_acl = null;
        m_componentGUID = componentGUID;
    }

    private int m_type;
    private GUID m_componentGUID;
    /**
     * Holds false until pop stores the server's answer. m_acl likewise stays null until then.
     */
    public boolean m_exists;
    public ACE m_acl[];
    private static final CommandRoute m_route = new CommandRoute(0x1000000, 0xd0000, 1, "SRVC_CMD_GET_COMPONENT_ACL");

}
