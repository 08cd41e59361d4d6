package com.caltalix.starteam;

import java.util.EventObject;

/**
 *  An <code>ItemIDEvent</code> is used to notify registered
 *  <code>ItemIDListener</code>s that a <b>specific</b> StarTeam item has
 *  been added, removed, or changed. Folders and Views do <em>not</em>
 *  generate <code>ItemIDEvent</code>s. <p>
 * 
 *  The source of an item event is the ID of the StarTeam item that has been
 *  added, removed, or changed (i.e. ItemID). The only way to access the item
 *  ID is by using <code>ItemIDEvent.getItemID</code>. <p>
 * 
 *  It is considered invalid usage to construct an <code>ItemIDEvent</code>
 *  instance outside of the StarTeam API.
 * 
 * @see ItemIDListener
 */
public class ItemIDEvent extends EventObject
{
	/**
	 *  Constructs an <code>ItemIDEvent</code> with the specified item ID.
	 * 
	 * @param pItemID  the ID of the item that was changed.
	 */
	ItemIDEvent(int pItemID)
	{
		// EventObject needs a non-null Object source, so the int ID is boxed here; getItemID
		// unboxes it again.
		super(new Integer(pItemID));
	}

	/**
	 *  Returns the ID of the item that was changed. 
	 */
	public int getItemID()
	{
		// The cast always holds, because the only constructor stores an Integer as the source.
		return ((Integer) getSource()).intValue();
	}

	/**
	 *  Returns a <code>String</code> that provides a completely formatted
	 *  representation of the item event.
	 */
	public String toString()
	{
		return "ItemIDEvent(" + getItemID() + ")";
	}
}
