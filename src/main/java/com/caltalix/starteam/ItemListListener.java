package com.caltalix.starteam;

/**
 *  A <code>ItemListListener</code> is an event listener that is notified
 *  whenever the set of items of a given type has changed for the folder or
 *  view specified when the <code> ItemListListener</code> was registered.
 *  <code>Item</code> specific events are <em>not</em> sent.
 * 
 * @see ItemListEvent
 */
public interface ItemListListener extends IItemListener
{
	/**
	 *  Notification that the set of items of a given type has changed (i.e.
	 *  items have been removed from, or moved into, the folder or view
	 *  specified when this listener was registered). <tt>Item</tt> specific
	 *  events (add, remove, change) are <em>not</em> sent.
	 * 
	 * @param e  The change event.
	 */
	public void itemsChanged(ItemListEvent e);

}
