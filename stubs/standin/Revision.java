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
	final int m_number;
	final double m_time;
	final int m_userID;
	final int m_viewID;
	String m_comment;
	/** Property values by name (Name, Description, and for files Modified, FileSize, MD5, ...). */
	final Map<String, Object> m_properties;
	/** File content of this revision; null for folders. */
	final byte[] m_content;

	Revision(int number, double time, int userID, int viewID, String comment, Map<String, Object> properties, byte[] content)
	{
		m_number = number;
		m_time = time;
		m_userID = userID;
		m_viewID = viewID;
		m_comment = comment;
		m_properties = new LinkedHashMap<String, Object>(properties);
		m_content = content;
	}

	/** Revisions do not branch, so revision n is 1.n. */
	String dotNotation()
	{
		return "1." + m_number;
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
