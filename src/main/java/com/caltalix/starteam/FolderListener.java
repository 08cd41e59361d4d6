/*
 * Declares four callbacks, each taking a FolderEvent: folder added, moved, changed or removed.
 */
package com.caltalix.starteam;

public interface FolderListener extends IFolderListener
{
	public void folderAdded(FolderEvent event);
	public void folderMoved(FolderEvent event);
	public void folderChanged(FolderEvent event);
	public void folderRemoved(FolderEvent event);
}
