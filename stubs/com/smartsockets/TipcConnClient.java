package com.smartsockets;

import java.util.Vector;

/**
 * Stand-in for the client connection of a messaging middleware's Java client (com.smartsockets),
 * which no package registry serves. Written from its callers, com.caltalix.starteam.MPXMessageBroker
 * and MPXClient, with only the members they call.
 * <p>
 * This stand-in connects to no real message server: there is none behind it. It keeps the callbacks
 * it is given, but {@link #create} never opens a connection, so the callers report
 * that the message broker cannot be reached, and every operation that needs a connection fails
 * with a {@link TipcException}. No message is ever received or delivered.
 */
public class TipcConnClient implements TipcSrv
{
	private static final String OPTION_PREFIX = "ss.";
	private static final String NOT_CONNECTED = "not connected to a message server";

	private Vector m_callbacks = new Vector();

	/**
	 * Sets a client option. Option names start with "ss."; any other name is not known. Without a
	 * connection no option has anything to act on.
	 */
	public void setOption(String name, String value) throws TipcNotFoundException
	{
		if (!name.startsWith(OPTION_PREFIX))
		{
			throw new TipcNotFoundException("unknown option: " + name);
		}
	}

	/**
	 * Would read and dispatch the messages that arrive within the timeout (in seconds); without a
	 * connection there is nothing to read.
	 */
	public void mainLoop(double timeout) throws TipcException
	{
		throw new TipcException(TipcException.ERR_NOT_CONNECTED, NOT_CONNECTED);
	}

	/**
	 * There is no message server to connect to, so no connection is opened.
	 */
	public boolean create(int status) throws TipcException
	{
		return false;
	}

	public void destroy(int status) throws TipcException
	{
		m_callbacks.removeAllElements();
	}

	public void setSubjectSubscribe(String subject, boolean subscribe) throws TipcException
	{
		throw new TipcException(TipcException.ERR_NOT_CONNECTED, NOT_CONNECTED);
	}

	public TipcCb addProcessCb(TipcProcessCb cb, String subject, Object arg)
	{
		TipcCb registration = new TipcCb();
		m_callbacks.addElement(registration);
		return registration;
	}

	public boolean removeProcessCb(TipcCb cb)
	{
		return m_callbacks.removeElement(cb);
	}
}
