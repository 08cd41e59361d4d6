/*
 * Provides string keys for translated text. Every field is a public static final String built with
 * new String from a literal that spells the field's own name, so ResIDs.TASK_STATUS holds the text
 * TASK_STATUS. Keys come in blocks per item kind, each opened by a TYPE_NAME_ key and holding
 * property-name keys along with keys for enumerated values. Keys without a type prefix, GENERIC_
 * keys and some late FILE_ keys follow toward the end. There are no methods and no field reads
 * another, so declaration order affects no value. Because of new String, each field is its own
 * object and must be compared with equals.
 */
package com.caltalix.starteam.names;

/**
 * This package-visible class exists merely as storage for the
 * resource ID constants that are used to look up translated resources.
 */
class ResIDs
{
    //==================================================================================
    // Property names and enumerated property values
    //==================================================================================

    public static final String TYPE_NAME_PROJECT = new String("TYPE_NAME_PROJECT");
    /**
     * Each value equals its field name, and Java requires field names in a class to be unique, so
     * every key text in this class is distinct. A new key keeps both properties only if its
     * literal is copied from its own identifier, as PROJECT_NAME holds exactly PROJECT_NAME.
     */
    public static final String PROJECT_NAME = new String("PROJECT_NAME");
    /**
     * The initializer is new String(...) rather than a bare literal, so the field is not a
     * constant variable in the Java language sense. javac does not inline its text into classes
     * that read it; they fetch it from ResIDs at run time. It also cannot serve as a case label in
     * a switch statement.
     */
    public static final String PROJECT_DESCRIPTION = new String("PROJECT_DESCRIPTION");
    /**
     * These fields are not constant variables, so the first read of any of them from another class
     * triggers initialization of ResIDs. That initialization allocates every String here in
     * textual order before the value is returned.
     */
    public static final String PROJECT_ENABLE_MAIL = new String("PROJECT_ENABLE_MAIL");
    /**
     * ResIDs.PROJECT_REQUIRE_CHECKIN_LOCK.equals("PROJECT_REQUIRE_CHECKIN_LOCK") is true, but the
     * same test with == is false, because new String never yields the interned literal. A HashMap
     * keyed by these strings still finds entries, since it matches keys through equals and
     * hashCode.
     */
    public static final String PROJECT_REQUIRE_CHECKIN_LOCK = new String("PROJECT_REQUIRE_CHECKIN_LOCK");
    public static final String PROJECT_MARK_UNLOCKED_FILES_READONLY = new String("PROJECT_MARK_UNLOCKED_FILES_READONLY");
    /**
     * PROJECT_PROJECT_TYPE is the property key, and the next three PROJECT_TYPE_ fields are its
     * value keys. The value keys carry the PROJECT_ prefix once, not twice, so appending a suffix
     * to the property key's text gives a string that no field here holds.
     */
    public static final String PROJECT_PROJECT_TYPE = new String("PROJECT_PROJECT_TYPE");
    public static final String PROJECT_TYPE_STARTEAM = new String("PROJECT_TYPE_STARTEAM");
    public static final String PROJECT_TYPE_PVCS = new String("PROJECT_TYPE_PVCS");
    public static final String PROJECT_TYPE_VISUAL_SOURCESAFE = new String("PROJECT_TYPE_VISUAL_SOURCESAFE");
    /**
     * Only the shared prefix connects PROJECT_PROCESS_REQUIRED to the six PROJECT_PROCESS_ keys
     * further down. Nothing in this class links them otherwise.
     */
    public static final String PROJECT_PROCESS_REQUIRED = new String("PROJECT_PROCESS_REQUIRED");
    /**
     * The _1 and _2 endings are part of two independent field names. Nothing in this class builds
     * either one from the other or from an index.
     */
    public static final String PROJECT_CONFIG_SOURCE_1 = new String("PROJECT_CONFIG_SOURCE_1");
    public static final String PROJECT_CONFIG_SOURCE_2 = new String("PROJECT_CONFIG_SOURCE_2");
    public static final String PROJECT_DEFAULT_VIEW_ID = new String("PROJECT_DEFAULT_VIEW_ID");
    public static final String PROJECT_COMPACT_DATA = new String("PROJECT_COMPACT_DATA");
    /**
     * PROJECT_ENCRYPTION_METHOD is followed by its five PROJECT_ENCRYPTION_ value keys, with NONE
     * first. Their order is source order only, because no array or index in this class refers to
     * them.
     */
    public static final String PROJECT_ENCRYPTION_METHOD = new String("PROJECT_ENCRYPTION_METHOD");
    public static final String PROJECT_ENCRYPTION_NONE = new String("PROJECT_ENCRYPTION_NONE");
    public static final String PROJECT_ENCRYPTION_RC2_CBC = new String("PROJECT_ENCRYPTION_RC2_CBC");
    public static final String PROJECT_ENCRYPTION_RC4 = new String("PROJECT_ENCRYPTION_RC4");
    public static final String PROJECT_ENCRYPTION_RC2_CFB = new String("PROJECT_ENCRYPTION_RC2_CFB");
    public static final String PROJECT_ENCRYPTION_RC2_ECB = new String("PROJECT_ENCRYPTION_RC2_ECB");
    public static final String PROJECT_FORCE_CHECKIN_REASON = new String("PROJECT_FORCE_CHECKIN_REASON");
    /**
     * Six PROJECT_PROCESS_ keys follow in two runs of three, the first mentioning CR and the
     * second TASK. The spelling differs between the runs: SELECTCR has no underscore, while
     * SELECT_TASK has one. Each key must be written exactly as declared.
     */
    public static final String PROJECT_PROCESS_SELECTCR = new String("PROJECT_PROCESS_SELECTCR");
    public static final String PROJECT_PROCESS_CR_OPEN = new String("PROJECT_PROCESS_CR_OPEN");
    public static final String PROJECT_PROCESS_CR_INPROGRESS = new String("PROJECT_PROCESS_CR_INPROGRESS");
    public static final String PROJECT_PROCESS_SELECT_TASK = new String("PROJECT_PROCESS_SELECT_TASK");
    public static final String PROJECT_PROCESS_TASK_READY = new String("PROJECT_PROCESS_TASK_READY");
    public static final String PROJECT_PROCESS_TASK_INPROGRESS = new String("PROJECT_PROCESS_TASK_INPROGRESS");
    /**
     * PROJECT_USE_KEYWORDS and PROJECT_KEYWORDS_FILE_EXTENSIONS close the project block. Besides
     * the blank lines, the next TYPE_NAME_ field is the only marker of where a block ends.
     */
    public static final String PROJECT_USE_KEYWORDS = new String("PROJECT_USE_KEYWORDS");
    public static final String PROJECT_KEYWORDS_FILE_EXTENSIONS = new String("PROJECT_KEYWORDS_FILE_EXTENSIONS");

    /**
     * The view block is TYPE_NAME_VIEW plus twelve VIEW_ property keys. None of those properties
     * has enumerated value keys in this class.
     */
    public static final String TYPE_NAME_VIEW = new String("TYPE_NAME_VIEW");
    public static final String VIEW_PROJECT_ID = new String("VIEW_PROJECT_ID");
    public static final String VIEW_PARENT_VIEW_ID = new String("VIEW_PARENT_VIEW_ID");
    public static final String VIEW_NAME = new String("VIEW_NAME");
    public static final String VIEW_DESCRIPTION = new String("VIEW_DESCRIPTION");
    public static final String VIEW_BASE_CONFIG_TYPE = new String("VIEW_BASE_CONFIG_TYPE");
    public static final String VIEW_BASE_CONFIG_DATA = new String("VIEW_BASE_CONFIG_DATA");
    public static final String VIEW_ROOT_MEMBER_ID = new String("VIEW_ROOT_MEMBER_ID");
    /**
     * VIEW_PROMOTIONID runs its last two words together, while VIEW_PROJECT_ID and
     * VIEW_PARENT_VIEW_ID separate theirs. Code that builds or searches key text must match each
     * form exactly.
     */
    public static final String VIEW_PROMOTIONID = new String("VIEW_PROMOTIONID");
    public static final String VIEW_FLAGS = new String("VIEW_FLAGS");
    public static final String VIEW_WORKING_FOLDER = new String("VIEW_WORKING_FOLDER");
    public static final String VIEW_SHARE_FLAGS = new String("VIEW_SHARE_FLAGS");
    public static final String VIEW_DELETECOMPLETE = new String("VIEW_DELETECOMPLETE");

    /**
     * The folder block is TYPE_NAME_FOLDER plus fifteen FOLDER_ keys. Three of those fifteen are
     * value keys for FOLDER_EXCLUDE_FLAGS.
     */
    public static final String TYPE_NAME_FOLDER = new String("TYPE_NAME_FOLDER");
    public static final String FOLDER_DESCRIPTION = new String("FOLDER_DESCRIPTION");
    public static final String FOLDER_CREATING_PROJECT = new String("FOLDER_CREATING_PROJECT");
    public static final String FOLDER_ROOT_OBJECT_ID = new String("FOLDER_ROOT_OBJECT_ID");
    public static final String FOLDER_PARENT_REVISION = new String("FOLDER_PARENT_REVISION");
    public static final String FOLDER_PARENT_BRANCH_REVISION = new String("FOLDER_PARENT_BRANCH_REVISION");
    public static final String FOLDER_VIEW = new String("FOLDER_VIEW");
    public static final String FOLDER_NAME = new String("FOLDER_NAME");
    public static final String FOLDER_PARENT_ID = new String("FOLDER_PARENT_ID");
    public static final String FOLDER_DOT_NOTATION_ID = new String("FOLDER_DOT_NOTATION_ID");
    public static final String FOLDER_WORKING_FOLDER = new String("FOLDER_WORKING_FOLDER");
    /**
     * The three value keys right after FOLDER_EXCLUDE_FLAGS each extend its text with a suffix.
     * FOLDER_EXCLUDE_SPEC is a separate property that shares the FOLDER_EXCLUDE_ stem. A
     * startsWith test on FOLDER_EXCLUDE_FLAGS_ matches exactly the three value keys.
     */
    public static final String FOLDER_EXCLUDE_FLAGS = new String("FOLDER_EXCLUDE_FLAGS");
    public static final String FOLDER_EXCLUDE_FLAGS_NO_EXCLUDE_LIST = new String("FOLDER_EXCLUDE_FLAGS_NO_EXCLUDE_LIST");
    public static final String FOLDER_EXCLUDE_FLAGS_LOCAL_EXCLUDE_LIST = new String("FOLDER_EXCLUDE_FLAGS_LOCAL_EXCLUDE_LIST");
    public static final String FOLDER_EXCLUDE_FLAGS_INHERIT_AND_LOCAL_EXCLUDE_LIST = new String("FOLDER_EXCLUDE_FLAGS_INHERIT_AND_LOCAL_EXCLUDE_LIST");
    public static final String FOLDER_EXCLUDE_SPEC = new String("FOLDER_EXCLUDE_SPEC");

    /**
     * The file block is TYPE_NAME_FILE plus thirty-four FILE_ keys. More FILE_ keys are declared
     * after the audit block, so this block does not hold every file key.
     */
    public static final String TYPE_NAME_FILE = new String("TYPE_NAME_FILE");
    public static final String FILE_DESCRIPTION = new String("FILE_DESCRIPTION");
    public static final String FILE_ROOT_OBJECT_ID = new String("FILE_ROOT_OBJECT_ID");
    public static final String FILE_PROJECT_ID = new String("FILE_PROJECT_ID");
    public static final String FILE_NAME = new String("FILE_NAME");
    public static final String FILE_EXTENSION = new String("FILE_EXTENSION");
    public static final String FILE_FILE_TYPE = new String("FILE_FILE_TYPE");
    /**
     * FILE_STORAGE_TYPE comes directly before its two value keys. The requirement, task and topic
     * blocks often place value keys ahead of their property key instead.
     */
    public static final String FILE_STORAGE_TYPE = new String("FILE_STORAGE_TYPE");
    public static final String FILE_STORAGE_TYPE_FULL_VERSIONS = new String("FILE_STORAGE_TYPE_FULL_VERSIONS");
    public static final String FILE_STORAGE_TYPE_DELTA = new String("FILE_STORAGE_TYPE_DELTA");
    public static final String FILE_FILE_TIME_STAMP_AT_CHECK_IN = new String("FILE_FILE_TIME_STAMP_AT_CHECK_IN");
    public static final String FILE_SIZE = new String("FILE_SIZE");
    public static final String FILE_EOL_CHARACTER = new String("FILE_EOL_CHARACTER");
    public static final String FILE_MD5_CHECKSUM = new String("FILE_MD5_CHECKSUM");
    public static final String FILE_PVCS_REVISION = new String("FILE_PVCS_REVISION");
    public static final String FILE_PARENT_REVISION = new String("FILE_PARENT_REVISION");
    public static final String FILE_PARENT_BRANCH_REVISION = new String("FILE_PARENT_BRANCH_REVISION");
    public static final String FILE_SYNC_BRANCH_VERSION = new String("FILE_SYNC_BRANCH_VERSION");
    public static final String FILE_SYNC_CONTENT_VERSION = new String("FILE_SYNC_CONTENT_VERSION");
    public static final String FILE_VAULT_BRANCH_VERSION = new String("FILE_VAULT_BRANCH_VERSION");
    public static final String FILE_FOLDER = new String("FILE_FOLDER");
    public static final String FILE_VIEW = new String("FILE_VIEW");
    public static final String FILE_REVISION = new String("FILE_REVISION");
    public static final String FILE_DOT_NOTATION_ID = new String("FILE_DOT_NOTATION_ID");
    /**
     * The value keys FILE_EXECUTABLE_YES and FILE_EXECUTABLE_NO are declared far below, after the
     * audit block, not beside this property key.
     */
    public static final String FILE_EXECUTABLE = new String("FILE_EXECUTABLE");
    public static final String FILE_PARENT_ID = new String("FILE_PARENT_ID");
    public static final String FILE_ARCHIVE_PATH = new String("FILE_ARCHIVE_PATH");
    /**
     * FILE_ARCHIVE_TYPE comes before its three FILE_ARCHIVE_TYPE_ value keys, which follow it
     * directly.
     */
    public static final String FILE_ARCHIVE_TYPE = new String("FILE_ARCHIVE_TYPE");
    public static final String FILE_ARCHIVE_TYPE_NATIVE = new String("FILE_ARCHIVE_TYPE_NATIVE");
    public static final String FILE_ARCHIVE_TYPE_PVCS = new String("FILE_ARCHIVE_TYPE_PVCS");
    public static final String FILE_ARCHIVE_TYPE_VSS = new String("FILE_ARCHIVE_TYPE_VSS");
    public static final String FILE_BRANCH_ON_CHANGE = new String("FILE_BRANCH_ON_CHANGE");
    public static final String FILE_BRANCH_STATE = new String("FILE_BRANCH_STATE");
    public static final String FILE_CONTENT_REVISION = new String("FILE_CONTENT_REVISION");
    /**
     * Five keys end in _SHARESTATE_DERIVEDSHARE: FILE_ here and REQUIREMENT_, TASK_,
     * CHANGEREQUEST_ and TOPIC_ in later blocks. The SHARE_STATE_ keys near the end use a
     * different spelling, so a search on one form does not find the other.
     */
    public static final String FILE_SHARESTATE_DERIVEDSHARE = new String("FILE_SHARESTATE_DERIVEDSHARE");

    /**
     * The item reference block is TYPE_NAME_ITEMREFERENCE plus ten ITEMREFERENCE_ property keys.
     * It has no enumerated value keys.
     */
    public static final String TYPE_NAME_ITEMREFERENCE = new String("TYPE_NAME_ITEMREFERENCE");
    public static final String ITEMREFERENCE_PROJECT_ID = new String("ITEMREFERENCE_PROJECT_ID");
    public static final String ITEMREFERENCE_PROJECT_NAME = new String("ITEMREFERENCE_PROJECT_NAME");
    public static final String ITEMREFERENCE_VIEW_ID = new String("ITEMREFERENCE_VIEW_ID");
    public static final String ITEMREFERENCE_VIEW_PATH = new String("ITEMREFERENCE_VIEW_PATH");
    public static final String ITEMREFERENCE_FOLDER_ITEM_ID = new String("ITEMREFERENCE_FOLDER_ITEM_ID");
    public static final String ITEMREFERENCE_ITEM_ID = new String("ITEMREFERENCE_ITEM_ID");
    public static final String ITEMREFERENCE_ITEM_REVISION = new String("ITEMREFERENCE_ITEM_REVISION");
    public static final String ITEMREFERENCE_ITEM_OBJECT_ID = new String("ITEMREFERENCE_ITEM_OBJECT_ID");
    public static final String ITEMREFERENCE_DERIVED_COUNT = new String("ITEMREFERENCE_DERIVED_COUNT");
    public static final String ITEMREFERENCE_FLAGS = new String("ITEMREFERENCE_FLAGS");

    /**
     * The work record block is TYPE_NAME_WORKRECORD plus six WORKRECORD_ keys. It has no
     * enumerated value keys.
     */
    public static final String TYPE_NAME_WORKRECORD = new String("TYPE_NAME_WORKRECORD");
    public static final String WORKRECORD_TASK_ID = new String("WORKRECORD_TASK_ID");
    public static final String WORKRECORD_USER_ID = new String("WORKRECORD_USER_ID");
    public static final String WORKRECORD_HOURS = new String("WORKRECORD_HOURS");
    public static final String WORKRECORD_COMMENT = new String("WORKRECORD_COMMENT");
    public static final String WORKRECORD_REMAINING_HOURS = new String("WORKRECORD_REMAINING_HOURS");
    public static final String WORKRECORD_WORK_DATE = new String("WORKRECORD_WORK_DATE");

    /**
     * The user block is TYPE_NAME_USER plus six USER_ keys. It has no enumerated value keys.
     */
    public static final String TYPE_NAME_USER = new String("TYPE_NAME_USER");
    public static final String USER_FULL_NAME = new String("USER_FULL_NAME");
    public static final String USER_E_MAIL_ADDRESS = new String("USER_E_MAIL_ADDRESS");
    public static final String USER_VOICEMAIL = new String("USER_VOICEMAIL");
    public static final String USER_PAGER = new String("USER_PAGER");
    public static final String USER_PHONE = new String("USER_PHONE");
    public static final String USER_FAX = new String("USER_FAX");

    /**
     * The four TASKDEPENDENCY_TYPE_ keys follow TASKDEPENDENCY_PREDECESSOR_TYPE, but no field
     * named TASKDEPENDENCY_TYPE is declared. Only their position in the source links them to a
     * property.
     */
    public static final String TYPE_NAME_TASKDEPENDENCY = new String("TYPE_NAME_TASKDEPENDENCY");
    public static final String TASKDEPENDENCY_TASK_ID = new String("TASKDEPENDENCY_TASK_ID");
    public static final String TASKDEPENDENCY_PREDECESSOR_ID = new String("TASKDEPENDENCY_PREDECESSOR_ID");
    public static final String TASKDEPENDENCY_PREDECESSOR_TYPE = new String("TASKDEPENDENCY_PREDECESSOR_TYPE");
    public static final String TASKDEPENDENCY_TYPE_FS = new String("TASKDEPENDENCY_TYPE_FS");
    public static final String TASKDEPENDENCY_TYPE_SF = new String("TASKDEPENDENCY_TYPE_SF");
    public static final String TASKDEPENDENCY_TYPE_SS = new String("TASKDEPENDENCY_TYPE_SS");
    public static final String TASKDEPENDENCY_TYPE_FF = new String("TASKDEPENDENCY_TYPE_FF");
    public static final String TASKDEPENDENCY_LAG_TIME = new String("TASKDEPENDENCY_LAG_TIME");

    /**
     * The profile data block is TYPE_NAME_PROFILEDATA plus eight PROFILEDATA_ keys. It has no
     * enumerated value keys.
     */
    public static final String TYPE_NAME_PROFILEDATA = new String("TYPE_NAME_PROFILEDATA");
    public static final String PROFILEDATA_PROFILE_CLASS = new String("PROFILEDATA_PROFILE_CLASS");
    public static final String PROFILEDATA_PRIORITY = new String("PROFILEDATA_PRIORITY");
    public static final String PROFILEDATA_PROFILE_TYPE_ID = new String("PROFILEDATA_PROFILE_TYPE_ID");
    public static final String PROFILEDATA_USER_ID = new String("PROFILEDATA_USER_ID");
    public static final String PROFILEDATA_PROJECT_ID = new String("PROFILEDATA_PROJECT_ID");
    public static final String PROFILEDATA_VIEW_ID = new String("PROFILEDATA_VIEW_ID");
    public static final String PROFILEDATA_FOLDER_ITEM_ID = new String("PROFILEDATA_FOLDER_ITEM_ID");
    public static final String PROFILEDATA_GROUP_ID = new String("PROFILEDATA_GROUP_ID");

    /**
     * The label block is TYPE_NAME_LABEL plus seven LABEL_ keys. It has no enumerated value keys.
     */
    public static final String TYPE_NAME_LABEL = new String("TYPE_NAME_LABEL");
    public static final String LABEL_PROJECT = new String("LABEL_PROJECT");
    public static final String LABEL_NAME = new String("LABEL_NAME");
    public static final String LABEL_DESCRIPTION = new String("LABEL_DESCRIPTION");
    public static final String LABEL_MEMBER_ID = new String("LABEL_MEMBER_ID");
    public static final String LABEL_VIEW = new String("LABEL_VIEW");
    public static final String LABEL_FLAGS = new String("LABEL_FLAGS");
    public static final String LABEL_LABEL_TIME = new String("LABEL_LABEL_TIME");

    /**
     * PROMOTIONMODEL_STATE_COUNT and PROMOTIONMODEL_STATE_IDS are two independent keys. Nothing in
     * this class ties a count to a list.
     */
    public static final String TYPE_NAME_PROMOTIONMODEL = new String("TYPE_NAME_PROMOTIONMODEL");
    public static final String PROMOTIONMODEL_NAME = new String("PROMOTIONMODEL_NAME");
    public static final String PROMOTIONMODEL_DESCRIPTION = new String("PROMOTIONMODEL_DESCRIPTION");
    public static final String PROMOTIONMODEL_STATE_COUNT = new String("PROMOTIONMODEL_STATE_COUNT");
    public static final String PROMOTIONMODEL_STATE_IDS = new String("PROMOTIONMODEL_STATE_IDS");

    /**
     * The profile type block has three PROFILETYPE_ keys.
     */
    public static final String TYPE_NAME_PROFILETYPE = new String("TYPE_NAME_PROFILETYPE");
    public static final String PROFILETYPE_NAME = new String("PROFILETYPE_NAME");
    public static final String PROFILETYPE_DESCRIPTION = new String("PROFILETYPE_DESCRIPTION");
    public static final String PROFILETYPE_SECURITY = new String("PROFILETYPE_SECURITY");

    /**
     * TYPE_NAME_PROMOTION_STATE has an underscore between the words, but its property keys use
     * PROMOTIONSTATE_ without one. A search for PROMOTION_STATE therefore finds the type key and
     * none of its three properties.
     */
    public static final String TYPE_NAME_PROMOTION_STATE = new String("TYPE_NAME_PROMOTION_STATE");
    public static final String PROMOTIONSTATE_NAME = new String("PROMOTIONSTATE_NAME");
    public static final String PROMOTIONSTATE_DESCRIPTION = new String("PROMOTIONSTATE_DESCRIPTION");
    public static final String PROMOTIONSTATE_LABEL_ID = new String("PROMOTIONSTATE_LABEL_ID");

    /**
     * Unlike the file block, the requirement block lists value keys before their property keys.
     * REQUIREMENT_PRIORITY, REQUIREMENT_TYPE and REQUIREMENT_STATUS appear only after all of their
     * values.
     */
    public static final String TYPE_NAME_REQUIREMENT = new String("TYPE_NAME_REQUIREMENT");
    public static final String REQUIREMENT_DESCRIPTION = new String("REQUIREMENT_DESCRIPTION");
    public static final String REQUIREMENT_AMBIGUITIES_FOUND = new String("REQUIREMENT_AMBIGUITIES_FOUND");
    public static final String REQUIREMENT_CHILDREN_COUNT = new String("REQUIREMENT_CHILDREN_COUNT");
    public static final String REQUIREMENT_ATTACHMENT_COUNT = new String("REQUIREMENT_ATTACHMENT_COUNT");
    /**
     * The value keys spell AMIRESPONSIBLE as one word, but the property key further down is
     * REQUIREMENT_AM_I_RESPONSIBLE. Neither spelling is a prefix of the other.
     */
    public static final String REQUIREMENT_AMIRESPONSIBLE_NO = new String("REQUIREMENT_AMIRESPONSIBLE_NO");
    public static final String REQUIREMENT_AMIRESPONSIBLE_YES = new String("REQUIREMENT_AMIRESPONSIBLE_YES");
    public static final String REQUIREMENT_RESPONSIBLECOUNT = new String("REQUIREMENT_RESPONSIBLECOUNT");
    public static final String REQUIREMENT_RESPONSIBLEIDS = new String("REQUIREMENT_RESPONSIBLEIDS");
    public static final String REQUIREMENT_RESPONSIBLE_NAMES = new String("REQUIREMENT_RESPONSIBLE_NAMES");
    public static final String REQUIREMENT_OWNER = new String("REQUIREMENT_OWNER");
    public static final String REQUIREMENT_REVIEWED_BY = new String("REQUIREMENT_REVIEWED_BY");
    /**
     * REQUIREMENT_DISABLED lists YES before NO, while the AMIRESPONSIBLE pair above lists NO
     * first. No code here indexes these keys, so their order carries no meaning.
     */
    public static final String REQUIREMENT_DISABLED = new String("REQUIREMENT_DISABLED");
    public static final String REQUIREMENT_DISABLED_YES = new String("REQUIREMENT_DISABLED_YES");
    public static final String REQUIREMENT_DISABLED_NO = new String("REQUIREMENT_DISABLED_NO");
    public static final String REQUIREMENT_EXPECTED_EFFORT = new String("REQUIREMENT_EXPECTED_EFFORT");
    public static final String REQUIREMENT_HIGH_EFFORT = new String("REQUIREMENT_HIGH_EFFORT");
    public static final String REQUIREMENT_LOW_EFFORT = new String("REQUIREMENT_LOW_EFFORT");
    public static final String REQUIREMENT_EXTERNAL_REFERENCE = new String("REQUIREMENT_EXTERNAL_REFERENCE");
    /**
     * The two REQUIREMENT_CHILD_TYPE_ value keys both match startsWith("REQUIREMENT_CHILD_TYPE_").
     * The property key itself does not match, because it lacks the trailing underscore.
     */
    public static final String REQUIREMENT_CHILD_TYPE = new String("REQUIREMENT_CHILD_TYPE");
    public static final String REQUIREMENT_CHILD_TYPE_REQUIREMENT = new String("REQUIREMENT_CHILD_TYPE_REQUIREMENT");
    public static final String REQUIREMENT_CHILD_TYPE_CHILD_REQUIREMENT = new String("REQUIREMENT_CHILD_TYPE_CHILD_REQUIREMENT");
    public static final String REQUIREMENT_NUMBER = new String("REQUIREMENT_NUMBER");
    public static final String REQUIREMENT_NAME = new String("REQUIREMENT_NAME");
    public static final String REQUIREMENT_NOTES = new String("REQUIREMENT_NOTES");
    public static final String REQUIREMENT_COMMENTS = new String("REQUIREMENT_COMMENTS");
    public static final String REQUIREMENT_PARENT_REQUIREMENT_ID = new String("REQUIREMENT_PARENT_REQUIREMENT_ID");
    /**
     * The requirement value keys number four for REQUIREMENT_PRIORITY_, eight for
     * REQUIREMENT_TYPE_ and ten for REQUIREMENT_STATUS_. For example,
     * startsWith("REQUIREMENT_STATUS_") matches exactly the ten status values and not
     * REQUIREMENT_STATUS itself.
     */
    public static final String REQUIREMENT_PRIORITY_UNASSIGNED = new String("REQUIREMENT_PRIORITY_UNASSIGNED");
    public static final String REQUIREMENT_PRIORITY_ESSENTIAL = new String("REQUIREMENT_PRIORITY_ESSENTIAL");
    public static final String REQUIREMENT_PRIORITY_USEFUL = new String("REQUIREMENT_PRIORITY_USEFUL");
    public static final String REQUIREMENT_PRIORITY_DESIRABLE = new String("REQUIREMENT_PRIORITY_DESIRABLE");
    public static final String REQUIREMENT_TYPE_BUSINESS_REQUIREMENT = new String("REQUIREMENT_TYPE_BUSINESS_REQUIREMENT");
    public static final String REQUIREMENT_TYPE_BUSINESS_SPECIFICATION = new String("REQUIREMENT_TYPE_BUSINESS_SPECIFICATION");
    public static final String REQUIREMENT_TYPE_HARDWARE_REQUIREMENT = new String("REQUIREMENT_TYPE_HARDWARE_REQUIREMENT");
    public static final String REQUIREMENT_TYPE_HARDWARE_SPECIFICATION = new String("REQUIREMENT_TYPE_HARDWARE_SPECIFICATION");
    public static final String REQUIREMENT_TYPE_HUMAN_RESOURCES = new String("REQUIREMENT_TYPE_HUMAN_RESOURCES");
    public static final String REQUIREMENT_TYPE_INFORMATION_TECHNOLOGY = new String("REQUIREMENT_TYPE_INFORMATION_TECHNOLOGY");
    public static final String REQUIREMENT_TYPE_SOFTWARE_REQUIREMENT = new String("REQUIREMENT_TYPE_SOFTWARE_REQUIREMENT");
    public static final String REQUIREMENT_TYPE_SOFTWARE_SPECIFICATION = new String("REQUIREMENT_TYPE_SOFTWARE_SPECIFICATION");
    public static final String REQUIREMENT_STATUS_DRAFT = new String("REQUIREMENT_STATUS_DRAFT");
    public static final String REQUIREMENT_STATUS_SUBMITTED = new String("REQUIREMENT_STATUS_SUBMITTED");
    public static final String REQUIREMENT_STATUS_REVIEW = new String("REQUIREMENT_STATUS_REVIEW");
    public static final String REQUIREMENT_STATUS_REJECTED = new String("REQUIREMENT_STATUS_REJECTED");
    public static final String REQUIREMENT_STATUS_APPROVED = new String("REQUIREMENT_STATUS_APPROVED");
    public static final String REQUIREMENT_STATUS_PENDING = new String("REQUIREMENT_STATUS_PENDING");
    public static final String REQUIREMENT_STATUS_DEFERRED = new String("REQUIREMENT_STATUS_DEFERRED");
    public static final String REQUIREMENT_STATUS_ACCEPTED = new String("REQUIREMENT_STATUS_ACCEPTED");
    public static final String REQUIREMENT_STATUS_READYFORCCB = new String("REQUIREMENT_STATUS_READYFORCCB");
    public static final String REQUIREMENT_STATUS_COMPLETE = new String("REQUIREMENT_STATUS_COMPLETE");
    /**
     * These three property keys come after the value keys they name. Moving them would change no
     * value, since no field refers to another.
     */
    public static final String REQUIREMENT_PRIORITY = new String("REQUIREMENT_PRIORITY");
    public static final String REQUIREMENT_TYPE = new String("REQUIREMENT_TYPE");
    public static final String REQUIREMENT_STATUS = new String("REQUIREMENT_STATUS");
    public static final String REQUIREMENT_ATTACHMENT_IDS = new String("REQUIREMENT_ATTACHMENT_IDS");
    public static final String REQUIREMENT_ATTACHMENT_NAMES = new String("REQUIREMENT_ATTACHMENT_NAMES");
    public static final String REQUIREMENT_SHARESTATE_DERIVEDSHARE = new String("REQUIREMENT_SHARESTATE_DERIVEDSHARE");
    public static final String REQUIREMENT_AM_I_RESPONSIBLE = new String("REQUIREMENT_AM_I_RESPONSIBLE");
    public static final String REQUIREMENT_REVISED_DESCRIPTION = new String("REQUIREMENT_REVISED_DESCRIPTION");
    /**
     * REQUIREMENT_READ_STATUS is a prefix of REQUIREMENT_READ_STATUS_USER_LIST. A startsWith test
     * on the first would also match the second, so an exact equals check is needed to tell them
     * apart.
     */
    public static final String REQUIREMENT_READ_STATUS = new String("REQUIREMENT_READ_STATUS");
    public static final String REQUIREMENT_READ_STATUS_USER_LIST = new String("REQUIREMENT_READ_STATUS_USER_LIST");

    /**
     * The task block is TYPE_NAME_TASK plus seventy-nine TASK_ keys. It mixes property keys with
     * several runs of value keys.
     */
    public static final String TYPE_NAME_TASK = new String("TYPE_NAME_TASK");
    public static final String TASK_NOTES = new String("TASK_NOTES");
    public static final String TASK_CHILDREN_COUNT = new String("TASK_CHILDREN_COUNT");
    public static final String TASK_ATTACHMENT_COUNT = new String("TASK_ATTACHMENT_COUNT");
    public static final String TASK_RESOURCE_COUNT = new String("TASK_RESOURCE_COUNT");
    public static final String TASK_WORK_RECORD_COUNT = new String("TASK_WORK_RECORD_COUNT");
    public static final String TASK_ESTIMATED_HOURS = new String("TASK_ESTIMATED_HOURS");
    public static final String TASK_ACTUAL_HOURS = new String("TASK_ACTUAL_HOURS");
    public static final String TASK_ESTIMATED_START_VARIANCE = new String("TASK_ESTIMATED_START_VARIANCE");
    public static final String TASK_ESTIMATED_FINISH_VARIANCE = new String("TASK_ESTIMATED_FINISH_VARIANCE");
    public static final String TASK_ESTIMATED_HOURS_VARIANCE = new String("TASK_ESTIMATED_HOURS_VARIANCE");
    public static final String TASK_LAST_WORK_DEPENDENCY_UPDATE = new String("TASK_LAST_WORK_DEPENDENCY_UPDATE");
    public static final String TASK_ATTENTION_NOTES = new String("TASK_ATTENTION_NOTES");
    public static final String TASK_ESTIMATED_START = new String("TASK_ESTIMATED_START");
    public static final String TASK_ESTIMATED_FINISH = new String("TASK_ESTIMATED_FINISH");
    public static final String TASK_ACTUAL_START = new String("TASK_ACTUAL_START");
    public static final String TASK_ACTUAL_FINISH = new String("TASK_ACTUAL_FINISH");
    public static final String TASK_PERCENT_COMPLETE = new String("TASK_PERCENT_COMPLETE");
    public static final String TASK_IS_REPLICATED = new String("TASK_IS_REPLICATED");
    public static final String TASK_PARENT_TASK_ID = new String("TASK_PARENT_TASK_ID");
    public static final String TASK_RESPONSIBILITY = new String("TASK_RESPONSIBILITY");
    public static final String TASK_CONSTRAINT_TYPE = new String("TASK_CONSTRAINT_TYPE");
    public static final String TASK_CONSTRAINT_DATE = new String("TASK_CONSTRAINT_DATE");
    /**
     * Five property keys double the prefix as TASK_TASK_: DURATION here, and ORIGIN, NUMBER, NAME
     * and TYPE further down. Their value keys use a single TASK_, such as TASK_ORIGIN_ and
     * TASK_TYPE_.
     */
    public static final String TASK_TASK_DURATION = new String("TASK_TASK_DURATION");
    /**
     * TASK_NEEDS_ATTENTION, TASK_MILESTONE and TASK_IS_MY_TASK are each followed by a NO key and a
     * YES key, in that order.
     */
    public static final String TASK_NEEDS_ATTENTION = new String("TASK_NEEDS_ATTENTION");
    public static final String TASK_NEEDS_ATTENTION_NO = new String("TASK_NEEDS_ATTENTION_NO");
    public static final String TASK_NEEDS_ATTENTION_YES = new String("TASK_NEEDS_ATTENTION_YES");
    public static final String TASK_MILESTONE = new String("TASK_MILESTONE");
    public static final String TASK_MILESTONE_NO = new String("TASK_MILESTONE_NO");
    public static final String TASK_MILESTONE_YES = new String("TASK_MILESTONE_YES");
    public static final String TASK_READ_STATUS_USER_LIST = new String("TASK_READ_STATUS_USER_LIST");
    public static final String TASK_IS_MY_TASK = new String("TASK_IS_MY_TASK");
    public static final String TASK_IS_MY_TASK_NO = new String("TASK_IS_MY_TASK_NO");
    public static final String TASK_IS_MY_TASK_YES = new String("TASK_IS_MY_TASK_YES");
    public static final String TASK_MS_TASK_UNIQUE_ID = new String("TASK_MS_TASK_UNIQUE_ID");
    public static final String TASK_MS_WBS_CODE = new String("TASK_MS_WBS_CODE");
    public static final String TASK_MS_PROJECT_FILE_NAME = new String("TASK_MS_PROJECT_FILE_NAME");
    public static final String TASK_LAST_MS_PROJECT_UPDATE = new String("TASK_LAST_MS_PROJECT_UPDATE");
    /**
     * TASK_PRIORITY has ten value keys. Nine run from LOWEST to HIGHEST in source order, and
     * DO_NOT_LEVEL is the tenth. The source order is not encoded in any value, so anything that
     * ranks them must supply its own order.
     */
    public static final String TASK_PRIORITY = new String("TASK_PRIORITY");
    public static final String TASK_PRIORITY_LOWEST = new String("TASK_PRIORITY_LOWEST");
    public static final String TASK_PRIORITY_LOWER = new String("TASK_PRIORITY_LOWER");
    public static final String TASK_PRIORITY_VERY_LOW = new String("TASK_PRIORITY_VERY_LOW");
    public static final String TASK_PRIORITY_LOW = new String("TASK_PRIORITY_LOW");
    public static final String TASK_PRIORITY_MEDIUM = new String("TASK_PRIORITY_MEDIUM");
    public static final String TASK_PRIORITY_HIGH = new String("TASK_PRIORITY_HIGH");
    public static final String TASK_PRIORITY_VERY_HIGH = new String("TASK_PRIORITY_VERY_HIGH");
    public static final String TASK_PRIORITY_HIGHER = new String("TASK_PRIORITY_HIGHER");
    public static final String TASK_PRIORITY_HIGHEST = new String("TASK_PRIORITY_HIGHEST");
    public static final String TASK_PRIORITY_DO_NOT_LEVEL = new String("TASK_PRIORITY_DO_NOT_LEVEL");
    /**
     * The eight TASK_CONSTRAINT_TYPE_ value keys are declared well after TASK_CONSTRAINT_TYPE. The
     * TASK_CONSTRAINT_ prefix alone also matches TASK_CONSTRAINT_DATE and the property key, but
     * startsWith("TASK_CONSTRAINT_TYPE_") matches exactly these eight.
     */
    public static final String TASK_CONSTRAINT_TYPE_AS_SOON_AS_POSSIBLE = new String("TASK_CONSTRAINT_TYPE_AS_SOON_AS_POSSIBLE");
    public static final String TASK_CONSTRAINT_TYPE_AS_LATE_AS_POSSIBLE = new String("TASK_CONSTRAINT_TYPE_AS_LATE_AS_POSSIBLE");
    public static final String TASK_CONSTRAINT_TYPE_MUST_START_ON = new String("TASK_CONSTRAINT_TYPE_MUST_START_ON");
    public static final String TASK_CONSTRAINT_TYPE_MUST_FINISH_ON = new String("TASK_CONSTRAINT_TYPE_MUST_FINISH_ON");
    public static final String TASK_CONSTRAINT_TYPE_START_NO_EARLIER_THAN = new String("TASK_CONSTRAINT_TYPE_START_NO_EARLIER_THAN");
    public static final String TASK_CONSTRAINT_TYPE_START_NO_LATER_THAN = new String("TASK_CONSTRAINT_TYPE_START_NO_LATER_THAN");
    public static final String TASK_CONSTRAINT_TYPE_FINISH_NO_EARLIER_THAN = new String("TASK_CONSTRAINT_TYPE_FINISH_NO_EARLIER_THAN");
    public static final String TASK_CONSTRAINT_TYPE_FINISH_NO_LATER_THAN = new String("TASK_CONSTRAINT_TYPE_FINISH_NO_LATER_THAN");
    /**
     * The two TASK_ORIGIN_ value keys relate to TASK_TASK_ORIGIN further down. The property key's
     * doubled prefix means it does not share their stem.
     */
    public static final String TASK_ORIGIN_STARTEAM = new String("TASK_ORIGIN_STARTEAM");
    public static final String TASK_ORIGIN_MSPROJECT = new String("TASK_ORIGIN_MSPROJECT");
    /**
     * There are six TASK_STATUS_ value keys, and their property TASK_STATUS comes after them. The
     * three TASK_TYPE_ values that follow belong with TASK_TASK_TYPE.
     */
    public static final String TASK_STATUS_READY_TO_START = new String("TASK_STATUS_READY_TO_START");
    public static final String TASK_STATUS_IN_PROGRESS = new String("TASK_STATUS_IN_PROGRESS");
    public static final String TASK_STATUS_PENDING = new String("TASK_STATUS_PENDING");
    public static final String TASK_STATUS_HOLD = new String("TASK_STATUS_HOLD");
    public static final String TASK_STATUS_FINISHED = new String("TASK_STATUS_FINISHED");
    public static final String TASK_STATUS_CLOSED = new String("TASK_STATUS_CLOSED");
    public static final String TASK_TYPE_FIXED_DURATION = new String("TASK_TYPE_FIXED_DURATION");
    public static final String TASK_TYPE_FIXED_UNITS = new String("TASK_TYPE_FIXED_UNITS");
    public static final String TASK_TYPE_FIXED_WORK = new String("TASK_TYPE_FIXED_WORK");
    /**
     * No TASK_READ_STATUS_ value key is declared. READ_STATUS_READ and READ_STATUS_UNREAD appear
     * near the end without a type prefix.
     */
    public static final String TASK_READ_STATUS = new String("TASK_READ_STATUS");
    public static final String TASK_TASK_ORIGIN = new String("TASK_TASK_ORIGIN");
    public static final String TASK_TASK_NUMBER = new String("TASK_TASK_NUMBER");
    public static final String TASK_TASK_NAME = new String("TASK_TASK_NAME");
    public static final String TASK_STATUS = new String("TASK_STATUS");
    public static final String TASK_TASK_TYPE = new String("TASK_TASK_TYPE");
    public static final String TASK_ATTACHMENT_IDS = new String("TASK_ATTACHMENT_IDS");
    public static final String TASK_ATTACHMENT_NAMES = new String("TASK_ATTACHMENT_NAMES");
    public static final String TASK_SHARESTATE_DERIVEDSHARE = new String("TASK_SHARESTATE_DERIVEDSHARE");
    public static final String TASK_MS_TASK_GUID = new String("TASK_MS_TASK_GUID");
    /**
     * By name, the task resource keys form a COUNT, IDS and NAMES trio. The attachment keys of the
     * requirement, task, change request and topic blocks follow the same pattern, as do the topic
     * recipient keys.
     */
    public static final String TASK_RESOURCE_IDS = new String("TASK_RESOURCE_IDS");
    public static final String TASK_RESOURCE_NAMES = new String("TASK_RESOURCE_NAMES");

    /**
     * The change request block is TYPE_NAME_CHANGEREQUEST plus forty-three CHANGEREQUEST_ keys,
     * followed by thirty-three CR_ value keys. So a search on the CHANGEREQUEST_ prefix alone
     * misses every CR_ key.
     */
    public static final String TYPE_NAME_CHANGEREQUEST = new String("TYPE_NAME_CHANGEREQUEST");
    public static final String CHANGEREQUEST_DESCRIPTION = new String("CHANGEREQUEST_DESCRIPTION");
    public static final String CHANGEREQUEST_ADDRESSED_BY = new String("CHANGEREQUEST_ADDRESSED_BY");
    public static final String CHANGEREQUEST_ADDRESSED_IN = new String("CHANGEREQUEST_ADDRESSED_IN");
    public static final String CHANGEREQUEST_ADDRESSED_IN_VIEW = new String("CHANGEREQUEST_ADDRESSED_IN_VIEW");
    public static final String CHANGEREQUEST_ENTERED_BY = new String("CHANGEREQUEST_ENTERED_BY");
    public static final String CHANGEREQUEST_TEST_COMMAND = new String("CHANGEREQUEST_TEST_COMMAND");
    public static final String CHANGEREQUEST_CATEGORY = new String("CHANGEREQUEST_CATEGORY");
    public static final String CHANGEREQUEST_COMPONENT = new String("CHANGEREQUEST_COMPONENT");
    public static final String CHANGEREQUEST_LAST_BUILD_TESTED = new String("CHANGEREQUEST_LAST_BUILD_TESTED");
    public static final String CHANGEREQUEST_CR_NUMBER = new String("CHANGEREQUEST_CR_NUMBER");
    public static final String CHANGEREQUEST_DOT_NOTATION_ID = new String("CHANGEREQUEST_DOT_NOTATION_ID");
    public static final String CHANGEREQUEST_SYNOPSIS = new String("CHANGEREQUEST_SYNOPSIS");
    /**
     * CHANGEREQUEST_STATUS and CHANGEREQUEST_PRIORITY are property keys whose value keys use the
     * shorter CR_STATUS_ and CR_PRIORITY_ prefixes. The property text is not a prefix of its
     * values.
     */
    public static final String CHANGEREQUEST_STATUS = new String("CHANGEREQUEST_STATUS");
    public static final String CHANGEREQUEST_PRIORITY = new String("CHANGEREQUEST_PRIORITY");
    public static final String CHANGEREQUEST_VERIFIED_ON = new String("CHANGEREQUEST_VERIFIED_ON");
    public static final String CHANGEREQUEST_ENTERED_ON = new String("CHANGEREQUEST_ENTERED_ON");
    public static final String CHANGEREQUEST_VIEW = new String("CHANGEREQUEST_VIEW");
    public static final String CHANGEREQUEST_WORK_AROUND = new String("CHANGEREQUEST_WORK_AROUND");
    public static final String CHANGEREQUEST_BRANCH_STATE = new String("CHANGEREQUEST_BRANCH_STATE");
    /**
     * Platform value keys come under two prefixes. Four CHANGEREQUEST_PLATFORM_WINDOWS_ keys are
     * declared among the properties, scattered around CHANGEREQUEST_PLATFORM, and five
     * CR_PLATFORM_ keys appear at the end of the block.
     */
    public static final String CHANGEREQUEST_PLATFORM_WINDOWS_XP = new String("CHANGEREQUEST_PLATFORM_WINDOWS_XP");
    public static final String CHANGEREQUEST_RESOLVED_ON = new String("CHANGEREQUEST_RESOLVED_ON");
    public static final String CHANGEREQUEST_EXTERNAL_REFERENCE = new String("CHANGEREQUEST_EXTERNAL_REFERENCE");
    public static final String CHANGEREQUEST_PLATFORM_WINDOWS_2000 = new String("CHANGEREQUEST_PLATFORM_WINDOWS_2000");
    public static final String CHANGEREQUEST_PLATFORM_WINDOWS_95 = new String("CHANGEREQUEST_PLATFORM_WINDOWS_95");
    public static final String CHANGEREQUEST_PLATFORM = new String("CHANGEREQUEST_PLATFORM");
    public static final String CHANGEREQUEST_CLOSED_ON = new String("CHANGEREQUEST_CLOSED_ON");
    public static final String CHANGEREQUEST_FIX = new String("CHANGEREQUEST_FIX");
    public static final String CHANGEREQUEST_ROOT_OBJECT_ID = new String("CHANGEREQUEST_ROOT_OBJECT_ID");
    public static final String CHANGEREQUEST_SEVERITY = new String("CHANGEREQUEST_SEVERITY");
    public static final String CHANGEREQUEST_PARENT_REVISION = new String("CHANGEREQUEST_PARENT_REVISION");
    public static final String CHANGEREQUEST_PARENT_BRANCH_REVISION = new String("CHANGEREQUEST_PARENT_BRANCH_REVISION");
    public static final String CHANGEREQUEST_BRANCH_ON_CHANGE = new String("CHANGEREQUEST_BRANCH_ON_CHANGE");
    public static final String CHANGEREQUEST_RESPONSIBILITY = new String("CHANGEREQUEST_RESPONSIBILITY");
    public static final String CHANGEREQUEST_PLATFORM_WINDOWS_98 = new String("CHANGEREQUEST_PLATFORM_WINDOWS_98");
    public static final String CHANGEREQUEST_FOLDER = new String("CHANGEREQUEST_FOLDER");
    public static final String CHANGEREQUEST_PARENT_ID = new String("CHANGEREQUEST_PARENT_ID");
    public static final String CHANGEREQUEST_TYPE = new String("CHANGEREQUEST_TYPE");
    public static final String CHANGEREQUEST_ATTACHMENT_COUNT = new String("CHANGEREQUEST_ATTACHMENT_COUNT");
    public static final String CHANGEREQUEST_ATTACHMENT_NAMES = new String("CHANGEREQUEST_ATTACHMENT_NAMES");
    public static final String CHANGEREQUEST_ATTACHMENT_IDS = new String("CHANGEREQUEST_ATTACHMENT_IDS");
    public static final String CHANGEREQUEST_SHARESTATE_DERIVEDSHARE = new String("CHANGEREQUEST_SHARESTATE_DERIVEDSHARE");
    public static final String CHANGEREQUEST_READ_STATUS = new String("CHANGEREQUEST_READ_STATUS");
    public static final String CHANGEREQUEST_READ_STATUS_USER_LIST = new String("CHANGEREQUEST_READ_STATUS_USER_LIST");
    /**
     * The CR_ run adds thirty-three value keys: two types, nine plain statuses, two priorities,
     * three severities, six VERIFIED_ statuses, six CLOSED_ statuses and five platforms.
     */
    public static final String CR_TYPE_DEFECT = new String("CR_TYPE_DEFECT");
    public static final String CR_TYPE_SUGGESTION = new String("CR_TYPE_SUGGESTION");
    /**
     * The VERIFIED_ and CLOSED_ runs below each repeat six of these nine plain status suffixes,
     * all but NEW, OPEN and IN_PROGRESS.
     */
    public static final String CR_STATUS_NEW = new String("CR_STATUS_NEW");
    public static final String CR_STATUS_OPEN = new String("CR_STATUS_OPEN");
    public static final String CR_STATUS_FIXED = new String("CR_STATUS_FIXED");
    public static final String CR_STATUS_CANNOT_REPRODUCE = new String("CR_STATUS_CANNOT_REPRODUCE");
    public static final String CR_STATUS_IS_DUPLICATE = new String("CR_STATUS_IS_DUPLICATE");
    public static final String CR_STATUS_DOCUMENTED = new String("CR_STATUS_DOCUMENTED");
    public static final String CR_STATUS_DEFERRED = new String("CR_STATUS_DEFERRED");
    public static final String CR_STATUS_AS_DESIGNED = new String("CR_STATUS_AS_DESIGNED");
    public static final String CR_STATUS_IN_PROGRESS = new String("CR_STATUS_IN_PROGRESS");
    public static final String CR_PRIORITY_NO = new String("CR_PRIORITY_NO");
    public static final String CR_PRIORITY_YES = new String("CR_PRIORITY_YES");
    /**
     * CR_SEVERITY_HIGH is declared here, but CR_SEVERITY_LOW and CR_SEVERITY_MEDIUM come after the
     * CLOSED_ statuses. Reading the source in position order splits the severity values.
     */
    public static final String CR_SEVERITY_HIGH = new String("CR_SEVERITY_HIGH");
    public static final String CR_STATUS_VERIFIED_FIXED = new String("CR_STATUS_VERIFIED_FIXED");
    public static final String CR_STATUS_VERIFIED_CANNOT_REPRODUCE = new String("CR_STATUS_VERIFIED_CANNOT_REPRODUCE");
    public static final String CR_STATUS_VERIFIED_IS_DUPLICATE = new String("CR_STATUS_VERIFIED_IS_DUPLICATE");
    public static final String CR_STATUS_VERIFIED_DOCUMENTED = new String("CR_STATUS_VERIFIED_DOCUMENTED");
    public static final String CR_STATUS_VERIFIED_DEFERRED = new String("CR_STATUS_VERIFIED_DEFERRED");
    public static final String CR_STATUS_VERIFIED_AS_DESIGNED = new String("CR_STATUS_VERIFIED_AS_DESIGNED");
    public static final String CR_STATUS_CLOSED_FIXED = new String("CR_STATUS_CLOSED_FIXED");
    public static final String CR_STATUS_CLOSED_CANNOT_REPRODUCE = new String("CR_STATUS_CLOSED_CANNOT_REPRODUCE");
    public static final String CR_STATUS_CLOSED_IS_DUPLICATE = new String("CR_STATUS_CLOSED_IS_DUPLICATE");
    public static final String CR_STATUS_CLOSED_DOCUMENTED = new String("CR_STATUS_CLOSED_DOCUMENTED");
    public static final String CR_STATUS_CLOSED_DEFERRED = new String("CR_STATUS_CLOSED_DEFERRED");
    public static final String CR_STATUS_CLOSED_AS_DESIGNED = new String("CR_STATUS_CLOSED_AS_DESIGNED");
    /**
     * These two severity keys complete the set of three started by CR_SEVERITY_HIGH above.
     */
    public static final String CR_SEVERITY_LOW = new String("CR_SEVERITY_LOW");
    public static final String CR_SEVERITY_MEDIUM = new String("CR_SEVERITY_MEDIUM");
    public static final String CR_PLATFORM_WINDOWS_NT = new String("CR_PLATFORM_WINDOWS_NT");
    public static final String CR_PLATFORM_UNIX = new String("CR_PLATFORM_UNIX");
    public static final String CR_PLATFORM_MACOS = new String("CR_PLATFORM_MACOS");
    public static final String CR_PLATFORM_ALL = new String("CR_PLATFORM_ALL");
    public static final String CR_PLATFORM_OTHER = new String("CR_PLATFORM_OTHER");

    /**
     * The topic block is TYPE_NAME_TOPIC plus twenty-five TOPIC_ keys. As in the task block,
     * several value keys precede their property keys.
     */
    public static final String TYPE_NAME_TOPIC = new String("TYPE_NAME_TOPIC");
    public static final String TOPIC_CONTENT = new String("TOPIC_CONTENT");
    public static final String TOPIC_TITLE = new String("TOPIC_TITLE");
    /**
     * The two TOPIC_STATUS_ value keys come before TOPIC_STATUS, which appears near the end of the
     * block.
     */
    public static final String TOPIC_STATUS_ACTIVE = new String("TOPIC_STATUS_ACTIVE");
    public static final String TOPIC_STATUS_INACTIVE = new String("TOPIC_STATUS_INACTIVE");
    public static final String TOPIC_ATTACHMENT_COUNT = new String("TOPIC_ATTACHMENT_COUNT");
    public static final String TOPIC_CHILDREN_COUNT = new String("TOPIC_CHILDREN_COUNT");
    public static final String TOPIC_RECIPIENT_COUNT = new String("TOPIC_RECIPIENT_COUNT");
    public static final String TOPIC_TOPIC_NUMBER = new String("TOPIC_TOPIC_NUMBER");
    /**
     * TOPIC_AM_I_RECIPIENT has no TOPIC_-prefixed values. AM_I_RECIPIENT_NO and AM_I_RECIPIENT_YES
     * are declared later without a type prefix.
     */
    public static final String TOPIC_AM_I_RECIPIENT = new String("TOPIC_AM_I_RECIPIENT");
    /**
     * The three TOPIC_PRIORITY_ value keys come before TOPIC_PRIORITY, which is the last field of
     * the topic block.
     */
    public static final String TOPIC_PRIORITY_LOW = new String("TOPIC_PRIORITY_LOW");
    public static final String TOPIC_PRIORITY_NORMAL = new String("TOPIC_PRIORITY_NORMAL");
    public static final String TOPIC_PRIORITY_HIGH = new String("TOPIC_PRIORITY_HIGH");
    public static final String TOPIC_READ_STATUS = new String("TOPIC_READ_STATUS");
    public static final String TOPIC_READ_STATUS_USER_LIST = new String("TOPIC_READ_STATUS_USER_LIST");
    public static final String TOPIC_STATUS = new String("TOPIC_STATUS");
    /**
     * TOPIC_TYPE is followed by TOPIC_TYPE_TOPIC and TOPIC_TYPE_RESPONSE. Because of that, the
     * text TOPIC appears twice in the first value key.
     */
    public static final String TOPIC_TYPE = new String("TOPIC_TYPE");
    public static final String TOPIC_TYPE_TOPIC = new String("TOPIC_TYPE_TOPIC");
    public static final String TOPIC_TYPE_RESPONSE = new String("TOPIC_TYPE_RESPONSE");
    public static final String TOPIC_PARENT_TOPIC_ID = new String("TOPIC_PARENT_TOPIC_ID");
    public static final String TOPIC_ATTACHMENT_IDS = new String("TOPIC_ATTACHMENT_IDS");
    public static final String TOPIC_ATTACHMENT_NAMES = new String("TOPIC_ATTACHMENT_NAMES");
    public static final String TOPIC_SHARESTATE_DERIVEDSHARE = new String("TOPIC_SHARESTATE_DERIVEDSHARE");
    public static final String TOPIC_RECIPIENT_IDS = new String("TOPIC_RECIPIENT_IDS");
    public static final String TOPIC_RECIPIENT_NAMES = new String("TOPIC_RECIPIENT_NAMES");
    public static final String TOPIC_PRIORITY = new String("TOPIC_PRIORITY");

    /**
     * The audit block is TYPE_NAME_AUDIT plus fifty-two AUDIT_ keys. They include two numbered
     * sets and event keys under two different spellings.
     */
    public static final String TYPE_NAME_AUDIT = new String("TYPE_NAME_AUDIT");
    public static final String AUDIT_PROJECT = new String("AUDIT_PROJECT");
    public static final String AUDIT_VIEW = new String("AUDIT_VIEW");
    public static final String AUDIT_FOLDER = new String("AUDIT_FOLDER");
    public static final String AUDIT_ITEM = new String("AUDIT_ITEM");
    /**
     * The ITEM, CLASS_NAME and ITEM_INFO keys repeat for the numbers 1 to 3, one field per number.
     * "AUDIT_ITEM_" + 2 gives text equal to AUDIT_ITEM_2, so equals is true but == is false.
     */
    public static final String AUDIT_ITEM_1 = new String("AUDIT_ITEM_1");
    public static final String AUDIT_CLASS_NAME_1 = new String("AUDIT_CLASS_NAME_1");
    public static final String AUDIT_ITEM_1_INFO = new String("AUDIT_ITEM_1_INFO");
    public static final String AUDIT_ITEM_2 = new String("AUDIT_ITEM_2");
    public static final String AUDIT_CLASS_NAME_2 = new String("AUDIT_CLASS_NAME_2");
    public static final String AUDIT_ITEM_2_INFO = new String("AUDIT_ITEM_2_INFO");
    public static final String AUDIT_ITEM_3 = new String("AUDIT_ITEM_3");
    public static final String AUDIT_CLASS_NAME_3 = new String("AUDIT_CLASS_NAME_3");
    public static final String AUDIT_ITEM_3_INFO = new String("AUDIT_ITEM_3_INFO");
    public static final String AUDIT_USER = new String("AUDIT_USER");
    public static final String AUDIT_EVENT = new String("AUDIT_EVENT");
    public static final String AUDIT_CLASS_NAME = new String("AUDIT_CLASS_NAME");
    /**
     * Event keys use two prefixes. Sixteen use AUDIT_EVENT_ID_, counting the MOVED_ pair and the
     * last two of the block, and ten use AUDIT_EVENTID_. A filter on AUDIT_EVENT_ID_ alone misses
     * those ten.
     */
    public static final String AUDIT_EVENT_ID_CREATED = new String("AUDIT_EVENT_ID_CREATED");
    public static final String AUDIT_EVENT_ID_DELETED = new String("AUDIT_EVENT_ID_DELETED");
    public static final String AUDIT_EVENT_ID_CHECKED_IN = new String("AUDIT_EVENT_ID_CHECKED_IN");
    public static final String AUDIT_EVENT_ID_CHECKED_OUT = new String("AUDIT_EVENT_ID_CHECKED_OUT");
    public static final String AUDIT_EVENT_ID_ADDED = new String("AUDIT_EVENT_ID_ADDED");
    public static final String AUDIT_EVENT_ID_MODIFIED = new String("AUDIT_EVENT_ID_MODIFIED");
    public static final String AUDIT_EVENT_ID_LOCKED = new String("AUDIT_EVENT_ID_LOCKED");
    public static final String AUDIT_EVENT_ID_UNLOCKED = new String("AUDIT_EVENT_ID_UNLOCKED");
    public static final String AUDIT_EVENT_ID_LOCK_BROKEN = new String("AUDIT_EVENT_ID_LOCK_BROKEN");
    public static final String AUDIT_EVENT_ID_BRANCHED = new String("AUDIT_EVENT_ID_BRANCHED");
    public static final String AUDIT_EVENT_ID_SHARED = new String("AUDIT_EVENT_ID_SHARED");
    public static final String AUDIT_EVENT_ID_COMMENT_EDITED = new String("AUDIT_EVENT_ID_COMMENT_EDITED");
    /**
     * This run of ten keys uses AUDIT_EVENTID_ without the inner underscore. The keys just above
     * and the later MOVED_ keys use AUDIT_EVENT_ID_.
     */
    public static final String AUDIT_EVENTID_LABEL_ATTACHED = new String("AUDIT_EVENTID_LABEL_ATTACHED");
    public static final String AUDIT_EVENTID_LABEL_CREATED = new String("AUDIT_EVENTID_LABEL_CREATED");
    public static final String AUDIT_EVENTID_LABEL_DELETED = new String("AUDIT_EVENTID_LABEL_DELETED");
    public static final String AUDIT_EVENTID_LABEL_DETACHED = new String("AUDIT_EVENTID_LABEL_DETACHED");
    public static final String AUDIT_EVENTID_PROMOTION_MODEL_MODIFIED = new String("AUDIT_EVENTID_PROMOTION_MODEL_MODIFIED");
    public static final String AUDIT_EVENTID_PROMOTION_STATUS_MODIFIED = new String("AUDIT_EVENTID_PROMOTION_STATUS_MODIFIED");
    public static final String AUDIT_EVENTID_LABEL_FROZEN = new String("AUDIT_EVENTID_LABEL_FROZEN");
    public static final String AUDIT_EVENTID_LABEL_UNFROZEN = new String("AUDIT_EVENTID_LABEL_UNFROZEN");
    public static final String AUDIT_EVENTID_LABEL_MOVED = new String("AUDIT_EVENTID_LABEL_MOVED");
    public static final String AUDIT_EVENTID_LABEL_MODIFIED = new String("AUDIT_EVENTID_LABEL_MODIFIED");
    public static final String AUDIT_FOLDER_VMID = new String("AUDIT_FOLDER_VMID");
    /**
     * These two keys return to the AUDIT_EVENT_ID_ spelling, as do the last two keys of the audit
     * block.
     */
    public static final String AUDIT_EVENT_ID_MOVED_FROM = new String("AUDIT_EVENT_ID_MOVED_FROM");
    public static final String AUDIT_EVENT_ID_MOVED_TO = new String("AUDIT_EVENT_ID_MOVED_TO");
    /**
     * TARGET_n_CLASS_ID, OBJECT_ID and REVISION_TIME repeat for the numbers 1 to 3. Each is a
     * separate field that nothing in this class builds from an index.
     */
    public static final String AUDIT_TARGET_1_CLASS_ID = new String("AUDIT_TARGET_1_CLASS_ID");
    public static final String AUDIT_TARGET_1_OBJECT_ID = new String("AUDIT_TARGET_1_OBJECT_ID");
    public static final String AUDIT_TARGET_1_REVISION_TIME = new String("AUDIT_TARGET_1_REVISION_TIME");
    public static final String AUDIT_TARGET_2_CLASS_ID = new String("AUDIT_TARGET_2_CLASS_ID");
    public static final String AUDIT_TARGET_2_OBJECT_ID = new String("AUDIT_TARGET_2_OBJECT_ID");
    public static final String AUDIT_TARGET_2_REVISION_TIME = new String("AUDIT_TARGET_2_REVISION_TIME");
    public static final String AUDIT_TARGET_3_CLASS_ID = new String("AUDIT_TARGET_3_CLASS_ID");
    public static final String AUDIT_TARGET_3_OBJECT_ID = new String("AUDIT_TARGET_3_OBJECT_ID");
    public static final String AUDIT_TARGET_3_REVISION_TIME = new String("AUDIT_TARGET_3_REVISION_TIME");
    public static final String AUDIT_EVENT_ID_ITEM_OVERWRITTEN = new String("AUDIT_EVENT_ID_ITEM_OVERWRITTEN");
    public static final String AUDIT_EVENT_ID_VAULT_CONVERTED = new String("AUDIT_EVENT_ID_VAULT_CONVERTED");

    /**
     * From here on, keys have no TYPE_NAME_ header. They include unprefixed yes/no pairs and FILE_
     * keys that continue the file block's properties.
     */
    public static final String FLAG_YES = new String("FLAG_YES");
    public static final String FLAG_NO = new String("FLAG_NO");
    /**
     * GENERIC_MY_LOCK has three value keys that use MY_LOCK_, without GENERIC_. A startsWith test
     * on GENERIC_MY_LOCK_ therefore matches none of them.
     */
    public static final String GENERIC_MY_LOCK = new String("GENERIC_MY_LOCK");
    public static final String MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME = new String("MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME");
    public static final String MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME = new String("MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME");
    public static final String MY_LOCK_NOT_LOCKED_BY_ME = new String("MY_LOCK_NOT_LOCKED_BY_ME");
    /**
     * These are the value keys for FILE_EXECUTABLE in the file block, declared here, far from that
     * property.
     */
    public static final String FILE_EXECUTABLE_YES = new String("FILE_EXECUTABLE_YES");
    public static final String FILE_EXECUTABLE_NO = new String("FILE_EXECUTABLE_NO");
    /**
     * The property is spelled SYNC_ON_PATH_TO_ROOT, but its value keys say SYNC_ON_ROOT_PATH_,
     * with the words in another order. No prefix test on the property finds its values.
     */
    public static final String FILE_SYNC_ON_PATH_TO_ROOT = new String("FILE_SYNC_ON_PATH_TO_ROOT");
    public static final String FILE_SYNC_ON_ROOT_PATH_YES = new String("FILE_SYNC_ON_ROOT_PATH_YES");
    /**
     * FILE_SYNC_KNOWN has YES and NO value keys that are interleaved with the ROOT_PATH pair, not
     * placed next to it.
     */
    public static final String FILE_SYNC_KNOWN = new String("FILE_SYNC_KNOWN");
    public static final String FILE_SYNC_KNOWN_YES = new String("FILE_SYNC_KNOWN_YES");
    public static final String FILE_SYNC_ON_ROOT_PATH_NO = new String("FILE_SYNC_ON_ROOT_PATH_NO");
    public static final String FILE_SYNC_KNOWN_NO = new String("FILE_SYNC_KNOWN_NO");
    /**
     * FILE_STATUS is followed by its seven FILE_STATUS_ value keys, from NOT_IN_VIEW to UNKNOWN.
     */
    public static final String FILE_STATUS = new String("FILE_STATUS");
    public static final String FILE_STATUS_NOT_IN_VIEW = new String("FILE_STATUS_NOT_IN_VIEW");
    public static final String FILE_STATUS_CURRENT = new String("FILE_STATUS_CURRENT");
    public static final String FILE_STATUS_MISSING = new String("FILE_STATUS_MISSING");
    public static final String FILE_STATUS_MODIFIED = new String("FILE_STATUS_MODIFIED");
    public static final String FILE_STATUS_OUT_OF_DATE = new String("FILE_STATUS_OUT_OF_DATE");
    public static final String FILE_STATUS_MERGE = new String("FILE_STATUS_MERGE");
    public static final String FILE_STATUS_UNKNOWN = new String("FILE_STATUS_UNKNOWN");
    /**
     * FILE_LOCAL_EXECUTABLE is followed by value keys under a different stem,
     * FILE_WORKINGFILEEXECUTABLE_, with NO before YES.
     */
    public static final String FILE_LOCAL_EXECUTABLE = new String("FILE_LOCAL_EXECUTABLE");
    public static final String FILE_WORKINGFILEEXECUTABLE_NO = new String("FILE_WORKINGFILEEXECUTABLE_NO");
    public static final String FILE_WORKINGFILEEXECUTABLE_YES = new String("FILE_WORKINGFILEEXECUTABLE_YES");
    public static final String FILE_REVISION_ON_DISK = new String("FILE_REVISION_ON_DISK");
    public static final String FILE_PATH = new String("FILE_PATH");
    /**
     * The FILE_LOCAL_FILE_EXISTS_ pair has no property key spelled FILE_LOCAL_FILE_EXISTS.
     * FILE_WORKING_FILE_EXISTS below uses a different stem.
     */
    public static final String FILE_LOCAL_FILE_EXISTS_NO = new String("FILE_LOCAL_FILE_EXISTS_NO");
    public static final String FILE_LOCAL_FILE_EXISTS_YES = new String("FILE_LOCAL_FILE_EXISTS_YES");

    /**
     * These three FILE_WORKING_FILE_ keys follow one pattern, but only the EXISTS key shares a
     * word with the local-file pair above.
     */
    public static final String FILE_WORKING_FILE_TIME_STAMP = new String("FILE_WORKING_FILE_TIME_STAMP");
    public static final String FILE_WORKING_FILE_SIZE = new String("FILE_WORKING_FILE_SIZE");
    public static final String FILE_WORKING_FILE_EXISTS = new String("FILE_WORKING_FILE_EXISTS");

    public static final String FILE_LOCAL_PATH = new String("FILE_LOCAL_PATH");
    public static final String FILE_LOCAL_NAME = new String("FILE_LOCAL_NAME");
    /**
     * The READ_ONLY_ pair has no type prefix. GENERIC_READ_ONLY in the generic run below carries
     * the GENERIC_ prefix instead.
     */
    public static final String READ_ONLY_NO = new String("READ_ONLY_NO");
    public static final String READ_ONLY_YES = new String("READ_ONLY_YES");
    /**
     * There are three FILE_ENCODING_ value keys, and this class declares no FILE_ENCODING property
     * key.
     */
    public static final String FILE_ENCODING_ASCII = new String("FILE_ENCODING_ASCII");
    public static final String FILE_ENCODING_BINARY = new String("FILE_ENCODING_BINARY");
    public static final String FILE_ENCODING_UNICODE = new String("FILE_ENCODING_UNICODE");
    /**
     * These three FILE_SYNC_ keys begin with the same stem as FILE_SYNC_KNOWN and the SYNC_ON
     * keys. A FILE_SYNC_ prefix search matches all of them together.
     */
    public static final String FILE_SYNC_LOCAL_TIME_STAMP = new String("FILE_SYNC_LOCAL_TIME_STAMP");
    public static final String FILE_SYNC_LOCAL_SIZE = new String("FILE_SYNC_LOCAL_SIZE");
    public static final String FILE_SYNC_MD5 = new String("FILE_SYNC_MD5");

    /**
     * BRANCH_ON_CHANGE_YES and BRANCH_ON_CHANGE_NO have no type prefix. FILE_BRANCH_ON_CHANGE and
     * CHANGEREQUEST_BRANCH_ON_CHANGE are per-type property keys with the same ending.
     */
    public static final String BRANCH_ON_CHANGE_YES = new String("BRANCH_ON_CHANGE_YES");
    public static final String BRANCH_ON_CHANGE_NO = new String("BRANCH_ON_CHANGE_NO");
    /**
     * READ_STATUS_READ and READ_STATUS_UNREAD carry no type prefix, while each of the requirement,
     * task, change request and topic blocks has its own READ_STATUS property key.
     */
    public static final String READ_STATUS_READ = new String("READ_STATUS_READ");
    public static final String READ_STATUS_UNREAD = new String("READ_STATUS_UNREAD");

    /**
     * This unprefixed pair sits beside TOPIC_AM_I_RECIPIENT only by name. Nothing in this class
     * links the fields.
     */
    public static final String AM_I_RECIPIENT_NO = new String("AM_I_RECIPIENT_NO");
    public static final String AM_I_RECIPIENT_YES = new String("AM_I_RECIPIENT_YES");

    /**
     * These two SERVER_MSG_ keys are the only ones with that prefix, and unlike the keys around
     * them, their names carry no type prefix.
     */
    public static final String SERVER_MSG_INVALID_USER_NAME = new String("SERVER_MSG_INVALID_USER_NAME");
    public static final String SERVER_MSG_INVALID_PASSWORD = new String("SERVER_MSG_INVALID_PASSWORD");
    /**
     * The SHARE_STATE_ pair matches GENERIC_SHARE_STATE by stem. The five _SHARESTATE_DERIVEDSHARE
     * keys spell the words without an underscore.
     */
    public static final String SHARE_STATE_NOT_SHARED = new String("SHARE_STATE_NOT_SHARED");
    public static final String SHARE_STATE_ROOT_SHARE = new String("SHARE_STATE_ROOT_SHARE");
    /**
     * There are three BRANCH_STATE_ value keys. FILE_BRANCH_STATE and CHANGEREQUEST_BRANCH_STATE
     * are the property keys that end in BRANCH_STATE.
     */
    public static final String BRANCH_STATE_NOT_BRANCHED = new String("BRANCH_STATE_NOT_BRANCHED");
    public static final String BRANCH_STATE_BRANCHED = new String("BRANCH_STATE_BRANCHED");
    public static final String BRANCH_STATE_ROOT = new String("BRANCH_STATE_ROOT");

    /**
     * Twenty-three GENERIC_ keys run from here, and GENERIC_MY_LOCK above brings the class total
     * with that prefix to twenty-four.
     */
    public static final String GENERIC_FOLDER_PATH = new String("GENERIC_FOLDER_PATH");
    public static final String GENERIC_FLAG = new String("GENERIC_FLAG");
    public static final String GENERIC_VERSION = new String("GENERIC_VERSION");
    public static final String GENERIC_COMMENT = new String("GENERIC_COMMENT");
    public static final String GENERIC_COMMENTID = new String("GENERIC_COMMENTID");
    public static final String GENERIC_DOT_NOTATION = new String("GENERIC_DOT_NOTATION");
    public static final String GENERIC_LOCKED_BY = new String("GENERIC_LOCKED_BY");
    public static final String GENERIC_MODIFIED_BY = new String("GENERIC_MODIFIED_BY");
    public static final String GENERIC_CREATED_BY = new String("GENERIC_CREATED_BY");
    public static final String GENERIC_CREATED_TIME = new String("GENERIC_CREATED_TIME");
    public static final String GENERIC_MODIFIED_TIME = new String("GENERIC_MODIFIED_TIME");
    public static final String GENERIC_END_MODIFIED_TIME = new String("GENERIC_END_MODIFIED_TIME");
    public static final String GENERIC_DELETED_BY = new String("GENERIC_DELETED_BY");
    public static final String GENERIC_DELETED_TIME = new String("GENERIC_DELETED_TIME");
    public static final String GENERIC_CONFIGURATION_TIME = new String("GENERIC_CONFIGURATION_TIME");
    public static final String GENERIC_READ_ONLY = new String("GENERIC_READ_ONLY");
    public static final String GENERIC_OBJECT_ID = new String("GENERIC_OBJECT_ID");
    /**
     * GENERIC_FLAG is a prefix of GENERIC_FLAG_USER_LIST, so telling the two apart needs equals
     * rather than startsWith.
     */
    public static final String GENERIC_FLAG_USER_LIST = new String("GENERIC_FLAG_USER_LIST");
    public static final String GENERIC_NON_EXCLUSIVE_LOCKERS = new String("GENERIC_NON_EXCLUSIVE_LOCKERS");
    public static final String GENERIC_REVISION_FLAGS = new String("GENERIC_REVISION_FLAGS");
    public static final String GENERIC_SHARE_STATE = new String("GENERIC_SHARE_STATE");
    public static final String GENERIC_SHORT_COMMENT = new String("GENERIC_SHORT_COMMENT");
    public static final String GENERIC_NEW_REVISION_COMMENT = new String("GENERIC_NEW_REVISION_COMMENT");

    /**
     * FILE_COMPRESSION_LEVEL and its four value keys close the class. A key added after them needs
     * only a literal that equals its own field name.
     */
    public static final String FILE_COMPRESSION_LEVEL = new String("FILE_COMPRESSION_LEVEL");
    public static final String FILE_COMPRESSION_LEVEL_NONE = new String("FILE_COMPRESSION_LEVEL_NONE");
    public static final String FILE_COMPRESSION_LEVEL_MAXIMIZE_SPEED = new String("FILE_COMPRESSION_LEVEL_MAXIMIZE_SPEED");
    public static final String FILE_COMPRESSION_LEVEL_MAXIMIZE_COMPRESSION = new String("FILE_COMPRESSION_LEVEL_MAXIMIZE_COMPRESSION");
    public static final String FILE_COMPRESSION_LEVEL_DEFAULT = new String("FILE_COMPRESSION_LEVEL_DEFAULT");
}
