/*
 * Builds a view's folder tree from server command data and applies directory and status overrides
 * to it. Calls run in order: start resets the root, readFolder reads each folder, setChildren
 * links a parent to its children, and end applies the view-level settings. The first folder read
 * after start becomes the root with no parent. The constructor loads the directory overrides and
 * client options up front and wraps any IOException in SDKRuntimeException.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Hashtable;

class FolderTreeReaderImpl
{
    private Server m_server = null;

    private View m_view = null;
    private DirectoryOverrides m_dirmap = null;
    private StarTeamClientOptions m_opts = null;

    private Folder m_rootFolder = null;

    private Hashtable m_folders = null;

    /**
     * Clears the root so that the next readFolder becomes the root; call this before reading each
     * new tree.
     */
    public void start() throws IOException
    {
        m_rootFolder = null;
    }

    public Folder readFolder(Command cmd) throws IOException
    {
        Folder folder = Folder.read(cmd, m_server, m_view, m_folders);

        // Only the first folder read after start takes this branch.
        if (m_rootFolder == null)
        {
            m_rootFolder = folder;
            m_rootFolder.setParentFolder(null);
        }

        doFolderOverride(folder);

        return folder;
    }

    public void setChildren(Folder parent, Folder[] children) throws IOException
    {
        parent.setChildren(children);
    }

    /**
     * Needs at least one prior readFolder, because doViewOverride uses m_rootFolder.
     */
    public void end() throws IOException
    {
        doViewOverride();
    }

    private void doViewOverride() throws IOException
    {
        String override = null;

        // The path override stays null when there are no overrides or no view properties, and that
        // null is passed on to the root.
        if (m_dirmap != null)
        {
            OverrideProperties op =
                m_dirmap.getViewOverrideProperties(m_view);

            if (op != null)
                override = op.getPathOverride();
        }

        m_rootFolder.setAlternatePathFragment(override);

        // Now, let's handle StatusMethod overrides...
        StatusMethod viewStatusOverride = m_opts.getViewStatusMethodOverride(m_view);
        // Falls back to DEFAULT when the options give no override for this view.
        if (viewStatusOverride != null)
            m_view.setStatusMethodOverride(viewStatusOverride);
        else
            m_view.setStatusMethodOverride(StatusMethod.DEFAULT);
        StatusMethod defaultStatusMethod = m_opts.getDefaultStatusMethod();
        if (defaultStatusMethod == null)
            defaultStatusMethod = StatusMethod.CENTRAL; // if no default specified in config file, use CENTRAL
        // A static call, so it sets the default for StatusMethod as a whole, not just for this
        // view.
        StatusMethod.setDefaultStatusMethod(defaultStatusMethod);
        String centralStatusDir = m_opts.getCentralStatusDirectory();
        if (centralStatusDir != null)
            StatusMethod.setCentralStatusDirectory(centralStatusDir);
    }

    protected void doFolderOverride(Folder folder)
    {
        // Without directory overrides, folders keep the values read from the server.
        if (m_dirmap == null)
            return;

        OverrideProperties op =
            m_dirmap.getFolderOverrideProperties(folder);

        // When properties exist, all four values are copied onto the folder.
        if (op != null)
        {
            folder.setAlternatePathFragment(op.getPathOverride());
            folder.setFileEOL(op.getEOLOverride());
            folder.setCaseSensitiveFileNames(op.getCaseSensitivityOverride());
            folder.setUserVisible(op.getVisibleOverride());
        }
    }

    // package
    FolderTreeReaderImpl(Server server, View view, Hashtable folders)
    {
        m_server = server;
        m_view = view;
        m_folders = folders;

        // The folder tree may have directory overrides, so load them first.
        m_dirmap = server.getClientContext().getDirectoryOverrides();
        try
        {
            m_dirmap.reloadIfNeeded();
        }
        catch (IOException ex)
        {
            // The error message names the overrides' source file; a null file goes to
            // Assert.internalError first.
            java.io.File f = m_dirmap.getSourceFile();

            if (f == null)
                Assert.internalError(
                    "FolderTreeReaderImpl(), IOException, overrides=null");

            throw new SDKRuntimeException(
                Res.formatKey(ResIDs.FAILED_TO_RELOAD_DIRECTORY_OVERRIDES_FMT,
                              new Object[]{ f.getPath() }), ex);
        }

        // The client options are needed for the status method overrides.
        try
        {
            // Client options are reloaded if needed; a failure becomes an SDKRuntimeException with
            // the load-failure message.
            m_opts = StarTeamClientOptions.getDefault();
            m_opts.reloadIfNeeded();
        }
        catch (IOException ex)
        {
            throw new SDKRuntimeException(
                Res.getString(ResIDs.FAILED_TO_LOAD_STARTEAM_INI), ex);
        }
    }
}
