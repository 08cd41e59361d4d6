package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.comm.SystemRevisionNumbers;
import com.caltalix.util.OLEDate;

import java.io.IOException;

/**
 * Class <code>CmdPutItemData</code> updates the data stored on the server.
 */
class CmdPutItemData extends CommandMacro
{
	private static final CommandRoute ROUTE =
		new CommandRoute(
			Integer.MIN_VALUE,
			524288,
			2004,
			"PROJ_CMD_UPDATE_ITEM");

	private Item m_item;
	private Property[] m_unsavedProperties;
	private int m_newVMID;
	private String m_reason = "";
	private TypedResource_Marshaler m_marshaler;

	/**
	 * Retry is supported as for edit commands.
	 */
	protected boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}
	
	/**
	 * Returns the ID from the server reply, 0 before execution.
	 */
	public int getItemID()
	{
		return m_newVMID;
	}

	protected void push(Command cmd) throws IOException
	{
		cmd.writeInt(0);
		cmd.writeInt(m_item.getItemID());

		// A disembodied item has no parent folder, so -1 is sent in its place.
		if (m_item.isDisembodied())
			cmd.writeInt(-1);
		else
			cmd.writeInt(m_item.getParentFolder().getItemID());

		m_marshaler.writeItemProperties(
			m_item,
			m_unsavedProperties,
			cmd);
		cmd.writeString(m_reason);
		// The item's current snapshot time is sent with the update.
		cmd.writeTime(m_item.getSnapshotTime().getDoubleValue());
		cmd.writeInt(1);
	}

	protected void pop(Command cmd) throws IOException
	{
		m_newVMID = cmd.readInt();
		// The returned ID replaces the item's ID only for a new item.
		if (m_item.isNew())
			m_item.setItemID(m_newVMID);
		// The time is read before the optional item data, matching reply order. It is applied
		// last, so the server's snapshot time wins.
		double snapshotTime = cmd.readTime();
		// Item data is in the reply only at revision levels with client-managed status.
		if (SystemRevisionNumbers.isClientManagedStatus(cmd.getRevisionLevel()))
			m_marshaler.readItem(m_item, cmd);
		m_item.setSnapshotTime(new OLEDate(snapshotTime));
	}
	
	protected CommandRoute getCommandRoute()
	{
		return ROUTE;
	}

	/**
	* @param item the <code>Item</code> that is to be saved to the server
	* @param unsavedProperties an array of unsaved <code>Property</code>s from the item
	* @param reason a <code>String</code> containing the reason for the update to the server
	* @param marshaler a <code>TypedResource_Marshaler</code> that will perform the actual communication for us
	*/
	public CmdPutItemData(
		Item item,
		Property[] unsavedProperties,
		String reason,
		TypedResource_Marshaler marshaler)
	{
		m_item = item;
		m_unsavedProperties = unsavedProperties;
		m_reason = reason;
		m_marshaler = marshaler;
	}
}
