package com.caltalix.starteam;

/**
 * An adapter to objects that wish to receive notifications of changes to <code>{@link Item}</code> objects.
 * <p>
 * To respond to notifications generated when another user changes an <code>Item</code>,
 * override <a href="com.caltalix.starteam.NotificationAdapter.html#notify(com.caltalix.starteam.NotificationEvent)">
 * <code>NotificationAdapter.notify(NotificationEvent)</code></a>.
 *
 * @see com.caltalix.starteam.NotificationListener
 * @see com.caltalix.starteam.Item#watch(com.caltalix.starteam.NotificationListener)
 * @see com.caltalix.starteam.Item#unWatch(com.caltalix.starteam.NotificationListener)
 */
public abstract class NotificationAdapter implements NotificationListener
{
	/**
	 * Occurs when one or more of the <code>Item</code>s on which you are watching
	 * notifications is changed in the StarTeam database.
	 * <p>
	 * To obtain the <code>Item</code> that was changed, call
	 * <a href="com.caltalix.starteam.NotificationEvent.html#getItem()"><code>NotificationEvent.getItem()</code></a>
	 * on the passed <code>NotificationEvent</code>.
	 *
	 * @param evt - a <a href="com.caltalix.starteam.NotificationEvent.html"><code>NotificationEvent</code></a>
	 * representing the changed <code>Item</code>
	 *
	 * @see com.caltalix.starteam.NotificationEvent#getItem()
	 */
	public void notify(NotificationEvent evt)
	{
	}
}
