package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.UserMarshaller;
import com.caltalix.util.Assert;

import java.io.IOException;

class CmdModifySpecificUser extends CmdMacroGlobalServiceCommand
{
	private static final CommandRoute ROUTE =
		new CommandRoute(
			1073741824,
			0,
			2025,
			"SRVR_CMD_ADD_EDIT_USER_INFO");

	private UserAccount m_User;
	
	private UserMarshaller m_marshaller;
	/**
	 * Returns true if retry is supported on this command. 
	 */
	protected boolean isRetrySupported()
	{
		return true;
	}
	protected void push(Command cmd) throws IOException 
	{
		// A fixed 2 precedes the user record, as in CmdModifyGroup.
		cmd.writeInt(2);
		m_marshaller.writeUserAccount(cmd, m_User);
	}
	protected void pop(Command cmd) throws IOException 
	{
		// The echoed ID must equal the local user's ID. Otherwise an internal error is raised.
		int serverID = cmd.readInt();
		if (serverID != m_User.getID())
		{
			Assert.internalError(
				new StringBuffer()
					.append("CmdModifySpecificUser.pop(), id=")
					.append(serverID)
					.append(", ")
					.append("m_User.getID()=")
					.append(m_User.getID())
					.append(".")
					.toString());
		}
	}
	/**
	 * Get the CommandRoute that is associated with this command.
	 */
	protected CommandRoute getCommandRoute()
	{
		return ROUTE;
	}
	/**
	 * @param server the server holding the user
	 * @param User the user 
	 */
	public CmdModifySpecificUser(Server server, UserAccount User)
	{
		// Always sent through service ID 0.
		super(server, 0);
		
		m_User = User;
		m_marshaller = new UserAccountMarshaller(server);
	}
}
