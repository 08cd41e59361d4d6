/*
 * Builds a retryable server command that sends a configuration path, user name, password and
 * project type, and reads no reply data. The password arrives mangled as bytes and is turned into
 * a String once, in the constructor.
 */
package com.caltalix.starteam.vts.comm;

import com.caltalix.starteam.vts.commands.ServerCommands;

import java.io.IOException;

/**
 * Command: SRVR_CMD_SET_FOREIGN_PROJECT_PW
 */

class CmdSetForeignProjectPw extends CommandMacro
{
	/* (non-Javadoc)
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#isRetrySupported()
	 */
	
	protected boolean isRetrySupported()
		{ return true; }

	/* (non-Javadoc)
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#push(com.caltalix.starteam.vts.comm.Command)
	 */
	
	protected void push(Command command)
		throws IOException
	{
		// The four values go out in this fixed order, with the password written as an ordinary
		// string rather than through writePassword.
		command.writeString(m_cfgPath);
		command.writeString(m_userName);
		command.writeString(m_pw);
		command.writeInt(m_projectType);
	}

	/* (non-Javadoc)
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#pop(com.caltalix.starteam.vts.comm.Command)
	 */

	protected void pop(Command command)
		throws IOException
		{ /* nothing */ }

	/* (non-Javadoc)
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */

	protected CommandRoute getCommandRoute()
		{ return m_route; }

	/*
	 * Initialization.
	 */

	private static final CommandRoute m_route =
		new CommandRoute(
			Command.CMDFLAG_PUBLIC_SERVER_COMMAND,
			0,
			ServerCommands.SRVR_CMD_SET_FOREIGN_PROJECT_PW,
			"SRVR_CMD_SET_FOREIGN_PROJECT_PW");

	private String m_cfgPath = null;
	private String m_userName = null;
	private String m_pw = null;
	/**
	 * Starts at -1 but the only constructor always overwrites it.
	 */
	private int m_projectType = -1;

	public CmdSetForeignProjectPw(String cfgPath, String userName, byte[] pw, int projectType)
	{
		m_cfgPath = cfgPath;		
		m_userName = userName;
		// Connection.unmangle turns the mangled bytes into the plain String that push later
		// writes.
		m_pw = Connection.unmangle(pw);
		m_projectType = projectType;
	}
}
