package com.caltalix.starteam.vts.commands;

/**
 * Wire codes for project, view, folder, item, ACL, label, link, promotion and compare requests.
 * Each int is paired with a String whose text matches the int's field name exactly, so a new or
 * renamed constant needs a matching _NAME with identical spelling. Fields are grouped by subject,
 * not sorted by value, so check the whole file for an unused value before picking a new code.
 */
public final class ProjectCommands {
	public static final int PROJ_CMD_PING = 10001;
	public static final String PROJ_CMD_PING_NAME = "PROJ_CMD_PING";
	
	public static final int PROJ_CMD_SET_LOCALE = 10005; 
	public static final String PROJ_CMD_SET_LOCALE_NAME = "PROJ_CMD_SET_LOCALE";
	
	/**
	 * Project codes run 10083–10086 and view codes 10090–10099, with gaps in each run. The folder
	 * codes further down have lower values (10021–10054), so file order says nothing about numeric
	 * order.
	 */
	public static final int PROJ_CMD_DELETE_PROJECT = 10083; 
	public static final String PROJ_CMD_DELETE_PROJECT_NAME = "PROJ_CMD_DELETE_PROJECT";
	
	public static final int PROJ_CMD_GET_PROJECT_PROPERTIES = 10085;
	public static final String PROJ_CMD_GET_PROJECT_PROPERTIES_NAME = "PROJ_CMD_GET_PROJECT_PROPERTIES";
	
	public static final int PROJ_CMD_SET_PROJECT_PROPERTIES = 10086;
	public static final String PROJ_CMD_SET_PROJECT_PROPERTIES_NAME = "PROJ_CMD_SET_PROJECT_PROPERTIES";
	
	public static final int PROJ_CMD_GET_VIEW_INFO = 10090;
	public static final String PROJ_CMD_GET_VIEW_INFO_NAME = "PROJ_CMD_GET_VIEW_INFO";
	
	public static final int PROJ_CMD_ADD_VIEW = 10091;
	public static final String PROJ_CMD_ADD_VIEW_NAME = "PROJ_CMD_ADD_VIEW";
	
	public static final int PROJ_CMD_GET_VIEWS = 10092;
	public static final String PROJ_CMD_GET_VIEWS_NAME = "PROJ_CMD_GET_VIEWS";
	
	public static final int PROJ_CMD_GET_VIEW_PROPERTIES = 10093; 
	public static final String PROJ_CMD_GET_VIEW_PROPERTIES_NAME = "PROJ_CMD_GET_VIEW_PROPERTIES";
	
	public static final int PROJ_CMD_SET_VIEW_PROPERTIES = 10094;
	public static final String PROJ_CMD_SET_VIEW_PROPERTIES_NAME = "PROJ_CMD_SET_VIEW_PROPERTIES";
	
	public static final int PROJ_CMD_DELETE_VIEW = 10095;
	public static final String PROJ_CMD_DELETE_VIEW_NAME = "PROJ_CMD_DELETE_VIEW";
	
	public static final int PROJ_CMD_SWITCH_VIEW = 10098;
	public static final String PROJ_CMD_SWITCH_VIEW_NAME = "PROJ_CMD_SWITCH_VIEW";
	
	public static final int PROJ_CMD_SWITCH_VIEW_CONFIG = 10099;
	public static final String PROJ_CMD_SWITCH_VIEW_CONFIG_NAME = "PROJ_CMD_SWITCH_VIEW_CONFIG";
	
	/*
	 *  This command is used for recovering the directory structure inside of a View.
	 */
	public static final int PROJ_CMD_GET_FOLDERS = 10021;
	public static final String PROJ_CMD_GET_FOLDERS_NAME = "PROJ_CMD_GET_FOLDERS";
	
	/*
	 * This command adds an array of new subfolders to another folder.
	 */
	public static final int PROJ_CMD_ADD_FOLDERS = 10023;
	public static final String PROJ_CMD_ADD_FOLDERS_NAME = "PROJ_CMD_ADD_FOLDERS";
	
	/*
	 * This command deletes a folder from the project repository
	 */
	public static final int PROJ_CMD_DELETE_FOLDER = 10024; 
	public static final String PROJ_CMD_DELETE_FOLDER_NAME = "PROJ_CMD_DELETE_FOLDER";
	
	/*
	 * This command moves a folder to a new parent
	 */
	public static final int PROJ_CMD_MOVE_FOLDER = 10025; 
	public static final String PROJ_CMD_MOVE_FOLDER_NAME = "PROJ_CMD_MOVE_FOLDER";
	
	/*
	 * This command is used map a folder to another location, sharing
	 * it interior items and contents with the other parent.
	 */
	public static final int PROJ_CMD_SHARE_FOLDER = 10026;
	public static final String PROJ_CMD_SHARE_FOLDER_NAME = "PROJ_CMD_SHARE_FOLDER";
	
	/*
	 * This command is used for obtaining a folder's properties.
	 */
	public static final int PROJ_CMD_GET_FOLDER_PROPERTIES = 10053;
	public static final String PROJ_CMD_GET_FOLDER_PROPERTIES_NAME = "PROJ_CMD_GET_FOLDER_PROPERTIES";
	
	/*
	 * This command is used for setting a folder's properties
	 */
	public static final int PROJ_CMD_SET_FOLDER_PROPERTIES = 10054;
	public static final String PROJ_CMD_SET_FOLDER_PROPERTIES_NAME = "PROJ_CMD_SET_FOLDER_PROPERTIES";
	
	/*
	 * This command is for getting a folder's full path name
	 */
	public static final int PROJ_CMD_GET_FOLDER_PATH = 10100; 
	/**
	 * 10100 continues numerically after the view run that ends at 10099, not from the 10021–10054
	 * folder values above it.
	 */
	public static final String PROJ_CMD_GET_FOLDER_PATH_NAME = "PROJ_CMD_GET_FOLDER_PATH";
	
	//T: ITEM Commands
	/*
	 * This command is for getting an item's properties.
	 */
	public static final int PROJ_CMD_GET_ITEM_PROPERTIES = 10060;
	public static final String PROJ_CMD_GET_ITEM_PROPERTIES_NAME = "PROJ_CMD_GET_ITEM_PROPERTIES";
	
	/*
	 * This command is for setting an item's properties.
	 */
	public static final int PROJ_CMD_SET_ITEM_PROPERTIES = 10061;
	public static final String PROJ_CMD_SET_ITEM_PROPERTIES_NAME = "PROJ_CMD_SET_ITEM_PROPERTIES";
	
	/*
	 * This command is for getting all the item's references, these are the
	 * parents of this item.
	 */
	public static final int PROJ_CMD_GET_ITEM_REFERENCES = 10062;
	public static final String PROJ_CMD_GET_ITEM_REFERENCES_NAME = "PROJ_CMD_GET_ITEM_REFERENCES";
	
	/*
	 * This command is for get the "one" item's reference, works like GET_REFERENCES
	 */
	public static final int PROJ_CMD_GET_ITEM_REFERENCE = 10063;
	public static final String PROJ_CMD_GET_ITEM_REFERENCE_NAME = "PROJ_CMD_GET_ITEM_REFERENCE";
	
	/*
	 * This command is for getting the item's revisions.
	 */
	public static final int PROJ_CMD_GET_ITEM_REVISIONS = 10065;
	public static final String PROJ_CMD_GET_ITEM_REVISIONS_NAME = "PROJ_CMD_GET_ITEM_REVISIONS";
	
	//T: ACL Commands
	/*
	 * This command is the legacy mechanism for obtaining an allocated ACL for a container 
	 * type indicated by the ACL Class. The response will include a descrete record of access 
	 * level for each ACL Entry, however this mechanism fails to provide a description of how 
	 * the Group ACL Entries are related.
	 */
	public static final int PROJ_CMD_GET_CONTAINER_ACL = 10011; 
	public static final String PROJ_CMD_GET_CONTAINER_ACL_NAME = "PROJ_CMD_GET_CONTAINER_ACL";

	// ACL Classes
	public static final int PROJ_CMD_CONTAINER_ACL_FOLDER = 0; 
	/**
	 * ACL class values 0–2 select the container type for the container ACL commands and are not
	 * command codes. The same small numbers reappear in other option groups, so a value only has
	 * meaning next to the command that carries it.
	 */
	public static final String PROJ_CMD_CONTAINER_ACL_FOLDER_NAME = "PROJ_CMD_CONTAINER_ACL_FOLDER";
	
	public static final int PROJ_CMD_CONTAINER_ACL_VIEW = 1;
	public static final String PROJ_CMD_CONTAINER_ACL_VIEW_NAME = "PROJ_CMD_CONTAINER_ACL_VIEW";
	
	public static final int PROJ_CMD_CONTAINER_ACL_PROJECT = 2; 
	public static final String PROJ_CMD_CONTAINER_ACL_PROJECT_NAME = "PROJ_CMD_CONTAINER_ACL_PROJECT";
	
	/*
	 * This command enables setting an historic allocated ACL Hierarchy for a container type.
	 */
	public static final int PROJ_CMD_SET_CONTAINER_ACL = 10012;
	public static final String PROJ_CMD_SET_CONTAINER_ACL_NAME = "PROJ_CMD_SET_CONTAINER_ACL";

	/*
	 * This command enables simplified retrieval of all entries in an ACL Hierarchy for a 
	 * container.
	 */
	public static final int PROJ_CMD_GET_CONTAINER_LEVEL_ACL = 10013;
	public static final String PROJ_CMD_GET_CONTAINER_LEVEL_ACL_NAME = "PROJ_CMD_GET_CONTAINER_LEVEL_ACL";
	
	//Object Types
	public static final int PROJ_CMD_CONTAINER_CLASS_PROJECT = -2;
	/**
	 * Object types are negative (-2, -3, -4), so they can never match the 0–2 ACL class values or
	 * any positive command code; -1 is not assigned. Their order runs opposite to the ACL classes:
	 * project is -2 but ACL class 2, and folder is -4 but ACL class 0. Translate between the two
	 * sets by name, never by arithmetic.
	 */
	public static final String PROJ_CMD_CONTAINER_CLASS_PROJECT_NAME = "PROJ_CMD_CONTAINER_CLASS_PROJECT";
	
	public static final int PROJ_CMD_CONTAINER_CLASS_VIEW = -3;
	public static final String PROJ_CMD_CONTAINER_CLASS_VIEW_NAME = "PROJ_CMD_CONTAINER_CLASS_VIEW";
	
	public static final int PROJ_CMD_CONTAINER_CLASS_FOLDER = -4;
	public static final String PROJ_CMD_CONTAINER_CLASS_FOLDER_NAME = "PROJ_CMD_CONTAINER_CLASS_FOLDER";
	/**
	 * <p>This command enables setting an ACL Hierarchy of entries for a container type.</p>
	 */
	public static final int PROJ_CMD_SET_CONTAINER_LEVEL_ACL = 10014;
	public static final String PROJ_CMD_SET_CONTAINER_LEVEL_ACL_NAME = "PROJ_CMD_SET_CONTAINER_LEVEL_ACL";
	
	/**
	 * <p>This command is used to get folder ACLs.</p>
	 */
	public static final int PROJ_CMD_GET_OBJECT_ACL = 10015;
	public static final String PROJ_CMD_GET_OBJECT_ACL_NAME = "PROJ_CMD_GET_OBJECT_ACL";
	
	/**
	 * <p>This command is used to set item ACLs.</p>
	 */
	public static final int PROJ_CMD_SET_OBJECT_ACL = 10016;
	public static final String PROJ_CMD_SET_OBJECT_ACL_NAME = "PROJ_CMD_SET_OBJECT_ACL";
	
	/**
	 * <p>This command is used to validate the access allowed for the logging-in user on an
	 * item, given a required access level.</p>
	 */
	public static final int PROJ_CMD_ITEM_ACCESS_CHECK = 10017;
	public static final String PROJ_CMD_ITEM_ACCESS_CHECK_NAME = "PROJ_CMD_ITEM_ACCESS_CHECK";
	
	/**
	 * This command is used to test the access allowed for the logging-in user on an item, given
	 * a required access level.
	 */
	public static final int PROJ_CMD_ITEM_ACCESS_TEST = 10018;
	public static final String PROJ_CMD_ITEM_ACCESS_TEST_NAME = "PROJ_CMD_ITEM_ACCESS_TEST";
	
	
	/**
	 * 10019 and 10020 fill the ACL run up to 10021, the first folder code, so no value is free
	 * between the ACL and folder groups.
	 */
	public static final int PROJ_CMD_GET_OWNER = 10019;
	public static final String PROJ_CMD_GET_OWNER_NAME = "PROJ_CMD_GET_OWNER";
	
	public static final int PROJ_CMD_ACQUIRE_OWNERSHIP = 10020;
	public static final String PROJ_CMD_ACQUIRE_OWNERSHIP_NAME = "PROJ_CMD_ACQUIRE_OWNERSHIP";

	// These command is used to validate access allowed for the logging-in user on a container,
	// given a required access level.
	public static final int PROJ_CMD_CONTAINER_ACCESS_CHECK = 10031;
	/**
	 * The container access codes use 10031–10032 and the OBJECT2 codes use 10035–10040; 10033 and
	 * 10034 are unassigned.
	 */
	public static final String PROJ_CMD_CONTAINER_ACCESS_CHECK_NAME = "PROJ_CMD_CONTAINER_ACCESS_CHECK";
	
	// This command is used to get the access allowed for the logging-in user on a container
	// given a required access level.
	public static final int PROJ_CMD_CONTAINER_ACCESS_TEST = 10032;
	public static final String PROJ_CMD_CONTAINER_ACCESS_TEST_NAME = "PROJ_CMD_CONTAINER_ACCESS_TEST";
	
	// This command is used to get a generic item's ACL, which entries call for the access level those members have.
	public static final int PROJ_CMD_GET_OBJECT2_ACL = 10035;
	public static final String PROJ_CMD_GET_OBJECT2_ACL_NAME = "PROJ_CMD_GET_OBJECT2_ACL";
	
	// This command is used to set the entries for a container's generic ACLs hierarchy.
	public static final int PROJ_CMD_SET_OBJECT2_ACL = 10036;
	public static final String PROJ_CMD_SET_OBJECT2_ACL_NAME = "PROJ_CMD_SET_OBJECT2_ACL";
	
	// This command validates the access allowed for the logging-in user on an item, given a required access level.
	public static final int PROJ_CMD_OBJECT_ACCESS_CHECK = 10037;
	public static final String PROJ_CMD_OBJECT_ACCESS_CHECK_NAME = "PROJ_CMD_OBJECT_ACCESS_CHECK";
	
	// This command tests the access allowed for the logging in user on an item, given a required access level.
	public static final int PROJ_CMD_OBJECT_ACCESS_TEST = 10038;
	public static final String PROJ_CMD_OBJECT_ACCESS_TEST_NAME = "PROJ_CMD_OBJECT_ACCESS_TEST";	
	
	// This command is used to get the item type ACL owner for an item.
	public static final int PROJ_CMD_GET_OBJECT_OWNER = 10039;
	public static final String PROJ_CMD_GET_OBJECT_OWNER_NAME = "PROJ_CMD_GET_OBJECT_OWNER";
	
	// This command is used to get ownership of an item.
	public static final int PROJ_CMD_ACQUIRE_OBJECT_OWNERSHIP = 10040;
	public static final String PROJ_CMD_ACQUIRE_OBJECT_OWNERSHIP_NAME = "PROJ_CMD_ACQUIRE_OBJECT_OWNERSHIP";
	
	//T: Labels Commands
	/**
	 * <p>This command is used to get a label's data based on the label's id.</p>
	 */
	public static final int PROJ_CMD_LABEL_GET_INFO = 10201;
	public static final String PROJ_CMD_LABEL_GET_INFO_NAME = "PROJ_CMD_LABEL_GET_INFO";
	
	/**
	 * <p>This command is used to retrieve a label's properties, such as: name, description,
	 * etc., based on the label's id.</p>
	 */
	public static final int PROJ_CMD_LABEL_GET_PROPERTIES = 10202;
	public static final String PROJ_CMD_LABEL_GET_PROPERTIES_NAME = "PROJ_CMD_LABEL_GET_PROPERTIES";
	
	/**
	 * <p>This command is used to update a label's properties, such as: name, description,
	 * etc.</p>
	 */
	public static final int PROJ_CMD_LABEL_SET_PROPERTIES = 10203;
	public static final String PROJ_CMD_LABEL_SET_PROPERTIES_NAME = "PROJ_CMD_LABEL_SET_PROPERTIES";
	
	/**
	 * <p>This command is used to create a new label in the database.</p>
	 */
	public static final int PROJ_CMD_LABEL_CREATE = 10205;
	public static final String PROJ_CMD_LABEL_CREATE_NAME = "PROJ_CMD_LABEL_CREATE";
	
	/**
	 * <p>This command is used to delete a label already created in the database.</p>
	 */
	public static final int PROJ_CMD_LABEL_DELETE = 10206;
	public static final String PROJ_CMD_LABEL_DELETE_NAME = "PROJ_CMD_LABEL_DELETE";
	
	/**
	 * <p>This command is used to attach an object to an existing label.</p>
	 */
	public static final int PROJ_CMD_LABEL_ATTACH = 10207;
	public static final String PROJ_CMD_LABEL_ATTACH_NAME = "PROJ_CMD_LABEL_ATTACH";
	
	/**
	 * <p>This command is used to move (detach) an object from one label and attach it to
	 * another label.</p>
	 */
	public static final int PROJ_CMD_LABEL_MOVE = 10208;
	public static final String PROJ_CMD_LABEL_MOVE_NAME = "PROJ_CMD_LABEL_MOVE";
	
	/**
	 * <p>This command is used to detach an object from an existing label.</p>
	 */
	public static final int PROJ_CMD_LABEL_DETACH = 10209;
	public static final String PROJ_CMD_LABEL_DETACH_NAME = "PROJ_CMD_LABEL_DETACH";
	
	/**
	 * <p>This command is used to retrieve arrays of label objects, beginning at a
	 * point within the label list and extending a number of pages away from a 
	 * point.</p>
	 */
	public static final int PROJ_CMD_LABEL_GET_INFO_EX = 10221;
	public static final String PROJ_CMD_LABEL_GET_INFO_EX_NAME = "PROJ_CMD_LABEL_GET_INFO_EX";
	
	/**
	 * <p>This command is used to create a new label in the database.</p>
	 */
	public static final int PROJ_CMD_LABEL_CREATE_EX = 10222;
	public static final String PROJ_CMD_LABEL_CREATE_EX_NAME = "PROJ_CMD_LABEL_CREATE_EX";
	
	/**
	 * <p>Scope for the label attachment.</p>
	 * <p>All other scopes imply the item itself.</p>
	 */
	public static final int PROJ_CMD_LABEL_ScopeItemOnly = 0x00000000;
	/**
	 * Because ItemOnly is 0, a flags word with no scope bits set means the item alone.
	 */
	public static final String PROJ_CMD_LABEL_ScopeItemOnly_NAME = "PROJ_CMD_LABEL_ScopeItemOnly";

	/**
	 * <p>Attach label to the current container and its' contents.</p>
	 */
	public static final int PROJ_CMD_LABEL_ScopeItemAndContents = 0x00000001;
	public static final String PROJ_CMD_LABEL_ScopeItemAndContents_NAME = "PROJ_CMD_LABEL_ScopeItemAndContents";
	
	/**
	 * <p>Attach label to the current container, its' child containers and their contents.</p>
	 */
	public static final int PROJ_CMD_LABEL_ScopeItemTree = 0x00000002;
	public static final String PROJ_CMD_LABEL_ScopeItemTree_NAME = "PROJ_CMD_LABEL_ScopeItemTree";
	
	/**
	 * <p>Scope mask.</p>
	 */
	public static final int PROJ_CMD_LABEL_ScopeMask = 0x0000000F;
	/**
	 * The mask keeps the low four bits, so scope values must stay within 0–15. Scopes are whole
	 * values, not single bits: compare the masked result for equality. For example, 0x12 & 0x0F =
	 * 0x02, which is ItemTree.
	 */
	public static final String PROJ_CMD_LABEL_ScopeMask_NAME = "PROJ_CMD_LABEL_ScopeMask";
	
	/**
	 * <p>This command is used to attach an object to an existing label.</p>
	 */
	public static final int PROJ_CMD_LABEL_ATTACH_EX = 10223;
	public static final String PROJ_CMD_LABEL_ATTACH_EX_NAME = "PROJ_CMD_LABEL_ATTACH_EX";
	
	/**
	 * <p>This command is used to attach one or more items to a label.</p>
	 */
	public static final int PROJ_CMD_LABEL_ATTACH_ITEMS = 10224;
	public static final String PROJ_CMD_LABEL_ATTACH_ITEMS_NAME = "PROJ_CMD_LABEL_ATTACH_ITEMS";
	
	/**
	 * <p>This command is used to detach an object from an existing label.</p>
	 */
	public static final int PROJ_CMD_LABEL_DETACH_EX = 10225;
	public static final String PROJ_CMD_LABEL_DETACH_EX_NAME = "PROJ_CMD_LABEL_DETACH_EX";
	
	/**
	 * <p>This command is used to detach one or more items from a label.</p>
	 */
	public static final int PROJ_CMD_LABEL_DETACH_ITEMS = 10226;
	public static final String PROJ_CMD_LABEL_DETACH_ITEMS_NAME = "PROJ_CMD_LABEL_DETACH_ITEMS";
	
	/**
	 * <p>This command is used to get a list of item ids attached to a label.</p>
	 */
	public static final int PROJ_CMD_LABEL_GETITEMIDS = 10229;
	public static final String PROJ_CMD_LABEL_GETITEMIDS_NAME = "PROJ_CMD_LABEL_GETITEMIDS";


	//T: LINK Commands
	/**
	 * <p>This command is used to get a link's data based on the links's id.</p>
	 */
	public static final int PROJ_CMD_LINK_GET_INFO = 10300;
	public static final String PROJ_CMD_LINK_GET_INFO_NAME = "PROJ_CMD_LINK_GET_INFO";

	/**
	 * <p>This command is used to insert a new link into the database.</p>
	 */
	public static final int PROJ_CMD_LINK_CREATE = 10301;
	public static final String PROJ_CMD_LINK_CREATE_NAME = "PROJ_CMD_LINK_CREATE";
	/**
	 * This option for PROJ_CMD_LINK_CREATE is a single bit, 0x1, so it can be tested with &. Its
	 * value equals PROJ_CMD_LABEL_ScopeItemAndContents, so it can only be read in the context of
	 * the link create command.
	 */
	public static final int PROJ_CMD_LINK_CREATE_UpdateExisting = 0x00000001;
	public static final String PROJ_CMD_LINK_CREATE_UpdateExisting_NAME = "PROJ_CMD_LINK_CREATE_UpdateExisting";

	/**
	 * <p>This command is used to delete a link already existing in the database.</p>
	 */
	public static final int PROJ_CMD_LINK_DELETE = 10302;
	public static final String PROJ_CMD_LINK_DELETE_NAME = "PROJ_CMD_LINK_DELETE";
	
	/**
	 * <p>This command is used to update a link's properties, such as: type, target
	 * revision and revision specification.</p>
	 */
	public static final int PROJ_CMD_LINK_UPDATE_PROPERTIES = 10310;
	public static final String PROJ_CMD_LINK_UPDATE_PROPERTIES_NAME = "PROJ_CMD_LINK_UPDATE_PROPERTIES";
	
	/**
	 * <p>This command is to the update both a link's source revision and target
	 * revision specification.</p>
	 */
	public static final int PROJ_CMD_LINK_UPDATE_PINS = 10311;
	public static final String PROJ_CMD_LINK_UPDATE_PINS_NAME = "PROJ_CMD_LINK_UPDATE_PINS";
	
	// Commands for Promotion
	// Get View promotion model (config)
	// This command gets the promotion model configuration object from
	// the supplied view.
	public static final int PROJ_CMD_PROMOTION_GET = 10400;
	/**
	 * The promotion codes 10400 and 10401 are followed directly by
	 * TaskCommands.TASK_CMD_GET_WORKRECS at 10402, so this run cannot grow upward without reusing
	 * a task code value.
	 */
	public static final String PROJ_CMD_PROMOTION_GET_NAME = "PROJ_CMD_PROMOTION_GET";
	
   /**
    * <p>This command is used to set the promotion model configuration
    * object for the specified view.</p>
    */
	public static final int PROJ_CMD_PROMOTION_SET = 10401;
	public static final String PROJ_CMD_PROMOTION_SET_NAME = "PROJ_CMD_PROMOTION_SET";
	
	// Compare Commands
	public static final int PROJ_CMD_VIEW_COMPARE_GET_FOLDER_DETAILS = 20070;
	/**
	 * The compare codes sit at 20070–20071, outside the 10xxx range used by every other command in
	 * this class.
	 */
	public static final String PROJ_CMD_VIEW_COMPARE_GET_FOLDER_DETAILS_NAME = "PROJ_CMD_VIEW_COMPARE_GET_FOLDER_DETAILS";
	
	public static final int PROJ_CMD_VIEW_COMPARE_RELATE_ITEMS = 20071;
	public static final String PROJ_CMD_VIEW_COMPARE_RELATE_ITEMS_NAME = "PROJ_CMD_VIEW_COMPARE_RELATE_ITEMS";
}
