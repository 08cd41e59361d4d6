package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.UserMarshaller;

import java.io.IOException;

/**
 * Plain CommandMacro: no server or session is chosen here. The caller supplies the marshaller and
 * the account.
 */
class CmdModifyUser extends CommandMacro
{
	private static final CommandRoute ROUTE =
		new CommandRoute(
			1073741824,
			0,
			2012,
			"SRVR_CMD_SET_USER_PERSONAL_INFO");

	private UserMarshaller m_marshaller;
	private MyUserAccount m_user;
	
	/**
	 * Returns true if retry is supported on this command. 
	 */
	protected boolean isRetrySupported()
	{
		return true;
	}
	/**
	 * The entire payload is the marshalled account.
	 */
	protected void push(Command cmd) throws IOException 
	{
		m_marshaller.writeMyUserAccount(cmd, m_user);
	}
	/**
	 * Nothing is read back.
	 */
	protected void pop(Command cmd) throws IOException 
	{
	}
	/**
	 * Get the CommandRoute that is associated with this command.
	 */
	protected CommandRoute getCommandRoute()
	{
		return ROUTE;
	}
	/**
	 * @param marshaller the marshaller that writes the user account
	 * @param user the user account 
	 */
	public CmdModifyUser(UserMarshaller marshaller, MyUserAccount user)
	{
		super();
		m_marshaller = marshaller;
		m_user = user;
	}
}
