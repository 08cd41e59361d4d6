package com.caltalix.starteam.vts.commands;

/**
 * Command code definitions for merge operations.
 */
public final class MergeCommands
{
    /**
     * Resolve merge conflict<p>
     * Deletes conflicting resync, and waits for next resync.
     * <p><b>Params:</b><p>
     *  Resync ID (int)<p>
     *  Client path (string)<p>
     *  . (end)
     */
    public static final int SRVC_CMD_MERGE_RESOLVE = 1;
    /**
     * The class doc gives no range. Codes 1 to 4 collide with SRVC codes 1 to 4 in
     * CompSecurityCommands.
     */
    public static final String SRVC_CMD_MERGE_RESOLVE_NAME = "SRVC_CMD_MERGE_RESOLVE";

    /**
     * Record property changes sent by client merge<p>
     * <p><b>Params:</b><p>
     *  Resync ID (int)<p>
     *  Client path (string)<p>
     *  Merge record (object)<p><p>
     * Failing merge status has a status code of type esMergeStatusCodes.
     * All Other merge status codes indicate success.<p><p>
     * <b>Return data:</b><p>
     *  Merge status code (int)<p>
     *  Error code (int)
     */
    public static final int SRVC_CMD_MERGE_RECORD = 2;
    /**
     * Only a status of type esMergeStatusCodes means failure. Any other status code is success, so
     * check the type, not the value.
     */
    public static final String SRVC_CMD_MERGE_RECORD_NAME = "SRVC_CMD_MERGE_RECORD";

    /**
     * Delete extra merge file<p>
     * <p><b>Params:</b><p>
     *  Resync ID (int)<p>
     *  Client path (string)<p>
     *  xml MsrBeginResync document (xml)
     * <p><b>Return data:</b><p>
     *  Merge status code (int)<p>
     *  Error code (int)
     */
    public static final int SRVC_CMD_MERGE_DELETE = 3;
    public static final String SRVC_CMD_MERGE_DELETE_NAME = "SRVC_CMD_MERGE_DELETE";

    /**
     * Manage merge history<p>
     * <p><b>Operation code:</b><p>
     * 1 = set, set file history properties
     * 2 = get, get file history properties
     * <p><b>Params:</b><p>
     *  Operation code (int)<p>
     *  Source file path (string)<p>
     *  File history (xml MsrBeginResync)
     * <p><b>Return data:</b><p>
     *  n/a
     */
    public static final int SRVC_CMD_MERGE_HISTORY = 4;
    /**
     * The operation code is 1 to set or 2 to get. No other value is defined here.
     */
    public static final String SRVC_CMD_MERGE_HISTORY_NAME = "SRVC_CMD_MERGE_HISTORY";

}
