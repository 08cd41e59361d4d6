package com.caltalix.starteam;

import java.util.Vector;

/**
 * Runs the events posted to it on a thread of its own, one at a time and in the order they were
 * posted, so that listeners are called neither on the message broker's thread nor while a cache
 * is locked.
 *
 * Each Server has one queue, shared by its marshalers. A marshaler starts the queue when it gets
 * its first listener and stops it when it loses its last; start and stop are counted. While
 * started, the queue is registered with the server cache manager, whose caches post their events
 * to every registered queue. After the last stop the thread runs what was already posted and
 * ends.
 */
class MPXEventQueue
	{
	///////////////////////////////////////////////////////////////////////////
	// Package-only methods.
	///////////////////////////////////////////////////////////////////////////

	MPXEventQueue(Server_CacheManager mgr)
		{
		m_mgr = mgr;
		}

	/**
	 * The first start registers the queue and starts its thread.
	 */
	synchronized void start()
		{
		if (m_nStarted++ == 0)
			{
			m_mgr.addEventQueue(this);

			// A thread still running what was posted before the last stop carries on.
			if (m_thread == null)
				{
				m_thread = new Thread(new Runnable()
					{
					public void run()
						{
						runEvents(Thread.currentThread());
						}
					}, "MPXEventQueue");
				m_thread.setDaemon(true);
				m_thread.start();
				}
			}
		}

	/**
	 * The last stop unregisters the queue. A stop without a matching start does nothing.
	 */
	synchronized void stop()
		{
		if (m_nStarted > 0 && --m_nStarted == 0)
			{
			m_mgr.removeEventQueue(this);
			notifyAll();
			}
		}

	/**
	 * Unregisters the queue, drops the events not yet run and ends the thread, whatever the
	 * start count. An event that is running finishes.
	 */
	synchronized void kill()
		{
		m_mgr.removeEventQueue(this);
		m_nStarted = 0;
		m_events.removeAllElements();
		m_thread = null;
		notifyAll();
		}

	/**
	 * Adds an event to run after those already posted.
	 */
	synchronized void postEvent(Runnable event)
		{
		m_events.addElement(event);
		notifyAll();
		}

	///////////////////////////////////////////////////////////////////////////
	// Private methods.
	///////////////////////////////////////////////////////////////////////////

	/**
	 * The loop of the queue's thread. It ends when the queue is killed, or when it is stopped and
	 * nothing is left to run.
	 */
	private void runEvents(Thread self)
		{
		while (true)
			{
			Runnable event = null;

			synchronized (this)
				{
				while (m_thread == self && m_nStarted > 0 && m_events.isEmpty())
					{
					try
						{
						wait();
						}
					catch (InterruptedException e)
						{
						}
					}

				// Killed, so another thread may already own the queue.
				if (m_thread != self)
					return;

				if (m_events.isEmpty())
					{
					m_thread = null;
					return;
					}

				event = (Runnable)m_events.elementAt(0);
				m_events.removeElementAt(0);
				}

			// Run outside the lock, so that the event may post further events.
			try
				{
				event.run();
				}
			catch (Throwable t)
				{
				// A failing event must not stop the events behind it.
				System.err.println(Res.getString(ResIDs.UNCAUGHT_EXCEPTION_IN_EVENT_HANDLER));
				t.printStackTrace();
				}
			}
		}

	///////////////////////////////////////////////////////////////////////////
	// Private instance data.
	///////////////////////////////////////////////////////////////////////////

	private Server_CacheManager m_mgr = null;

	/**
	 * Number of starts not yet matched by a stop.
	 */
	private int m_nStarted = 0;

	/**
	 * The Runnables not yet run, oldest first.
	 */
	private Vector m_events = new Vector();

	/**
	 * The thread running the events, or null when there is none.
	 */
	private Thread m_thread = null;
	}
