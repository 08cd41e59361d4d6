/*
 * Retrieves group membership data from the server: for each group its ID, its parent ID and its
 * member IDs, held in three parallel arrays that share one index. With the one-argument
 * constructor the group ID stays -1 and every group in the reply is read; with a group ID, exactly
 * one record comes back. push sends the ID; pop sizes the arrays and fills them slot by slot.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * This class implements a command class. This class should never be
 * used directly.
 */
class CmdGetGroupMemberIDs extends CmdMacroSecureServerCommand
{
    private static final CommandRoute m_route = new CommandRoute(1073741824, 0, 2060, "SRVR_CMD_GET_GROUP_MEMBERS");

    private int m_groupID = -1;

    private int m_nSize = -1;

    private int[] m_IDs = null;

    private int[] m_parentIDs = null;

    private int[][] m_memberIDs = null;

    protected boolean isRetrySupported()
    {
        return true;
    }

    public int[] getIDs()
    {
        return m_IDs;
    }

    public int[] getParentIDs()
    {
        return m_parentIDs;
    }

    public int[][] getMemberIDs()
    {
        return m_memberIDs;
    }

    private void initializeIDArrays()
    {
        m_IDs = new int[m_nSize];
        m_parentIDs = new int[m_nSize];
        m_memberIDs = new int[m_nSize][];
    }

    private void popByIndex(Command marshaller, int n) throws IOException
    {
        m_IDs[n] = marshaller.readInt();
        m_parentIDs[n] = marshaller.readInt();
        m_memberIDs[n] = marshaller.readIntArray();
    }

    protected void push(Command marshaller) throws IOException
    {
        marshaller.writeInt(m_groupID);
    }

    protected void pop(Command marshaller) throws IOException
    {
        // With -1 the reply starts with a record count. For example, a count of 3 gives arrays of
        // length 3, filled at indexes 0 to 2.
        if (m_groupID == -1)
        {
            m_nSize = marshaller.readInt();
            initializeIDArrays();
            for (int n = 0; n < m_nSize; n++)
            {
                popByIndex(marshaller, n);
            }
        }
        else
        {
            // A single group's reply has no count prefix, so the size is fixed at 1 before the
            // record is read.
            m_nSize = 1;
            initializeIDArrays();
            popByIndex(marshaller, 0);
        }
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdGetGroupMemberIDs(Server server)
    {
        super(server, true);
    }

    public CmdGetGroupMemberIDs(Server server, int groupID)
    {
        super(server, true);
        m_groupID = groupID;
    }
}
