/*
 * Fetches the users that mail can be sent to and wraps each one as a User bound to the given
 * server. The reply is two parallel arrays, IDs and then names, which pop pairs by index into
 * User_Data records.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.util.Assert;

import java.io.IOException;

class CmdGetMailUsers extends CommandMacro
{
	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */
	private final static CommandRoute m_route =
		new CommandRoute(1073741824, 0, 2003, "SRVR_CMD_GET_EMAIL_USERS");

	private User[] m_users = null;
	private Server m_server = null;

	/**
	 * Null until pop has run; afterwards it holds one entry per returned ID, and it is empty when
	 * the server returns none.
	 */
	public User[] getEmailUsers()
	{
		return m_users;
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
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#pop(com.caltalix.starteam.vts.comm.Command)
	 */
	protected void pop(Command cmd) throws IOException
	{
		int[] userIDs = cmd.readIntArray();
		String[] userNames = cmd.readStringArray();
		
		// The arrays must pair one to one, so a length mismatch is reported as an internal error
		// before any User is built.
		if (userIDs.length != userNames.length)
			Assert.internalError("CmdGetMailUsers.pop"); //$NON-NLS-1$
		
		m_users = new User[userIDs.length];
		
		for (int i = 0; i < userIDs.length; i++)
		{
			User_Data userData = new User_Data(userIDs[i], userNames[i], false);
			// Every User shares m_server, the server given to the constructor.
			m_users[i] = new User(m_server, userData);
		}
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
	
	public CmdGetMailUsers(Server server)
	{
		m_server = server;
	}
}
