package com.caltalix.starteam;

/**
 * Implements FilterListener so it can be overriden as needed.
 */
public abstract class FilterAdapter implements FilterListener
{
	/**
	 * The empty bodies let a subclass override only the events it needs.
	 */
	public void filterAdded(FilterEvent ev)
	{
	};

	public void filterChanged(FilterEvent ev)
	{
	};

	public void filterDeleted(FilterEvent ev)
	{
	};
}
