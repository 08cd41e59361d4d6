/*
 * Asks the server whether given permissions on a class are granted within a container. It sends
 * the container type, container ID, class ID and permissions, and reads one boolean back into the
 * public m_granted field. The constructor rejects container types other than 0, 1 and 2 before any
 * request can be built.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdContainerAccessTest extends CommandMacro
{
    private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10032, "PROJ_CMD_CONTAINER_ACCESS_TEST");

    // size 32 bits
    private int m_folderID = -1;

    // size 32 bits
    private int m_type = -1;

    // size 32 bits
    private int m_classID = -1;

    // size 32 bits
    private int m_permissions = -1;
    
    /**
     * False until pop runs, then the value from the reply, so read it only after the command has
     * executed.
     */
    public boolean m_granted;

    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command cmd) throws IOException
    {
        cmd.writeInt(m_type);
        cmd.writeInt(m_folderID);
        cmd.writeInt(m_classID);
        cmd.writeInt(m_permissions);
    }

    protected void pop(Command cmd) throws IOException
    {
      m_granted = cmd.readBoolean();
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdContainerAccessTest(int type, int containerID, int classID, int permissions)
    {
        m_folderID = containerID;
        m_type = type;
        m_classID = classID;
        m_permissions = permissions;
        
        // only container types 0, 1 and 2 are valid
        if( m_type != 0 &&
            m_type != 1 &&
            m_type != 2 )
          throw new IllegalArgumentException(Res.formatKey(ResIDs.INVALID_CONTAINER_TYPE_FMT, new Object[]{new Integer(m_type)}));
    }
}
