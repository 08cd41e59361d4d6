package com.caltalix.starteam;

import java.util.EventObject;

/** 
 * An event for user objects, providing access to the
 * User object that caused the event.
 * @see MPXUserEvent_Source
 * @see UserListener
 */
public class UserEvent
	extends EventObject
{
	/**
	 * Returns the User object for this event.
	 */
	public User getUser()
	{
		// The source is always a User, because the only constructor takes one.
		return (User)getSource();
	}

	/**
	 * Returns an identifying string.
	 */
	public String toString()
	{
		User user = getUser();
		// The user's name is shown in quotes.
		return "UserEvent(\"" + user.getName() + "\")";
	}

	UserEvent(User user)
	{
		super(user);
	}
}
