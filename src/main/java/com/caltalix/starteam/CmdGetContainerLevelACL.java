/*
 * Like the container ACL query, but adds a class ID, so push sends the type, the folder or item ID
 * and the class ID in that order. An unsupported type throws IllegalArgumentException from the
 * constructor, so no command object exists to send. pop fills the public fields m_exists and
 * m_acl.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.ACE;

import java.io.IOException;

class CmdGetContainerLevelACL extends CommandMacro
{
    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command cmd)
        throws IOException

    {
        cmd.writeInt(m_type);
        cmd.writeInt(m_folderItemID);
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

    public CmdGetContainerLevelACL(int type, int folderItemID, int classID)
    {
        m_folderItemID = -1;
        m_type = -1;
        m_classID = -1;
        m_exists = false;
        m_acl = null;
        m_folderItemID = folderItemID;
        m_type = type;
        m_classID = classID;
        // Only 0, 1 and 2 pass. A type of 5, for example, throws with a localized message built by
        // Res.formatKey. CmdGetContainerACL reports the same case through Assert.internalError
        // instead.
        if (m_type != 0 && m_type != 1 && m_type != 2)
            throw new IllegalArgumentException(Res.formatKey(ResIDs.INVALID_ACL_CONTAINER_TYPE_FMT, new Object[] {new Integer(m_type)}));
    }

    private int m_folderItemID;
    private int m_type;
    private int m_classID;
    public boolean m_exists;
    public ACE m_acl[];
    private static final CommandRoute m_route = new CommandRoute(0x80000000, 0, 10013, "PROJ_CMD_GET_CONTAINER_LEVEL_ACL");

}
