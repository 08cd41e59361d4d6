/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

/**
 * A user group in the group tree: its ID (with the sign bit set), its parent (-1 for the root),
 * the privileges its members have everywhere, name and description. Members are the users whose
 * group lists name it.
 */
final class GroupState
{
	final int m_id;
	int m_parentID;
	int m_rights;
	String m_name;
	String m_description;
	/** A dropped group keeps its ID and name for the lists that ask for deleted groups too. */
	boolean m_deleted;

	GroupState(int id, int parentID, int rights, String name, String description)
	{
		m_id = id;
		m_parentID = parentID;
		m_rights = rights;
		m_name = name;
		m_description = description;
	}

	/** The built-in groups (IDs 0 to 2 under the sign bit) cannot be dropped. */
	boolean isBuiltIn()
	{
		return (m_id & 0x7fffffff) <= 2;
	}
}
