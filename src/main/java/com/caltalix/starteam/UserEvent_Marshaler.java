package com.caltalix.starteam;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This is an internal class used to marshal user events from the server.
 */

class UserEvent_Marshaler
	extends MPXEventMarshalerImpl
	implements MPXUserEvent_Marshaler
{
	private Server						m_server = null;
	private MPXUserEvent_Source			m_source = null;
	private Vector						m_listeners = new Vector();

	public synchronized void addListener(UserListener listener)
	{
		// Duplicates are allowed. removeElement drops only one match, so each add needs its own
		// remove.
		m_listeners.addElement(listener);

		// Only listen for events if someone cares to hear of them.

		if (m_listeners.size() == 1)
		{
			// Registration and queue start happen only when the first listener is added.
			m_source.addMPXUserEventMarshaler(this);
			getEventQueue().start();
		}
	}
	public synchronized void removeListener(UserListener listener)
	{
		// Returning early here avoids stopping the queue and unregistering twice.
		if (m_listeners.size() == 0)
			return;

		m_listeners.removeElement(listener);

		// If no-one is listening, stop doing work.

		if (m_listeners.size() == 0)
		{
			// Stop and unregister happen only when the last listener leaves, in the reverse order
			// of start.
			getEventQueue().stop();
			m_source.removeMPXUserEventMarshaler(this);
		}
	}

	public synchronized void handleMPXUserEvent(MPXObjectEvent event, User_Data data)
	{
		// Ignore notifications if we are closing the server connection...

		if (m_server.isConnected() == false)
			return;

		if (m_listeners.size() > 0)
		{
			// Verbs other than New, Modify and Delete are ignored.
			String eventVerb = event.getEventVerb();
	
			// Prepare the MPX User Event for delivery to all listeners.

			User user = new User(m_server, data);
			UserEvent ue = new UserEvent(user);
	
			Enumeration enumer = m_listeners.elements();
			while(enumer.hasMoreElements())
			{
				UserListener listener = (UserListener)(enumer.nextElement());
	
				// With each call, we need to ensure that exceptions are caught. Otherwise,
				// the external user code could cause problems with event delivery.
	
				try
				{
					// The inner catch handles anything a listener throws. The outer catch handles
					// an exception thrown by the handler itself, so delivery continues to the
					// remaining listeners.
					try
					{
						if (eventVerb.equals("New"))
							listener.userAdded(ue);
						else if (eventVerb.equals("Modify"))
							listener.userChanged(ue);
						else if (eventVerb.equals("Delete"))
							listener.userDeleted(ue);
					}
					catch(Throwable e)
					{
						onUncaughtEventHandlerException(e);
					}
				}
				catch (Exception e)
				{
					onUncaughtEventHandlerException(e);
				}
			}
		}
	}

	/**
	 * The event source is the user cache, looked up once at construction.
	 */
	public UserEvent_Marshaler(Server server)
	{
		super(server);

		// Remember the server instance.

		m_server = server;

		// Fetch the object that can deliver events to us.

		m_source = m_server.getServerCacheManager().getUserCache();
	}
}
