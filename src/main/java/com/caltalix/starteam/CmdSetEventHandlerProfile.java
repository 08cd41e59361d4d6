/*
 * Sends a named event handler profile to the server. The constructor passes the server to
 * CmdMacroServerCommand and stores the handler name, profile name, description and property
 * values. Push writes the three strings in that order and then lets PropertyValues serialize
 * itself, and pop expects no reply.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * This class builds the SetEventHandlerProfile command.
 */
class CmdSetEventHandlerProfile extends CmdMacroServerCommand
{
    /**
     *    Instance properties, methods, and other constants.
     */
    private String m_handlerName = null;
    private String m_profileName = null;
    private String m_description = null;
    private PropertyValues m_propertyValues = null;

    /**
     * The route is an instance field because it reads the inherited m_commandRouteFlag. Field
     * initializers run after the superclass constructor, so the flag already holds its value when
     * the route is built.
     */
    private final CommandRoute m_route =
        new CommandRoute(m_commandRouteFlag, 0, 106,
        "SRVR_COMMAND_SET_EVENT_HANDLER_PROFILE");

    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command cmd) throws IOException
    {
        // A null PropertyValues makes the writeGuts call below throw NullPointerException, after
        // the three strings have already been written.
        cmd.writeString(m_handlerName);
        cmd.writeString(m_profileName);
        cmd.writeString(m_description);
        m_propertyValues.writeGuts(cmd);
    }

    protected void pop(Command cmd) throws IOException
    {
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     *    Creates the command.
     */
    public CmdSetEventHandlerProfile(Server server,  String handlerName,
                                     String profileName, String description,
                                     PropertyValues properties)
    {
        super(server, 1);
        m_handlerName = handlerName;
        m_profileName = profileName;
        m_description = description;
        m_propertyValues = properties;
    }
}
