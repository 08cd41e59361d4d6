/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One revision of an object: its number (0-based), dot notation ("1.0", "1.1", ...), time, author,
 * comment, the property values the revision carries and, for files, its content.
 */
final class Revision
{
	/** The object the revision belongs to. */
	final VersionedObject m_object;
	final int m_number;
	final double m_time;
	final int m_userID;
	final int m_viewID;
	String m_comment;
	/** Property values by name (Name, Description, and for files Modified, FileSize, MD5, ...). */
	final Map<String, Object> m_properties;
	/** File content of this revision; null for folders. */
	final byte[] m_content;
	/** How many objects branch from this revision. */
	int m_branches;

	Revision(VersionedObject object, int number, double time, int userID, int viewID, String comment, Map<String, Object> properties, byte[] content)
	{
		m_object = object;
		m_number = number;
		m_time = time;
		m_userID = userID;
		m_viewID = viewID;
		m_comment = comment;
		m_properties = new LinkedHashMap<String, Object>(properties);
		m_content = content;
	}

	/**
	 * Revision n of a root object is 1.n; of an object branched from a revision, that revision's
	 * dot notation, the branch's number there and n: 1.3.1.0 is the first revision of the first
	 * branch from 1.3.
	 */
	String dotNotation()
	{
		Revision from = m_object.m_branchPoint;
		return (from == null ? "1" : from.dotNotation() + "." + m_object.m_branchNumber) + "." + m_number;
	}

	/** The view version: one more than the revision before it on the path from the root object. */
	int viewVersion()
	{
		return pathRevision() + m_number + 1;
	}

	/** The view version of the revision the object branched from, 0 for a root object. */
	int pathRevision()
	{
		return m_object.m_branchPoint == null ? 0 : m_object.m_branchPoint.viewVersion();
	}

	/** The revision before this one on the path from the root object, or null for the first. */
	Revision previous()
	{
		return m_number > 0 ? m_object.revision(m_number - 1) : m_object.m_branchPoint;
	}

	Object get(String name)
	{
		return m_properties.get(name);
	}

	String getString(String name)
	{
		Object value = m_properties.get(name);
		return value == null ? "" : value.toString();
	}

	int getInt(String name)
	{
		Object value = m_properties.get(name);
		return value instanceof Number ? ((Number)value).intValue() : 0;
	}
}
