/*
 * Fetches the values of selected properties of a named event handler from the server. push writes
 * the handler name and then the requested property names. pop decodes the reply into a fresh
 * PropertyValues object, which getPropertyValues returns; before any reply it returns null.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * This class implements a command class. This class should never be
 * used directly.
 */
class CmdGetEventHandlerProps extends CmdMacroServerCommand
{
	private String m_props[] = null;
	private String m_name = null;
	private PropertyValues m_propertyValues;
    private final CommandRoute m_route = new CommandRoute(m_commandRouteFlag, 0, 103,
            "SRVR_COMMAND_GET_EVENT_HANDLER_PROPERTIES");

    protected boolean isRetrySupported()
    {
        return true;
    }

	public PropertyValues getPropertyValues()
	{
		return m_propertyValues;
	}
	
	protected void push( Command marshaller ) throws IOException
	{
		marshaller.writeString(m_name);
		marshaller.writeStringArray(m_props);
	}
	
	protected void pop( Command marshaller ) throws IOException
	{
		// A new PropertyValues is made on every pop, so the result holds only what the latest
		// reply carried.
		m_propertyValues = new PropertyValues();
		m_propertyValues.readGuts(marshaller);
	}

	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
	
	public CmdGetEventHandlerProps( Server server, String name, String[] props )
	{
		super( server, 0 );
		m_name = name;
		m_props = props;
	}
}
