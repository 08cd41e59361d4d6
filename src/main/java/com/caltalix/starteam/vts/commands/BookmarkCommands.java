package com.caltalix.starteam.vts.commands;

/**
 * Command code definitions for data transfer bookmark operations.
 * <p>&nbsp;&nbsp;<b>All codes</b>: 1000 to 1999<p>
 * &nbsp;&nbsp;<b>Data transfer bookmark opcodes</b>: 1000 to 1009<p>
 */
public final class BookmarkCommands
{
    // Data transfer bookmark commands
    /**
     * Set bookmark, to sending stream<p>
     * <p><i>Params:</i><p>
     *  n/a<p><p>
     * <i>Return data:</i><p>
     *  n/a<p><p>
     */
    public static final int PROJ_CMD_SET_BOOKMARK = 1001;
    /**
     * 1001 lies in the bookmark block 1000 to 1009 of the shared project range. The string repeats
     * the identifier.
     */
    public static final String PROJ_CMD_SET_BOOKMARK_NAME = "PROJ_CMD_SET_BOOKMARK";
}
