/*
 * Works out which of the given object IDs of a class are deleted. It sends the class ID and the
 * IDs on the catalog load-set route, then walks the row data itself instead of filling a matrix.
 * From each row it keeps the ID only when the row's second time value is non-zero. The result is
 * an int array returned by getDeletedIDs.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.Variant;

import java.io.IOException;
import java.util.Vector;

class CmdGetDeletedObjectIDs extends CmdMacroGlobalServiceCommand
{
    protected boolean isRetrySupported()
    {
        return true;
    }

    /**
     * Null until pop runs. Afterwards it is never null, even when nothing is deleted.
     */
    public int[] getDeletedIDs()
    {
        return m_deletedIDs;
    }

    protected void push(Command cmd)
        throws IOException

    {
        cmd.writeInt(m_classID);
        cmd.writeIntArray(m_ids);
    }

    protected void pop(Command cmd)
        throws IOException

    {
        // A leading list of ints is read and discarded so the reader reaches the row count.
        int rsCount = cmd.readInt();
        for (int i = 0; i < rsCount; i++)
            cmd.readInt();

        int count = cmd.readInt();
        Vector deletedIDs = new Vector();
        // For a count of zero or less, no column types or rows are read, and the result is an
        // empty array.
        if (count > 0)
        {
            int colCount = cmd.readInt();
            // The column types are needed later so that Variant.gobbleType can skip each remaining
            // value in a row.
            int colTypes[] = new int[colCount];
            for (int i = 0; i < colCount; i++)
                colTypes[i] = cmd.readInt();

            for (int i = 0; i < count; i++)
            {
                int id = cmd.readInt();
                // The first time value is read and ignored.
                cmd.readTime();
                // a non-zero second time value marks the object as deleted
                boolean isDeleted = cmd.readTime() != 0.0D;
                if (isDeleted)
                    deletedIDs.addElement(new Integer(id));
                // The string value is read only to move past it.
                cmd.readString();
                // skip the remaining columns of the row
                for (int j = 3; j < colCount; j++)
                    Variant.gobbleType(cmd, colTypes[j]);

            }

        }
        // The collected Integers are copied into an int array in row order. For example, if row 7
        // has a second time of 0 and row 9 has a non-zero one, the result is [9].
        m_deletedIDs = new int[deletedIDs.size()];
        for (int i = 0; i < deletedIDs.size(); i++)
            m_deletedIDs[i] = ((Integer)deletedIDs.elementAt(i)).intValue();

    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdGetDeletedObjectIDs(Server server, int classID, int ids[])
    {
        super(server, 0xffff);
        m_deletedIDs = null;
        m_classID = classID;
        m_ids = ids;
    }

    private int m_classID;
    private int m_ids[];
    private int m_deletedIDs[];
    private static final CommandRoute m_route = new CommandRoute(0x1000000, 0x60000, 1152, "PROJ_CMD_CATALOG_LOADSET");

}
