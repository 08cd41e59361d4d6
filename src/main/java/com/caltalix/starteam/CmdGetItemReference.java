/*
 * Reads one item reference as a set of property values. push sends the object ID and the view
 * configuration. pop builds an ItemReference of the type given to the constructor and fills it
 * from a count followed by that many pairs of property ID and Variant. getItemReference returns
 * null until a reply is read.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.Variant;

import java.io.IOException;

/**
 * This class implements a command class. This class should never be
 * used directly.
 */
class CmdGetItemReference extends CommandMacro
{

    private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10063, "PROJ_CMD_GET_ITEM_REFERENCE");

    private int m_itemID;

    private ViewConfiguration m_config = null;

    private Type m_type = null;

    private ItemReference m_itemReference = null;

    protected boolean isRetrySupported()
    {
        return true;
    }

    ItemReference getItemReference()
    {
        return m_itemReference;
    }

    protected void push(Command marshaller) throws IOException
    {
        marshaller.writeInt(m_itemID);
        m_config.writeGuts(marshaller);
    }

    protected void pop(Command marshaller) throws IOException
    {
        m_itemReference = new ItemReference(m_type);
        int nSize = marshaller.readInt();
        for (int n = 0; n < nSize; n++)
        {
            int nPID = marshaller.readInt();
            Variant var = Variant.read(marshaller);
            // Only the unwrapped value from getData is stored, keyed by the property ID read just
            // before it.
            m_itemReference.putByPropertyID(nPID, var.getData());
        }
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    CmdGetItemReference(Type specificType, int nObjectID, ViewConfiguration config)
    {
        m_itemID = nObjectID;
        m_config = config;
        m_type = specificType;
    }
}
