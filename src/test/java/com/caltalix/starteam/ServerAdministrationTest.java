package com.caltalix.starteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.caltalix.starteam.vts.comm.CommandException;
import com.caltalix.starteam.vts.comm.EncryptionAlgorithm;

import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/**
 * Server administration through the SDK against the stand-in server: configuration (with the
 * encryption it requires) and policy, logs and licence usage, restart and shutdown, hives and
 * archive conversion, custom fields, saved filters and queries.
 */
public class ServerAdministrationTest
{
	@Rule
	public TemporaryFolder m_dir = new TemporaryFolder();

	private final StandInServer m_standIn = StandInServer.start(0, false, "Admin:secret", "Bob:pw");

	public ServerAdministrationTest() throws Exception
	{
	}

	@After
	public void stop() throws Exception
	{
		m_standIn.close();
	}

	private Server logOn(String user, String password)
	{
		Server server = new Server("localhost", m_standIn.getPort());
		server.connect();
		server.logOn(user, password);
		return server;
	}

	/** A file in the root folder of a new project. */
	private File newFile(Server server) throws Exception
	{
		// Names the project "P" and creates a.txt in the temporary folder, whose newFile throws if
		// the file exists, so each test can call this only once.
		new Project(server, "P", m_dir.getRoot().getPath()).update();
		java.io.File local = m_dir.newFile("a.txt");
		Files.write(local.toPath(), "some text".getBytes("UTF-8"));
		File file = new File(server.getProjects()[0].getDefaultView().getRootFolder());
		file.add(local, "a.txt", "", "", Item.LockType.UNCHANGED, true, false);
		return file;
	}

	@Test
	public void configurationAndNamedOptionsAreKept()
	{
		ServerAdministration admin = logOn("Admin", "secret").getAdministration();
		ServerConfiguration config = admin.getConfiguration();
		// A new server starts with an empty vault directory and a TCP end point equal to the port
		// it listens on.
		assertEquals("", config.getVaultDirectory());
		assertEquals(String.valueOf(m_standIn.getPort()), config.getEndPoint(ServerConfiguration.PROTOCOL_TCP_IP_SOCKETS));
		config.setVaultDirectory("/srv/vault");
		config.setTraceExpensiveOperations(true);
		admin.setConfiguration(config);

		// Read through a second logon, so both values were stored by the server.
		ServerAdministration again = logOn("Admin", "secret").getAdministration();
		config = again.getConfiguration();
		assertEquals("/srv/vault", config.getVaultDirectory());
		assertTrue(config.getTraceExpensiveOperations());
		// The minimum was never set, so it keeps -1.
		assertEquals(-1, config.getExpensiveOperationMinimum());
	}

	@Test
	public void aClientEncryptsWhereTheConfigurationRequiresIt()
	{
		ServerAdministration admin = logOn("Admin", "secret").getAdministration();
		// Before any requirement is set, Bob's connection is not encrypted.
		assertFalse(logOn("Bob", "pw").useConnection().isEncryptionOn());
		ServerConfiguration config = admin.getConfiguration();
		config.setEncryptionRequirements(new IPRange[] { new IPRange("10.0.0.0", "10.255.255.255", EncryptionAlgorithm.RC2_CBC), new IPRange("127.0.0.1", "127.0.0.1", EncryptionAlgorithm.RC4) });
		admin.setConfiguration(config);

		Server bob = logOn("Bob", "pw");
		assertEquals(EncryptionAlgorithm.RC4, bob.getRequiredEncryptionLevel());
		assertTrue(bob.useConnection().isEncryptionOn());
		// Commands still work over the encrypted connection; the new server has no projects.
		assertEquals(0, bob.getProjects().length);
	}

	@Test
	public void policyLocksOutAfterFailedLogOnsAndTheSecurityLogRecordsThem()
	{
		ServerAdministration admin = logOn("Admin", "secret").getAdministration();
		SystemPolicy policy = admin.getPolicy();
		policy.setMinimumPasswordLength(3);
		policy.setFailedLoginLimit(2);
		admin.setPolicy(policy);
		// Bob's two-character password is below the new minimum of three, and his account now asks
		// for a change; Admin's six-character one does not.
		assertTrue(logOn("Bob", "pw").getMyUserAccount().getPasswordChangeRequired());
		// Trace: i = 0 and 1 use a wrong password and fail as LogonException; after those two
		// failures the limit of 2 is reached, so at i = 2 even the right password fails, and with
		// a different ServerException.
		for (int i = 0; i < 3; i++)
		{
			try
			{
				logOn("Bob", i < 2 ? "guess" : "pw");
				fail();
			}
			catch (ServerException e)
			{
				assertEquals(i < 2, e instanceof LogonException);
			}
		}
		assertFalse(logOn("Admin", "secret").getMyUserAccount().getPasswordChangeRequired());

		// Joins the object text of every security log entry, marking each failure with "!".
		StringBuilder log = new StringBuilder();
		SecurityLogEntry[] entries = admin.getSecurityLog(0);
		for (int i = 0; i < entries.length; i++)
			log.append(entries[i].getObjectDisplayText()).append(entries[i].isFailure() ? "!" : "").append(' ');
		assertEquals("Admin System policy Bob Bob! Bob! Bob! Bob! Admin ", log.toString());
		assertEquals(1, admin.getSecurityLog(1).length);
		assertEquals(3, admin.getPolicy().getMinimumPasswordLength());
	}

	@Test
	public void logsAndLicenceUsageShowWhatTheServerSaw() throws Exception
	{
		Server server = logOn("Admin", "secret");
		ServerAdministration admin = server.getAdministration();
		// A second Admin logon, so the licence report counts two log-ons for Admin.
		logOn("Admin", "secret");
		try
		{
			// The failed logon puts an error line in the server log and keeps Bob out of the
			// licence report.
			logOn("Bob", "guess");
			fail();
		}
		catch (LogonException e)
		{
		}
		assertTrue(admin.getLog().indexOf("Message  SRVR_CMD_SERVER_LOGIN") >= 0);
		java.io.File file = new java.io.File(m_dir.getRoot(), "log.txt");
		// With errors mode, the file holds only the failed logon: the text ends with that line,
		// and splitting on "\n" gives one piece.
		admin.writeLogFile(file, ServerAdministration.LOG_TYPE_SERVER, ServerAdministration.LOG_MODE_ERRORS);
		String errors = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		assertTrue(errors, errors.endsWith("Error    SRVR_CMD_SERVER_LOGIN -> CStSecurityException 10002: Logon failed: unknown user name or wrong password." + System.lineSeparator()));
		assertEquals(1, errors.split("\n").length);

		// The one server entry given here shows up in the formatted report with its host, end
		// point and protocol number 6.
		admin.updateLicenseUsage("keys", new ServerInfo[] { new ServerInfo("Main", 6, "example.org", "49201", false, null) });
		String usage = new String(admin.getLicenseUsage().getFormattedReport(), "UTF-8");
		assertTrue(usage, usage.indexOf("Admin: 2 log-on(s)") >= 0 && usage.indexOf("Bob") < 0 && usage.indexOf("example.org, end point 49201, protocol 6") >= 0);
		assertEquals(0, admin.getLicenseUsage().getEncryptedReport().length);
		assertEquals(0, admin.getLicenseInformation().getTotalFixedLicenses() + admin.getLicenseInformation().getTotalFloatingLicenses());
		admin.lockServer();
		assertEquals(ServerAdministration.SERVER_LOCKED, admin.getServerLockStatus());
	}

	@Test
	public void restartDropsEverySessionAndShutdownStopsTheServer()
	{
		Server server = logOn("Admin", "secret");
		Server bob = logOn("Bob", "pw");
		// Without auto reconnect, Bob's next command fails instead of reconnecting quietly after
		// the restart.
		bob.setAutoReconnectEnabled(false);
		// Made through a third logon before the restart, the project must still be there after it.
		new Project(logOn("Admin", "secret"), "Kept", m_dir.getRoot().getPath()).update();
		server.getAdministration().restartServer();
		try
		{
			bob.getProjects();
			fail();
		}
		catch (CommandException e)
		{
			assertTrue(e.getMessage(), e.getMessage().endsWith("server has been lost."));
		}
		// The restart dropped the administrator's own session too, so it disconnects and logs on
		// again.
		server.disconnect();
		server.connect();
		server.logOn("Admin", "secret");
		assertEquals(1, server.getProjects().length);
		assertEquals("Kept", server.getProjects()[0].getName());

		// After a shutdown, opening a new connection fails.
		server.getAdministration().shutdownServer();
		try
		{
			logOn("Admin", "secret");
			fail();
		}
		catch (RuntimeException e)
		{
			assertTrue(e.getMessage(), e.getMessage().indexOf("Problem opening connection") >= 0);
		}
	}

	@Test
	public void hivesAreKeptAndArchiveConversionChangesTheFile() throws Exception
	{
		Server server = logOn("Admin", "secret");
		HiveManager hives = server.getAdministration().getHiveManager();
		HiveInfo[] given = hives.getHiveInfo();
		given[0].setRootDirectory("/srv/hive");
		assertFalse(hives.setHiveInfo(given));
		// Read through Bob's logon: the server keeps one hive, equal to the one edited here.
		HiveInfo[] read = logOn("Bob", "pw").getAdministration().getHiveManager().getHiveInfo();
		assertEquals(1, read.length);
		assertTrue(read[0].isEqualTo(given[0]));

		PropertyEnums enums = server.getPropertyEnums();
		File file = newFile(server);
		// Converts with maximum compression and then to the Native II format; refresh reads the
		// resulting properties back from the server.
		file.convertArchive(true, enums.FILE_COMPRESSION_LEVEL_MAXIMIZE_COMPRESSION);
		file.convertToNativeIIArchive(true);
		file.refresh();
		assertEquals(enums.FILE_COMPRESSION_LEVEL_MAXIMIZE_COMPRESSION, file.getCompression());
		assertEquals(enums.FILE_STORAGE_TYPE_DELTA, file.getStorageFormat());
		assertEquals(enums.FILE_ARCHIVE_FORMAT_NATIVE_II, file.getArchiveFormat());
		// Once the file is removed, a conversion throws ItemNotFoundException.
		file.remove();
		try
		{
			file.convertToNativeIIArchive(false);
			fail();
		}
		catch (ItemNotFoundException e)
		{
		}
	}

	@Test
	public void customFieldsAreServedAgainAndItemsKeepTheirValues() throws Exception
	{
		Server server = logOn("Admin", "secret");
		ServerAdministration admin = server.getAdministration();
		File file = newFile(server);
		Type type = server.typeForName(server.getTypeNames().FILE);
		admin.addTextField(type, "Usr_Reviewer", "Reviewer", 40);
		admin.addEnumeratedField(type, "Usr_State", "State", new EnumeratedValue[] { new EnumeratedValue(1, "Draft"), new EnumeratedValue(2, "Final") }, 2);
		// The types are refreshed and fetched again before the new properties are read.
		server.refreshTypes();
		type = server.typeForName(server.getTypeNames().FILE);
		assertEquals(40, type.propertyForName("Usr_Reviewer").getMaxLength());
		admin.setFieldRequired(type.propertyForName("Usr_Reviewer"), true);
		// Renames the field to Stage and gives the values 2 and 3; value 1, Draft, keeps its name
		// but reads back as disabled.
		admin.modifyEnumeratedField(type, type.propertyForName("Usr_State"), true, "Stage", new EnumeratedValue[] { new EnumeratedValue(2, "Final"), new EnumeratedValue(3, "Printed") }, 3);
		file.put("Usr_Reviewer", "Bob");
		file.update();

		Server bob = logOn("Bob", "pw");
		Type read = bob.typeForName(bob.getTypeNames().FILE);
		Property reviewer = read.propertyForName("Usr_Reviewer");
		Property state = read.propertyForName("Usr_State");
		assertTrue(reviewer.isUserDefined() && reviewer.isRequired() && !state.isRequired());
		assertEquals("Stage", state.getDisplayName());
		assertEquals("Draft Final Printed", state.getEnumDisplayName(1) + " " + state.getEnumDisplayName(2) + " " + state.getEnumDisplayName(3));
		assertTrue(state.getEnumDisabled(1) && !state.getEnumDisabled(3));
		File bobsFile = (File)bob.getProjects()[0].getDefaultView().getRootFolder().getItems("File")[0];
		assertEquals("Bob", bobsFile.get("Usr_Reviewer"));
		// The file never sets Usr_State and reads back 3, the last argument given to the
		// modification.
		assertEquals(Integer.valueOf(3), bobsFile.get("Usr_State"));
		try
		{
			// Adding a field under a name that already exists throws.
			admin.addIntegerField(read, "Usr_Reviewer", "Again", 0);
			fail();
		}
		catch (ServerException e)
		{
		}
	}

	@Test
	public void filtersAndQueriesAreKeptPerTypeForAllOrForTheirOwner()
	{
		Server server = logOn("Admin", "secret");
		Type type = server.typeForName(server.getTypeNames().FILE);
		// "Shared" is made with true and "Mine" with false; Bob, another user, later sees only the
		// first.
		Filter shared = new Filter(type, "Shared", Filter.CONTEXT_SERVER, true);
		shared.appendColumn("Name", 0);
		shared.appendGroupSortInfo(false, "Name", true);
		shared.update();
		new Filter(type, "Mine", Filter.CONTEXT_SERVER, false).update();
		// An OR node holding one part and an empty AND node; the copy Admin reads back must equal
		// it.
		QueryNode node = new QueryNode(QueryNode.OP_OR);
		node.appendQueryPart(new QueryPart(type.propertyForName("Name").getID(), QueryPart.REL_EQUAL, "a.txt", false));
		node.appendQueryNode(new QueryNode(QueryNode.OP_AND));
		QueryInfo query = new QueryInfo(type, false, "Named a.txt", node);
		query.update();
		shared.setQueryID(query.getID());
		shared.update();

		Server bob = logOn("Bob", "pw");
		Type bobsType = bob.typeForName(bob.getTypeNames().FILE);
		// Bob sees the shared filter with its query, column and sort, but not Admin's query, which
		// was made with false; the folder type has no filters.
		Filter[] filters = bobsType.getFilters();
		assertEquals(1, filters.length);
		assertEquals(query.getID(), filters[0].getQueryID());
		assertEquals(1, filters[0].getColumnInfo().length);
		assertEquals(1, filters[0].getGroupSortInfo().length);
		assertEquals(0, bobsType.getQueries().length);
		assertEquals(0, bob.typeForName(bob.getTypeNames().FOLDER).getFilters().length);

		Server admin = logOn("Admin", "secret");
		Type adminsType = admin.typeForName(admin.getTypeNames().FILE);
		assertEquals("Mine", admin.getFilterList(adminsType, false)[0].getName());
		assertTrue(admin.getQueryList(adminsType, false)[0].getQueryNode().isEqualTo(node));
		query.delete();
		shared.delete();
		adminsType.refreshFiltersAndQueries();
		// After deleting the query and the shared filter, only "Mine" remains: one filter or query
		// in all.
		assertEquals(1, adminsType.getFilters().length + adminsType.getQueries().length);
	}

	@Test
	public void aNewDescriptionOfAnEventHandlerProfileIsSent()
	{
		// The description is changed on the Default profile of the transmitter's event handler and
		// read back through Bob's logon.
		EventHandlerInfo transmitter = logOn("Admin", "secret").getEventHandlerInfo(EventHandlerInfo.MPX_TRANSMITTER);
		EventHandlerProfile profile = transmitter.getProfile("Default");
		profile.setDescription("Edited");
		profile.update();

		EventHandlerInfo again = logOn("Bob", "pw").getEventHandlerInfo(EventHandlerInfo.MPX_TRANSMITTER);
		assertEquals("Edited", again.getProfile("Default").getDescription());
	}
}
