package com.caltalix.starteam;

import com.smartsockets.TipcCb;
import com.smartsockets.TipcException;
import com.smartsockets.TipcMsg;
import com.smartsockets.TipcProcessCb;
import com.smartsockets.TipcSrv;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A client of the message broker for one repository. Once started, it is connected through the
 * MPXMessageBroker for its profile and subscribed to the subjects of its repository, one per
 * message queue: the repository's subject followed by "/" and the queue name. Each message is
 * handed to the callback of its queue, on the broker's message thread.
 *
 * This class handles the "ServerControl" queue itself: its messages carry the server's startup
 * and shutdown as a string. Subclasses add their queues in addMPXMessageCbs.
 */
abstract class MPXClient
	{
	///////////////////////////////////////////////////////////////////////////
	// Public methods.
	///////////////////////////////////////////////////////////////////////////

	/**
	 * The subject under which the messages of the server's repository are published, made of
	 * the repository ID.
	 */
	static String getSubjectForRepository(Server server)
		{
		return "/" + server.getRepositoryID().toString();
		}

	/**
	 * Connects to the message broker and subscribes to the subjects of all queues. Does nothing if
	 * already started.
	 */
	synchronized void start()
		throws MPXException
		{
		if (m_broker != null)
			return;

		MPXMessageBroker broker = MPXMessageBroker.connect(this, m_profile);

		m_subscriptions.removeAllElements();
		addMPXMessageCbs();

		// Hold back the message thread while callbacks and subscriptions change.
		TipcException error = null;
		broker.setChanging(true);
		try
			{
			addSubscriptions(broker.getServer());
			}
		catch (TipcException e)
			{
			error = e;
			try
				{
				removeSubscriptions(broker.getServer());
				}
			catch (TipcException ignoreIt)
				{ // the subscribe error is the one reported
				}
			}
		finally
			{
			broker.setChanging(false);
			}

		if (error != null)
			{
			broker.disconnect(this);
			MPXException.throwConnectException(error.getErrNum(), error.getMessage());
			}

		m_broker = broker;
		m_bOnline = true;
		m_bPingFailed = false;
		}

	/**
	 * Unsubscribes and disconnects from the message broker. Does nothing if not started.
	 *
	 * @exception MPXException if a subject cannot be unsubscribed; the client is disconnected
	 *            all the same.
	 */
	synchronized void stop()
		throws MPXException
		{
		MPXMessageBroker broker = m_broker;
		if (broker == null)
			return;

		m_broker = null;
		broker.setChanging(true);
		try
			{
			removeSubscriptions(broker.getServer());
			}
		catch (TipcException e)
			{
			MPXException.throwNotRespondingException(e.getErrNum(), e.getMessage());
			}
		finally
			{
			broker.setChanging(false);
			broker.disconnect(this);
			}
		}

	/**
	 * Checks the connection to the message broker. When the check starts or stops failing, the
	 * subclass is told through a TRANSMITTER_OFFLINE or TRANSMITTER_ONLINE control event.
	 */
	void ping()
		throws MPXException
		{
		MPXMessageBroker broker = m_broker;
		if (broker == null)
			MPXException.throwNotConnectedException();

		try
			{
			broker.ping();
			}
		catch (MPXException e)
			{
			if (!m_bPingFailed)
				{
				m_bPingFailed = true;
				handleMPXServerControlEvent(new MPXServerControlEvent(MPXServerControlEvent.TRANSMITTER_OFFLINE));
				}
			throw e;
			}

		if (m_bPingFailed)
			{
			m_bPingFailed = false;
			handleMPXServerControlEvent(new MPXServerControlEvent(MPXServerControlEvent.TRANSMITTER_ONLINE));
			}
		}

	boolean isStarted()
		{
		return m_broker != null;
		}

	/**
	 * True while started and events are being delivered: neither the server nor the
	 * transmitter has reported going down since.
	 */
	boolean isRunning()
		{
		return isStarted() && m_bOnline;
		}

	///////////////////////////////////////////////////////////////////////////
	// Protected methods.
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Adds the callbacks of the queues. Called by start; subclasses add theirs after calling this
	 * one.
	 */
	protected void addMPXMessageCbs()
		{
		m_subscriptions.addElement(new Subscription(m_subject + "/" + QUEUE_SERVER_CONTROL, null));
		}

	/**
	 * Adds the callback for the messages of a queue.
	 */
	protected void addMPXMessageCb(MPXBinaryMessageCb cb, String queue)
		{
		m_subscriptions.addElement(new Subscription(m_subject + "/" + queue, cb));
		}

	/**
	 * Invoked when a communication control event is received from the server, or when the
	 * connection to the broker goes down or comes back.
	 */
	protected void handleMPXServerControlEvent(MPXServerControlEvent event)
		{
		switch (event.getControlFunction())
			{
			case MPXServerControlEvent.SERVER_STARTUP:
			case MPXServerControlEvent.TRANSMITTER_ONLINE:
				m_bOnline = true;
				break;

			case MPXServerControlEvent.SERVER_SHUTDOWN:
			case MPXServerControlEvent.TRANSMITTER_OFFLINE:
				m_bOnline = false;
				break;
			}
		}

	/**
	 * Called when an MPX exception occurs.
	 * @return True if the exception was handled; this class handles none.
	 */
	protected boolean handleMPXException(MPXException ex)
		{
		return false;
		}

	///////////////////////////////////////////////////////////////////////////
	// Package-only methods.
	///////////////////////////////////////////////////////////////////////////

	/**
	 * @param subject the repository's subject, see getSubjectForRepository
	 * @param server the server of the repository
	 * @param profile the profile of the message broker connection
	 */
	MPXClient(String subject, Server server, EventHandlerProfile profile)
		{
		m_subject = subject;
		m_profile = profile;
		}

	///////////////////////////////////////////////////////////////////////////
	// Private methods.
	///////////////////////////////////////////////////////////////////////////

	private void addSubscriptions(TipcSrv srv)
		throws TipcException
		{
		Enumeration e = m_subscriptions.elements();
		while (e.hasMoreElements())
			{
			Subscription s = (Subscription)e.nextElement();
			s.m_registration = srv.addProcessCb(m_processCb, s.m_subject, s);
			srv.setSubjectSubscribe(s.m_subject, true);
			}
		}

	/**
	 * Removes every callback that was added and unsubscribes its subject. The first unsubscribe
	 * error is thrown once all are done.
	 */
	private void removeSubscriptions(TipcSrv srv)
		throws TipcException
		{
		TipcException error = null;
		Enumeration e = m_subscriptions.elements();
		while (e.hasMoreElements())
			{
			Subscription s = (Subscription)e.nextElement();
			if (s.m_registration != null)
				{
				srv.removeProcessCb(s.m_registration);
				s.m_registration = null;
				try
					{
					srv.setSubjectSubscribe(s.m_subject, false);
					}
				catch (TipcException ex)
					{
					if (error == null)
						error = ex;
					}
				}
			}
		if (error != null)
			throw error;
		}

	/**
	 * Hands a message to the callback of its queue; a server control message becomes an
	 * MPXServerControlEvent.
	 */
	private void process(TipcMsg msg, Subscription s)
		{
		try
			{
			try
				{
				if (s.m_cb != null)
					s.m_cb.handle(msg.nextBinary());
				else
					handleMPXServerControlEvent(new MPXServerControlEvent(msg.nextStr()));
				}
			catch (TipcException e)
				{
				MPXException.throwMPXException(e.getErrNum(), e.getMessage());
				}
			}
		catch (MPXException ex)
			{
			handleMPXException(ex);
			}
		}

	// A queue's subject and callback; the callback is null for the server control queue.
	private class Subscription
		{
		Subscription(String subject, MPXBinaryMessageCb cb)
			{
			m_subject = subject;
			m_cb = cb;
			}
		String m_subject;
		MPXBinaryMessageCb m_cb;
		TipcCb m_registration = null;
		}

	///////////////////////////////////////////////////////////////////////////
	// Private instance data.
	///////////////////////////////////////////////////////////////////////////

	private static final String QUEUE_SERVER_CONTROL = "ServerControl";

	private String m_subject = null;
	private EventHandlerProfile m_profile = null;

	/**
	 * The broker while started, null otherwise.
	 */
	private volatile MPXMessageBroker m_broker = null;

	private Vector m_subscriptions = new Vector();

	private volatile boolean m_bOnline = false;
	private volatile boolean m_bPingFailed = false;

	private TipcProcessCb m_processCb = new TipcProcessCb()
		{
		public void process(TipcMsg msg, Object arg)
			{
			MPXClient.this.process(msg, (Subscription)arg);
			}
		};
	}
