package com.caltalix.starteam;

/**
 * A Listener Interface which can be used to receive ServerControlEvents.
 * Once a Listener is added, to an event source, the recieving application
 * will be notified when the server starts or stops.
 *
 * @see  com.caltalix.starteam.ServerControlEvent
 */
public interface ServerControlListener extends java.util.EventListener
{
  /**
   * Informs a listener that the server has stopped.
   *
   */
  public abstract void serverStopped(ServerControlEvent event);
  
  /**
   * Informs a listener that the server has started.
   *
   */
  public abstract void serverStarted(ServerControlEvent event);
}
