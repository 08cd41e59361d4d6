/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's type catalog: the registered classes (by database table name and class ID), the
 * properties each class defines, and the components. The client loads it at logon (1154, 1160
 * per class, 2050).
 */
final class Catalog
{
	// Property flag bits.
	static final int SYSTEM_DEFINED = 0x20000;
	/** A custom field, added by an administrator (see CustomFieldCommands). */
	static final int USER_DEFINED = 0x40000;
	/** Calculated by the server: the client drops its cached value when the server changes it. */
	static final int SERVER_CALCULATED = 0x500000;
	static final int PRIMARY_DESCRIPTOR = 0x1000000;
	static final int DESCRIPTOR = 0x2000000;
	static final int USER_MODIFIABLE = 0x4000000;

	// Class IDs. They must fit in 16 bits, because the routing component ID carries them there.
	static final int PROJECT = 1;
	static final int VIEW = 2;
	static final int FOLDER = 3;
	static final int FILE = 4;
	static final int LABEL = 5;
	static final int USER = 6;
	static final int CHANGE_REQUEST = 7;
	static final int TASK = 8;
	static final int TOPIC = 9;
	static final int REQUIREMENT = 10;
	// Task work records and dependencies, item references and revisions, and audit entries: no
	// items of a folder, but types the client reads them with.
	static final int WORK_RECORD = 40;
	static final int TASK_DEPENDENCY = 41;
	static final int ITEM_REFERENCE = 42;
	static final int ITEM_REVISION = 43;
	static final int AUDIT = 44;
	static final int PROMOTION_MODEL = 61;
	static final int PROMOTION_STATE = 62;

	/** The File component; its routing ordinal is 1 (the project component is 0). */
	static final byte[] FILE_COMPONENT = guid("8202F934-D901-11d0-95F8-0060976EA26D");

	/** The work-item components, in routing order after File, and their primary classes. */
	private static final String[] WORK_ITEM_COMPONENTS = { "8202F935-D901-11d0-95F8-0060976EA26D", "C52ACFFF-8F06-11d2-9FCF-00805F9B0DF2", "8202F936-D901-11d0-95F8-0060976EA26D", "3f650429-d29a-4c7e-b086-4a60d853678d" };
	private static final int[] WORK_ITEM_CLASSES = { CHANGE_REQUEST, TASK, TOPIC, REQUIREMENT };

	/** One value of an enumerated property. */
	static final class EnumValue
	{
		final int m_code;
		final String m_name;
		/** 0x10000: no longer offered. */
		int m_flags;

		EnumValue(int code, String name)
		{
			m_code = code;
			m_name = name;
		}
	}

	/** A property definition. */
	static final class PropertyDef
	{
		final int m_id;
		final String m_name;
		final String m_displayName;
		final int m_type;
		final int m_flags;
		final EnumValue[] m_enums;
		/** The value a new item starts with. */
		Object m_default;
		/** The size of a value: the most characters a text holds. */
		int m_size;

		PropertyDef(int id, String name, String displayName, int type, int flags, EnumValue[] enums)
		{
			m_id = id;
			m_name = name;
			m_displayName = displayName;
			m_type = type;
			m_flags = flags;
			m_enums = enums;
			m_default = Variants.emptyValue(type);
			m_size = type == Variants.P_TEXT ? 32768 : 0;
		}

		int variantType()
		{
			return Variants.forPropertyType(m_type);
		}
	}

	/** A registered class and its properties. */
	static final class ClassDef
	{
		final int m_id;
		final String m_tableName;
		final String m_displayName;
		final Map<String, PropertyDef> m_byName = new LinkedHashMap<String, PropertyDef>();
		final Map<Integer, PropertyDef> m_byID = new LinkedHashMap<Integer, PropertyDef>();
		/** For a work item, the property holding the number the server gives each new item; else null. */
		String m_numberProperty;

		ClassDef(int id, String tableName, String displayName)
		{
			m_id = id;
			m_tableName = tableName;
			m_displayName = displayName;
		}

		void add(PropertyDef p)
		{
			m_byName.put(p.m_name, p);
			m_byID.put(Integer.valueOf(p.m_id), p);
		}

		PropertyDef forID(int id)
		{
			return m_byID.get(Integer.valueOf(id));
		}

		PropertyDef forName(String name)
		{
			return m_byName.get(name);
		}

		List<PropertyDef> properties()
		{
			return new ArrayList<PropertyDef>(m_byName.values());
		}
	}

	/**
	 * Every property name the server knows, with one ID and type each; a class picks the names it
	 * defines. IDs stay small so that no ID bit is taken for a flag bit.
	 */
	private final Map<String, PropertyDef> m_all = new LinkedHashMap<String, PropertyDef>();
	private final Map<Integer, ClassDef> m_classes = new LinkedHashMap<Integer, ClassDef>();
	/** The ID the next custom field gets, or the first above it that is free of flag bits (see CustomFieldCommands). */
	int m_nextCustomID = 0x800;

	Catalog()
	{
		EnumValue[] archiveTypes = { new EnumValue(0, "Native"), new EnumValue(1, "PVCS"), new EnumValue(2, "VSS") };
		EnumValue[] charsets = { new EnumValue(0, "Binary"), new EnumValue(1, "Text"), new EnumValue(2, "Unicode") };
		EnumValue[] compression = { new EnumValue(0, "None"), new EnumValue(1, "Maximize Speed"), new EnumValue(6, "Default"), new EnumValue(9, "Maximize Compression") };
		EnumValue[] storage = { new EnumValue(0, "Full Versions"), new EnumValue(1, "Delta") };
		EnumValue[] executable = { new EnumValue(0, "No"), new EnumValue(1, "Yes") };
		EnumValue[] archiveFormat = { new EnumValue(0, "Not Applicable"), new EnumValue(1, "NativeI"), new EnumValue(2, "NativeII") };
		EnumValue[] excludeFlags = { new EnumValue(0, "No Exclude List"), new EnumValue(1, "Local Exclude List"), new EnumValue(2, "Inherit And Local Exclude List") };

		// Properties of every item and object.
		define(1, "ID", "Object ID", Variants.P_OBJECT_ID, SYSTEM_DEFINED, null);
		define(2, "Name", "Name", Variants.P_TEXT, SYSTEM_DEFINED | PRIMARY_DESCRIPTOR | DESCRIPTOR | USER_MODIFIABLE, null);
		define(3, "Description", "Description", Variants.P_TEXT, SYSTEM_DEFINED | DESCRIPTOR | USER_MODIFIABLE, null);
		define(4, "CreatedTime", "Created Time", Variants.P_TIME, SYSTEM_DEFINED, null);
		define(5, "CreatedUserID", "Created By", Variants.P_USER_ID, SYSTEM_DEFINED, null);
		define(6, "ModifiedTime", "Modified Time", Variants.P_TIME, SYSTEM_DEFINED, null);
		define(7, "ModifiedUserID", "Modified By", Variants.P_USER_ID, SYSTEM_DEFINED, null);
		define(8, "RevisionNumber", "Revision Number", Variants.P_INT32, SYSTEM_DEFINED, null);
		define(9, "Comment", "Revision Comment", Variants.P_TEXT, SYSTEM_DEFINED | SERVER_CALCULATED | USER_MODIFIABLE, null);
		define(10, "RootObjectID", "Root Object ID", Variants.P_OBJECT_ID, SYSTEM_DEFINED, null);
		define(11, "ParentObjectID", "Parent Object ID", Variants.P_OBJECT_ID, SYSTEM_DEFINED, null);
		define(12, "ParentRevision", "Parent Revision", Variants.P_INT32, SYSTEM_DEFINED, null);
		define(13, "PathRevision", "Path Revision", Variants.P_INT32, SYSTEM_DEFINED, null);
		define(14, "ViewID", "View ID", Variants.P_VIEW_ID, SYSTEM_DEFINED, null);
		define(15, "DotNotation", "Branch Revision", Variants.P_TEXT, SYSTEM_DEFINED, null);
		define(16, "ExclusiveLocker", "Exclusive Locker", Variants.P_USER_ID, SYSTEM_DEFINED | SERVER_CALCULATED, null);
		define(17, "NonExclusiveLockers", "Non-Exclusive Lockers", Variants.P_TEXT, SYSTEM_DEFINED | SERVER_CALCULATED, null);
		define(18, "FlagUserList", "Flag User List", Variants.P_IDARRAY, SYSTEM_DEFINED, null);
		define(19, "DeletedTime", "Deleted Time", Variants.P_TIME, SYSTEM_DEFINED, null);
		define(21, "DeletedUserID", "Deleted By", Variants.P_USER_ID, SYSTEM_DEFINED, null);

		// File.
		define(30, "Modified", "Content Modification Time", Variants.P_TIME, SYSTEM_DEFINED | USER_MODIFIABLE, null);
		define(31, "FileSize", "File Size", Variants.P_INT32, SYSTEM_DEFINED, null);
		define(32, "Type", "Archive Type", Variants.P_ENUMERATED, SYSTEM_DEFINED, archiveTypes);
		define(33, "Charset", "Character Set", Variants.P_ENUMERATED, SYSTEM_DEFINED, charsets);
		define(34, "Compression", "Compression Level", Variants.P_ENUMERATED, SYSTEM_DEFINED | USER_MODIFIABLE, compression);
		define(35, "StorageType", "Storage Type", Variants.P_ENUMERATED, SYSTEM_DEFINED | USER_MODIFIABLE, storage);
		define(36, "Executable", "Executable", Variants.P_ENUMERATED, SYSTEM_DEFINED | USER_MODIFIABLE, executable);
		define(37, "MD5", "MD5", Variants.P_BINARY, SYSTEM_DEFINED, null);
		define(38, "ContentVersion", "Content Revision", Variants.P_INT32, SYSTEM_DEFINED, null);
		define(39, "VaultVersion", "Vault Version", Variants.P_INT32, SYSTEM_DEFINED, null);
		define(40, "ArchiveFormat", "Archive Format", Variants.P_ENUMERATED, SYSTEM_DEFINED, archiveFormat);
		define(41, "StArchiveName", "Archive Name", Variants.P_TEXT, SYSTEM_DEFINED, null);

		// Folder.
		define(50, "WorkingFolder", "Working Folder", Variants.P_TEXT, SYSTEM_DEFINED | USER_MODIFIABLE, null);
		define(51, "ExcludeFlags", "Exclude Flags", Variants.P_ENUMERATED, SYSTEM_DEFINED | USER_MODIFIABLE, excludeFlags);
		define(52, "ExcludeSpec", "Exclude Spec", Variants.P_TEXT, SYSTEM_DEFINED | USER_MODIFIABLE, null);

		// Project.
		define(60, "UseKeywords", "Keyword Expansion", Variants.P_INT32, SYSTEM_DEFINED | USER_MODIFIABLE, null);
		define(61, "KWFileExt", "Keyword File Extensions", Variants.P_TEXT, SYSTEM_DEFINED | USER_MODIFIABLE, null);
		define(62, "ProjectType", "Project Type", Variants.P_INT32, SYSTEM_DEFINED, null);
		define(63, "Mail", "Mail", Variants.P_INT32, SYSTEM_DEFINED | USER_MODIFIABLE, null);
		define(64, "Compaction", "Compaction", Variants.P_INT32, SYSTEM_DEFINED, null);
		define(65, "Encryption", "Encryption", Variants.P_INT32, SYSTEM_DEFINED, null);
		define(66, "ConfigSource1", "Configuration Source 1", Variants.P_TEXT, SYSTEM_DEFINED, null);
		define(67, "ConfigSource2", "Configuration Source 2", Variants.P_TEXT, SYSTEM_DEFINED, null);
		define(68, "DefaultViewID", "Default View ID", Variants.P_VIEW_ID, SYSTEM_DEFINED, null);
		define(69, "ForceCheckinReason", "Require Check-in Reason", Variants.P_INT32, SYSTEM_DEFINED | USER_MODIFIABLE, null);
		define(70, "RequireLockForCheckin", "Require Lock For Check-in", Variants.P_INT32, SYSTEM_DEFINED | USER_MODIFIABLE, null);
		define(71, "MarkUnlockedFilesReadOnly", "Mark Unlocked Files Read-Only", Variants.P_INT32, SYSTEM_DEFINED | USER_MODIFIABLE, null);

		// View and label.
		define(80, "ProjectID", "Project ID", Variants.P_OBJECT_ID, SYSTEM_DEFINED, null);
		define(81, "ParentViewID", "Parent View ID", Variants.P_VIEW_ID, SYSTEM_DEFINED, null);
		define(82, "RootMemberID", "Root Folder ID", Variants.P_INT32, SYSTEM_DEFINED, null);
		define(83, "BaseConfigType", "Base Configuration Type", Variants.P_INT32, SYSTEM_DEFINED, null);
		define(84, "BaseConfigData", "Base Configuration Data", Variants.P_FLOAT64, SYSTEM_DEFINED, null);
		define(85, "Flags", "Flags", Variants.P_INT32, SYSTEM_DEFINED, null);
		define(86, "ShareFlags", "Share Flags", Variants.P_INT32, SYSTEM_DEFINED, null);
		define(87, "LabelTime", "Label Time", Variants.P_TIME, SYSTEM_DEFINED, null);

		// Work items: change requests, tasks, topics and requirements. Names that a class gives its
		// own values (Type, Status, Priority) are defined once per class under a key of their own.
		int m = SYSTEM_DEFINED | USER_MODIFIABLE;
		int descriptor = SYSTEM_DEFINED | PRIMARY_DESCRIPTOR | DESCRIPTOR | USER_MODIFIABLE;
		EnumValue[] noYes = enums(0, "No", "Yes");
		define(20, "ReadStatusUserList", "Read Status User List", Variants.P_IDARRAY, SYSTEM_DEFINED, null);
		define(100, "Synopsis", "Synopsis", Variants.P_TEXT, descriptor, null);
		define("CRType", 101, "Type", "Type", Variants.P_ENUMERATED, m, enums(0, "Defect", "Suggestion"));
		define("CRStatus", 102, "Status", "Status", Variants.P_ENUMERATED, m, crStatus());
		define(103, "Severity", "Severity", Variants.P_ENUMERATED, m, enums(0, "Low", "Medium", "High"));
		define(104, "Platform", "Platform", Variants.P_ENUMERATED, m, enums(0, "All", "Windows 95", "Windows 98", "Windows NT", "MacOS", "Unix", "Other", "Windows 2000"));
		define(105, "Category", "Category", Variants.P_TEXT, m, null);
		define(106, "Component", "Component", Variants.P_TEXT, m, null);
		define(107, "ExternalReference", "External Reference", Variants.P_TEXT, m, null);
		define(108, "AddressedIn", "Addressed In", Variants.P_INT32, m, null);
		define(109, "AddressedBy", "Addressed By", Variants.P_USER_ID, m, null);
		define(110, "LastBuildTested", "Last Build Tested", Variants.P_INT32, m, null);
		define(111, "Responsibility", "Responsibility", Variants.P_USER_ID, m, null);
		define("CRPriority", 112, "Priority", "Priority", Variants.P_ENUMERATED, m, noYes);
		define(113, "TestCommand", "Test Command", Variants.P_TEXT, m, null);
		define(114, "WorkAround", "Work Around", Variants.P_TEXT, m, null);
		define(115, "Fix", "Fix", Variants.P_TEXT, m, null);
		define(116, "ChangeNumber", "Number", Variants.P_INT32, SYSTEM_DEFINED, null);
		define(117, "ClosedOn", "Closed On", Variants.P_TIME, SYSTEM_DEFINED, null);
		define(118, "ResolvedOn", "Resolved On", Variants.P_TIME, SYSTEM_DEFINED, null);
		define(119, "VerifiedOn", "Verified On", Variants.P_TIME, SYSTEM_DEFINED, null);
		define(120, "AddressedInView", "Addressed In View", Variants.P_INT32, m, null);
		define(121, "EnteredBy", "Entered By", Variants.P_USER_ID, SYSTEM_DEFINED, null);
		define(122, "EnteredOn", "Entered On", Variants.P_TIME, SYSTEM_DEFINED, null);

		define(200, "StTaskName", "Task Name", Variants.P_TEXT, descriptor, null);
		define(201, "StTaskNumber", "Task Number", Variants.P_INT32, SYSTEM_DEFINED, null);
		define(202, "StTaskParentID", "Parent Task", Variants.P_INT32, m, null);
		define(203, "StTaskDuration", "Duration", Variants.P_FLOAT64, m, null);
		define(204, "StTaskNeedsAttention", "Needs Attention", Variants.P_ENUMERATED, m, noYes);
		define(205, "StTaskAttentionNotes", "Attention Notes", Variants.P_TEXT, m, null);
		define(206, "StTaskNotes", "Notes", Variants.P_TEXT, m, null);
		define(207, "StTaskPercentComplete", "Percent Complete", Variants.P_INT32, m, null);
		define(208, "StTaskMilestone", "Milestone", Variants.P_ENUMERATED, m, noYes);
		define(209, "StTaskType", "Task Type", Variants.P_ENUMERATED, m, enums(0, "Fixed Duration", "Fixed Units", "Fixed Work"));
		define(210, "StTaskPriority", "Priority", Variants.P_ENUMERATED, m, enums(0, "Do Not Level", "Highest", "Very High", "Higher", "High", "Medium", "Low", "Lower", "Very Low", "Lowest"));
		define(211, "StTaskConstraintType", "Constraint Type", Variants.P_ENUMERATED, m, enums(1, "As Late As Possible", "As Soon As Possible", "Finish No Earlier Than", "Finish No Later Than", "Must Finish On", "Must Start On", "Start No Earlier Than", "Start No Later Than"));
		define(212, "StTaskConstraintDate", "Constraint Date", Variants.P_TIME, m, null);
		define(213, "StTaskResponsibility", "Responsibility", Variants.P_USER_ID, m, null);
		define(214, "StTaskGUID", "Task GUID", Variants.P_TEXT, m, null);
		define(215, "StTaskEstimatedHours", "Estimated Hours", Variants.P_FLOAT64, m, null);
		define(216, "StTaskUniqueID", "Unique ID", Variants.P_INT32, m, null);
		define(217, "StTaskEstimatedStart", "Estimated Start", Variants.P_TIME, m, null);
		define(218, "StTaskWBSCode", "WBS Code", Variants.P_TEXT, m, null);
		define(219, "StTaskEstimatedFinish", "Estimated Finish", Variants.P_TIME, m, null);
		define(220, "StTaskMSProjectFileName", "Project Plan File", Variants.P_TEXT, m, null);
		define(221, "StTaskActualHours", "Actual Hours", Variants.P_FLOAT64, SYSTEM_DEFINED, null);
		define(222, "StTaskMSProjectLastUpdate", "Project Plan Update", Variants.P_TIME, m, null);
		define(223, "StTaskActualStart", "Actual Start", Variants.P_TIME, SYSTEM_DEFINED, null);
		define(224, "StTaskActualFinish", "Actual Finish", Variants.P_TIME, SYSTEM_DEFINED, null);
		define(225, "StTaskResourceCount", "Resource Count", Variants.P_INT32, m, null);
		define(226, "StTaskResourceIDs", "Resources", Variants.P_IDARRAY, m, null);
		define(227, "StTaskOrigin", "Origin", Variants.P_ENUMERATED, m, enums(0, "Native", "Project Plan"));
		define(228, "WorkRecCount", "Work Records", Variants.P_INT32, SYSTEM_DEFINED, null);
		define(229, "StTaskStatus", "Status", Variants.P_ENUMERATED, m, enums(0, "Pending", "Ready To Start", "In Progress", "Finished", "Closed", "Hold"));
		define(230, "StWorkDependencyLastUpdate", "Dependency Update", Variants.P_TIME, SYSTEM_DEFINED, null);
		define(231, "StTaskEstimatedHoursVariance", "Estimated Hours Variance", Variants.P_FLOAT64, SYSTEM_DEFINED, null);
		define(232, "StTaskEstimatedStartVariance", "Estimated Start Variance", Variants.P_INT32, SYSTEM_DEFINED, null);
		define(233, "StTaskEstimatedFinishVariance", "Estimated Finish Variance", Variants.P_INT32, SYSTEM_DEFINED, null);

		define(300, "Title", "Title", Variants.P_TEXT, descriptor, null);
		define(301, "ParentTopicID", "Parent Topic", Variants.P_INT32, m, null);
		define("TopicPriority", 302, "Priority", "Priority", Variants.P_ENUMERATED, m, enums(0, "Low", "Normal", "High"));
		define(303, "TopicNumber", "Topic Number", Variants.P_INT32, SYSTEM_DEFINED, null);
		define("TopicStatus", 304, "Status", "Status", Variants.P_ENUMERATED, m, enums(0, "Active", "Inactive"));
		define(305, "RecipientCount", "Recipient Count", Variants.P_INT32, m, null);
		define(306, "RecipientIDs", "Recipients", Variants.P_IDARRAY, m, null);

		define(400, "RequirementNumber", "Requirement Number", Variants.P_INT32, SYSTEM_DEFINED, null);
		define(401, "ParentRequirementID", "Parent Requirement", Variants.P_INT32, m, null);
		define("ReqStatus", 402, "Status", "Status", Variants.P_ENUMERATED, m, enums(0, "Submitted", "Pending", "Accepted", "Draft", "Deferred", "Review", "Complete", "Ready For CCB", "Rejected", "Approved"));
		define("ReqPriority", 403, "Priority", "Priority", Variants.P_ENUMERATED, m, enums(0, "Unassigned", "Essential", "Useful", "Desirable"));
		define(404, "ResponsibleCount", "Responsible Count", Variants.P_INT32, m, null);
		define(405, "ResponsibleIDs", "Responsible", Variants.P_IDARRAY, m, null);

		// Attachments of work items, work records, dependencies, references, revisions and audits.
		define(700, "AttachmentCount", "Attachment Count", Variants.P_INT32, m, null);
		define(701, "AttachmentIDs", "Attachment IDs", Variants.P_IDARRAY, m, null);
		define(702, "AttachmentNames", "Attachments", Variants.P_TEXT, m, null);
		define(710, "StWorkUserID", "Worker", Variants.P_USER_ID, m, null);
		define(711, "StWorkDate", "Work Date", Variants.P_TIME, m, null);
		define(712, "StWorkHours", "Hours Worked", Variants.P_FLOAT64, m, null);
		define(713, "StWorkTaskID", "Task ID", Variants.P_INT32, m, null);
		define(714, "StWorkComment", "Notes", Variants.P_TEXT, m, null);
		define(715, "StWorkRemainingHours", "Hours Remaining", Variants.P_FLOAT64, m, null);
		define(720, "StDependencyTaskID", "Task ID", Variants.P_INT32, m, null);
		define(721, "StDependencyPredecessorID", "Predecessor ID", Variants.P_INT32, m, null);
		define(722, "StDependencyLagTime", "Lag Time", Variants.P_INT32, m, null);
		define(723, "StDependencyType", "Dependency Type", Variants.P_ENUMERATED, m, new EnumValue[] { new EnumValue(0, "Finish To Start"), new EnumValue(1, "Start To Start"), new EnumValue(2, "Finish To Finish"), new EnumValue(3, "Start To Finish") });
		String[] references = { "Project ID", "Project Name", "View ID", "View Path", "Folder Item ID", "Folder Path", "Item ID", "Item Object ID", "Item Revision", "Derived Count", "EndModifiedTime" };
		for (int i = 0; i < references.length; i++)
			define(730 + i, references[i], references[i], i == 1 || i == 3 || i == 5 || i == 8 ? Variants.P_TEXT : i == 10 ? Variants.P_TIME : Variants.P_INT32, SYSTEM_DEFINED, null);
		String[] revisions = { "ObjectID", "UserID", "Time", "ObjectTime", "ParentItemID", "LocationItemID", "BranchFlag", "BranchState" };
		for (int i = 0; i < revisions.length; i++)
			define(750 + i, revisions[i], revisions[i], i == 2 || i == 3 ? Variants.P_TIME : i == 1 ? Variants.P_USER_ID : Variants.P_INT32, SYSTEM_DEFINED, null);
		List<EnumValue> events = new ArrayList<EnumValue>(Arrays.asList(enums(1, "Created", "Modified", "Branched", "Deleted", "Moved From", "Moved To", "Shared", "Added", "Checked In")));
		events.addAll(Arrays.asList(enums(16, "Checked Out", "Locked", "Unlocked", "Lock Broken", "Vault Converted", "Item Overwritten", "Comment Edited")));
		define(760, "EventID", "Event", Variants.P_ENUMERATED, SYSTEM_DEFINED, events.toArray(new EnumValue[0]));
		define(761, "FolderVMID", "Folder ID", Variants.P_INT32, SYSTEM_DEFINED, null);
		define(762, "ClassID", "Class ID", Variants.P_INT32, SYSTEM_DEFINED, null);
		define(763, "RevisionTime", "Revision Time", Variants.P_TIME, SYSTEM_DEFINED, null);
		define(764, "Info", "Information", Variants.P_TEXT, SYSTEM_DEFINED, null);
		for (int i = 2; i <= 3; i++)
		{
			define(760 + 4 * i, "ClassID" + i, "Class ID " + i, Variants.P_INT32, SYSTEM_DEFINED, null);
			define(761 + 4 * i, "ObjectID" + i, "Object ID " + i, Variants.P_INT32, SYSTEM_DEFINED, null);
			define(762 + 4 * i, "RevisionTime" + i, "Revision Time " + i, Variants.P_TIME, SYSTEM_DEFINED, null);
			define(763 + 4 * i, "Info" + i, "Information " + i, Variants.P_TEXT, SYSTEM_DEFINED, null);
		}
		// Users: the full name the client's user list shows.
		define(500, "Full_Name", "Full Name", Variants.P_TEXT, SYSTEM_DEFINED, null);
		// Promotion models and states.
		define(1600, "StateCount", "State Count", Variants.P_INT32, SYSTEM_DEFINED, null);
		define(1601, "StateIDs", "State IDs", Variants.P_IDARRAY, SYSTEM_DEFINED, null);
		define(1602, "LabelID", "Label ID", Variants.P_INT32, SYSTEM_DEFINED | USER_MODIFIABLE, null);

		// No user, no parent, no build: -1.
		startAt(Integer.valueOf(-1), "LabelID");
		startAt(Integer.valueOf(-1), "AddressedIn", "AddressedBy", "LastBuildTested", "Responsibility", "AddressedInView", "StTaskParentID", "StTaskResponsibility", "ParentTopicID", "ParentRequirementID");
		startAt(Integer.valueOf(2), "StTaskConstraintType");

		String[] item = { "ID", "CreatedTime", "CreatedUserID", "ModifiedTime", "ModifiedUserID", "RevisionNumber", "Comment", "RootObjectID", "ParentObjectID", "ParentRevision", "PathRevision", "ViewID", "DotNotation", "ExclusiveLocker", "NonExclusiveLockers", "FlagUserList" };

		addClass(PROJECT, "Project", "Project", new String[] { "ID", "Name", "Description", "CreatedTime", "CreatedUserID", "UseKeywords", "KWFileExt", "ProjectType", "Mail", "Compaction", "Encryption", "ConfigSource1", "ConfigSource2", "DefaultViewID", "ForceCheckinReason", "RequireLockForCheckin", "MarkUnlockedFilesReadOnly" }, null);
		addClass(VIEW, "View", "View", new String[] { "ID", "Name", "Description", "CreatedTime", "CreatedUserID", "ProjectID", "ParentViewID", "RootMemberID", "WorkingFolder", "BaseConfigType", "BaseConfigData", "Flags", "ShareFlags" }, null);
		addClass(FOLDER, "Folder", "Folder", item, new String[] { "Name", "Description", "WorkingFolder", "ExcludeFlags", "ExcludeSpec" });
		addClass(FILE, "File", "File", item, new String[] { "Name", "Description", "Modified", "FileSize", "Type", "Charset", "Compression", "StorageType", "Executable", "MD5", "ContentVersion", "VaultVersion", "ArchiveFormat", "StArchiveName" });
		addClass(LABEL, "ConfigLabel", "Label", new String[] { "ID", "Name", "Description", "CreatedTime", "CreatedUserID", "DeletedTime", "ViewID", "ProjectID", "LabelTime", "Flags", "DeletedUserID" }, null);
		addClass(USER, "CStUser", "User", new String[] { "ID", "Name", "Full_Name", "CreatedTime", "DeletedTime", "DeletedUserID" }, null);
		addClass(PROMOTION_MODEL, "PromotionModel", "Promotion Model", new String[] { "ID", "Name", "Description", "CreatedTime", "CreatedUserID", "DeletedTime", "DeletedUserID", "StateCount", "StateIDs" }, null);
		addClass(PROMOTION_STATE, "PromotionState", "Promotion State", new String[] { "ID", "Name", "Description", "LabelID", "CreatedTime", "CreatedUserID", "DeletedTime", "DeletedUserID" }, null);
		addWorkItemClass(CHANGE_REQUEST, "Change", "Change Request", "ChangeNumber", item, new String[] { "Synopsis", "CRType", "CRStatus", "Severity", "Platform", "Category", "Component", "ExternalReference", "AddressedIn", "AddressedBy", "LastBuildTested", "Responsibility", "CRPriority", "Description", "TestCommand", "WorkAround", "Fix", "ClosedOn", "ResolvedOn", "VerifiedOn", "AddressedInView", "EnteredBy", "EnteredOn" });
		addWorkItemClass(TASK, "Task", "Task", "StTaskNumber", item, new String[] { "StTaskName", "StTaskParentID", "StTaskDuration", "StTaskNeedsAttention", "StTaskAttentionNotes", "StTaskNotes", "StTaskPercentComplete", "StTaskMilestone", "StTaskType", "StTaskPriority", "StTaskConstraintType", "StTaskConstraintDate", "StTaskResponsibility", "StTaskGUID", "StTaskEstimatedHours", "StTaskUniqueID", "StTaskEstimatedStart", "StTaskWBSCode", "StTaskEstimatedFinish", "StTaskMSProjectFileName", "StTaskActualHours", "StTaskMSProjectLastUpdate", "StTaskActualStart", "StTaskActualFinish", "StTaskResourceCount", "StTaskResourceIDs", "StTaskOrigin", "WorkRecCount", "StTaskStatus", "StWorkDependencyLastUpdate", "StTaskEstimatedHoursVariance", "StTaskEstimatedStartVariance", "StTaskEstimatedFinishVariance" });
		addWorkItemClass(TOPIC, "Topic", "Topic", "TopicNumber", item, new String[] { "Title", "Description", "ParentTopicID", "TopicPriority", "TopicStatus", "RecipientCount", "RecipientIDs" });
		addWorkItemClass(REQUIREMENT, "Requirement", "Requirement", "RequirementNumber", item, new String[] { "Name", "Description", "ParentRequirementID", "ReqStatus", "ReqPriority", "ResponsibleCount", "ResponsibleIDs" });
		addClass(WORK_RECORD, "WorkRecord", "Work Record", new String[] { "ID", "StWorkUserID", "StWorkDate", "StWorkHours", "StWorkTaskID", "StWorkComment", "StWorkRemainingHours" }, null);
		addClass(TASK_DEPENDENCY, "Dependencies", "Task Dependency", new String[] { "ID", "StDependencyTaskID", "StDependencyPredecessorID", "StDependencyLagTime", "StDependencyType" }, null);
		addClass(ITEM_REFERENCE, "ItemReference", "Item Reference", references, new String[] { "Flags", "CreatedTime", "CreatedUserID", "ModifiedTime", "ModifiedUserID", "DeletedTime", "DeletedUserID" });
		addClass(ITEM_REVISION, "ItemRevision", "Item Revision", revisions, new String[] { "ProjectID", "ViewID", "RevisionNumber", "DotNotation", "Comment" });
		addClass(AUDIT, "Audits", "Audit", item, new String[] { "ProjectID", "FolderVMID", "ClassID", "ObjectID", "EventID", "UserID", "RevisionTime", "Info", "ClassID2", "ObjectID2", "RevisionTime2", "Info2", "ClassID3", "ObjectID3", "RevisionTime3", "Info3" });
	}

	/** Values with consecutive codes from the first one. */
	private static EnumValue[] enums(int firstCode, String... names)
	{
		EnumValue[] values = new EnumValue[names.length];
		for (int i = 0; i < names.length; i++)
			values[i] = new EnumValue(firstCode + i, names[i]);
		return values;
	}

	/** The change request states: new, open, in progress, then resolved, verified and closed ones. */
	private static EnumValue[] crStatus()
	{
		String[] ends = { "Cannot Reproduce", "As Designed", "Fixed", "Documented", "Is Duplicate", "Deferred" };
		List<EnumValue> values = new ArrayList<EnumValue>(Arrays.asList(enums(0, "New", "Open", "In Progress")));
		values.addAll(Arrays.asList(enums(3, ends)));
		for (int i = 0; i < ends.length; i++)
			values.add(new EnumValue(9 + i, "Verified " + ends[i]));
		for (int i = 0; i < ends.length; i++)
			values.add(new EnumValue(15 + i, "Closed " + ends[i]));
		return values.toArray(new EnumValue[0]);
	}

	private void define(String key, int id, String name, String displayName, int type, int flags, EnumValue[] enums)
	{
		m_all.put(key, new PropertyDef(id, name, displayName, type, flags, enums));
	}

	private void startAt(Object value, String... keys)
	{
		for (int i = 0; i < keys.length; i++)
			m_all.get(keys[i]).m_default = value;
	}

	/**
	 * A work-item class: the item properties, the class's own, the read status, the attachments
	 * and the number.
	 */
	private void addWorkItemClass(int id, String tableName, String displayName, String numberProperty, String[] item, String[] names)
	{
		addClass(id, tableName, displayName, item, names);
		ClassDef c = forID(id);
		c.add(m_all.get("ReadStatusUserList"));
		c.add(m_all.get("AttachmentCount"));
		c.add(m_all.get("AttachmentIDs"));
		c.add(m_all.get("AttachmentNames"));
		c.add(m_all.get(numberProperty));
		c.m_numberProperty = numberProperty;
	}

	private void define(int id, String name, String displayName, int type, int flags, EnumValue[] enums)
	{
		m_all.put(name, new PropertyDef(id, name, displayName, type, flags, enums));
	}

	private void addClass(int id, String tableName, String displayName, String[] names, String[] more)
	{
		ClassDef c = new ClassDef(id, tableName, displayName);
		for (int i = 0; i < names.length; i++)
			c.add(m_all.get(names[i]));
		if (more != null)
		{
			for (int i = 0; i < more.length; i++)
				c.add(m_all.get(more[i]));
		}
		m_classes.put(Integer.valueOf(id), c);
	}

	ClassDef forID(int classID)
	{
		return m_classes.get(Integer.valueOf(classID));
	}

	ClassDef get(int classID)
	{
		ClassDef c = forID(classID);
		if (c == null)
			throw StandInException.notFound("There is no class with ID " + classID + ".");
		return c;
	}

	/** 1154: the registered classes as (table name, class ID) pairs. */
	void writeRegisteredClasses(WireWriter w)
	{
		w.writeInt(m_classes.size());
		for (ClassDef c : m_classes.values())
		{
			w.writeString(c.m_tableName);
			w.writeInt(c.m_id);
		}
	}

	/** 1160: a class definition, with display names in the layout the client asked for. */
	void writeClassInfo(WireWriter w, int classID, int translationFlag)
	{
		ClassDef c = get(classID);
		w.writeDouble(0.0);
		w.writeString(c.m_tableName);
		writeTranslation(w, c.m_displayName, translationFlag);
		List<PropertyDef> properties = c.properties();
		w.writeInt(properties.size());
		for (PropertyDef p : properties)
		{
			w.writeInt(p.m_id);
			w.writeInt(p.m_id);
			writeTranslation(w, p.m_displayName, translationFlag);
			w.writeString(p.m_name);
			w.writeInt(c.m_id);
			w.writeInt(p.m_type);
			w.writeInt(p.m_size);
			w.writeInt(p.m_flags);
			w.writeVariant(p.variantType(), p.m_default);
			if (p.m_type == Variants.P_ENUMERATED)
			{
				w.writeInt(p.m_enums.length);
				for (int i = 0; i < p.m_enums.length; i++)
				{
					w.writeInt(p.m_id * 100 + i);
					w.writeInt(p.m_enums[i].m_code);
					writeTranslation(w, p.m_enums[i].m_name, translationFlag);
					w.writeInt(p.m_enums[i].m_flags);
				}
			}
		}
	}

	/**
	 * A display name: flag 0 the fallback text, 1 a locale and its text, 2 both, 3 the default
	 * text and every translation (here none).
	 */
	private static void writeTranslation(WireWriter w, String text, int flag)
	{
		switch (flag)
		{
		case 0:
			w.writeString(text);
			break;
		case 1:
			w.writeLocale("en", "", "");
			w.writeString(text);
			break;
		case 3:
			w.writeString(text);
			w.writeInt(0);
			break;
		default:
			w.writeString(text);
			w.writeLocale("en", "", "");
			w.writeString(text);
			break;
		}
	}

	/** 2050: the components and their primary classes. */
	void writeComponents(WireWriter w)
	{
		w.writeInt(1 + WORK_ITEM_COMPONENTS.length);
		w.writeGuid(FILE_COMPONENT);
		for (int i = 0; i < WORK_ITEM_COMPONENTS.length; i++)
			w.writeGuid(guid(WORK_ITEM_COMPONENTS[i]));
		w.writeInt(1 + WORK_ITEM_CLASSES.length);
		w.writeInt(FILE);
		for (int i = 0; i < WORK_ITEM_CLASSES.length; i++)
			w.writeInt(WORK_ITEM_CLASSES[i]);
	}

	/** Parses a GUID string into its 16 data bytes (first three groups little-endian). */
	static byte[] guid(String text)
	{
		String hex = text.replace("-", "");
		byte[] b = new byte[16];
		for (int i = 0; i < 16; i++)
			b[i] = (byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		byte[] result = new byte[16];
		result[0] = b[3];
		result[1] = b[2];
		result[2] = b[1];
		result[3] = b[0];
		result[4] = b[5];
		result[5] = b[4];
		result[6] = b[7];
		result[7] = b[6];
		System.arraycopy(b, 8, result, 8, 8);
		return result;
	}
}
