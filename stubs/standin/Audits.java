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
 * The audit trail: an entry for each change the server makes (an item added, checked in,
 * changed, moved, shared or removed, a revision comment edited, a label made, moved or removed),
 * kept in the folder where it happened. The client lists a folder's entries as items of the
 * Audits class (2001, 2002).
 */
final class Audits
{
	// Events, as the client's AUDIT_EVENT_ID_ values.
	static final int CREATED = 1;
	static final int MODIFIED = 2;
	static final int DELETED = 4;
	static final int MOVED_FROM = 5;
	static final int MOVED_TO = 6;
	static final int SHARED = 7;
	static final int ADDED = 8;
	static final int CHECKED_IN = 9;
	static final int COMMENT_EDITED = 22;

	/** One entry: what happened to which object (and a second one), by whom, when and where. */
	static final class Entry
	{
		final int m_id;
		final double m_time;
		final int m_userID;
		final int m_event;
		final int m_projectID;
		final int m_viewID;
		final int m_folderID;
		final int m_classID;
		final int m_objectID;
		final double m_revisionTime;
		final String m_info;
		int m_classID2 = -1;
		int m_objectID2 = -1;
		double m_revisionTime2;
		String m_info2 = "";

		Entry(int id, int userID, int event, ViewState view, int folderID, int classID, int objectID, double revisionTime, String info)
		{
			m_id = id;
			m_time = Repository.now();
			m_userID = userID;
			m_event = event;
			m_projectID = view.m_project.m_id;
			m_viewID = view.m_id;
			m_folderID = folderID;
			m_classID = classID;
			m_objectID = objectID;
			m_revisionTime = revisionTime;
			m_info = info;
		}

		Map<String, Object> values()
		{
			Map<String, Object> v = new LinkedHashMap<String, Object>();
			v.put("ID", Integer.valueOf(m_id));
			v.put("CreatedTime", Double.valueOf(m_time));
			v.put("CreatedUserID", Integer.valueOf(m_userID));
			v.put("ModifiedTime", Double.valueOf(m_time));
			v.put("ModifiedUserID", Integer.valueOf(m_userID));
			v.put("RootObjectID", Integer.valueOf(m_id));
			v.put("ParentObjectID", Integer.valueOf(-1));
			v.put("ParentRevision", Integer.valueOf(-1));
			v.put("DotNotation", "1.0");
			v.put("ExclusiveLocker", Integer.valueOf(-1));
			v.put("ViewID", Integer.valueOf(m_viewID));
			v.put("ProjectID", Integer.valueOf(m_projectID));
			v.put("FolderVMID", Integer.valueOf(m_folderID));
			v.put("EventID", Integer.valueOf(m_event));
			v.put("UserID", Integer.valueOf(m_userID));
			v.put("ClassID", Integer.valueOf(m_classID));
			v.put("ObjectID", Integer.valueOf(m_objectID));
			v.put("RevisionTime", Double.valueOf(m_revisionTime));
			v.put("Info", m_info);
			v.put("ClassID2", Integer.valueOf(m_classID2));
			v.put("ObjectID2", Integer.valueOf(m_objectID2));
			v.put("RevisionTime2", Double.valueOf(m_revisionTime2));
			v.put("Info2", m_info2);
			v.put("ClassID3", Integer.valueOf(-1));
			v.put("ObjectID3", Integer.valueOf(-1));
			return v;
		}
	}

	/** Whether changes are audited: the server configuration's audit setting. */
	boolean m_enabled = true;
	/** The user whose command is being carried out, set before each command; -1 before logon. */
	int m_userID = -1;
	private final Catalog m_catalog;
	private final List<Entry> m_entries = new ArrayList<Entry>();
	private int m_nextID = 1;

	Audits(Catalog catalog)
	{
		m_catalog = catalog;
	}

	/**
	 * Writes an entry for an item's revision (null for none) in its folder (a root folder's own
	 * entries stay in it), with the item's primary descriptor (name, synopsis, ...) as its text;
	 * returns it, or null while audits are off.
	 */
	Entry item(int event, ItemState item, Revision revision)
	{
		return item(event, item, item.m_parent != null ? item.m_parent : (FolderState)item, revision);
	}

	private Entry item(int event, ItemState item, FolderState folder, Revision revision)
	{
		return add(new Entry(m_nextID, m_userID, event, folder.m_view, folder.m_itemID, item.classID(), item.m_object.m_objectID, revision == null ? 0.0 : revision.m_time, descriptor(item)));
	}

	/** An item moves to another folder: an entry in the folder it leaves and one in the new one. */
	void moved(ItemState item, FolderState to)
	{
		second(item(MOVED_FROM, item, item.m_parent, item.tip()), to);
		second(item(MOVED_TO, item, to, item.tip()), item.m_parent);
	}

	/** An entry for a label, with the item it was put on or taken off as the second object. */
	void label(int event, LabelState label, ItemState item)
	{
		Entry e = add(new Entry(m_nextID, m_userID, event, label.m_view, label.m_view.m_root.m_itemID, Catalog.LABEL, label.m_id, label.m_time, label.m_name));
		if (item != null)
			second(e, item);
	}

	private void second(Entry e, ItemState item)
	{
		if (e == null)
			return;
		e.m_classID2 = item.classID();
		e.m_objectID2 = item.m_object.m_objectID;
		e.m_info2 = descriptor(item);
	}

	private String descriptor(ItemState item)
	{
		for (Catalog.PropertyDef p : m_catalog.get(item.classID()).properties())
		{
			if ((p.m_flags & Catalog.PRIMARY_DESCRIPTOR) != 0)
				return item.tip().getString(p.m_name);
		}
		return "";
	}

	private Entry add(Entry e)
	{
		if (!m_enabled)
			return null;
		m_nextID++;
		m_entries.add(e);
		return e;
	}

	/** 2001: the IDs of the entries of a folder of a view. */
	List<Integer> ids(ViewState view, FolderState folder)
	{
		List<Integer> ids = new ArrayList<Integer>();
		for (Entry e : m_entries)
		{
			if (e.m_viewID == view.m_id && e.m_folderID == folder.m_itemID)
				ids.add(Integer.valueOf(e.m_id));
		}
		return ids;
	}

	/** 2002: the entries of a view with the given IDs, as rows of their values. */
	List<Matrix.Row> rows(ViewState view, int[] ids)
	{
		List<Matrix.Row> rows = new ArrayList<Matrix.Row>();
		for (Entry e : m_entries)
		{
			for (int i = 0; i < ids.length; i++)
			{
				if (e.m_viewID == view.m_id && e.m_id == ids[i])
					rows.add(new Matrix.Row(e.m_id, e.values()));
			}
		}
		return rows;
	}
}
