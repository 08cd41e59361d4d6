package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.GroupMarshaller;
import com.caltalix.util.Assert;

import java.io.IOException;

class CmdModifyGroup extends CmdMacroSecureServerCommand
{
	private static final CommandRoute ROUTE =
		new CommandRoute(
			1073741824,
			0,
			2022,
			"SRVR_CMD_ADD_EDIT_GROUP_INFO");

	private GroupAccount m_group;
	
	private GroupMarshaller m_marshaller;
	/**
	 * Returns true if retry is supported on this command. 
	 */
	protected boolean isRetrySupported()
	{
		return true;
	}
	protected void push(Command cmd) throws IOException 
	{
		// A fixed 2 precedes the group record. CmdModifySpecificUser writes the same leading
		// value.
		cmd.writeInt(2);
		m_marshaller.writeGroupAccount(cmd, m_group);
	}
	protected void pop(Command cmd) throws IOException 
	{
		// The server echoes a group ID. A mismatch with the local group is reported as an internal
		// error, and nothing else in the reply is used.
		int serverID = cmd.readInt();
		if (serverID != m_group.getID())
		{
			Assert.internalError(
				new StringBuffer()
					.append("CmdModifyGroup.pop(), gid=")
					.append(serverID)
					.append(", ")
					.append("m_group.getID()=")
					.append(m_group.getID())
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
	 * @param server the server holding the group
	 * @param group the group 
	 */
	public CmdModifyGroup(Server server, GroupAccount group)
	{
		super(server, true);
		
		m_group = group;
		// Each command builds its own marshaller from the server it was created with.
		m_marshaller = new GroupAccountMarshaller(server);
	}
}
