package com.caltalix.starteam;

import java.util.EventListener;

/**
 * The listener interface for receiving callback
 * notifications that happen when views are changed on the server.
 */
public interface ViewListener extends EventListener
{
    /**
     *	The method called when a new view is added
     *
     *	@param e	The view event
     */
    public void viewAdded(ViewEvent e);

    /**
     *	The method called when a view is changed
     *
     *	@param e	The view event
     */
    public void viewChanged(ViewEvent e);

    /**
     *	The method called when a view is destroyed
     *
     *	@param e	The view event
     */
    public void viewDeleted(ViewEvent e);
}
