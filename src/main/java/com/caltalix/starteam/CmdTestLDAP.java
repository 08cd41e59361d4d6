/*
 * Asks the server to test an LDAP connection to the given URL and port, optionally secure, and
 * reports the outcome. push sends the three settings; pop reads a success flag and, only on
 * failure, an error message, so getErrMsg stays empty after success.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdTestLDAP extends CmdMacroServerCommand
{
	protected boolean isRetrySupported()
	{
		return true;
	}

	private boolean m_bSuccess = false;
	private String m_ErrMsg = "";

	public boolean getSuccess()
	{
		return m_bSuccess;
	}

	public String getErrMsg()
	{
		return m_ErrMsg;
	}

	private String m_url = "";
	private int m_port = -1;
	private boolean m_bSecure = false;

	protected void push(Command cmd) throws IOException
	{
		cmd.writeString(m_url);
		cmd.writeInt(m_port);
		cmd.writeBoolean(m_bSecure);
	}

	protected void pop(Command cmd) throws IOException
	{
		m_bSuccess = cmd.readBoolean();
		// The reply has a message string only when the test failed, so reading it unconditionally
		// would misalign the stream.
		if (!m_bSuccess)
		{
			m_ErrMsg = cmd.readString();
		}
	}

	private static final CommandRoute m_route = new CommandRoute(
		1073741824, 0, 118,
		"SRVR_CMD_TEST_LDAP");

	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdTestLDAP(Server server, String url,
		int port, boolean bSecure)
	{
		super(server, 0);

		m_url = url;
		m_port = port;
		m_bSecure = bSecure;
	}
}
