/*
 * Sends a request to update the pinned revisions at both ends of a link. push writes the link ID,
 * then for the parent end and then the child end it writes the endpoint item ID, its RevisionID
 * and a flag saying whether that end should change. The reply carries no data, so pop reads
 * nothing.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdUpdateLinkPins extends CommandMacro
{
    protected boolean isRetrySupported()
    {
        return true;
    }

    private Link m_Link;
    private RevisionID m_parentRevID;
    private boolean m_bUpdateParent;
    private RevisionID m_childRevID;
    private boolean m_bUpdateChild;

    protected void push(Command cmd) throws IOException
    {
        cmd.writeInt(m_Link.getID());

        cmd.writeInt(m_Link.getParentEndpoint().getItemID());
        m_parentRevID.writeGuts(cmd);
        // Each end's flag lets that end stay as it is while its revision is still sent, so both
        // RevisionIDs must be non-null even when only one end is updated.
        cmd.writeBoolean(m_bUpdateParent);

        cmd.writeInt(m_Link.getChildEndpoint().getItemID());
        m_childRevID.writeGuts(cmd);
        cmd.writeBoolean(m_bUpdateChild);
    }

    protected void pop( Command cmd) throws IOException
    {
    }

    private static final CommandRoute m_route =  new CommandRoute(
        Integer.MIN_VALUE, 0,
        10311, "PROJ_CMD_LINK_UPDATE_PINS");

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdUpdateLinkPins(Link link, RevisionID parentRevID,
                    boolean bUpdateParent,
                    RevisionID childRevID, boolean bUpdateChild)
    {
        m_Link = link;
        m_parentRevID = parentRevID;
        m_bUpdateParent = bUpdateParent;
        m_childRevID = childRevID;
        m_bUpdateChild = bUpdateChild;
    }
}
