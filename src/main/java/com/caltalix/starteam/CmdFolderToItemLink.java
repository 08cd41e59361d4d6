/*
 * Asks the server to link one item into a folder and keeps the ID of the new link for getItemID.
 * push sends the repository, the view and the view configuration taken from the item, then the
 * target folder, then a list holding only the item's ID. pop checks that exactly one result came
 * back before reading it.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.util.Assert;

import java.io.IOException;

class CmdFolderToItemLink extends CommandMacro
{
    protected boolean isRetrySupported()
    {
        return isRetrySupportedForEditCommand();
    }

    /**
     * Returns 0 until pop has stored the reply.
     */
    public int getItemID()
    {
        return m_newVMID;
    }

    protected void push(Command cmd)
        throws IOException

    {
        cmd.writeGUID(m_item.getServer().getRepositoryID());
        cmd.writeInt(m_item.getView().getViewID());
        m_item.getView().getConfiguration().writeGuts(cmd);
        cmd.writeInt(m_folder.getItemID());
        // This is the length of the item ID list that follows. It is fixed at one, matching the
        // single result checked in pop.
        cmd.writeInt(1);
        cmd.writeInt(m_item.getItemID());
    }

    protected void pop(Command cmd)
        throws IOException

    {
        int count = cmd.readInt();
        // A count other than 1 is reported through Assert.internalError. The next int is read as
        // the new link ID either way.
        if (count != 1)
            Assert.internalError((new StringBuffer()).append("CmdFolderToItemLink.pop(), count=").append(count).append(".").toString());
        m_newVMID = cmd.readInt();
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdFolderToItemLink(Folder folder, Item item)
    {
        m_item = item;
        m_folder = folder;
    }

    private Item m_item;
    private Folder m_folder;
    private int m_newVMID;
    private static final CommandRoute m_route = new CommandRoute(0x80000000, 0x80000, 2022, "PROJ_CMD_SHARE_ITEMS");

}
