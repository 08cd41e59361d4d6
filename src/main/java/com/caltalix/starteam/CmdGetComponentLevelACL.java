/*
 * Fetches the ACL a component holds for one class of objects, given the component GUID and a class
 * ID. The request sends both in that order. The reply's existence flag and ACE array go into the
 * public fields m_exists and m_acl for the caller to read after the command runs.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.ACE;
import com.caltalix.util.GUID;

import java.io.IOException;

class CmdGetComponentLevelACL extends CmdMacroGlobalServiceCommand
{
    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command cmd)
        throws IOException

    {
        cmd.writeGUID(m_componentGUID);
        cmd.writeInt(m_classID);
    }

    protected void pop(Command cmd)
        throws IOException

    {
        // The flag comes before the ACL in the reply.
        m_exists = cmd.readBoolean();
        m_acl = ACE.readACL(cmd);
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdGetComponentLevelACL(Server server, GUID componentGUID, int classID)
    {
        super(server, 0xffff);
        m_classID = -1;
        m_exists = false;
        m_acl = null;
        m_componentGUID = componentGUID;
        // This replaces the -1 default set a few lines above, so the field always holds the
        // caller's class ID.
        m_classID = classID;
    }

    private GUID m_componentGUID;
    private int m_classID;
    public boolean m_exists;
    public ACE m_acl[];
    private static final CommandRoute m_route = new CommandRoute(0x1000000, 0xd0000, 3, "SRVC_CMD_GET_COMPONENT_LEVEL_ACL");

}
