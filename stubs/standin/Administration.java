/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.io.Closeable;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the server's administrators see and set (see AdminCommands): its configuration and
 * named options, the system policy, its own log and the security log, the log-ons it has seen
 * (its licence usage: it holds no licence keys and grants no licences), its hives and the
 * foreign passwords it was given; and the open connections, which a restart drops and a
 * shutdown ends with the server.
 */
final class Administration
{
	/**
	 * The configuration's layout (see Fields): database, its type, pooled connections, whether
	 * transactions are off, server GUID, cipher, repository path, system log, diagnostics,
	 * logon, inactivity and reconnect timeouts, no timeout for named licences, vault, cache,
	 * archive and multi-part directories, lock timeout, cache size and refresh, sync purge days,
	 * database verification, recovery, stop on errors, foreign refresh rate, attachment
	 * directory, mail, SMTP address and port, audits and their purge days, web logging (on,
	 * brief, file), notification and its e-mail format, directory service (on, host, port,
	 * secure); then the protocols, the end points (protocol, enabled, end point) and the
	 * encryption required by address range.
	 */
	static final String CONFIGURATION = "SIIBSSSSBIIIBSSSSIIIIBBBISBSIBIBISIIBSIB(I)(IBS)(IIII)";
	/** The position of the mail switch in the configuration. */
	static final int MAIL = 26;
	/** The position of the audits' on/off switch in the configuration (the Audits keep it). */
	static final int AUDITS = 29;
	/** The position of the encryption required by address range: an unused int, lowest and highest address, algorithm. */
	static final int ENCRYPTION_RANGES = 42;
	/** The hives: ID, type, name, root, cache, archive and cache agent directories, cache size, cleanup interval, storage threshold, new archives allowed. */
	static final String HIVES = "(IISSSSSLIIB)";

	final Policy m_policy = new Policy();
	final SecurityLog m_securityLog = new SecurityLog(m_policy);
	final ServerLog m_log = new ServerLog();
	List<Object> m_configuration;
	final Map<String, String> m_namedOptions = new LinkedHashMap<String, String>();
	/** The hives (HIVES), one NativeII hive in memory to start with. */
	List<Object> m_hives;
	int m_nextHiveID = 2;
	/** The servers the last licence usage update named (its licence keys are not kept). */
	final List<String> m_servers = new ArrayList<String>();
	/** Foreign passwords by user name, project type and configuration path. */
	final Map<String, String> m_foreignPasswords = new LinkedHashMap<String, String>();
	/** The log-ons seen by user name: how many, the first and the last one's time. */
	private final Map<String, double[]> m_logOns = new LinkedHashMap<String, double[]>();
	private final List<ClientConnection> m_connections = new ArrayList<ClientConnection>();
	private Closeable m_server;

	Administration()
	{
		m_namedOptions.put("DiagCommandTrace", "0");
		m_namedOptions.put("DiagCommandTraceMinTime", "");
		m_namedOptions.put("DiagAssertDump", "0");
		m_namedOptions.put("DiagExceptionDump", "0");
		List<Object> hive = Arrays.asList((Object)Integer.valueOf(1), Integer.valueOf(3), "Default", "", "", "", "", Long.valueOf(-1), Integer.valueOf(-1), Integer.valueOf(-1), Boolean.TRUE);
		m_hives = Arrays.asList((Object)new ArrayList<Object>(Arrays.asList((Object)hive)));
	}

	/** The server started on the port: it keeps no database, vault or directories of its own. */
	void started(Closeable server, int port, String repositoryID)
	{
		m_server = server;
		Integer zero = Integer.valueOf(0);
		List<Object> protocols = new ArrayList<Object>();
		protocols.add(Arrays.asList((Object)Integer.valueOf(6)));
		List<Object> endPoints = new ArrayList<Object>();
		endPoints.add(Arrays.asList((Object)Integer.valueOf(6), Boolean.TRUE, String.valueOf(port)));
		m_configuration = new ArrayList<Object>(Arrays.asList((Object)"", zero, Integer.valueOf(1), Boolean.TRUE, repositoryID, "", "", "", Boolean.FALSE, zero, zero, zero, Boolean.FALSE,
			"", "", "", "", zero, zero, zero, zero, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, zero, "", Boolean.FALSE, "", Integer.valueOf(-1),
			Boolean.FALSE, zero, Boolean.FALSE, zero, "", Integer.valueOf(1), Integer.valueOf(1), Boolean.FALSE, "", Integer.valueOf(-1), Boolean.FALSE,
			protocols, endPoints, new ArrayList<Object>()));
	}

	/** Whether the configuration lets the server send mail. */
	boolean mailEnabled()
	{
		return ((Boolean)m_configuration.get(MAIL)).booleanValue();
	}

	/**
	 * The encryption algorithm the configuration requires of a client at the address: the
	 * strongest of the ranges the address falls in, 0 (none) if it falls in none.
	 */
	@SuppressWarnings("unchecked")
	int requiredEncryption(InetAddress address)
	{
		int required = 0;
		if (!(address instanceof Inet4Address))
			return required;
		int ip = ByteBuffer.wrap(address.getAddress()).getInt();
		for (Object range : (List<Object>)m_configuration.get(ENCRYPTION_RANGES))
		{
			List<Object> fields = (List<Object>)range;
			if (Integer.compareUnsigned(ip, ((Integer)fields.get(1)).intValue()) >= 0 && Integer.compareUnsigned(ip, ((Integer)fields.get(2)).intValue()) <= 0)
				required = Math.max(required, ((Integer)fields.get(3)).intValue());
		}
		return required;
	}

	//--------------------------------------------------------------------------
	// Logon
	//--------------------------------------------------------------------------

	/** Refuses a log-on to an account that failed log-ons have locked out, and records it. */
	void checkNotLockedOut(Repository repository, Session session, String name)
	{
		UserAccount user = find(repository, name);
		if (user == null || !m_policy.isLockedOut(name))
			return;
		m_securityLog.record(SecurityLog.LOCKOUT, user.m_id, session, true, user.m_name);
		throw new StandInException(StandInException.SECURITY, Policy.LOCKED_OUT, "Logon failed: the account " + user.m_name + " is locked out after failed log-ons.");
	}

	/** Records a failed log-on; a wrong password counts against the account and may lock it out. */
	StandInException logOnFailed(Repository repository, Session session, String name, StandInException e)
	{
		UserAccount user = find(repository, name);
		if (user == null)
			m_securityLog.record(SecurityLog.NO_SUCH_LOGIN_NAME, -1, session, true, name);
		else if (e.getCode() == StandInException.ACCOUNT_DISABLED && user.m_status == UserAccount.STATUS_SUSPENDED)
			m_securityLog.record(SecurityLog.SUSPENDED_ACCOUNT, user.m_id, session, true, user.m_name);
		else
			m_securityLog.record(SecurityLog.LOGIN_FAILURE, user.m_id, session, true, user.m_name);
		if (user != null && e.getCode() == StandInException.BAD_PASSWORD && m_policy.logOnFailed(name))
			m_securityLog.record(SecurityLog.LOCKOUT, user.m_id, session, true, user.m_name);
		return e;
	}

	void loggedOn(Session session, UserAccount user)
	{
		m_policy.loggedOn(user.m_name);
		m_securityLog.record(SecurityLog.LOGON, user.m_id, session, false, user.m_name);
		double now = Repository.now();
		double[] seen = m_logOns.get(user.m_name);
		if (seen == null)
			m_logOns.put(user.m_name, new double[] { 1, now, now });
		else
		{
			seen[0]++;
			seen[2] = now;
		}
	}

	private static UserAccount find(Repository repository, String name)
	{
		for (UserAccount u : repository.users())
		{
			if (u.m_name.equalsIgnoreCase(name))
				return u;
		}
		return null;
	}

	/** The licence usage report: the log-ons seen by user, and the servers the last update named. */
	byte[] usageReport()
	{
		StringBuilder s = new StringBuilder("Log-ons seen by the stand-in server, which holds no licence keys and grants no licences." + System.lineSeparator());
		for (Map.Entry<String, double[]> e : m_logOns.entrySet())
		{
			double[] seen = e.getValue();
			s.append(e.getKey()).append(": ").append((int)seen[0]).append(" log-on(s), first ").append(ServerLog.time(millis(seen[1])))
				.append(", last ").append(ServerLog.time(millis(seen[2]))).append(System.lineSeparator());
		}
		for (String server : m_servers)
			s.append(server).append(System.lineSeparator());
		return s.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static long millis(double wireTime)
	{
		return Math.round((wireTime - 25569.0) * 86400000.0);
	}

	//--------------------------------------------------------------------------
	// Connections
	//--------------------------------------------------------------------------

	void opened(ClientConnection connection)
	{
		synchronized (m_connections)
		{
			m_connections.add(connection);
		}
	}

	void closed(ClientConnection connection)
	{
		synchronized (m_connections)
		{
			m_connections.remove(connection);
			m_connections.notifyAll();
		}
	}

	/** Waits until every connection has ended, the one that asked for a shutdown with its answer sent. */
	void awaitConnectionsEnded() throws InterruptedException
	{
		synchronized (m_connections)
		{
			while (!m_connections.isEmpty())
				m_connections.wait();
		}
	}

	/** A restart: ends every connection with its sessions, the given one after its reply. */
	void dropConnections(ClientConnection current)
	{
		List<ClientConnection> connections;
		synchronized (m_connections)
		{
			connections = new ArrayList<ClientConnection>(m_connections);
		}
		for (ClientConnection c : connections)
			c.drop(c == current);
	}

	/** A shutdown: the server stops listening, its broker stops and every connection ends, the given one after its reply. */
	void shutdown(ClientConnection current) throws IOException
	{
		m_server.close();
		dropConnections(current);
	}
}
