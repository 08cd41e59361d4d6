/*
 * Fetches the ACL of a single object inside a component. push sends the component GUID, then the
 * object ID, then the class ID, which is a different order from the constructor's parameters. pop
 * stores the existence flag and the ACE array in public fields for the caller.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.ACE;
import com.caltalix.util.GUID;

import java.io.IOException;

class CmdGetComponentObjectACL extends CmdMacroGlobalServiceCommand
{
    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command cmd)
        throws IOException

    {
        cmd.writeGUID(m_componentGUID);
        // The object ID goes before the class ID here, even though the constructor takes the class
        // ID first. Swapping these two lines would send a different request.
        cmd.writeInt(m_objectID);
        cmd.writeInt(m_classID);
    }

    protected void pop(Command cmd)
        throws IOException

    {
        m_exists = cmd.readBoolean();
        m_acl = ACE.readACL(cmd);
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdGetComponentObjectACL(Server server, GUID componentGUID, int classID, int objectID)
    {
        super(server, 0xffff);
        m_classID = -1;
        m_objectID = -1;
        m_exists = false;
        m_acl = null;
        m_componentGUID = componentGUID;
        // These assignments replace the -1 defaults with the caller's values.
        m_classID = classID;
        m_objectID = objectID;
    }

    private GUID m_componentGUID;
    private int m_classID;
    private int m_objectID;
    public boolean m_exists;
    public ACE m_acl[];
    private static final CommandRoute m_route = new CommandRoute(0x1000000, 0xd0000, 5, "SRVC_CMD_GET_COMPONENT_OBJECT_ACL");

}
