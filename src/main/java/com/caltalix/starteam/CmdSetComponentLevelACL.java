/*
 * Sends an ACL for one class within a component, as a global service command. The constructor
 * stores the component GUID, class ID, save-empty flag and ACE array. Push writes the GUID, class
 * ID, flag and then the list, and pop reads nothing. The only difference from the component-wide
 * ACL command is the class ID written after the GUID.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.ACE;
import com.caltalix.util.GUID;

import java.io.IOException;

class CmdSetComponentLevelACL extends CmdMacroGlobalServiceCommand
{
    /**
     * Static properties, methods, and other constants.
     */
    private static final CommandRoute m_route =
        new CommandRoute(0x01000000, 0x000D0000,
        4, "SRVC_CMD_SET_COMPONENT_LEVEL_ACL");

    /**
     * Instance properties, methods, and other constants.
     */
    private GUID m_componentGUID;
    /**
     * -1 is only the field default; the constructor always overwrites it with the caller's class
     * ID.
     */
    private int m_classID = -1;
    private boolean m_bSaveEmptyACL = false;
    private ACE[] m_acl = null;

    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command cmd) throws IOException
    {
        cmd.writeGUID(m_componentGUID);
        // The class ID sits between the GUID and the flag on the wire, so these writes must stay
        // in this order.
        cmd.writeInt(m_classID);
        cmd.writeBoolean(m_bSaveEmptyACL);
        // A null m_acl is handed to ACE.writeACL as is.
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
     * Creates the CmdSetComponentLevelACL command.
     */
    public CmdSetComponentLevelACL(
        Server server, GUID componentGUID, int classID,
        boolean bSaveEmptyACL, ACE[] acl)
    {
        super(server, 0xffff);

        m_componentGUID = componentGUID;
        m_classID = classID;
        m_bSaveEmptyACL = bSaveEmptyACL;
        m_acl = acl;
    }
}
