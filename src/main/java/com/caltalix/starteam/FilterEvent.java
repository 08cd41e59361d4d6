package com.caltalix.starteam;

import java.util.EventObject;

/**
 * Defines the event object to be received by FilterListeners.
 */
public class FilterEvent extends EventObject
{
	/**
	 * @return a reference to the filter that changed.
	 */
	public Filter getFilter()
	{
		// The cast holds because the only constructor takes a Filter.
		return((Filter)getSource());
	}

	public String toString()
	{
		Filter filter = getFilter();
		Type type = filter.getType();
		// Produces FilterEvent(<type display name>, "<filter name>").
		String rc = "FilterEvent(" + type.getDisplayName() + ", \"" + filter.getName() + "\")";
		return(rc);
	}

	// Visible to package for instantiation.
	FilterEvent(Filter source)
	{
		super(source);
	}
}
