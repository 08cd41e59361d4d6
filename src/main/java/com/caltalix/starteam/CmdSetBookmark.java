/*
 * Sends a bookmark flag for one or more item IDs as a project command. A constructor stores the
 * IDs and the flag, push writes them to the outgoing Command, and pop reads no reply. The route is
 * one static value shared by every instance, and retry is always reported as supported.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdSetBookmark extends CommandMacro
{
    /**
     * Static properties, methods, and other constants.
     */
    private static final CommandRoute m_route =
        new CommandRoute(0x80000000, 0x00100000, 1001,
        "PROJ_CMD_SET_BOOKMARK");

    /**
     * Instance properties, methods, and other constants.
     */
    private int[] m_itemIDs;
    private boolean m_flagged = false;

    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command cmd) throws IOException
    {
        // The count goes first so the reader knows how many IDs follow; an empty array sends only
        // 0, as in {} giving 0 and {5, 9} giving 2, 5, 9.
        cmd.writeInt(m_itemIDs.length);
        for(int i = 0; i < m_itemIDs.length; ++i)
        {
            cmd.writeInt(m_itemIDs[i]);
        }

        // The flag follows the last ID, so the whole ID list must be written before it.
        cmd.writeBoolean(m_flagged);
    }

    protected void pop(Command cmd) throws IOException
    {
    }

    /**
     *    Returns the command route.
     */
    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     *    Creates the command.
     */
    public CmdSetBookmark(int itemID, boolean flagged)
    {
        // The single-ID form wraps the ID in a one-element array, so push uses one path for both
        // constructors.
        m_itemIDs = new int[1];
        m_itemIDs[0] = itemID;
        m_flagged = flagged;
    }

    public CmdSetBookmark(int[] itemIDs, boolean flagged)
    {
        // The caller's array is kept by reference, so its contents at push time are what gets
        // sent.
        m_itemIDs = itemIDs;
        m_flagged = flagged;
    }
}
