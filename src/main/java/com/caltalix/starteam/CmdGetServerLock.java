/*
 * Queries the server's current lock state. Nothing is sent. pop reads one integer and stores it
 * only when it equals one of the three ServerAdministration lock constants.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.util.Assert;

import java.io.IOException;

class CmdGetServerLock extends CommandMacro
{
	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */
	private final static CommandRoute m_route =
		 new CommandRoute(1073741824, 0, 2045, "SRVR_CMD_GET_SERVER_COMMAND_MODE"); //$NON-NLS-1$

	/**
	 * Stays -1 before pop, and pop never stores a value outside the three accepted constants.
	 */
	private int m_lockMode = -1;

	int getLockStatus()
	{
		return m_lockMode;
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
		int lockMode = cmd.readInt();
		// The case labels must be compile-time constants, so the ServerAdministration values used
		// here have to stay constant fields.
		switch (lockMode)
		{
			case ServerAdministration.SERVER_LOCKED :
			case ServerAdministration.SERVER_UNLOCKED :
			case ServerAdministration.SERVER_LOCKED_EXCLUSIVELY :
				m_lockMode = lockMode;
				break;

			// Any other value is reported as an internal error that carries the received number,
			// and m_lockMode is left unchanged.
			default :
				Assert.internalError( new StringBuffer("CmdGetServerLock.pop(), lockMode=").append(lockMode).toString()); //$NON-NLS-1$
		}
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdGetServerLock()
	{
	}
}
