/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.io.Closeable;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

/**
 * The stand-in server. It listens on localhost only and serves each client connection on a
 * thread of its own; all connections share one in-memory state. Beside it runs the message
 * broker its events go through (see MessageBroker).
 * <p>
 * From the command line:
 * <pre>
 *   java -cp target/classes standin.StandInServer -port 49201 [-brokerport 49202] -user Admin:secret [-user ...] [-idle seconds] [-verbose]
 * </pre>
 * From a test, on free ports: {@code StandInServer s = StandInServer.start(0, false, "Admin:secret");}
 * then {@code s.getPort()} and, at the end, {@code s.close()}.
 */
public final class StandInServer implements Closeable
{
	/** The port the command line uses when none is given. */
	public static final int DEFAULT_PORT = 49201;
	/** The message broker's port when none is given. */
	public static final int DEFAULT_BROKER_PORT = 49202;

	private final Repository m_repository = new Repository();
	private final CommandTable m_commands = new CommandTable();
	private final ServerSocket m_listener;
	private final MessageBroker m_broker;
	private final PrintStream m_log;
	private final Thread m_acceptor;
	/** How long a connection may wait for its next command before it is dropped; 0 for ever. */
	private volatile int m_idleMillis;

	private StandInServer(int port, int brokerPort, PrintStream log) throws IOException
	{
		m_listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		m_broker = new MessageBroker(brokerPort);
		m_repository.m_events.start(m_broker);
		m_repository.m_administration.started(this, getPort(), Events.guidText(m_repository.getRepositoryID()));
		m_log = log;
		m_acceptor = new Thread(new Runnable()
		{
			public void run()
			{
				accept();
			}
		}, "stand-in server " + getPort());
		m_acceptor.setDaemon(true);
	}

	/** Starts a server on localhost, with its message broker on a free port. */
	public static StandInServer start(int port, boolean verbose, String... users) throws IOException
	{
		return start(port, 0, verbose, users);
	}

	/**
	 * Starts a server on localhost.
	 *
	 * @param port the port, or 0 for a free one
	 * @param brokerPort the message broker's port, or 0 for a free one
	 * @param verbose whether to log each command on standard error
	 * @param users accounts as name:password
	 */
	public static StandInServer start(int port, int brokerPort, boolean verbose, String... users) throws IOException
	{
		StandInServer server = new StandInServer(port, brokerPort, verbose ? System.err : null);
		for (int i = 0; i < users.length; i++)
			server.addUser(users[i]);
		server.m_acceptor.start();
		return server;
	}

	/** Adds a user account given as name:password. */
	public void addUser(String account)
	{
		int colon = account.indexOf(':');
		if (colon <= 0)
			throw new IllegalArgumentException("a user is given as name:password, not " + account);
		m_repository.addUser(account.substring(0, colon), account.substring(colon + 1));
	}

	/** Drops connections that send no command for the given number of seconds (0: never). */
	public void setIdleTimeout(int seconds)
	{
		m_idleMillis = seconds * 1000;
	}

	public int getPort()
	{
		return m_listener.getLocalPort();
	}

	public int getBrokerPort()
	{
		return m_broker.getPort();
	}

	/**
	 * Tells the event listeners that the server shuts down, stops listening, refusing connections
	 * from its return on, and stops the broker; open connections end when their clients close them.
	 */
	public void close() throws IOException
	{
		if (!m_listener.isClosed())
			m_repository.m_events.serverControl(Events.SERVER_SHUTDOWN);
		m_listener.close();
		// The listener takes connections until the acceptor's accept has returned.
		try
		{
			m_acceptor.join();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		m_broker.close();
	}

	private void accept()
	{
		while (!m_listener.isClosed())
		{
			try
			{
				Socket socket = m_listener.accept();
				socket.setTcpNoDelay(true);
				socket.setSoTimeout(m_idleMillis);
				Thread t = new Thread(new ClientConnection(socket, m_repository, m_commands, m_log), "stand-in connection " + socket.getPort());
				t.setDaemon(true);
				t.start();
			}
			catch (SocketException e)
			{
				// The listener was closed.
			}
			catch (IOException e)
			{
				if (m_log != null)
					m_log.println("stand-in: accept failed: " + e.getMessage());
			}
		}
	}

	public static void main(String[] args) throws IOException
	{
		int port = DEFAULT_PORT;
		int brokerPort = DEFAULT_BROKER_PORT;
		int idleSeconds = 0;
		boolean verbose = false;
		java.util.List<String> users = new java.util.ArrayList<String>();
		for (int i = 0; i < args.length; i++)
		{
			String a = args[i];
			if (a.equals("-port") && i + 1 < args.length)
				port = Integer.parseInt(args[++i]);
			else if (a.equals("-brokerport") && i + 1 < args.length)
				brokerPort = Integer.parseInt(args[++i]);
			else if (a.equals("-user") && i + 1 < args.length)
				users.add(args[++i]);
			else if (a.equals("-idle") && i + 1 < args.length)
				idleSeconds = Integer.parseInt(args[++i]);
			else if (a.equals("-verbose"))
				verbose = true;
			else
			{
				System.err.println("usage: java standin.StandInServer [-port N] [-brokerport N] -user name:password [-user name:password ...] [-idle seconds] [-verbose]");
				System.exit(2);
			}
		}
		if (users.isEmpty())
		{
			System.err.println("give at least one account: -user name:password");
			System.exit(2);
		}
		StandInServer server = start(port, brokerPort, verbose, users.toArray(new String[users.size()]));
		server.setIdleTimeout(idleSeconds);
		System.out.println("Stand-in server listening on localhost:" + server.getPort() + " with " + users.size() + " user(s), its message broker on localhost:" + server.getBrokerPort() + ".");
		try
		{
			server.m_acceptor.join();
			server.m_repository.m_administration.awaitConnectionsEnded();
			System.out.println("Stand-in server stopped.");
		}
		catch (InterruptedException e)
		{
			server.close();
		}
	}
}
