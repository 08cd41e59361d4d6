package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdGetParentFolders extends CommandMacro
{
	// Gets only the list of parent folder IDs, not the whole hierarchy.
	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */
	private final static CommandRoute m_route =
		 new CommandRoute(Integer.MIN_VALUE, 0, 10100, "PROJ_CMD_GET_FOLDER_PATH"); //$NON-NLS-1$

	private Item    m_item;
	private Folder  m_parentFolder;

	public Folder   getFolder()
	{
		return m_parentFolder;
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#isRetrySupported()
	 */
	protected boolean isRetrySupported()
	{
		return true;
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#push(com.caltalix.starteam.vts.comm.Command)
	 */
	protected void push(Command cmd) throws IOException
	{
		cmd.writeInt(m_item.getItemID());
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#pop(com.caltalix.starteam.vts.comm.Command)
	 */
	protected void pop(Command cmd) throws IOException
	{
		Folder parent = null;
		Folder current = null;

		// The IDs arrive in reverse, so the array is filled from its end and m_folderIDs[0]
		// becomes the folder with no parent. For example, a reply of 3, a, b, c stores {c, b, a}.
		int cnt = cmd.readInt();
		int[] m_folderIDs = new int[cnt];

		for (int i = cnt - 1; i >= 0; i--)
			m_folderIDs[i] = cmd.readInt();

		for (int i = 0; i < cnt; i++)
		{
			parent = current;
			// Each Folder carries only an ID, the item's server and view, and a link to the one
			// built before it.
			current = new Folder(m_item.getServer(), m_item.getView());
			current.setItemID(m_folderIDs[i]);
			current.setParentFolder(parent);
		}

		// A zero count leaves getFolder() returning null.
		m_parentFolder = current;
		//current is the end
		//if we get 'null', it means No more 'parent'
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdGetParentFolders(Item item)
	{
		m_item = item;
	}
}
