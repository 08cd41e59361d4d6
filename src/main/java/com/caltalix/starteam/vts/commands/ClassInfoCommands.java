package com.caltalix.starteam.vts.commands;

/**
 * Command code definitions for Item Class Info operations.
 * <p><b>All codes</b>: 1100 to 1199<p>
 * <b>Item Class Info opcodes</b>: 1160 to 1169<p>
 */
public final class ClassInfoCommands
{
    // Item class info commands
    /**
     * Refresh class info
     * <p>Params:<p>
     *  <b>PROJ_CMD_REFRESH_CLASS_INFO_*</b> (int)<p><p>
     * Returns:<p>
     *  Integer value<p>
     * 0 = no change<p>
     * 1 = reloaded predefined definitions<p>
     * 2 = reloaded customized (server) definitions<p>
     * 3 = reloaded both<p>
     */
    public static final int PROJ_CMD_REFRESH_CLASS_INFO = 1160;
    /**
     * Takes one of the PROJ_CMD_REFRESH_CLASS_INFO_* values below as its int parameter.
     */
    public static final String PROJ_CMD_REFRESH_CLASS_INFO_NAME = "PROJ_CMD_REFRESH_CLASS_INFO";

    /**
     * These values 0 to 3 are a plain enumeration, not bit flags. FALLBACK_AND_CLIENT is 2, not
     * FALLBACK | CLIENT (0 | 1 = 1), so compare them by equality. They also differ from the 0 to 3
     * return codes of the refresh command.
     */
    public static final int PROJ_CMD_REFRESH_CLASS_INFO_FALLBACK = 0;
    public static final String PROJ_CMD_REFRESH_CLASS_INFO_FALLBACK_NAME = "PROJ_CMD_REFRESH_CLASS_INFO_FALLBACK";
    public static final int PROJ_CMD_REFRESH_CLASS_INFO_CLIENT = 1;
    public static final String PROJ_CMD_REFRESH_CLASS_INFO_CLIENT_NAME = "PROJ_CMD_REFRESH_CLASS_INFO_CLIENT";
    public static final int PROJ_CMD_REFRESH_CLASS_INFO_FALLBACK_AND_CLIENT = 2;
    public static final String PROJ_CMD_REFRESH_CLASS_INFO_FALLBACK_AND_CLIENT_NAME = "PROJ_CMD_REFRESH_CLASS_INFO_FALLBACK_AND_CLIENT";
    public static final int PROJ_CMD_REFRESH_CLASS_INFO_ALL = 3;
    public static final String PROJ_CMD_REFRESH_CLASS_INFO_ALL_NAME = "PROJ_CMD_REFRESH_CLASS_INFO_ALL";

    /**
     * Add a custom field definition to class info
     * <p>Params:<p>
     *  Item class id (int)<p>
     *  Virtual field definition, including class definition (XML)<p><p>
     * Returns:<p>n/a<p>
     */
    public static final int PROJ_CMD_ADD_CUSTOM_FIELD_CLASS_INFO = 1161;
    /**
     * 1161 and 1163 take the same parameters. 1163 is the instance form, and 1162 between them
     * modifies a field instead of adding one.
     */
    public static final String PROJ_CMD_ADD_CUSTOM_FIELD_CLASS_INFO_NAME = "PROJ_CMD_ADD_CUSTOM_FIELD_CLASS_INFO";

    /**
     * Update a modified field definition in the class info
     * <p>Params:<p>
     *  Item class id (int)<p>
     *  Virtual field definition, including class definition (XML)<p><p>
     *  Returns:<p>n/a<p>
     */
    public static final int PROJ_CMD_MODIFY_FIELD_CLASS_INFO = 1162;
    public static final String PROJ_CMD_MODIFY_FIELD_CLASS_INFO_NAME = "PROJ_CMD_MODIFY_FIELD_CLASS_INFO";

    /**
     * Add a custom field definition to class info (instance)
     * <p>Params:<p>
     *  Item class id (int)<p>
     *  Virtual field definition, including class definition (XML)<p><p>
     * Returns:<p>
     *  n/a<p>
     */
    public static final int PROJ_CMD_ADD_CUSTOM_FIELD_CLASS_INFO_EX = 1163;
    public static final String PROJ_CMD_ADD_CUSTOM_FIELD_CLASS_INFO_EX_NAME = "PROJ_CMD_ADD_CUSTOM_FIELD_CLASS_INFO_EX";
}
