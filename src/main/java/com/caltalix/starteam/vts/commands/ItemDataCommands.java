package com.caltalix.starteam.vts.commands;

/**
 * Command code definitions for item operations.
 * <p><b>All codes</b>: 2000 to 2999<p>
 * <b>Item get opcodes</b>: 2000 to 2019<p>
 * <b>Item update opcodes</b>: 2020 to 2049<p>
 * <b>Item extended opcodes</b>: 5000 to 5099<p>
 */
public final class ItemDataCommands
{
    /**
     * Get all folder items
     *
     * <p>Params:<p>
     *  Folder id (int)<p>
     *  n/a (string)<p>
     * Return data:<p>
     *  xml document with list of items<p>
     */
    public static final int PROJ_CMD_GET_FOLDER_ITEMS = 2001;
    /**
     * Get opcodes use 2001 to 2007 and 2010 of the 2000 to 2019 block. Update opcodes start at
     * 2020.
     */
    public static final String PROJ_CMD_GET_FOLDER_ITEMS_NAME = "PROJ_CMD_GET_FOLDER_ITEMS";

    /**
     * Get specified items by member IDs
     * <p>Params:<p>
     * item numbers (int)<p>
     * item member IDs (int)<p>
     * Return data:<p>
     * xml document with list of items<p>
     */
    public static final int PROJ_CMD_REFRESH_ITEMS = 2002;
    public static final String PROJ_CMD_REFRESH_ITEMS_NAME = "PROJ_CMD_REFRESH_ITEMS";

    /**
     * Get specific item
     * <p>Params:<p>
     * Item view id (int)<p>
     * Folder item id (int)<p>
     * Any id type (int)<p>
     * Requested id (int)<p>
     * Get items flag (boolean)<p>
     * Query id (int)<p>
     * n/a<p>
     * Return data:<p>
     *  xml document with items<p>
     */
    public static final int PROJ_CMD_GET_ITEM = 2003;
    /**
     * Seven parameters in fixed order. The id type parameter tells how the requested id is read.
     */
    public static final String PROJ_CMD_GET_ITEM_NAME = "PROJ_CMD_GET_ITEM";

    /**
     * Update item
     * <p>Params:<p>
     * Item object (object)<p>
     * Update flags (int)<p>
     *    PROJ_CMD_UPDATE_FLAGS_* (int)<p>
     *  Modification parameter. Properties modified, required checkout, etc. (int)<p>
     *    PROJ_CMD_UPDATE_PARAM_* (int)<p><p>
     * <br><b>Return data:<p>
     *  update flags (int)<p><p>
     */
    public static final int PROJ_CMD_UPDATE_ITEM = 2004;
    public static final String PROJ_CMD_UPDATE_ITEM_NAME = "PROJ_CMD_UPDATE_ITEM";

    /**
     * Do not update properties/attributes except user-defined attributes.
     * <p><i>See:</i> {@link #PROJ_CMD_UPDATE_ITEM}<p>
     */
    public static final int PROJ_CMD_UPDATE_FLAGS_NONE = 0;
    /**
     * FLAGS_NONE and UPDATE_PARAM_UNKNOWN are both 0 but belong to different parameters of 2004.
     * Flags come in the second parameter and the modification parameter in the third, so they are
     * not interchangeable.
     */
    public static final String PROJ_CMD_UPDATE_FLAGS_NONE_NAME = "PROJ_CMD_UPDATE_FLAGS_NONE";


    /**
     * Unknown modification parameter.
     * <p><i>See:</i> {@link #PROJ_CMD_UPDATE_ITEM}<p>
     */
    public static final int PROJ_CMD_UPDATE_PARAM_UNKNOWN = 0;
    public static final String PROJ_CMD_UPDATE_PARAM_UNKNOWN_NAME = "PROJ_CMD_UPDATE_PARAM_UNKNOWN";

    /**
     * Modification parameter.
     * <p><i>See:</i> {@link #PROJ_CMD_UPDATE_ITEM}<p>
     */
    public static final int PROJ_CMD_UPDATE_PARAM_PROPERTY_UPDATE = 1;
    /**
     * PROPERTY_UPDATE (1) goes in the modification parameter of 2004, not in the update flags.
     */
    public static final String PROJ_CMD_UPDATE_PARAM_PROPERTY_UPDATE_NAME = "PROJ_CMD_UPDATE_PARAM_PROPERTY_UPDATE";

    /**
     * Delete item with refresh
     * <p>Params:<p>
     *  Parent object (stops delete if valid and not equal to item parent) (object)<p><p>
     * Return data:<p>
     *  Delete ok flag (boolean)<p>
     *  Err code (int)<p>
     *  Deleted item (object)<p>
     *  Refreshed parent folder (xml)<p>
     */
    public static final int PROJ_CMD_DELETE_ITEM = 2005;
    /**
     * The parent parameter is a guard. When it is valid and is not the item's parent, nothing is
     * deleted, and the reply reports this through the ok flag and error code.
     */
    public static final String PROJ_CMD_DELETE_ITEM_NAME = "PROJ_CMD_DELETE_ITEM";

    /**
     * Get or release item lock<p>
     * <p>Params:<p>
     *  Granted flag
     *  Lock member flag<p><p>
     * Return data:<p>
     *  Update flags<p>
     *  Item (xml)<p>
     */
    public static final int PROJ_CMD_SET_ITEM_LOCK = 2006;
    public static final String PROJ_CMD_SET_ITEM_LOCK_NAME = "PROJ_CMD_SET_ITEM_LOCK";

    /**
     * Delete tree node with refresh<p>
     * <p>Params:<p>
     *  Parent object (stops delete if valid and not equal to item parent) {object)<p><p>
     * Return data:<p>
     *  Delete ok flag (boolean)<p>
     *  Err code (int)<p>
     *  Deleted item (object)<p>
     *  Refreshed parent folder (xml)<p>
     */
    public static final int PROJ_CMD_DELETE_TREE_ITEM = 2007;
    /**
     * Same parameters and reply as 2005, but it acts on a tree node.
     */
    public static final String PROJ_CMD_DELETE_TREE_ITEM_NAME = "PROJ_CMD_DELETE_TREE_ITEM";

    // Item version/view operation commands
    /**
     * Get item revision history<p>
     * <p>Params:<p>
     *  Revision date modified (datetime)<p>
     *  Last date modified (datetime)<p>
     *  History limit (int)<p>
     *  View member ids (xml)<p>
     *  History flags (int)<p>
     *  Version limit date (datetime)<p><p>
     * Return data:<p>
     *  Return xml document<p>
     */
    public static final int PROJ_CMD_GET_ITEM_HISTORY = 2010;
    /**
     * History is bounded by the limit count and the version limit date.
     */
    public static final String PROJ_CMD_GET_ITEM_HISTORY_NAME = "PROJ_CMD_GET_ITEM_HISTORY";

    // Structures operation commands
    public static final int PROJ_CMD_MOVE_ITEMS = 2020;
    /**
     * Structure opcodes come in pairs, item form then tree form: move is 2020 and 2021, share is
     * 2022 and 2023.
     */
    public static final String PROJ_CMD_MOVE_ITEMS_NAME = "PROJ_CMD_MOVE_ITEMS";

    public static final int PROJ_CMD_MOVE_TREE_ITEMS = 2021;
    public static final String PROJ_CMD_MOVE_TREE_ITEMS_NAME = "PROJ_CMD_MOVE_TREE_ITEMS";

    /**
     * Share item
     * <p>Params:<p>
     *  Item (object)<p>
     *  Source folder (object)<p>
     *  Destination folder (object)<p>
     *  Label (string)<p>
     *  Promoted view id (int)<p>
     *  Promote state (boolean)<p>
     *  Check if head to unshare (boolean)<p><p>
     * Return data:<p>
     * (none)
     */
    public static final int PROJ_CMD_SHARE_ITEMS = 2022;
    public static final String PROJ_CMD_SHARE_ITEMS_NAME = "PROJ_CMD_SHARE_ITEMS";

    /**
     * Share tree item(s)
     * <p>Params:<p>
     * Tree object (node) (object)<p>
     * (none)
     */
    public static final int PROJ_CMD_SHARE_TREE_ITEMS = 2023;
    public static final String PROJ_CMD_SHARE_TREE_ITEMS_NAME = "PROJ_CMD_SHARE_TREE_ITEMS";

    /**
     * Get common ancestor for two items<p>
     * <p>Params:<p>
     *  Root (object)<p>
     *  FromNode (object)<p>
     *  ToNode (object)<p>
     *  Old ViewID (object)<p>
     *  New ViewID (object)<p><p>
     *  Return data:<p>
     *  Ancestor (object)<p>
     */
    public static final int PROJ_CMD_GET_COMMON_ANCESTOR_ITEM = 2030;
    /**
     * 2030 and 2031 sit in the update block, 2020 to 2049, after a gap following 2023.
     */
    public static final String PROJ_CMD_GET_COMMON_ANCESTOR_ITEM_NAME = "PROJ_CMD_GET_COMMON_ANCESTOR_ITEM";

    /**
     * Update revision comment for item history
     * <p>Params:<p>
     * Revision comment (string)<p>
     * Revision date modified (datetime)<p>
     * Archive modified date and time (datetime)<p><p>
     * Return data:<p>
     * (none)
     */
    public static final int PROJ_CMD_UPDATE_REVISION_COMMENT = 2031;
    public static final String PROJ_CMD_UPDATE_REVISION_COMMENT_NAME = "PROJ_CMD_UPDATE_REVISION_COMMENT";

    // Item extended command definition
    /**
     * Get item versions 
     * 
     * Params:
     * Type ID of the items (int) 
     * Array of ItemViewSpec (object)
     * 
     * 
     * Return data:
     * xml document with array of ItemVersions
     */
    public static final int PROJ_CMD_GET_ITEMS_VERSIONS = 5001;
	/**
	 * 5001 is in the extended block, 5000 to 5099, outside the 2000 to 2999 item range named
	 * above.
	 */
	public static final String PROJ_CMD_GET_ITEMS_VERSIONS_NAME = "PROJ_CMD_GET_ITEMS_VERSIONS";    

}
