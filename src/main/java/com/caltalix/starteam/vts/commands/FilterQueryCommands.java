package com.caltalix.starteam.vts.commands;

/**
 * Command code definitions for item query operations.
 * <p><b>All codes</b>: 1000 to 1999<p>
 * <b>Item query opcodes</b>: 1030 to 1059<p>
 */
public final class FilterQueryCommands
{
    // FILTER methods
    public static final int PROJ_CMD_FILTER_ADD = 1030;
    /**
     * Filter opcodes go add, modify, get, get list, delete at 1030 to 1034. Query opcodes repeat
     * that order at 1035 to 1039, so each query code is its filter code plus 5.
     */
    public static final String PROJ_CMD_FILTER_ADD_NAME = "PROJ_CMD_FILTER_ADD";

    public static final int PROJ_CMD_FILTER_MODIFY = 1031;
    public static final String PROJ_CMD_FILTER_MODIFY_NAME = "PROJ_CMD_FILTER_MODIFY";

    public static final int PROJ_CMD_FILTER_GET = 1032;
    public static final String PROJ_CMD_FILTER_GET_NAME = "PROJ_CMD_FILTER_GET";

    public static final int PROJ_CMD_FILTER_GET_LIST = 1033;
    public static final String PROJ_CMD_FILTER_GET_LIST_NAME = "PROJ_CMD_FILTER_GET_LIST";

    public static final int PROJ_CMD_FILTER_DELETE = 1034;
    public static final String PROJ_CMD_FILTER_DELETE_NAME = "PROJ_CMD_FILTER_DELETE";

    /**
     * PROJECT, add query
     * <p>Params:<p>
     *  Query definition blob<p>
     * . (end)<p>
     * Return data:<p>
     *  Query id<p>
     */
    public static final int PROJ_CMD_QUERY_ADD = 1035;
    public static final String PROJ_CMD_QUERY_ADD_NAME = "PROJ_CMD_QUERY_ADD";

    /**
     * PROJECT, modify query
     * <p>Params:<p>
     *  Query id<p>
     *  Query definition blob<p>
     * . (end)<p>
     * Return data:<p>
     *  Updated query<p><p>
     */
    public static final int PROJ_CMD_QUERY_MODIFY = 1036;
    public static final String PROJ_CMD_QUERY_MODIFY_NAME = "PROJ_CMD_QUERY_MODIFY";

    /**
     * PROJECT, get query by id
     * <p>Params:<p>
     *  Query id<p>
     * . (end)<p>
     * Return data:<p>
     *  Query definition blob<p><p>
     */
    public static final int PROJ_CMD_QUERY_GET = 1037;
    public static final String PROJ_CMD_QUERY_GET_NAME = "PROJ_CMD_QUERY_GET";

    /**
     * PROJECT, get query list
     * <p>Params:<p>
     *  Record count (int)<p>
     *  Starting record id (int)<p><p>
     * Return data:<p>
     *  List of queries<p>
     * . (end)<p>
     */
    public static final int PROJ_CMD_QUERY_GET_LIST = 1038;
    /**
     * Paged by record count and starting record id. The list ends with the end marker.
     */
    public static final String PROJ_CMD_QUERY_GET_LIST_NAME = "PROJ_CMD_QUERY_GET_LIST";


    /**
     * PROJECT, delete query
     * <p>Params:<p>
     *  Query id<p><p>
     * Return data:<p>
     *  n/a<p>
     */
    public static final int PROJ_CMD_QUERY_DELETE = 1039;
    public static final String PROJ_CMD_QUERY_DELETE_NAME = "PROJ_CMD_QUERY_DELETE";

    // Filter and query class id opcodes
    public static final int PROJ_GET_FILTER_CLASS_ID = 1040;
    /**
     * 1040 and 1041 return the class ids for filters and queries. They stay inside the item query
     * block, 1030 to 1059.
     */
    public static final String PROJ_GET_FILTER_CLASS_ID_NAME = "PROJ_GET_FILTER_CLASS_ID";

    public static final int PROJ_GET_QUERY_CLASS_ID = 1041;
    public static final String PROJ_GET_QUERY_CLASS_ID_NAME = "PROJ_GET_QUERY_CLASS_ID";

}
