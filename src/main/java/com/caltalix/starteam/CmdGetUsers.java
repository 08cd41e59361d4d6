package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.UserInfo;

import java.io.IOException;

/**
 * Asks for the info of one user ID, but the reply is read as a counted list, so every UserInfo
 * record the server returns is kept.
 */
class CmdGetUsers extends CmdMacroGlobalServiceCommand
{
	public UserInfo[] getUsers()
	{
		// Null until pop has run; callers get the array itself, not a copy.
		return m_users;
	}

		// privates
	private static final CommandRoute m_route = new CommandRoute(1073741824,
			0, 2024,
			"SRVR_CMD_GET_USER_INFO");
	private UserInfo[] m_users = null;
	/**
	 * -1 until the constructor sets it; it is the only value this command sends.
	 */
	private int m_nUserID = -1;		//user whose info to get

		// Overrides for CommandMacro
	/**
	 * Specifies whether the command may be retried upon server failure.
	 *
	 * @return True if the command is retryable.
	 */
	protected boolean isRetrySupported()
	{
		return true;
	}

	/**
	 * Pushes the data of this command onto the command stream.
	 *
	 * @param command The command stream.
	 */
	protected void push(Command command) throws IOException
	{
		command.writeInt(m_nUserID);
	}

	/**
	 * Pulls the data of this command from the command stream.
	 *
	 * @param command The command stream.
	 */
	protected void pop(Command command) throws IOException
	{
		UserInfo user;
		int length = command.readInt();
		// The length comes from the reply; a zero count gives an empty array, not null.
		m_users = new UserInfo[length];
		for (int i = 0; i < length; i++)
		{
			user = new UserInfo();
			user.readUserInfo(command);
			m_users[i] = user;
		}
	}

	/**
	 * Specifies the command route for this command.
	 *
	 * @return The route for this command.
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	/**
	 * Constructor - creates a new "Get User Info" command
	 */
	public CmdGetUsers(com.caltalix.starteam.Server server, int nUserID)
	{
		super(server, 65535);
		m_nUserID = nUserID;
	}
}
