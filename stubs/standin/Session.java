/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A client session, named by the GUID that SERVER_CONNECT hands out; logon binds it to a user.
 * It holds the view sessions opened in it.
 */
final class Session
{
	final byte[] m_guid;
	int m_userID = -1;
	/** The connection the session was started or last reconnected on. */
	ClientConnection m_connection;
	/** The key agreed on that connection, if any, which the session goes on with when reconnected. */
	Encryption m_encryption;
	/** The host name of the client's workstation. */
	String m_workstation = "";
	final Map<Integer, ViewSession> m_viewSessions = new LinkedHashMap<Integer, ViewSession>();

	Session(byte[] guid)
	{
		m_guid = guid;
	}

	boolean isLoggedOn()
	{
		return m_userID != -1;
	}
}
