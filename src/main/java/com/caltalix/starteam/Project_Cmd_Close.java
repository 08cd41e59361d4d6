/*
 * Sends a close request carrying the client GUID and the connection ID. Nothing is read from the
 * reply, and retry is always allowed.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.util.GUID;

import java.io.IOException;

class Project_Cmd_Close extends CommandMacro
	{
    private static final CommandRoute m_route = new CommandRoute(1073741824, 0, 1053 , "SRVR_CMD_PROJECT_CLOSE");
	private GUID m_ClientID;
	private int m_ConnectID;

	protected boolean isRetrySupported()
		{
		return true;
		}
        
    /**
     * The write order is the request layout: the GUID first, then the connection ID.
     */
    protected void push(Command cmd) throws IOException
    	{
		cmd.writeGUID(m_ClientID);
		cmd.writeInt(m_ConnectID);		
		}

    protected void pop(Command cmd) throws IOException
    	{
    	}

	protected CommandRoute getCommandRoute()
		{
		return m_route;
		}

 	public Project_Cmd_Close(GUID clientID, int nConnectionID)
		{
		m_ClientID = clientID;
		m_ConnectID = nConnectionID;
		}
	}
