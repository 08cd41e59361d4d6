package com.caltalix.starteam;

/**
 *	The adapter for handling callbacks when views are changed on the server.
 */
public abstract class ViewAdapter implements ViewListener
{
    /**
     *	The method called when a new view is added
     *
     *	@param e	The view event
     */
    public void viewAdded(ViewEvent e)
    {
    }

    /**
     *	The method called when a view is changed
     *
     *	@param e	The view event
     */
    public void viewChanged(ViewEvent e)
    {
    }

    /**
     *	The method called when a view is destroyed
     *
     *	@param e	The view event
     */
    public void viewDeleted(ViewEvent e)
    {
    }
}
