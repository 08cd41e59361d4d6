/*
 * Asks the server for the security log entries of one event type and passes the reply to
 * SecurityLog.readSecurityEntries for parsing.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class Cmd_GetSecurityLog extends CmdMacroServerCommand
{

	private int m_secEventType = -1;

	public boolean isRetrySupported()
{
		return true;
	}

	protected void push(Command cmd) throws IOException
{
		// write event type
		cmd.writeInt(m_secEventType);
    }

	protected void pop(Command cmd) throws IOException
{
		SecurityLog.readSecurityEntries(cmd);
    }

	/**
	 * The route is built per instance from m_commandRouteFlag, which this field initializer reads
	 * after the superclass constructor has run.
	 */
	private final CommandRoute m_route = new CommandRoute(
							m_commandRouteFlag,
							0,
							2039,
							"SRVR_CMD_GET_SECURITY_LOG");

	protected CommandRoute getCommandRoute()
{
		return m_route;
    }

	public Cmd_GetSecurityLog(Server server, int eventType)
{
		super(server, 0);

		m_secEventType = eventType;
    }
}
