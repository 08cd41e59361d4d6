/*
 * Gives FolderTreeListener an empty folderTreeChanged, so subclasses override it only when needed.
 */
package com.caltalix.starteam;

public abstract class FolderTreeAdapter implements FolderTreeListener
{
    public void folderTreeChanged(FolderTreeEvent event)
    {
    }
}
