/*
 * Reads the revision records of an item in a view. The static getItemRevisions(Item) builds the
 * command from the item's server, view and ID, resolves the revision type by name from the server,
 * calls execute, and returns whatever the instance getter holds afterwards. push writes the item
 * ID and the view's configuration. pop decodes a count of records, each one a count of property ID
 * and Variant pairs that fill a new ItemRevision.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.Variant;

import java.io.IOException;

/**
 * This class implements a command class. This class should never be
 * used directly.
 */
class CmdGetItemRevisions extends CmdMacroProjectSpecificCommand
{

    private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10065, "PROJ_CMD_GET_ITEM_REVISIONS");

    private int m_itemID;

    private ViewConfiguration m_config = null;

    private Type m_type = null;

    private ItemRevision[] m_itemRevisions = null;

    static ItemRevision[] getItemRevisions(Item item)
    {
        Type type = item.getServer().typeForName(item.getTypeNames().ITEM_REVISION);
        CmdGetItemRevisions cmd = new CmdGetItemRevisions(item.getServer(), item.getView(), type, item.getItemID());
        cmd.execute();
        return cmd.getItemRevisions();
    }

    ItemRevision[] getItemRevisions()
    {
        return m_itemRevisions;
    }

    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command marshaller) throws IOException
    {
        marshaller.writeInt(m_itemID);
        m_config.writeGuts(marshaller);
    }

    protected void pop(Command marshaller) throws IOException
    {
        // Records are gathered in a Vector and then copied into an array of exactly the read
        // count. A count of 0 gives an empty array, and 3 records become an array of length 3 in
        // reply order.
        java.util.Vector arrayOfTR = new java.util.Vector();
        int refSize = marshaller.readInt();
        for (int n = 0; n < refSize; n++)
        {
            SimpleTypedResource tr = new ItemRevision(m_type);
            int nSize = marshaller.readInt();
            for (int j = 0; j < nSize; j++)
            {
                int nPID = marshaller.readInt();
                Variant var = Variant.read(marshaller);
                tr.putByPropertyID(nPID, var.getData());
            }
            arrayOfTR.addElement(tr);
        }

        m_itemRevisions = new ItemRevision[arrayOfTR.size()];
        arrayOfTR.copyInto(m_itemRevisions);
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    CmdGetItemRevisions(Server server, View view, Type specificType, int nObjectID)
    {
        super(server, view);
        m_itemID = nObjectID;
        m_config = view.getConfiguration();
        m_type = specificType;
    }
}
