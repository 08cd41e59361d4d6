/*
 * Loads catalog data for a class, limited to the given object IDs. push sends the class ID and
 * then the ID array, and pop fills the caller's matrix through VariantMatrix_Reader.
 * CmdGetDeletedObjectIDs uses the same route but decodes the reply by hand.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.VariantMatrix_Marshaler;

import java.io.IOException;

class CmdGetCatalogSet extends CommandMacro
{
    protected boolean isRetrySupported()
    {
        return true;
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
        VariantMatrix_Reader.read(cmd, m_matrix);
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdGetCatalogSet(int classID, int ids[], VariantMatrix_Marshaler matrix)
    {
        m_classID = classID;
        // The array is kept by reference, so its contents at the time push runs are what gets
        // sent.
        m_ids = ids;
        m_matrix = matrix;
    }

    private int m_classID;
    private int m_ids[];
    private VariantMatrix_Marshaler m_matrix;
    private static final CommandRoute m_route = new CommandRoute(0x1000000, 0x60000, 1152, "PROJ_CMD_CATALOG_LOADSET");

}
