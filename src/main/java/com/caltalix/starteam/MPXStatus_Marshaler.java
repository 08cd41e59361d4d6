package com.caltalix.starteam;

import java.util.Enumeration;
import java.util.Vector;

/** For internal use. Marshals multiplexer status events onto another thread. */
class MPXStatus_Marshaler extends MPXEventMarshalerImpl implements MPXStatusEvent_Marshaler
{
	/** Add an MPXStatusListener to hear about changes in multiplexer status. */
	public synchronized void  addListener(com.caltalix.starteam.MPXStatusListener l)
	{
		m_listeners.addElement(l);

		// Only the first listener registers with the source and starts the queue. A listener added
		// twice is held twice and called twice per event.
		if (m_listeners.size() == 1)
		{
			m_source.addMPXStatusEventMarshaler(this);
			getEventQueue().start();
		}
	}

	/** Remove an existing MPXStatusListener. */
	public synchronized void  removeListener(com.caltalix.starteam.MPXStatusListener l)
	{
		// An empty list returns early, so stop() and unregistering never run on an already
		// detached marshaler.
		if (m_listeners.size() == 0)
			return;

		m_listeners.removeElement(l);

		// Removing an unknown listener leaves the size unchanged, so the marshaler detaches only
		// when the list actually empties.
		if (m_listeners.size() == 0)
		{
			getEventQueue().stop();
			m_source.removeMPXStatusEventMarshaler(this);
		}
	}

	/** Receive a notification of an event and marshal it. */
	public synchronized void  handleMPXStatusEvent(int eventID, MPXException e)
	{
		if (m_listeners.size() > 0)
		{
			// Create a new status event
			com.caltalix.starteam.MPXStatusEvent  evt = new com.caltalix.starteam.MPXStatusEvent(m_server, e);
			Enumeration en = m_listeners.elements();
			while (en.hasMoreElements())
			{
				// For each listener:
				com.caltalix.starteam.MPXStatusListener l = (com.caltalix.starteam.MPXStatusListener)en.nextElement();

				// A listener that throws is reported and the loop goes on to the next listener. An
				// eventID other than ENABLED to OFFLINE, with no exception, reaches no listener
				// method.
				try
				{
					// Don't allow a non-robust listener to bring us down
					try
					{
						// Call the proper delegate
						if (e != null)
							l.exception(evt);
						else if (eventID == ENABLED)
							l.enabled(evt);
						else if (eventID == DISABLED)
							l.disabled(evt);
						else if (eventID == ONLINE)
							l.online(evt);
						else if (eventID == OFFLINE)
							l.offline(evt);
					}
					catch (Throwable t)
					{
						onUncaughtEventHandlerException(t);
					}
				}
				catch (Exception e2)
				{
					onUncaughtEventHandlerException(e2);
				}
			}
		}
	}

	// Private members

	private com.caltalix.starteam.Server  m_server = null;
	private com.caltalix.starteam.MPXStatusEvent_Source  m_source = null;
	private Vector  m_listeners = new Vector();

	// Public constructors

	public MPXStatus_Marshaler(com.caltalix.starteam.Server server)
	{
		super(server);

		m_server = server;
		// Status events come from the server's cache manager, which registers this marshaler on
		// the first addListener.
		m_source = m_server.getServerCacheManager();
	}
}
