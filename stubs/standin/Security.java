/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server's security state: the group tree, the access control lists (ACLs) of the
 * securables (the server, projects, views, folders, items, other objects, components), the
 * containers' ACLs for the types they hold, the owners objects were given, and the system
 * policy. An access test walks the effective ACL the way the client's AccessRightsManager
 * explains it: group privileges, then the owner, then the object's own ACL or else the nearest
 * container-level ACL for its type (all rights to all users when there is none); the first entry
 * for the user or one of its groups decides each right, and a right no entry decides is denied.
 */
final class Security
{
	// Group IDs carry the sign bit. The built-in groups: the root of the tree and the administrators.
	static final int ALL_USERS = 0x80000000;
	static final int ADMINISTRATORS = 0x80000001;

	// Access control entry flags.
	static final int DENY = 1;
	static final int GRANT = 2;
	static final int ALL_RIGHTS = 0xffffffff;

	// Rights; a bit's meaning depends on the securable it is tested on.
	static final int ACQUIRE_OWNERSHIP = 0x1;
	static final int CHANGE_ACCESS_RIGHTS = 0x2;
	static final int LOCK_EXCLUSIVELY = 0x4;
	static final int BREAK_LOCK = 0x8;
	static final int SEE = 0x10;
	static final int MODIFY = 0x20;
	static final int DELETE = 0x40;
	static final int CREATE = 0x100;
	static final int SHARE_MOVE = 0x200;
	static final int SEE_HISTORY = 0x1000;
	static final int MODIFY_SCHEMA = 0x1000;
	static final int ADD_TO_VIEW_LABEL = 0x4000;
	static final int CREATE_PROJECT = 0x10000;
	static final int CREATE_REVISION_LABEL = 0x10000;
	static final int DETACH_FROM_VIEW_LABEL = 0x10000;
	static final int ADMINISTER_COMPONENT_RIGHTS = 0x20000;
	static final int EDIT_REVISION_LABEL = 0x20000;
	static final int CREATE_LINKS = 0x20000;
	static final int DELETE_REVISION_LABEL = 0x40000;
	static final int MODIFY_LINKS = 0x40000;
	static final int DELETE_LINKS = 0x80000;
	static final int CHECK_IN = 0x100000;
	static final int CREATE_VIEW_LABEL = 0x100000;
	static final int CHECK_OUT = 0x200000;
	static final int EDIT_VIEW_LABEL = 0x200000;
	static final int VIEW_CONFIGURATION = 0x400000;
	static final int DELETE_VIEW_LABEL = 0x400000;
	static final int MODIFY_CONFIGURATION = 0x800000;
	static final int VIEW_SYSTEM_POLICY = 0x1000000;
	static final int MODIFY_SYSTEM_POLICY = 0x2000000;
	static final int ADMINISTER_REMOTELY = 0x4000000;
	static final int ADD_TO_REVISION_LABEL = 0x4000000;
	static final int ADMINISTER_USERS = 0x8000000;
	static final int DETACH_FROM_REVISION_LABEL = 0x8000000;
	static final int VIEW_SECURITY_LOG = 0x10000000;

	/** Containers keep the ACLs for folders and views under these keys, for other types under the class ID. */
	static final int FOLDER_LEVEL = -4;
	static final int VIEW_LEVEL = -3;

	// System policy protection flags.
	private static final int SKIP_OWNERSHIP_CHECK = 0x10;
	private static final int SKIP_PRIVILEGES_CHECK = 0x20;

	/** The key of the server's own ACL. */
	static final Object SERVER = "server";

	/** One access control entry: a user or group ID, the rights, and whether they are granted or denied. */
	static final class Ace
	{
		final int m_id;
		final int m_rights;
		final int m_flags;

		Ace(int id, int rights, int flags)
		{
			m_id = id;
			m_rights = rights;
			m_flags = flags;
		}

		boolean isGranted()
		{
			return (m_flags & GRANT) != 0;
		}
	}

	/**
	 * What an access test is about: an object with an ACL of its own (null for a container's
	 * types), its owner (-1 for none), and the containers whose ACLs for the object's type (level)
	 * it inherits, nearest first.
	 */
	static final class Target
	{
		final Object m_object;
		final int m_owner;
		final List<Object> m_containers;
		final int m_level;

		Target(Object object, int owner, List<Object> containers, int level)
		{
			m_object = object;
			m_owner = owner;
			m_containers = containers;
			m_level = level;
		}
	}

	private final List<GroupState> m_groups = new ArrayList<GroupState>();
	private int m_nextGroup = 3;
	private final Map<Object, Ace[]> m_acls = new HashMap<Object, Ace[]>();
	private final Map<Object, Map<Integer, Ace[]>> m_levelAcls = new HashMap<Object, Map<Integer, Ace[]>>();
	private final Map<Object, Integer> m_owners = new HashMap<Object, Integer>();
	/** The system policy, whose protection flags may skip the privileges and ownership checks. */
	private final Policy m_policy;
	/** The security log, which records the access the rights deny. */
	private final SecurityLog m_log;

	Security(Policy policy, SecurityLog log)
	{
		m_policy = policy;
		m_log = log;
		m_groups.add(new GroupState(ALL_USERS, -1, 0, "All Users", ""));
		m_groups.add(new GroupState(ADMINISTRATORS, ALL_USERS, ALL_RIGHTS, "Administrators", ""));
	}

	//--------------------------------------------------------------------------
	// Groups
	//--------------------------------------------------------------------------

	/** Every group, dropped ones too, in the order they were made. */
	List<GroupState> groups()
	{
		return new ArrayList<GroupState>(m_groups);
	}

	/** A group that was not dropped. */
	GroupState group(int groupID)
	{
		GroupState g = find(groupID);
		if (g == null)
			throw StandInException.noSuchAccount("There is no group with ID 0x" + Integer.toHexString(groupID) + ".");
		return g;
	}

	GroupState addGroup(int parentID, int rights, String name, String description)
	{
		group(parentID);
		GroupState g = new GroupState(0x80000000 | m_nextGroup++, parentID, rights, name, description);
		m_groups.add(g);
		return g;
	}

	/** The IDs an ACL entry can name the user by: its own, its groups' and theirs above them. */
	private Set<Integer> accessList(UserAccount user)
	{
		Set<Integer> ids = new HashSet<Integer>();
		ids.add(Integer.valueOf(user.m_id));
		for (int i = 0; i < user.m_groupIDs.length; i++)
		{
			for (GroupState g = find(user.m_groupIDs[i]); g != null; g = find(g.m_parentID))
				ids.add(Integer.valueOf(g.m_id));
		}
		return ids;
	}

	/** A group that was not dropped, or null. */
	private GroupState find(int groupID)
	{
		for (GroupState g : m_groups)
		{
			if (g.m_id == groupID && !g.m_deleted)
				return g;
		}
		return null;
	}

	//--------------------------------------------------------------------------
	// ACLs and owners
	//--------------------------------------------------------------------------

	/** An object's own ACL, or null if it has none. */
	Ace[] acl(Object key)
	{
		return m_acls.get(key);
	}

	/** Sets or (null) drops an object's own ACL. */
	void setAcl(Object key, Ace[] acl)
	{
		if (acl == null)
			m_acls.remove(key);
		else
			m_acls.put(key, acl);
	}

	/** A container's ACL for the objects of a type it holds, or null. */
	Ace[] levelAcl(Object container, int level)
	{
		Map<Integer, Ace[]> levels = m_levelAcls.get(container);
		return levels == null ? null : levels.get(Integer.valueOf(level));
	}

	void setLevelAcl(Object container, int level, Ace[] acl)
	{
		Map<Integer, Ace[]> levels = m_levelAcls.get(container);
		if (levels == null)
		{
			levels = new HashMap<Integer, Ace[]>();
			m_levelAcls.put(container, levels);
		}
		if (acl == null)
			levels.remove(Integer.valueOf(level));
		else
			levels.put(Integer.valueOf(level), acl);
	}

	/** The owner an object was given, else the one it started with. */
	int owner(Object key, int creator)
	{
		Integer owner = m_owners.get(key);
		return owner == null ? creator : owner.intValue();
	}

	void setOwner(Object key, int userID)
	{
		m_owners.put(key, Integer.valueOf(userID));
	}

	/** The key of an object known by class and object ID only. */
	static Object objectKey(int classID, int objectID)
	{
		return Long.valueOf(((long)classID << 32) | (objectID & 0xffffffffL));
	}

	/** The key of a component, by its GUID. */
	static Object componentKey(byte[] guid)
	{
		return "component " + Arrays.toString(guid);
	}

	/** The class and object ID the security log names a securable by: -1 and -1 for the server and components. */
	static int[] logIDs(Object key)
	{
		if (key instanceof ItemState)
			return new int[] { ((ItemState)key).classID(), ((ItemState)key).m_object.m_objectID };
		if (key instanceof ViewState)
			return new int[] { Catalog.VIEW, ((ViewState)key).m_id };
		if (key instanceof ProjectState)
			return new int[] { Catalog.PROJECT, ((ProjectState)key).m_id };
		if (key instanceof Long)
			return new int[] { (int)(((Long)key).longValue() >> 32), (int)((Long)key).longValue() };
		return new int[] { -1, -1 };
	}

	/** The text the security log names a securable by. */
	static String logName(Object key)
	{
		return key instanceof ItemState ? ((ItemState)key).getName() : key instanceof ViewState ? ((ViewState)key).m_name : key instanceof ProjectState ? ((ProjectState)key).getName() : String.valueOf(key);
	}

	/** The level key of a type: folders and views have their own, other types their class ID. */
	static int level(int classID)
	{
		return classID == Catalog.FOLDER ? FOLDER_LEVEL : classID == Catalog.VIEW ? VIEW_LEVEL : classID;
	}

	//--------------------------------------------------------------------------
	// Securables
	//--------------------------------------------------------------------------

	Target server()
	{
		return object(SERVER);
	}

	/** An object in no container: the server, a component, an object known by class and ID. */
	Target object(Object key)
	{
		return object(key, -1);
	}

	/** An object in no container that a user made: its creator owns it unless another took it. */
	Target object(Object key, int creator)
	{
		return new Target(key, owner(key, creator), new ArrayList<Object>(), 0);
	}

	Target project(ProjectState project)
	{
		return new Target(project, owner(project, project.m_createdUserID), new ArrayList<Object>(), 0);
	}

	Target view(ViewState view)
	{
		return new Target(view, owner(view, view.m_createdUserID), containersAbove(view, view), VIEW_LEVEL);
	}

	/** An item (a folder too) as the given view shows it. */
	Target item(ItemState item, ViewState view)
	{
		return new Target(item, owner(item, item.m_object.m_createdUserID), containersAbove(item, view), level(item.classID()));
	}

	/** The objects of a type (class ID) in a container: a folder, view or project. */
	Target container(Object container, ViewState view, int classID)
	{
		List<Object> containers = containersAbove(container, view);
		containers.add(0, container);
		return new Target(null, -1, containers, level(classID));
	}

	/** A component's objects of a type inherit the component's ACL for that type; their creator owns them. */
	Target componentObject(byte[] guid, int classID, int objectID, int creator)
	{
		List<Object> containers = new ArrayList<Object>();
		containers.add(componentKey(guid));
		return new Target(componentKey(guid) + " " + objectKey(classID, objectID), creator, containers, classID);
	}

	/**
	 * The containers above a securable, nearest first: a folder's or item's folders up to the
	 * view's root folder, then the view, then its project.
	 */
	private static List<Object> containersAbove(Object securable, ViewState view)
	{
		List<Object> containers = new ArrayList<Object>();
		if (securable instanceof ItemState)
		{
			ItemState item = (ItemState)securable;
			for (FolderState f = item == view.m_root ? null : item.m_parent; f != null; f = f == view.m_root ? null : f.m_parent)
				containers.add(f);
		}
		if (!(securable instanceof ProjectState))
		{
			if (securable != view)
				containers.add(view);
			containers.add(view.m_project);
		}
		return containers;
	}

	//--------------------------------------------------------------------------
	// Access tests
	//--------------------------------------------------------------------------

	/** Whether a user has all the given rights on a securable. */
	boolean isGranted(UserAccount user, int rights, Target target)
	{
		List<Ace> entries = new ArrayList<Ace>();
		if ((m_policy.protectFlags() & SKIP_PRIVILEGES_CHECK) == 0)
		{
			for (GroupState g : m_groups)
			{
				if (!g.m_deleted && g.m_rights != 0)
					entries.add(new Ace(g.m_id, g.m_rights, GRANT));
			}
		}
		if (target.m_owner != -1 && (m_policy.protectFlags() & SKIP_OWNERSHIP_CHECK) == 0)
			entries.add(new Ace(target.m_owner, ALL_RIGHTS, GRANT));
		Ace[] acl = target.m_object == null ? null : acl(target.m_object);
		for (int i = 0; acl == null && i < target.m_containers.size(); i++)
			acl = levelAcl(target.m_containers.get(i), target.m_level);
		entries.addAll(Arrays.asList(acl != null ? acl : new Ace[] { new Ace(ALL_USERS, ALL_RIGHTS, GRANT) }));
		Set<Integer> ids = accessList(user);
		int undecided = rights;
		for (Ace e : entries)
		{
			int matching = e.m_rights & undecided;
			if (matching != 0 && ids.contains(Integer.valueOf(e.m_id)))
			{
				if (!e.isGranted())
					return false;
				undecided &= ~matching;
			}
		}
		return undecided == 0;
	}

	/**
	 * Refuses with the access-denied error unless the logged-on user has all the given rights;
	 * the security log records the refusal with the user's session, naming the securable (for
	 * the objects of a type, their container).
	 */
	void demand(Call c, int rights, Target target)
	{
		UserAccount user = c.user();
		if (isGranted(user, rights, target))
			return;
		Object securable = target.m_object != null ? target.m_object : target.m_containers.get(0);
		m_log.record(SecurityLog.OBJECT_ACCESS_CHECK, user.m_id, c.session(), true, logName(securable), logIDs(securable));
		throw StandInException.accessDenied("Access denied: " + user.m_name + " does not have the rights (0x" + Integer.toHexString(rights) + ") this needs.");
	}
}
