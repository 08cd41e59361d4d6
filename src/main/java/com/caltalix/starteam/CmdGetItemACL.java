/*
 * Fetches the access control list of an object by its item ID. push sends the ID; pop reads a flag
 * into m_exists and then the ACE list via ACE.readACL. Both are public fields that keep their
 * defaults, false and null, until a reply is read.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.ACE;

import java.io.IOException;

/**
 * This class implements a command class. This class should never be
 * used directly.
 */
class CmdGetItemACL extends CommandMacro
{

    private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10015, "PROJ_CMD_GET_OBJECT_ACL");

    private int m_itemID = -1;

    public boolean m_exists = false;

    public ACE[] m_acl = null;

    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command marshaller) throws IOException
    {
        marshaller.writeInt(m_itemID);
    }

    protected void pop(Command marshaller) throws IOException
    {
        // The flag comes before the list in the reply, so this read order must be kept.
        m_exists = marshaller.readBoolean();
        m_acl = ACE.readACL(marshaller);
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdGetItemACL(int itemID)
    {
        m_itemID = itemID;
    }
}
