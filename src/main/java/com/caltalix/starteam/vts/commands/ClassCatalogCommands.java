package com.caltalix.starteam.vts.commands;

/**
 * Command code definitions for Item Class Catalog operations.
 * <p><b>All codes</b>: 1100 to 1199<p>
 * <b>Item Class Catalog opcodes</b>: 1150 to 1159<p>
 */
public final class ClassCatalogCommands
{
    // Item class catalog commands
    /**
     * Load entire catalog
     * <p>Params:<p> None<p><p>
     * Returns:<p>
     *  XML document<p>
     * . (end)<p>
     */
    public static final int PROJ_CMD_CATALOG_LOADALL = 1151;
    /**
     * Catalog and class info codes share the range 1100 to 1199.
     */
    public static final String PROJ_CMD_CATALOG_LOADALL_NAME = "PROJ_CMD_CATALOG_LOADALL";

    /**
     * Load specified catalogs
     * <p>Params:<p>
     *  Bitmask of catalogs to load<p><p>
     * Returns:<p>
     *  XML document<p>
     * . (end)<p>
     */
    public static final int PROJ_CMD_CATALOG_LOADSET = 1152;
    public static final String PROJ_CMD_CATALOG_LOADSET_NAME = "PROJ_CMD_CATALOG_LOADSET";

    /**
     * Initialize client process classes
     * <p>Params:<p>
     *  <b>.</b> (end)<p>
     * Returns:<p>
     * <b>.</b> (end)<p>
     */
    public static final int PROJ_CMD_CATALOG_LOADREGISTEREDCLASSES = 1154;
    /**
     * 1153 is unused. The catalog block ends at 1159 and the class info block starts at 1160, so
     * any new catalog code has to stay between 1150 and 1159.
     */
    public static final String PROJ_CMD_CATALOG_LOADREGISTEREDCLASSES_NAME = "PROJ_CMD_CATALOG_LOADREGISTEREDCLASSES";
}
