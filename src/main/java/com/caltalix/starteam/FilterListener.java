package com.caltalix.starteam;

/**
 * Defines methods called when filter events occur.
 */
public interface FilterListener extends IFilterQueryListener
{
    /**
     * Callbacks receive a copy of the filter, not the cached instance.
     */
    public void filterAdded(FilterEvent event);

    public void filterChanged(FilterEvent event);

    public void filterDeleted(FilterEvent event);
}
