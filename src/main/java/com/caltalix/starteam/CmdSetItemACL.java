package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.ACE;

import java.io.IOException;

/**
 *        Combines commands to set the ACL for a folder system item.
 */
class CmdSetItemACL extends CommandMacro
{
    /**
     * Static properties, methods, and other constants.
     */
    private static final CommandRoute m_route =
        new CommandRoute(0x80000000, 0, 10016,
        "PROJ_CMD_SET_OBJECT_ACL");

    /**
     * Instance properties, methods, and other constants.
     */
    private int m_itemID = -1;
    private ACE[] m_acl = null;

    protected boolean isRetrySupported()
    {
        return true;
    }

    /**
     * Item ID first, then the ACL presence flag and the ACL.
     */
    protected void push(Command cmd) throws IOException
    {
        cmd.writeInt(m_itemID);
        // A null ACL is sent as flag false with an empty list, separate from an empty array sent
        // with flag true.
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
     * Creates the CmdSetItemACL commands.
     */
    public CmdSetItemACL(int itemID, ACE[] acl)
    {
        m_itemID = itemID;
        m_acl = acl;
    }
}
