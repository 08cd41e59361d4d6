/*
 * Removes one profile of a named event handler through the server-command base class. The
 * constructor hands the server and a fixed value of 1 to the superclass, then stores both names.
 * push sends the handler name before the profile name, and no reply is read.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdDeleteEventHandlerProfile extends CmdMacroServerCommand
{
	private String m_handlerName = null;
	private String m_profileName = null;
	
	/**
	 * Kept as an instance field because it reads the inherited m_commandRouteFlag; Java runs this
	 * initializer after super(...) returns, so it sees the value the superclass constructor set.
	 */
	private final CommandRoute m_route = new CommandRoute(m_commandRouteFlag, 0, 108, "SRVR_COMMAND_DELETE_EVENT_HANDLER_PROFILE");
	
	@Override
	protected boolean isRetrySupported()
	{
	    return isRetrySupportedForEditCommand();
	}
	
	@Override
	protected void push(Command o) throws IOException
	{
		o.writeString(m_handlerName);
		o.writeString(m_profileName);
	}
	
	@Override
	protected void pop(Command o) throws IOException
	{

	}
	
	@Override
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
	
	public CmdDeleteEventHandlerProfile(Server commandFactory, String handlerName, String profileName)
	{
		super(commandFactory, 1);
		m_handlerName = handlerName;
		m_profileName = profileName;
	}
}
