package com.caltalix.starteam;

/**
 *  This class is an empty implementation of the <code> ItemListListener</code>
 *  interface. Extend this class to create an <code> ItemListEvent</code>
 *  listener and override the notification methods of interest.
 * 
 *  <pre>
 * class A extends ItemListAdapter
 * {
 * 	 public void  itemsChanged(ItemListEvent pEvent)
 * 	 {
 * 		/* Do something when items change * /
 * 	 }
 * }
 *  </pre>
 */

public abstract class ItemListAdapter implements ItemListListener
{
	/**
	 *  Notification that the set of items of a given type has changed for the
	 *  folder or view. Individual events, <code>ItemAdded</code>,
	 *  <code>ItemChanged</code>, and <code>ItemRemoved</code> are <em>not</em>
	 *  sent for this notification.
	 * 
	 * @param pEvent  The change event.
	 */
	public void itemsChanged(ItemListEvent pEvent)
	{
	}
}
