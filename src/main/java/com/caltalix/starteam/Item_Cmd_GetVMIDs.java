package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Fetches the item ID lists of several folders in one command and adds refs to each folder's
 * collection.
 */
class Item_Cmd_GetVMIDs extends CmdMacroComponentServiceCommand
{
    public static void execute(Server server, View view, String itemType, Vector collections)
    {
        Item_Cmd_GetVMIDs cmd = new Item_Cmd_GetVMIDs(server, view, itemType, collections);
        cmd.execute();
    }

    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command cmd) throws IOException
    {
        Item_CacheRefCollection col;
        // Send the folder IDs.  The length is known.
        // We just need to build the hashtable for reference
        // object resolution.
        int length = m_collections.size();
        cmd.writeInt(length);
        for (int i = 0; i < length; i++)
        {
            col = (Item_CacheRefCollection)m_collections.elementAt(i);
            int id = col.getFolder().getItemID();
            cmd.writeInt(id);
            // The folder ID is mapped to its collection so pop can route each reply. If two
            // collections share a folder ID, the later one wins.
            m_VMIDsToCollection.put(new Integer(id), col);
        }
        // nothing else to send to server
    }

    protected void pop(Command cmd) throws IOException
    {
        int numFolders = cmd.readInt();

        int currentID, currentNumItems;
        int[] refIDs = null;
        Vector refs;
        Item_CacheRefCollection col = null;
        for (int i = 0; i < numFolders; i++)
        {
            // Get the folder ID
            currentID = cmd.readInt();
            // Prepare for the next vector of item IDs
            currentNumItems = cmd.readInt();
            refIDs = new int[currentNumItems];

            // Find its respective parent collection to locate
            // item references
            col = (Item_CacheRefCollection)(m_VMIDsToCollection.get(new Integer(currentID)));

            // Get the currently cached refs
            refs = col.getRefs();

            // Read in the IDs for this folder
            for (int j = 0; j < currentNumItems; j++)
            {
                refIDs[j] = cmd.readInt();
            }
            // Repopulate any references
            ReferenceFactoryCache.resolveReferencesToIDs(refs, refIDs, null);

            // Add all the IDs that aren't represented by cached refs
            for(int k = refs.size(); k < refIDs.length; k++)
            {
                col.addItem(refIDs[k]);
            }
        }
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    private Item_Cmd_GetVMIDs(Server server, View view, String itemType, Vector collections)
    {
        super(server, view, itemType);

        // An empty vector is an internal error, which is why refreshDirtyItems returns early on
        // empty input.
        if (collections.size() <= 0)
        {
            Assert.internalError("Item_Cmd_GetVMIDs.Item_Cmd_GetVMIDs()");
        }

        m_collections = collections;
    }

    private Vector m_collections = null;
    private Hashtable m_VMIDsToCollection = new Hashtable();

    private static final CommandRoute m_route =
        new CommandRoute(Integer.MIN_VALUE, 524288, 2001, "PROJ_CMD_GET_FOLDER_ITEMS");

}
