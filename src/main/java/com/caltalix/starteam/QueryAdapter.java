package com.caltalix.starteam;

/**
 * An empty Adapter implementation for handling QueryEvents.
 * Your subclass may selectively override one or more stub methods
 * to handle a subset of QueryEvent notifications.
 *
 */
public abstract class QueryAdapter implements QueryListener
{
	/**
	 * Intentionally empty.  Override this in your subclass to handle the QueryEvent given.
	 */
	public void queryAdded(QueryEvent event)
	{
	}


	/**
	 * Intentionally empty.  Override this in your subclass to handle the QueryEvent given.
	 */
	public void queryChanged(QueryEvent event)
	{
	}


	/**
	 * Intentionally empty.  Override this in your subclass to handle the QueryEvent given.
	 */
	public void queryDeleted(QueryEvent event)
	{
	}
}
