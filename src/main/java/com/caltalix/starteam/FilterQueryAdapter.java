/*
 * Gives empty bodies for all six filter and query callbacks, so a subclass can override only the
 * events it handles and ignore the rest.
 */
package com.caltalix.starteam;

/**
 * Adapter class pre-implementing the FilterListener and QueryListener interfaces.
 */
public abstract class FilterQueryAdapter implements FilterListener, QueryListener
{
	public void filterAdded(FilterEvent ev)
	{
	};

	public void filterChanged(FilterEvent ev)
	{
	};

	public void filterDeleted(FilterEvent ev)
	{
	};

	public void queryAdded(QueryEvent ev)
	{
	};

	public void queryChanged(QueryEvent ev)
	{
	};

	public void queryDeleted(QueryEvent ev)
	{
	};
}
