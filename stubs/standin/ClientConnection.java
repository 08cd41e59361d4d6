/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves one client connection: reads a request, carries it out and sends the reply, one at a
 * time, until the client closes the socket, or until no request has come for as long as the
 * socket's timeout (if one is set), when the server drops the connection and keeps its sessions,
 * with the key agreed on it, for the client to reconnect to.
 */
final class ClientConnection implements Runnable
{
	private final Socket m_socket;
	private final Repository m_repository;
	private final CommandTable m_commands;
	private final PrintStream m_log;
	private final List<Session> m_sessions = new ArrayList<Session>();
	private int m_nextLoginID = 1;
	/** The key exchange under way, and the encryption agreed by the last one to finish. */
	private Encryption m_keyExchange;
	private Encryption m_encryption;
	/** Set when a restart or shutdown drops the connection. */
	private volatile boolean m_dropped;

	ClientConnection(Socket socket, Repository repository, CommandTable commands, PrintStream log)
	{
		m_socket = socket;
		m_repository = repository;
		m_commands = commands;
		m_log = log;
	}

	/**
	 * Sessions are started or reconnected on a connection and end with it. A started session takes
	 * the connection's key; a reconnected one brings its own, which the connection goes on with.
	 */
	void addSession(Session session)
	{
		session.m_connection = this;
		if (session.m_encryption == null)
			session.m_encryption = m_encryption;
		else
			m_encryption = session.m_encryption;
		m_sessions.add(session);
	}

	/** The address the client connects from. */
	InetAddress clientAddress()
	{
		return m_socket.getInetAddress();
	}

	int nextLoginID()
	{
		return m_nextLoginID++;
	}

	/** Key exchange phase 0: starts a new exchange. */
	Encryption beginKeyExchange(byte[] clientPublicKey, int algorithm)
	{
		m_keyExchange = new Encryption(m_repository.newKeyID(), clientPublicKey, algorithm);
		return m_keyExchange;
	}

	/** The exchange under way with the handle phase 0 gave out. */
	Encryption keyExchange(int handle)
	{
		if (m_keyExchange == null || m_keyExchange.m_id != handle)
			throw StandInException.badRequest("There is no key exchange with handle " + handle + " on this connection.");
		return m_keyExchange;
	}

	/** Key exchange phase 3: the client encrypts its commands from the next one on; the sessions here keep the key. */
	void endKeyExchange(Encryption encryption)
	{
		m_encryption = encryption;
		m_keyExchange = null;
		for (Session s : m_sessions)
		{
			if (s.m_connection == this)
				s.m_encryption = encryption;
		}
	}

	/** Ends the connection's sessions and the connection: at once, or after the reply being sent. */
	void drop(boolean afterReply)
	{
		for (Session s : m_sessions)
			m_repository.endSession(s);
		m_dropped = true;
		try
		{
			if (!afterReply)
				m_socket.close();
		}
		catch (IOException e)
		{
		}
	}

	public void run()
	{
		boolean dropped = false;
		m_repository.m_administration.opened(this);
		try
		{
			InputStream in = new BufferedInputStream(m_socket.getInputStream(), 65536);
			OutputStream out = new BufferedOutputStream(m_socket.getOutputStream(), 65536);
			while (!m_dropped)
			{
				Packets.RawRequest request = Packets.readRequest(in);
				if (request == null)
					break;
				serve(request, out);
			}
		}
		catch (SocketTimeoutException e)
		{
			log("dropped an idle connection; its sessions wait for a reconnect");
			m_repository.m_administration.m_log.add(ServerLog.MESSAGE, "dropped an idle connection");
			dropped = true;
		}
		catch (IOException e)
		{
			if (m_log != null)
				m_log.println("stand-in: connection ended: " + e.getMessage());
		}
		finally
		{
			// Under the repository's lock, which a reconnect moving a session here also holds.
			synchronized (m_repository)
			{
				for (Session s : m_sessions)
				{
					if (!dropped && s.m_connection == this)
						m_repository.endSession(s);
				}
			}
			try
			{
				// A dropped connection is reset, so the client's next command fails on it.
				if (dropped)
					m_socket.setSoLinger(true, 0);
				m_socket.close();
			}
			catch (IOException e)
			{
			}
			m_repository.m_administration.closed(this);
		}
	}

	private void serve(Packets.RawRequest request, OutputStream out) throws IOException
	{
		// The reply is encrypted the way the request was; the key ID names the agreed encryption:
		// this connection's, or, for a reconnect on a new connection, that of the session it resumes.
		Encryption encryption = null;
		if (request.isEncrypted())
			encryption = m_encryption != null && request.m_keyID == m_encryption.m_id ? m_encryption : m_repository.sessionKey(request.m_keyID);
		String name = "a command";
		try
		{
			if (request.isEncrypted() && encryption == null)
				throw StandInException.badRequest("An encrypted command names key " + request.m_keyID + ", which was agreed neither on this connection nor for a session.");
			Call call = new Call(m_repository, this, request.payload(encryption));
			name = m_commands.name(call.service(), call.m_commandID);
			Handler handler = m_commands.handler(call.service(), call.m_commandID);
			if (handler == null)
				throw new StandInException(StandInException.CORE, StandInException.UNSUPPORTED, "The stand-in server does not carry out " + name + ".");
			// One command at a time across all connections, so each sees and leaves a consistent state.
			synchronized (m_repository)
			{
				ServerCommands.checkServerMode(call);
				AccessCommands.checkAccess(call);
				m_repository.m_audits.m_userID = call.sessionOrNull() == null ? -1 : call.sessionOrNull().m_userID;
				handler.handle(call);
			}
			if (!call.m_in.atEnd())
				throw StandInException.badRequest(name + ": " + call.m_in.remaining() + " request bytes were not read.");
			if (m_log != null)
				m_log.println("stand-in: " + name);
			m_repository.m_administration.m_log.add(ServerLog.MESSAGE, name);
			Packets.writeResponse(out, call.m_out.toByteArray(), request.isCompressed(), encryption);
		}
		catch (StandInException e)
		{
			reply(out, name, e);
		}
		catch (IOException e)
		{
			// A request shorter than its command needs: report it instead of dropping the connection.
			reply(out, name, StandInException.badRequest(name + ": " + e.getMessage()));
		}
	}

	/** Logs a line with -verbose. */
	void log(String text)
	{
		if (m_log != null)
			m_log.println("stand-in: " + text);
	}

	/** Sends an error as an exception response. */
	private void reply(OutputStream out, String name, StandInException e) throws IOException
	{
		String text = name + " -> " + e.getClassName() + " " + e.getCode() + ": " + e.getMessage();
		if (m_log != null)
			m_log.println("stand-in: " + text);
		m_repository.m_administration.m_log.add(ServerLog.ERROR, text);
		WireWriter w = new WireWriter();
		e.write(w);
		Packets.writeResponse(out, w.toByteArray(), true);
	}
}
