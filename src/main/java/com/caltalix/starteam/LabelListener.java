package com.caltalix.starteam;

import java.util.EventListener;

/**
 * Interface that defines an addable listener for label events.
 * StarTeamMPX calls the methods of this listener on an event processing
 * thread. You need to be careful not to collide with simultaneous processing
 * on the main thread, or violate the threading model of the class that you
 * are listening to.
 * <p>
 * Whenever a handler throws an exception, that exception is caught and
 * passed to onUncaughtEventHandlerException() so that you can discover the
 * exception and take some appropriate action.
 */
public interface LabelListener extends EventListener
{
    /**
     * labelAdded is called whenever a label is added.
     */
    void labelAdded(LabelEvent e);

    /**
     * labelChanged is called whenever a label is changed.
     */
    void labelChanged(LabelEvent e);

    /**
     * labelDeleted is called whenever a label is deleted.
     */
    void labelDeleted(LabelEvent e);
}
