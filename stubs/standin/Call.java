/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

/**
 * One request being answered: the ID block the client put in front of the fields (session GUID,
 * connect ID, component ID, command ID), a reader over the fields and a writer for the reply.
 */
final class Call
{
	final Repository m_repository;
	final ClientConnection m_connection;
	final byte[] m_sessionID;
	/** The view session ID for project commands, else 0 (or -1). */
	final int m_connectID;
	final int m_componentID;
	final int m_commandID;
	final WireReader m_in;
	final WireWriter m_out = new WireWriter();

	Call(Repository repository, ClientConnection connection, byte[] payload) throws java.io.IOException
	{
		m_repository = repository;
		m_connection = connection;
		m_in = new WireReader(payload);
		int revision = m_in.readShort() & 0xffff;
		m_sessionID = m_in.readGuid();
		m_connectID = m_in.readInt();
		m_componentID = m_in.readInt();
		m_commandID = m_in.readInt();
		m_in.readDouble();
		if (revision >= 79)
			m_in.readInt();
	}

	/** The service the command is addressed to (high 16 bits of the component ID). */
	int service()
	{
		return m_componentID & 0xFFFF0000;
	}

	/** The class ID or component ordinal the command is routed with (low 16 bits). */
	int routingID()
	{
		return m_componentID & 0xFFFF;
	}

	Catalog catalog()
	{
		return m_repository.getCatalog();
	}

	/** The session named in the ID block, or null. */
	Session sessionOrNull()
	{
		return m_repository.session(m_sessionID);
	}

	/** The logged-on session named in the ID block. */
	Session session()
	{
		Session session = sessionOrNull();
		if (session == null || !session.isLoggedOn())
			throw new StandInException(StandInException.SERVER, StandInException.NOT_LOGGED_ON, "This command needs a logged-on session.");
		return session;
	}

	int userID()
	{
		return session().m_userID;
	}

	/** The account of the logged-on user. */
	UserAccount user()
	{
		return m_repository.user(userID());
	}

	/** The view session named by the connect ID. */
	ViewSession viewSession()
	{
		ViewSession vs = session().m_viewSessions.get(Integer.valueOf(m_connectID));
		if (vs == null)
			throw StandInException.notFound("There is no open view with ID " + m_connectID + ".");
		return vs;
	}
}
