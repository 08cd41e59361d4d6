/*
 * Asks the server for the profile names and descriptions of one event handler. push sends the
 * handler name, and pop reads back two string arrays, names first; both stay null until a reply is
 * read. The route is built per instance from the inherited m_commandRouteFlag, which is why it is
 * an instance field and not a static one.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * This class implements a command class. This class should never be
 * used directly.
 */
class CmdGetEventHandlerProfileNames extends CmdMacroServerCommand
{
	private String m_handlerName = null;
	private String[] m_names = null;
	private String[] m_descriptions = null;
	private final CommandRoute m_route = new CommandRoute(m_commandRouteFlag, 0, 107,
	        "SRVR_COMMAND_GET_EVENT_HANDLER_PROFILE_NAMES");

    protected boolean isRetrySupported()
    {
        return true;
    }

	public String[] getNames()
	{
		return m_names;
	}

	public String[] getDescriptions()
	{
		return m_descriptions;
	}
	
	protected void push( Command marshaller ) throws IOException
	{
		marshaller.writeString(m_handlerName);
	}
	
	protected void pop( Command marshaller ) throws IOException
	{
		// The reply carries names before descriptions, so swapping these two reads would put each
		// array in the other's place.
		m_names = marshaller.readStringArray();
		m_descriptions = marshaller.readStringArray();
	}

	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
	
	public CmdGetEventHandlerProfileNames( Server server, String handlerName )
	{
		super( server, 0 );
		m_handlerName = handlerName;
	}
}
