/*
 * Creates a link on the server from a Link object and writes the new link ID back into it. push
 * writes the repository ID, view ID and view configuration, then six ints for the parent endpoint,
 * six for the child, then the comment and the update-existing flag. pop reads the assigned ID and
 * clears the link's pending pin and comment flags. The Link is held by reference, so pop changes
 * the caller's object.
 */
package com.caltalix.starteam;

class CmdPutLink2 extends com.caltalix.starteam.vts.comm.CommandMacro
{
	private Link m_link; // The link object.
	/**
	 * Sent as the last int of the request, 1 for true and 0 for false.
	 */
	private boolean m_updateExisting = false;
	private static final com.caltalix.starteam.vts.comm.CommandRoute m_route = new com.caltalix.starteam.vts.comm.CommandRoute(
		Integer.MIN_VALUE,
		0,
		10301,
		"PROJ_CMD_LINK_CREATE");

	protected boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}

	protected void push(com.caltalix.starteam.vts.comm.Command command)
		throws java.io.IOException
	{
		command.writeGUID(m_link.getServer().getRepositoryID());
		command.writeInt(m_link.getView().getViewID());
		m_link.getView().getConfiguration().writeGuts(command);

		command.writeInt(m_link.getParentEndpoint().getItemID());
		// When the first parent revision is -1, this slot is sent as -1 as well, so the two values
		// mark "absent" together; otherwise the endpoint's object ID goes here and again two
		// writes later.
		command.writeInt(m_link.m_nFirstParentRevision == -1 ? -1 : m_link.getParentEndpoint().getObjectID());
		command.writeInt(m_link.m_nFirstParentRevision);
		command.writeInt(m_link.getParentEndpoint().getObjectID());
		command.writeInt(m_link.getParentEndpoint().getRevisionNumber());
		// Booleans go on the wire as ints, for example true becomes 1.
		command.writeInt(m_link.m_bUpdateParentPin ? 1 : 0);

		command.writeInt(m_link.getChildEndpoint().getItemID());
		// Same rule as the parent side: a first child revision of -1 makes this slot -1 too.
		command.writeInt(m_link.m_nFirstChildRevision == -1 ? -1 : m_link.getChildEndpoint().getObjectID());
		command.writeInt(m_link.m_nFirstChildRevision);
		command.writeInt(m_link.getChildEndpoint().getObjectID());
		command.writeInt(m_link.getChildEndpoint().getRevisionNumber());
		command.writeInt(m_link.m_bUpdateChildPin ? 1 : 0);

		command.writeString(m_link.getComment());

		command.writeInt(m_updateExisting ? 1 : 0);
	}

	protected void pop(com.caltalix.starteam.vts.comm.Command command)
		throws java.io.IOException
	{
		int nLinkID = command.readInt();
		m_link.setID(nLinkID);

		// Cleared once the server has answered, so these flags only reflect edits made after this
		// create.
		m_link.m_bUpdateParentPin = false;
		m_link.m_bUpdateChildPin = false;
		m_link.m_bUpdateComment = false;
	}

	protected com.caltalix.starteam.vts.comm.CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdPutLink2(Link link, boolean updateExisting)
	{
		super();

		m_link = link;
		m_updateExisting = updateExisting;
	}
}
