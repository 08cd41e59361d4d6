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
 * another view can share the object. Objects do not branch, so an object is its own root object.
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

	VersionedObject(int objectID, int classID, double createdTime, int createdUserID)
	{
		m_objectID = objectID;
		m_classID = classID;
		m_createdTime = createdTime;
		m_createdUserID = createdUserID;
	}

	/** Adds the next revision, numbered from 0. */
	Revision addRevision(double time, int userID, int viewID, String comment, Map<String, Object> properties, byte[] content)
	{
		Revision revision = new Revision(m_revisions.size(), time, userID, viewID, comment, properties, content);
		m_revisions.add(revision);
		return revision;
	}

	Revision tip()
	{
		return m_revisions.get(m_revisions.size() - 1);
	}

	/** The revision with the given number (its place in the list), or null. */
	Revision revision(int number)
	{
		return number >= 0 && number < m_revisions.size() ? m_revisions.get(number) : null;
	}

	/** The newest revision made at or before a time, or null if there was none yet. */
	Revision asOf(double time)
	{
		Revision found = null;
		for (Revision r : m_revisions)
		{
			if (r.m_time <= time)
				found = r;
		}
		return found;
	}

	/** The revisions up to and with the given one, newest first. */
	List<Revision> history(Revision upTo)
	{
		List<Revision> history = new ArrayList<Revision>();
		for (int i = upTo.m_number; i >= 0; i--)
			history.add(m_revisions.get(i));
		return history;
	}
}
