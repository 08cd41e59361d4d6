package com.caltalix.starteam;

import com.caltalix.util.XMLUtils;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The global preference settings for the MPX Client.  Does not maintain
 * transient settings such as the expansion of any tree nodes or controls
 * at a particular moment of time.
 *
 * Uses XML to store all of the settings between sessions.
 */
class MPXClientSettings extends MPXClientSettingsParser
{
	//------------------
	// FIELDS
	//------------------
	//
	//  XML File symbols.
	//
	private static final String EOL = "\r\n";
	/**
	 * Declares UTF-8, matching the "UTF8" writer in saveTo; change both together.
	 */
	private static final String XML_HEADER =
		"<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	   static final String ELT_ROOT = "StarTeam";
	   static final String ELT_MPXROOT = "StarTeamMPXClient";
	   static final String ELT_PROFILE_LIST = "ServerProfiles";
	   static final String ELT_PROFILE = "ServerProfile";
	   static final String ELT_SERVER_NAME = "ServerDescription";
	   static final String ELT_PROFILE_NAME = "MPXProfileName";

	// Fall back to previous elt names for old settings.
	   static final String ELT_MPXROOT_OLD = "CaltalixMPXClient";

	/**
	 * Holds only MPXProfileInfo. Entries are found by host and endpoint or by server description,
	 * and the first match wins.
	 */
	Vector        m_profiles = new Vector(); // MPXProfileInfo
	/**
	 * Null until loadFrom or saveTo runs; save writes back here.
	 */
	java.io.File  m_myFile = null;           // file last loaded or saved

	// --------------------
	// PUBLIC INTERFACE
	// --------------------
	/**
	 * Loads all the settings from the default XML file.
	 */
	public void load()
		throws
		IOException
	{
		loadFrom(ConfigFiles.getStarTeamXML());
	}

	/**
	 * Loads all the settings from the given file, if it exists.
	 *
	 * @param src The file to load settings from.
	 */
	public void loadFrom(java.io.File src)
		throws
		IOException
	{
		// Check archive existence
		if (!src.exists())
		{
			// No big deal -- empty archive
		}
		else // Read data members from src
		{
			// A missing file leaves the profiles in memory untouched.
			parse(src);
		}
		// Recorded even when the file does not exist, so a later save() creates it there.
		m_myFile = src;
	}

	/**
	 * Adds a new profile to the system memory structure of profiles.
	 *
	 * @param hostEndpoint the server as "host:endpoint", or a server
	 * description if it has no colon
	 * @param profileName the name of the profile
	 */
	protected void loadProfile(String hostEndpoint, String profileName)
	{
		MPXProfileInfo pr = null;
		// Splits at the last colon, so "a:b:1234" gives host "a:b" and endpoint "1234". Without a
		// colon the text is kept as a server description. Always appends, even if an equal entry
		// exists.
		int colonToken = hostEndpoint.lastIndexOf(":");
		if (colonToken >= 0)
		{
			String host = hostEndpoint.substring(0, colonToken);
			String endpoint = hostEndpoint.substring(colonToken+1,
				hostEndpoint.length());
			pr = new MPXProfileInfo(host, endpoint);
		}
		else
		{
			pr = new MPXProfileInfo(hostEndpoint);
		}
		pr.setProfileName(profileName);
		m_profiles.addElement(pr);
	}

	/**
	 * Gets an existing profile from the system memory structure
	 * of profiles.
	 *
	 * @param host the host name of the server
	 * @param endpoint the host IP endpoint
	 * @return the profile or null if it's not found
	 */
	protected MPXProfileInfo getProfile(String host, String endpoint)
	{
		MPXProfileInfo profile = null;
		// If either argument is null, this returns null without scanning.
		if (host != null && endpoint != null)
		{
			Enumeration e = m_profiles.elements();
			while (e.hasMoreElements())
			{
				profile = (MPXProfileInfo)e.nextElement();
				if (host.equals(profile.getHost()) &&
					endpoint.equals(profile.getEndpoint()))
				{
					return profile;
				}
			}
		}
		return null;
	}

	/**
	 * Gets an existing profile from the system memory structure
	 * of profiles.
	 *
	 * @param serverLabel the label of the server
	 * @return the profile or null if it's not found
	 */
	protected MPXProfileInfo getProfile(String serverLabel)
	{
		MPXProfileInfo profile = null;
		if (serverLabel != null)
		{
			Enumeration e = m_profiles.elements();
			while (e.hasMoreElements())
			{
				profile = (MPXProfileInfo)e.nextElement();
				if (serverLabel.equals(profile.getServerDescription()))
				{
					return profile;
				}
			}
		}
		return null;
	}

	/**
	 * Gets an existing profile from the system memory structure
	 * of profiles.
	 *
	 * @param serverInfo the host, port and description of the server
	 * @return the profile or null if it's not found
	 */
	protected MPXProfileInfo getProfile(ServerInfo serverInfo)
	{
		MPXProfileInfo profile = null;
		if (serverInfo != null)
		{
			// A host and endpoint match is preferred over a description match.
			profile = getProfile(serverInfo.getHost(),
				serverInfo.getEndpoint());
			if (profile == null)
			{
				profile = getProfile(serverInfo.getDescription());
			}
		}
		return  profile;
	}

	/**
	 * Gets the name of the profile for the server indentified.
	 *
	 * @param serverInfo the host and port information of the profile
	 * @return the profile's name or "" if nothing found
	 */
	public String getProfileName(ServerInfo serverInfo)
	{
		if (serverInfo != null)
		{
			MPXProfileInfo profile = getProfile(serverInfo.getHost(),
				serverInfo.getEndpoint());
			if (profile == null)
			{
				profile = getProfile(serverInfo.getDescription());
			}
			if (profile != null)
			{
				return profile.getProfileName();
			}
		}
		// Returns "" rather than null when nothing matches.
		return "";
	}

	/**
	 * Sets a new profile name into the system memory
	 * (not in the global file on disk).
	 * Does not persist this change immediately.  Call
	 * save() to persist all changes to disk.
	 *
	 * @param host Name of the host on which the server is running.
	 * @param endpoint The IP endpoint where the host is running the server.
	 * @param profileName The name of the User Profile to set.
	 */
	protected void setProfileName(String host,
		String endpoint,
		String profileName)
	{
		// A null host or endpoint is ignored without error.
		if (host != null && endpoint != null)
		{
			MPXProfileInfo profile = getProfile(host, endpoint);
			if (profile == null)
			{
				profile = new MPXProfileInfo(host, endpoint);
				m_profiles.addElement(profile);
			}
			profile.setProfileName(profileName);
		}
	}

	/**
	 * Sets a new profile name into the system memory
	 * (not in the global file on disk).
	 * Does not persist this change immediately.  Call
	 * save() to persist all changes to disk.
	 *
	 * @param serverLabel the label of the server
	 * @param profileName The name of the User Profile to set.
	 */
	protected void setProfileName(String serverLabel,
		String profileName)
	{
		if (serverLabel != null)
		{
			MPXProfileInfo profile = getProfile(serverLabel);
			if (profile == null)
			{
				profile = new MPXProfileInfo(serverLabel);
				m_profiles.addElement(profile);
			}
			profile.setProfileName(profileName);
		}
	}

	/**
	 * Sets a new profile name into the system memory
	 * (not in the global file on disk).
	 * Does not persist this change immediately.  Call
	 * save() to persist all changes to disk.
	 *
	 * @param serverInfo the host, port and description of the server
	 * @param profileName the name of the profile to be added
	 */
	public void setProfileName(ServerInfo serverInfo, String profileName)
	{
		if (serverInfo != null)
		{
			MPXProfileInfo profile = getProfile(serverInfo.getHost(),
				serverInfo.getEndpoint());
			if (profile == null)
			{
				profile =
					new MPXProfileInfo(serverInfo.getHost(),
						serverInfo.getEndpoint());
				m_profiles.addElement(profile);
			}
			profile.setProfileName(profileName);

			//  also update a profile stored under the server
			//  description, since the XML file may have
			//  the old name in there
			MPXProfileInfo oldProfile = getProfile(serverInfo.getDescription());
			// Both entries get the new name, so whichever form is written back carries it.
			if (oldProfile != null)
			{
				oldProfile.setProfileName(profileName);
			}
		}
	}

	/**
	 * Removes an existing profile from the system in memory
	 * structure of profiles. If the profile is not found or the arguments
	 * are nulls, it fails silently.
	 *
	 * @param host the host name of the server
	 * @param endpoint the host endpoint
	 */
	protected void removeProfile(String host, String endpoint)
	{
		if (host != null && endpoint != null)
		{
			MPXProfileInfo profile = getProfile(host, endpoint);
			if (profile != null)
			{
				// Vector.removeElement removes only the first occurrence, so a duplicate entry
				// stays.
				m_profiles.removeElement(profile);
			}
		}
	}

	/**
	 * Removes an existing profile from the system in memory
	 * structure of profiles. If the profile is not found or the argument
	 * is null, it fails silently.
	 *
	 * @param serverLabel the label of the server
	 */
	protected void removeProfile(String serverLabel)
	{
		if (serverLabel != null)
		{
			MPXProfileInfo profile = getProfile(serverLabel);
			if (profile != null)
			{
				m_profiles.removeElement(profile);
			}
		}
	}

	/**
	 * Removes an existing profile from the system in memory
	 * structure of profiles. If the profile is not found or the serverInfo
	 * is  null, it fails silently.
	 *
	 * @param serverInfo the host, port and description of the server
	 */
	public void removeProfile(ServerInfo serverInfo)
	{
		if (serverInfo != null)
		{
			// Both the host and endpoint entry and the description entry are removed.
			removeProfile(serverInfo.getHost(),
				serverInfo.getEndpoint());

			// Also attempt to remove the profile created with the serverLabel
			removeProfile(serverInfo.getDescription());
		}
	}

	/**
	 * Save all the settings into the MPX specific XML file.
	 */
	public void save()
		throws
		IOException
	{
		// Save to default if unable to get last one we read
		java.io.File myFile = this.m_myFile;
		if (this.m_myFile == null)
		{
			myFile = ConfigFiles.getStarTeamXML();
		}
		saveTo(myFile);
	}

	/**
	 * Stores all server profiles into the filename
	 * specified in the argument. Settings are centrally
	 * saved in a single file in the XML format, which is composed
	 * of several sub-elements:
	 *
	 *  <StarTeam>                                    ELT_ROOT
	 *    <StarTeamMPXClient>                         ELT_MPXROOT
	 *  		<ServerProfiles>                        ELT_PROFILE_LIST
	 *				<ServerProfile>                         ELT_PROFILE
	 *					<ServerDescription>                     ELT_SERVER_NAME
	 *					<MPXProfileName>                        ELT_PROFILE_NAME
	 */
	public void saveTo(java.io.File dest)
		throws
		IOException
	{
		BufferedWriter w = null;
		try
		{
			// FileOutputStream creates or truncates dest, so a write that fails partway leaves a
			// partial file.
			w = new BufferedWriter(new OutputStreamWriter(
						new FileOutputStream(dest), "UTF8"));
			//  write the XML prefix header
			w.write(XML_HEADER + EOL);

			//  Write the XML content
			//  starting with the root element: StarTeam
			w.write("<" + ELT_ROOT + ">" + EOL);

			//  The MPX root element: StarTeamMPXClient
			w.write("    " + "<" + ELT_MPXROOT + ">" + EOL);

			//  then all the users's profiles
			w.write("        " + "<" + ELT_PROFILE_LIST + ">" + EOL);
			Enumeration e = m_profiles.elements();
			while (e.hasMoreElements())
			{
				MPXProfileInfo profile = (MPXProfileInfo)e.nextElement();
				w.write("            " + "<" + ELT_PROFILE + ">" + EOL);
				w.write("                " + "<" + ELT_SERVER_NAME + ">");
				// Profiles not marked obsolete are written as "host:endpoint", and obsolete ones
				// by description. On loading, any colon is read as host and endpoint.
				if (!profile.isObsolete())
				{
					w.write(
						XMLUtils.escape(
							profile.getHost() +
							":" +
							profile.getEndpoint()));
				}
				else
				{
					w.write(XMLUtils.escape(
							profile.getServerDescription()
						)
					);
				}
				w.write("                " + "</" + ELT_SERVER_NAME + ">" + EOL);

				w.write("                " + "<" + ELT_PROFILE_NAME + ">");
				w.write(XMLUtils.escape(profile.getProfileName()));
				w.write(
					"                " + "</" + ELT_PROFILE_NAME + ">" + EOL);
				w.write("            " + "</" + ELT_PROFILE + ">" + EOL);
			}
			w.write("        " + "</" + ELT_PROFILE_LIST + ">" + EOL);
			//  closing elements as symmetric with above statements
			w.write("    " + "</" + ELT_MPXROOT + ">" + EOL);
			w.write("</" + ELT_ROOT + ">" + EOL);
		}
		finally
		{
			if (w != null)
			{
				// Closing flushes the buffered text and runs even when a write fails.
				w.close();
			}
		}
		// Updated only after a complete write; an exception keeps the earlier file.
		m_myFile = dest;
	}

	/**
	 * Starts with no profiles and no file; call load or loadFrom to fill it.
	 */
	public MPXClientSettings()
	{
	}
}
