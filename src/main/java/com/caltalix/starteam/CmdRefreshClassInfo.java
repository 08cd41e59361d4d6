/*
 * Fetches class property descriptions and, when the connection supports revision "1.9" of type
 * 100, a translation cache. In that case the constructor flag is sent. The flag is also passed to
 * each reader, so it shapes how the cache and every property are parsed. The getters give the
 * results after pop.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.pickle.PropertyInfo2;
import com.caltalix.starteam.vts.pickle.TranslationCache;

class CmdRefreshClassInfo extends com.caltalix.starteam.vts.comm.CommandMacro
{
	PropertyInfo2[] m_properties;
	/**
	 * Stays null when the connection lacks 1.9 support, because pop then skips reading it.
	 */
	TranslationCache m_tcache = null;
	private int m_flag;
	private static final com.caltalix.starteam.vts.comm.CommandRoute m_route = new com.caltalix.starteam.vts.comm.CommandRoute(
	16777216, 327680, 1160, "PROJ_CMD_REFRESH_CLASS_INFO");

	protected boolean isRetrySupported()
	{
		return true;
	}

	public com.caltalix.starteam.vts.pickle.TranslationCache getTranslationCache()
	{
		return m_tcache;
	}

	public com.caltalix.starteam.vts.pickle.PropertyInfo2[] getProperties()
	{
		return m_properties;
	}

	protected void push(com.caltalix.starteam.vts.comm.Command command)
		throws java.io.IOException
	{
		// A zero time is sent, and the time and string at the head of the reply are read and
		// dropped.
		command.writeTime(0);
		if (command.supports((short) 100, "1.9"))
		{
			command.writeInt(m_flag);
		}
	}

	protected void pop(com.caltalix.starteam.vts.comm.Command command)
		throws java.io.IOException
	{
		command.readTime();
		command.readString();

		// This is the same check as in push, so the cache is read only when the flag was written.
		if (command.supports((short) 100, "1.9"))
		{
			m_tcache = TranslationCache.read(command, m_flag);
		}

		int count = command.readInt();
		m_properties = new PropertyInfo2[count];

		PropertyInfo2 info;

		for (int i = 0; i < count; i++)
		{
			// Each property entry starts with an int that is read only to move the stream past it.
			command.readInt(); // to ignore
			info = PropertyInfo2.read(command, m_flag);
			m_properties[i] = info;
		}
	}

	protected com.caltalix.starteam.vts.comm.CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdRefreshClassInfo(int flag)
	{
		super();
		m_flag = flag;
	}
}
