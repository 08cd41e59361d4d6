package com.caltalix.starteam.vts.comm;

import java.util.EventListener;

/**
 * Interface describing all callback methods which the SDK
 * call in course of executing server commands.
 */
public interface ServerCommandListener extends EventListener
{
    /**
     * Called immdiately prior to the start of execution of 
     * command-to-server.
     */
    public void start(ServerCommandEvent e);

    /**
     * Called upon the end of execution of command-to-server.
     */
    public void end(ServerCommandEvent e);
    
    /**
     * Called upon the command-to-server failure.
     */
    public void error(ServerCommandEvent e);
}
