/*
 * Sends a request to update a link's properties: the link's ID, the parent and child item IDs
 * passed to the constructor, and a comment string. pop is empty, so no reply data is read.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdUpdateLinkProperties extends CommandMacro
{
    protected boolean isRetrySupported()
    {
        return true;
    }

    private Link m_Link;
    private int m_nParentItemID;
    private int m_nChildItemID;
    private String m_comment;

    protected void push(Command cmd) throws IOException
    {
        cmd.writeInt(m_Link.getID());
        // These item IDs come from the constructor, not from the link's endpoints, so they may
        // differ from what the link object currently holds.
        cmd.writeInt(m_nParentItemID);
        cmd.writeInt(m_nChildItemID);
        cmd.writeString(m_comment);
    }

    protected void pop( Command cmd) throws IOException
    {
    }

    private static final CommandRoute m_route =  new CommandRoute(
        Integer.MIN_VALUE, 0,
        10310, "PROJ_CMD_LINK_UPDATE_PROPERTIES");

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdUpdateLinkProperties(Link link,
                    int nParentItemID, int nChildItemID, String comment)
    {
        m_Link = link;
        m_nParentItemID = nParentItemID;
        m_nChildItemID = nChildItemID;
        m_comment = comment;
    }
}
