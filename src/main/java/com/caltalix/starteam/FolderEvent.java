package com.caltalix.starteam;

import java.util.EventObject;

/** 
 * This is the event that notifies registered listeners about Folder
 * add, remove, change, and move operations.
 */ 
public class FolderEvent extends EventObject
{
	private Folder m_oldFolder = null;
	private Folder m_newFolder = null;

	/**
	 * Returns the newly added or changed Folder that is associated with this
	 * Folder event; or returns <code>null</code> for Folder remove events.
	 */
	public Folder getNewFolder()
	{
		return m_newFolder;
	}

	/**
	 * Returns the old or removed Folder that is associated with this
	 * Folder event.
	 */
	public Folder getOldFolder()
	{
		return m_oldFolder;
	}

	public String toString()
	{
		Folder nf = getNewFolder();

		// Remove events have no new folder, so the old folder's name is shown instead.
		if (nf == null)
			nf = getOldFolder();

		return new StringBuffer().append("FolderEvent(\"").append(nf.getName()).append("\")").toString(); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
	}

	FolderEvent(Folder oldFolder, Folder newFolder)
	{
		// EventObject rejects a null source, so at least one of the two folders must be non-null.
		super(newFolder != null ? newFolder : oldFolder);

		m_oldFolder = oldFolder;
		m_newFolder = newFolder;
	}
}
