/*
 * Sends new property values for an event handler to the server. The constructor passes the server
 * to CmdMacroServerCommand and stores the handler name and property values. Push writes the name
 * and then the serialized values, and pop reads nothing.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * This class builds the SetEventProperties command.
 */
class CmdSetEventHandlerProps extends CmdMacroServerCommand
{
    /**
     * Instance properties, methods, and other constants.
     */
    private String m_handlerName = null;
    private String m_profileName = null;
    private String m_description = null;
    private PropertyValues m_propertyValues = null;

    /**
     * The route is non-static because it depends on the inherited m_commandRouteFlag, which is set
     * by the time field initializers run.
     */
    private final CommandRoute m_route =
        new CommandRoute(m_commandRouteFlag, 0, 104,
        "SRVR_COMMAND_SET_EVENT_HANDLER_PROPERTIES");

    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command cmd) throws IOException
    {
        // Only the handler name and the property values go on the wire.
        cmd.writeString(m_handlerName);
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
    public CmdSetEventHandlerProps(Server server,  String handlerName, PropertyValues properties)
    {
        super(server, 1);
        m_handlerName = handlerName;
        m_propertyValues = properties;
    }
}
