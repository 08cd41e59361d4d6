/*
 * Defines the component security service codes as int constants numbered 1 to 10 without gaps,
 * each paired with a String holding that constant's exact identifier, so renaming one member of a
 * pair means changing the other.
 */
package com.caltalix.starteam.vts.commands;

/**
 * Command code definitions for security operations.
 * <p><b>All service codes</b>: 0001 to 0999<p>
 * <p><b>Apply to: Project,View,Folder,All item classes</b><p><p>
 * <b>Component mgt opcodes</b>: 0001 to 0099<p>
 */
public final class CompSecurityCommands
{
    /**
     * Codes 1 to 6 form get/set pairs, odd for get and even for set, for component, component
     * level and component object ACLs; values 1 to 4 are also used by the SRVC_CMD_MERGE_* codes,
     * so a bare number does not tell the two families apart.
     */
    public static final int SRVC_CMD_GET_COMPONENT_ACL = 1;
    public static final String SRVC_CMD_GET_COMPONENT_ACL_NAME = "SRVC_CMD_GET_COMPONENT_ACL";

    public static final int SRVC_CMD_SET_COMPONENT_ACL = 2;
    public static final String SRVC_CMD_SET_COMPONENT_ACL_NAME = "SRVC_CMD_SET_COMPONENT_ACL";

    public static final int SRVC_CMD_GET_COMPONENT_LEVEL_ACL = 3;
    public static final String SRVC_CMD_GET_COMPONENT_LEVEL_ACL_NAME = "SRVC_CMD_GET_COMPONENT_LEVEL_ACL";

    public static final int SRVC_CMD_SET_COMPONENT_LEVEL_ACL = 4;
    public static final String SRVC_CMD_SET_COMPONENT_LEVEL_ACL_NAME = "SRVC_CMD_SET_COMPONENT_LEVEL_ACL";

    public static final int SRVC_CMD_GET_COMPONENT_OBJECT_ACL = 5;
    public static final String SRVC_CMD_GET_COMPONENT_OBJECT_ACL_NAME = "SRVC_CMD_GET_COMPONENT_OBJECT_ACL";

    public static final int SRVC_CMD_SET_COMPONENT_OBJECT_ACL = 6;
    public static final String SRVC_CMD_SET_COMPONENT_OBJECT_ACL_NAME = "SRVC_CMD_SET_COMPONENT_OBJECT_ACL";

    /**
     * Codes 7 to 10 pair an access check with an access test, first for component objects, then
     * for component levels.
     */
    public static final int SRVC_CMD_COMPONENT_OBJECT_ACCESS_CHECK = 7;
    public static final String SRVC_CMD_COMPONENT_OBJECT_ACCESS_CHECK_NAME = "SRVC_CMD_COMPONENT_OBJECT_ACCESS_CHECK";

    public static final int SRVC_CMD_COMPONENT_OBJECT_ACCESS_TEST = 8;
    public static final String SRVC_CMD_COMPONENT_OBJECT_ACCESS_TEST_NAME = "SRVC_CMD_COMPONENT_OBJECT_ACCESS_TEST";

    public static final int SRVC_CMD_COMPONENT_LEVEL_ACCESS_CHECK = 9;
    public static final String SRVC_CMD_COMPONENT_LEVEL_ACCESS_CHECK_NAME = "SRVC_CMD_COMPONENT_LEVEL_ACCESS_CHECK";

    public static final int SRVC_CMD_COMPONENT_LEVEL_ACCESS_TEST = 10;
    public static final String SRVC_CMD_COMPONENT_LEVEL_ACCESS_TEST_NAME = "SRVC_CMD_COMPONENT_LEVEL_ACCESS_TEST";
}
