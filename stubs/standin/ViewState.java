/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A view of a project: its root folder, its members by item ID, and its derived views. */
final class ViewState
{
	/** View flag: the project's root view. */
	static final int FLAG_ROOT = 2;

	final int m_id;
	final ProjectState m_project;
	final ViewState m_parent;
	final List<ViewState> m_children = new ArrayList<ViewState>();
	String m_name;
	String m_description;
	int m_flags;
	final double m_createdTime;
	final int m_createdUserID;
	FolderState m_root;
	final Map<Integer, ItemState> m_items = new LinkedHashMap<Integer, ItemState>();

	ViewState(int id, ProjectState project, ViewState parent, String name, String description, int flags, double createdTime, int createdUserID)
	{
		m_id = id;
		m_project = project;
		m_parent = parent;
		m_name = name;
		m_description = description;
		m_flags = flags;
		m_createdTime = createdTime;
		m_createdUserID = createdUserID;
	}

	void addItem(ItemState item)
	{
		m_items.put(Integer.valueOf(item.m_itemID), item);
	}

	ItemState item(int itemID)
	{
		return m_items.get(Integer.valueOf(itemID));
	}

	FolderState folder(int itemID)
	{
		ItemState item = item(itemID);
		if (!(item instanceof FolderState))
			throw StandInException.notFound("There is no folder with item ID " + itemID + " in view " + m_name + ".");
		return (FolderState)item;
	}

	/** The view and the views derived from it, depth-first. */
	void collect(List<ViewState> out)
	{
		out.add(this);
		for (ViewState child : m_children)
			child.collect(out);
	}

	Map<String, Object> values()
	{
		Map<String, Object> v = new LinkedHashMap<String, Object>();
		v.put("ID", Integer.valueOf(m_id));
		v.put("Name", m_name);
		v.put("Description", m_description);
		v.put("CreatedTime", Double.valueOf(m_createdTime));
		v.put("CreatedUserID", Integer.valueOf(m_createdUserID));
		v.put("ProjectID", Integer.valueOf(m_project.m_id));
		v.put("ParentViewID", Integer.valueOf(m_parent == null ? -1 : m_parent.m_id));
		v.put("RootMemberID", Integer.valueOf(m_root.m_itemID));
		v.put("WorkingFolder", m_root.workingFolder());
		v.put("BaseConfigType", Integer.valueOf(0));
		v.put("BaseConfigData", Double.valueOf(0.0));
		v.put("Flags", Integer.valueOf(m_flags));
		v.put("ShareFlags", Integer.valueOf(0));
		return v;
	}
}
