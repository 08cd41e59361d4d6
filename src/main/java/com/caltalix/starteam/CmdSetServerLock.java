/*
 * Sets the server's lock mode. The constructor accepts only the locked, unlocked and exclusively
 * locked constants from ServerAdministration, and push sends the chosen mode as one int. Pop reads
 * no reply.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.util.Assert;

import java.io.IOException;

class CmdSetServerLock extends CommandMacro
{
    private static final CommandRoute m_route =
        new CommandRoute(0x40000000, 0, 2041,
        "SRVR_CMD_SET_SERVER_COMMAND_MODE");

    private int m_lockMode = -1;

    protected boolean isRetrySupported()
    {
        // Retry is decided by the inherited isRetrySupportedForEditCommand rather than always
        // being true.
        return isRetrySupportedForEditCommand();
    }

    protected void push(Command cmd) throws IOException
    {
        cmd.writeInt(m_lockMode);
    }

    protected void pop(Command cmd) throws IOException
    {
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     * Creates the command.
     */
    public CmdSetServerLock(int lockMode)
    {
        // Any other value reports an internal error and leaves m_lockMode at -1; only the three
        // accepted constants are ever stored.
        if(lockMode != ServerAdministration.SERVER_LOCKED  &&
           lockMode != ServerAdministration.SERVER_UNLOCKED &&
           lockMode != ServerAdministration.SERVER_LOCKED_EXCLUSIVELY)
            Assert.internalError("CmdSetServerLock.CmdSetServerLock(), lockMode=" + lockMode + "."); //$NON-NLS-1$ //$NON-NLS-2$
        else
            m_lockMode = lockMode;
    }
}
