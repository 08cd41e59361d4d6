package com.caltalix.starteam.vts.comm;

import com.caltalix.starteam.vts.commands.ServerCommands;

import java.io.IOException;

/**
 * Macro: CmdKeyExchange.C
 * Command: SRVR_CMD_KEY_EXCHANGE_PHASE3
 */

class CmdKeyExchangeC extends CommandMacro
{
	/**
	 * Server cipher ID.
	 */

	public int getServerCipherID()
		{ return m_serverCipherID; }

	/* (non-Javadoc)
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#isRetrySupported()
	 */
	
	protected boolean isRetrySupported()
		{ return false; }

	/* (non-Javadoc)
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#push(com.caltalix.starteam.vts.comm.Command)
	 */
	
	protected void push(Command command)
		throws IOException
	{
		// This uses the same prefix as phase 12, login ID then receive handle, followed here by
		// the client's hash blob.
		command.writeInt(m_LoginID);

		// UINT(receive handle)

		command.writeInt(m_Handle);

		// BLOB(client's hash)

		command.writeBlob(m_hash);
	}

	/* (non-Javadoc)
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#pop(com.caltalix.starteam.vts.comm.Command)
	 */

	protected void pop(Command command)
		throws IOException
	{
		// The cipher ID is the only reply field, and getServerCipherID returns 0 if pop has not
		// run.
		m_serverCipherID = command.readInt();
	}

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
			ServerCommands.SRVR_CMD_KEY_EXCHANGE_PHASE3,
			"SRVR_CMD_KEY_EXCHANGE_PHASE3");

	private int m_LoginID = 0;
	private byte[] m_hash = null;
	private int m_Handle = 0;
	private int m_serverCipherID = 0;

	/**
	 * Creates a key exchange command.
	 * @param loginID the login ID
	 * @param handle the receive handle
	 * @param hash the client's hash
	 */

	public CmdKeyExchangeC(
		int loginID,
		int handle,
		byte[] hash)
	{
		// The hash array is kept by reference.
		m_hash = hash;
		m_LoginID = loginID;
		m_Handle = handle;
	}
}
