/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

/**
 * A link between two items (a parent end and a child end), each end either pinned to a revision
 * of its item or following the item, with a comment, its creator and the time it was made.
 */
final class LinkState
{
	/** One end: the item, and the object ID and revision number it is pinned to (-1 for none). */
	static final class End
	{
		final ItemState m_item;
		int m_objectID = -1;
		int m_revision = -1;

		End(ItemState item)
		{
			m_item = item;
		}

		/** Pins the end to a revision the item has, or unpins it (revision -1). */
		void pin(int objectID, int revision)
		{
			if (revision != -1)
				m_item.revision(objectID, revision);
			m_objectID = revision == -1 ? -1 : objectID;
			m_revision = revision;
		}

		String dotNotation()
		{
			return m_revision == -1 ? "" : m_item.revision(m_objectID, m_revision).dotNotation();
		}
	}

	final int m_id;
	final int m_createdUserID;
	final double m_createdTime;
	final End m_parent;
	final End m_child;
	String m_comment;

	LinkState(int id, int createdUserID, double createdTime, ItemState parent, ItemState child, String comment)
	{
		m_id = id;
		m_createdUserID = createdUserID;
		m_createdTime = createdTime;
		m_parent = new End(parent);
		m_child = new End(child);
		m_comment = comment;
	}

	/** The end at the given item, or null. */
	End end(ItemState item)
	{
		if (m_parent.m_item == item)
			return m_parent;
		return m_child.m_item == item ? m_child : null;
	}

	/** The end at the item with the given item ID; refuses an ID that is at neither end. */
	End end(int itemID)
	{
		if (m_parent.m_item.m_itemID == itemID)
			return m_parent;
		if (m_child.m_item.m_itemID == itemID)
			return m_child;
		throw StandInException.notFound("Link " + m_id + " has no end at item " + itemID + ".");
	}

	/** The end other than the given one. */
	End other(End end)
	{
		return end == m_parent ? m_child : m_parent;
	}
}
