/*
 * Fetches license usage data from the server as two byte blobs. The request has no payload. pop
 * reads the formatted blob first and the encrypted blob second, and the two getters return the
 * stored arrays, or null before a reply.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * This class implements a command class. This class should never be
 * used directly.
 */
class CmdGetLicenseUsage extends CommandMacro
{
	private byte[] m_formatted;
	private byte[] m_encrypted;
	private static final CommandRoute m_route = new CommandRoute(1073741824, 0, 1023, "SRVR_CMD_GET_USAGE_DATA");

    protected boolean isRetrySupported()
    {
        return true;
    }

	public byte[] getFormattedInfo()
	{
		return m_formatted;
	}

	public byte[] getEncrytpedInfo()
	{
		return m_encrypted;
	}
	
    protected void push(Command marshaller) throws IOException
    {
    	return;
    }

    protected void pop(Command marshaller) throws IOException
    {
    	m_formatted = marshaller.readBlob();
    	m_encrypted = marshaller.readBlob();
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdGetLicenseUsage()
    {
    }

}
