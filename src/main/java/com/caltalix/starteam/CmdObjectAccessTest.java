package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

/**
* Object access test per project
 */
class CmdObjectAccessTest extends CmdMacroProjectSpecificCommand
{
	private static final CommandRoute m_route =
		new CommandRoute(Integer.MIN_VALUE, 0, 
			10038, "PROJ_CMD_OBJECT_ACCESS_TEST");
	private int m_classID = -1;
	private int m_objectID = -1;
	private int m_permissions = -1;
	/**
	 * False until pop reads the server's answer.
	 */
	public boolean m_granted;
	/**
	 * Returns true if retry is supported on this command. 
	 */
	protected boolean isRetrySupported()
	{
		return true;
	}
	protected void push(Command command) throws IOException
	{
		// The object ID is written before the class ID, the reverse of the constructor's parameter
		// order.
		command.writeInt(m_objectID);
		command.writeInt(m_classID);
		command.writeInt(m_permissions);
	}
	protected void pop(Command command) throws IOException
	{
		m_granted = command.readBoolean();
	}
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
	/**
	* @param classID class ID of the object
	* @param objectID ID of the object
	* @param permissions permissions to test
	*/
	public CmdObjectAccessTest(
		Server server,
		View view,
		int classID,
		int objectID,
		int permissions)
	{
		super(server, view);
		m_classID = classID;
		m_objectID = objectID;
		m_permissions = permissions;
	}

}
