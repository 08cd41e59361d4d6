/*
 * IOException for a malformed reply stream; its message is localized text chosen by the cause
 * code.
 */
package com.caltalix.starteam.vts.comm;

import java.io.IOException;

class ProtocolException extends IOException
{
	static final int BAD_PACKET = 3;
	static final int TOO_MUCH_RECEIVE_DATA = 4;
	static final int NOT_ENOUGH_RECEIVE_DATA = 5;
	private int m_nCause = -1;

	/**
	 * Unknown codes, such as 7, fall back to the undefined-protocol text.
	 */
	private static final String getDescription(int nCause)
	{
		switch(nCause)
		{
			case BAD_PACKET:
				return Res.getString(ResIDs.INVALID_PACKET);
			case TOO_MUCH_RECEIVE_DATA:
				return Res.getString(ResIDs.CLIENT_RECEIVED_MORE);
			case NOT_ENOUGH_RECEIVE_DATA:
				return Res.getString(ResIDs.CLIENT_WAS_EXPECTING_MORE);
		}

		return Res.getString(ResIDs.UNDEFINED_PROTOCOL);
	}

	ProtocolException(int nCause)
	{
		super(getDescription(nCause));
		m_nCause = nCause;
	}
}
