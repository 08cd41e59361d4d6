package com.smartsockets;

/**
 * Stand-in for the error type of a messaging middleware's Java client (com.smartsockets), which
 * no package registry serves. Written from its callers, com.caltalix.starteam.MPXMessageBroker
 * and MPXClient, which read the error number and the message.
 * <p>
 * The messages come from the stand-in message broker; see {@link TipcConnClient}.
 */
public class TipcException extends Exception
{
	/** The operation needs a connection to a message server, and there is none. */
	static final int ERR_NOT_CONNECTED = 1;
	/** The named option is not known, or a message has no further field of the type read. */
	static final int ERR_NOT_FOUND = 2;
	/** No message server named by ss.server_names accepts a connection. */
	static final int ERR_CONNECT = 3;

	private int m_nErrNum = 0;

	public int getErrNum()
	{
		return m_nErrNum;
	}

	TipcException(int nErrNum, String message)
	{
		super(message);
		m_nErrNum = nErrNum;
	}
}
