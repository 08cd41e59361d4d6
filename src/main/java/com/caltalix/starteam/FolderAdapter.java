package com.caltalix.starteam;

/** 
 * An <em>abstract</em> adapter class for receiving notifications of folder
 * tree events. Extend it in a concrete class to trap folder events.
 *
 * The non-abstract methods in this class are empty; this class is provided as a 
 * convenience for easily creating listeners.
 * 
 */
public abstract class FolderAdapter implements FolderListener
{

    /**
     * Invoked when a Folder is added
     */
    public void folderAdded(FolderEvent e)
    {
    }

	/**
	 * Invoked when a Folder is moved
	 */
	public void folderMoved(FolderEvent e)
	{
	}

	/**
	 * Invoked when a Folder is changed
	 */
	public void folderChanged(FolderEvent e)
	{
	}

	/**
	 * Invoked when a Folder is removed
	 */
	public abstract void folderRemoved(FolderEvent e); 
}
