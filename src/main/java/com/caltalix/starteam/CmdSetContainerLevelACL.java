/*
 * Sends the ACL for one class within a folder item's container as a project command. The
 * constructor stores the type, folder item ID, class ID and ACE array, and reports an internal
 * error unless the type is 0, 1 or 2. Push writes the type, folder ID and class ID, then a has-ACL
 * flag and a list, and pop reads no reply.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.ACE;
import com.caltalix.util.Assert;

import java.io.IOException;

class CmdSetContainerLevelACL extends CommandMacro
{
    /**
     * Static properties, methods, and other constants.
     */
    private static final CommandRoute m_route =
        new CommandRoute(0x80000000, 0, 10014,
        "PROJ_CMD_SET_CONTAINER_LEVEL_ACL");

    /**
     * Instance properties, methods, and other constants.
     */
    private int m_folderItemID = -1;
    private int m_type = -1;
    private int m_classID = -1;
    private ACE[] m_acl = null;

    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command cmd) throws IOException
    {
        cmd.writeInt(m_type);
        cmd.writeInt(m_folderItemID);
        cmd.writeInt(m_classID);
        // A null ACL becomes false plus an empty list, and any non-null array becomes true plus
        // its entries. This keeps the layout fixed, so null and new ACE[0] both send zero entries
        // and differ only in the flag.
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
     * Creates the CmdSetContainerLevelACL commands.
     */
    public CmdSetContainerLevelACL(int type, int folderItemID, int classID, ACE[] acl)
    {
        m_folderItemID = folderItemID;
        m_type = type;
        m_classID = classID;
        m_acl = acl;

        // The message includes the rejected value, so a type of 5 reads "m_type =5"; the fields
        // are already assigned at this point.
        if(m_type != 0 && m_type != 1 && m_type != 2)
            Assert.internalError("CmdSetContainerLevelACL.CmdSetContainerLevelACL(), m_type =" + m_type);    //$NON-NLS-1$
    }
}
