/*
 * Reads the server-wide access control list. Nothing is sent. pop reads an existence flag and then
 * the ACL entries into the public fields m_exists and m_acl, the same reply layout that
 * CmdGetObjectACL reads for a single object.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.ACE;

import java.io.IOException;

class CmdGetServerACL extends CommandMacro
{
	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */
	private final static CommandRoute m_route =
		 new CommandRoute(1073741824, 0, 2034, "SRVR_CMD_GET_SERVER_ACL"); //$NON-NLS-1$

	/**
	 * Both public fields keep their Java defaults, false and null, until pop runs.
	 */
	public boolean     m_exists;
	public ACE[]    m_acl;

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
		m_exists = cmd.readBoolean();
		m_acl = ACE.readACL(cmd);
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdGetServerACL()
	{
	}
}
