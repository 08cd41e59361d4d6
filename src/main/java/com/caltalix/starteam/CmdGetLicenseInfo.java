/*
 * Fetches the server's license information. The request has no payload, and pop decodes the whole
 * reply with ServerLicenseInfo.read, keeping it for getInfo. Unlike the other commands,
 * getCommandRoute creates a new CommandRoute on each call instead of holding one in a field.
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
class CmdGetLicenseInfo extends CommandMacro
{
    private ServerLicenseInfo m_info = null;

    ServerLicenseInfo getInfo()
    {
        return m_info;
    }

    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command marahaller) throws IOException
    {
        return;
    }

    protected void pop(Command marshaller) throws IOException
    {
        m_info = ServerLicenseInfo.read(marshaller);
    }

    protected CommandRoute getCommandRoute()
    {
        return new CommandRoute(1073741824, 0, 1024, "SRVR_CMD_GET_LICENSE_INFO");
    }

    public CmdGetLicenseInfo()
    {
    }
}
