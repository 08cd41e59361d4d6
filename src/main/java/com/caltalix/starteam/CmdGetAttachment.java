/*
 * Downloads the attachment with the given ID and streams the reply into an OutputStream supplied
 * by the caller. Retry is allowed only until pop starts, so the flag is cleared before any data is
 * read.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;
import java.io.OutputStream;

class CmdGetAttachment extends CommandMacro
{
    protected boolean isRetrySupported()
    {
        return m_bCanRetry;
    }

    protected void push(Command cmd)
        throws IOException

    {
        cmd.writeInt(m_id);
    }

    protected void pop(Command cmd)
        throws IOException

    {
        // From here on, isRetrySupported returns false, even if reading the stream fails partway
        // through.
        m_bCanRetry = false;
        cmd.readStream(m_out);
        // Flushing pushes any buffered bytes to the caller's stream. The stream is not closed
        // here.
        m_out.flush();
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdGetAttachment(int id, OutputStream out)
    {
        m_out = null;
        m_bCanRetry = true;
        m_id = id;
        m_out = out;
    }

    private OutputStream m_out;
    private int m_id;
    private boolean m_bCanRetry;
    private static final CommandRoute m_route = new CommandRoute(0x1000000, 0x20000, 1016, "PROJ_CMD_LIST_GET_ATTACHMENT");

}
