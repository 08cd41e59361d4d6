package com.caltalix.starteam;

/**
 * This is an abstract adapter class for receiving various Server Control events.
 */

abstract public class ServerControlAdapter implements ServerControlListener {

/**
 * Invoked when the ServerControl object detects that a locally controlled server has stopped.
 * On auto-restart, can be used to clean up resources held to the server (forcefully 
 * release locks, force a reconnection, etc.)
 */
 
public void serverStopped( ServerControlEvent e )
{
}

/**
 * Invoked when the ServerControl object detects that a locally controlled server has started.
 * Can be used to ensure a connection to the server is possible.
 */
 
public void serverStarted( ServerControlEvent e )
{
}

}
