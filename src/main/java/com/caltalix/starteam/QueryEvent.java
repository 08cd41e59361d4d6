package com.caltalix.starteam;

import java.util.EventObject;

/**
 * Describes a query-related event.
 * 
 */
public class QueryEvent extends EventObject
{
	/**
	 * Returns the QueryInfo object which prompted this event.
	 *
	 * @return The QueryInfo object which prompted this event.
	 */
	public QueryInfo getQuery()
	{
		// The constructor only accepts a QueryInfo, so this cast always succeeds.
		return((QueryInfo)getSource());
	}


	/**
	 * Returns a textual representation of this event.
	 *
	 * @return A textual representation of this event.
	 */
	public String toString()
	{
		QueryInfo query = getQuery();
		Type type = query.getType();
		// Needs the query to have a non-null type, because its display name is read without a
		// check.
		return("QueryEvent(" + type.getDisplayName() + ", \"" + query.getName() + "\")");  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
	}


	// Implementation methods

	QueryEvent(QueryInfo query)
	{
		super(query);
	}
}
