/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's whole state, in memory: user accounts, projects with their views, folders, files
 * (every revision with its content) and labels, the open client sessions and the server mode.
 * Commands are carried out one at a time under this object's lock (see ClientConnection), and the
 * methods here take the same lock, so connections served on separate threads see one consistent
 * state.
 */
final class Repository
{
	private final byte[] m_repositoryID = new byte[16];
	private final Catalog m_catalog = new Catalog();
	private final Map<String, UserAccount> m_users = new LinkedHashMap<String, UserAccount>();
	private final List<ProjectState> m_projects = new ArrayList<ProjectState>();
	private final List<Session> m_sessions = new ArrayList<Session>();
	private final Map<Integer, LabelState> m_labels = new LinkedHashMap<Integer, LabelState>();
	/** The next number of each work-item class, by class ID. */
	private final Map<Integer, Integer> m_nextNumbers = new LinkedHashMap<Integer, Integer>();
	private final Map<Integer, LinkState> m_links = new LinkedHashMap<Integer, LinkState>();
	/** Recorded merges (see BranchCommands): class ID, source object ID and revision, target object ID and revision. */
	final List<int[]> m_mergePoints = new ArrayList<int[]>();
	private int m_nextLinkID = 1;
	private final SecureRandom m_random = new SecureRandom();
	/** Publishes an event on each change (see Events). */
	final Events m_events = new Events(this);
	/** Configuration, policy, logs and the other things administrators see and set. */
	final Administration m_administration = new Administration();
	private final Security m_security = new Security(m_administration.m_policy, m_administration.m_securityLog);
	/** Work records, dependencies, attachments and kept mails (see ItemExtras). */
	final ItemExtras m_extras = new ItemExtras();
	/** The audit trail of the changes made (see Audits). */
	final Audits m_audits = new Audits(m_catalog);
	/** The saved filters and queries. */
	final FilterCommands.Store m_filters = new FilterCommands.Store();

	private int m_nextUserID = 1;
	private int m_nextProjectID = 1;
	private int m_nextViewID = 1;
	private int m_nextObjectID = 1;
	private int m_nextItemID = 1;
	private int m_nextViewSessionID = 1;
	private int m_nextLabelID = 1;
	/** Key IDs are unique on the server, so a session reconnected on a new connection names its own. */
	private int m_nextKeyID = 1;

	// Server modes (SET_SERVER_COMMAND_MODE), and the user who set the current one.
	static final int SERVER_LOCKED = 1;
	static final int SERVER_UNLOCKED = 2;
	static final int SERVER_LOCKED_EXCLUSIVELY = 3;
	private int m_serverMode = SERVER_UNLOCKED;
	private UserAccount m_serverLocker;

	Repository()
	{
		m_random.nextBytes(m_repositoryID);
	}

	byte[] getRepositoryID()
	{
		return m_repositoryID;
	}

	Catalog getCatalog()
	{
		return m_catalog;
	}

	/** Groups, access rights, owners and the system policy. */
	Security getSecurity()
	{
		return m_security;
	}

	/** The current time as the wire carries it: days since 1899-12-30 (UTC). */
	static double now()
	{
		return System.currentTimeMillis() / 86400000.0 + 25569.0;
	}

	//--------------------------------------------------------------------------
	// Users and sessions
	//--------------------------------------------------------------------------

	synchronized UserAccount addUser(String name, String password)
	{
		if (m_users.containsKey(name.toLowerCase()))
			throw new IllegalArgumentException("user " + name + " is given twice");
		UserAccount user = new UserAccount(m_nextUserID++, name, password);
		user.m_groupIDs = new int[] { Security.ADMINISTRATORS };
		m_users.put(name.toLowerCase(), user);
		return user;
	}

	/** Adds an account the user administration made; logon names are unique without case. */
	synchronized UserAccount newUser(String name, String password)
	{
		checkUserNameFree(null, name);
		UserAccount user = new UserAccount(m_nextUserID++, name, password);
		m_users.put(name.toLowerCase(), user);
		return user;
	}

	/** Gives an account another logon name. */
	synchronized void renameUser(UserAccount user, String name)
	{
		checkUserNameFree(user, name);
		m_users.remove(user.m_name.toLowerCase());
		user.m_name = name;
		m_users.put(name.toLowerCase(), user);
	}

	private void checkUserNameFree(UserAccount user, String name)
	{
		if (name.length() == 0)
			throw StandInException.badRequest("A user needs a logon name.");
		UserAccount other = m_users.get(name.toLowerCase());
		if (other != null && other != user)
			throw StandInException.nameTaken("A user with logon name " + other.m_name + " already exists.");
	}

	/** Ends the sessions a user is logged on in (a forced logoff). */
	synchronized void endSessionsOf(int userID)
	{
		for (Session s : new ArrayList<Session>(m_sessions))
		{
			if (s.m_userID == userID)
				m_sessions.remove(s);
		}
	}

	synchronized List<UserAccount> users()
	{
		return new ArrayList<UserAccount>(m_users.values());
	}

	synchronized UserAccount user(int userID)
	{
		for (UserAccount u : m_users.values())
		{
			if (u.m_id == userID)
				return u;
		}
		return null;
	}

	synchronized Session newSession()
	{
		byte[] guid = new byte[16];
		m_random.nextBytes(guid);
		Session session = new Session(guid);
		m_sessions.add(session);
		return session;
	}

	synchronized Session session(byte[] guid)
	{
		for (Session s : m_sessions)
		{
			if (Arrays.equals(s.m_guid, guid))
				return s;
		}
		return null;
	}

	synchronized void endSession(Session session)
	{
		m_sessions.remove(session);
	}

	synchronized int newKeyID()
	{
		return m_nextKeyID++;
	}

	/** The key with the given ID that an open session agreed, or null. */
	synchronized Encryption sessionKey(int keyID)
	{
		for (Session s : m_sessions)
		{
			if (s.m_encryption != null && s.m_encryption.m_id == keyID)
				return s.m_encryption;
		}
		return null;
	}

	/**
	 * Binds a session to a user. The client sends the name in lower case; names compare without
	 * case and passwords exactly.
	 */
	synchronized UserAccount logOn(Session session, String name, String password)
	{
		UserAccount user = m_users.get(name.toLowerCase());
		if (user == null || user.m_deleted)
			throw new StandInException(StandInException.SECURITY, StandInException.BAD_USER_NAME, "Logon failed: unknown user name or wrong password.");
		if (!user.m_password.equals(password))
			throw new StandInException(StandInException.SECURITY, StandInException.BAD_PASSWORD, "Logon failed: unknown user name or wrong password.");
		if (user.m_status == UserAccount.STATUS_SUSPENDED || user.m_status == UserAccount.STATUS_LOCKED_OUT)
			throw new StandInException(StandInException.SECURITY, StandInException.ACCOUNT_DISABLED, "Logon refused: the account of " + user.m_name + " is " + (user.m_status == UserAccount.STATUS_SUSPENDED ? "suspended." : "locked out."));
		user.m_logOnCount++;
		session.m_userID = user.m_id;
		return user;
	}

	//--------------------------------------------------------------------------
	// Projects and views
	//--------------------------------------------------------------------------

	synchronized List<ProjectState> projects()
	{
		return new ArrayList<ProjectState>(m_projects);
	}

	synchronized ProjectState project(int projectID)
	{
		for (ProjectState p : m_projects)
		{
			if (p.m_id == projectID)
				return p;
		}
		throw StandInException.notFound("There is no project with ID " + projectID + ".");
	}

	/**
	 * Creates a project with its root view and the folder tree given depth-first by names and
	 * child counts (the first name is the root folder). The root folder's working folder is the
	 * project's root directory.
	 */
	synchronized ProjectState createProject(int userID, Map<String, Object> properties, String rootDirectory, String[] folderNames, int[] childCounts)
	{
		String name = (String)properties.get("Name");
		if (name == null || name.length() == 0)
			throw StandInException.badRequest("A project needs a name.");
		checkProjectName(null, name);
		if (folderNames.length == 0 || folderNames.length != childCounts.length)
			throw StandInException.badRequest("A project needs a root folder.");
		double time = now();
		ProjectState project = new ProjectState(m_nextProjectID++, time, userID);
		project.m_properties.put("Name", name);
		project.m_properties.put("Description", "");
		project.m_properties.put("UseKeywords", Integer.valueOf(0));
		project.m_properties.put("KWFileExt", "");
		project.m_properties.put("ProjectType", Integer.valueOf(0));
		project.m_properties.put("Mail", Integer.valueOf(0));
		project.m_properties.put("Compaction", Integer.valueOf(0));
		project.m_properties.put("Encryption", Integer.valueOf(0));
		project.m_properties.put("ConfigSource1", "");
		project.m_properties.put("ConfigSource2", "");
		project.m_properties.put("ForceCheckinReason", Integer.valueOf(0));
		project.m_properties.put("RequireLockForCheckin", Integer.valueOf(0));
		project.m_properties.put("MarkUnlockedFilesReadOnly", Integer.valueOf(0));
		project.m_properties.putAll(properties);

		ViewState view = new ViewState(m_nextViewID++, project, null, name, "", ViewState.FLAG_ROOT, time, userID);
		project.m_rootView = view;
		int[] position = { 0 };
		view.m_root = newFolderTree(view, null, userID, time, folderNames, childCounts, position, rootDirectory, 0);
		m_projects.add(project);
		m_events.object("New", Catalog.PROJECT, project.m_id, project.values());
		m_events.object("New", Catalog.VIEW, view.m_id, view.values());
		return project;
	}

	synchronized void setProjectProperties(ProjectState project, Map<String, Object> values)
	{
		for (Map.Entry<String, Object> e : values.entrySet())
		{
			String name = e.getKey();
			// The object's identity and the values fixed at creation stay as they are.
			if (name.equals("ID") || name.equals("CreatedTime") || name.equals("CreatedUserID") || name.equals("DefaultViewID") || name.equals("ProjectType"))
				continue;
			if (name.equals("Name"))
				checkProjectName(project, (String)e.getValue());
			project.m_properties.put(name, e.getValue());
		}
		m_events.object("Modify", Catalog.PROJECT, project.m_id, project.values());
	}

	/** Refuses a name another project (than the given one, if any) has. */
	private void checkProjectName(ProjectState project, String name)
	{
		for (ProjectState p : m_projects)
		{
			if (p != project && p.getName().equalsIgnoreCase(name))
				throw StandInException.nameTaken("A project named " + p.getName() + " already exists.");
		}
	}

	/**
	 * Opens a view as of a configuration: its tip, a label of the project (by ID) or a time.
	 */
	synchronized ViewSession openView(Session session, int projectID, int viewID, int configType, double configValue)
	{
		ProjectState project = project(projectID);
		ViewState view = project.view(viewID);
		ViewSession vs = new ViewSession(m_nextViewSessionID++, view, configType, configValue, configLabel(project, configType, configValue));
		session.m_viewSessions.put(Integer.valueOf(vs.m_id), vs);
		return vs;
	}

	/** The label a configuration names, or null for the tip or a time. */
	LabelState configLabel(ProjectState project, int configType, double configValue)
	{
		if (configType == ViewSession.CONFIG_PROMOTION)
			return PromotionCommands.label(this, project, (int)configValue);
		if (configType != ViewSession.CONFIG_LABEL)
			return null;
		LabelState label = label((int)configValue);
		if (label.m_view.m_project != project)
			throw StandInException.notFound("There is no label with ID " + label.m_id + " in project " + project.getName() + ".");
		return label;
	}

	/**
	 * Adds a view below a parent view. Without a root folder (-1) the view is a view of its own
	 * with a new, empty root folder named after it, unless it branches all; with one it is a
	 * reference view of the parent from that folder down, sharing its members, and read-only if
	 * asked, as of the given configuration, or, as a variant, a view that branches from the
	 * parent there (from its root folder when it branches all without one; see BranchCommands).
	 */
	synchronized ViewState addView(ViewState parent, int userID, boolean variant, boolean readOnly, String name, String description, int rootFolderID, String workingFolder, int configType, double configValue, boolean branchAll)
	{
		ProjectState project = parent.m_project;
		checkViewName(project, null, name);
		double time = now();
		ViewState view;
		if (variant && (rootFolderID != -1 || branchAll))
		{
			view = new ViewState(m_nextViewID++, project, parent, name, description, ViewState.FLAG_BRANCH | (branchAll ? ViewState.FLAG_BRANCH_ALL : ViewState.FLAG_BRANCH_NONE) | (readOnly ? ViewState.FLAG_READ_ONLY : 0), time, userID);
			ViewSession at = new ViewSession(0, parent, configType, configValue, configLabel(project, configType, configValue));
			view.m_root = BranchCommands.branchMembers(this, view, rootFolderID == -1 ? parent.m_root : parent.folder(rootFolderID), at, branchAll, userID);
			view.m_workingFolder = workingFolder;
		}
		else if (rootFolderID == -1)
		{
			view = new ViewState(m_nextViewID++, project, parent, name, description, ViewState.FLAG_NON_DERIVED, time, userID);
			int[] position = { 0 };
			view.m_root = newFolderTree(view, null, userID, time, new String[] { name }, new int[] { 0 }, position, workingFolder, 0);
		}
		else
		{
			view = new ViewState(m_nextViewID++, project, parent, name, description, ViewState.FLAG_REFERENCE | (readOnly ? ViewState.FLAG_READ_ONLY : 0), time, userID);
			view.m_root = parent.folder(rootFolderID);
			view.m_items = parent.m_items;
			view.m_workingFolder = workingFolder;
			view.m_configType = configType;
			view.m_configValue = configValue;
			view.m_configLabel = configLabel(project, configType, configValue);
		}
		parent.m_children.add(view);
		m_events.object("New", Catalog.VIEW, view.m_id, view.values());
		return view;
	}

	synchronized void closeView(Session session, int viewSessionID)
	{
		session.m_viewSessions.remove(Integer.valueOf(viewSessionID));
	}

	/** The view with the given ID, in whichever project it is. */
	synchronized ViewState view(int viewID)
	{
		for (ProjectState p : m_projects)
		{
			for (ViewState v : p.views())
			{
				if (v.m_id == viewID)
					return v;
			}
		}
		throw StandInException.notFound("There is no view with ID " + viewID + ".");
	}

	/** Refuses an empty name, or one that another view of the project (than the given one) has. */
	private static void checkViewName(ProjectState project, ViewState view, String name)
	{
		if (name.length() == 0)
			throw StandInException.badRequest("A view needs a name.");
		for (ViewState v : project.views())
		{
			if (v != view && v.m_name.equalsIgnoreCase(name))
				throw StandInException.nameTaken("Project " + project.getName() + " already has a view named " + v.m_name + ".");
		}
	}

	/** Stores a view's changed name, description and working folder. */
	synchronized void setViewProperties(ViewState view, Map<String, Object> values)
	{
		String name = (String)values.get("Name");
		if (name != null)
		{
			checkViewName(view.m_project, view, name);
			view.m_name = name;
		}
		if (values.get("Description") != null)
			view.m_description = (String)values.get("Description");
		String workingFolder = (String)values.get("WorkingFolder");
		if (workingFolder != null && !workingFolder.equals(view.workingFolder()))
			view.m_workingFolder = workingFolder;
		m_events.object("Modify", Catalog.VIEW, view.m_id, view.values());
	}

	/**
	 * Takes a view out of its project. The root view goes only with its project, and a view that
	 * others are derived from only after them.
	 */
	synchronized void removeView(ViewState view)
	{
		if (view.m_parent == null)
			throw StandInException.badRequest("View " + view.m_name + " is the root view of project " + view.m_project.getName() + "; remove the project instead.");
		if (!view.m_children.isEmpty())
			throw StandInException.badRequest("Views are derived from view " + view.m_name + "; remove them first.");
		view.m_parent.m_children.remove(view);
		m_events.object("Delete", Catalog.VIEW, view.m_id, view.values());
	}

	synchronized void removeProject(ProjectState project)
	{
		m_projects.remove(project);
		m_events.object("Delete", Catalog.PROJECT, project.m_id, project.values());
	}

	//--------------------------------------------------------------------------
	// Folders
	//--------------------------------------------------------------------------

	/**
	 * Builds folders from depth-first names and child counts, starting at position[0]. The
	 * first folder gets the given working folder; the ones below it their names.
	 */
	private FolderState newFolderTree(ViewState view, FolderState parent, int userID, double time, String[] names, int[] childCounts, int[] position, String workingFolder, int excludeFlags)
	{
		int index = position[0]++;
		if (index >= names.length)
			throw StandInException.badRequest("The folder names and child counts do not match.");
		Map<String, Object> properties = new LinkedHashMap<String, Object>();
		properties.put("Name", names[index]);
		properties.put("Description", "");
		properties.put("WorkingFolder", workingFolder);
		properties.put("ExcludeFlags", Integer.valueOf(excludeFlags));
		properties.put("ExcludeSpec", "");
		FolderState folder = new FolderState(m_nextItemID++, view, parent, newObject(Catalog.FOLDER, userID, time, view, "", properties, null));
		view.addItem(folder);
		for (int i = 0; i < childCounts[index]; i++)
		{
			String childName = position[0] < names.length ? names[position[0]] : "";
			folder.m_subFolders.add(newFolderTree(view, folder, userID, time, names, childCounts, position, childName, 2));
		}
		return folder;
	}

	synchronized int newObjectID()
	{
		return m_nextObjectID++;
	}

	synchronized int newItemID()
	{
		return m_nextItemID++;
	}

	private VersionedObject newObject(int classID, int userID, double time, ViewState view, String comment, Map<String, Object> properties, byte[] content)
	{
		VersionedObject object = new VersionedObject(m_nextObjectID++, classID, time, userID);
		object.addRevision(time, userID, view.m_id, comment, properties, content);
		return object;
	}

	/**
	 * Adds a folder (and the folders below it, given depth-first) under a parent folder and
	 * returns the new item IDs in the same order.
	 */
	synchronized int[] addFolders(ViewState view, int userID, int parentID, String workingFolder, String description, String[] names, int[] childCounts)
	{
		FolderState parent = view.folder(parentID);
		if (names.length == 0 || names.length != childCounts.length)
			throw StandInException.badRequest("The folder names and child counts do not match.");
		parent.checkNameFree(Catalog.FOLDER, names[0], null);
		int[] position = { 0 };
		int firstID = m_nextItemID;
		FolderState folder = newFolderTree(view, parent, userID, now(), names, childCounts, position, workingFolder.length() == 0 ? names[0] : workingFolder, 2);
		folder.m_object.tip().m_properties.put("Description", description);
		parent.m_subFolders.add(folder);
		m_audits.item(Audits.ADDED, folder, folder.tip());
		m_events.membersChanged(folder);
		// newFolderTree numbers the folders one after the other, depth-first.
		int[] ids = new int[m_nextItemID - firstID];
		for (int i = 0; i < ids.length; i++)
			ids[i] = firstID + i;
		return ids;
	}

	/** Stores changed folder properties as a new revision of the folder. */
	synchronized void setFolderProperties(ViewState view, int userID, int folderID, Map<String, Object> values)
	{
		FolderState folder = view.folder(folderID);
		Revision tip = BranchCommands.current(folder);
		Map<String, Object> properties = new LinkedHashMap<String, Object>(tip.m_properties);
		if (!copyGiven(properties, values, "Name", "Description", "WorkingFolder", "ExcludeFlags", "ExcludeSpec"))
			return;
		if (folder.m_parent != null)
			folder.m_parent.checkNameFree(Catalog.FOLDER, (String)properties.get("Name"), folder);
		BranchCommands.beforeChange(this, folder, userID);
		folder.m_object.addRevision(now(), userID, view.m_id, "", properties, null);
		m_audits.item(Audits.MODIFIED, folder, folder.tip());
		m_events.itemChanged(folder);
	}

	//--------------------------------------------------------------------------
	// Files
	//--------------------------------------------------------------------------

	/**
	 * Adds a file to a folder as revision 1.0 with the given content, and sets the user's lock on
	 * it as asked. The client gives the name, description, content time and executable flag;
	 * size, MD5, character set and content version come from the content.
	 */
	synchronized FileState addFile(ViewState view, UserAccount user, int folderID, Map<String, Object> given, String comment, byte[] content, int lockStatus)
	{
		FolderState folder = view.folder(folderID);
		String name = given.get("Name") instanceof String ? (String)given.get("Name") : "";
		if (name.length() == 0)
			throw StandInException.badRequest("A file needs a name.");
		folder.checkNameFree(Catalog.FILE, name, null);
		double time = now();
		Map<String, Object> properties = new LinkedHashMap<String, Object>();
		properties.put("Name", name);
		properties.put("Description", "");
		properties.put("Modified", Double.valueOf(time));
		properties.put("Type", Integer.valueOf(0));
		properties.put("Compression", Integer.valueOf(0));
		properties.put("StorageType", Integer.valueOf(0));
		properties.put("Executable", Integer.valueOf(0));
		properties.put("VaultVersion", Integer.valueOf(0));
		properties.put("ArchiveFormat", Integer.valueOf(1));
		properties.put("StArchiveName", "");
		copyGiven(properties, given, "Description", "Modified", "Executable", "Compression", "StorageType");
		copyCustomFields(properties, given, Catalog.FILE);
		putContentProperties(properties, content, 1);
		FileState file = new FileState(m_nextItemID++, view, folder, newObject(Catalog.FILE, user.m_id, time, view, comment, properties, content));
		folder.m_items.add(file);
		view.addItem(file);
		setLock(file, user, lockStatus);
		m_audits.item(Audits.ADDED, file, file.tip());
		m_events.membersChanged(file);
		return file;
	}

	/**
	 * Sets the user's lock as asked and checks in new content of a file as its next revision, with
	 * the reason as its comment. The client gives the content time and executable flag.
	 */
	synchronized Revision checkInFile(FileState file, UserAccount user, Map<String, Object> given, String reason, byte[] content, int lockStatus)
	{
		checkNotLockedByOther(file, user);
		BranchCommands.beforeChange(this, file, user.m_id);
		setLock(file, user, lockStatus);
		Revision tip = file.tip();
		Map<String, Object> properties = new LinkedHashMap<String, Object>(tip.m_properties);
		copyGiven(properties, given, "Modified", "Executable");
		putContentProperties(properties, content, tip.getInt("ContentVersion") + 1);
		Revision r = file.m_object.addRevision(now(), user.m_id, file.m_view.m_id, reason, properties, content);
		m_audits.item(Audits.CHECKED_IN, file, r);
		m_events.itemChanged(file);
		return r;
	}

	/**
	 * Stores changed item properties (name, description) as a new revision with the same content.
	 */
	synchronized Revision updateItemProperties(ItemState item, UserAccount user, Map<String, Object> given, String reason)
	{
		checkNotLockedByOther(item, user);
		BranchCommands.beforeChange(this, item, user.m_id);
		Revision tip = item.tip();
		Map<String, Object> properties = new LinkedHashMap<String, Object>(tip.m_properties);
		copyGiven(properties, given, "Name", "Description");
		copyCustomFields(properties, given, item.classID());
		if (item.m_parent != null)
			item.m_parent.checkNameFree(item.classID(), (String)properties.get("Name"), item);
		Revision r = item.m_object.addRevision(now(), user.m_id, item.m_view.m_id, reason, properties, tip.m_content);
		m_audits.item(Audits.MODIFIED, item, r);
		m_events.itemChanged(item);
		return r;
	}

	synchronized void setLock(ItemState item, UserAccount user, int lockStatus)
	{
		setLock(item, user, lockStatus, false);
	}

	/**
	 * Sets a user's lock on an item: 0 unlocks, 1 locks exclusively, 2 non-exclusively, 3 leaves
	 * the lock as it is. An exclusive lock held by someone else stops any lock; an unlock drops
	 * only the user's own lock. Breaking first drops the locks other users hold.
	 */
	synchronized void setLock(ItemState item, UserAccount user, int lockStatus, boolean breakLock)
	{
		if (lockStatus == 3)
			return;
		UserAccount exclusive = item.m_exclusiveLocker;
		List<UserAccount> nonExclusive = new ArrayList<UserAccount>(item.m_nonExclusiveLockers);
		if (breakLock)
		{
			if (item.m_exclusiveLocker != user)
				item.m_exclusiveLocker = null;
			boolean mine = item.m_nonExclusiveLockers.contains(user);
			item.m_nonExclusiveLockers.clear();
			if (mine)
				item.m_nonExclusiveLockers.add(user);
		}
		if (lockStatus != 0)
			checkNotLockedByOther(item, user);
		item.m_nonExclusiveLockers.remove(user);
		if (item.m_exclusiveLocker == user)
			item.m_exclusiveLocker = null;
		if (lockStatus == 1)
			item.m_exclusiveLocker = user;
		else if (lockStatus == 2)
			item.m_nonExclusiveLockers.add(user);
		else if (lockStatus != 0)
			throw StandInException.badRequest("Unknown lock status " + lockStatus + ".");
		if (exclusive != item.m_exclusiveLocker || !nonExclusive.equals(item.m_nonExclusiveLockers))
			m_events.itemChanged(item);
	}

	/** Takes an item out of its view; an exclusive lock of another user stops it. */
	synchronized void removeItem(ItemState item, UserAccount user)
	{
		checkNotLockedByOther(item, user);
		item.m_removedTime = now();
		m_audits.item(Audits.DELETED, item, null);
		m_events.membersChanged(item);
	}

	private static void checkNotLockedByOther(ItemState item, UserAccount user)
	{
		if (item.m_exclusiveLocker != null && item.m_exclusiveLocker != user)
			throw StandInException.locked(item.getName() + " is locked by " + item.m_exclusiveLocker.m_name + ".");
	}

	//--------------------------------------------------------------------------
	// Work items
	//--------------------------------------------------------------------------

	/**
	 * Adds a work item to a folder as revision 1.0: the defaults of its class, the values the
	 * client gives, the next number of its class and, where the class has them, who entered it
	 * and when.
	 */
	synchronized WorkItemState addWorkItem(ViewState view, UserAccount user, int folderID, Catalog.ClassDef type, Map<String, Object> given, String comment)
	{
		FolderState folder = view.folder(folderID);
		double time = now();
		Map<String, Object> properties = new LinkedHashMap<String, Object>();
		for (Catalog.PropertyDef p : type.properties())
		{
			if ((p.m_flags & Catalog.USER_MODIFIABLE) != 0 && !p.m_name.equals("Comment"))
				properties.put(p.m_name, p.m_default);
		}
		copyGiven(properties, given, properties.keySet().toArray(new String[0]));
		Integer number = m_nextNumbers.get(Integer.valueOf(type.m_id));
		number = Integer.valueOf(number == null ? 1 : number.intValue());
		m_nextNumbers.put(Integer.valueOf(type.m_id), Integer.valueOf(number.intValue() + 1));
		properties.put(type.m_numberProperty, number);
		if (type.forName("EnteredBy") != null)
		{
			properties.put("EnteredBy", Integer.valueOf(user.m_id));
			properties.put("EnteredOn", Double.valueOf(time));
		}
		WorkItemState item = new WorkItemState(m_nextItemID++, view, folder, newObject(type.m_id, user.m_id, time, view, comment, properties, null));
		folder.m_items.add(item);
		view.addItem(item);
		m_extras.markNew(item.m_object, users(), user);
		m_audits.item(Audits.ADDED, item, item.tip());
		m_events.membersChanged(item);
		m_events.notifyNew(item);
		return item;
	}

	/** Stores the changed values of a work item's user-modifiable properties as a new revision. */
	synchronized Revision updateWorkItem(ItemState item, UserAccount user, Catalog.ClassDef type, Map<String, Object> given, String reason)
	{
		checkNotLockedByOther(item, user);
		BranchCommands.beforeChange(this, item, user.m_id);
		Map<String, Object> properties = new LinkedHashMap<String, Object>(item.tip().m_properties);
		for (Map.Entry<String, Object> e : given.entrySet())
		{
			if ((type.forName(e.getKey()).m_flags & Catalog.USER_MODIFIABLE) != 0 && !e.getKey().equals("Comment"))
				properties.put(e.getKey(), e.getValue());
		}
		Revision r = item.m_object.addRevision(now(), user.m_id, item.m_view.m_id, reason, properties, null);
		m_audits.item(Audits.MODIFIED, item, r);
		m_events.itemChanged(item);
		return r;
	}

	//--------------------------------------------------------------------------
	// Links
	//--------------------------------------------------------------------------

	synchronized LinkState link(int linkID)
	{
		LinkState link = m_links.get(Integer.valueOf(linkID));
		if (link == null)
			throw StandInException.notFound("There is no link with ID " + linkID + ".");
		return link;
	}

	/** The links with an end at the item, oldest first. */
	synchronized List<LinkState> links(ItemState item)
	{
		List<LinkState> links = new ArrayList<LinkState>();
		for (LinkState l : m_links.values())
		{
			if (l.end(item) != null)
				links.add(l);
		}
		return links;
	}

	synchronized LinkState createLink(UserAccount user, ItemState parent, ItemState child, String comment)
	{
		LinkState link = new LinkState(m_nextLinkID++, user.m_id, now(), parent, child, comment);
		m_links.put(Integer.valueOf(link.m_id), link);
		return link;
	}

	synchronized void deleteLink(LinkState link)
	{
		m_links.remove(Integer.valueOf(link.m_id));
	}

	//--------------------------------------------------------------------------
	// Moving, sharing and removing folders and items
	//--------------------------------------------------------------------------

	/**
	 * Moves a folder (with what it holds) or another item under a new parent folder, in its view
	 * or into another view, where its members keep their item IDs. The root folder stays where it
	 * is, and a folder cannot go below itself.
	 */
	synchronized void move(ItemState item, FolderState parent)
	{
		if (item.m_parent == null)
			throw StandInException.badRequest("The root folder of view " + item.m_view.m_name + " cannot be moved.");
		for (FolderState f = parent; f != null; f = f.m_parent)
		{
			if (f == item)
				throw StandInException.badRequest("Folder " + item.getName() + " cannot be moved below itself.");
		}
		parent.checkNameFree(item.classID(), item.getName(), item);
		m_audits.moved(item, parent);
		item.m_parent.remove(item);
		m_events.membersChanged(item);
		parent.add(item);
		item.m_parent = parent;
		m_events.membersChanged(item);
		if (item.m_view != parent.m_view)
		{
			List<ItemState> members = new ArrayList<ItemState>();
			item.collect(members);
			for (ItemState member : members)
			{
				member.m_view.m_items.remove(Integer.valueOf(member.m_itemID));
				member.m_view = parent.m_view;
				parent.m_view.addItem(member);
			}
		}
	}

	/**
	 * Shares an item into a folder of its own view or another: a new member with an item ID of its
	 * own that shows the same object, so both show one history. A shared folder brings what it
	 * holds along, shared the same way.
	 */
	synchronized ItemState share(ItemState item, FolderState parent)
	{
		parent.checkNameFree(item.classID(), item.getName(), null);
		ItemState shared = newShare(item, parent);
		parent.add(shared);
		m_audits.item(Audits.SHARED, shared, shared.tip());
		m_events.membersChanged(shared);
		return shared;
	}

	private ItemState newShare(ItemState item, FolderState parent)
	{
		ItemState shared;
		if (item instanceof FolderState)
		{
			FolderState copy = new FolderState(m_nextItemID++, parent.m_view, parent, item.m_object);
			for (ItemState child : ((FolderState)item).children())
			{
				if (!child.isRemoved())
					copy.add(newShare(child, copy));
			}
			shared = copy;
		}
		else if (item instanceof FileState)
			shared = new FileState(m_nextItemID++, parent.m_view, parent, item.m_object);
		else
			shared = new WorkItemState(m_nextItemID++, parent.m_view, parent, item.m_object);
		parent.m_view.addItem(shared);
		return shared;
	}

	/**
	 * Takes a folder out of its view with everything below it; an exclusive lock of another user
	 * on any of them stops it.
	 */
	synchronized void removeFolder(FolderState folder, UserAccount user)
	{
		if (folder.m_parent == null)
			throw StandInException.badRequest("The root folder of view " + folder.m_view.m_name + " cannot be removed.");
		List<ItemState> members = new ArrayList<ItemState>();
		folder.collect(members);
		for (ItemState member : members)
			checkNotLockedByOther(member, user);
		double time = now();
		for (ItemState member : members)
		{
			if (!member.isRemoved())
				member.m_removedTime = time;
		}
		m_audits.item(Audits.DELETED, folder, null);
		m_events.membersChanged(folder);
	}

	//--------------------------------------------------------------------------
	// Labels
	//--------------------------------------------------------------------------

	synchronized LabelState label(int labelID)
	{
		LabelState label = m_labels.get(Integer.valueOf(labelID));
		if (label == null)
			throw StandInException.notFound("There is no label with ID " + labelID + ".");
		return label;
	}

	/** The labels of a view (null for all labels), oldest first. */
	synchronized List<LabelState> labels(ViewState view)
	{
		List<LabelState> labels = new ArrayList<LabelState>();
		for (LabelState l : m_labels.values())
		{
			if (view == null || l.m_view == view)
				labels.add(l);
		}
		return labels;
	}

	/**
	 * Creates a label of a view, owned by the user who makes it. A clone starts on the revisions
	 * of its source label; a new view label on the revisions the view showed at its time (0 for
	 * now); a new revision label on none. Label names are unique in a view.
	 */
	synchronized LabelState createLabel(ViewState view, int userID, String name, String description, boolean buildLabel, double time, boolean revisionLabel, boolean frozen, int cloneID)
	{
		checkLabelName(view, null, name);
		LabelState source = cloneID == -1 ? null : label(cloneID);
		LabelState label = new LabelState(m_nextLabelID++, view, userID, name, description, buildLabel, time == 0.0 ? now() : time, revisionLabel, frozen);
		if (source != null)
			label.attachAll(source);
		else if (!revisionLabel)
			attachAsOf(label, view.m_root);
		m_labels.put(Integer.valueOf(label.m_id), label);
		m_audits.label(Audits.CREATED, label, null);
		m_events.label("New", label);
		return label;
	}

	/** Puts a view label on the revisions of a folder and the items below it as of its time. */
	private static void attachAsOf(LabelState label, FolderState folder)
	{
		Revision r = folder.asOf(label.m_time);
		if (r == null)
			return;
		label.attach(folder.m_object, r);
		for (ItemState item : folder.m_items)
		{
			Revision ir = item.asOf(label.m_time);
			if (ir != null)
				label.attach(item.m_object, ir);
		}
		for (FolderState f : folder.m_subFolders)
			attachAsOf(label, f);
	}

	/**
	 * Moves a label onto the revision of an item's object that was current at a time (the
	 * revision's modification time, as the client sends it), and onto the given revisions of the
	 * items below it. A frozen label stays where it is.
	 */
	synchronized void attachLabel(LabelState label, ItemState item, int objectID, double revisionTime, Map<ItemState, Revision> below)
	{
		checkNotFrozen(label);
		Revision found = item.m_object.asOf(revisionTime);
		if (found == null || objectID != found.m_object.m_objectID)
			throw StandInException.notFound(item.getName() + " has no revision of object " + objectID + " as of that time.");
		Map<ItemState, Revision> on = new LinkedHashMap<ItemState, Revision>();
		on.put(item, found);
		on.putAll(below);
		relabel(label, on);
	}

	private static void checkNotFrozen(LabelState label)
	{
		if (label.m_frozen)
			throw new StandInException(StandInException.PROJECT_MANAGER, StandInException.LABEL_FROZEN, "Label " + label.m_name + " is frozen.");
	}

	/**
	 * Moves a label onto the given revision of each item's object, or off the object where the
	 * revision is null. A frozen label stays where it is.
	 */
	synchronized void relabel(LabelState label, Map<ItemState, Revision> revisions)
	{
		checkNotFrozen(label);
		for (Map.Entry<ItemState, Revision> e : revisions.entrySet())
		{
			if (e.getValue() == null)
				label.detach(e.getKey().m_object);
			else
				label.attach(e.getKey().m_object, e.getValue());
			m_audits.label(Audits.MODIFIED, label, e.getKey());
		}
		m_events.label("Modify", label);
	}

	/** Refuses an empty name, or one that another label of the view (than the given one) has. */
	private void checkLabelName(ViewState view, LabelState label, String name)
	{
		if (name.length() == 0)
			throw StandInException.badRequest("A label needs a name.");
		for (LabelState l : labels(view))
		{
			if (l != label && l.m_name.equalsIgnoreCase(name))
				throw StandInException.nameTaken("View " + view.m_name + " already has a label named " + l.m_name + ".");
		}
	}

	/**
	 * Stores a label's changed name, description, build flag, time and frozen flag. A view label
	 * whose time moves goes onto the revisions as of its new time, unless it is frozen.
	 */
	synchronized void setLabelProperties(LabelState label, String name, String description, boolean buildLabel, double time, boolean frozen)
	{
		checkLabelName(label.m_view, label, name);
		boolean moved = !label.m_revisionLabel && time != label.m_time;
		if (moved)
			checkNotFrozen(label);
		label.m_name = name;
		label.m_description = description;
		label.m_buildLabel = buildLabel;
		label.m_time = time;
		label.m_frozen = frozen;
		if (moved)
		{
			label.detachAll();
			attachAsOf(label, label.m_view.m_root);
		}
		m_audits.label(Audits.MODIFIED, label, null);
		m_events.label("Modify", label);
	}

	synchronized void removeLabel(LabelState label)
	{
		m_labels.remove(Integer.valueOf(label.m_id));
		m_audits.label(Audits.DELETED, label, null);
		m_events.label("Delete", label);
	}

	//--------------------------------------------------------------------------
	// Server mode
	//--------------------------------------------------------------------------

	synchronized int serverMode()
	{
		return m_serverMode;
	}

	/** The user who locked the server, or null when it is unlocked. */
	synchronized UserAccount serverLocker()
	{
		return m_serverLocker;
	}

	synchronized void setServerMode(int mode, UserAccount user)
	{
		if (mode != SERVER_LOCKED && mode != SERVER_UNLOCKED && mode != SERVER_LOCKED_EXCLUSIVELY)
			throw StandInException.badRequest("Unknown server mode " + mode + ".");
		m_serverMode = mode;
		m_serverLocker = mode == SERVER_UNLOCKED ? null : user;
	}

	/** Copies the given values of the named properties; tells whether any of them changed. */
	private static boolean copyGiven(Map<String, Object> properties, Map<String, Object> given, String... names)
	{
		boolean changed = false;
		for (int i = 0; i < names.length; i++)
		{
			Object value = given.get(names[i]);
			if (value != null && !value.equals(properties.put(names[i], value)))
				changed = true;
		}
		return changed;
	}

	/** Copies the given values of the class's custom fields. */
	private void copyCustomFields(Map<String, Object> properties, Map<String, Object> given, int classID)
	{
		for (Catalog.PropertyDef p : m_catalog.get(classID).properties())
		{
			if ((p.m_flags & Catalog.USER_DEFINED) != 0 && given.containsKey(p.m_name))
				properties.put(p.m_name, given.get(p.m_name));
		}
	}

	/** Size, MD5, character set (binary if the content has a NUL byte) and content version. */
	private static void putContentProperties(Map<String, Object> properties, byte[] content, int contentVersion)
	{
		boolean binary = false;
		for (int i = 0; i < content.length && !binary; i++)
			binary = content[i] == 0;
		properties.put("FileSize", Integer.valueOf(content.length));
		properties.put("MD5", md5(content));
		properties.put("Charset", Integer.valueOf(binary ? 0 : 1));
		properties.put("ContentVersion", Integer.valueOf(contentVersion));
	}

	private static byte[] md5(byte[] content)
	{
		try
		{
			return MessageDigest.getInstance("MD5").digest(content);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
