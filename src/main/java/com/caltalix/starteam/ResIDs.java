/*
 * Holds 193 public static final String keys for looking up localized message text. The class has
 * no methods and no instance state. Each value is spelled exactly as its field name, so DENIED
 * holds the text "DENIED". Every value is built with new String(...). That makes each key a
 * separate object rather than the shared literal, and it keeps the fields from being compile-time
 * constants. The fields are set in the order written when the class is first initialized, and
 * their content never changes, since each is final and a String cannot be altered.
 */
package com.caltalix.starteam;

/**
 * Contains resource ID strings used to load
 * localized messages.
 */
class ResIDs
{
    /**
     * Because the initializer is new String(...) rather than a bare literal, the field is not a
     * constant variable. Other classes read it at run time instead of inlining it, and it cannot
     * serve as a case label in a switch. A test such as ResIDs.A_GROUP_CANNOT_FOLLOW_A_SORT ==
     * "A_GROUP_CANNOT_FOLLOW_A_SORT" yields false, so a key must be compared with equals rather
     * than ==. This key comes first because the list is alphabetical with an underscore ranked
     * ahead of every letter.
     */
    final static public String A_GROUP_CANNOT_FOLLOW_A_SORT = new String("A_GROUP_CANNOT_FOLLOW_A_SORT");
    final static public String ACE_CONTAINER_ACL_FMT = new String("ACE_CONTAINER_ACL_FMT");
    /**
     * Although every field is public, the class itself has no access modifier, so only classes in
     * the com.caltalix.starteam package can name these keys.
     */
    final static public String ACE_GROUP_PRIVILEGES_FMT = new String("ACE_GROUP_PRIVILEGES_FMT");
    final static public String ACE_MISSING = new String("ACE_MISSING");
    /**
     * A key that is a prefix of another, like ACE_MISSING here, sorts directly ahead of the longer
     * key. This is the same rule that puts STATUS ahead of its extensions further down.
     */
    final static public String ACE_MISSING_ACL = new String("ACE_MISSING_ACL");
    final static public String ACE_OBJECT_ACL_FMT = new String("ACE_OBJECT_ACL_FMT");
    final static public String ACE_OBJECT_OWNERSHIP_FMT = new String("ACE_OBJECT_OWNERSHIP_FMT");
    final static public String ALREADY_LOGGED_ON = new String("ALREADY_LOGGED_ON");
    final static public String ARGUMENT_ARRAYS_MUST_BE_SAME_LENGTH = new String("ARGUMENT_ARRAYS_MUST_BE_SAME_LENGTH");
    final static public String ATTACHMENT_ID_MISSING = new String("ATTACHMENT_ID_MISSING");
    final static public String ATTACHMENT_NAME_CONTAIN_NEWLINE = new String("ATTACHMENT_NAME_CONTAIN_NEWLINE");
    final static public String BAD_CONFIGOPTIONS_FILE_FMT = new String("BAD_CONFIGOPTIONS_FILE_FMT");
    final static public String BAD_SERVER_LIST_FILE_FMT = new String("BAD_SERVER_LIST_FILE_FMT");
    final static public String BLANK_FOREIGN_PW_REQUIRED_FMT = new String("BLANK_FOREIGN_PW_REQUIRED_FMT");
    final static public String BUILD_NUMBER_DISPLAY_FMT = new String("BUILD_NUMBER_DISPLAY_FMT");
    /**
     * The two CAN_NOT_... keys sit ahead of the CANNOT_... keys because the underscore at the
     * fourth character is ranked before N. Plain character-code order would reverse them, since
     * '_' is code 95 and 'N' is 78. A sorting tool that works by code order would therefore
     * reshuffle this list.
     */
    final static public String CAN_NOT_CHANGE_STATUS_MANAGER_LOCATION = new String("CAN_NOT_CHANGE_STATUS_MANAGER_LOCATION");
    final static public String CAN_NOT_CONVERT_ARCHIVE = new String("CAN_NOT_CONVERT_ARCHIVE");
    final static public String CANNOT_MODIFY_CLIENT_CALCULATED_PROPERTY_FMT = new String("CANNOT_MODIFY_CLIENT_CALCULATED_PROPERTY_FMT");
    final static public String CANNOT_MODIFY_SERVER_CALCULATED_PROPERTY_FMT = new String("CANNOT_MODIFY_SERVER_CALCULATED_PROPERTY_FMT");
    final static public String CANNOT_REMOVE_DEFAULT_LOCALE = new String("CANNOT_REMOVE_DEFAULT_LOCALE");
    final static public String CANNOT_WRITE_TO_FILE_FMT = new String("CANNOT_WRITE_TO_FILE_FMT");
    final static public String CENTRAL_STATUS_REPOSITORY_ERROR = new String("CENTRAL_STATUS_REPOSITORY_ERROR");
    final static public String CLIENT_MANAGED_STATUS_UNSUPPORTED = new String("CLIENT_MANAGED_STATUS_UNSUPPORTED");
    final static public String CONNECT_REQUIRED = new String("CONNECT_REQUIRED");
    final static public String DEFAULT_MPX_PROFILE_IS_MISSING = new String("DEFAULT_MPX_PROFILE_IS_MISSING");
    final static public String DENIED = new String("DENIED");
    final static public String DISEMBODIED_FILE_OPERATION = new String("DISEMBODIED_FILE_OPERATION");
    final static public String DISEMBODIED_FOLDER_OPERATION = new String("DISEMBODIED_FOLDER_OPERATION");
    final static public String DISEMBODIED_ITEM_OPERATION = new String("DISEMBODIED_ITEM_OPERATION");
    final static public String DUPLICATE_SERVER_INFO_FMT = new String("DUPLICATE_SERVER_INFO_FMT");
    final static public String ENABLE_MPX_REQUIRED = new String("ENABLE_MPX_REQUIRED");
    final static public String ENUMERATED_VALUE_DISABLED = new String("ENUMERATED_VALUE_DISABLED");
    final static public String ENUMERATED_VALUE_NO_DESCRIPTION = new String("ENUMERATED_VALUE_NO_DESCRIPTION");
    final static public String ENUMERATED_VALUE_NO_TRANSLATIONS = new String("ENUMERATED_VALUE_NO_TRANSLATIONS");
    final static public String ERROR_LOADING_INI_FILE_FMT = new String("ERROR_LOADING_INI_FILE_FMT");
    /**
     * Like every entry, this value copies the field name letter for letter. Renaming the field
     * without editing the string leaves the key text unchanged. Editing the string changes the key
     * that is looked up, even if the field name stays the same.
     */
    final static public String EVANT_HANDLERS_REQUIRED = new String("EVANT_HANDLERS_REQUIRED");
    final static public String FAILED_TO_LOAD_STARTEAM_INI = new String("FAILED_TO_LOAD_STARTEAM_INI");
    final static public String FAILED_TO_RELOAD_DIRECTORY_OVERRIDES_FMT = new String("FAILED_TO_RELOAD_DIRECTORY_OVERRIDES_FMT");
    final static public String FETCH_TRIGGERED_NET_MONITOR_MSG_FMT = new String("FETCH_TRIGGERED_NET_MONITOR_MSG_FMT");
    final static public String FILE_TOO_LARGE_FMT = new String("FILE_TOO_LARGE_FMT");
    final static public String FILTER_HAS_BEEN_DELETED = new String("FILTER_HAS_BEEN_DELETED");
    final static public String FILTER_TYPE_MISMATCH_FMT = new String("FILTER_TYPE_MISMATCH_FMT");
    final static public String FLOATING_LICENSES_UNSUPPORTED = new String("FLOATING_LICENSES_UNSUPPORTED");
    final static public String FOLDER_MISSING = new String("FOLDER_MISSING");
    final static public String GENERIC_INSTANCE_OF_TYPE_FMT = new String("GENERIC_INSTANCE_OF_TYPE_FMT");
    final static public String GENERIC_PARENT_CONTAINER = new String("GENERIC_PARENT_CONTAINER");
    final static public String GRANTED = new String("GRANTED");
    final static public String GROUP_IS_NEW = new String("GROUP_IS_NEW");
    final static public String GROUP_MEMBERS_DESCRIPTION_FMT = new String("GROUP_MEMBERS_DESCRIPTION_FMT");
    final static public String GROUP_NO_GROUP_MEMBERSHIP = new String("GROUP_NO_GROUP_MEMBERSHIP");
    final static public String GROUP_NO_REMOVE_BUILT_IN = new String("GROUP_NO_REMOVE_BUILT_IN");
    /**
     * The three GROUPNODE_... keys follow all the GROUP_... keys because the underscore after
     * GROUP ranks ahead of the N.
     */
    final static public String GROUPNODE_LENGTH_LESS_THAN_ZERO_FMT = new String("GROUPNODE_LENGTH_LESS_THAN_ZERO_FMT");
    final static public String GROUPNODE_REQUIRES_A_VALID_NAME_FMT = new String("GROUPNODE_REQUIRES_A_VALID_NAME_FMT");
    final static public String GROUPNODE_STARTING_INDEX_FMT = new String("GROUPNODE_STARTING_INDEX_FMT");
    final static public String HANDLE_EVENTS_ALREADY_CALLED = new String("HANDLE_EVENTS_ALREADY_CALLED");
    final static public String IMPORT_MODE_REQUIRED = new String("IMPORT_MODE_REQUIRED");
    final static public String INSTANCE_OF_TYPE_WITH_NUMERIC_NAME_FMT = new String("INSTANCE_OF_TYPE_WITH_NUMERIC_NAME_FMT");
    final static public String INSTANCE_OF_TYPE_WITH_STRING_NAME_FMT = new String("INSTANCE_OF_TYPE_WITH_STRING_NAME_FMT");
    final static public String INVALID_ACCESS_POLICY_FMT = new String("INVALID_ACCESS_POLICY_FMT");
    final static public String INVALID_ACCOUNT_STATUS_FMT = new String("INVALID_ACCOUNT_STATUS_FMT");
    final static public String INVALID_ACL_CONTAINER_TYPE_FMT = new String("INVALID_ACL_CONTAINER_TYPE_FMT");
    final static public String INVALID_COMPRESSION_LEVEL_FMT = new String("INVALID_COMPRESSION_LEVEL_FMT");
    final static public String INVALID_CONTAINER_TYPE_FMT = new String("INVALID_CONTAINER_TYPE_FMT");
    final static public String INVALID_DAY_OF_WEEK_FMT = new String("INVALID_DAY_OF_WEEK_FMT");
    final static public String INVALID_DOT_NOTATION = new String("INVALID_DOT_NOTATION");
    final static public String INVALID_ENCRYPTION_FMT = new String("INVALID_ENCRYPTION_FMT");
    final static public String INVALID_ENUM_CODE_FMT = new String("INVALID_ENUM_CODE_FMT");
    final static public String INVALID_ENUM_PROPERTY_FMT = new String("INVALID_ENUM_PROPERTY_FMT");
    final static public String INVALID_FILTER_DATA_CONTEXT_FMT = new String("INVALID_FILTER_DATA_CONTEXT_FMT");
    final static public String INVALID_IP_ADDRESS_FMT = new String("INVALID_IP_ADDRESS_FMT");
    final static public String INVALID_MINUTES_FROM_MIDNIGHT_FMT = new String("INVALID_MINUTES_FROM_MIDNIGHT_FMT");
    final static public String INVALID_PASSWORD_LENGTH_FMT = new String("INVALID_PASSWORD_LENGTH_FMT");
    /**
     * Keys whose names end in _FMT are interleaved with plain keys in one alphabetical list rather
     * than grouped apart. The suffix is part of the key text itself, so INVALID_PORT_FMT and a
     * separate INVALID_PORT would be two distinct keys.
     */
    final static public String INVALID_PORT_FMT = new String("INVALID_PORT_FMT");
    final static public String INVALID_PROTOCOL_FMT = new String("INVALID_PROTOCOL_FMT");
    final static public String INVALID_QUERY_OPERATOR_FMT = new String("INVALID_QUERY_OPERATOR_FMT");
    final static public String INVALID_QUERY_RELATION_FMT = new String("INVALID_QUERY_RELATION_FMT");
    final static public String INVALID_SERVER_NAME_FMT = new String("INVALID_SERVER_NAME_FMT");
    final static public String INVALID_STATUS_CODE_FMT = new String("INVALID_STATUS_CODE_FMT");
    final static public String IO_EXCEPTION_ENCOUNTERED = new String("IO_EXCEPTION_ENCOUNTERED");
    final static public String ITEM_NOT_BRANCHABLE = new String("ITEM_NOT_BRANCHABLE");
    final static public String ITEMS_DIFFERENT_TYPES = new String("ITEMS_DIFFERENT_TYPES");
    final static public String ITEMS_FROM_DIFFERENT_SERVERS = new String("ITEMS_FROM_DIFFERENT_SERVERS");
    final static public String LABEL_COPY_UNSUPPORTED = new String("LABEL_COPY_UNSUPPORTED");
    final static public String LABEL_LOCKING_UNSUPPORTED = new String("LABEL_LOCKING_UNSUPPORTED");
    final static public String LIST_FMT = new String("LIST_FMT");
    final static public String LOGON_REQUIRED = new String("LOGON_REQUIRED");
    final static public String MISMATCH_OBJECT_IDS_FMT = new String("MISMATCH_OBJECT_IDS_FMT");
    final static public String MISMATCH_REVISION_TIME_FMT = new String("MISMATCH_REVISION_TIME_FMT");
    final static public String MISMATCH_VIEW_FOLDERS = new String("MISMATCH_VIEW_FOLDERS");
    final static public String MISSING_REQUIRED_ATTRIBUTE_FMT = new String("MISSING_REQUIRED_ATTRIBUTE_FMT");
    /**
     * Reading any of these fields uses a static field that is not a constant variable. The first
     * such read anywhere therefore triggers initialization of the class, which runs every
     * initializer from top to bottom and creates all 193 String objects in one pass.
     */
    final static public String MOVE_FOLDERS_WITHIN_SAME_SERVER = new String("MOVE_FOLDERS_WITHIN_SAME_SERVER");
    final static public String MPX_EVENT_TRANSMITTER_NOT_RESPONDING = new String("MPX_EVENT_TRANSMITTER_NOT_RESPONDING");
    final static public String MPX_INTERNAL_ERROR_FMT = new String("MPX_INTERNAL_ERROR_FMT");
    final static public String MPX_IS_NOT_INSTALLED = new String("MPX_IS_NOT_INSTALLED");
    final static public String MPX_IS_NOT_SUPPORTED = new String("MPX_IS_NOT_SUPPORTED");
    final static public String MPX_MESSAGE_BROKER_NOT_CONNECTED = new String("MPX_MESSAGE_BROKER_NOT_CONNECTED");
    final static public String MPX_MESSAGE_BROKER_NOT_RESPONDING = new String("MPX_MESSAGE_BROKER_NOT_RESPONDING");
    final static public String MPX_MESSAGE_BROKER_PROBLEM = new String("MPX_MESSAGE_BROKER_PROBLEM");
    final static public String MPX_MESSAGE_BROKER_THREAD_NOT_RESPONDING = new String("MPX_MESSAGE_BROKER_THREAD_NOT_RESPONDING");
    final static public String MPX_MULTICAST_IS_NOT_SUPPORTED = new String("MPX_MULTICAST_IS_NOT_SUPPORTED");
    final static public String MPX_PROFILE_IS_MISSING_FMT = new String("MPX_PROFILE_IS_MISSING_FMT");
    final static public String MSPROJECT_ORIGIN_FMT = new String("MSPROJECT_ORIGIN_FMT");
    final static public String NATIVE_LIBRARY_NOT_FOUND_FMT = new String("NATIVE_LIBRARY_NOT_FOUND_FMT");
    final static public String NEW_ITEM_UPDATE_REVISION_COMMENT = new String("NEW_ITEM_UPDATE_REVISION_COMMENT");
    final static public String NEXT_BUILD = new String("NEXT_BUILD");
    final static public String NO_ACCESS_RIGHTS = new String("NO_ACCESS_RIGHTS");
    final static public String NO_SUCH_FILTER_ID_FMT = new String("NO_SUCH_FILTER_ID_FMT");
    final static public String NO_SUCH_FILTER_NAME_FMT = new String("NO_SUCH_FILTER_NAME_FMT");
    final static public String NO_SUCH_PROPERTY_WITH_ID_FMT = new String("NO_SUCH_PROPERTY_WITH_ID_FMT");
    final static public String NO_SUCH_PROPERTY_WITH_NAME_FMT = new String("NO_SUCH_PROPERTY_WITH_NAME_FMT");
    final static public String NO_SUCH_QUERY_ID_FMT = new String("NO_SUCH_QUERY_ID_FMT");
    final static public String NO_SUCH_QUERY_NAME_FMT = new String("NO_SUCH_QUERY_NAME_FMT");
    final static public String NO_SUCH_TYPE_ID_FMT = new String("NO_SUCH_TYPE_ID_FMT");
    final static public String NO_SUCH_TYPE_NAME_FMT = new String("NO_SUCH_TYPE_NAME_FMT");
    final static public String NOT_A_DIR_FMT = new String("NOT_A_DIR_FMT");
    final static public String NOT_SUPPORTED_IN_IMPORT_MODE = new String("NOT_SUPPORTED_IN_IMPORT_MODE");
    final static public String NULL_PARENT_GROUP = new String("NULL_PARENT_GROUP");
    final static public String OBJECT_WITH_ID_NOT_FOUND_FMT = new String("OBJECT_WITH_ID_NOT_FOUND_FMT");
    /**
     * All values differ from one another. Each copies its own field name, and Java rejects two
     * fields with the same name in one class. A new entry can therefore clash with an existing key
     * only if its string is written differently from its name.
     */
    final static public String ONLY_FOUR_LEVELS_GROUPING_SORTING_SUPPORTED = new String("ONLY_FOUR_LEVELS_GROUPING_SORTING_SUPPORTED");
    final static public String OPTION_NAME_WITH_EQUAL_SIGN_FMT = new String("OPTION_NAME_WITH_EQUAL_SIGN_FMT");
    final static public String PROBLEM_OPENING_CONNECTION_FMT = new String("PROBLEM_OPENING_CONNECTION_FMT");
    final static public String PROBLEM_TRYING_TO_COMPUTE_VALUE_FMT = new String("PROBLEM_TRYING_TO_COMPUTE_VALUE_FMT");
    final static public String PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT = new String("PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT");
    final static public String PROPERTY_DISPLAY_NAME_AND_VALUE_PAIR_FMT = new String("PROPERTY_DISPLAY_NAME_AND_VALUE_PAIR_FMT");
    final static public String PROTOCOL_NOT_AVAILABLE_FMT = new String("PROTOCOL_NOT_AVAILABLE_FMT");
    final static public String PROTOCOL_NOT_SUPPORTED_FMT = new String("PROTOCOL_NOT_SUPPORTED_FMT");
    final static public String QUERY_HAS_BEEN_DELETED = new String("QUERY_HAS_BEEN_DELETED");
    final static public String QUERY_INCOMPATIBLE_TYPES_FMT = new String("QUERY_INCOMPATIBLE_TYPES_FMT");
    final static public String QUERY_OPERATOR_NOT_UNSUPPORTED = new String("QUERY_OPERATOR_NOT_UNSUPPORTED");
    final static public String QUERY_VALUE_INVALID_FOR_DATETIME_RELATION_FMT = new String("QUERY_VALUE_INVALID_FOR_DATETIME_RELATION_FMT");
    final static public String QUERY_VALUE_INVALID_FOR_TEXT_RELATION_FMT = new String("QUERY_VALUE_INVALID_FOR_TEXT_RELATION_FMT");
    final static public String RECONNECT_UNSUPPORTED = new String("RECONNECT_UNSUPPORTED");
    final static public String REFERENCED_ATTACHMENT_ID_FMT = new String("REFERENCED_ATTACHMENT_ID_FMT");
    final static public String SERVER_COMMAND_STATS_UNSUPPORTED = new String("SERVER_COMMAND_STATS_UNSUPPORTED");
    final static public String SERVER_EXCLUSIVE_LOCK_UNSUPPORTED = new String("SERVER_EXCLUSIVE_LOCK_UNSUPPORTED");
    final static public String SERVER_INFO_OWNER = new String("SERVER_INFO_OWNER");
    final static public String SERVER_LIST_FILE_HAS_EXTRA_DATA = new String("SERVER_LIST_FILE_HAS_EXTRA_DATA");
    final static public String SERVER_LOCK_STATUS_UNSUPPORTED = new String("SERVER_LOCK_STATUS_UNSUPPORTED");
    final static public String SERVER_NO_LDAP_PROPERTIES = new String("SERVER_NO_LDAP_PROPERTIES");
    final static public String SERVER_NO_MERGE_SERVICE = new String("SERVER_NO_MERGE_SERVICE");
    final static public String SERVER_NO_TRANSLATIONS = new String("SERVER_NO_TRANSLATIONS");
    final static public String SERVER_SHUTDOWN_UNSUPPORTED = new String("SERVER_SHUTDOWN_UNSUPPORTED");
    final static public String SHARE_FOLDERS_WITHIN_SAME_SERVER = new String("SHARE_FOLDERS_WITHIN_SAME_SERVER");
    final static public String SHARE_ITEMS_WITHIN_SAME_SERVER = new String("SHARE_ITEMS_WITHIN_SAME_SERVER");
    final static public String STARTEAM_SERVER_NOT_RESPONDING = new String("STARTEAM_SERVER_NOT_RESPONDING");
    final static public String STARTEAM_XML_EXPECTED_BEGINNING_TAG_FMT = new String("STARTEAM_XML_EXPECTED_BEGINNING_TAG_FMT");
    final static public String STARTEAM_XML_INVALID_FORMAT_FMT = new String("STARTEAM_XML_INVALID_FORMAT_FMT");
    final static public String STARTEAM_XML_MISSING_TAG_FMT = new String("STARTEAM_XML_MISSING_TAG_FMT");
    final static public String STARTEAM_XML_UNEXPECTED_ENDING_TAG_FMT = new String("STARTEAM_XML_UNEXPECTED_ENDING_TAG_FMT");
    final static public String STARTEAM_XML_UNEXPECTED_ERROR_PARSING = new String("STARTEAM_XML_UNEXPECTED_ERROR_PARSING");
    /**
     * STATUS is a prefix of the thirteen STATUS_... keys that follow, so it sorts ahead of all of
     * them. Among those, the STATUS_METHOD_... group falls between STATUS_MERGE and STATUS_MISSING
     * by ordinary letter order.
     */
    final static public String STATUS = new String("STATUS");
    final static public String STATUS_CURRENT = new String("STATUS_CURRENT");
    final static public String STATUS_MERGE = new String("STATUS_MERGE");
    final static public String STATUS_METHOD_CENTRAL_DISPLAY_NAME = new String("STATUS_METHOD_CENTRAL_DISPLAY_NAME");
    final static public String STATUS_METHOD_DEFAULT_DISPLAY_NAME = new String("STATUS_METHOD_DEFAULT_DISPLAY_NAME");
    final static public String STATUS_METHOD_IS_DEFAULT_FMT = new String("STATUS_METHOD_IS_DEFAULT_FMT");
    final static public String STATUS_METHOD_PERFOLDER_DISPLAY_NAME = new String("STATUS_METHOD_PERFOLDER_DISPLAY_NAME");
    final static public String STATUS_MISSING = new String("STATUS_MISSING");
    final static public String STATUS_MODIFIED = new String("STATUS_MODIFIED");
    final static public String STATUS_NOT_IN_VIEW = new String("STATUS_NOT_IN_VIEW");
    final static public String STATUS_OUT_OF_DATE = new String("STATUS_OUT_OF_DATE");
    final static public String STATUS_READ_PROBLEM = new String("STATUS_READ_PROBLEM");
    final static public String STATUS_UNKNOWN = new String("STATUS_UNKNOWN");
    final static public String STATUS_UPDATE_PROBLEM = new String("STATUS_UPDATE_PROBLEM");
    final static public String SUB_ELEMENT_NOT_ALLOWED_FMT = new String("SUB_ELEMENT_NOT_ALLOWED_FMT");
    final static public String SYNCDB_CORRUPT_FMT = new String("SYNCDB_CORRUPT_FMT");
    /**
     * The two TASK_REMOVE... keys are ordered by the letter right after REMOVE, D before W. No
     * separator sits at that point, so only letter order applies there.
     */
    final static public String TASK_REMOVEDEPENDENCY = new String("TASK_REMOVEDEPENDENCY");
    final static public String TASK_REMOVEWORKRECORD = new String("TASK_REMOVEWORKRECORD");
    final static public String TO_AVOID_LOSS_OF_DATA = new String("TO_AVOID_LOSS_OF_DATA");
    final static public String TYPE_HAS_NO_PRIMARY_DESCRIPTOR_FMT = new String("TYPE_HAS_NO_PRIMARY_DESCRIPTOR_FMT");
    final static public String TYPE_NOT_FOUND_DETAILS_FMT = new String("TYPE_NOT_FOUND_DETAILS_FMT");
    final static public String UNABLE_TO_ADD_FILE_FMT = new String("UNABLE_TO_ADD_FILE_FMT");
    final static public String UNABLE_TO_CREATE_DIR_FMT = new String("UNABLE_TO_CREATE_DIR_FMT");
    final static public String UNABLE_TO_CREATE_NEW_INSTANCE_FMT = new String("UNABLE_TO_CREATE_NEW_INSTANCE_FMT");
    final static public String UNABLE_TO_OBTAIN_SYNCDB_LOCK = new String("UNABLE_TO_OBTAIN_SYNCDB_LOCK");
    final static public String UNCAUGHT_EXCEPTION_IN_EVENT_HANDLER = new String("UNCAUGHT_EXCEPTION_IN_EVENT_HANDLER");
    final static public String UNKNOWN_STATUS_METHOD_CODE_FMT = new String("UNKNOWN_STATUS_METHOD_CODE_FMT");
    final static public String UNKNOWN_SYNC_FILE_VERSION_FMT = new String("UNKNOWN_SYNC_FILE_VERSION_FMT");
    final static public String UNRECOGNIZED_LISTENER_FMT = new String("UNRECOGNIZED_LISTENER_FMT");
    final static public String UNSUPPORTED_CONFIGOPTIONS_VERSION_FMT = new String("UNSUPPORTED_CONFIGOPTIONS_VERSION_FMT");
    /**
     * UNSUPPORTED_SERVER_OPERATION_FMT precedes UNSUPPORTED_SERVERLIST_VERSION_FMT because the
     * underscore after SERVER ranks before the L. The same rule puts USER_... keys ahead of
     * USERID_... keys below.
     */
    final static public String UNSUPPORTED_SERVER_OPERATION_FMT = new String("UNSUPPORTED_SERVER_OPERATION_FMT");
    final static public String UNSUPPORTED_SERVERLIST_VERSION_FMT = new String("UNSUPPORTED_SERVERLIST_VERSION_FMT");
    final static public String USER_AND_GROUP_NOT_SAME_SERVER = new String("USER_AND_GROUP_NOT_SAME_SERVER");
    final static public String USER_DESCRIPTION_FMT = new String("USER_DESCRIPTION_FMT");
    final static public String USER_IS_NEW = new String("USER_IS_NEW");
    final static public String USERID_DELETED = new String("USERID_DELETED");
    /**
     * USERID_DELETED and USERID_INVALID follow the three USER_... keys because, at the character
     * after USER, the underscore sorts ahead of I.
     */
    final static public String USERID_INVALID = new String("USERID_INVALID");
    final static public String VIEW_CONFIGURATION_NOT_BY_LABEL = new String("VIEW_CONFIGURATION_NOT_BY_LABEL");
    final static public String VIEW_CONFIGURATION_NOT_BY_PROMOTION = new String("VIEW_CONFIGURATION_NOT_BY_PROMOTION");
    final static public String VIEW_CONFIGURATION_NOT_BY_TIME = new String("VIEW_CONFIGURATION_NOT_BY_TIME");
    final static public String VIEW_NOT_SAVED_YET = new String("VIEW_NOT_SAVED_YET");
    final static public String WILL_NOT_DELETE_DIRECTORY_FMT = new String("WILL_NOT_DELETE_DIRECTORY_FMT");
    /**
     * This is the alphabetically last key. A key added to the list should keep both patterns the
     * existing entries follow: a value built with new String(...) that copies the field name,
     * placed where underscore-first alphabetical order puts it.
     */
    final static public String XML_PROTOCOL_IS_OBSOLETE = new String("XML_PROTOCOL_IS_OBSOLETE");
}
