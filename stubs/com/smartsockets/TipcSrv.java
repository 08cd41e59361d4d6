package com.smartsockets;

/**
 * Stand-in for the connection to a message server of a messaging middleware's Java client
 * (com.smartsockets), which no package registry serves. Written from its callers,
 * com.caltalix.starteam.MPXMessageBroker and MPXClient, with only the members they call.
 * <p>
 * The messages come from the stand-in message broker; see {@link TipcConnClient}.
 */
public interface TipcSrv
{
	/**
	 * Opens the connection to the message server.
	 *
	 * @param status the connection status wanted
	 * @return true if the connection is open
	 */
	boolean create(int status) throws TipcException;

	/**
	 * Closes the connection and drops its subscriptions and callbacks.
	 *
	 * @param status the connection status to go to
	 */
	void destroy(int status) throws TipcException;

	/** Starts or stops receiving the messages sent to a subject. */
	void setSubjectSubscribe(String subject, boolean subscribe) throws TipcException;

	/** Adds a callback for the messages that arrive for a subject. */
	TipcCb addProcessCb(TipcProcessCb cb, String subject, Object arg);

	/** Removes a callback added with {@link #addProcessCb}; false if it was not there. */
	boolean removeProcessCb(TipcCb cb);
}
