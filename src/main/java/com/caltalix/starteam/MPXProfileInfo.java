/*
 * Holds the details for one server connection profile: host, endpoint, a server description and an
 * editable profile name. The host-and-endpoint constructor and the description-only constructor
 * each leave the other fields null, while the ServerInfo constructor copies all three.
 */
package com.caltalix.starteam;

/**
 * MPXProfileInfo
 *
 * XML Message Processor
 * Event-Driven Model
 *
 */
class MPXProfileInfo
	{
	public String getHost() {return m_host;}
	public String getEndpoint() {return m_endpoint;}

	public String getServerDescription()
		{
		return m_serverDescription;
		}

	public String getProfileName()
		{
		return m_profileName;
		}

	public void setProfileName(String profileName)
		{
		// A null name is stored as the empty string, so getProfileName never returns null.
		if (profileName == null)
			profileName = "";
		m_profileName = profileName;
		}

	public boolean isObsolete()
		{
		// True for a profile built from a description alone, since that constructor sets neither
		// host nor endpoint.
		return getHost() == null || getEndpoint() == null;
		}

	public MPXProfileInfo(String strHost, String strEndpoint)
		{
		m_host = strHost;
		m_endpoint = strEndpoint;
		}

	public MPXProfileInfo(String strServerDescription)
		{
		m_serverDescription = strServerDescription;
		}

	public MPXProfileInfo(ServerInfo pi)
		{
		m_host = pi.getHost();
		m_endpoint = pi.getEndpoint();
		m_serverDescription = pi.getDescription();
		}

	private String m_host = null;
	private String m_endpoint = null;
	private String m_serverDescription = null;
	private String m_profileName = "";
	}
