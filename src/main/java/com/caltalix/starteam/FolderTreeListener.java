package com.caltalix.starteam;

/**
 * Receives a notification when a view's folder tree changes.
 */
public interface FolderTreeListener extends IFolderListener
{
    public void folderTreeChanged(FolderTreeEvent event);
}
