package com.caltalix.starteam;

import java.util.Hashtable;

public class EventHandlerInfo
{
    public final static String MPX_TRANSMITTER = "CaltalixMPX Transmitter";
	
	/**
	 * Shared empty array of names passed on every load.
	 */
	private static String[] m_emptyPropertyNames = new String[0];
	 
	/*
	 * Hashtable in which the key is the profile name and the value is the 
	 * profile description.
	 */
	Hashtable m_namedDescriptions = null;
	Server m_server = null;

	NamedPropertyValues m_pv = null;
	private volatile boolean m_bLoaded = false;

	Server getServer()
	{
		return m_server;
	}

	void load() 
	{
		// The first check skips the lock once loaded. The second, under the lock, keeps two
		// threads from both fetching. m_bLoaded is set only after the values are stored.
		if (!m_bLoaded) 
		{
			synchronized (this) 
			{
				if (!m_bLoaded) 
				{
					// Load the event handler's property values from the server
					CmdGetEventHandlerProps cmdPropNameSets = new CmdGetEventHandlerProps(
						getServer(), getName(), m_emptyPropertyNames);
					cmdPropNameSets.execute();
											
					m_pv.setPropertyValues(cmdPropNameSets.getPropertyValues());
					m_bLoaded = true;
				}
			}
		}
	}
	
	/**
	 * Sends the whole property set. Loading first keeps untouched properties from being sent as
	 * empty.
	 */
	public void update()
	{
		// Make sure the properties are loaded before sending them.
		load(); 
		
		// Update the event handler.
		(new CmdSetEventHandlerProps(getServer(), getName(), m_pv.getPropertyValues())).execute();
	}
	
	public String[] getProfileNames()
	{
		CmdGetEventHandlerProfileNames cmd = new CmdGetEventHandlerProfileNames(getServer(),
			getName());
		
		cmd.execute();
		
		// A fresh table is built on each call. Names and descriptions are paired by index.
		m_namedDescriptions = new Hashtable();
		String names[] = cmd.getNames();
		String descriptions[] = cmd.getDescriptions();
		
		// Enter the profile names and their related description into a hashtable
		// for faster access.
		for (int i=0; i<names.length; i++)
			m_namedDescriptions.put(names[i], descriptions[i]);
		
		return names;
	}

	public EventHandlerProfile getProfile(String name)
	{
		// The list is fetched lazily and refetched after addProfile or deleteProfile clear it.
		if (m_namedDescriptions == null)
			getProfileNames();
		
		if (m_namedDescriptions.containsKey(name))
		{
			// A name absent from the last fetched list gives null. Each call returns a new profile
			// whose properties load on first access.
			return new EventHandlerProfile(this, name, (String)m_namedDescriptions.get(name));
		}
		else
		{
			return null;
		}
	}
	
	public void addProfile(EventHandlerProfile profile)
	{
		// Attach before update, since update requires an owner. setEventHandlerInfo reports an
		// error if the profile is already attached.
		profile.setEventHandlerInfo(this);
		profile.update();
		clearProfileList();
	}
	
	public void deleteProfile(EventHandlerProfile profile)
	{
		profile.remove();
		clearProfileList();
	}
	
	void clearProfileList()
	{
		// The next call to getProfileNames will refresh the list
		// and results will be accurate.
		m_namedDescriptions = null;
	}

	/**
	 * Name and description come straight from m_pv and do not trigger a load.
	 */
	public String getName()
	{
		return m_pv.getName();
	}
	
	public String getDescription()
	{
		return m_pv.getDescription();
	}
	
	public void setDescription(String description)
	{
		m_pv.setDescription(description);
	}
	
	public String[] getPropertyNames() 
	{
		load();
		return m_pv.getPropertyNames();
	}

	public Object getProperty(String name) 
	{
		load();
		return m_pv.getProperty(name);
	}

	public Object putProperty(String name, Object value) 
	{
		load();
		return m_pv.putProperty(name, value);
	}

	public Object removeProperty(String name) 
	{
		load();
		return m_pv.removeProperty(name);
	}
	
	public String toString()
	{
		load();
		return "Server: " + getServer().getAddress() + ", " + m_pv.toString();
	}
	
	EventHandlerInfo(Server server, String name, String description)
	{
		m_pv = new NamedPropertyValues(name, description);
		m_server = server;
	}
}
