package com.caltalix.starteam.vts.commands;

/**
 * Command code definitions for e-mail operations.
 * <p><b>All codes</b>: 1000 to 1999<p>
 */
public final class MailCommands
{
    /**
     * PROJECT, LIST, get items for mailing
     * <p>Params:<p>
     *  Server version int (int)<p>
     *  xml document with items (xml)<p><p>
     * Return data:<p>
     *  Filename label (string)<p>
     *  Filename (string)<p>
     *  File size (int)<p>
     *  . (end)<p>
     * Repeat for each file to send<p><p>
     */
    public static final int PROJ_CMD_MAIL_LIST_ITEMS = 1018;
    /**
     * 1018 follows the attachment codes 1015 to 1017 in the shared range. The reply repeats label,
     * name, size and end marker once for each file.
     */
    public static final String PROJ_CMD_MAIL_LIST_ITEMS_NAME = "PROJ_CMD_MAIL_LIST_ITEMS";

}
