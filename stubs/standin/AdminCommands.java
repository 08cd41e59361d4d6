/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Server administration (state in Administration): configuration and named options, system
 * policy, the directory service test, the server's log and security log, licence information
 * and usage, the lock status, shutdown and restart, hives and foreign passwords; and the
 * conversion of file archives, which sets their compression, storage type and format.
 */
final class AdminCommands
{
	static void register(CommandTable t)
	{
		t.register(CommandTable.SERVER, 2032, "SRVR_CMD_GET_SERVER_CONFIG", AdminCommands::getConfiguration);
		t.register(CommandTable.SERVER, 2033, "SRVR_CMD_SET_SERVER_CONFIG", AdminCommands::setConfiguration);
		t.register(CommandTable.SERVER, 51, "SRVR_CMD_CONFIGURATION_GET", AdminCommands::getNamedOptions);
		t.register(CommandTable.SERVER, 52, "SRVR_CMD_CONFIGURATION_SET", AdminCommands::setNamedOptions);
		t.register(CommandTable.SERVER, 2037, "SRVR_CMD_GET_SYSTEM_POLICY", AdminCommands::getPolicy);
		t.register(CommandTable.SERVER, 2038, "SRVR_CMD_SET_SYSTEM_POLICY", AdminCommands::setPolicy);
		t.register(CommandTable.SERVER, 118, "SRVR_CMD_TEST_LDAP", AdminCommands::testDirectoryService);
		t.register(CommandTable.SERVER, 2031, "SRVR_CMD_GET_MAIN_LOG_LAST64K", AdminCommands::getLogEnd);
		t.register(CommandTable.SERVER, 2046, "SRVR_CMD_GET_LOG", AdminCommands::getLog);
		t.register(CommandTable.SERVER, 2039, "SRVR_CMD_GET_SECURITY_LOG", AdminCommands::getSecurityLog);
		t.register(CommandTable.SERVER, 1024, "SRVR_CMD_GET_LICENSE_INFO", AdminCommands::getLicenseInfo);
		t.register(CommandTable.SERVER, 1023, "SRVR_CMD_GET_USAGE_DATA", AdminCommands::getUsage);
		t.register(CommandTable.SERVER, 1022, "SRVR_CMD_UPDATE_SERVER_INFO", AdminCommands::updateServerInfo);
		t.register(CommandTable.SERVER, 2045, "SRVR_CMD_GET_SERVER_COMMAND_MODE", AdminCommands::getServerMode);
		t.register(CommandTable.SERVER, 2042, "SRVR_CMD_SHUTDOWN", AdminCommands::shutdown);
		t.register(CommandTable.SERVER, 2043, "SRVR_CMD_RESTART", AdminCommands::restart);
		t.register(CommandTable.SERVER, 115, "SRVR_COMMAND_GET_HIVES", AdminCommands::getHives);
		t.register(CommandTable.SERVER, 116, "SRVR_COMMAND_SET_HIVES", AdminCommands::setHives);
		t.register(CommandTable.SERVER, 9039, "SRVR_CMD_SET_FOREIGN_PROJECT_PW", AdminCommands::setForeignPassword);
		t.register(CommandTable.SERVER, 10122, "FILE_CMD_CONVERT_ARCHIVE", AdminCommands::convertArchive);
		t.register(CommandTable.SERVER, 10123, "FILE_CMD_ARCHIVE_CONVERSION", AdminCommands::archiveConversion);
	}

	/** The server's administration state, for a logged-on session. */
	private static Administration admin(Call c)
	{
		c.session();
		return c.m_repository.m_administration;
	}

	/** 2032: nothing. Reply: the configuration (see Administration.CONFIGURATION), with the audits on or off as they are. */
	private static void getConfiguration(Call c)
	{
		admin(c).m_configuration.set(Administration.AUDITS, Boolean.valueOf(c.m_repository.m_audits.m_enabled));
		Fields.write(c.m_out, Administration.CONFIGURATION, admin(c).m_configuration);
	}

	/** 2033: the configuration, kept as given; it turns the audits on or off. */
	private static void setConfiguration(Call c) throws IOException
	{
		admin(c).m_configuration = Fields.read(c.m_in, Administration.CONFIGURATION);
		c.m_repository.m_audits.m_enabled = ((Boolean)admin(c).m_configuration.get(Administration.AUDITS)).booleanValue();
	}

	/** 51: option names. Reply: the names the server has, each with its value. */
	private static void getNamedOptions(Call c) throws IOException
	{
		Map<String, String> options = admin(c).m_namedOptions;
		String[] names = c.m_in.readStringArray();
		WireWriter values = new WireWriter();
		int n = 0;
		for (int i = 0; i < names.length; i++)
		{
			if (options.containsKey(names[i]))
			{
				values.writeString(names[i]);
				values.writeString(options.get(names[i]));
				n++;
			}
		}
		c.m_out.writeInt(n);
		c.m_out.writeRaw(values.toByteArray());
	}

	/** 52: a count, then name and value each, kept as given. */
	private static void setNamedOptions(Call c) throws IOException
	{
		Map<String, String> options = admin(c).m_namedOptions;
		for (int n = c.m_in.readInt(); n > 0; n--)
			options.put(c.m_in.readString(), c.m_in.readString());
	}

	/** 2037: nothing. Reply: the system policy (see Policy). */
	private static void getPolicy(Call c)
	{
		admin(c).m_policy.write(c.m_out);
	}

	/** 2038: the system policy, applied from the next log-on on; the security log records the change. */
	private static void setPolicy(Call c) throws IOException
	{
		Administration admin = admin(c);
		admin.m_policy.read(c.m_in);
		admin.m_securityLog.record(SecurityLog.POLICY_CHANGE, c.userID(), c.session(), false, "System policy");
	}

	/**
	 * 118: a directory service host, port and whether to connect securely. Reply: false and
	 * why, as no directory service can be had from the stand-in server.
	 */
	private static void testDirectoryService(Call c) throws IOException
	{
		admin(c);
		String host = c.m_in.readString();
		int port = c.m_in.readInt();
		c.m_in.readBoolean();
		c.m_out.writeBoolean(false);
		c.m_out.writeString("The stand-in server cannot reach a directory service at " + host + ":" + port + ".");
	}

	/** 2031: nothing. Reply: the last 64K characters of the server's log. */
	private static void getLogEnd(Call c)
	{
		String text = admin(c).m_log.text(15);
		c.m_out.writeString(text.substring(Math.max(0, text.length() - 65536)));
	}

	/**
	 * 2046: log type (0, the server's log), locale and the levels wanted as bits (1 messages,
	 * 2 warnings, 4 errors, 8 assertions). Reply: the log's locale and its lines of those levels
	 * as a stream.
	 */
	private static void getLog(Call c) throws IOException
	{
		Administration admin = admin(c);
		int type = c.m_in.readInt();
		c.m_in.readInt();
		int levels = c.m_in.readInt();
		if (type != 0)
			throw StandInException.badRequest("The stand-in server keeps one log, of type 0, not " + type + ".");
		byte[] text = admin.m_log.text(levels).getBytes(StandardCharsets.UTF_8);
		c.m_out.writeLocale("en", "", "");
		c.m_out.writeLong(text.length);
		c.m_out.writeRaw(text);
	}

	/** 2039: the page size (the last so many entries; all for 0 or less). Reply: see SecurityLog. */
	private static void getSecurityLog(Call c) throws IOException
	{
		admin(c).m_securityLog.write(c.m_out, c.m_in.readInt(), c.m_repository);
	}

	/**
	 * 1024: nothing. Reply: fixed licences and those free, floating licences and those free,
	 * and the licence data: none, as the stand-in server holds no licence keys.
	 */
	private static void getLicenseInfo(Call c)
	{
		admin(c);
		for (int i = 0; i < 4; i++)
			c.m_out.writeInt(0);
		c.m_out.writeBlob(new byte[0]);
	}

	/** 1023: nothing. Reply: the usage report as text, and encrypted (empty: no keys to do it with). */
	private static void getUsage(Call c)
	{
		c.m_out.writeBlob(admin(c).usageReport());
		c.m_out.writeBlob(new byte[0]);
	}

	/**
	 * 1022: server addresses, end points and protocols, which the usage report names from now
	 * on, and licence keys, which the stand-in server does not keep.
	 */
	private static void updateServerInfo(Call c) throws IOException
	{
		List<String> servers = admin(c).m_servers;
		String[] addresses = c.m_in.readStringArray();
		String[] endPoints = c.m_in.readStringArray();
		int[] protocols = c.m_in.readIntArray();
		c.m_in.readString();
		if (endPoints.length != addresses.length || protocols.length != addresses.length)
			throw StandInException.badRequest("Each server needs an address, an end point and a protocol.");
		servers.clear();
		for (int i = 0; i < addresses.length; i++)
			servers.add("Server " + addresses[i] + ", end point " + endPoints[i] + ", protocol " + protocols[i]);
	}

	/** 2045: nothing. Reply: the server mode (1 locked, 2 unlocked, 3 locked exclusively). */
	private static void getServerMode(Call c)
	{
		admin(c);
		c.m_out.writeInt(c.m_repository.serverMode());
	}

	/** 2042: the server stops once it has answered. */
	private static void shutdown(Call c) throws IOException
	{
		admin(c).shutdown(c.m_connection);
	}

	/**
	 * 2043: every session ends and every connection is dropped (this one once answered); the server
	 * goes on. The event listeners hear it shut down and start up again.
	 */
	private static void restart(Call c)
	{
		Administration admin = admin(c);
		c.m_repository.m_events.serverControl(Events.SERVER_SHUTDOWN);
		admin.dropConnections(c.m_connection);
		c.m_repository.m_events.serverControl(Events.SERVER_STARTUP);
	}

	/** 115: nothing. Reply: the hives (see Administration.HIVES). */
	private static void getHives(Call c)
	{
		Fields.write(c.m_out, Administration.HIVES, admin(c).m_hives);
	}

	/**
	 * 116: the hives, kept as given; new ones (ID -1) get an ID. Reply: whether the server
	 * needs a restart for them (never: it keeps its content in memory).
	 */
	@SuppressWarnings("unchecked")
	private static void setHives(Call c) throws IOException
	{
		Administration admin = admin(c);
		List<Object> hives = Fields.read(c.m_in, Administration.HIVES);
		for (Object hive : (List<Object>)hives.get(0))
		{
			List<Object> fields = (List<Object>)hive;
			if (((Integer)fields.get(0)).intValue() == -1)
				fields.set(0, Integer.valueOf(admin.m_nextHiveID++));
		}
		admin.m_hives = hives;
		c.m_out.writeBoolean(false);
	}

	/** 9039: configuration path, user name, password and project type; the password is kept. */
	private static void setForeignPassword(Call c) throws IOException
	{
		String path = c.m_in.readString();
		String user = c.m_in.readString();
		String password = c.m_in.readString();
		int projectType = c.m_in.readInt();
		c.m_repository.m_administration.m_foreignPasswords.put(user + "/" + projectType + "/" + path, password);
	}

	/**
	 * 10122: file item ID, whether to keep deltas and the compression level. The file's archive
	 * takes the compression level, and the storage type delta (1) or full versions (0).
	 */
	private static void convertArchive(Call c) throws IOException
	{
		FileState file = ItemCommands.file(c.viewSession(), c.m_in.readInt());
		boolean delta = c.m_in.readBoolean();
		int compression = c.m_in.readInt();
		file.tip().m_properties.put("StorageType", Integer.valueOf(delta ? 1 : 0));
		file.tip().m_properties.put("Compression", Integer.valueOf(compression));
	}

	/**
	 * 10123: file item IDs, 0 and the mode (1 convert, 2 convert and delete the old archives).
	 * The files' archives take the NativeII format (2).
	 */
	private static void archiveConversion(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		int[] ids = c.m_in.readIntArray();
		FileState[] files = new FileState[ids.length];
		for (int i = 0; i < ids.length; i++)
			files[i] = ItemCommands.file(vs, ids[i]);
		c.m_in.readInt();
		c.m_in.readInt();
		for (FileState file : files)
			file.tip().m_properties.put("ArchiveFormat", Integer.valueOf(2));
	}

	private AdminCommands()
	{
	}
}
