package com.caltalix.starteam.vts.commands;

/**
 * Command code definitions for notify operations.
 * <p><b>All codes</b>: 1000 to 1999<p>
 */
public final class NotifyCommands
{
    // PROJECT, NOTIFY opcodes
    /**
     * PROJECT, LIST, set item as read
     * <p>Params:<p>
     * Item id (int)<p><p>
     * Return data:<p>
     */
    public static final int PROJ_CMD_LIST_SET_READ = 1014;
    /**
     * 1014 sits just below the attachment codes at 1015. The notify codes proper start at 1020.
     */
    public static final String PROJ_CMD_LIST_SET_READ_NAME = "PROJ_CMD_LIST_SET_READ";

    /**
     * PROJECT, NOTIFY, any new items
     * <p>Params:<p>
     *  User id (int)<p><p>
     * Return data:<p>
     *  1 = true, 0 = false<p>
     */
    public static final int PROJ_CMD_LIST_ANY_NEWITEMS = 1020;
    /**
     * Replies with an int, 1 or 0. 1022 replies with a boolean, so read each one in its own form.
     */
    public static final String PROJ_CMD_LIST_ANY_NEWITEMS_NAME = "PROJ_CMD_LIST_ANY_NEWITEMS";

    /**
     * PROJECT, NOTIFY, get new items
     * <p>Params:<p>
     *  User id (int)<p><p>
     * Return data:<p>
     *  id (int)<p>
     *  id type (int)<p>
     *  version time (time)<p>
     *  . (end)<p>
     * Repeat for each user id<p>
     */
    public static final int PROJ_CMD_LIST_GET_NEWITEMS = 1021;
    /**
     * Same record shape as 1023, with id, id type and a time, but here the time is the version
     * time and not the last modified date.
     */
    public static final String PROJ_CMD_LIST_GET_NEWITEMS_NAME = "PROJ_CMD_LIST_GET_NEWITEMS";

    /**
     * PROJECT, NOTIFY, check item status
     * <p>Params:<p>
     *  User id (int)<p>
     *  Item id (int)<p>
     *  Check list flag (boolean)<p><p>
     * Return data:<p>
     *  Unread flag (boolean)<p>
     */
    public static final int PROJ_CMD_NS_CHK_ITEMSTATUS = 1022;
    public static final String PROJ_CMD_NS_CHK_ITEMSTATUS_NAME = "PROJ_CMD_NS_CHK_ITEMSTATUS";

    /**
     * PROJECT, NOTIFY, get all unread items for user
     * <p>Params:<p>
     *  User id (int)<p><p>
     * Return data:<p>
     *  id (int)<p>
     *  id type (int)<p>
     *  last date modified (datetime)<p>
     *  . (end)<p>
     */
    public static final int PROJ_CMD_NS_GET_UNREADITEMS = 1023;
    public static final String PROJ_CMD_NS_GET_UNREADITEMS_NAME = "PROJ_CMD_NS_GET_UNREADITEMS";

}
