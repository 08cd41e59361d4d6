package com.caltalix.starteam;

import java.util.EventListener;

/**
 * An <code>MPXStatusListener</code> indicates a change in multiplexer status for a <code>{@link Server}</code>.
 */
public interface MPXStatusListener extends EventListener
{
	/** Notification that one or more multiplexers have been disabled. */
	public void  disabled(com.caltalix.starteam.MPXStatusEvent e);

	/** Notification that one or more multiplexers have been enabled. */
	public void  enabled(com.caltalix.starteam.MPXStatusEvent e);

	/** Notification that one or more multiplexers have gone online. */
	public void  online(com.caltalix.starteam.MPXStatusEvent e);

	/** Notification that one or more multiplexers have gone offline but are still enabled so the Server will attempt to reconnect. */
	public void  offline(com.caltalix.starteam.MPXStatusEvent e);

	/** Notification that an exception has occurred in one of the multiplexers. */
	public void  exception(com.caltalix.starteam.MPXStatusEvent e);
}
