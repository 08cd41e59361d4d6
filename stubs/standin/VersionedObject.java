/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * An object with its revisions. A view member (ItemState) refers to one; views derived from
 * another view can share the object. A root object starts the path of revisions; an object
 * branched from a revision of another continues the path from there, with revisions of its own.
 */
final class VersionedObject
{
	final int m_objectID;
	final int m_classID;
	final double m_createdTime;
	final int m_createdUserID;
	private final List<Revision> m_revisions = new ArrayList<Revision>();
	/** The IDs of the users who flagged the object, and of those who have not read it yet. */
	final Set<Integer> m_flaggedBy = new TreeSet<Integer>();
	final Set<Integer> m_unreadBy = new TreeSet<Integer>();
	/** The revision this object branched from, and its number among that revision's branches; null and 0 for a root object. */
	final Revision m_branchPoint;
	final int m_branchNumber;

	VersionedObject(int objectID, int classID, double createdTime, int createdUserID)
	{
		m_objectID = objectID;
		m_classID = classID;
		m_createdTime = createdTime;
		m_createdUserID = createdUserID;
		m_branchPoint = null;
		m_branchNumber = 0;
	}

	/** An object branched from a revision; until its first revision, its tip is that revision. */
	VersionedObject(int objectID, Revision branchPoint, double createdTime, int createdUserID)
	{
		m_objectID = objectID;
		m_classID = branchPoint.m_object.m_classID;
		m_createdTime = createdTime;
		m_createdUserID = createdUserID;
		m_branchPoint = branchPoint;
		m_branchNumber = ++branchPoint.m_branches;
	}

	/** The object the path of revisions starts at. */
	VersionedObject root()
	{
		return m_branchPoint == null ? this : m_branchPoint.m_object.root();
	}

	/** Adds the next revision, numbered from 0. */
	Revision addRevision(double time, int userID, int viewID, String comment, Map<String, Object> properties, byte[] content)
	{
		Revision revision = new Revision(this, m_revisions.size(), time, userID, viewID, comment, properties, content);
		m_revisions.add(revision);
		return revision;
	}

	Revision tip()
	{
		return m_revisions.isEmpty() ? m_branchPoint : m_revisions.get(m_revisions.size() - 1);
	}

	/** The revision with the given number (its place in the list), or null. */
	Revision revision(int number)
	{
		return number >= 0 && number < m_revisions.size() ? m_revisions.get(number) : null;
	}

	/**
	 * The revision with the given object ID and number on the path to this object, or null: a
	 * revision of an object it branched from counts up to the branch point.
	 */
	Revision revision(int objectID, int number)
	{
		if (objectID == m_objectID)
			return revision(number);
		Revision r = m_branchPoint == null ? null : m_branchPoint.m_object.revision(objectID, number);
		return r != null && (r.m_object != m_branchPoint.m_object || r.m_number <= m_branchPoint.m_number) ? r : null;
	}

	/**
	 * The newest revision made at or before a time, or null if there was none yet; before its
	 * first revision, a branched object has what it branched from then.
	 */
	Revision asOf(double time)
	{
		Revision found = null;
		for (Revision r : m_revisions)
		{
			if (r.m_time <= time)
				found = r;
		}
		if (found != null || m_branchPoint == null)
			return found;
		for (found = m_branchPoint; found != null && found.m_time > time; )
			found = found.previous();
		return found;
	}

	/** The revisions up to and with the given one on the path from the root object, newest first. */
	List<Revision> history(Revision upTo)
	{
		List<Revision> history = new ArrayList<Revision>();
		for (Revision r = upTo; r != null; r = r.previous())
			history.add(r);
		return history;
	}
}
