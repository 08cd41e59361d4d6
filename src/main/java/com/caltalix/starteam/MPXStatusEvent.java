package com.caltalix.starteam;

import java.util.EventObject;

/**
 * An <code>MPXStatusEvent</code> indicates a change in multiplexer status for a <code>{@link Server}</code>.
 * It indicates the various status changes that can occur on a <code>Server</code>'s
 * multiplexer, including exceptions encountered while communicating with the multiplexer. These events
 * are generated on a <code>Server</code> when an attempt to enable or disable a multiplexer is made.
 * Note that a disabled multiplexer can be enabled without exiting the application, since disabling
 * a multiplexer only terminates the connection used by the multiplexer, it does not shut down
 * the multiplexer itself.
 */
public class MPXStatusEvent extends EventObject
{
	/**
	 * Get the <code>Server</code> that generated this <code>MPXStatusEvent</code>
	 *
	 * @return the <code>Server</code>
	 */
	public Server getServer()
	{
		// The source is always the Server passed to a package constructor, so this cast holds for
		// every event built in this package.
		return (Server)getSource();
	}

	/**
	 * If <code>this</code> event indicated an exception occurred, get it. Otherwise, <code>null</code> is returned.
	 *
	 * @return the <code>MPXException</code> representing the error
	 */
	public MPXException getException()
	{
		// Null when built with the one-argument constructor; a non-null value makes the marshaler
		// call exception() instead of the status method.
		return m_exception;
	}

	/** For internal use. Get human-readable representation. */
	public String toString()
	{
		return "MPXStatusEvent()";
	}

	// Private members

	private MPXException  m_exception = null;

	// Package constructors

	MPXStatusEvent(Server server)
	{
		super(server);
	}

	MPXStatusEvent(Server server, MPXException exception)
	{
		super(server);
		m_exception = exception;
	}
}
