/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

/** A folder in a view, with its subfolders and the other items it holds. */
final class FolderState extends ItemState
{
	final List<FolderState> m_subFolders = new ArrayList<FolderState>();
	final List<ItemState> m_items = new ArrayList<ItemState>();

	FolderState(int itemID, ViewState view, FolderState parent, VersionedObject object)
	{
		super(itemID, view, parent, object);
	}

	/**
	 * The subfolder (for the folder class) or other item still in the view of the given class and
	 * name (compared without case), or null.
	 */
	ItemState item(int classID, String name)
	{
		for (ItemState item : classID == Catalog.FOLDER ? m_subFolders : m_items)
		{
			if (!item.isRemoved() && item.classID() == classID && item.getName().equalsIgnoreCase(name))
				return item;
		}
		return null;
	}

	/** Refuses a name that another subfolder or item of the class here has; an item keeps its own. */
	void checkNameFree(int classID, String name, ItemState self)
	{
		ItemState other = item(classID, name);
		if (other != null && other != self)
			throw StandInException.nameTaken("Folder " + getName() + " already has " + (classID == Catalog.FOLDER ? "a subfolder" : "a file") + " named " + name + ".");
	}

	/** The folder's working folder: for the root folder the view's, else its path fragment. */
	String workingFolder()
	{
		return tip().getString("WorkingFolder");
	}

	/** Puts an item in this folder: a folder among the subfolders, another item among the items. */
	void add(ItemState item)
	{
		if (item instanceof FolderState)
			m_subFolders.add((FolderState)item);
		else
			m_items.add(item);
	}

	void remove(ItemState item)
	{
		m_subFolders.remove(item);
		m_items.remove(item);
	}

	/** The subfolders, then the other items. */
	List<ItemState> children()
	{
		List<ItemState> children = new ArrayList<ItemState>(m_subFolders);
		children.addAll(m_items);
		return children;
	}

	void collect(List<ItemState> out)
	{
		out.add(this);
		for (ItemState child : children())
			child.collect(out);
	}
}
