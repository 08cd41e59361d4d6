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

/**
 * A view of a project: its root folder, its members by item ID, its derived views, and the
 * configuration it shows (the tip, or a label or time for a read-only view). A reference view
 * derived from another shares that view's members below its root folder; a view with a root of
 * its own has its own members.
 */
final class ViewState
{
	// View flags, as the client reads them.
	static final int FLAG_REFERENCE = 1;
	/** The project's root view. */
	static final int FLAG_ROOT = 2;
	static final int FLAG_BRANCH = 4;
	static final int FLAG_NON_DERIVED = 8;
	static final int FLAG_BRANCH_ALL = 0x10000;
	static final int FLAG_BRANCH_NONE = 0x20000;
	static final int FLAG_READ_ONLY = 0x10000000;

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
	/** The members by item ID; a reference view holds its parent's map. */
	Map<Integer, ItemState> m_items = new LinkedHashMap<Integer, ItemState>();
	/** The view's working folder, or null for its root folder's. */
	String m_workingFolder;
	/** The configuration the view shows (a ViewSession CONFIG_ type and value) and its label. */
	int m_configType = ViewSession.CONFIG_TIP;
	double m_configValue;
	LabelState m_configLabel;
	/** The view's promotion model, or null before one is set. */
	PromotionModelState m_promotionModel;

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

	String workingFolder()
	{
		return m_workingFolder != null ? m_workingFolder : m_root.workingFolder();
	}

	boolean isReadOnly()
	{
		return (m_flags & FLAG_READ_ONLY) != 0;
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
		v.put("WorkingFolder", workingFolder());
		v.put("BaseConfigType", Integer.valueOf(m_configType));
		v.put("BaseConfigData", Double.valueOf(m_configValue));
		v.put("Flags", Integer.valueOf(m_flags));
		v.put("ShareFlags", Integer.valueOf(0));
		return v;
	}
}
