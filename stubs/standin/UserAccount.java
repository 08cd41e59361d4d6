/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

/** A user who can log on: ID, name and password. */
final class UserAccount
{
	final int m_id;
	final String m_name;
	final String m_password;

	UserAccount(int id, String name, String password)
	{
		m_id = id;
		m_name = name;
		m_password = password;
	}
}
