package com.caltalix.starteam.vts.comm;

import com.caltalix.starteam.ClientApplication;
import com.caltalix.starteam.vts.commands.ServerCommands;
import com.caltalix.util.GUID;

import java.io.IOException;
import java.util.Locale;

/**
 * This sends the workstation ID, host name and API revision, plus trailing fields gated by
 * revision, and reads back a client ID GUID.
 */
class CmdServerConnect extends CommandMacro
{
	/**
	 * Returns the clients permanent ID for this instance.
	 */

	public GUID getClientID()
		{ return m_ClientID; }

	/* (non-Javadoc)
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#isRetrySupported()
	 */
	
	protected boolean isRetrySupported()
		{ return false; }

	/* (non-Javadoc)
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#push(com.caltalix.starteam.vts.comm.Command)
	 */
	
	protected void push(Command r)
		throws IOException
	{
		r.writeGUID(m_WorkstationID);
		r.writeString(m_hostName);
		r.writeString(m_apiRevision);
		// The gate compares this command's m_apiRevision with the required level, not the
		// connection's m_api, so the locale is written only when both revisions reach 100 and
		// "1.9".
		if(SystemRevisionNumbers.equalOrGreater(r.getRevisionLevel(), m_apiRevision, SystemRevisionNumbers.REV_FORWARD_COMPATIBILITY, "1.9"))
			r.writeLocale(Locale.getDefault());
		// The application description needs API "1.13" at the same server level and is written
		// after the locale, so a caller that passes this check has also passed the one above.
		if(SystemRevisionNumbers.equalOrGreater(r.getRevisionLevel(), m_apiRevision, SystemRevisionNumbers.REV_FORWARD_COMPATIBILITY, "1.13"))
			r.writeString(ClientApplication.getDescription());
	}

	/* (non-Javadoc)
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#pop(com.caltalix.starteam.vts.comm.Command)
	 */

	protected void pop(Command r)
		throws IOException
	{
		// Read the return value (ClientID)

		m_ClientID = r.readGUID();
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
			ServerCommands.SRVR_CMD_SERVER_CONNECT,
			"SRVR_CMD_SERVER_CONNECT");
	
	
	/**
	 * These values are set only by the constructor, and m_ClientID stays null until pop has read
	 * the reply.
	 */
	private GUID m_WorkstationID = null;
	private String m_hostName = null;
	private String m_apiRevision = null;

	// Returned
	
	private GUID  m_ClientID = null;

	/**
	 * Creates a CmdServerConnect.
	 * @param workstationID workstation id.
	 * @param hostName host name string
	 * @param apiRevision API revision string
	 */

	public CmdServerConnect(
		GUID workstationID,
		String hostName,
		String apiRevision)
	{
		m_WorkstationID = workstationID;
		m_hostName = hostName;
		m_apiRevision = apiRevision;
	}
}
