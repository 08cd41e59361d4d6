/*
 * Reads the references attached to one item revision. push sends the item ID, the object ID and
 * the revision, in that order. pop reads an outer count of references; for each one it reads an
 * inner count of property ID and Variant pairs that fill a new ItemReference of the constructor's
 * type. The results are kept in a Vector in reply order and returned by getReferences.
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
class CmdGetItemReferences extends CommandMacro
{

    private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10062, "PROJ_CMD_GET_ITEM_REFERENCES");

    private int m_itemID;

    private int m_objectID;

    private int m_revision;

    private Type m_type;

    private java.util.Vector m_refs = null;

    protected boolean isRetrySupported()
    {
        return true;
    }

    java.util.Vector getReferences()
    {
        return m_refs;
    }

    protected void push(Command marshaller) throws IOException
    {
        marshaller.writeInt(m_itemID);
        marshaller.writeInt(m_objectID);
        marshaller.writeInt(m_revision);
    }

    protected void pop(Command marshaller) throws IOException
    {
        // A fresh Vector per pop means a zero count yields an empty Vector, while null still means
        // no reply was read.
        m_refs = new java.util.Vector();
        int refSize = marshaller.readInt();
        for (int n = 0; n < refSize; n++)
        {
            SimpleTypedResource tr = new ItemReference(m_type);
            int nSize = marshaller.readInt();
            for (int j = 0; j < nSize; j++)
            {
                int nPID = marshaller.readInt();
                Variant var = Variant.read(marshaller);
                tr.putByPropertyID(nPID, var.getData());
            }
            m_refs.addElement(tr);
        }
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    CmdGetItemReferences(Type type, int itemID, int objectID, int revision)
    {
        m_itemID = itemID;
        m_objectID = objectID;
        m_revision = revision;
        m_type = type;
    }

}
