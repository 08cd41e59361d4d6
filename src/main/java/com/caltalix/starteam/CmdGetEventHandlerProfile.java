/*
 * Loads one named profile of a named event handler. push sends the handler name and then the
 * profile name. pop reads the profile's description and then its property values into a new
 * PropertyValues. The route is built per instance from the inherited m_commandRouteFlag.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdGetEventHandlerProfile extends CmdMacroServerCommand
{
    protected boolean isRetrySupported()
    {
        return true;
    }

    public String getDescription()
    {
        return m_description;
    }

    /**
     * Null until pop runs. The object itself is returned, not a copy.
     */
    public PropertyValues getPropertyValues()
    {
        return m_propertyValues;
    }

    protected void push(Command cmd)
        throws IOException

    {
        cmd.writeString(m_handlerName);
        cmd.writeString(m_profileName);
    }

    protected void pop(Command cmd)
        throws IOException

    {
        // Each pop creates and stores a new PropertyValues object before filling it.
        m_propertyValues = new PropertyValues();
        // The description must be read before readGuts because the reply carries it first.
        m_description = cmd.readString();
        m_propertyValues.readGuts(cmd);
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdGetEventHandlerProfile(Server server, String handlerName, String profileName)
    {
        super(server, 0);
        m_handlerName = null;
        m_profileName = null;
        m_description = null;
        m_propertyValues = null;
        // These assignments replace the null defaults with the caller's names.
        m_handlerName = handlerName;
        m_profileName = profileName;
    }

    private String m_handlerName;
    private String m_profileName;
    private String m_description;
    private PropertyValues m_propertyValues;
    private final CommandRoute m_route;

    {
        // This runs after the superclass constructor, so it uses the m_commandRouteFlag value in
        // place after super(server, 0).
        m_route = new CommandRoute(m_commandRouteFlag, 0, 105, "SRVR_COMMAND_GET_EVENT_HANDLER_PROFILE");
    }
}
