package com.caltalix.starteam;

/** Receives notification of new items for this user. Notification lists originate from server. */
public interface NotificationListener extends IItemListener
{
    /** Callback that gets invoked whenever there is a new notification item for this user. */
    public void notify(NotificationEvent notificationEvent);
}
