/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Connect and logon (server parameters, client connect, begin login, encryption level, key
 * exchange, login, release), the type catalog (registered classes, class definitions, components,
 * the descriptors of users and labels), the user list and the server mode.
 */
final class ServerCommands
{
	/** The revision level this server speaks. */
	static final int REVISION = 100;
	/** The command API revision this server offers (the newest the client knows). */
	static final String API_REVISION = "1.23";

	static void register(CommandTable t)
	{
		t.register(CommandTable.SERVER, 3, "SRVR_CMD_GET_SERVER_PARAMS", ServerCommands::getServerParams);
		t.register(CommandTable.SERVER, 4, "SRVR_CMD_SERVER_CONNECT", ServerCommands::serverConnect);
		t.register(CommandTable.SERVER, 10, "SRVR_CMD_BEGIN_LOGIN", ServerCommands::beginLogin);
		t.register(CommandTable.SERVER, 2, "SRVR_CMD_GET_REQUIRED_ENCRYPTION_LEVEL", ServerCommands::requiredEncryption);
		t.register(CommandTable.SERVER, 11, "SRVR_CMD_KEY_EXCHANGE_PHASE0", ServerCommands::keyExchangePhase0);
		t.register(CommandTable.SERVER, 12, "SRVR_CMD_KEY_EXCHANGE_PHASE12", ServerCommands::keyExchangePhase12);
		t.register(CommandTable.SERVER, 13, "SRVR_CMD_KEY_EXCHANGE_PHASE3", ServerCommands::keyExchangePhase3);
		t.register(CommandTable.SERVER, 14, "SRVR_CMD_SERVER_LOGIN", ServerCommands::serverLogin);
		t.register(CommandTable.SERVER, 1021, "SRVR_CMD_RELEASE_CLIENT", ServerCommands::releaseClient);
		t.register(CommandTable.CLASSCATALOG, 1154, "PROJ_CMD_CATALOG_LOADREGISTEREDCLASSES", ServerCommands::registeredClasses);
		t.register(CommandTable.CLASSINFO, 1160, "PROJ_CMD_REFRESH_CLASS_INFO", ServerCommands::classInfo);
		t.register(CommandTable.SERVER, 2050, "SRVR_CMD_GET_COMPONENT_LIST", ServerCommands::componentList);
		t.register(CommandTable.SERVER, 2001, "SRVR_CMD_GET_USERS_AND_GROUPS", ServerCommands::usersAndGroups);
		t.register(CommandTable.CLASSCATALOG, 1151, "PROJ_CMD_CATALOG_LOADALL", ServerCommands::catalogLoadAll);
		t.register(CommandTable.CLASSCATALOG, 1152, "PROJ_CMD_CATALOG_LOADSET", ServerCommands::catalogLoadSet);
		t.register(CommandTable.SERVER, 2041, "SRVR_CMD_SET_SERVER_COMMAND_MODE", ServerCommands::setServerMode);
		t.register(CommandTable.SERVER, 10001, "PROJ_CMD_PING", ServerCommands::ping);
		t.register(CommandTable.SERVER, 5, "SRVR_CMD_SERVER_RECONNECT", ServerCommands::serverReconnect);
	}

	/** Connecting, logging on and logging off, which a locked server still takes from anyone. */
	private static final int[] LOGON_COMMANDS = { 3, 4, 10, 2, 11, 12, 13, 14, 1021 };
	private static final int SET_SERVER_MODE = 2041;
	private static final int GET_SERVER_MODE = 2045;

	/**
	 * Refuses a command the server mode does not let through, as unavailable. A locked server
	 * takes logon, logoff and the server mode only, so the client's logon itself fails (after
	 * the login, at the type catalog) and only the server-mode commands (set and read) go on.
	 * An exclusively locked one takes logon and logoff from anyone and everything else from the
	 * user who locked it only.
	 */
	static void checkServerMode(Call c)
	{
		int mode = c.m_repository.serverMode();
		if (mode == Repository.SERVER_UNLOCKED || isCommand(c, LOGON_COMMANDS))
			return;
		UserAccount locker = c.m_repository.serverLocker();
		if (mode == Repository.SERVER_LOCKED)
		{
			if (isCommand(c, new int[] { SET_SERVER_MODE, GET_SERVER_MODE }))
				return;
			throw new StandInException(StandInException.SERVER, StandInException.UNAVAILABLE, "The server is locked; it takes no commands until it is unlocked.");
		}
		Session session = c.sessionOrNull();
		if (session == null || session.m_userID != locker.m_id)
			throw new StandInException(StandInException.SERVER, StandInException.UNAVAILABLE, "The server is locked exclusively by " + locker.m_name + ".");
	}

	/** Whether the call is one of the given commands of the server service. */
	private static boolean isCommand(Call c, int[] commands)
	{
		for (int i = 0; i < commands.length; i++)
		{
			if (c.service() == CommandTable.SERVER && c.m_commandID == commands[i])
				return true;
		}
		return false;
	}

	/** 2041: the server mode (1 locked, 2 unlocked, 3 locked exclusively). */
	private static void setServerMode(Call c) throws IOException
	{
		UserAccount user = c.user();
		c.m_repository.setServerMode(c.m_in.readInt(), user);
	}

	/**
	 * The descriptors of a class's objects: each one's ID, then its created time (not kept: 0),
	 * deleted time (0: not deleted) and name, in that order. Users and labels have them.
	 */
	private static void writeDescriptors(Call c, int classID, int[] ids)
	{
		Catalog.ClassDef type = c.catalog().get(classID);
		if (classID != Catalog.USER && classID != Catalog.LABEL)
			throw new StandInException(StandInException.SERVER, StandInException.UNSUPPORTED, "The stand-in server has descriptors of users and labels only.");
		List<Matrix.Row> rows = new ArrayList<Matrix.Row>();
		if (classID == Catalog.USER)
		{
			for (UserAccount u : c.m_repository.users())
			{
				Map<String, Object> values = new HashMap<String, Object>();
				values.put("Name", u.m_name);
				rows.add(new Matrix.Row(u.m_id, values));
			}
		}
		else
		{
			for (LabelState l : c.m_repository.labels(null))
			{
				Map<String, Object> values = new HashMap<String, Object>();
				values.put("Name", l.m_name);
				rows.add(new Matrix.Row(l.m_id, values));
			}
		}
		if (ids != null)
		{
			List<Matrix.Row> asked = new ArrayList<Matrix.Row>();
			for (Matrix.Row row : rows)
			{
				for (int i = 0; i < ids.length; i++)
				{
					if (ids[i] == row.m_id)
						asked.add(row);
				}
			}
			rows = asked;
		}
		List<Catalog.PropertyDef> columns = new ArrayList<Catalog.PropertyDef>();
		columns.add(type.forName("CreatedTime"));
		columns.add(type.forName("DeletedTime"));
		columns.add(type.forName("Name"));
		Matrix.write(c.m_out, columns, rows);
	}

	/** 1151: class ID and view ID (-1). Reply: the descriptors of all the class's objects. */
	private static void catalogLoadAll(Call c) throws IOException
	{
		c.session();
		int classID = c.m_in.readInt();
		c.m_in.readInt();
		writeDescriptors(c, classID, null);
	}

	/** 1152: class ID and object IDs. Reply: the descriptors of those objects that exist. */
	private static void catalogLoadSet(Call c) throws IOException
	{
		c.session();
		int classID = c.m_in.readInt();
		writeDescriptors(c, classID, c.m_in.readIntArray());
	}

	/** 3: revision level, repository ID, build, build description, API revision. */
	private static void getServerParams(Call c)
	{
		c.m_out.writeInt(REVISION);
		c.m_out.writeGuid(c.m_repository.getRepositoryID());
		c.m_out.writeString("stand-in");
		c.m_out.writeString("in-memory stand-in server");
		c.m_out.writeString(API_REVISION);
	}

	/**
	 * 4: starts a client session. Request: workstation GUID, host name, API revision, then the
	 * locale (API 1.9 and later) and the application description (1.13 and later).
	 */
	private static void serverConnect(Call c) throws IOException
	{
		c.m_in.readGuid();
		String workstation = c.m_in.readString();
		String api = c.m_in.readString();
		if (apiAtLeast(api, 9))
		{
			c.m_in.readString();
			c.m_in.readString();
			c.m_in.readString();
		}
		if (apiAtLeast(api, 13))
			c.m_in.readString();
		Session session = c.m_repository.newSession();
		session.m_workstation = workstation;
		c.m_connection.addSession(session);
		c.m_out.writeGuid(session.m_guid);
	}

	/** Whether an API revision "1.n" is at least 1.minor. */
	private static boolean apiAtLeast(String api, int minor)
	{
		int dot = api.indexOf('.');
		try
		{
			int major = Integer.parseInt(api.substring(0, dot));
			return major > 1 || Integer.parseInt(api.substring(dot + 1)) >= minor;
		}
		catch (RuntimeException e)
		{
			return false;
		}
	}

	/** 10: a login ID for the following SERVER_LOGIN. */
	private static void beginLogin(Call c)
	{
		c.m_out.writeInt(c.m_connection.nextLoginID());
	}

	/**
	 * 2: nothing. Reply: the encryption the configuration requires of the client's address (0
	 * none, else the algorithm as for 11); the client takes the stronger of it and its own choice.
	 */
	private static void requiredEncryption(Call c)
	{
		c.m_out.writeInt(c.m_repository.m_administration.requiredEncryption(c.m_connection.clientAddress()));
	}

	/**
	 * 11: login ID, the client's public key blob and the algorithm (1 RC4, 2 RC2 ECB, 3 RC2 CBC).
	 * Reply: the server's public key blob and the handle of the exchange.
	 */
	private static void keyExchangePhase0(Call c) throws IOException
	{
		c.m_in.readInt();
		byte[] clientPublicKey = c.m_in.readBlob();
		int algorithm = c.m_in.readInt();
		Encryption e = c.m_connection.beginKeyExchange(clientPublicKey, algorithm);
		c.m_out.writeBlob(e.publicKey());
		c.m_out.writeInt(e.m_id);
	}

	/**
	 * 12: login ID, handle and the client's session key blob. Reply: the server's session key
	 * blob and the hash over both keys.
	 */
	private static void keyExchangePhase12(Call c) throws IOException
	{
		c.m_in.readInt();
		Encryption e = c.m_connection.keyExchange(c.m_in.readInt());
		c.m_out.writeBlob(e.exchangeSessionKeys(c.m_in.readBlob()));
		c.m_out.writeBlob(e.serverHash());
	}

	/**
	 * 13: login ID, handle and the client's hash. Reply: the cipher ID the client names in front
	 * of its encrypted commands.
	 */
	private static void keyExchangePhase3(Call c) throws IOException
	{
		c.m_in.readInt();
		Encryption e = c.m_connection.keyExchange(c.m_in.readInt());
		if (!e.isClientHash(c.m_in.readBlob()))
			throw StandInException.badRequest("The client's key exchange hash does not match the server's session key.");
		c.m_connection.endKeyExchange(e);
		c.m_out.writeInt(e.m_id);
	}

	/**
	 * 14: login ID, user name, mangled password. Reply: user ID, four bytes of login info
	 * (see Policy.loginInfo) and the product codes.
	 */
	private static void serverLogin(Call c) throws IOException
	{
		c.m_in.readInt();
		String name = c.m_in.readString();
		String password = unmangle(c.m_in.readBlob());
		Session session = c.sessionOrNull();
		if (session == null)
			throw new StandInException(StandInException.SERVER, StandInException.NOT_LOGGED_ON, "Logon needs a client session; connect first.");
		// The policy locks out accounts after failed log-ons; the security log records each try.
		Administration admin = c.m_repository.m_administration;
		admin.checkNotLockedOut(c.m_repository, session, name);
		UserAccount user;
		try
		{
			user = c.m_repository.logOn(session, name, password);
		}
		catch (StandInException e)
		{
			throw admin.logOnFailed(c.m_repository, session, name, e);
		}
		admin.loggedOn(session, user);
		c.m_out.writeInt(user.m_id);
		byte[] info = admin.m_policy.loginInfo(password, user.m_passwordSet);
		if (user.m_status == UserAccount.STATUS_PASSWORD_CHANGE_REQUIRED)
			info[0] = 1;
		c.m_out.writeRaw(info);
		c.m_out.writeBlob(new byte[0]);
	}

	/**
	 * The password as the client sends it: the UTF-8 bytes each XORed with their count, then the
	 * count XORed with 255 as the last byte.
	 */
	static String unmangle(byte[] mangled)
	{
		if (mangled.length == 0)
			return "";
		int length = (mangled[mangled.length - 1] ^ 0xFF) & 0xFF;
		if (length >= mangled.length)
			throw StandInException.badRequest("The password is not mangled the way the server expects.");
		byte[] clear = new byte[length];
		for (int i = 0; i < length; i++)
			clear[i] = (byte)(mangled[i] ^ length);
		return new String(clear, StandardCharsets.UTF_8);
	}

	/** 1021: ends the session and the views opened in it. */
	private static void releaseClient(Call c)
	{
		Session session = c.sessionOrNull();
		if (session != null)
		{
			session.m_viewSessions.clear();
			c.m_repository.endSession(session);
		}
	}

	/** 10001: answers with nothing, with or without a session. */
	private static void ping(Call c)
	{
	}

	/**
	 * 5 (on a new connection): the session GUID, the user name and the mangled password it was
	 * logged on with. Moves the session, with the views open in it, onto this connection.
	 */
	private static void serverReconnect(Call c) throws IOException
	{
		byte[] guid = c.m_in.readGuid();
		String name = c.m_in.readString();
		String password = unmangle(c.m_in.readBlob());
		Session session = c.m_repository.session(guid);
		if (session == null || !session.isLoggedOn())
			throw new StandInException(StandInException.SERVER, StandInException.NOT_LOGGED_ON, "The session to reconnect to has ended; log on again.");
		if (c.m_repository.logOn(new Session(guid), name, password).m_id != session.m_userID)
			throw new StandInException(StandInException.SECURITY, StandInException.BAD_USER_NAME, "The session to reconnect to belongs to another user.");
		c.m_connection.addSession(session);
	}

	/** 1154: the registered classes. */
	private static void registeredClasses(Call c)
	{
		c.session();
		c.catalog().writeRegisteredClasses(c.m_out);
	}

	/** 1160: time (ignored), then from API 1.9 the display-name layout flag. */
	private static void classInfo(Call c) throws IOException
	{
		c.session();
		c.m_in.readDouble();
		int flag = c.m_in.atEnd() ? 0 : c.m_in.readInt();
		c.catalog().writeClassInfo(c.m_out, c.routingID(), flag);
	}

	/** 2050: the components. */
	private static void componentList(Call c)
	{
		c.session();
		c.catalog().writeComponents(c.m_out);
	}

	/**
	 * 2001 (server service): which (1 users, 2 groups, 3 both), and whether dropped accounts are
	 * left out. Reply: IDs, names (a user's full name) and, when dropped ones are asked for, a
	 * current flag each.
	 */
	private static void usersAndGroups(Call c) throws IOException
	{
		c.session();
		int which = c.m_in.readInt();
		boolean currentOnly = c.m_in.readBoolean();
		List<Integer> ids = new ArrayList<Integer>();
		List<String> names = new ArrayList<String>();
		List<Boolean> deleted = new ArrayList<Boolean>();
		for (UserAccount u : c.m_repository.users())
		{
			if ((which & 1) != 0 && !(currentOnly && u.m_deleted))
			{
				ids.add(Integer.valueOf(u.m_id));
				names.add(u.m_personal[0]);
				deleted.add(Boolean.valueOf(u.m_deleted));
			}
		}
		for (GroupState g : c.m_repository.getSecurity().groups())
		{
			if ((which & 2) != 0 && !(currentOnly && g.m_deleted))
			{
				ids.add(Integer.valueOf(g.m_id));
				names.add(g.m_name);
				deleted.add(Boolean.valueOf(g.m_deleted));
			}
		}
		c.m_out.writeInt(ids.size());
		for (Integer id : ids)
			c.m_out.writeInt(id.intValue());
		c.m_out.writeInt(names.size());
		for (String name : names)
			c.m_out.writeString(name);
		if (!currentOnly)
		{
			c.m_out.writeInt(deleted.size());
			for (Boolean d : deleted)
				c.m_out.writeShort(d.booleanValue() ? 0 : 1);
		}
	}

	private ServerCommands()
	{
	}
}
