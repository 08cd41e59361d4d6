package com.caltalix.starteam;

/**
 * Contains our property names as string constants. Some of the names
 * depend on the server version passed to the constructor.
 */
public class PropertyNames
{
    /**
     * Object ID for any item.
     */
    public final String OBJECT_ID;

    // -----------------
    // All Commons
    // -----------------

    /**
     * Time of item creation.
     */
    public final String CREATED_TIME;

    /**
     * ID of the user who created the item.
     */
    public final String CREATED_USER_ID;

    /**
     * Time when the item was deleted.
     */
    public final String DELETED_TIME;

    /**
     * ID of user who deleted the item.
     */
    public final String DELETED_USER_ID;

    /**
     * Time of last modification.
     */
    public final String MODIFIED_TIME;

    /**
     * End of last modification time.
     */
    public final String END_MODIFIED_TIME;

    /**
     * ID of the user modifying the item.
     */
    public final String MODIFIED_USER_ID;

    /**
     * Revision number of the item.
     */
    public final String REVISION_NUMBER;

    /**
     * ID of comment.
     */
    public final String COMMENT_ID;

    /**
     * Textual comment.
     */
    public final String COMMENT;

    // ----------------------
    // All OpenViewCommons
    // ----------------------

    /**
     * Root Object ID of the item.
     * This is the ID of the root object of the view the item
     * came from.
     */
    public final String ROOT_OBJECT_ID;

    /**
     * Parent Object ID of the item.
     */
    public final String PARENT_OBJECT_ID;

    /**
     * Parent Revision of the item.
     */
    public final String PARENT_REVISION;

    /**
     * Path revision of the item.
     * The revision used to calculate the path.
     */
    public final String PATH_REVISION;

    // -------------------
    // All RevisionCommons
    // -------------------

    /**
     * View ID for any item. The view from which the item is obtained..
     */
    public final String VIEW_ID;

    /**
     * DotNotation ID of the item. This is only available
     * in files and folder objects
     *
     * @see #DOTNOTATION
     */
    public final String DOTNOTATION_ID;

    /**
     * Dot Notation of the file or folder object. This is only available
     * in file and folder objects.
     * It is the combination of {@link #DOTNOTATION_ID}  consisting of {@link #VIEW_ID},
     * {@link #PARENT_OBJECT_ID},{@link #PARENT_REVISION}, and {@link #ROOT_OBJECT_ID}.
     */
    public final String DOTNOTATION;

    /**
     * Flags used whem the revision is checked in. This is mostly obsolete now.
     */
    public final String REVISION_FLAGS;

    /**
     * Configuration time of the item in context of the view from which it is obtained.
     */
    public final String CONFIGURATION_TIME;

    /**
     * Branch flag.
     */
    public final String BRANCH_ON_CHANGE;

    /**
     * State of item branching.
     * Possible values are 0: unbranched. 1: branch root. 2: branched.
     */
    public final String BRANCH_STATE;

    /**
     * The user holding an exclusive lock on this document.
     */
    public final String EXCLUSIVE_LOCKER;

    /**
     * The working folder location for this item.
     */
    public final String FOLDER_PATH;


    /**
     * Non exclusive locker for this item. If no exclusive locker is already
     * on this itme, this tells which users holds each lock.
     */
    public final String NON_EXCLUSIVE_LOCKERS;

    /**
     * Is my lock for this item. Possible values are:
     *   0: Not working on this item. 1: I have an Exclusive lock. 2: I have a non exclusive lock.
     */
    public final String MY_LOCK;

    /**
     * Tells whether a lock is held by us on the local item only (0) or the local item
     * and it's not file locking (1).
     */
    public final String READ_ONLY;

    /**
     * Flag count for this item.
     */
    public final String FLAG;

    /**
     * Flgged user list.
     */
    public final String FLAG_USER_LIST;

    /**
     * Share state of this item. Possible values are:
     * 1: Item can be shared,  2: Item must be shared
     */
    public final String SHARE_STATE;

    // --------------------------------------
    // Commons from other bases
    // --------------------------------------

    /**
     * Comment for this item.
     */
    public final String SHORT_COMMENT;

    /**
     * Created time. Used when item is not derived from PropertyCommons
     */
    public final String REF_CREATED_TIME;

    /**
     * Created user ID. Used when item is not derived from PropertyCommons
     */
    public final String REF_CREATED_USER_ID;

    /**
     * Modified time. Used when item is not derived from PropertyCommons
     */
    public final String REF_MODIFIED_TIME;

    /**
     * End modified time. Used when item is not derived from PropertyCommons
     */
    public final String REF_END_MODIFIED_TIME;

    /**
     * Modified user ID. Used when item is not derived from PropertyCommons
     */
    public final String REF_MODIFIED_USER_ID;

    /**
     * Deleted time. Used when item is not derived from PropertyCommons
     */
    public final String REF_DELETED_TIME;

    /**
     * Deleted user ID. Used when item is not derived from PropertyCommons
     */
    public final String REF_DELETED_USER_ID;

    /**
     * Project ID. Commonly used in states (PromotionState) and others.
     */
    public final String REF_PROJECT_ID;

    /**
     * Project name.
     */
    public final String REF_PROJECT_NAME;

    /**
     * View ID.
     */
    public final String REF_VIEW_ID;

    /**
     * The view path of the item, relative to the root view and thus
     * including the names of all ancestor views.
     */
    public final String REF_VIEW_PATH;

    /**
     * Item ID of the folder.
     */
    public final String REF_FOLDER_ITEM_ID;

    /**
     * Path of the folder.
     */
    public final String REF_FOLDER_PATH;

    /**
     * Item ID. Used internally in object support.
     */
    public final String REF_ITEM_ID;

    /**
     * Item Object ID. Used internally in object support.
     */
    public final String REF_ITEM_OBJECT_ID;

    /**
     * Item revision. Used internally in object support.
     */
    public final String REF_ITEM_REVISION;

    /**
     * Flags. Used internally in object support.
     */
    public final String REF_FLAGS;

    /**
     * Derived count. Used internally in object support.
     */
    public final String REF_DERIVED_COUNT;

    /**
     * Branch flag of the item containing the revision info
     *
     * @see #REV_BRANCH_STATE
     */
    public final String REV_BRANCH_FLAG;

    /**
     * Branch state of the item containing the revision info
     *
     * @see #REV_BRANCH_FLAG
     * @see #BRANCH_STATE
     */
    public final String REV_BRANCH_STATE;

    /**
     * Location item ID of the item containing the revision info
     */
    public final String REV_LOCATION_ITEM_ID;

    /**
     * Object ID of the item containing the revision info
     *
     * @see #REV_OBJECT_TIME
     */
    public final String REV_OBJECT_ID;

    /**
     * Object time of the item containing the revision info
     *
     * @see #REV_OBJECT_ID
     */
    public final String REV_OBJECT_TIME;

    /**
     * Parent item ID of the item containing the revision info
     */
    public final String REV_PARENT_ITEM_ID;

    /**
     * Project ID of the item containing the revision info
     */
    public final String REV_PROJECT_ID;

    /**
     * Time of the item containing the revision info
     */
    public final String REV_TIME;

    /**
     * User ID of the item containing the revision info
     */
    public final String REV_USER_ID;

    /**
     * View ID of the item containing the revision info
     */
    public final String REV_VIEW_ID;

    // --------------------------------------
    // Message properties
    // --------------------------------------

    /**
     * Number of attachements for this message.
     */
    public final String ATTACHMENT_COUNT;

    /**
     * Attachment IDs.
     */
    public final String ATTACHMENT_IDS;

    /**
     * Attachment names.
     */
    public final String ATTACHMENT_NAMES;

    /**
     * Recipient count.
     */
    public final String RECIPIENT_COUNT;

    /**
     * Recipient IDs.
     */
    public final String RECIPIENT_IDS;

    /**
     * Recipient names.
     */
    public final String RECIPIENT_NAMES;

    /**
     * True if current user is among the recipients of this message.
     */
    public final String AM_I_RECIPIENT;

    /**
     * True if this message had been read by the current user.
     */
    public final String READ_STATUS;

    /**
     * The Read Status user list.
     */
    public final String READ_STATUS_USER_LIST;

    // -----------------------------
    // Audit Entry properties
    // -----------------------------

    /**
     * Contains the VMID of the folder containing the item being
     * audited ( the modified item). This is a string
     * representation of the db-style VMID. That is, it contains the
     * 1-based server-side VID and OID of the object, separated by a
     * colon.
     */
    public final String AUDIT_FOLDER_VMID;

    /**
     * Class ID of anny item being audited.
     */
    public final String AUDIT_CLASS_ID;

    /**
     * Integer representation of the action being peformed on the
     * item.
     */
    public final String AUDIT_EVENT_ID;

    /**
     * Project ID of the audited item.
     */
    public final String AUDIT_PROJECT_ID;

    /**
     * Object ID of the audited item.
     */
    public final String AUDIT_OBJECT_ID;

    /**
     * User performing the action being audited.
     */
    public final String AUDIT_USER_ID;

    /**
     * Revision time of the item targeted by the action.
     */
    public final String AUDIT_TARGET_1_REVISION_TIME;

    /**
     * Class ID of the renamed-from target.
     * This is applicable only where the event type involves a rename from and to,
     * eg. file rename, folder rename, folder move (2 targets), and file move. In the latter 2 cases,
     * the maximum number of targets is 3, representing the target folder (the
     * source folder is item1).
     */
    public final String AUDIT_TARGET_2_CLASS_ID;

    /**
     * Char [27] Revision time of the item targeted by the action.
     */
    public final String AUDIT_TARGET_2_REVISION_TIME;

    /**
     * Object ID of the renamed-from target.
     */
    public final String AUDIT_TARGET_2_OBJECT_ID;

    /**
     * Item 1 info
     */
    public final String AUDIT_ITEM_1_INFO;

    /**
     * Class ID of the move target.
     */
    public final String AUDIT_TARGET_3_CLASS_ID;

    /**
     * Char [27] Revision time of the move target.
     */
    public final String AUDIT_TARGET_3_REVISION_TIME;

    /**
     * Object ID of item 3 ( the move target in a move event).
     */
    public final String AUDIT_TARGET_3_OBJECT_ID;

    /**
     * Move target info.
     */
    public final String AUDIT_ITEM_3_INFO;

    /**
     * Rename from target info.
     */
    public final String AUDIT_ITEM_2_INFO;

    /**
     * This is not a primary field, but is used as a transient mechanism
     * to return the name that corresponds to the folder VMID in most of
     * the above actions, and the name that corresponds to the item ID
     * in the change label action. The name will be in the form of a
     * path, in case the item represented by VMID happens to be a folder
     * and it is not a sub-folder of Root. Facilitates diagnostics.
     * Specific to Audit Entries.
     */
    public final String AUDIT_DESCRIPTOR;

    /**
     * This is not a primary field, but is used as a transient mechanism to
     * facilate diagnostic displays of the actual values of the event
     * properties. Specific to audit log entries.
     */
    public final String AUDIT_CLASS_NAME;

    /**
     * This is not a primary field, but is used as a transient mechanism
     * to return the name that corresponds to the folder VMID in most of
     * the above actions, and the name that corresponds to the item ID
     * in the change label action. The name will be in the form of a
     * path, in case the item represented by VMID happens to be a folder
     * and it is not a sub-folder of Root. Facilitates diagnostics.
     * Specific to Audit Entries.
     */
    public final String AUDIT_FOLDER;

    /**
     * This is not a primary field, but is used as a transient mechanism to
     * facilitate diagnostic displays of the actual values of the event
     * properties. Specific to audit log entries.
     */
    public final String AUDIT_DESCRIPTOR2;

    /**
     * Class names and descriptor of the second and third audit targets.
     */
    public final String AUDIT_CLASS2_NAME;
    /**
     * The descriptor and class name for the third audit target, holding "Item 3" and "Class Name
     * 3". They are paired with AUDIT_DESCRIPTOR2 and AUDIT_CLASS2_NAME.
     */
    public final String AUDIT_DESCRIPTOR3;
    public final String AUDIT_CLASS3_NAME;

    // -----------------------------
    // Change Request properties
    // -----------------------------

    /**
     * Synopsis for the change request. This is a special property not present in
     * User Defined Properties
     */
    public final String CR_SYNOPSIS;

    /**
     * Type of the Change Request
     */
    public final String CR_TYPE;

    /**
     * Status of the Change Request
     */
    public final String CR_STATUS;

    /**
     * Severity of the Change Request
     */
    public final String CR_SEVERITY;

    /**
     * Platform for the Change Request
     */
    public final String CR_PLATFORM;

    /**
     * Category for the Change Request
     */
    public final String CR_CATEGORY;

    /**
     * Component Associated with Change Request
     */
    public final String CR_COMPONENT;

    /**
     * External reference associated with Change Request
     */
    public final String CR_EXTERNAL_REFERENCE;

    /**
     * Name of the build or view in which the Change Request was addressed
     */
    public final String CR_ADDRESSED_IN;

    /**
     * User who addressed the Change Request.
     */
    public final String CR_ADDRESSED_BY;

    /**
     * When did the CR enter the system ?
     */
    public final String CR_ENTERED_ON;

    /**
     * Who entered this CR in the system.
     */
    public final String CR_ENTERED_BY;

    /**
     * Build or view in which this Change Request was last
     * tested for verification.
     */
    public final String CR_LAST_BUILD_TESTED;

    /**
     * Responsibility for the Change Request
     */
    public final String CR_RESPONSIBILITY;

    /**
     * Priority for the Change Request
     */
    public final String CR_PRIORITY;

    /**
     * Description of the Change Request.
     */
    public final String CR_DESCRIPTION;

    /**
     * Command to test for the Change Request
     */
    public final String CR_TEST_COMMAND;

    /**
     * Work around for the Change Request
     */
    public final String CR_WORK_AROUND;

    /**
     * Fix for the Change Request
     */
    public final String CR_FIX;

    /**
     * Change Number of the Change Request
     */
    public final String CR_CHANGE_NUMBER;

    /**
     * Date and time when the Change Request was closed.
     */
    public final String CR_CLOSED_ON;

    /**
     * Date and time when the Change Request was resolved.
     */
    public final String CR_RESOLVED_ON;

    /**
     * Date and time when the Change Request was verified.
     */
    public final String CR_VERIFIED_ON;

    /**
     * View in which the change request was addressed.
     */
    public final String CR_ADDRESSED_IN_VIEW;

    /**
     * Folder path of the Change Request.
     */
    public final String CR_FOLDER;

    // -----------------------------
    // File properties
    // -----------------------------

    /**
     * Description of the file
     */
    public final String FILE_DESCRIPTION;

    /**
     * Archive path of the file. This is where the actual
     * file is stored in the archive, in case there is a separation
     * between logical and physical name.
     */
    public final String FILE_ARCHIVE_PATH;

    /**
     * Type of file.
     * Possible values are text or binary.
     */
    public final String FILE_ARCHIVE_TYPE;

    /**
     * Archive format of the file.
     * It is Possible that the file is stored compressed in the archive,
     * therefore there are 2 facets to this property, namely:
     * compressed or decompressed.
     */
    public final String FILE_ARCHIVE_FORMAT;

    /**
     * Archive name of the file.
     * This is the camouflaged or real name of the file in
     * the archive, if camouflage is used. This is used to support
     * keywords.
     */
    public final String FILE_ARCHIVE_NAME;

    /**
     * HiveID of the file, if it is hive forked. Else, it would be -1.
     */
    public final String FILE_HIVE_ID;

    /**
     * Compression level of the file. This is applicable when
     * the project uses compression.
     */
    public final String FILE_COMPRESSION_LEVEL;

    /**
     * Content revision of the file.
     */
    public final String FILE_CONTENT_REVISION;

    /**
     * EOL character of file.
     * Values are any of (CR,LF,CRLF,default).
     */
    public final String FILE_EOL_CHARACTER;

    /**
     * File time at checkin of file. Not the working file time
     * but the time of the archive file at the time
     * it was checked in.
     */
    public final String FILE_FILE_TIME_AT_CHECKIN;

    /**
     * Encoding type. Applicable to text files only.
     * Possible values are ASCII and Unicode.
     */
    public final String FILE_ENCODING;

    /**
     * 32 values representing the MD5 checksum for the archive file.
     */
    public final String FILE_MD5_CHECKSUM;

    /**
     * Name of the file.
     * Note this is the logical name, which differs from the
     * archive name in case of camouflage is used.
     */
    public final String FILE_NAME;

    /**
     * Project ID of the file
     */
    public final String FILE_PROJECT_ID;

    /**
     * PVCS rev of the file.
     */
    public final String FILE_PVCS_REVISION;

    /**
     * Size of the file.
     */

    public final String FILE_SIZE;
    /**
     * Storage type and vault branch version of the file, with keys "StorageType" and
     * "VaultVersion". The FILE_SIZE doc above covers only that field.
     */
    public final String FILE_STORAGE_TYPE;
    public final String FILE_VAULT_BRANCH_VERSION;

    /**
     * Executable property of file.
     * Possible values are YES or NO.
     */
    public final String FILE_EXECUTABLE;

    /**
     * File extension.
     */
    public final String FILE_EXTENSION;

    /**
     * File path retrieved from parent folder.
     */
    public final String FILE_FOLDER;

    /**
     * File path (the path relative to the working
     * folder of the folder that contains the file). This does not return
     * the local path (for which you can use the LocalPath field)
     */
    public final String FILE_PATH;

    /**
     * Synchronized file MD5.
     */
    public final String FILE_SYNC_MD5;

    /**
     * Synchronization time.
     */
    public final String FILE_SYNC_TIME;

    /**
     * Local timestamp.
     */
    public final String FILE_LOCAL_TIMESTAMP;

    /**
     * File status.
     */
    public final String FILE_STATUS;

    /**
     * Does the local file exist ?
     */
    public final String FILE_LOCAL_FILE_EXISTS;

    /**
     * Has a synchronization time been set ?
     */
    public final String FILE_SYNC_KNOWN;

    /**
     * Is synchronization done on path to the root.
     */
    public final String FILE_SYNC_ON_ROOT_PATH;

    /**
     * Local size of the file.
     */
    public final String FILE_LOCAL_SIZE;

    /**
     * View version of the file.
     */
    public final String FILE_VIEW_VERSION;

    /**
     * Synchronized path version of the file.
     */
    public final String FILE_SYNC_PATH_VERSION;

    /**
     * Synchronized size of file.
     */
    public final String FILE_SYNC_SIZE;

    /**
     * Synchronized content revision of file.
     */
    public final String FILE_SYNC_CONTENT_VERSION;

    /**
     * Synchronized file object revision.
     */
    public final String FILE_SYNC_OBJECT_VERSION;

    // ---------------
    // Working fields
    // ---------------

    /**
     * Local executable property of the working file.
     */
    public final String FILE_LOCAL_EXECUTABLE;

    /**
     * Name of the file on local system.
     */

    public final String FILE_LOCAL_NAME;

    /**
     * Path of the file on local system.
     */
    public final String FILE_LOCAL_PATH;

    // ----------------------
    // Folder object fields
    // ----------------------

    /**
     * Name of the folder
     */
    public final String FOLDER_NAME;

    /**
     * Description of the folder
     */
    public final String FOLDER_DESCRIPTION;

    /**
     * Working folder path.
     */
    public final String FOLDER_WORKING_FOLDER;

    /**
     * Flags used for filtering text file importing.
     */
    public final String FOLDER_EXCLUDE_FLAGS;

    /**
     * Extension list used for filtering ( text files to be
     * imported).
     */
    public final String FOLDER_EXCLUDE_SPEC;

    /**
     * Project ID wher this folder was created.
     */
    public final String FOLDER_CREATE_PROJECT_ID;

    // ------------------
    // Label object fields
    // ------------------

    /**
     * Project ID.
     */
    public final String LABEL_PROJECT_ID;

    /**
     * View ID.
     */
    public final String LABEL_VIEW_ID;

    /**
     * Name of the label.
     */
    public final String LABEL_NAME;

    /**
     * Description for the label.
     */
    public final String LABEL_DESCRIPTION;

    /**
     * Member ID of the label.
     */
    public final String LABEL_MEMBER_ID;

    /**
     * Time of the label.
     */
    public final String LABEL_LABEL_TIME;

    /**
     * Label flags.
     */
    public final String LABEL_FLAGS;

    // ------------------
    // Project properties
    // ------------------

    /**
     * Name of project.
     */
    public final String PROJECT_NAME;

    /**
     * Description of project.
     */
    public final String PROJECT_DESCRIPTION;

    /**
     * Project compaction level. This is only applicable when compaction is used with the project.
     */
    public final String PROJECT_COMPACTION;

    /**
     * Encryption level. this is only applicable when encryption is used with the project.
     */
    public final String PROJECT_ENCRYPTION;

    /**
     * Mail field.
     */
    public final String PROJECT_MAIL;

    /**
     * Default view ID.
     */
    public final String PROJECT_DEFAULT_VIEW_ID;

    /**
     * Project type.
     */
    public final String PROJECT_TYPE;

    /**
     * Config source 1.
     */
    public final String PROJECT_CONFIGSOURCE1;

    /**
     * Config source 2.
     */
    public final String PROJECT_CONFIGSOURCE2;

    /**
     * Keyword extensions.
     */
    public final String PROJECT_KEYWORD_EXTENSIONS;

    /**
     * Use keywords flag.
     */
    public final String PROJECT_USE_KEYWORDS;

    /**
     * Force checkin reason flag.
     */
    public final String PROJECT_FORCE_CHECKIN_REASON;

    /**
     * Require lock for checkin flag.
     */
    public final String PROJECT_REQUIRE_LOCK_FOR_CHECKIN;

    /**
     * Mark unlocked files read only flag.
     */
    public final String PROJECT_MARK_UNLOCKED_FILES_READ_ONLY;

    /**
     * Process required flag.
     */
    public final String PROJECT_PROCESS_REQUIRED;

    /**
     * Select CR flag.
     */
    public final String PROJECT_PROCESS_SELECT_CR;

    /**
     * Show CR open flag ?
     */
    public final String PROJECT_PROCESS_SHOW_CR_OPEN;

    /**
     * Show CR in progress flag.
     */
    public final String PROJECT_PROCESS_SHOW_CR_IN_PROGRESS;

    /**
     * Select task form flag ?
     */
    public final String PROJECT_PROCESS_SELECT_TASK;

    /**
     * Show task ready flag.
     */
    public final String PROJECT_PROCESS_SHOW_TASK_READY;

    /**
     * Show tas in progress flag.
     */
    public final String PROJECT_PROCESS_SHOW_TASK_IN_PROGRESS;

    // ---------------------------------
    // Promotion model properties
    // ---------------------------------

    /**
     * Promotion model name.
     */
    public final String PROMOTIONMODEL_NAME;

    /**
     * Promotion model description.
     */
    public final String PROMOTIONMODEL_DESCRIPTION;

    /**
     * Promotion model state count.
     */
    public final String PROMOTIONMODEL_STATE_COUNT;

    /**
     * promotion model state ID.
     */
    public final String PROMOTIONMODEL_STATE_IDS;

    // ------------------------------
    // Promotion state properties
    // ------------------------------

    /**
     * Promotion state name.
     */
    public final String PROMOTIONSTATE_NAME;

    /**
     * Promotion state description.
     */
    public final String PROMOTIONSTATE_DESCRIPTION;

    /**
     * Label ID of the promotion state.
     */
    public final String PROMOTIONSTATE_LABEL_ID;

    // -----------------------
    // Task properties
    // -----------------------
    /**
     * Estimated hours variance.
     */
    public final String TASK_ESTIMATED_HOURS_VARIANCE;
    /**
     * Estimated start variance.
     */
    public final String TASK_ESTIMATED_START_VARIANCE;
    /**
     * Estimated finish variance.
     */
    public final String TASK_ESTIMATED_FINISH_VARIANCE;
    /**
     * Parent task ID.
     */
    public final String TASK_PARENT_ID;
    /**
     * Duration.
     */
    public final String TASK_DURATION;
    /**
     * Number.
     */
    public final String TASK_NUMBER;
    /**
     * Needs attention indicator.
     */
    public final String TASK_NEEDS_ATTENTION;
    /**
     * Task name.
     */
    public final String TASK_NAME;
    /**
     * Attention notes.
     */
    public final String TASK_ATTENTION_NOTES;
    /**
     * Other Notes.
     */
    public final String TASK_NOTES;
    /**
     * Percent completed.
     */
    public final String TASK_PERCENT_COMPLETE;
    /**
     * Is it a milestone?
     */
    public final String TASK_MILESTONE;
    /**
     * Task type.
     */
    public final String TASK_TYPE;
    /**
     * Priority.
     */
    public final String TASK_PRIORITY;
    /**
     * Constraint type.
     */
    public final String TASK_CONSTRAINT_TYPE;
    /**
     * Constraint date.
     */
    public final String TASK_CONSTRAINT_DATE;
    /**
     * Responsible user ID.
     */
    public final String TASK_RESPONSIBILITY;
    /**
     * Task GUID.
     */
    public final String TASK_GUID;
    /**
     * Estimated hours.
     */
    public final String TASK_ESTIMATED_HOURS;
    /**
     * Unique ID.
     */
    public final String TASK_UNIQUE_ID;
    /**
     * Estimated start.
     */
    public final String TASK_ESTIMATED_START;
    /**
     * WBSCode.
     */
    public final String TASK_WBS_CODE;
    /**
     * Estimated finish.
     */
    public final String TASK_ESTIMATED_FINISH;
    /**
     * MS Project filename.
     */
    public final String TASK_MSPROJECT_FILENAME;
    /**
     * Hours spent so far.  i.e., Actual Hours, or ActualHours.
     */
    public final String TASK_ACTUAL_HOURS;
    /**
     * Time of last MS Project synchronization.
     */
    public final String TASK_MSPROJECT_LAST_UPDATE;
    /**
     * Task actual start.
     */
    public final String TASK_ACTUAL_START;
    /**
     * Task actual finish.
     */
    public final String TASK_ACTUAL_FINISH;
    /**
     * Number of resources.
     */
    public final String TASK_RESOURCE_COUNT;
    /**
     * Resource IDs.
     */
    public final String TASK_RESOURCE_IDS;
    /**
     * Origin of the task.
     */
    public final String TASK_ORIGIN;
    /**
     * Number of work records.
     */
    public final String TASK_WORKRECORD_COUNT;
    /**
     * Children of the task.
     */
    public final String TASK_CHILDREN_COUNT;   // Rollup
    /**
     * Is it a replicated task ?
     */
    public final String TASK_IS_REPLICATED;
    /**
     * Names of the assigned resources ?
     */
    public final String TASK_RESOURCE_NAMES;
    /**
     * Is it a task assigned to us ?
     */
    public final String TASK_IS_MY_TASK;
    /**
     * Task status.
     */
    public final String TASK_STATUS;
    /**
     * Task work dependency last update.
     */
    public final String TASK_WORK_DEPENDENCY_LAST_UPDATE;

    /**
     * Task ID of a dependency item.
     */
    public final String TASKDEPENDENCY_TASK_ID;
    /**
     * Predecessor ID of dependency item.
     */
    public final String TASKDEPENDENCY_PREDECESSOR_ID;
    /**
     * Lag time.
     */
    public final String TASKDEPENDENCY_LAG_TIME;
    /**
     * Dependency type.
     */
    public final String TASKDEPENDENCY_TYPE;

    // -----------------------
    // Topic properties
    // -----------------------

    /**
     * Title.
     */
    public final String TOPIC_TITLE;
    /**
     * Topic keys. The parent key is "ParentTopicID". The description, priority, status and type
     * keys share their strings with other item types.
     */
    public final String TOPIC_PARENT;
    public final String TOPIC_DESCRIPTION;
    public final String TOPIC_PRIORITY;
    public final String TOPIC_NUMBER;
    public final String TOPIC_STATUS;
    /**
     * This is a rollup value, and its key equals TASK_CHILDREN_COUNT.
     */
    public final String TOPIC_CHILDREN_COUNT;   // Rollup.
    public final String TOPIC_TYPE;

    // -----------------------
    // User properties
    // -----------------------

    public final String USER_FULL_NAME;
    /**
     * User keys. The full name and email keys are spelled with underscores.
     */
    public final String USER_EMAIL_ADDRESS;
    public final String USER_ADDRESS;
    public final String USER_FAX;
    public final String USER_PAGER;
    public final String USER_PHONE;
    public final String USER_VOICE_MAIL;

    // -----------------------
    // View properties
    // -----------------------

    public final String VIEW_NAME;
    /**
     * View keys. Name, description, project ID, working folder and flags share their strings with
     * other item types.
     */
    public final String VIEW_DESCRIPTION;
    public final String VIEW_PROJECT_ID;
    /**
     * Parent view, root member, base configuration, promotion and share keys of the view.
     */
    public final String VIEW_PARENT_VIEW_ID;
    public final String VIEW_ROOT_MEMBER_ID;
    public final String VIEW_WORKING_FOLDER;
    public final String VIEW_BASECONFIG_TYPE;
    public final String VIEW_BASECONFIG_DATA;
    public final String VIEW_FLAGS;
    public final String VIEW_PROMOTION_ID;
    public final String VIEW_SHARE_FLAGS;
    public final String VIEW_DELETE_COMPLETE;

    // ---------------------
    // Work record
    // ---------------------

    public final String WORKRECORD_USER_ID;
    /**
     * Work record keys, all spelled with the "StWork" prefix.
     */
    public final String WORKRECORD_DATE;
    public final String WORKRECORD_HOURS;
    public final String WORKRECORD_TASK_ID;
    public final String WORKRECORD_COMMENT;
    public final String WORKRECORD_REMAINING_HOURS;


    /**
     * Builds the name table for one server. The only key that depends on server_version is
     * REF_MODIFIED_TIME: 81 or below gives "ModifedTime", and 82 or above gives "ModifiedTime",
     * the same string as MODIFIED_TIME. Every field is final, so each one must be assigned exactly
     * once here, and on both sides of any version branch, or the class will not compile. The
     * constructor is package-private, so only classes in this package can create instances.
     */
    PropertyNames( int server_version )
    {
        // The generic object ID key is "ID". It is not the "ObjectID" string used by REV_OBJECT_ID
        // and AUDIT_OBJECT_ID.
        OBJECT_ID = "ID";

        // Property commons
        CREATED_TIME = "CreatedTime";
        CREATED_USER_ID = "CreatedUserID";
        DELETED_TIME = "DeletedTime";
        DELETED_USER_ID = "DeletedUserID";
        MODIFIED_TIME = "ModifiedTime";
        END_MODIFIED_TIME = "EndModifiedTime";
        MODIFIED_USER_ID = "ModifiedUserID";
        REVISION_NUMBER = "RevisionNumber";
        COMMENT_ID = "CommentID";
        COMMENT = "Comment";
        ROOT_OBJECT_ID = "RootObjectID";
        PARENT_OBJECT_ID = "ParentObjectID";
        PARENT_REVISION = "ParentRevision";
        PATH_REVISION = "PathRevision";
        VIEW_ID = "ViewID";
        DOTNOTATION_ID = "DotNotationID";
        DOTNOTATION = "DotNotation";
        REVISION_FLAGS = "RevisionFlags";
        CONFIGURATION_TIME = "ConfigurationTime";
        BRANCH_ON_CHANGE = "BranchOnChange";
        BRANCH_STATE = "BranchState";
        EXCLUSIVE_LOCKER = "ExclusiveLocker";
        NON_EXCLUSIVE_LOCKERS = "NonExclusiveLockers";
        MY_LOCK = "MyLock";
        SHORT_COMMENT = "ShortComment";

        // Reference item properties
        REF_CREATED_TIME = "CreatedTime";
        // REF_CREATED_TIME and REF_CREATED_USER_ID hold the same strings as CREATED_TIME and
        // CREATED_USER_ID. A REF_ constant and its common counterpart therefore cannot be told
        // apart by value. Renaming one of them affects only that constant.
        REF_CREATED_USER_ID = "CreatedUserID";

        // Servers before version 82 use the misspelled "ModifedTime" key.
        if ( server_version >= 82 )
            REF_MODIFIED_TIME = "ModifiedTime";
        else
            REF_MODIFIED_TIME = "ModifedTime";

        // The remaining REF_ time and user keys match the common keys at every server version.
        // Only REF_MODIFIED_TIME, set above, can differ from its common counterpart.
        REF_END_MODIFIED_TIME = "EndModifiedTime";
        REF_MODIFIED_USER_ID = "ModifiedUserID";
        REF_DELETED_TIME = "DeletedTime";
        REF_DELETED_USER_ID = "DeletedUserID";
        // The REF_ project, view, folder and item keys contain spaces, for example "Project ID".
        // They do not match the unspaced keys such as "ProjectID" used by REV_PROJECT_ID,
        // FILE_PROJECT_ID and the others, so one cannot be substituted for the other.
        REF_PROJECT_ID = "Project ID";
        REF_PROJECT_NAME = "Project Name";
        REF_VIEW_ID = "View ID";
        REF_VIEW_PATH = "View Path";
        REF_FOLDER_ITEM_ID = "Folder Item ID";
        // This is the same "Folder Path" string as FOLDER_PATH. It differs from FILE_PATH, which
        // is "Path".
        REF_FOLDER_PATH = "Folder Path";
        REF_ITEM_ID = "Item ID";
        REF_ITEM_OBJECT_ID = "Item Object ID";
        REF_ITEM_REVISION = "Item Revision";
        // "Flags" is also the value of LABEL_FLAGS and VIEW_FLAGS.
        REF_FLAGS = "Flags";
        REF_DERIVED_COUNT = "Derived Count";

        // Revission commons
        REV_BRANCH_FLAG = "BranchFlag";
        // This is the same "BranchState" string as BRANCH_STATE.
        REV_BRANCH_STATE = "BranchState";
        REV_LOCATION_ITEM_ID = "LocationItemID";
        // "ObjectID" is shared with AUDIT_OBJECT_ID and differs from OBJECT_ID, which is "ID".
        REV_OBJECT_ID = "ObjectID";
        REV_OBJECT_TIME = "ObjectTime";
        REV_PARENT_ITEM_ID = "ParentItemID";
        // "ProjectID" is shared with AUDIT_PROJECT_ID, FILE_PROJECT_ID, LABEL_PROJECT_ID and
        // VIEW_PROJECT_ID.
        REV_PROJECT_ID = "ProjectID";
        REV_TIME = "Time";
        // "UserID" is shared with AUDIT_USER_ID.
        REV_USER_ID = "UserID";
        // "ViewID" is shared with VIEW_ID and LABEL_VIEW_ID.
        REV_VIEW_ID = "ViewID";

        // Specific properties
        READ_ONLY = "ReadOnly";
        FLAG = "Flag";
        FLAG_USER_LIST = "FlagUserList";
        SHARE_STATE = "ShareState";


        // Message properties
        ATTACHMENT_COUNT = "AttachmentCount";
        ATTACHMENT_IDS = "AttachmentIDs";
        ATTACHMENT_NAMES = "AttachmentNames";
        RECIPIENT_COUNT = "RecipientCount";
        RECIPIENT_IDS = "RecipientIDs";
        RECIPIENT_NAMES = "RecipientNames";
        AM_I_RECIPIENT = "AmIRecipient";
        READ_STATUS = "ReadStatus";
        READ_STATUS_USER_LIST = "ReadStatusUserList";

        // Audit
        FOLDER_PATH = "Folder Path";
        // FOLDER_PATH is assigned in this group, but it is declared among the revision commons.
        // Its value matches REF_FOLDER_PATH.
        AUDIT_FOLDER_VMID = "FolderVMID";
        AUDIT_CLASS_ID = "ClassID";
        AUDIT_EVENT_ID = "EventID";
        AUDIT_PROJECT_ID = "ProjectID";
        AUDIT_OBJECT_ID = "ObjectID";
        AUDIT_USER_ID = "UserID";
        // Audit target 1 uses unsuffixed keys: "RevisionTime" and "Info", with "ClassID" and
        // "ObjectID" from the fields above. Targets 2 and 3 add the digit to the end of the same
        // base names. For example, target 3's class key is "ClassID3".
        AUDIT_TARGET_3_REVISION_TIME = "RevisionTime3";
        AUDIT_TARGET_2_REVISION_TIME = "RevisionTime2";
        AUDIT_ITEM_1_INFO = "Info";
        AUDIT_ITEM_3_INFO = "Info3";
        AUDIT_ITEM_2_INFO = "Info2";
        AUDIT_TARGET_3_CLASS_ID = "ClassID3";
        AUDIT_TARGET_2_CLASS_ID = "ClassID2";
        // Target 1's revision time key has no digit suffix, unlike "RevisionTime2" and
        // "RevisionTime3".
        AUDIT_TARGET_1_REVISION_TIME = "RevisionTime";
        AUDIT_TARGET_3_OBJECT_ID = "ObjectID3";
        AUDIT_TARGET_2_OBJECT_ID = "ObjectID2";
        // The descriptor and class name keys contain spaces. Targets 2 and 3 append " 2" and " 3",
        // as in "Item 2" and "Class Name 3", while target 1 has no suffix.
        AUDIT_DESCRIPTOR = "Item";
        AUDIT_CLASS_NAME = "Class Name";
        // "Folder" is also the value of CR_FOLDER and FILE_FOLDER.
        AUDIT_FOLDER = "Folder";
        AUDIT_DESCRIPTOR2 = "Item 2";
        AUDIT_CLASS2_NAME = "Class Name 2";
        AUDIT_DESCRIPTOR3 = "Item 3";
        AUDIT_CLASS3_NAME = "Class Name 3";

        // ChangeRequest
        CR_SYNOPSIS = "Synopsis";
        // "Type" is also the value of FILE_ARCHIVE_TYPE and TOPIC_TYPE.
        CR_TYPE = "Type";
        // "Status" is also the value of FILE_STATUS and TOPIC_STATUS.
        CR_STATUS = "Status";
        CR_SEVERITY = "Severity";
        CR_PLATFORM = "Platform";
        CR_CATEGORY = "Category";
        CR_COMPONENT = "Component";
        CR_EXTERNAL_REFERENCE = "ExternalReference";
        CR_ADDRESSED_IN = "AddressedIn";
        CR_ADDRESSED_BY = "AddressedBy";
        CR_LAST_BUILD_TESTED = "LastBuildTested";
        CR_RESPONSIBILITY = "Responsibility";
        // "Priority" is also the value of TOPIC_PRIORITY.
        CR_PRIORITY = "Priority";
        // "Description" is shared by the change request, file, folder, label, project, promotion
        // model, promotion state, topic and view descriptions.
        CR_DESCRIPTION = "Description";
        CR_TEST_COMMAND = "TestCommand";
        CR_WORK_AROUND = "WorkAround";
        CR_FIX = "Fix";
        CR_CHANGE_NUMBER = "ChangeNumber";
        CR_CLOSED_ON = "ClosedOn";
        CR_RESOLVED_ON = "ResolvedOn";
        CR_VERIFIED_ON = "VerifiedOn";
        CR_ADDRESSED_IN_VIEW = "AddressedInView";

        // These keys are assigned apart from the other change request keys. Each assignment is an
        // independent literal, so their order does not matter.
        CR_ENTERED_BY = "EnteredBy";
        CR_ENTERED_ON = "EnteredOn";
        CR_FOLDER = "Folder";

        // File
        FILE_DESCRIPTION = "Description";
        FILE_ARCHIVE_PATH = "ArchivePath";
        // The file type key is "Type", not an "Archive" prefixed name. It equals CR_TYPE and
        // TOPIC_TYPE.
        FILE_ARCHIVE_TYPE = "Type";
        FILE_ARCHIVE_FORMAT = "ArchiveFormat";
        // This key carries an "St" prefix, unlike the other archive keys.
        FILE_ARCHIVE_NAME = "StArchiveName";
        FILE_HIVE_ID = "HiveID";
        FILE_COMPRESSION_LEVEL = "Compression";
        // The constant says revision, but the key says "ContentVersion". Its synchronized
        // counterpart is FILE_SYNC_CONTENT_VERSION, which is "SyncContentVersion".
        FILE_CONTENT_REVISION = "ContentVersion";
        FILE_EOL_CHARACTER = "EOL";
        // The checkin file time key is "Modified". It is a different string from MODIFIED_TIME,
        // which is "ModifiedTime".
        FILE_FILE_TIME_AT_CHECKIN = "Modified";
        // The encoding key is "Charset".
        FILE_ENCODING = "Charset";
        FILE_MD5_CHECKSUM = "MD5";
        // "Name" is shared by the file, folder, label, project, promotion model, promotion state
        // and view names.
        FILE_NAME = "Name";
        FILE_PROJECT_ID = "ProjectID";
        FILE_PVCS_REVISION = "PVCSRev";
        FILE_SIZE = "FileSize";
        FILE_STORAGE_TYPE = "StorageType";
        FILE_VAULT_BRANCH_VERSION = "VaultVersion";
        FILE_EXECUTABLE = "Executable";
        FILE_EXTENSION = "Extension";
        // LocalSize is assigned among the server-side file keys, but it is declared with the local
        // file fields.
        FILE_LOCAL_SIZE = "LocalSize";
        FILE_FOLDER = "Folder";
        // The file path key is "Path". It differs from the "Folder Path" of FOLDER_PATH and
        // REF_FOLDER_PATH.
        FILE_PATH = "Path";
        FILE_STATUS = "Status";
        FILE_LOCAL_FILE_EXISTS = "LocalFileExists";
        FILE_VIEW_VERSION = "ViewVersion";
        FILE_SYNC_PATH_VERSION = "SyncPathVersion";
        FILE_SYNC_SIZE = "SyncSize";
        FILE_SYNC_CONTENT_VERSION = "SyncContentVersion";
        FILE_SYNC_OBJECT_VERSION = "SyncObjectVersion";
        FILE_SYNC_TIME = "SyncTime";
        FILE_SYNC_MD5 = "SyncMD5";
        FILE_LOCAL_TIMESTAMP = "LocalTimeStamp";
        FILE_SYNC_KNOWN = "SyncKnown";
        // The constant name says root path, while the key is "SyncOnPathToRoot".
        FILE_SYNC_ON_ROOT_PATH = "SyncOnPathToRoot";

        // The working-file executable key is "WorkingFileExecutable". It differs from
        // FILE_EXECUTABLE, which is "Executable".
        FILE_LOCAL_EXECUTABLE = "WorkingFileExecutable";
        FILE_LOCAL_NAME = "LocalName";
        FILE_LOCAL_PATH = "LocalPath";

        // Folder
        FOLDER_NAME = "Name";
        FOLDER_DESCRIPTION = "Description";
        // "WorkingFolder" is also the value of VIEW_WORKING_FOLDER.
        FOLDER_WORKING_FOLDER = "WorkingFolder";
        FOLDER_EXCLUDE_FLAGS = "ExcludeFlags";
        FOLDER_EXCLUDE_SPEC = "ExcludeSpec";
        FOLDER_CREATE_PROJECT_ID = "CreateProjectID";

        // Label
        LABEL_PROJECT_ID = "ProjectID";
        // "ViewID" is shared with VIEW_ID and REV_VIEW_ID.
        LABEL_VIEW_ID = "ViewID";
        LABEL_NAME = "Name";
        LABEL_DESCRIPTION = "Description";
        LABEL_MEMBER_ID = "MemberID";
        LABEL_LABEL_TIME = "LabelTime";
        // "Flags" is shared with REF_FLAGS and VIEW_FLAGS.
        LABEL_FLAGS = "Flags";

        // Project
        PROJECT_NAME = "Name";
        PROJECT_DESCRIPTION = "Description";
        PROJECT_COMPACTION = "Compaction";
        PROJECT_ENCRYPTION = "Encryption";
        PROJECT_MAIL = "Mail";
        PROJECT_DEFAULT_VIEW_ID = "DefaultViewID";
        PROJECT_TYPE = "ProjectType";
        PROJECT_CONFIGSOURCE1 = "ConfigSource1";
        PROJECT_CONFIGSOURCE2 = "ConfigSource2";
        // The keyword extension key is "KWFileExt".
        PROJECT_KEYWORD_EXTENSIONS = "KWFileExt";
        PROJECT_USE_KEYWORDS = "UseKeywords";
        PROJECT_FORCE_CHECKIN_REASON = "ForceCheckinReason";
        PROJECT_REQUIRE_LOCK_FOR_CHECKIN = "RequireLockForCheckin";
        PROJECT_MARK_UNLOCKED_FILES_READ_ONLY = "MarkUnlockedFilesReadOnly";
        PROJECT_PROCESS_REQUIRED = "ProcessRequired";
        PROJECT_PROCESS_SELECT_CR = "ProcessSelectCR";
        PROJECT_PROCESS_SHOW_CR_OPEN = "ProcessShowCROpen";
        PROJECT_PROCESS_SHOW_CR_IN_PROGRESS = "ProcessShowCRInProgress";
        PROJECT_PROCESS_SELECT_TASK = "ProcessSelectTask";
        PROJECT_PROCESS_SHOW_TASK_READY = "ProcessShowTaskReady";
        PROJECT_PROCESS_SHOW_TASK_IN_PROGRESS = "ProcessShowTaskInProgress";

        // Promotion Model
        PROMOTIONMODEL_NAME = "Name";
        PROMOTIONMODEL_DESCRIPTION = "Description";
        PROMOTIONMODEL_STATE_COUNT = "StateCount";
        PROMOTIONMODEL_STATE_IDS = "StateIDs";

        // Promotion State
        PROMOTIONSTATE_NAME = "Name";
        PROMOTIONSTATE_DESCRIPTION = "Description";
        PROMOTIONSTATE_LABEL_ID = "LabelID";

        // Task properties
        TASK_ESTIMATED_HOURS_VARIANCE = "StTaskEstimatedHoursVariance";
        // Most task keys carry the "StTask" prefix. The exceptions below are ChildrenCount, "Is
        // Replicated", WorkRecCount and StWorkDependencyLastUpdate.
        TASK_ESTIMATED_START_VARIANCE = "StTaskEstimatedStartVariance";
        TASK_ESTIMATED_FINISH_VARIANCE = "StTaskEstimatedFinishVariance";
        TASK_PARENT_ID = "StTaskParentID";
        TASK_DURATION = "StTaskDuration";
        TASK_NUMBER = "StTaskNumber";
        TASK_NEEDS_ATTENTION = "StTaskNeedsAttention";
        TASK_NAME = "StTaskName";
        TASK_ATTENTION_NOTES = "StTaskAttentionNotes";
        TASK_NOTES = "StTaskNotes";
        TASK_PERCENT_COMPLETE = "StTaskPercentComplete";
        TASK_MILESTONE = "StTaskMilestone";
        TASK_TYPE = "StTaskType";
        TASK_PRIORITY = "StTaskPriority";
        TASK_CONSTRAINT_TYPE = "StTaskConstraintType";
        TASK_CONSTRAINT_DATE = "StTaskConstraintDate";
        TASK_RESPONSIBILITY = "StTaskResponsibility";
        TASK_GUID = "StTaskGUID";
        TASK_ESTIMATED_HOURS = "StTaskEstimatedHours";
        TASK_UNIQUE_ID = "StTaskUniqueID";
        TASK_ESTIMATED_START = "StTaskEstimatedStart";
        TASK_WBS_CODE = "StTaskWBSCode";
        TASK_ESTIMATED_FINISH = "StTaskEstimatedFinish";
        TASK_MSPROJECT_FILENAME = "StTaskMSProjectFileName";
        TASK_ACTUAL_HOURS = "StTaskActualHours";
        TASK_MSPROJECT_LAST_UPDATE = "StTaskMSProjectLastUpdate";
        TASK_ACTUAL_START = "StTaskActualStart";
        TASK_ACTUAL_FINISH = "StTaskActualFinish";
        TASK_RESOURCE_COUNT = "StTaskResourceCount";
        TASK_RESOURCE_IDS = "StTaskResourceIDs";
        // "ChildrenCount" has no prefix and equals TOPIC_CHILDREN_COUNT.
        TASK_CHILDREN_COUNT = "ChildrenCount";
        // This key contains a space and has no "StTask" prefix.
        TASK_IS_REPLICATED = "Is Replicated";
        // The work record count key is "WorkRecCount", without the "StTask" prefix.
        TASK_WORKRECORD_COUNT = "WorkRecCount";
        TASK_RESOURCE_NAMES = "StTaskResourceNames";
        TASK_IS_MY_TASK = "StTaskIsMyTask";
        TASK_ORIGIN = "StTaskOrigin";
        TASK_STATUS = "StTaskStatus";
        // This key uses the "StWork" prefix of the work record keys rather than "StTask".
        TASK_WORK_DEPENDENCY_LAST_UPDATE = "StWorkDependencyLastUpdate";

        // Task Dependency
        TASKDEPENDENCY_TASK_ID = "StDependencyTaskID";
        // Task dependency keys use the "StDependency" prefix.
        TASKDEPENDENCY_PREDECESSOR_ID = "StDependencyPredecessorID";
        TASKDEPENDENCY_LAG_TIME = "StDependencyLagTime";
        TASKDEPENDENCY_TYPE = "StDependencyType";

        // Topic
        TOPIC_TITLE = "Title";
        // The topic parent key is "ParentTopicID". It differs from PARENT_OBJECT_ID, which is
        // "ParentObjectID".
        TOPIC_PARENT = "ParentTopicID";
        TOPIC_DESCRIPTION = "Description";
        TOPIC_PRIORITY = "Priority";
        TOPIC_NUMBER = "TopicNumber";
        TOPIC_STATUS = "Status";
        // This is the same "ChildrenCount" string as TASK_CHILDREN_COUNT.
        TOPIC_CHILDREN_COUNT = "ChildrenCount";
        TOPIC_TYPE = "Type";

        // The full name and email keys use an underscore. The other user keys, such as
        // "VoiceMail", do not.
        USER_FULL_NAME = "Full_Name";
        USER_EMAIL_ADDRESS = "Email_Address";
        USER_ADDRESS = "Address";
        USER_FAX = "Fax";
        USER_PAGER = "Pager";
        USER_PHONE = "Phone";
        USER_VOICE_MAIL = "VoiceMail";

        // View properties
        VIEW_NAME = "Name";
        VIEW_DESCRIPTION = "Description";
        VIEW_PROJECT_ID = "ProjectID";
        // The view parent key is "ParentViewID".
        VIEW_PARENT_VIEW_ID = "ParentViewID";
        VIEW_ROOT_MEMBER_ID = "RootMemberID";
        VIEW_WORKING_FOLDER = "WorkingFolder";
        VIEW_BASECONFIG_TYPE = "BaseConfigType";
        VIEW_BASECONFIG_DATA = "BaseConfigData";
        // "Flags" is shared with REF_FLAGS and LABEL_FLAGS.
        VIEW_FLAGS = "Flags";
        VIEW_PROMOTION_ID = "PromotionID";
        VIEW_SHARE_FLAGS = "ShareFlags";
        VIEW_DELETE_COMPLETE = "DeleteComplete";

        // Work record properties
        WORKRECORD_USER_ID = "StWorkUserID";
        // Work record keys use the "StWork" prefix, which is also used by
        // TASK_WORK_DEPENDENCY_LAST_UPDATE.
        WORKRECORD_DATE = "StWorkDate";
        WORKRECORD_HOURS = "StWorkHours";
        WORKRECORD_TASK_ID = "StWorkTaskID";
        WORKRECORD_COMMENT = "StWorkComment";
        WORKRECORD_REMAINING_HOURS = "StWorkRemainingHours";
    }
}
