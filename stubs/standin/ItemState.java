/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A member of a view: its item ID (view member ID), its parent folder, and the object (with its
 * revisions) it shows.
 */
abstract class ItemState
{
	final int m_itemID;
	final ViewState m_view;
	FolderState m_parent;
	final VersionedObject m_object;

	ItemState(int itemID, ViewState view, FolderState parent, VersionedObject object)
	{
		m_itemID = itemID;
		m_view = view;
		m_parent = parent;
		m_object = object;
	}

	int classID()
	{
		return m_object.m_classID;
	}

	Revision tip()
	{
		return m_object.tip();
	}

	String getName()
	{
		return tip().getString("Name");
	}

	/**
	 * The property values of a revision of this item, for every property of its class: the
	 * values every item has, then those the revision carries.
	 */
	Map<String, Object> values(Revision revision)
	{
		Map<String, Object> v = new LinkedHashMap<String, Object>();
		v.put("ID", Integer.valueOf(m_object.m_objectID));
		v.put("CreatedTime", Double.valueOf(m_object.m_createdTime));
		v.put("CreatedUserID", Integer.valueOf(m_object.m_createdUserID));
		v.put("ModifiedTime", Double.valueOf(revision.m_time));
		v.put("ModifiedUserID", Integer.valueOf(revision.m_userID));
		v.put("RevisionNumber", Integer.valueOf(revision.m_number));
		v.put("Comment", revision.m_comment);
		v.put("RootObjectID", Integer.valueOf(m_object.m_rootObjectID));
		v.put("ParentObjectID", Integer.valueOf(-1));
		v.put("ParentRevision", Integer.valueOf(-1));
		v.put("PathRevision", Integer.valueOf(0));
		v.put("ViewID", Integer.valueOf(m_view.m_id));
		v.put("DotNotation", revision.m_dotNotation);
		v.put("ExclusiveLocker", Integer.valueOf(-1));
		v.put("NonExclusiveLockers", "");
		v.put("FlagUserList", new int[0]);
		v.putAll(revision.m_properties);
		return v;
	}
}
