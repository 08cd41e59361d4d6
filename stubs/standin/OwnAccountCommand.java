/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.io.IOException;

/**
 * The logged-on user's own account (2011), which the command line reads before it takes a work
 * item as the process item. The stand-in keeps no personal details, so they are empty.
 */
final class OwnAccountCommand
{
	static void register(CommandTable t)
	{
		t.register(CommandTable.SERVER, 2011, "SRVR_CMD_GET_USER_PERSONAL_INFO", OwnAccountCommand::getUserPersonalInfo);
	}

	/**
	 * 2011: nothing. Reply: user ID, full name, e-mail, address, fax, pager, phone, voice mail,
	 * logon name, the password as variant bytes (none given out) and the minimum password length.
	 */
	private static void getUserPersonalInfo(Call c) throws IOException
	{
		UserAccount user = c.user();
		c.m_out.writeInt(user.m_id);
		c.m_out.writeString(user.m_name);
		for (int i = 0; i < 6; i++)
			c.m_out.writeString("");
		c.m_out.writeString(user.m_name);
		c.m_out.writeInt(0);
		c.m_out.writeInt(0);
	}

	private OwnAccountCommand()
	{
	}
}
