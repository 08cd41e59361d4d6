/*
 * Loads one item's data under a given item configuration and stamps the item with the time carried
 * in the reply. push writes the item ID followed by the configuration. pop has the caller-supplied
 * TypedResource_Marshaler read the contents into the given Item, then reads a time, wraps it as an
 * OLEDate, and stores it both as the item's snapshot time and in m_updateTime. The Item is filled
 * in place, so the caller sees the result through its own reference.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.ItemConfig;
import com.caltalix.util.OLEDate;

import java.io.IOException;
import java.util.Hashtable;

/**
 * This class implements a command class. This class should never be
 * used directly.
 */

class CmdGetItemDataInAnyView extends CommandMacro
{
    // the command route
    private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 524288, 2003, "PROJ_CMD_GET_ITEM");

    private Item m_item;

    // the hashtable of property IDs to properties
    private Hashtable m_PIDsToProperties;

    // the configuration spec
    private ItemConfig m_config;

    private TypedResource_Marshaler m_marshaler;

    /** the update time of the item */
    private OLEDate m_updateTime = null;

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
        // The item data must be read before the time, because the time follows it in the reply.
        m_marshaler.readItem(m_item, marshaller);
        m_updateTime = new OLEDate(marshaller.readTime());
        m_item.setSnapshotTime(m_updateTime);
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    // ---------------------------------------------------------------------
    // Public Methods
    // ---------------------------------------------------------------------

    public CmdGetItemDataInAnyView(Item item, Hashtable PIDsToProperties, ItemConfig config, TypedResource_Marshaler marshaler)
    {
        m_marshaler = marshaler;
        m_item = item;
        m_PIDsToProperties = PIDsToProperties;
        m_config = config;
    }

}
