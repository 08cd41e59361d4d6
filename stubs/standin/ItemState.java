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
 * A member of a view: its item ID (view member ID), its parent folder, and the object (with its
 * revisions) it shows.
 */
abstract class ItemState
{
	final int m_itemID;
	ViewState m_view;
	FolderState m_parent;
	/** The object; a change in a view that branches can give the member an object of its own. */
	VersionedObject m_object;
	/** How the member branches and what it is fixed to, in a view that branches; else null. */
	BranchState m_branch;
	/** The user holding the exclusive lock, or null. */
	UserAccount m_exclusiveLocker;
	/** The users holding non-exclusive locks. */
	final List<UserAccount> m_nonExclusiveLockers = new ArrayList<UserAccount>();
	/** When the item was removed from its view; 0 while it is in the view. */
	double m_removedTime;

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

	boolean isRemoved()
	{
		return m_removedTime != 0.0;
	}

	/** Adds this item and, for a folder, everything below it. */
	void collect(List<ItemState> out)
	{
		out.add(this);
	}

	/** The revision of the item's object with the given object ID and revision number. */
	Revision revision(int objectID, int number)
	{
		Revision r = m_object.revision(objectID, number);
		if (r == null)
			throw StandInException.notFound(getName() + " has no revision " + number + " of object " + objectID + ".");
		return r;
	}

	/**
	 * The revision the view showed at a time: the newest one made at or before it, or null if the
	 * item was not yet made or was already removed then; no newer than a configuration the item
	 * is fixed to.
	 */
	Revision asOf(double time)
	{
		if (isRemoved() && m_removedTime <= time)
			return null;
		Revision r = m_object.asOf(time);
		Revision fixed = m_branch != null && m_branch.isFixed() ? BranchCommands.current(this) : null;
		return r != null && fixed != null && fixed.viewVersion() < r.viewVersion() ? fixed : r;
	}

	/**
	 * The property values of a revision of this item, for every property of its class: the
	 * values every item has, then those the revision carries.
	 */
	Map<String, Object> values(Revision revision)
	{
		Map<String, Object> v = new LinkedHashMap<String, Object>();
		v.put("ID", Integer.valueOf(revision.m_object.m_objectID));
		v.put("CreatedTime", Double.valueOf(m_object.m_createdTime));
		v.put("CreatedUserID", Integer.valueOf(m_object.m_createdUserID));
		v.put("ModifiedTime", Double.valueOf(revision.m_time));
		v.put("ModifiedUserID", Integer.valueOf(revision.m_userID));
		v.put("RevisionNumber", Integer.valueOf(revision.m_number));
		v.put("Comment", revision.m_comment);
		Revision branchPoint = revision.m_object.m_branchPoint;
		v.put("RootObjectID", Integer.valueOf(revision.m_object.root().m_objectID));
		v.put("ParentObjectID", Integer.valueOf(branchPoint == null ? -1 : branchPoint.m_object.m_objectID));
		v.put("ParentRevision", Integer.valueOf(branchPoint == null ? -1 : branchPoint.m_number));
		v.put("PathRevision", Integer.valueOf(revision.pathRevision()));
		v.put("ViewID", Integer.valueOf(m_view.m_id));
		v.put("DotNotation", revision.dotNotation());
		v.put("ExclusiveLocker", Integer.valueOf(m_exclusiveLocker == null ? -1 : m_exclusiveLocker.m_id));
		v.put("NonExclusiveLockers", nonExclusiveLockerNames());
		v.put("FlagUserList", ItemExtras.ids(m_object.m_flaggedBy));
		v.put("ReadStatusUserList", ItemExtras.ids(m_object.m_unreadBy));
		v.putAll(revision.m_properties);
		return v;
	}

	/** The names of the non-exclusive lockers as the client keeps them: "A, B". */
	String nonExclusiveLockerNames()
	{
		StringBuilder names = new StringBuilder();
		for (UserAccount u : m_nonExclusiveLockers)
		{
			if (names.length() != 0)
				names.append(", ");
			names.append(u.m_name);
		}
		return names.toString();
	}

	/** The lock the user holds: 0 none, 1 exclusive, 2 non-exclusive (the client's MyLock). */
	int lockOf(UserAccount user)
	{
		if (m_exclusiveLocker == user)
			return 1;
		return m_nonExclusiveLockers.contains(user) ? 2 : 0;
	}
}
