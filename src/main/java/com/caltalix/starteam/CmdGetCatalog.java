/*
 * Loads a class's full catalog for one view. push sends the class ID and then the view ID. pop
 * hands the reply to VariantMatrix_Reader, which fills the VariantMatrix_Marshaler given to the
 * constructor. That matrix is the only output; this class keeps no other result.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.VariantMatrix_Marshaler;

import java.io.IOException;

class CmdGetCatalog extends CommandMacro
{
    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command cmd)
        throws IOException

    {
        cmd.writeInt(m_classID);
        cmd.writeInt(m_viewID);
    }

    protected void pop(Command cmd)
        throws IOException

    {
        // The caller reads the results from its own matrix object after the command has run.
        VariantMatrix_Reader.read(cmd, m_matrix);
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdGetCatalog(int classID, int viewID, VariantMatrix_Marshaler matrix)
    {
        m_classID = classID;
        m_viewID = viewID;
        m_matrix = matrix;
    }

    private int m_classID;
    private int m_viewID;
    /**
     * This is the caller's object, filled in place by pop.
     */
    private VariantMatrix_Marshaler m_matrix;
    private static final CommandRoute m_route = new CommandRoute(0x1000000, 0x60000, 1151, "PROJ_CMD_CATALOG_LOADALL");

}
