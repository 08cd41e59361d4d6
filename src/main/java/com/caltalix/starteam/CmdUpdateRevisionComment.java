/*
 * Sends a request to replace the comment of one revision, identified by item ID, object ID and
 * version number. push writes those three integers and then the new comment, and nothing in the
 * reply is read.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdUpdateRevisionComment extends CommandMacro
{
    private int m_itemID;
    private int m_objectID;
    private int m_version;
    private String m_comment;

    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command cmd) throws IOException
    {
        // The server reads these fields by position, so the order must stay item, object, version,
        // comment.
        cmd.writeInt(m_itemID);
        cmd.writeInt(m_objectID);
        cmd.writeInt(m_version);
        cmd.writeString(m_comment);
    }

    protected void pop( Command cmd) throws IOException
    {
    }

    private static final CommandRoute m_route =  new CommandRoute(
        Integer.MIN_VALUE, 
        524288, 
        2031, "PROJ_CMD_UPDATE_REVISION_COMMENT");

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdUpdateRevisionComment(int itemID, int objectID, int version, String comment)
    {
		m_itemID = itemID;
		m_objectID = objectID;
		m_version = version;
		m_comment = comment;
	}
}
