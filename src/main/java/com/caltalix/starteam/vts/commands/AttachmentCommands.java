package com.caltalix.starteam.vts.commands;

/**
 * Command code definitions for item attachment operations.
 * <p><b>All codes</b>: 1000 to 1999<p>
 */
public final class AttachmentCommands
{
    /**
     * PROJECT, ATTACHMENT LIST, add attachment
     * <p>Params:<p>
     * Local path to file to send<p><p>
     * Return data:<p>
     * Attachment id<p><p>
     */
    public static final int PROJ_CMD_LIST_ADD_ATTACHMENT = 1015;
    /**
     * The 1000 to 1999 range is shared with the bookmark, filter, mail and notify classes, so
     * codes 1015 to 1017 cannot repeat any of theirs. Each name string repeats its constant's
     * identifier text.
     */
    public static final String PROJ_CMD_LIST_ADD_ATTACHMENT_NAME = "PROJ_CMD_LIST_ADD_ATTACHMENT";

    /**
     * PROJECT, ATTACHMENT LIST, get attachment
     * <p>Params:<p>
     *  Attachment id<p>
     *  Local path<p><p>
     * Return data:<p><p>
     */
    public static final int PROJ_CMD_LIST_GET_ATTACHMENT = 1016;
    public static final String PROJ_CMD_LIST_GET_ATTACHMENT_NAME = "PROJ_CMD_LIST_GET_ATTACHMENT";

    /**
     * PROJECT, ATTACHMENT LIST, remove attachment
     * <p>Params:<p>
     * Attachment id<p><p>
     * Return data:<p><p>
     */
    public static final int PROJ_CMD_LIST_REMOVE_ATTACHMENT = 1017;
    public static final String PROJ_CMD_LIST_REMOVE_ATTACHMENT_NAME = "PROJ_CMD_LIST_REMOVE_ATTACHMENT";

}
