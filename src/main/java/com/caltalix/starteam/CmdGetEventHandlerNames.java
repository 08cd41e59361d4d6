/*
 * Retrieves the names and descriptions of the server's event handlers in a single request with no
 * arguments. pop reads two string arrays, names first. The route is built per instance from the
 * inherited m_commandRouteFlag rather than held as a static constant.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdGetEventHandlerNames extends CmdMacroServerCommand
{
    protected boolean isRetrySupported()
    {
        return true;
    }

    /**
     * Null until pop runs. The array itself is returned, not a copy.
     */
    public String[] getNames()
    {
        return m_names;
    }

    public String[] getDescriptions()
    {
        return m_descriptions;
    }

    /**
     * Left empty because the request carries no arguments.
     */
    protected void push(Command cmd)
        throws IOException

    {
    }

    protected void pop(Command cmd)
        throws IOException

    {
        m_names = cmd.readStringArray();
        m_descriptions = cmd.readStringArray();
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdGetEventHandlerNames(Server server)
    {
        super(server, 0);
        m_names = null;
        m_descriptions = null;
    }

    private String m_names[];
    private String m_descriptions[];
    private final CommandRoute m_route;

    {
        // An instance initializer runs after the superclass constructor returns. It therefore sees
        // whatever value m_commandRouteFlag holds after super(server, 0).
        m_route = new CommandRoute(m_commandRouteFlag, 0, 109, "SRVR_COMMAND_GET_EVENT_HANDLER_NAMES");
    }
}
