package com.caltalix.starteam;

import java.util.EventListener;

/**
 * A listener of user events.
 * @see MPXUserEvent_Source
 */
public interface UserListener
	extends EventListener
{
	/**
	 * The user <code>e.getUser()</code> has been added to the server.
	 */
	public void userAdded(UserEvent e);

	/**
	 * The user <code>e.getUser()</code> has been changed.
	 */
	public void userChanged(UserEvent e);

	/**
	 * The user with ID <code>e.getUser().getID()</code> 
	 * has been removed from the server.
	 */
	public void userDeleted(UserEvent e);
}
