/*
 * Sends an ACL for a single object of a class within a component, as a global service command. The
 * constructor stores the component GUID, class ID, object ID, save-empty flag and ACE array. Push
 * writes the GUID, the object ID, the class ID, the flag and the list, and pop reads no reply.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.ACE;
import com.caltalix.util.GUID;

import java.io.IOException;

class CmdSetComponentObjectACL extends CmdMacroGlobalServiceCommand
{
    /**
     * Static properties, methods, and other constants.
     */
    private static final CommandRoute m_route =
        new CommandRoute(0x01000000, 0x000D0000,
        6, "SRVC_CMD_SET_COMPONENT_OBJECT_ACL");

    /**
     * Instance properties, methods, and other constants.
     */
    private GUID m_componentGUID;
    private int m_classID = -1;
    private int m_objectID = -1;
    private boolean m_bSaveEmptyACL = false;
    private ACE[] m_acl = null;

    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command cmd) throws IOException
    {
        cmd.writeGUID(m_componentGUID);
        // The wire order is object ID then class ID, the reverse of the constructor's parameter
        // order, so swapping these two writes would send each value in the other's place.
        cmd.writeInt(m_objectID);
        cmd.writeInt(m_classID);
        cmd.writeBoolean(m_bSaveEmptyACL);
        // As in the other component ACL commands, a null m_acl is passed to ACE.writeACL
        // unchanged.
        ACE.writeACL(m_acl, cmd);
    }

    protected void pop(Command cmd) throws IOException
    {
    }

    /**
     *    Returns the command route.
     */
    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     * Creates the CmdSetComponentObjectACL command.
     */
    public CmdSetComponentObjectACL(
        Server server, GUID componentGUID, int classID, int objectID,
        boolean bSaveEmptyACL, ACE[] acl)
    {
        super(server, 0xffff);

        m_componentGUID = componentGUID;
        m_classID = classID;
        m_objectID = objectID;
        m_bSaveEmptyACL = bSaveEmptyACL;
        m_acl = acl;
    }
}
