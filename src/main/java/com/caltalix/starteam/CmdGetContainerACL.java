/*
 * Fetches the ACL of a container, identified by a container type and a folder or item ID. The
 * constructor accepts only types 0, 1 and 2 and reports any other type through
 * Assert.internalError. pop stores the existence flag and the ACE array in public fields.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.ACE;
import com.caltalix.util.Assert;

import java.io.IOException;

class CmdGetContainerACL extends CommandMacro
{
    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command cmd)
        throws IOException

    {
        // The type is written before the ID, which is the reverse of the constructor's parameter
        // order.
        cmd.writeInt(m_type);
        cmd.writeInt(m_folderItemID);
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

    public CmdGetContainerACL(int type, int folderItemID)
    {
        m_folderItemID = -1;
        m_type = -1;
        m_exists = false;
        m_acl = null;
        m_folderItemID = folderItemID;
        m_type = type;
        // For example, a type of 3 fails all three comparisons and is reported. The fields have
        // already been assigned at that point.
        if (m_type != 0 && m_type != 1 && m_type != 2)
            Assert.internalError((new StringBuffer()).append("CmdGetContainerACL.CmdGetContainerACL(), m_type=").append(m_type).append(".").toString());
    }

    private int m_folderItemID;
    private int m_type;
    public boolean m_exists;
    public ACE m_acl[];
    private static final CommandRoute m_route = new CommandRoute(0x80000000, 0, 10011, "PROJ_CMD_GET_CONTAINER_ACL");

}
