package com.caltalix.starteam;

/**
 * This class gives StarTeam developers an easy-to-use interface
 * for receiving ServerControl events. The MPX Transport Layer
 * converts MPXServerControlEvents into ServerControlEvents
 * using this class. The event source is the server's ServerCacheManager.
 *
 * @see ServerControlListener
 * @see com.caltalix.starteam.MPXServerControlEvent_Source
 */
class ServerControlEvent_Marshaler extends MPXEventMarshalerImpl
  implements MPXServerControlEvent_Marshaler
{
  // M E M B E R   V A R I A B L E S
  //
  private Server m_server = null;
  private MPXServerControlEvent_Source m_source = null;
  private java.util.Vector m_listeners = new java.util.Vector();

  // P U B L I C   M E T H O D S
  //
  /**
   * Adds a ServerControlListener to the EventMarshaler - When the
   * number of Listeners goes from 0 to 1, the marshaler is added
   * to the MPXServerControlEventMarshaler list.
   *
   * @see com.caltalix.starteam.ServerControlListener
   */
  public synchronized void addListener(ServerControlListener salistener)
  {
    m_listeners.addElement(salistener);
    if (m_listeners.size() == 1)
    {
        m_source.addMPXServerControlEventMarshaler(this);
        getEventQueue().start();
    }
  }

  /**
   * Removes a ServerControlListener to the EventMarshaler - when the
   * number of Listeners goes from 1 to 0, the marshaler is
   * removed from the MPXServerControlEventMarshaler list.
   *
   * @see com.caltalix.starteam.ServerControlListener
   */
  public synchronized void removeListener(ServerControlListener salistener)
  {
    if (m_listeners.size() == 0) // should never happen!
      return;

    m_listeners.removeElement(salistener);

    //if the listener was the last...
    if (m_listeners.size() == 0)
    {
        getEventQueue().stop();
        m_source.removeMPXServerControlEventMarshaler(this);
    }
  }

  /**
   * Delivers the event to all listeners.
   * Control function 1 means the server started, 2 that it stopped.
   *
   * @see com.caltalix.starteam.ServerControlListener
   */
    public synchronized void handleMPXServerControlEvent(final MPXServerControlEvent event)
    {
        if (m_listeners.size() <= 0)
            return;

        final int controlFunction = event.getControlFunction();

        if ((controlFunction == 1) || (controlFunction == 2))
        {
        final ServerControlEvent serverEvent = new ServerControlEvent(m_server);

        java.util.Enumeration enumeration = m_listeners.elements();

        while (enumeration.hasMoreElements())
        {
            ServerControlListener listener = (ServerControlListener)enumeration.nextElement();
            try
            {
                try
                {
                    if (controlFunction == 1)
                    {
                        listener.serverStarted(serverEvent);
                    }
                    else if (controlFunction == 2)
                    {
                        listener.serverStopped(serverEvent);
                    }
                }
                catch (Throwable t)
                {
                    onUncaughtEventHandlerException(t);
                }
            }
            catch (Exception ex)
            {
                onUncaughtEventHandlerException(ex);
            }
        }
    }
  }
  

    // C O N S T R U C T O R S
    //
    public ServerControlEvent_Marshaler(Server server)
    {
        super(server);
        m_server = server;
        m_source = m_server.getServerCacheManager();
    }


}
