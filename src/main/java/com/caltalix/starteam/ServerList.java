package com.caltalix.starteam;

import com.caltalix.util.QuickSort;
import com.caltalix.util.SortCompare;
import com.caltalix.util.XMLUtils;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Maintains and manages list of server registrations.
 * 
 * <br>
 * <h3>Thread Safety</h3> This class and all subclasses are <b>not</b> thread-safe.
 *
 * @see ServerInfo
 */

public class ServerList
{
	private ServerInfo[] m_servers = new ServerInfo[] { };
	/**
	 * This is the save format until loadFrom replaces it.
	 */
	private IServerList m_marshaller = new XMLServerList();

	/**
	 * Removes all ServerInfo objects from the ServerList.
	 */
	public void removeAll()
	{
		for (int i = 0; i < m_servers.length; i++)
			m_servers[i].setOwner(null);
		m_servers = new ServerInfo[] { };
	}
	
	/**
	 * Loads the server list from the specified file.
	 *
	 * @param file the file to load
	 * @throws IOException on I/O error
	 */
	public void loadFrom(File file) throws IOException
	{
		IServerList marshaller = null;

		if (XMLUtils.isXML(file))
			marshaller = new XMLServerList();
		else
			marshaller = new BinaryServerList();

		// Nothing is replaced until the load succeeds, so if it throws, the current entries and
		// save format are left unchanged.
		ServerInfo[] servers = marshaller.load(file);

		for (int i = 0; i < servers.length; i++)
			servers[i].setOwner(this);

		sort(servers);
		removeAll();
		m_servers = servers;
		// Keeping the loader means saveTo writes the same format (XML or binary) that was read; a
		// list that was never loaded saves as XML.
		m_marshaller = marshaller;

		/*
		 * If a starteam.xml file exists next to the server list, read the MPX profile names from it and
		 * apply them to the loaded ServerInfo entries.
		 */
		File mConfig = getStarTeamXML(file);

		if (mConfig.exists())
		{
			MPXClientSettings clientSettings = new MPXClientSettings();
			clientSettings.loadFrom(mConfig);

			for (int i = 0; i < m_servers.length; i++)
			{
				ServerInfo srvInfo = m_servers[i];
				srvInfo.setMPXProfileName(clientSettings.getProfileName(srvInfo));
			}
		}
	}

	/**
	 * Returns the default server list file for this platform.
	 *
	 * @return a <code>java.io.File</code> object pointing to the default server list for this platform
	 * @throws IOException on I/O error
	 */
	public static File getDefaultFile() throws IOException
	{
		return ConfigFiles.getServerList();
	}

	/**
	 * Returns the starteam.xml file that is associated with the supplied server list file.
	 *
	 * @param slFile the server list file to get the associated starteam.xml for
	 * @return a <code>java.io.File</code> object pointing to the corresponding data for slFile
	 * @throws IOException on I/O error
	 */
	protected static File getStarTeamXML(File slFile) throws IOException
	{
		File scFile = ConfigFiles.getStarTeamXML();
		// The platform's starteam.xml name is placed in the server list's own directory. If slFile
		// has no parent, the name alone is used as a relative path.
		return new File(slFile.getParent(), scFile.getName());
	}

	/**
	 * Sorts the specified array of ServerInfo objects.
	 *
	 * @param servers the ServerInfo objects to sort
	 */
	private void sort(ServerInfo[] servers)
	{
		QuickSort.sortArray(servers, new SortCompare()
		{
			public int compare(Object a, Object b)
			{
				ServerInfo ra = (ServerInfo) a;
				ServerInfo rb = (ServerInfo) b;
				// The sort ignores case, matching descriptionExists and find. Every description
				// must be non-null.
				return ra.getDescription().toLowerCase().compareTo(rb.getDescription().toLowerCase());
			}
		});
	}
	
	/**
	 * Returns an array of ServerInfo objects that use socket-based connections (connection types 6 and 7).
	 */
	public ServerInfo[] getSocketBasedServers()
	{
		Vector socketServers = new Vector();
		for (int i = 0; i < m_servers.length; i++)
		{
			if (m_servers[i].m_connectionType == ServerConfiguration.PROTOCOL_TCP_IP_SOCKETS
				|| m_servers[i].m_connectionType == ServerConfiguration.PROTOCOL_TCP_IP_SOCKETS_XML)
			{
				socketServers.addElement(m_servers[i]);
			}
		}
		
		// Entries keep the list's sorted order. The result is empty when no server matches.
		ServerInfo[] result = new ServerInfo[socketServers.size()];
		for (int i = 0; i < socketServers.size(); i++)
			result[i] = (ServerInfo) socketServers.elementAt(i);
		
		return result;
	}

	/**
	 * Returns an array of ServerInfo objects, sorted by server description.
	 *
	 * @return the array of ServerInfo objects in the server list
	 */
	public ServerInfo[] getServers()
	{
		// This returns the internal array, not a copy. Changes made to its elements act on the
		// list.
		return m_servers;
	}

	/**
	 * Adds a new server registration.
	 *
	 * @param serverInfo the ServerInfo object identifying the server registration to be added
	 * @throws DuplicateServerListEntryException if the specified ServerInfo object contains a duplicate
	 *        description for this server list
	 */
	public void addServer(ServerInfo serverInfo) throws DuplicateServerListEntryException
	{
		if (descriptionExists(serverInfo.getDescription()))
			throw new DuplicateServerListEntryException(Res.formatKey(ResIDs.DUPLICATE_SERVER_INFO_FMT,
				new Object[] { serverInfo.getDescription() }));

		// A ServerInfo can belong to only one list. Both checks run before any change, so a
		// rejected add leaves the list untouched.
		if (serverInfo.getOwner() != null)
			throw new IllegalArgumentException(Res.getString(ResIDs.SERVER_INFO_OWNER));
		
		ServerInfo[] newServers = new ServerInfo[m_servers.length + 1];
		System.arraycopy(m_servers, 0, newServers, 0, m_servers.length);
		newServers[newServers.length - 1] = serverInfo;
		m_servers = newServers;
		serverInfo.setOwner(this);
		// The new entry is appended and then sorted, which keeps getServers ordered by
		// description.
		sort(m_servers);
	}

	/**
	 * Removes a server registration.
	 *
	 * @param serverInfo the ServerInfo object identifying the server registration to be removed
	 */
	public void removeServer(ServerInfo serverInfo)
	{
		// Matching is by reference. Once contains succeeds, the array one shorter is sure to fit
		// every remaining entry, and the order stays sorted.
		if (!contains(serverInfo))
			return;

		ServerInfo[] newServers = new ServerInfo[m_servers.length - 1];
		int count = 0;
		for (int i = 0; i < m_servers.length; i++)
			if (m_servers[i] != serverInfo)
				newServers[count++] = m_servers[i];
		m_servers = newServers;
		serverInfo.setOwner(null);
	}

	/**
	 * Indicates whether the specified ServerInfo object is registered in this server list.
	 *
	 * @param serverInfo the ServerInfo object identifying the server registration to look for
	 * @return true if the specified ServerInfo object exists in the server list
	 */
	public boolean contains(ServerInfo serverInfo)
	{
		boolean exists = false;

		for (int j = 0; j < m_servers.length; j++)
		{
			if (m_servers[j] == serverInfo)
			{
				exists = true;
				break;
			}
		}
		return exists;
	}

	/**
	 * Indicates whether the specified description is used by any server in the server list.
	 *
	 * @param description the server description to search for
	 * @return true if the specified description exists in the server list
	 */
	public boolean descriptionExists(String description)
	{
		boolean exists = false;

		for (int i = 0; i < m_servers.length; i++)
		{
			if (m_servers[i].getDescription().equalsIgnoreCase(description))
			{
				exists = true;
				break;
			}
		}
		return exists;
	}

	/**
	 * Returns the ServerInfo object corresponding to the specified description.
	 *
	 * @param description the description of the server you are interested in
	 * @return the ServerInfo object corresponding to the specified server description or null if one could
	 *         not be found
	 */
	public ServerInfo find(String description)
	{
		// Returns the first match, ignoring case.
		for (int i = 0; i < m_servers.length; i++)
			if (m_servers[i].getDescription().equalsIgnoreCase(description))
				return m_servers[i];
		return null;
	}

	/**
	 * Saves the server list to the specified file.
	 *
	 * @param file the file to save
	 * @throws IOException on I/O error
	 */
	public void saveTo(File file) throws IOException
	{
		m_marshaller.save(m_servers, file);

		/*
		 * Update the starteam.xml next to the server list with the MPX profile names from the server
		 * registrations we've just written.
		 */
		boolean dirty = false;
		File mConfig = getStarTeamXML(file);
		MPXClientSettings clientSettings = new MPXClientSettings();

		if (mConfig.exists())
			clientSettings.loadFrom(mConfig);

		for (int i = 0; i < m_servers.length; i++)
		{
			ServerInfo srvInfo = m_servers[i];
			String oldProfile = clientSettings.getProfileName(srvInfo);
			String newProfile = srvInfo.getMPXProfileName();

			// A non-empty profile is written only when it differs from the stored one. An empty
			// profile clears a stored one. getProfileName must return a non-null string even when
			// nothing is stored.
			if (newProfile.length() != 0)
			{
				// Only update if there is no data for this server, or if it has changed.
				if (!newProfile.equals(oldProfile))
				{
					clientSettings.setProfileName(srvInfo, newProfile);
					dirty = true;
				}
			}
			else if (oldProfile.length() != 0)
			{
				// New profile data is empty, so remove the old profile data, if necessary.
				clientSettings.removeProfile(srvInfo);
				dirty = true;
			}
		}

		// Only update starteam.xml if we actually changed something
		if (dirty)
			clientSettings.saveTo(mConfig);
	}

	/**
	 * Converts the specified binary server list file to the XML format.
	 * 
	 * @param binFile the binary file to be converted
	 * @param xmlFile the file to save the resulting XML data to
	 * @throws IOException on an I/O error
	 */
	static void convert(File binFile, File xmlFile) throws IOException
	{
		// This converts file to file without touching any ServerList instance.
		BinaryServerList bIn = new BinaryServerList();
		XMLServerList xOut = new XMLServerList();
		xOut.save(bIn.load(binFile), xmlFile);
	}
}
