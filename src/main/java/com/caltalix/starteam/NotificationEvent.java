package com.caltalix.starteam;

import java.util.EventObject;

/**
 * The <code>NotificationEvent</code> class represents a change
 * to an <code>{@link Item}</code> on which notifications are
 * currently being issued.
 * <p>
 * You'll be interested in this class if you need to know that an <code>Item</code>
 * you are watching for changes has been changed by another party.
 *
 * @see com.caltalix.starteam.Item#watch(com.caltalix.starteam.NotificationListener)
 * @see com.caltalix.starteam.NotificationListener
 * @see com.caltalix.starteam.NotificationAdapter
 * @see com.caltalix.starteam.NotificationEvent
 * @see java.util.EventObject
 */
public class NotificationEvent extends EventObject
{
	/**
	 * Get the <code>{@link Item}</code> that should be updated.
	 *
	 * @return the <code>Item</code> to be updated.
	 */
	public Item getItem()
	{
		// The source is always the Item given to the package constructor, so this cast holds for
		// every event built here.
		return (Item)getSource();
	}

	/** For internal use. Return a human-readable representation. */
	public String toString()
	{
		// Formatting uses ItemEvent's shared helper, with this class's name as the label.
		return ItemEvent.toString("NotificationEvent", getItem());
	}

	// Package constructors

	NotificationEvent(Item item)
	{
		super(item);
	}
}
