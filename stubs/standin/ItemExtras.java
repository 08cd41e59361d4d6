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
import java.util.Set;

/**
 * What the server keeps beside the items themselves: the work records and dependencies of tasks
 * (by task object ID), attachment contents (the item revisions name them by ID) and the mails it
 * was asked to send, which it keeps because it has no mail server to hand them to.
 */
final class ItemExtras
{
	/** Hours worked on a task by a user on a day, with the hours left and notes. */
	static final class WorkRecord
	{
		final int m_id;
		int m_taskID;
		int m_userID;
		double m_date;
		double m_hours;
		double m_remaining;
		String m_notes;

		WorkRecord(int id)
		{
			m_id = id;
		}
	}

	/** A task that waits for a predecessor task, with a lag and a type (finish to start, ...). */
	static final class Dependency
	{
		final int m_id;
		final int m_taskID;
		final int m_predecessorID;
		int m_lag;
		int m_type;

		Dependency(int id, int taskID, int predecessorID, int lag, int type)
		{
			m_id = id;
			m_taskID = taskID;
			m_predecessorID = predecessorID;
			m_lag = lag;
			m_type = type;
		}
	}

	/** A file attached to items: its name and bytes. */
	static final class Attachment
	{
		final String m_name;
		final byte[] m_content;

		Attachment(String name, byte[] content)
		{
			m_name = name;
			m_content = content;
		}
	}

	/** A mail the server was asked to send. */
	static final class Mail
	{
		final int m_senderID;
		final int[] m_to;
		final int[] m_cc;
		final int[] m_bcc;
		final int[] m_itemIDs;
		final String m_subject;
		final String m_body;
		final List<Attachment> m_attachments = new ArrayList<Attachment>();

		Mail(int senderID, int[] to, int[] cc, int[] bcc, int[] itemIDs, String subject, String body)
		{
			m_senderID = senderID;
			m_to = to;
			m_cc = cc;
			m_bcc = bcc;
			m_itemIDs = itemIDs;
			m_subject = subject;
			m_body = body;
		}
	}

	final List<WorkRecord> m_workRecords = new ArrayList<WorkRecord>();
	final List<Dependency> m_dependencies = new ArrayList<Dependency>();
	final Map<Integer, Attachment> m_attachments = new LinkedHashMap<Integer, Attachment>();
	final List<Mail> m_mails = new ArrayList<Mail>();
	private int m_nextID = 1;

	/** A new ID for a work record, dependency or attachment. */
	int nextID()
	{
		return m_nextID++;
	}

	/** The work records of a task, oldest first. */
	List<WorkRecord> workRecords(int taskID)
	{
		List<WorkRecord> records = new ArrayList<WorkRecord>();
		for (WorkRecord r : m_workRecords)
		{
			if (r.m_taskID == taskID)
				records.add(r);
		}
		return records;
	}

	WorkRecord workRecord(int id)
	{
		for (WorkRecord r : m_workRecords)
		{
			if (r.m_id == id)
				return r;
		}
		throw StandInException.notFound("There is no work record with ID " + id + ".");
	}

	Dependency dependency(int id)
	{
		for (Dependency d : m_dependencies)
		{
			if (d.m_id == id)
				return d;
		}
		throw StandInException.notFound("There is no task dependency with ID " + id + ".");
	}

	/** A new work item is unread for every user but the one who added it. */
	void markNew(VersionedObject object, List<UserAccount> users, UserAccount creator)
	{
		for (UserAccount u : users)
		{
			if (u != creator && !u.m_deleted)
				object.m_unreadBy.add(Integer.valueOf(u.m_id));
		}
	}

	static int[] ids(Set<Integer> users)
	{
		int[] ids = new int[users.size()];
		int i = 0;
		for (Integer id : users)
			ids[i++] = id.intValue();
		return ids;
	}

	Attachment attachment(int id)
	{
		Attachment a = m_attachments.get(Integer.valueOf(id));
		if (a == null)
			throw StandInException.notFound("There is no attachment with ID " + id + ".");
		return a;
	}
}
