/*
 * Moves a batch of items into one destination folder in a single request. push writes the
 * repository ID, view ID and view configuration, then the destination folder's item ID, the item
 * count and each item's ID in vector order; pop reads nothing.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Vector;

/**
 * Moves one or more items to a destination folder.
 */
class CmdMoveItems extends CommandMacro
{
	private static final CommandRoute ROUTE =
		new CommandRoute(
			Integer.MIN_VALUE,
			524288,
			2020,
			"PROJ_CMD_MOVE_ITEMS");

	private Folder m_newParent;
	private Vector m_items;

	protected boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}

	protected void push(Command cmd) throws IOException
	{
		// The first item alone supplies the repository, view and configuration for the whole
		// batch, so all items are expected to belong to that view.
		Item item = (Item) m_items.elementAt(0);
		cmd.writeGUID(item.getServer().getRepositoryID());
		cmd.writeInt(item.getView().getViewID());
		item.getView().getConfiguration().writeGuts(cmd);
		cmd.writeInt(m_newParent.getItemID());
		cmd.writeInt(m_items.size());
		for (int i = 0; i < m_items.size(); ++i)
			cmd.writeInt(((Item) m_items.elementAt(i)).getItemID());
	}

	protected void pop(Command cmd) throws IOException
	{
	}

	protected CommandRoute getCommandRoute()
	{
		return ROUTE;
	}

	/**
	 * @param items the vector of Item objects to move
	 * @param newParent the folder to move to
	 */
	public CmdMoveItems(Vector items, Folder newParent)
	{
		m_newParent = newParent;
		m_items = items;
		// An empty vector is rejected here because push reads element 0.
		if (items.size() <= 0)
			Assert.internalError("CmdMoveItems.CmdMoveItems()");
	}
}
