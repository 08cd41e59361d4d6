/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

/**
 * An object with its revisions. A view member (ItemState) refers to one; views derived from
 * another view can share the object.
 */
final class VersionedObject
{
	final int m_objectID;
	final int m_rootObjectID;
	final int m_classID;
	final double m_createdTime;
	final int m_createdUserID;
	private final List<Revision> m_revisions = new ArrayList<Revision>();

	VersionedObject(int objectID, int classID, double createdTime, int createdUserID)
	{
		m_objectID = objectID;
		m_rootObjectID = objectID;
		m_classID = classID;
		m_createdTime = createdTime;
		m_createdUserID = createdUserID;
	}

	void addRevision(Revision revision)
	{
		m_revisions.add(revision);
	}

	Revision tip()
	{
		return m_revisions.get(m_revisions.size() - 1);
	}

	/** The revision with the given number, or null. */
	Revision revision(int number)
	{
		for (Revision r : m_revisions)
		{
			if (r.m_number == number)
				return r;
		}
		return null;
	}

	List<Revision> revisions()
	{
		return new ArrayList<Revision>(m_revisions);
	}

	int nextRevisionNumber()
	{
		return m_revisions.size();
	}
}
