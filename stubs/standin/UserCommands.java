/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * User and group administration: the user records (list, add, edit, drop, suspend, reactivate,
 * unlock, force a password change or a logoff), the user's own record and password, and the
 * group tree with its members. A user added, changed or dropped is published as an event; the
 * security log records each change to a user or group.
 */
final class UserCommands
{
	// USER_ADMIN_OPERATION codes.
	private static final int UNLOCK = 1;
	private static final int REACTIVATE = 2;
	private static final int SUSPEND = 3;
	private static final int FORCE_PASSWORD_CHANGE = 4;
	private static final int FORCE_LOGOFF = 11;

	/** ADD_EDIT_USER_INFO and ADD_EDIT_GROUP_INFO: what follows the leading code. */
	private static final int ADD = 1;

	static void register(CommandTable t)
	{
		t.register(CommandTable.SERVER, 2024, "SRVR_CMD_GET_USER_INFO", UserCommands::getUsers);
		t.register(CommandTable.SERVER, 2025, "SRVR_CMD_ADD_EDIT_USER_INFO", UserCommands::addEditUser);
		t.register(CommandTable.SERVER, 2026, "SRVR_CMD_DROP_USER", UserCommands::dropUser);
		t.register(CommandTable.SERVER, 2028, "SRVR_CMD_USER_ADMIN_OPERATION", UserCommands::userAdminOperation);
		t.register(CommandTable.SERVER, 2011, "SRVR_CMD_GET_USER_PERSONAL_INFO", UserCommands::getMyAccount);
		t.register(CommandTable.SERVER, 2012, "SRVR_CMD_SET_USER_PERSONAL_INFO", UserCommands::setMyAccount);
		t.register(CommandTable.SERVER, 2021, "SRVR_CMD_GET_GROUP_INFO", UserCommands::getGroups);
		t.register(CommandTable.SERVER, 2022, "SRVR_CMD_ADD_EDIT_GROUP_INFO", UserCommands::addEditGroup);
		t.register(CommandTable.SERVER, 2023, "SRVR_CMD_DROP_GROUP", UserCommands::dropGroup);
		t.register(CommandTable.SERVER, 2060, "SRVR_CMD_GET_GROUP_MEMBERS", UserCommands::getGroupMembers);
	}

	/** A user that was not dropped. */
	private static UserAccount user(Call c, int userID)
	{
		UserAccount user = c.m_repository.user(userID);
		if (user == null || user.m_deleted)
			throw StandInException.noSuchAccount("There is no user with ID " + userID + ".");
		return user;
	}

	/** 2024: -1 for all users, else a user ID. Reply: the count and the user records. */
	private static void getUsers(Call c) throws IOException
	{
		c.session();
		int userID = c.m_in.readInt();
		List<UserAccount> users = new ArrayList<UserAccount>();
		for (UserAccount u : c.m_repository.users())
		{
			if (!u.m_deleted && (userID == -1 || u.m_id == userID))
				users.add(u);
		}
		c.m_out.writeInt(users.size());
		for (UserAccount u : users)
			writeUser(c.m_out, u, c.m_repository.m_administration.m_policy.isLockedOut(u.m_name));
	}

	/**
	 * A user record in the order the client reads it: ID, full name, e-mail, postal address, fax,
	 * pager, phone, voice mail, logon name, password (never sent back: empty), status, access
	 * policy, access times, time zone shift, group IDs, logon count, workstations, the fixed
	 * licence flag and the directory service flag and name. An account the policy has locked out
	 * after failed log-ons shows as locked out.
	 */
	private static void writeUser(WireWriter w, UserAccount u, boolean lockedOut)
	{
		w.writeInt(u.m_id);
		for (int i = 0; i < u.m_personal.length; i++)
			w.writeString(u.m_personal[i]);
		w.writeString(u.m_name);
		w.writeBlob(new byte[0]);
		w.writeInt(lockedOut ? UserAccount.STATUS_LOCKED_OUT : u.m_status);
		w.writeInt(u.m_accessPolicy);
		for (int i = 0; i < u.m_accessTimes.length; i++)
			w.writeInt(u.m_accessTimes[i]);
		w.writeInt(u.m_timeZoneShift);
		w.writeIntArray(u.m_groupIDs);
		w.writeInt(u.m_logOnCount);
		w.writeStringArray(new String[0]);
		w.writeBoolean(u.m_fixedLicense);
		w.writeBoolean(u.m_directoryService);
		w.writeString(u.m_distinguishedName);
	}

	/**
	 * 2025: 1 to add a user or 2 to edit one, then its record (see writeUser; the password is
	 * mangled, empty to keep the one it has; logon count and workstations are the server's).
	 * Reply: the user's ID.
	 */
	private static void addEditUser(Call c) throws IOException
	{
		c.session();
		WireReader in = c.m_in;
		boolean add = in.readInt() == ADD;
		int userID = in.readInt();
		String[] personal = new String[7];
		for (int i = 0; i < personal.length; i++)
			personal[i] = in.readString();
		String logOnName = in.readString();
		byte[] password = in.readBlob();
		int status = in.readInt();
		int accessPolicy = in.readInt();
		int[] accessTimes = new int[14];
		for (int i = 0; i < accessTimes.length; i++)
			accessTimes[i] = in.readInt();
		int timeZoneShift = in.readInt();
		int[] groupIDs = in.readIntArray();
		in.readInt();
		in.readStringArray();
		boolean fixedLicense = in.readBoolean();
		boolean directoryService = in.readBoolean();
		String distinguishedName = in.readString();
		for (int i = 0; i < groupIDs.length; i++)
			c.m_repository.getSecurity().group(groupIDs[i]);

		if (add || password.length != 0)
			c.m_repository.m_administration.m_policy.checkPassword(ServerCommands.unmangle(password));
		UserAccount user;
		if (add)
			user = c.m_repository.newUser(logOnName, ServerCommands.unmangle(password));
		else
		{
			user = user(c, userID);
			if (!logOnName.equals(user.m_name))
				c.m_repository.renameUser(user, logOnName);
			if (password.length != 0)
				user.setPassword(ServerCommands.unmangle(password));
		}
		System.arraycopy(personal, 0, user.m_personal, 0, personal.length);
		// The lock-out 2024 shows for the policy's stays the policy's; it ends when that one does.
		if (status != UserAccount.STATUS_LOCKED_OUT || !c.m_repository.m_administration.m_policy.isLockedOut(user.m_name))
			user.m_status = status;
		user.m_accessPolicy = accessPolicy;
		user.m_accessTimes = accessTimes;
		user.m_timeZoneShift = timeZoneShift;
		user.m_groupIDs = groupIDs;
		user.m_fixedLicense = fixedLicense;
		user.m_directoryService = directoryService;
		user.m_distinguishedName = distinguishedName;
		logChange(c, add ? SecurityLog.USER_GROUP_ADD : SecurityLog.USER_GROUP_EDIT, user.m_id, user.m_name);
		c.m_repository.m_events.user(add ? "New" : "Modify", user, -1);
		c.m_out.writeInt(user.m_id);
	}

	/** 2026: user ID. The user can no longer log on; its sessions end. */
	private static void dropUser(Call c) throws IOException
	{
		c.session();
		UserAccount user = user(c, c.m_in.readInt());
		user.m_deleted = true;
		logChange(c, SecurityLog.USER_GROUP_DROP, user.m_id, user.m_name);
		c.m_repository.m_events.user("Delete", user, c.userID());
		c.m_repository.endSessionsOf(user.m_id);
	}

	/** 2028: operation (1 unlock, 2 reactivate, 3 suspend, 4 force password change, 11 force logoff), user ID. */
	private static void userAdminOperation(Call c) throws IOException
	{
		c.session();
		int operation = c.m_in.readInt();
		UserAccount user = user(c, c.m_in.readInt());
		switch (operation)
		{
		case UNLOCK:
			if (user.m_status == UserAccount.STATUS_LOCKED_OUT)
				user.m_status = UserAccount.STATUS_NORMAL;
			c.m_repository.m_administration.m_policy.unlock(user.m_name);
			break;
		case REACTIVATE:
			if (user.m_status == UserAccount.STATUS_SUSPENDED)
				user.m_status = UserAccount.STATUS_NORMAL;
			break;
		case SUSPEND:
			user.m_status = UserAccount.STATUS_SUSPENDED;
			break;
		case FORCE_PASSWORD_CHANGE:
			user.m_status = UserAccount.STATUS_PASSWORD_CHANGE_REQUIRED;
			break;
		case FORCE_LOGOFF:
			logChange(c, SecurityLog.USER_GROUP_FORCE_LOGOUT, user.m_id, user.m_name);
			c.m_repository.endSessionsOf(user.m_id);
			return;
		default:
			throw StandInException.badRequest("Unknown user administration operation " + operation + ".");
		}
		logChange(c, SecurityLog.USER_GROUP_STATUS_CHANGE, user.m_id, user.m_name);
		c.m_repository.m_events.user("Modify", user, -1);
	}

	/** Records a change to a user or group (its ID and name) in the security log. */
	private static void logChange(Call c, int type, int id, String name)
	{
		c.m_repository.m_administration.m_securityLog.record(type, c.userID(), c.session(), false, name, id);
	}

	/**
	 * 2011: the logged-on user's own record: ID, full name, e-mail, postal address, fax, pager,
	 * phone, voice mail, logon name, password (empty) and the minimum password length.
	 */
	private static void getMyAccount(Call c)
	{
		UserAccount user = c.user();
		c.m_out.writeInt(user.m_id);
		for (int i = 0; i < user.m_personal.length; i++)
			c.m_out.writeString(user.m_personal[i]);
		c.m_out.writeString(user.m_name);
		c.m_out.writeBlob(new byte[0]);
		c.m_out.writeInt(c.m_repository.m_administration.m_policy.minimumPasswordLength());
	}

	/**
	 * 2012: the own record as 2011 gives it, without the minimum length; a password (mangled)
	 * replaces the user's and ends a required password change, an empty one keeps it.
	 */
	private static void setMyAccount(Call c) throws IOException
	{
		UserAccount user = c.user();
		if (c.m_in.readInt() != user.m_id)
			throw StandInException.badRequest("A user changes only its own account here.");
		for (int i = 0; i < user.m_personal.length; i++)
			user.m_personal[i] = c.m_in.readString();
		String logOnName = c.m_in.readString();
		if (!logOnName.equals(user.m_name))
			c.m_repository.renameUser(user, logOnName);
		byte[] password = c.m_in.readBlob();
		if (password.length != 0)
		{
			c.m_repository.m_administration.m_policy.checkPassword(ServerCommands.unmangle(password));
			user.setPassword(ServerCommands.unmangle(password));
			if (user.m_status == UserAccount.STATUS_PASSWORD_CHANGE_REQUIRED)
				user.m_status = UserAccount.STATUS_NORMAL;
		}
		logChange(c, SecurityLog.USER_CHANGE, user.m_id, user.m_name);
		c.m_repository.m_events.user("Modify", user, -1);
	}

	/** 2021: -1 for all groups (reply: the count, then the groups), else a group ID (reply: the group). */
	private static void getGroups(Call c) throws IOException
	{
		c.session();
		int groupID = c.m_in.readInt();
		if (groupID != -1)
		{
			writeGroup(c.m_out, c.m_repository.getSecurity().group(groupID));
			return;
		}
		List<GroupState> groups = currentGroups(c);
		c.m_out.writeInt(groups.size());
		for (GroupState g : groups)
			writeGroup(c.m_out, g);
	}

	private static List<GroupState> currentGroups(Call c)
	{
		List<GroupState> groups = new ArrayList<GroupState>();
		for (GroupState g : c.m_repository.getSecurity().groups())
		{
			if (!g.m_deleted)
				groups.add(g);
		}
		return groups;
	}

	/** A group: ID, parent ID, privileges, name, description. */
	private static void writeGroup(WireWriter w, GroupState g)
	{
		w.writeInt(g.m_id);
		w.writeInt(g.m_parentID);
		w.writeInt(g.m_rights);
		w.writeString(g.m_name);
		w.writeString(g.m_description);
	}

	/** 2022: 1 to add a group below its parent or 2 to edit one, then the group (see writeGroup). Reply: its ID. */
	private static void addEditGroup(Call c) throws IOException
	{
		c.session();
		boolean add = c.m_in.readInt() == ADD;
		int groupID = c.m_in.readInt();
		int parentID = c.m_in.readInt();
		int rights = c.m_in.readInt();
		String name = c.m_in.readString();
		String description = c.m_in.readString();
		if (name.length() == 0)
			throw StandInException.badRequest("A group needs a name.");
		Security security = c.m_repository.getSecurity();
		GroupState group;
		if (add)
			group = security.addGroup(parentID, rights, name, description);
		else
		{
			group = security.group(groupID);
			if (group.m_parentID != -1)
				group.m_parentID = security.group(parentID).m_id;
			group.m_rights = rights;
			group.m_name = name;
			group.m_description = description;
		}
		logChange(c, add ? SecurityLog.USER_GROUP_ADD : SecurityLog.USER_GROUP_EDIT, group.m_id, group.m_name);
		c.m_out.writeInt(group.m_id);
	}

	/** 2023: group ID. Drops the group and takes it out of its members' group lists. */
	private static void dropGroup(Call c) throws IOException
	{
		c.session();
		GroupState group = c.m_repository.getSecurity().group(c.m_in.readInt());
		if (group.isBuiltIn())
			throw StandInException.badRequest("The built-in group " + group.m_name + " cannot be dropped.");
		group.m_deleted = true;
		logChange(c, SecurityLog.USER_GROUP_DROP, group.m_id, group.m_name);
		for (UserAccount u : c.m_repository.users())
		{
			List<Integer> kept = new ArrayList<Integer>();
			for (int i = 0; i < u.m_groupIDs.length; i++)
			{
				if (u.m_groupIDs[i] != group.m_id)
					kept.add(Integer.valueOf(u.m_groupIDs[i]));
			}
			u.m_groupIDs = new int[kept.size()];
			for (int i = 0; i < u.m_groupIDs.length; i++)
				u.m_groupIDs[i] = kept.get(i).intValue();
		}
	}

	/**
	 * 2060: -1 for all groups (reply: the count, then each group), else a group ID (reply: that
	 * group): the group's ID, its parent's ID and the IDs of the users who are direct members.
	 */
	private static void getGroupMembers(Call c) throws IOException
	{
		c.session();
		int groupID = c.m_in.readInt();
		List<GroupState> groups = groupID == -1 ? currentGroups(c) : Collections.singletonList(c.m_repository.getSecurity().group(groupID));
		if (groupID == -1)
			c.m_out.writeInt(groups.size());
		for (GroupState g : groups)
		{
			c.m_out.writeInt(g.m_id);
			c.m_out.writeInt(g.m_parentID);
			List<Integer> members = new ArrayList<Integer>();
			for (UserAccount u : c.m_repository.users())
			{
				for (int i = 0; i < u.m_groupIDs.length && !u.m_deleted; i++)
				{
					if (u.m_groupIDs[i] == g.m_id)
						members.add(Integer.valueOf(u.m_id));
				}
			}
			c.m_out.writeInt(members.size());
			for (Integer id : members)
				c.m_out.writeInt(id.intValue());
		}
	}

	private UserCommands()
	{
	}
}
