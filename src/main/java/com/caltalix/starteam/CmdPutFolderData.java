package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * Class <code>CmdPutFolderData</code> sends item properties to the server
 *
 */
class CmdPutFolderData  extends CommandMacro
{
	private static final CommandRoute ROUTE =
		new CommandRoute(
			Integer.MIN_VALUE,
			0,
			10054,
			"PROJ_CMD_SET_FOLDER_PROPERTIES");

	private Item m_item;
	private Property[] m_unsavedProperties;
	private TypedResource_Marshaler m_marshaler;

	/**
	 * Retry is supported as for edit commands.
	 * @see CommandRoute
	 */
	protected boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}
	/**
	 * Sends item properties to the server
	 * @throws IOException
	 */
	protected void push(Command cmd) throws IOException
	{
		// Item ID and view ID precede the marshalled item. Only the unsaved properties are handed
		// to the marshaler.
		cmd.writeInt(m_item.getItemID());
		cmd.writeInt(m_item.getView().getViewID());
		m_marshaler.writeItem(cmd, m_item, m_unsavedProperties);
	}
	/**
	 * A successful pop() of a CmdPutFolderData implies nothing.
	 * @throws IOException
	 */
	protected void pop(Command cmd) throws IOException
	{
	}

	/**
	 * getCommandRoute returns the <code>CommandRoute</code> for this command.
	 * @see CommandRoute
	 */
	protected CommandRoute getCommandRoute()
	{
		return ROUTE;
	}

	/**
	 * @param item the folder <code>Item</code> to be sent
	 * @param unsavedProperties the unsaved properties contained by this item
	 * @param marshaler the marshaler used to communicate with the server
	 */
	public CmdPutFolderData(
		Item item,
		Property[] unsavedProperties,
		TypedResource_Marshaler marshaler)
	{
		m_marshaler = marshaler;
		m_item = item;
		m_unsavedProperties = unsavedProperties;
	}
}
