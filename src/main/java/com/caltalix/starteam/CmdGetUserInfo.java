/*
 * Fetches the current user's personal account information. The request is empty, and pop hands the
 * reply to the UserMarshaller given at construction, which builds the MyUserAccount that
 * getMyUserAccount returns.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.UserMarshaller;

import java.io.IOException;

class CmdGetUserInfo extends CommandMacro
{
	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */
	private final static CommandRoute m_route =
		 new CommandRoute(1073741824, 0, 2011, "SRVR_CMD_GET_USER_PERSONAL_INFO"); //$NON-NLS-1$

	/**
	 * Null until pop has run.
	 */
	private MyUserAccount m_UserAccount; 
	/**
	 * The marshaller does all reply parsing, so the reply is read in whatever layout
	 * readMyUserAccount expects.
	 */
	private UserMarshaller m_marshaller;
		
	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#isRetrySupported()
	 */
	protected boolean isRetrySupported()
	{
		return true;
	}

	public MyUserAccount getMyUserAccount()
	{
		return m_UserAccount;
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
		m_UserAccount = m_marshaller.readMyUserAccount(cmd);
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	/**
	 * pop calls the marshaller without a null check, so it must be set before the command runs.
	 */
	public CmdGetUserInfo(UserMarshaller marshaller)
	{
		m_marshaller = marshaller;
	}
}
