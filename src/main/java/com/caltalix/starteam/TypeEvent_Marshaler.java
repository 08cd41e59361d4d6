/*
 * Relays type-change notifications from the server's type cache to TypeListener objects, each of
 * which may be limited to one class ID. The constructor fills a private NamedCacheRefCollection
 * with copies of the server's types. addListener registers this marshaler with the type cache and
 * starts its event queue when the first listener arrives, and removeListener undoes both when the
 * last one leaves. In between, the cache calls handleMPXClassEvent, which refreshes the
 * collection, builds one TypeEvent from a copy of the changed type and passes it to every matching
 * listener. The listener list is only touched inside synchronized methods.
 */
package com.caltalix.starteam;

import java.util.Enumeration;
import java.util.Vector;

//------------------------------------------------------------------------------
// TypeEvent_Marshaler -
//------------------------------------------------------------------------------
class TypeEvent_Marshaler extends MPXEventMarshalerImpl
	implements MPXClassEvent_Marshaler
{
	//--------------------------------------------------------------------------
	// Private members
	//--------------------------------------------------------------------------
	private Server m_server = null;
	private MPXClassEvent_Source m_source = null;
	private Vector m_listeners = new Vector();
	/**
	 * This marshaler's own copies of the types, filled by the constructor and refreshed on the
	 * first listener and on each event.
	 */
	private NamedCacheRefCollection m_types = null;

	//--------------------------------------------------------------------------
	// getTypes -
	//--------------------------------------------------------------------------
	public NamedCacheRefCollection getTypes()
	{
		return m_types;
	}

	//--------------------------------------------------------------------------
	// getType -
	//--------------------------------------------------------------------------
	public Type getType(String name)
	{
		return (Type)getTypes().getByName(name);
	}

	//--------------------------------------------------------------------------
	// getType -
	//--------------------------------------------------------------------------
	public Type getType(int id)
	{
		return (Type)getTypes().getByID(id);
	}

	//--------------------------------------------------------------------------
	// addListener -
	//--------------------------------------------------------------------------
	public synchronized void addListener(TypeListener listener, Type type)
	{
		// A null type gives a wrapper with class ID -1, which matches events for every class.
		m_listeners.addElement(new MyListener(listener, type));
		// Registration, queue start and refresh happen only when the count goes from zero to one,
		// so later listeners reuse the running queue.
		if(m_listeners.size() == 1)
		{
			m_source.addMPXClassEventMarshaler(this);
			getEventQueue().start();
			m_types.refresh();
		}
	}

	//--------------------------------------------------------------------------
	// removeListener -
	//--------------------------------------------------------------------------
	public synchronized void removeListener(TypeListener listener, Type type)
	{
		if(m_listeners.size() == 0)
			return;
		// The class ID is derived the same way as in MyListener's constructor, so a listener is
		// only removed when passed the same type, or null, it was added with.
		int classID = (type != null) ? type.getClassID() : -1;
		for(Enumeration e = m_listeners.elements(); e.hasMoreElements();)
		{
			MyListener item = (MyListener)e.nextElement();
			if(item.m_listener == listener && item.m_classID == classID)
			{
				m_listeners.removeElement(item);
				// Stops at the first match, so a listener added twice for the same type needs two
				// removals.
				break;
			}
		}
		// When the last wrapper is gone, the queue is stopped before unregistering, which is the
		// reverse of addListener's order.
		if(m_listeners.size() == 0)
		{
			getEventQueue().stop();
			m_source.removeMPXClassEventMarshaler(this);
		}
	}

	//--------------------------------------------------------------------------
	// handleMPXClassEvent -
	//--------------------------------------------------------------------------
	public synchronized void handleMPXClassEvent(MPXClassEvent event)
	{
		// Events are ignored while disconnected or when nobody listens, so no refresh is done for
		// nothing.
		if(!m_server.isConnected())
			return;
		if(m_listeners.size() <= 0)
			return;
		m_types.refresh();
		// A class ID missing from the collection yields null, and the event then reaches no
		// listener.
		Type type = (Type)m_types.getByID(event.getClassID());
		if(type != null)
		{
			// One TypeEvent, built from a copy of the type, is shared by all matching listeners.
			TypeEvent typeEvent = new TypeEvent(type.copy());
			for(Enumeration e = m_listeners.elements(); e.hasMoreElements();)
			{
				MyListener item = (MyListener)e.nextElement();
				// For example, a wrapper for class 7 matches only events with class ID 7, while a
				// wrapper holding -1 matches all of them.
				if(item.isListener(event.getClassID()))
				{
					TypeListener listener = item.m_listener;
					try
					{
						try
						{
							String verb = event.getEventVerb();
							// Only the "Modify" verb reaches listeners; any other verb passes
							// without a call.
							if(verb.equals("Modify"))
								listener.typeChanged(typeEvent);
						}
						catch(Throwable t)
						{
							// A listener's exception goes to onUncaughtEventHandlerException
							// instead of propagating, so the loop goes on to the remaining
							// listeners.
							onUncaughtEventHandlerException(t);
						}
					}
					catch(Exception e2)
					{
						onUncaughtEventHandlerException(e2);
					}
				}
			}
		}
	}

	//--------------------------------------------------------------------------
	// TypeEvent_Marshaler -
	//--------------------------------------------------------------------------
	public TypeEvent_Marshaler(Server server)
	{
		super(server);
		m_server = server;
		// The type cache is the event source that addListener and removeListener register this
		// marshaler with.
		m_source = server.getServerCacheManager().getTypeCache();
		Type[] types = server.getTypes();
		m_types = new NamedCacheRefCollection
		(
			m_server.getServerCacheManager().getTypeCache(),
			m_server
		);
		// Each type is copied before it is added, so the collection holds its own instances rather
		// than the server's.
		for(int i = 0; i < types.length; ++i)
			m_types.add(types[i].copy());
	}

	//--------------------------------------------------------------------------
	// MyListener -
	//--------------------------------------------------------------------------
	private class MyListener
	{
		//------------------------------------------------------------------------
		// Public members
		//------------------------------------------------------------------------
		public TypeListener m_listener = null;
		/**
		 * -1 means no class restriction; otherwise the constructor sets it from the given type.
		 */
		public int m_classID = -1;

		//------------------------------------------------------------------------
		// isListener -
		//------------------------------------------------------------------------
		public boolean isListener(int classID)
		{
			return m_classID == -1 || m_classID == classID;
		}

		//------------------------------------------------------------------------
		// MyListener -
		//------------------------------------------------------------------------
		MyListener(TypeListener listener, Type type)
		{
			m_listener = listener;
			if(type != null)
				m_classID = type.getClassID();
		}
	}
}
//------------------------------------------------------------------------------
