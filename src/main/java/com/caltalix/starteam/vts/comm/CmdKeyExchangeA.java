package com.caltalix.starteam.vts.comm;

import com.caltalix.starteam.vts.commands.ServerCommands;
import com.caltalix.starteam.vts.pickle.EncryptionLevel;

import java.io.IOException;

/**
 * Macro: CmdKeyExchange.A
 * Command: SRVR_CMD_KEY_EXCHANGE_PHASE0
 */

class CmdKeyExchangeA extends CommandMacro
{
	/**
	 * Receive handle.
	 */

	public int getHandle()
		{ return m_Handle; }

	/**
	 * Server public key.
	 */

	public byte[] getServerPublicKey()
		{ return m_ServerKey; }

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
		// The login ID, then the client public key, then the algorithm code are written in this
		// fixed order, and the server reads the request in that order.
		command.writeInt(m_LoginID);
		command.writeBlob(m_PublicKey);
		// The algorithm is sent as the int code from EncryptionLevel.getEncryptionAlgorithmCode,
		// not as the object, and m_algid is passed to that lookup as given.
		command.writeInt(EncryptionLevel.getEncryptionAlgorithmCode(m_algid));
	}

	/* (non-Javadoc)
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#pop(com.caltalix.starteam.vts.comm.Command)
	 */

	protected void pop(Command command)
		throws IOException
	{
		// BLOB(server's public key)

		m_ServerKey = command.readBlob();

		// UINT(receive handle)

		m_Handle = command.readInt();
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
			ServerCommands.SRVR_CMD_KEY_EXCHANGE_PHASE0,
			"SRVR_CMD_KEY_EXCHANGE_PHASE0");

	/**
	 * m_ServerKey and m_Handle stay null and 0 until pop has read the reply.
	 */
	private byte[] m_PublicKey = null;
	private int m_LoginID = 0;
	private byte[] m_ServerKey = null;
	private int m_Handle = 0;
	private EncryptionAlgorithm m_algid = null;

	/**
	 * Creates a key exchange command.
	 * @param loginID the login ID
	 * @param aPublicKey the client's public key
	 * @param algorithmID the encryption algorithm to use
	 */

	public CmdKeyExchangeA(
		int loginID,
		byte[] aPublicKey,
		EncryptionAlgorithm algorithmID)
	{
		// The key array is kept by reference, so later changes by the caller show up in push.
		m_PublicKey = aPublicKey;
		m_LoginID = loginID;
		m_algid = algorithmID;
	}
}
