package com.caltalix.starteam;

/**
 * Contains all the enumerated value groups (lookup tables) defined by property attributes of StarTeam objects.
 */
public class PropertyEnums
{
    PropertyEnums(int i){}

    /**
     * The current user does not have this item locked.
     */
    public final int MY_LOCK_NOT_LOCKED_BY_ME = 0;
    /**
     * The current user has an exclusive lock on this item.
     */
    public final int MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME = 1;
    /**
     * This property is reserved for future use. If a lock type of LOCK_TYPE_NONEXCLUSIVE has been implemented
     * in the future, the current user may have a non-exclusive lock on this item.
     */
    public final int MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME = 2;

    /**
     * The item is not marked as read only.
     */
    public final int READ_ONLY_NO = 0;
    /**
     * The item is marked as read only.
     */
    public final int READ_ONLY_YES = 1;

    /**
     * The current user is not a recipient of this topic.
     */
    public final int AM_I_RECIPIENT_NO = 0;
    /**
     * The current user is a recipient of this topic. If the topic is addressed to a user group, the current
     * user must be a member of that user group.
     */
    public final int AM_I_RECIPIENT_YES = 1;

    /**
     * The flag is not set for the current user.
     */
    public final int FLAG_NO = 0;
    /**
     * The flag is set for the current user.
     */
    public final int FLAG_YES = 1;

    /**
     * A topic.
     */
    public final int TOPIC_TYPE_TOPIC = 0;
    /**
     * A response to a topic.
     */
    public final int TOPIC_TYPE_RESPONSE = 1;

    /**
     * This topic can be responded to, that is, new topics can be appended to it.
     */
    public final int TOPIC_STATUS_ACTIVE = 0;
    /**
     * Appending a new response to this topic is disabled.
     */
    public final int TOPIC_STATUS_INACTIVE = 1;

    /**
     * The current user has read this topic.
     */
    public final int READ_STATUS_READ = 0;
    /**
     * The current user has not read this topic.
     */
    public final int READ_STATUS_UNREAD = 1;

    /**
     * A low priority topic allows the user to focus on more important topics.
     */
    public final int TOPIC_PRIORITY_LOW = 0;
    /**
     * A normal topic.
     */
    public final int TOPIC_PRIORITY_NORMAL = 1;
    /**
     * A high priority topic which requires immediate attention.
     */
    public final int TOPIC_PRIORITY_HIGH = 2;

    /**
     * An item that is not shared.
     */
    public final int SHARE_STATE_NOT_SHARED = 1;
    /**
     * An item that is shared and resides in the directory with the lowest root ID.
     */
    public final int SHARE_STATE_ROOT_SHARE = 2;
    /**
     * An item that is not in the same directory with the lowest root ID, but is shared.
     */
    public final int SHARE_STATE_DERIVED_SHARE = 3;

    /**
     * The archives are not compressed. This level gives the fastest client/server communication speed.
     */
    public final int FILE_COMPRESSION_LEVEL_NONE = 0;
    /**
     * The files are compressed to maximize speed. Client/server communication is slower compared to
     * NONE, but faster than DEFAULT.
     */
    public final int FILE_COMPRESSION_LEVEL_MAXIMIZE_SPEED = 1;
    /**
     * The default compression level. Client/server communication is slower compared to NONE and
     * MAXIMIZE_SPEED, but faster than MAXIMIZE_COMPRESSION.
     */
    public final int FILE_COMPRESSION_LEVEL_DEFAULT = 6;
    /**
     * The files are compressed to maximize compression. This level gives the slowest client/server
     * communication speed.
     */
    public final int FILE_COMPRESSION_LEVEL_MAXIMIZE_COMPRESSION = 9;

    /**
     * Stores all full file versions. Decompression of archives may be faster than DELTA, but more
     * disk space is used.
     */
    public final int FILE_STORAGE_TYPE_FULL_VERSIONS = 0;
    /**
     * Stores only the last full version of a file and reverse deltas for any previous versions.
     * Decompression of archives is faster than FULL_VERSIONS, and less disk space is used.
     */
    public final int FILE_STORAGE_TYPE_DELTA = 1;

    /**
     * The item has not been downloaded since the root path was assigned.
     */
    public final int FILE_SYNC_ON_ROOT_PATH_NO = 0;
    /**
     * The item has been downloaded since the root path was assigned.
     */
    public final int FILE_SYNC_ON_ROOT_PATH_YES = 1;

    /**
     * The file is not executable.
     */
    public final int FILE_EXECUTABLE_NO = 0;
    /**
     * The marker flag that was put on the file in the repository indicates that the file is executable.
     */
    public final int FILE_EXECUTABLE_YES = 1;

    /**
     * A binary file.
     */
    public final int FILE_ENCODING_BINARY = 0;
    /**
     * An ASCII text file.
     */
    public final int FILE_ENCODING_ASCII = 1;
    /**
     * A Unicode text file.
     */
    public final int FILE_ENCODING_UNICODE = 2;

    /**
     * Native StarTeam file archive.
     */
    public final int FILE_ARCHIVE_TYPE_NATIVE = 0;
    /**
     * Linked PVCS archive
     */
    public final int FILE_ARCHIVE_TYPE_PVCS = 1;
    /**
     * Linked Visual SourceSafe Database
     */
    public final int FILE_ARCHIVE_TYPE_VSS = 2;

    /**
     * For PVCS and VSS projects only.
     */
    public final int FILE_ARCHIVE_FORMAT_NOT_APPLICABLE = 0;
    /**
     * Compacted version 3 archives.
     */
    public final int FILE_ARCHIVE_FORMAT_NATIVE_I = 1;
    /**
     * Edge/Distributed Edition version 4 archives.
     */
    public final int FILE_ARCHIVE_FORMAT_NATIVE_II = 2;


    /**
     * The working file is current.
     */
    public final int FILE_STATUS_CURRENT = 0;
    /**
     * The working file has been modified, but<br>
     * has not been checked out.
     */
    public final int FILE_STATUS_MODIFIED = 3;
    /**
     * The working file is outdated. Applies only<br>
     * if STATUS_EVALUATION_UP_TO_DATE<br>
     * was specified in the <code>File.getStatus()</code> or<br>
     * <code>File.updateStatus()</code> call,
     * in which case a check<br>
     * against the repository was made
     * for modifications in the<br>
     * working file.
     */
    public final int FILE_STATUS_OUT_OF_DATE = 5;
    /**
     * The working file has been modifed, both in<br>
     * the repository and in the working set.
     */
    public final int FILE_STATUS_MERGE = 1;
    /**
     * The unknown status, if the item is not associated with a local file.
     */
    public final int FILE_STATUS_UNKNOWN = 6;
    /**
     * The working file does not exist.
     */
    public final int FILE_STATUS_NOT_IN_VIEW = 4;
    /**
     * The working file actually exists but<br>
     * Property.FILE_LOCAL_FILE_EXISTS<br>
     * contains <code>false</code>.
     */
    public final int FILE_STATUS_MISSING = 2;

    /**
     * The view contains the tip revision for this file.
     */
    public final int BRANCH_STATE_NOT_BRANCHED = 0;
    /**
     * The view contains a non-tip revision for this file and has successfully branched this file.
     */
    public final int BRANCH_STATE_BRANCHED = 1;
    /**
     * The view contains a non-tip revision for this file and is a branchable, root revision of the file.
     */
    public final int BRANCH_STATE_ROOT = 2;

    /**
     * The item will not be moved or copied to the target view when that view becomes the current view.
     */
    public final int BRANCH_ON_CHANGE_NO = 0;
    /**
     * The item will be moved or copied to the target view when that view becomes the current view.
     */
    public final int BRANCH_ON_CHANGE_YES = 1;

    /**
     * The view does not have any information whether the item has ever been<br> checked out.<br>
     * <br>
     * Other causes:<br>
     * A non-ASCII file has not been accessed (checked out, viewed, synced, copied, and so on)<br>
     * since the view was created.<br>
     * The possibility of the file being overwritten is low when the <br>
     * FILE_SYNC_ON_ROOT_PATH property contains a value of <code>false</code>.<br>
     * <br>
     * An ASCII file has not been latest versioned since it was last touched in<br>
     * any way in the view.
     * The possibility of the file being overwritten is low when <br>
     * the FILE_SYNC_ON_ROOT_PATH property contains a <code>false</code> value.
     */
    public final int FILE_SYNC_KNOWN_NO = 0;
    /**
     * The view has information if the item<br>
     * has been checked out or not.<br>
     * <br>
     * Other causes:<br>
     * A non-ASCII file has been accessed (checked out, viewed, synced, copied, and so on)
     * at least once since the view was created<br>
     * or at the time when the view was modified.<br>
     * The possibility of the file being overwritten is high when the <br>
     * FILE_SYNC_ON_ROOT_PATH property
     * contains a <code>false</code> value.<br>
     * <br>
     * An ASCII file has been latest versioned since it was last touched in<br>
     * any way in the view.<br>
     * The possibility of the file being overwritten is high when the <br>
     * FILE_SYNC_ON_ROOT_PATH property<br>
     * contains a <code>false</code> value and the view hasn't<br>
     * been modified.
     */
    public final int FILE_SYNC_KNOWN_YES = 1;

    /**
     * The local copy of the file does not exist in the working set.
     */
    public final int FILE_LOCAL_FILE_EXISTS_NO = 0;
    /**
     * The local copy of the file exists in the working set.
     */
    public final int FILE_LOCAL_FILE_EXISTS_YES = 1;

    /**
     * The project is a StarTeam (native) project.
     */
    public final int PROJECT_TYPE_STARTEAM = 0;
    /**
     * The project is linked to a PVCS archive.
     */
    public final int PROJECT_TYPE_PVCS = 1;
    /**
     * The project is linked to a Visual SourceSafe Database.
     */
    public final int PROJECT_TYPE_VISUAL_SOURCESAFE = 2;

    /**
     * Passwords are sent to the server in an unencrypted form (clear text) and files are stored uncompressed.
     */
    public final int PROJECT_ENCRYPTION_NONE = 0;
    /**
     * Passwords are sent to the server encrypted using the RC4 algorithm.
     */
    public final int PROJECT_ENCRYPTION_RC4 = 1;
    /**
     * Passwords are sent to the server encrypted using the RC2 algorithm in Electronic Code Book (ECB) mode.
     * Files are compressed using the ZIP algorithm.
     */
    public final int PROJECT_ENCRYPTION_RC2_ECB = 2;
    /**
     * Passwords are sent to the server encrypted using the RC2 algorithm in Code Block Chaining (CBC) mode.
     * Files are compressed using the ZIP algorithm.
     */
    public final int PROJECT_ENCRYPTION_RC2_CBC = 3;
    /**
     * Passwords are sent to the server encrypted using the RC2 algorithm in Cipher Feedback (CFB) mode.
     * Files are compressed using the ZIP algorithm.
     */
    public final int PROJECT_ENCRYPTION_RC2_CFB = 4;

    /**
     * The audit event of object creation
     */
    public final int AUDIT_EVENT_ID_CREATED = 1;
    /**
     * The audit event of object modification
     */
    public final int AUDIT_EVENT_ID_MODIFIED = 2;
    /**
     * The audit event of object branching
     */
    public final int AUDIT_EVENT_ID_BRANCHED = 3;
    /**
     * The audit event of object deletion
     */
    public final int AUDIT_EVENT_ID_DELETED = 4;
    /**
     * The audit event of object moving from one folder to another
     */
    public final int AUDIT_EVENT_ID_MOVED_FROM = 5;
    /**
     * The audit event of object moving to one folder from another
     */
    public final int AUDIT_EVENT_ID_MOVED_TO = 6;
    /**
     * The audit event of object sharing
     */
    public final int AUDIT_EVENT_ID_SHARED = 7;
    /**
     * The audit event of object addition
     */
    public final int AUDIT_EVENT_ID_ADDED = 8;
    /**
     * The audit event of file object check in
     */
    public final int AUDIT_EVENT_ID_CHECKED_IN = 9;
    /**
     * The audit event of file object check out
     */
    public final int AUDIT_EVENT_ID_CHECKED_OUT = 16;
    /**
     * The audit event of file object lock
     */
    public final int AUDIT_EVENT_ID_LOCKED = 17;
    /**
     * The audit event of file object unlock
     */
    public final int AUDIT_EVENT_ID_UNLOCKED = 18;
    /**
     * The audit event of file object lock breaking
     */
    public final int AUDIT_EVENT_ID_LOCK_BROKEN = 19;
    /**
     * The audit event of vault conversion(from PVCS, VSS)
     */
    public final int AUDIT_EVENT_ID_VAULT_CONVERTED = 20;
    /**
     * The audit event of file object overwriting
     */
    public final int AUDIT_EVENT_ID_ITEM_OVERWRITTEN = 21;
    /**
     * The audit event of change-request comment edition
     */
    public final int AUDIT_EVENT_ID_COMMENT_EDITED = 22;


    /**
     * Change request created on all platforms
     */
    public final int CR_PLATFORM_ALL = 0;
    /**
     * Change request created on Windows 95 platform
     */
    public final int CR_PLATFORM_WINDOWS_95 = 1;
    /**
     * Change request created on Windows 98 platform
     */
    public final int CR_PLATFORM_WINDOWS_98 = 2;
    /**
     * Change request created on Windows NT platform
     */
    public final int CR_PLATFORM_WINDOWS_NT = 3;
    /**
     * Change request created on Mac OS platform
     */
    public final int CR_PLATFORM_MACOS = 4;
    /**
     * Change request created on UNIX platform
     */
    public final int CR_PLATFORM_UNIX = 5;
    /**
     * Change request created on other platform
     */
    public final int CR_PLATFORM_OTHER = 6;
    /**
     * Change request created on Windows 2000 platform
     */
    public final int CR_PLATFORM_WINDOWS_2000 = 7;
    /**
     * Change request is of the defect type
     */
    public final int CR_TYPE_DEFECT = 0;
    /**
     * Change request is of the suggestion type
     */
    public final int CR_TYPE_SUGGESTION = 1;
    /**
     * Change request has low severity
     */
    public final int CR_SEVERITY_LOW = 0;
    /**
     * Change request has medium severity
     */
    public final int CR_SEVERITY_MEDIUM = 1;
    /**
     * Change request has high severity
     */
    public final int CR_SEVERITY_HIGH = 2;
    /**
     * Change request has NEW status
     */
    public final int CR_STATUS_NEW = 0;
    /**
     * Change request has OPEN status
     */
    public final int CR_STATUS_OPEN = 1;
    /**
     * Change request has IN PROGRESS status
     */
    public final int CR_STATUS_IN_PROGRESS = 2;
    /**
     * Change request has CANNOT REPRODUCE status
     */
    public final int CR_STATUS_CANNOT_REPRODUCE = 3;
    /**
     * Change request has AS DESIGNED status
     */
    public final int CR_STATUS_AS_DESIGNED = 4;
    /**
     * Change request has FIXED status
     */
    public final int CR_STATUS_FIXED = 5;
    /**
     * Change request has DOCUMENTED status
     */
    public final int CR_STATUS_DOCUMENTED = 6;
    /**
     * Change request has IS DUPLICATE status
     */
    public final int CR_STATUS_IS_DUPLICATE = 7;
    /**
     * Change request has DEFERRED status
     */
    public final int CR_STATUS_DEFERRED = 8;
    /**
     * Change request has VERIFIED CANNOT REPRODUCE status
     */
    public final int CR_STATUS_VERIFIED_CANNOT_REPRODUCE = 9;
    /**
     * Change request has VERIFIED AS DESIGNED status
     */
    public final int CR_STATUS_VERIFIED_AS_DESIGNED = 10;
    /**
     * Change request has VERIFIED FIXED status
     */
    public final int CR_STATUS_VERIFIED_FIXED = 11;
    /**
     * Change request has VERIFIED DOCUMENTED status
     */
    public final int CR_STATUS_VERIFIED_DOCUMENTED = 12;
    /**
     * Change request has VERIFIED IS DUPLICATE status
     */
    public final int CR_STATUS_VERIFIED_IS_DUPLICATE = 13;
    /**
     * Change request has VERIFIED DEFERRED status
     */
    public final int CR_STATUS_VERIFIED_DEFERRED = 14;
    /**
     * Change request has CLOSED CANNOT REPRODUCE status
     */
    public final int CR_STATUS_CLOSED_CANNOT_REPRODUCE = 15;
    /**
     * Change request has CLOSED AS DESIGNED status
     */
    public final int CR_STATUS_CLOSED_AS_DESIGNED = 16;
    /**
     * Change request has CLOSED FIXED status
     */
    public final int CR_STATUS_CLOSED_FIXED = 17;
    /**
     * Change request has CLOSED DOCUMENTED status
     */
    public final int CR_STATUS_CLOSED_DOCUMENTED = 18;
    /**
     * Change request has CLOSED IS DUPLICATE status
     */
    public final int CR_STATUS_CLOSED_IS_DUPLICATE = 19;
    /**
     * Change request has CLOSED DEFERRED status
     */
    public final int CR_STATUS_CLOSED_DEFERRED = 20;
    /**
     * A normal change request (never been promoted)
     */
    public final int CR_PRIORITY_NO = 0;
    /**
     * A promoted change request (within a task within a plan view)
     */
    public final int CR_PRIORITY_YES = 1;

    /**
     * Scheduling calculation:<br>
     * if duration changes, adjust work keeping units & duration fixed.<br>
     * <br>
     * MS Project note:<br>
     * This is an editable scheduling calculation flag. This scheduling calculation flag pair
     * (fixed duration / fixed units) is equivalent to MS Project's time-only scheduling calculation flag
     * which is read only.
     */
    public final int TASK_TYPE_FIXED_DURATION = 0;
    /**
     * Scheduling calculation:<br>
     * keep units constant. if units change, then keep duration & recalculate work.<br>
     * if duration changes, recalculate work.<br>
     * if work changes, don't recalculate anything<br>
     * <br>
     * MS Project note:<br>
     * This is an editable scheduling calculation flag. This scheduling calculation flag pair
     * (fixed duration / fixed units) is equivalent to MS Project's time-only scheduling calculation flag
     * which is read only.
     */
    public final int TASK_TYPE_FIXED_UNITS = 1;
    /**
     * Scheduling calculation:<br>
     * if units change, adjust duration, keeping work fixed.<br>
     * if work changes, adjust units, keeping units*duration constant.<br>
     * if duration changes, adjust units, keeping units*duration constant.<br>
     * <br>
     * MS Project note:<br>
     * This is an editable scheduling calculation flag. This scheduling calculation flag pair
     * (fixed duration / fixed units) is equivalent to MS Project's time-only scheduling calculation flag
     * which is read only.<br>
     */
    public final int TASK_TYPE_FIXED_WORK = 2;

    /**
     * Resource levelling is disabled for this task.
     */
    public final int TASK_PRIORITY_DO_NOT_LEVEL = 0;
    /**
     * Sets task priority lower than Do Not Level and higher than Very High.
     */
    public final int TASK_PRIORITY_HIGHEST = 1;
    /**
     * Sets task priority lower than Highest and higher than Higher.
     */
    public final int TASK_PRIORITY_VERY_HIGH = 2;
    /**
     * Sets task priority lower than Very High and higher than High.
     */
    public final int TASK_PRIORITY_HIGHER = 3;
    /**
     * Sets task priority lower than Higher and higher than Medium.
     */
    public final int TASK_PRIORITY_HIGH = 4;
    /**
     * This is the default task priority level for a new project.
     */
    public final int TASK_PRIORITY_MEDIUM = 5;
    /**
     * Sets task priority lower than Medium and higher than Lower.
     */
    public final int TASK_PRIORITY_LOW = 6;
    /**
     * Sets task priority lower than Low and higher than Very Low.
     */
    public final int TASK_PRIORITY_LOWER = 7;
    /**
     * Sets task priority lower than Lower and higher than Lowest.
     */
    public final int TASK_PRIORITY_VERY_LOW = 8;
    /**
     * Sets task priority lower than Very Low.
     */
    public final int TASK_PRIORITY_LOWEST = 9;

    /**
     * The task does not need attention. The project schedule is up-to-date with respect to this task.
     */
    public final int TASK_NEEDS_ATTENTION_NO = 0;
    /**
     * This task needs attention, for example, the original Microsoft Project file has changed,<br>
     * any of the subtasks have a Needs Attention = Yes, or the dependencies have changed.
     */
    public final int TASK_NEEDS_ATTENTION_YES = 1;

    /**
     * The task is originated in the StarTeam system.
     */
    public final int TASK_ORIGIN_STARTEAM = 0;
    /**
     * The task is originated in the MS Project file.
     */
    public final int TASK_ORIGIN_MSPROJECT = 1;

    /**
     * The task is not a milestone.
     */
    public final int TASK_MILESTONE_NO = 0;
    /**
     * This task is a milestone.
     */
    public final int TASK_MILESTONE_YES = 1;

    /**
     * Task is NOT assigned to the current user.
     */
    public final int TASK_IS_MY_TASK_NO = 0;
    /**
     * Task IS assigned to the current user.
     */
    public final int TASK_IS_MY_TASK_YES = 1;

    /**
     * Task scheduling is constrained by the finish date for the task.<br>
     * This is the default setting and means that the task should be scheduled toward a finish date,
     * but not if doing so would move the task or subsequent tasks past its finish date.
     */
    public final int TASK_CONSTRAINT_TYPE_AS_LATE_AS_POSSIBLE = 1;
    /**
     * Task scheduling is constrained by the start date for the task.<br>
     * This is the default setting and means that the task should be scheduled toward a start date,
     * but not if doing so would move the task or subsequent dependent tasks past its start date.
     */
    public final int TASK_CONSTRAINT_TYPE_AS_SOON_AS_POSSIBLE = 2;
    /**
     * The task must finish no earlier than a certain date.<br>
     * However, if the finish date is after the task's calculated late date,<br>
     * then the finish date for the task becomes that calculated late date.<br>
     * This option is often called a start no earlier than constraint.
     */
    public final int TASK_CONSTRAINT_TYPE_FINISH_NO_EARLIER_THAN = 3;
    /**
     * The task must finish no later than a certain date.<br>
     * However, if the finish date is before the task's calculated early date,
     * then the finish date for the task
     * becomes that calculated early date.<br>
     * This option is often called a finish no later than constraint.
     */
    public final int TASK_CONSTRAINT_TYPE_FINISH_NO_LATER_THAN = 4;
    /**
     * The task must finish on a certain date.<br>
     * However, if the finish date is before the task's calculated early date,
     * then the finish date for the task
     * becomes that calculated early date. This is often called a hard constraint.
     */
    public final int TASK_CONSTRAINT_TYPE_MUST_FINISH_ON = 5;
    /**
     * The task must begin on a certain date.<br>
     * However, if the start date is before the task's calculated early date,
     * then the start date for the task
     * becomes that calculated early date. This is often called a hard constraint.
     */
    public final int TASK_CONSTRAINT_TYPE_MUST_START_ON = 6;
    /**
     * The task must start no earlier than a certain date.<br>
     * However, if the start date is after the task's calculated late date,
     * then the start date for the task becomes
     * that calculated late date. This option is often called a start no earlier than constraint.
     */
    public final int TASK_CONSTRAINT_TYPE_START_NO_EARLIER_THAN = 7;
    /**
     * The task must start no later than a certain date.<br>
     * However, if the start date is before the task's calculated early date,
     * then the start date for the task becomes
     * that calculated early date. This option is often called a start no later than constraint.
     */
    public final int TASK_CONSTRAINT_TYPE_START_NO_LATER_THAN = 8;

    /**
     * Percent complete: 0%.
     */
    public final int TASK_STATUS_PENDING = 0;
    /**
     * Percent complete: 0%, Task screen->? symbol.
     */
    public final int TASK_STATUS_READY_TO_START = 1;
    /**
     * Percent complete: 1% - 99%.
     */
    public final int TASK_STATUS_IN_PROGRESS = 2;
    /**
     * Percent complete: 100%.
     */
    public final int TASK_STATUS_FINISHED = 3;
    /**
     * Task is closed and removed from view.
     */
    public final int TASK_STATUS_CLOSED = 4;
    /**
     * Don't update this task when synchronizing the local plan view with the master plan view.
     */
    public final int TASK_STATUS_HOLD = 5;

    /**
     * No exclude list in conjunction with inherit flag set. This is the default value for a new folder.
     */
    public final int FOLDER_EXCLUDE_FLAGS_NO_EXCLUDE_LIST = 0;
    /**
     * Local exclude list in conjunction with inherit flag not set. This means that this local list takes
     * precedence over the parent list.
     */
    public final int FOLDER_EXCLUDE_FLAGS_LOCAL_EXCLUDE_LIST = 1;
    /**
     * Local exclude list in conjunction with inherit flag set. This means that the folder's local exclude
     * list is merged with the exclude list of its parent folder.
     */
    public final int FOLDER_EXCLUDE_FLAGS_INHERIT_AND_LOCAL_EXCLUDE_LIST = 2;

    /**
     * FS dependence: (Finish-To-Start) The "from" task must complete before work can begin on the "to" task.
     */
    public final int TASKDEPENDENCY_TYPE_FS = 0;
    /**
     * SS dependence: (Start-To-Start) The "from" task must be underway before work can begin on the "to" task.
     */
    public final int TASKDEPENDENCY_TYPE_SS = 1;
    /**
     * FF dependence: (Finish-To-Finish) The "from" task must complete before the "to" task can be completed.
     */
    public final int TASKDEPENDENCY_TYPE_FF = 2;
    /**
     * SF dependence: (Start-To-Finish) The "from" task must be underway before the "to" task can be completed.
     */
    public final int TASKDEPENDENCY_TYPE_SF = 3;
}
