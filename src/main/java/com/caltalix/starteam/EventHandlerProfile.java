/*
 * Holds one event handler profile as a name, a description and a property set, and syncs it with
 * the server through command objects. A profile made by the package constructor loads its
 * properties from the server on first access; one made by the public constructor starts loaded and
 * empty. A profile must be attached to an EventHandlerInfo before update or load can reach the
 * server, and remove detaches it again.
 */
package com.caltalix.starteam;

import com.caltalix.util.Assert;

public class EventHandlerProfile
{
	EventHandlerInfo m_eventHandlerInfo = null;
	NamedPropertyValues m_pv = null;
	/**
	 * Volatile so the unlocked check in load sees a completed load; the second check inside the
	 * lock stops two threads from fetching at once.
	 */
	private volatile boolean m_bLoaded = false;
	/**
	 * Once true, load keeps the local description instead of the server's.
	 */
	private boolean m_bDescriptionSet = false;
	
	public EventHandlerProfile copy()
	{
		EventHandlerProfile newCopy = new EventHandlerProfile(getName(), getDescription());
		
		copyInto(newCopy);
		return newCopy;
	}
	
	void copyInto(EventHandlerProfile copy)
	{
		load();
		
		synchronized(copy)
		{
			m_pv.copyInto(copy.m_pv);
			// Marking the copy loaded stops its own load from overwriting the copied values with
			// server data.
			copy.m_bLoaded = true;
		}
	}
	
	public boolean isEqualTo(EventHandlerProfile eventHandlerProfile)
	{
		if (eventHandlerProfile == null)
			return false;
		
		load();
		eventHandlerProfile.load();
		
		return m_pv.isEqualTo(eventHandlerProfile.m_pv);
	}
	
	/**
	 * The copy is already loaded and has no EventHandlerInfo, so it can be renamed before it is
	 * added to a handler.
	 */
	public EventHandlerProfile duplicate(String name, String description)
	{
		EventHandlerProfile newProfile = copy();
		newProfile.m_pv.setName(name);
		newProfile.m_pv.setDescription(description);
		
		return newProfile;
	}
	
	/**
	 * A profile can be attached only once; attaching it again reports an internal error.
	 */
	void setEventHandlerInfo(EventHandlerInfo eventHandlerInfo)
	{
		if (m_eventHandlerInfo != null)
			Assert.internalError("EventHandlerProfile.setEventHandlerInfo()");
		
		m_eventHandlerInfo = eventHandlerInfo;
	}
	
	public void update()
	{
		if (m_eventHandlerInfo == null)
			Assert.internalError("EventHandlerProfile.update(), m_eventHandlerInfo=null");
		
		// Make sure the properties are loaded before sending them.
		load(); 
		
		// Update the event handler profile.
	    (new CmdSetEventHandlerProfile(
	    	m_eventHandlerInfo.getServer(),
	    	m_eventHandlerInfo.getName(),
	    	getName(),
	    	getDescription(),
	    	m_pv.getPropertyValues())).execute();
	}
	
	void load() 
	{
		if (!m_bLoaded) 
		{
			synchronized (this) 
			{
				if (!m_bLoaded) 
				{
				    // Needs an attached EventHandlerInfo, because the server and handler name come
				    // from it.
				    CmdGetEventHandlerProfile cmd = new CmdGetEventHandlerProfile(
						m_eventHandlerInfo.getServer(),
						m_eventHandlerInfo.getName(),
						getName());
				    cmd.execute();
				    // The server's description is used unless a description was set locally
				    // before the first load.
				    if (!m_bDescriptionSet)
				    	setDescription(cmd.getDescription());
					m_pv.setPropertyValues(cmd.getPropertyValues());
					m_bLoaded = true;
				}
			}
		}
	}
	
	void remove()
	{
		CmdDeleteEventHandlerProfile deleteCmd = new CmdDeleteEventHandlerProfile(
			m_eventHandlerInfo.getServer(),
			m_eventHandlerInfo.getName(),
			getName());
		deleteCmd.execute();
		
		// After deletion the profile is detached, so a later update reports an internal error.
		m_eventHandlerInfo = null;
	}

	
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
		m_bDescriptionSet = true;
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
		return m_pv.toString();
	}
	
	/**
	 * Properties stay unloaded until the first access that calls load.
	 */
	EventHandlerProfile(
		EventHandlerInfo eventHandlerInfo,
		String name,
		String description)
	{
		m_pv = new NamedPropertyValues(name, description);
		m_eventHandlerInfo = eventHandlerInfo;
	}

	/**
	 * Creates a new event handler profile with no properties
	 */
	public EventHandlerProfile(
		String name,
		String description)
	{
		this.m_pv = new NamedPropertyValues(name, description);
		m_pv.setPropertyValues(new PropertyValues());
		m_bLoaded = true;
	}
}
