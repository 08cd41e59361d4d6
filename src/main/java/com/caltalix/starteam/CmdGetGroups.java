/*
 * Reads group account records from the server. Without a group ID the -1 default is sent, and the
 * reply is a count followed by that many records; with an ID the reply is one record and no count.
 * pop decodes each record into a new GroupAccount_Data. getGroupAccounts returns the array, or
 * null before a reply.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * This class implements a command class. This class should never be
 * used directly.
 */
class CmdGetGroups extends CmdMacroSecureServerCommand
{
    private static final CommandRoute m_route = new CommandRoute(1073741824, 0, 2021, "SRVR_CMD_GET_GROUP_INFO");

    private GroupAccount_Data[] m_groups = null;

    private int m_groupID = -1;

    public GroupAccount_Data[] getGroupAccounts()
    {
        return m_groups;
    }

    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command marshaller) throws IOException
    {
        marshaller.writeInt(m_groupID);
    }

    protected void pop(Command marshaller) throws IOException
    {
        // Starts at one record, so only the all-groups case reads a count from the stream.
        int nSize = 1;
        if (m_groupID == -1)
        {
            nSize = marshaller.readInt();
        }
        m_groups = new GroupAccount_Data[nSize];
        for (int n = 0; n < nSize; n++)
        {
            GroupAccount_Data data = new GroupAccount_Data();
            data.read(marshaller);
            m_groups[n] = data;
        }
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdGetGroups(Server server)
    {
        super(server, true);
    }

    public CmdGetGroups(Server server, int groupID)
    {
        super(server, true);
        m_groupID = groupID;
    }
}
