package com.caltalix.starteam.vts.comm;

/**
 * An empty implementation of the ServerCommandListener interface.
 */

public abstract class ServerCommandAdapter implements ServerCommandListener
{
    /**
     * Implementation of start() method.
     */
    public void start(ServerCommandEvent e)
    {
    }

    /**
     * Implementation of end() method.
     */
    public void end(ServerCommandEvent e)
    {
    }

    /**
     * Implementation of error() method.
     */
    public void error(ServerCommandEvent e)
    {
    }

}
