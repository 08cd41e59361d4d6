/*
 * Shares a folder under a new parent folder and returns the shared folder's ID. The constructor
 * takes the server and view from the new parent. Push writes the repository GUID, the view ID and
 * configuration of the shared folder's view, and both folder item IDs. Pop then reads the new ID
 * for getSharedID.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdShareFolder extends CmdMacroProjectSpecificCommand
{
    /**
     * Static properties, methods, and other constants.
     */
    static protected final CommandRoute m_route =
        new CommandRoute(0x80000000, 0, 10026, "PROJ_CMD_SHARE_FOLDER");

    /**
     * Instance properties, methods, and other constants.
     */
    private Server m_server;
    private Folder m_folder, m_newParentFolder;
    private int    m_sharedID;

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    protected boolean isRetrySupported()
    {
        return isRetrySupportedForEditCommand();
    }

    protected void push(Command cmd) throws IOException
    {
        // The view comes from the folder being shared, while the server comes from the new parent,
        // so the two folders should belong to the same server.
        View view = m_folder.getView();
        cmd.writeGUID(m_server.getRepositoryID());
        cmd.writeInt(view.getViewID());
        // The view configuration goes between the view ID and the item IDs; its length depends on
        // writeGuts.
        view.getConfiguration().writeGuts(cmd);
        cmd.writeInt(m_folder.getItemID());
        cmd.writeInt(m_newParentFolder.getItemID());
    }

    /**
     * This stays 0 until pop has read the reply.
     */
    public int getSharedID()
    {
        return m_sharedID;
    }

    protected void pop(Command cmd) throws IOException
    {
        m_sharedID = cmd.readInt();
    }

    /**
     * Creates the CmdShareFolder command.
     */
    public CmdShareFolder(Folder folderToShare, Folder newParent)
    {
        // Server and view are both taken from the new parent for the superclass.
        super(newParent.getServer(), newParent.getView());
        m_server = newParent.getServer();
        m_folder = folderToShare;
        m_newParentFolder = newParent;
    }
}
