package com.caltalix.starteam;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A server or project address in the form
 * <code>username:password@host:port/project/view/folder/</code>. Every part may be left out; a
 * part that is left out or empty is null. The parts are returned as written, so percent-encoded
 * characters stay encoded.
 */
public class StarTeamURL
{
	private String m_userName = null;
	private String m_password = null;
	private String m_hostName = null;
	private String m_port = null;
	private String m_path = null;
	private String m_projectName = null;
	private Vector m_folders = new Vector();

	/**
	 * @return the user name, or null.
	 */
	public String getUserName()
	{
		return m_userName;
	}

	/**
	 * @return the password, or null.
	 */
	public String getPassword()
	{
		return m_password;
	}

	/**
	 * @return the host name, or null.
	 */
	public String getHostName()
	{
		return m_hostName;
	}

	/**
	 * @return the port, or null.
	 */
	public String getPort()
	{
		return m_port;
	}

	/**
	 * @return the protocol of the connection, which is always TCP/IP sockets.
	 */
	public int getProtocol()
	{
		return ServerConfiguration.PROTOCOL_TCP_IP_SOCKETS;
	}

	/**
	 * @return everything from the '/' that follows the host and port, or null if there is none.
	 */
	public String getPath()
	{
		return m_path;
	}

	/**
	 * @return the first element of the path, or null.
	 */
	public String getProjectName()
	{
		return m_projectName;
	}

	/**
	 * @return the path elements after the project (the view, then the folders), as Strings.
	 */
	public Enumeration getFolders()
	{
		return m_folders.elements();
	}

	private static String part(String text)
	{
		return (text.length() == 0) ? null : text;
	}

	public StarTeamURL(String spec)
	{
		// The server part ends at the first '/'. Its user part ends at the last '@', and the
		// password follows the first ':' of the user part.
		int slash = spec.indexOf('/');
		String server = (slash == -1) ? spec : spec.substring(0, slash);

		int at = server.lastIndexOf('@');
		if (at != -1)
		{
			String user = server.substring(0, at);
			int colon = user.indexOf(':');
			if (colon == -1)
			{
				m_userName = part(user);
			}
			else
			{
				m_userName = part(user.substring(0, colon));
				m_password = part(user.substring(colon + 1));
			}
			server = server.substring(at + 1);
		}

		int colon = server.indexOf(':');
		if (colon == -1)
		{
			m_hostName = part(server);
		}
		else
		{
			m_hostName = part(server.substring(0, colon));
			m_port = part(server.substring(colon + 1));
		}

		if (slash != -1)
		{
			m_path = spec.substring(slash);
			// Empty elements, such as the one after a trailing '/', are skipped.
			StringTokenizer tokenizer = new StringTokenizer(m_path, "/");
			if (tokenizer.hasMoreTokens())
			{
				m_projectName = tokenizer.nextToken();
			}
			while (tokenizer.hasMoreTokens())
			{
				m_folders.addElement(tokenizer.nextToken());
			}
		}
	}
}
