/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A label of a view: a view label (made as of a time, on the revisions the view showed then) or
 * a revision label (on the revisions it is attached to one by one). Either can be moved to other
 * revisions unless it is frozen.
 */
final class LabelState
{
	final int m_id;
	final ViewState m_view;
	/** The user who made the label, its owner. */
	final int m_createdUserID;
	String m_name;
	String m_description;
	boolean m_buildLabel;
	/** The time the label stands for: for a view label the time its revisions were taken at. */
	double m_time;
	final boolean m_revisionLabel;
	boolean m_frozen;
	/** The revision the label is on, per object (for a branched object, maybe one it branched from). */
	private final Map<VersionedObject, Revision> m_revisions = new LinkedHashMap<VersionedObject, Revision>();

	LabelState(int id, ViewState view, int createdUserID, String name, String description, boolean buildLabel, double time, boolean revisionLabel, boolean frozen)
	{
		m_id = id;
		m_view = view;
		m_createdUserID = createdUserID;
		m_name = name;
		m_description = description;
		m_buildLabel = buildLabel;
		m_time = time;
		m_revisionLabel = revisionLabel;
		m_frozen = frozen;
	}

	/** Puts the label on a revision of an object, off any other revision of it. */
	void attach(VersionedObject object, Revision revision)
	{
		m_revisions.put(object, revision);
	}

	void detach(VersionedObject object)
	{
		m_revisions.remove(object);
	}

	/** Takes the label off every revision it is on. */
	void detachAll()
	{
		m_revisions.clear();
	}

	/** Puts the label on the revisions another label is on. */
	void attachAll(LabelState other)
	{
		m_revisions.putAll(other.m_revisions);
	}

	/** The revision of the item's object the label is on, or null. */
	Revision revisionOf(ItemState item)
	{
		return m_revisions.get(item.m_object);
	}
}
