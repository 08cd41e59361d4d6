/*
 * Loads an item's data under a given item configuration and writes the result into the Item passed
 * in, using the same route values as CmdGetItemDataInAnyView. push sends the item ID and then the
 * configuration. pop reads the item through a TypedResource_Marshaler owned by this command, then
 * reads a time and sets it as the item's snapshot time. Nothing is returned; callers read the
 * updated Item.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.ItemConfig;
import com.caltalix.util.OLEDate;

import java.io.IOException;

/**
 * This class implements a command class. This class should never be
 * used directly.
 */

class CmdGetItemFromHistory extends CommandMacro
{
    // the command route
    private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 524288, 2003, "PROJ_CMD_GET_ITEM");

    private Item m_item;

    // the list of properties to retrieve
    private String[] m_propertyNames = null;

    // the configuration spec
    private ItemConfig m_config;

    /**
     * Each command creates its own marshaler, whereas CmdGetItemDataInAnyView is handed one by its
     * caller.
     */
    private TypedResource_Marshaler m_marshaler = new TypedResource_Marshaler();

    // ---------------------------------------------------------------------
    // Overriden Methods
    // ---------------------------------------------------------------------

    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command marshaller) throws IOException
    {
        marshaller.writeInt(m_item.getItemID());
        m_config.writeGuts(marshaller);
    }

    protected void pop(Command marshaller) throws IOException
    {
        m_marshaler.readItem(m_item, marshaller);
        OLEDate updateTime = new OLEDate(marshaller.readTime());
        m_item.setSnapshotTime(updateTime);
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    // ---------------------------------------------------------------------
    // Public Methods
    // ---------------------------------------------------------------------

    public CmdGetItemFromHistory(Item item, String[] propertyNames, ItemConfig config)
    {
        m_item = item;
        m_propertyNames = propertyNames;
        m_config = config;
    }

}
