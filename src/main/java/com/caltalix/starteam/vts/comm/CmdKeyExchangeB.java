package com.caltalix.starteam.vts.comm;

import com.caltalix.starteam.vts.commands.ServerCommands;

import java.io.IOException;

/**
 * Macro: CmdKeyExchange.B
 * Command: SRVR_CMD_KEY_EXCHANGE_PHASE12
 */

class CmdKeyExchangeB extends CommandMacro
{
	/**
	 * the hash.
	 */

	public byte[] getHash()
		{ return m_hash; }

	/**
	 * Server session key.
	 */

	public byte[] getServerSessionKey()
		{ return m_serverSessionBlob; }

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
		// The login ID goes first, then the receive handle (the value phase 0 returns from
		// getHandle), then the client session blob.
		command.writeInt(m_LoginID);

		// UINT(receive handle)

		command.writeInt(m_Handle);

		// BLOB(client's session blob)

		command.writeBlob(m_clientSessionBlob);
	}

	/* (non-Javadoc)
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#pop(com.caltalix.starteam.vts.comm.Command)
	 */

	protected void pop(Command command)
		throws IOException
	{
		// BLOB(server's session blob)

		m_serverSessionBlob = command.readBlob();

		// BLOB(hash)

		m_hash = command.readBlob();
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
			ServerCommands.SRVR_CMD_KEY_EXCHANGE_PHASE12,
			"SRVR_CMD_KEY_EXCHANGE_PHASE12");

	/**
	 * The server session blob and the hash stay null until pop runs, and the getters return them
	 * as they are.
	 */
	private byte[] m_clientSessionBlob = null;
	private int m_LoginID = 0;
	private byte[] m_serverSessionBlob = null;
	private byte[] m_hash = null;
	private int m_Handle = 0;

	/**
	 * Creates a key exchange command.
	 * @param loginID the login ID
	 * @param handle the receive handle
	 * @param clientSessionBlob the client's session blob
	 */

	public CmdKeyExchangeB(
		int loginID,
		int handle,
		byte[] clientSessionBlob)
	{
		// The blob is stored by reference, not copied.
		m_clientSessionBlob = clientSessionBlob;
		m_LoginID = loginID;
		m_Handle = handle;
	}
}
