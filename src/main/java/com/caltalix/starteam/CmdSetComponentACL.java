/*
 * Sends an access control list for a component, named by GUID, as a global service command. The
 * constructor passes the server to CmdMacroGlobalServiceCommand and stores the GUID, the
 * save-empty flag and the ACE array. Push writes them in that order, with the list serialized by
 * ACE.writeACL, and pop expects no reply data.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.ACE;
import com.caltalix.util.GUID;

import java.io.IOException;

class CmdSetComponentACL extends CmdMacroGlobalServiceCommand
{
    /**
     * Static properties, methods, and other constants.
     */
    private static final CommandRoute m_route =
        new CommandRoute(0x01000000, 0x000D0000,
        2, "SRVC_CMD_SET_COMPONENT_ACL");

    /**
     * Instance properties, methods, and other constants.
     */
    private GUID m_componentGUID;
    /**
     * Both of these fields are public, so a caller may change them between construction and push;
     * push sends whatever they hold at that moment.
     */
    public boolean m_bSaveEmptyACL = false;
    public ACE[] m_acl = null;

    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command cmd) throws IOException
    {
        cmd.writeGUID(m_componentGUID);
        cmd.writeBoolean(m_bSaveEmptyACL);
        // A null m_acl goes to ACE.writeACL unchanged; no empty-array substitute is made here,
        // unlike the container, item and object ACL commands.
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
     * Creates the CmdSetComponentACL command.
     */
    public CmdSetComponentACL(Server server, GUID componentGUID, boolean bSaveEmptyACL, ACE[] acl)
    {
        super(server, 0xffff);

        m_componentGUID = componentGUID;
        m_bSaveEmptyACL = bSaveEmptyACL;
        m_acl = acl;
    }
}
