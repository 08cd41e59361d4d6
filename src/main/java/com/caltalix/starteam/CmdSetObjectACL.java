/*
 * Sends the ACL for an object identified by object ID and class ID as a project command. The
 * constructor stores both IDs and the ACE array. Push writes the object ID, the class ID, a
 * has-ACL flag and a list, and pop reads nothing.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.ACE;

import java.io.IOException;

class CmdSetObjectACL extends CommandMacro
{
    /**
     * Static properties, methods, and other constants.
     */
    private static final CommandRoute m_route =
        new CommandRoute(0x80000000, 0, 10036,
        "PROJ_CMD_SET_OBJECT2_ACL");

    /**
     * Instance properties, methods, and other constants.
     */
    private int m_objectID = -1;
    private int m_classID = -1;
    private ACE[] m_acl = null;

    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command cmd) throws IOException
    {
        // Object ID precedes class ID on the wire, matching the constructor's order.
        cmd.writeInt(m_objectID);
        cmd.writeInt(m_classID);
        // Null is sent as false plus an empty list, while a non-null array is sent as true plus
        // its entries. For example, a two-entry array sends true and then both ACEs.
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
     * Creates the CmdSetObjectACL command.
     */
    public CmdSetObjectACL(int objectID, int classID, ACE[] acl)
    {
        m_objectID = objectID;
        m_classID = classID;
        m_acl = acl;
    }
}
