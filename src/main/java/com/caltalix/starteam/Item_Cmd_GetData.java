/*
 * Fetches property data for a list of item IDs by splitting the IDs into chunks of at most 500 and
 * running one server command per chunk. push writes the requested cacheable property IDs and then
 * the item IDs, creating one Item_Data per ID in both an array and an ID-keyed table. pop skips
 * the reply's leading ID list, reads the update time and lets the variant-matrix marshaler fill
 * the Item_Data objects found through that table. fetch joins the chunk results in input order.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.util.OLEDate;

import java.io.IOException;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.Vector;

class Item_Cmd_GetData extends CmdMacroComponentServiceCommand
{
    public static Item_Data[] fetch(View view, Type type, int[] itemIDs, BitSet attribBits)
    {
        // The item IDs are requested in chunks of at most
        // kMaxPacketSize items per command.

        final int kMaxPacketSize = 500;

        // Results keep the order of itemIDs, chunk after chunk; an empty itemIDs gives no chunks,
        // no commands and an empty array.
        Vector resultList = new Vector(itemIDs.length);

        int[][] chunks = chunk(itemIDs,kMaxPacketSize);
        for (int i=0,n=chunks.length; i < n; i++)
        {
            Item_Data[] chunkResult = fetchChunk(view, type, chunks[i], attribBits);
            for (int j=0,m=chunkResult.length; j < m; j++)
            {
                resultList.addElement(chunkResult[j]);
            }
        }

        // Copy the contents of the vector into a result array
        int count = resultList.size();
        Item_Data[] result = new Item_Data[count];
        resultList.copyInto(result);
        return result;
    }


    private static Item_Data[] fetchChunk(View view, Type type, int[] itemIDs, BitSet attribBits)
    {
        Server server = view.getServer();
        // A fresh command is built for each chunk; m_result is created in push, so it is only set
        // after execute.
        Item_Cmd_GetData cmd = new Item_Cmd_GetData(server, view, type, itemIDs, attribBits);
        cmd.execute();
        return cmd.m_result;
    }

    private static int[][] chunk(int[] input, int maxChunkSize)
    {
        int[][] result = null;
        int chunkNum=0, remaining=input.length,position=0,count=0;

        // This is ceiling division. For 1201 IDs, 1201/500 is 2, and the remainder adds 1, giving
        // 3 chunks of 500, 500 and 201; exactly 1000 IDs gives 2 chunks.
        chunkNum = (input.length%maxChunkSize == 0) ? 0 : 1;
        chunkNum += input.length/maxChunkSize;

        result = new int[chunkNum][];

        // Reused from here on as the index of the next chunk to write.
        chunkNum = 0;

        while (remaining > 0)
        {
            // Only the last chunk can be shorter than maxChunkSize.
            count = (remaining < maxChunkSize) ? remaining : maxChunkSize;
            int[] resultChunk = new int[count];
            System.arraycopy(input,position,resultChunk,0,count);
            position += count;
            result[chunkNum++] = resultChunk;
            remaining -= count;
        }
        return result;
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    //  Command Overrides
    //
    ////////////////////////////////////////////////////////////////////////////

    protected boolean isRetrySupported()
    {
        // push rebuilds m_result and m_IDsToData on every call.
        return true;
    }

    protected void push(Command cmd) throws IOException
    {
        int i, n;

        // Count the requested cacheable properties
        int cacheablePropertyCount = m_type.getCacheablePropertyCount();

        n = 0;
        // The count is sent before the IDs, so the bits are scanned twice; bits at or above the
        // cacheable property count are ignored.
        for (i = 0; i < cacheablePropertyCount; i++)
        {
            if (m_bits.get(i))
            {
                n++;
            }
        }

        // First, send the list of property IDs to fetch
        cmd.writeInt(n);
        for (i = 0; i < cacheablePropertyCount; i++)
        {
            if (m_bits.get(i))
            {
                // Sends the property ID that belongs to the bit's index, not the index itself.
                cmd.writeInt(m_type.pidForIndex(i));
            }
        }

        // Second, send the number of "pending updates".
        cmd.writeInt(1);

        // Third, send a zero time
        cmd.writeTime(0.0);

        // Fourth, send the IDs that you want attributes for
        n = m_itemIDs.length;

        // These objects exist before the reply arrives; pop fills them in place through
        // m_IDsToData.
        m_result = new Item_Data[n];
        m_IDsToData = new Hashtable();
        cmd.writeInt(n);
        for (i = 0; i < n; i++)
        {
            int id = m_itemIDs[i];
            cmd.writeInt(id);
            Item_Data itemData = new Item_Data(id, m_type.getData());
            m_result[i] = itemData;
            m_IDsToData.put(new Integer(id), itemData);
        }

        // Finally, send another zero time
        cmd.writeTime(0.0);
    }

    protected void pop(Command cmd) throws IOException
    {
        int i;

        // Skip the leading list of IDs
        int mapLength = cmd.readInt();
        // The values are read only to move the stream past the list.
        for (i = 0; i < mapLength; i++)
        {
            cmd.readInt();
        }

        // Read the date at which the data was updated
        OLEDate updateTime = new OLEDate(cmd.readTime());

        // Next, use the shared marshaler to streamline extraction
        Item_VariantMatrix_Marshaler marshaler =
            new Item_VariantMatrix_Marshaler(m_type, m_IDsToData, updateTime);
        VariantMatrix_Reader.read(cmd, marshaler);
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    //  Private Members
    //
    ////////////////////////////////////////////////////////////////////////////

    private Item_Cmd_GetData(Server server, View view, Type type, int[] itemIDs, BitSet attribBits)
    {
        super(server, view, type.getName());
        m_type = type;
        m_itemIDs = itemIDs;
        m_bits = attribBits;
    }

    private static final CommandRoute m_route =
        new CommandRoute(Integer.MIN_VALUE, 524288, 2002, "PROJ_CMD_REFRESH_ITEMS");

    private Type m_type;
    private int[] m_itemIDs;
    private BitSet m_bits;
    /**
     * Set by push and returned by fetchChunk.
     */
    private Item_Data[] m_result = null;
    /**
     * Maps each Integer item ID to its Item_Data so that the marshaler can locate targets while
     * reading.
     */
    private Hashtable m_IDsToData = null;
}
