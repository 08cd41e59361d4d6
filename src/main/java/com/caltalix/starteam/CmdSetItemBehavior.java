/*
 * Sends behavior settings for one item as a project command. Each constructor builds an
 * ItemBehavior for the item ID and sets one setting on it: branch-on-change, or the view
 * configuration the item uses. Push serializes that object through its writeGuts, and pop reads no
 * reply.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdSetItemBehavior extends CommandMacro
{
    /**
     * Static properties, methods, and other constants.
     */
    private static final CommandRoute m_route =
        new CommandRoute(0x80000000, 0, 10061,
        "PROJ_CMD_SET_ITEM_PROPERTIES" );

    /**
     * Instance properties, methods, and other constants.
     */
    private ItemBehavior m_ItemBehavior = null;

    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command cmd) throws IOException
    {
        // The whole payload is the ItemBehavior's own serialization, so its field layout defines
        // what is sent.
        m_ItemBehavior.writeGuts(cmd);
    }

    protected void pop(Command cmd) throws IOException
    {
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     * Creates the CmdSetItemBehavior command.
     */
    public CmdSetItemBehavior(int itemID, boolean isBranchOnChange)
    {
        // Only branch-on-change is set here; other settings keep whatever the ItemBehavior
        // constructor gives them.
        m_ItemBehavior = new ItemBehavior(itemID);
        m_ItemBehavior.setBranchOnChange(isBranchOnChange);
    }

    /**
     * The configuration form sets only the configuration, leaving branch-on-change at its
     * constructed value.
     */
    public CmdSetItemBehavior(int itemID, ViewConfiguration cfgItemUses)
    {
        m_ItemBehavior = new ItemBehavior(itemID);
        m_ItemBehavior.setConfig(cfgItemUses);
    }
}
