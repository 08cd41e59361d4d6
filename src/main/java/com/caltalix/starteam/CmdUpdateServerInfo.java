/*
 * Sends the server a list of connection entries plus a keys string. The private getters split the
 * ServerInfo array into three parallel arrays of hosts, endpoints and connection types, so index i
 * in each array refers to the same entry. push writes the three arrays and then the keys, and no
 * reply is read.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdUpdateServerInfo extends CommandMacro
{
    protected boolean isRetrySupported()
    {
        return true;
    }

    private String m_keys;
    private ServerInfo[] m_info;

    protected void push(Command cmd) throws IOException
    {
        // All three arrays have m_info's length, so an empty info array sends three empty arrays
        // and a null one fails in the first getter.
        cmd.writeStringArray(getAddresses());
        cmd.writeStringArray(getEndPoints());
        cmd.writeIntArray(getProtocols());
        cmd.writeString(m_keys);
    }

    protected void pop( Command cmd) throws IOException
    {
    }

    private static final CommandRoute m_route =  new CommandRoute(
        1073741824, 0,
        1022, "SRVR_CMD_UPDATE_SERVER_INFO");

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    private String[] getAddresses()
	{
        String[] addresses = new String[m_info.length];
        for(int i=0; i<m_info.length; i++)
        {
			addresses[i] = m_info[i].getHost();
        }
        return addresses;
    }

    private String[] getEndPoints()
	{
        String[] endpoints = new String[m_info.length];
        for(int i=0; i<m_info.length; i++)
        {
            endpoints[i] = m_info[i].getEndpoint();
        }
        return endpoints;
    }

    private int[] getProtocols()
    {
        int[] protocols = new int[m_info.length];
        for(int i=0; i<m_info.length; i++)
        {
            protocols[i] = m_info[i].getConnectionType();
        }
        return protocols;
    }

	public CmdUpdateServerInfo(String keys, ServerInfo[] info)
	{
		m_keys = keys;
		m_info = info;
	}
}
