package com.caltalix.starteam;

/**
 * An adapter class for receiving User events.
 * The methods in this class are empty. This class exists as
 * a convenience for creating listener objects.
 */
public abstract class UserAdapter
	implements UserListener
{
	/**
	 * Override only the events you need; the rest do nothing.
	 */
	public void userAdded(UserEvent e)
	{
	}
	public void userChanged(UserEvent e)
	{
	}
	public void userDeleted(UserEvent e)
	{
	}
}
