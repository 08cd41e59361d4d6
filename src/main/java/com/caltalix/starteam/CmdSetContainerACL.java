/*
 * Sends the ACL for a folder item's container as a project command. The constructor stores the
 * type, folder item ID and ACE array, and reports an internal error unless the type is 0, 1 or 2.
 * Push writes the type, the folder ID, a has-ACL flag and then a list, and pop reads nothing.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.ACE;
import com.caltalix.util.Assert;

import java.io.IOException;

/**
 *        Combines commands to set the ACL for folder system container.
 */
class CmdSetContainerACL extends CommandMacro
{
    /**
     * Static properties, methods, and other constants.
     */
    private static final CommandRoute m_route =
        new CommandRoute(0x80000000, 0, 10012,
        "PROJ_CMD_SET_CONTAINER_ACL");

    /**
     * Instance properties, methods, and other constants.
     */
    private int m_folderItemID = -1;
    private int m_type = -1;
    private ACE[] m_acl = null;

    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command cmd) throws IOException
    {
        // Type is written before the folder item ID, the reverse of the field declarations.
        cmd.writeInt(m_type);
        cmd.writeInt(m_folderItemID);
        // A null ACL is sent as false followed by an empty list, so a list always follows the
        // flag. A non-null array, even an empty one, is sent with true: null gives false plus zero
        // entries, while new ACE[0] gives true plus zero entries.
        if(m_acl == null)
        {
            cmd.writeBoolean(false);
            ACE.writeACL(new ACE[0], cmd);
        }
        else
        {
            cmd.writeBoolean(true);
            ACE.writeACL(m_acl, cmd);
        }
    }

    protected void pop(Command cmd) throws IOException
    {
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     * Creates the CmdSetContainerACL commands.
     */
    public CmdSetContainerACL(int type, int folderItemID, ACE[] acl)
    {
        m_folderItemID = folderItemID;
        m_type = type;
        m_acl = acl;

        // Any other type, such as 3 or -1, reports an internal error; the fields are assigned
        // before this check.
        if(m_type != 0 && m_type != 1 && m_type != 2)
            Assert.internalError("CmdSetContainerACL.CmdSetContainerACL()");    //$NON-NLS-1$
    }
}
