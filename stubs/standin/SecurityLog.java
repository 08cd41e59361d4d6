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
 * The security log (2039): log-ons, failed log-ons (to suspended accounts apart), lock-outs,
 * policy changes, the changes to users, groups and access rights, owners taking objects over
 * and the access the rights deny, each as the policy's audit masks ask. Entries older than the
 * policy's purge days are dropped.
 */
final class SecurityLog
{
	// Event types, as the client's SecurityLogEntry numbers them.
	static final int LOGON = 1;
	static final int SUSPENDED_ACCOUNT = 3;
	static final int NO_SUCH_LOGIN_NAME = 5;
	static final int LOGIN_FAILURE = 6;
	static final int LOCKOUT = 8;
	static final int POLICY_CHANGE = 16;
	static final int USER_GROUP_ADD = 256;
	static final int USER_GROUP_DROP = 257;
	static final int USER_GROUP_EDIT = 258;
	static final int USER_GROUP_STATUS_CHANGE = 259;
	static final int USER_GROUP_FORCE_LOGOUT = 260;
	/** A user's change to its own account. */
	static final int USER_CHANGE = 261;
	static final int OBJECT_ACL_ADD_EDIT = 0x1000;
	static final int OBJECT_ACL_DELETE = 0x1001;
	static final int OBJECT_ACL_ACQUIRE_OWNERSHIP = 0x1004;
	static final int CONTAINER_ACL_ADD_EDIT = 0x10000;
	static final int CONTAINER_ACL_DELETE = 0x10001;
	static final int OBJECT_ACCESS_CHECK = 0x100000;

	private static final class Entry
	{
		final int m_type;
		final int m_userID;
		final String m_workstation;
		final double m_time = Repository.now();
		final boolean m_failure;
		final String m_display;
		final int[] m_data;

		Entry(int type, int userID, String workstation, boolean failure, String display, int[] data)
		{
			m_type = type;
			m_userID = userID;
			m_workstation = workstation;
			m_failure = failure;
			m_display = display;
			m_data = data;
		}
	}

	private final Policy m_policy;
	private final List<Entry> m_entries = new ArrayList<Entry>();

	SecurityLog(Policy policy)
	{
		m_policy = policy;
	}

	/**
	 * Records an event if the policy audits it: its type (see the client's SecurityLogEntry:
	 * user events below 16, 16 policy change, users and groups from 256, object access rights
	 * from 0x1000, container access rights from 0x10000, access checks 0x100000), the user, the
	 * session it came through (null if none), whether it failed, a text naming its object and
	 * the IDs its type carries (one for users and groups, two for object access rights and
	 * checks, three for container access rights).
	 */
	synchronized void record(int type, int userID, Session session, boolean failure, String display, int... data)
	{
		int category = type < POLICY_CHANGE ? Policy.AUDIT_LOGON : type == POLICY_CHANGE ? Policy.AUDIT_POLICY : type < 0x1000 ? Policy.AUDIT_USERS : type < 0x100000 ? Policy.AUDIT_ACL : Policy.AUDIT_ACCESS;
		if (m_policy.audits(category, failure))
			m_entries.add(new Entry(type, userID, session == null ? "" : session.m_workstation, failure, display, data));
	}

	/**
	 * 2039: the last entries (all for a page size of 0 or less), each with its size in front,
	 * then the workstations and the users they name.
	 */
	synchronized void write(WireWriter w, int pageSize, Repository repository)
	{
		int purgeDays = m_policy.securityLogPurgeDays();
		while (purgeDays > 0 && !m_entries.isEmpty() && m_entries.get(0).m_time < Repository.now() - purgeDays)
			m_entries.remove(0);
		List<Entry> page = m_entries.subList(pageSize <= 0 ? 0 : Math.max(0, m_entries.size() - pageSize), m_entries.size());
		Map<String, Integer> workstations = new LinkedHashMap<String, Integer>();
		Map<Integer, String> users = new LinkedHashMap<Integer, String>();
		w.writeInt(page.size());
		for (Entry e : page)
		{
			Integer workstation = workstations.get(e.m_workstation);
			if (workstation == null && e.m_workstation.length() != 0)
			{
				workstation = Integer.valueOf(workstations.size() + 1);
				workstations.put(e.m_workstation, workstation);
			}
			UserAccount user = repository.user(e.m_userID);
			if (user != null)
				users.put(Integer.valueOf(user.m_id), user.m_name);
			WireWriter entry = new WireWriter();
			entry.writeInt(e.m_type);
			entry.writeInt(e.m_userID);
			entry.writeInt(workstation == null ? -1 : workstation.intValue());
			entry.writeDouble(e.m_time);
			entry.writeBoolean(e.m_failure);
			entry.writeString(e.m_display);
			for (int i = 0; i < e.m_data.length; i++)
				entry.writeInt(e.m_data[i]);
			byte[] bytes = entry.toByteArray();
			w.writeInt(bytes.length);
			w.writeRaw(bytes);
		}
		w.writeInt(workstations.size());
		for (Map.Entry<String, Integer> e : workstations.entrySet())
		{
			w.writeInt(e.getValue().intValue());
			w.writeString(e.getKey());
		}
		w.writeInt(users.size());
		for (Map.Entry<Integer, String> e : users.entrySet())
		{
			w.writeInt(e.getKey().intValue());
			w.writeString(e.getValue());
		}
	}
}
