package com.caltalix.starteam;

import java.util.EventObject;

/**
 *  A <code>ItemList</code> is the collection of items of a given type that
 *  are contained in a particular folder. <tt>ItemListEvent</tt>s are used to
 *  notify registered <tt>ItemListListener</tt>s that the set of items of a
 *  given type in an arbitrary folder has changed. <tt>Item</tt> specific
 *  events (add, remove, change) are <em>not</em>  thrown. <p>
 * 
 *  It is considered invalid usage to construct an <code>ItemListEvent</code>
 *  instance outside of the StarTeam API.
 * 
 * @see ItemListListener
 */
public class ItemListEvent extends EventObject
{
	private Type m_type = null;

	/**
	 *  Constructs an <code>ItemListEvent</code> with the specified Folder and
	 *  Type.
	 * 
	 * @param pFolder  The folder that was changed.
	 * @param pType    The type of item that was changed.
	 */
	ItemListEvent(Folder pFolder, Type pType)
	{
		// The folder is the event source. EventObject rejects a null source, so every event has a
		// folder.
		super(pFolder);
		m_type = pType;
	}

	/**
	 *  Returns the Folder of the event source. This is the Item set that
	 *  was changed.
	 */
	public Folder getFolder()
	{
		return (Folder) getSource();
	}

	/**
	 *  Returns the Item <code>Type</code> of the event source. This is the
	 *  Item <code>Type</code> of the set that was changed.
	 */
	public Type getType()
	{
		return m_type;
	}

	/**
	 *  Returns a <code>String</code> that provides a completely formatted
	 *  representation of the item list event.
	 */
	public String toString()
	{
		Folder pFolder = getFolder();
		Type tItem = getType();
		// A folder "Docs" and a type named T give ItemListEvent("Docs", T). Only the folder name
		// is quoted.
		return "ItemListEvent(\"" + pFolder.getName() + "\", " + tItem.getName() + ")";
	}
}
