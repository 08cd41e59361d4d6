/*
 * Sends a request to open a project in a given view and reads back a connection ID and an array of
 * component GUIDs. The request body holds the client GUID, project ID and view ID, followed by the
 * view configuration's own fields. The base class runs push and then pop, and callers read the
 * results afterwards through getConnectID and getComponentGuids.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.util.GUID;

import java.io.IOException;

class Project_Cmd_Open extends CmdMacroGlobalServiceCommand
{
	GUID                   m_ClientID;
	int                    m_ProjectID;
	int                    m_nViewID;
	ViewConfiguration      m_Config;

	int                    m_nConnectID;
	GUID[]                 m_ComponentGuids;
	int m_ID;
	public int getConnectID()
	{
		return m_nConnectID;
	}

	public GUID[] getComponentGuids()
	{
		return m_ComponentGuids;
	}

	protected boolean isRetrySupported()
	{
		return true;
	}

	/**
	 * The reply is read by position, so the GUID, project ID and view ID must keep this order,
	 * with the configuration's fields written last.
	 */
	protected void push(Command command) throws IOException
	{
		command.writeGUID ( m_ClientID );
		command.writeInt  ( m_ProjectID );
		command.writeInt  ( m_nViewID );
		
		m_Config.writeGuts(command);
	}
	protected void pop(Command command) throws IOException
    {
		m_nConnectID     = command.readInt();
		m_ComponentGuids = command.readGUIDArray();
    }
    private static final CommandRoute m_route = new CommandRoute(1073741824, 0, 1052, "SRVR_CMD_PROJECT_OPEN"); //$NON-NLS-1$

	protected CommandRoute getCommandRoute()
	{
	    return m_route;
	}

	public Project_Cmd_Open(Server server, GUID clientID, int projectID, int viewID, ViewConfiguration config)
    {
    	super(server, 0);
		m_ClientID = clientID;
		m_ProjectID = projectID;
		m_nViewID = viewID;
		m_Config = config;
	}
}
