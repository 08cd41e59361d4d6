package com.caltalix.starteam.vts.commands;

/**
 * Command code definitions for <b>interactive</b> file operations.
 * <p><b>All codes</b>: 10001 to 10143<p>
 * <b>Local file opcodes</b>: 10104 to 10109<p>
 * <b>File sync opcodes</b>: 10111 to 10119<p>
 * <b>File conversion opcodes</b>: 10121 to 10123<p>
 * <b>Foreign file opcodes</b>: 10130 to 10143<p>
 */
public final class FileCommands
{
    // Local file opcodes
    /**
     * FILE LOCAL, check out file
     * <p>Params:<p>
     *  File path<p>
     *  . (end)<p>
     * Return data:<p>
     *  n/a<p>
     */
    public static final int FILE_CMD_CHECKOUT = 10104;
    /**
     * 10104 is the first local file opcode. The block runs 10104 to 10109, and only checkout is
     * defined in it.
     */
    public static final String FILE_CMD_CHECKOUT_NAME = "FILE_CMD_CHECKOUT";

    // File synch opcodes
    /**
     * FILE SYNCH, get synch info
     * <p>Params:<p>
     *  n/a<p><p>
     * Return data:<p>
     *  Synchronization info blob<p>
     * Send NO_DATA if synchronization failed.<p><p>
     */
    public static final int FILE_CMD_GET_SYNC_INFO = 10111;
    /**
     * The sync block runs 10111 to 10119. 10113 to 10116 and 10118 are not defined here.
     */
    public static final String FILE_CMD_GET_SYNC_INFO_NAME = "FILE_CMD_GET_SYNC_INFO";

    /**
     * FILE CACHE, delete synch info file
     * <p>Params:<p>
     * Return data:<p>
     *  n/a<p>
     */
    public static final int FILE_CMD_DELETE_SYNC_INFO = 10112;
    public static final String FILE_CMD_DELETE_SYNC_INFO_NAME = "FILE_CMD_DELETE_SYNC_INFO";

    /**
     * FILE SYNCH, get compare path ids
     * <p>Params:<p>
     *  Count of n/a files (int)<p>
     *  Count of modified files (int)<p>
     *  Root name of synch (string)<p><p>
     * Return data:<p>
     *  List of n/a files<p>
     *  <b>.</b> (end)<p>
     *  List of modified files<p>
     * <b>.</b> (end)<p>
     * Each line of the IDs list consists of:<p>
     *  M or B ID (string)<p>
     *  C ID (string)<p>
     *  H ID (string)<p>
     *  F ID (string)<p><p>
     * The file IDs are separated by tab characters ( \t ). If any of the IDs were not found or null, the special marker "NULL" will be sent as the ID.
     */
    public static final int FILE_CMD_GET_PATH_IDS = 10117;
    /**
     * Each returned line splits on tabs into four fields. The literal NULL stands for an ID that
     * was missing or null, not an actual ID. The two lists end with separate end markers, so both
     * have to be read.
     */
    public static final String FILE_CMD_GET_PATH_IDS_NAME = "FILE_CMD_GET_PATH_IDS";

    /**
     * FILE SYNCH, update synch info file
     * <p>Params:<p>
     *  n/a<p><p>
     * Return data:<p>
     *  n/a<p>
     */
    public static final int FILE_CMD_SYNC_UPDATE_ALL_INFO = 10119;
    public static final String FILE_CMD_SYNC_UPDATE_ALL_INFO_NAME = "FILE_CMD_SYNC_UPDATE_ALL_INFO";

    // File conversion opcodes
    /**
     * FILE CONVERSION, resynch a file
     * <p>Params:<p>
     *  File client root (string)<p>
     *  File relative path (string)<p>
     *  Force replace flag (boolean)<p>
     *  Force change flag (boolean)<p><p>
     * This command returns StarTeam response codes to indicate the result of the operation.<br>
     */
    public static final int FILE_CMD_RESYNC_FILE = 10121;
    /**
     * No return data. The result comes back as a StarTeam response code.
     */
    public static final String FILE_CMD_RESYNC_FILE_NAME = "FILE_CMD_RESYNC_FILE";

    /**
     * FILE CONVERSION, convert VSS archive
     * <p>Params:<p>
     *  VSS source db (string)<p>
     *  VSS source archive path (string)<p>
     *  Target file (string)<p>
     *  Trunk only flag (boolean)<p>
     *  Keep checksum flag (boolean)<p><p>
     * Return data:<p>
     *  Checksum (string)<p>
     *  Diagnostic info (string)<p>
     * . (end)<p>
     */
    public static final int FILE_CMD_CONVERT_ARCHIVE = 10122;
    /**
     * 10122 and 10123 have the same parameter shape: three strings, then the trunk-only and
     * keep-checksum booleans. Both reply with checksum, diagnostics, then the end marker.
     */
    public static final String FILE_CMD_CONVERT_ARCHIVE_NAME = "FILE_CMD_CONVERT_ARCHIVE";

    /**
     * FILE CONVERSION, convert Merant archive
     * <p>Params:<p>
     *  Project name (string)<p>
     *  View name (string)<p>
     *  Target file (string)<p>
     *  Trunk only flag (boolean)<p>
     *  Keep checksum flag (boolean)<p><p>
     * Return data:<p>
     *  Checksum (string)<p>
     *  Diagnostic info (string)<p>
     * . (end)<p>
     */
    public static final int FILE_CMD_ARCHIVE_CONVERSION = 10123;
    public static final String FILE_CMD_ARCHIVE_CONVERSION_NAME = "FILE_CMD_ARCHIVE_CONVERSION";

    // foreign file opcodes
    public static final int FILE_CMD_READ_PVCS_ARCHIVES = 10130;
    /**
     * The foreign file block runs 10130 to 10143. PVCS codes are 10130 to 10133 and VSS codes are
     * 10134 to 10137.
     */
    public static final String FILE_CMD_READ_PVCS_ARCHIVES_NAME = "FILE_CMD_READ_PVCS_ARCHIVES";

    public static final int FILE_CMD_ADD_PVCS_ARCHIVES = 10131;
    public static final String FILE_CMD_ADD_PVCS_ARCHIVES_NAME = "FILE_CMD_ADD_PVCS_ARCHIVES";

    public static final int FILE_CMD_ADD_PVCS_BRANCHES = 10132;
    public static final String FILE_CMD_ADD_PVCS_BRANCHES_NAME = "FILE_CMD_ADD_PVCS_BRANCHES";

    public static final int FILE_CMD_FINISH_NEW_PVCS_PROJECT = 10133;
    public static final String FILE_CMD_FINISH_NEW_PVCS_PROJECT_NAME = "FILE_CMD_FINISH_NEW_PVCS_PROJECT";

    public static final int FILE_CMD_GET_NUMBER_VSS_ARCHIVES = 10134;
    public static final String FILE_CMD_GET_NUMBER_VSS_ARCHIVES_NAME = "FILE_CMD_GET_NUMBER_VSS_ARCHIVES";

    public static final int FILE_CMD_READ_VSS_ARCHIVES = 10135;
    public static final String FILE_CMD_READ_VSS_ARCHIVES_NAME = "FILE_CMD_READ_VSS_ARCHIVES";

    public static final int FILE_CMD_ADD_VSS_ARCHIVE_TO_FOLDER = 10136;
    public static final String FILE_CMD_ADD_VSS_ARCHIVE_TO_FOLDER_NAME = "FILE_CMD_ADD_VSS_ARCHIVE_TO_FOLDER";

    public static final int FILE_CMD_FINISH_NEW_VSS_PROJECT = 10137;
    public static final String FILE_CMD_FINISH_NEW_VSS_PROJECT_NAME = "FILE_CMD_FINISH_NEW_VSS_PROJECT";

    public static final int FILE_CMD_REFRESH_FOREIGN_FOLDER = 10138;
    public static final String FILE_CMD_REFRESH_FOREIGN_FOLDER_NAME = "FILE_CMD_REFRESH_FOREIGN_FOLDER";

    public static final int FILE_CMD_START_GO_NATIVE = 10139;
    public static final String FILE_CMD_START_GO_NATIVE_NAME = "FILE_CMD_START_GO_NATIVE";

    /**
     * 10140 is skipped, between START_GO_NATIVE and GET_PROJECT_TYPE.
     */
    public static final int FILE_CMD_GET_PROJECT_TYPE = 10141;
    public static final String FILE_CMD_GET_PROJECT_TYPE_NAME = "FILE_CMD_GET_PROJECT_TYPE";

    public static final int FILE_CMD_SET_FOREIGN_PROJECT_PW = 10142;
    public static final String FILE_CMD_SET_FOREIGN_PROJECT_PW_NAME = "FILE_CMD_SET_FOREIGN_PROJECT_PW";

    /**
     * 10143 is the top of the documented 10001 to 10143 range. A new code above it falls outside
     * that range.
     */
    public static final int FILE_CMD_INTERNAL_NESTED_COMMAND = 10143;
    public static final String FILE_CMD_INTERNAL_NESTED_COMMAND_NAME = "FILE_CMD_INTERNAL_NESTED_COMMAND";

    /**
     * Notify codes sit below the command blocks, at 10001 and up. START_STOP_GO_NATIVE_II is
     * FILE_NOTIFY_BASE + 1.
     */
    public static final int FILE_NOTIFY_BASE = 10001;
    public static final String FILE_NOTIFY_BASE_NAME = "FILE_NOTIFY_BASE";

    public static final int FILE_NOTIFY_START_STOP_GO_NATIVE_II = 10002;
    public static final String FILE_NOTIFY_START_STOP_GO_NATIVE_II_NAME = "FILE_NOTIFY_START_STOP_GO_NATIVE_II";

}
