/*
 * Sends a drop-user request whose only payload is the user ID, and reads nothing back. The base
 * class gets the server and 0. Retry follows the base rule for edit commands, not an unconditional
 * yes.
 */
package com.caltalix.starteam;

/**
 * Removes the user with the ID given to the constructor.
 */
class CmdRemoveUser extends CmdMacroGlobalServiceCommand
{
	private int m_userID;
	private static final com.caltalix.starteam.vts.comm.CommandRoute m_route = new com.caltalix.starteam.vts.comm.CommandRoute(
	1073741824,
		0, 2026, "SRVR_CMD_DROP_USER");

	protected boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}

	protected void push(com.caltalix.starteam.vts.comm.Command command) throws java.io.IOException
	{
		// The user ID is the whole request.
		command.writeInt(m_userID);
	}

	protected void pop(com.caltalix.starteam.vts.comm.Command command) throws java.io.IOException
	{
	}

	protected com.caltalix.starteam.vts.comm.CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdRemoveUser(Server server, int userID)
	{
		super(server, 0);
		m_userID = userID;
	}
}
