/*
 * Collects the links attached to an item and leaves the decoding of each link to a LinkReader.
 * push resets the result Vector and sends the reader's item ID with a zero time; pop reads a count
 * and appends that many links decoded by the reader. pop depends on push having run first, since
 * push creates the Vector that pop fills.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;
import java.util.Vector;

/**
 * This class implements a command class. This class should never be
 * used directly.
 */
class CmdGetLinks extends CommandMacro 
{
    private static final CommandRoute m_route = new CommandRoute(
            Integer.MIN_VALUE, 0, 10300,
            "PROJ_CMD_LINK_GET_INFO"); //$NON-NLS-1$

    private Vector m_links = null;

    private LinkReader m_reader;
    
    public Vector getLinks() 
    {
        return m_links;
    }

    protected boolean isRetrySupported() 
    {
        return true;
    }

    protected void push(Command marshaller) throws IOException {        
        // Creating the Vector on each push means each send starts from an empty list.
        m_links = new Vector();
        
        marshaller.writeInt(m_reader.getItem().getItemID());
        marshaller.writeTime(0);
    }

    protected void pop(Command marshaller) throws IOException {
        int count = marshaller.readInt();
        for (int i = 0; i < count; i++) {
            m_links.addElement(m_reader.readLink(marshaller));
        }
    }

    protected CommandRoute getCommandRoute() {
        return m_route;
    }
    
    public CmdGetLinks(LinkReader reader) 
    {
        m_reader = reader;
    }
}
