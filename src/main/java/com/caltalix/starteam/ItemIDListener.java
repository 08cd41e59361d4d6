package com.caltalix.starteam;

/**
 *  A <code>ItemIDListener</code> is an event listener that is notified whenever
 *  an item has been added, removed, or changed on the server.
 * 
 * @see ItemIDEvent
 */
public interface ItemIDListener extends IItemListener
{
	/**
	 *  Notification that the specified item has been added to the folder or
	 *  view specified when this listener was registered.
	 * 
	 * @param pEvent  The change event.
	 */
	public void itemAdded(ItemIDEvent pEvent);
	/**
	 *  Notification that the specified item has been removed from the folder
	 *  or view specified when this listener was registered.
	 * 
	 * @param pEvent  The change event.
	 */
	public void itemRemoved(ItemIDEvent pEvent);
	/**
	 *  Notification that the specified item has been changed.
	 * 
	 * @param pEvent  The change event.
	 */
	public void itemChanged(ItemIDEvent pEvent);

}
