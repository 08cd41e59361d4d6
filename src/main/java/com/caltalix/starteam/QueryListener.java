package com.caltalix.starteam;

/**
 * The venerable Query Listener.
 * <p>
 * Implement this interface to be notified when queries are added,
 * changed or deleted.
 *
 * @see TypeEvent
 * @see TypeListener
 */
public interface QueryListener extends IFilterQueryListener
{
    /**
     * Each method receives a copy of the query, so changing it does not affect the cache.
     */
    public void queryAdded(QueryEvent e);
    public void queryChanged(QueryEvent e);
    public void queryDeleted(QueryEvent e);
}
