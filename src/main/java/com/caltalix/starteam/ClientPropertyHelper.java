/*
 * Attaches client-computed properties to server-described item types, so they can be read
 * alongside server properties. addClientProperties picks a builder by the type's name. Each
 * builder creates Property objects that carry an id, an internal name, translated display names, a
 * data type and a default Variant, plus a list of choices for enumerated ones. Each property is
 * bound to a no-argument getter that findMethod locates by reflection, added to the Type, and
 * usually given the server properties its value depends on. The item classes are resolved once and
 * kept in static fields, and some properties appear only when the server's revision level or
 * feature set allows them.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.names.NameUtils;
import com.caltalix.starteam.vts.pickle.Variant;
import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;

import java.lang.reflect.Method;

/**
 * All members are static. Each builder writes only into the Type passed to it, and the only state
 * kept between calls is the cached Class fields below.
 */
class ClientPropertyHelper
{
    /**
     * A 16-bit range. The low half of each generic id below falls inside it: for example, 0x30f003
     * & 0xffff = 0xf003. The type-specific 0x3000xx ids have low halves from 0x0000 to 0x0012,
     * which fall outside it.
     */
    static final int CLIENTPROP_MIN_ID = 0xf000;
    static final int CLIENTPROP_MAX_ID = 0xffff;
    /**
     * Default value for every TEXT property built in this class; each property wraps it in its own
     * new Variant.
     */
    static final String STR_EMPTY = "";
        
    // Folder Path (generic ClientProperty)
    static final String CLIENTPROP_FOLDER_PATH = "Folder Path";
    /**
     * Generic ids run from 0x30f000 to 0x30f005. A given generic property keeps the same id on
     * every type that receives it; ChildrenCount, for example, uses 0x30f005 on both Task and
     * Topic.
     */
    static final int CLIENTPROPID_FOLDER_PATH = 0x30f000;
    /**
     * Each *_method constant names a no-argument getter that findMethod searches for, starting on
     * the item class passed to the builder and walking up its superclasses. A name with no match
     * reaches Assert.internalError while the type is being set up.
     */
    static final String CLIENTPROP_FOLDER_PATH_method = "getParentFolderHierarchy";

    // NewRevisionComment (generic ClientProperty)
    static final String CLIENTPROP_NEW_REVISION_COMMENT_name = "NewRevisionComment";
    /**
     * This is built only when the type already has a Comment property, as tested in
     * addGenericProperties.
     */
    static final int CLIENTPROP_NEW_REVISION_COMMENT_id = 0x30f001;
    /**
     * The getter is resolved on whichever item class the caller passes in, which for component
     * types outside the named five is the cached Item class.
     */
    static final String CLIENTPROP_NEW_REVISION_COMMENT_method = "getNewRevisionComment";

    // MyLock (generic ClientProperty), revision level 72
    static final String CLIENTPROP_USER_LOCK_STATE_name = "MyLock";
    /**
     * Enumerated with the three values 0, 1 and 2 declared in addMyLockProperty. It depends on the
     * exclusive-locker and non-exclusive-locker properties, and both must exist on the type before
     * it is created.
     */
    static final int CLIENTPROP_USER_LOCK_STATE_id = 0x30f002;
    static final String CLIENTPROP_USER_LOCK_STATE_method = "getMyLock";

    // ReadStatus (for CRs), revision level 72
    static final String CLIENTPROP_READ_STATUS_name = "ReadStatus";
    /**
     * Enumerated 0 or 1 and dependent on the read-status user list. The revision-level test inside
     * addReadStatusProperty decides whether it appears at all.
     */
    static final int CLIENTPROP_READ_STATUS_id = 0x30f003;
    static final String CLIENTPROP_READ_STATUS_method = "getReadStatus";

    // Flag (for CRs), revision level 72
    static final String CLIENTPROP_FLAG_name = "Flag";
    /**
     * Enumerated 0 or 1 and dependent on the flag user list. It is reached from the File,
     * ChangeRequest, Task and Topic builders and from the generic branch.
     */
    static final int CLIENTPROP_FLAG_id = 0x30f004;
    static final String CLIENTPROP_FLAG_method = "getFlag";

    // ChildrenCount (for tasks/topics), revision level 74
    static final String CLIENTPROP_CHILDREN_COUNT_name = "ChildrenCount";
    /**
     * Shared by Task and Topic with the same id and the same revision-74 gate. The two differ only
     * in their translated label and in which parent property they depend on.
     */
    static final int CLIENTPROP_CHILDREN_COUNT_id = 0x30f005;
    static final String CLIENTPROP_CHILDREN_COUNT_method = "getChildrenCount";

    // IsReplicated (for tasks)
    static final int TASK_IS_REPLICATED_ID = 0x300000;
    /**
     * Type-specific ids restart at 0x300000 for each type, so the IsReplicated id equals
     * CT_FOLDER_ID, AUDIT_DESCRIPTOR_ID and FT_EXTENSION_ID. These never meet on one Type, because
     * addClientProperties sends each type name down exactly one builder.
     */
    static final String TASK_IS_REPLICATED = "Is Replicated";
    static final String TASK_IS_REPLICATED_method = "isReplicated";

    // StTaskIsMyTask (for tasks)
    static final int TASK_IS_MY_TASK_id = 0x300001;
    /**
     * Its id, 0x300001, is also used by TOPIC_TYPE_ID, AUDIT_CLASS_NAME_ID and FT_LOCAL_SIZE_ID.
     * These are kept apart by type in the same way.
     */
    static final String TASK_IS_MY_TASK_name = "StTaskIsMyTask";
    static final String TASK_IS_MY_TASK_method = "getIsMyTask";

    // Type (for topics)
    static final int TOPIC_TYPE_ID = 0x300001;
    /**
     * Unlike most names here, "Type" is an ordinary word. It is the Topic property's internal name
     * and is separate from the Type class that receives it.
     */
    static final String TOPIC_TYPE_name = "Type";
    static final String TOPIC_TYPE_method = "getTopicType";

    // AmIRecipient (for topics), revision level 72
    static final int TOPIC_AM_I_RECIPIENT_id = 0x300002;
    /**
     * Added only at revision level 72 or above. It depends on the recipient count and recipient id
     * properties.
     */
    static final String TOPIC_AM_I_RECIPIENT_name = "AmIRecipient";
    static final String TOPIC_AM_I_RECIPIENT_method = "getAmIRecipient";

    // Folder (Change Requests)
    static final int CT_FOLDER_ID = 0x300000;
    /**
     * Has no getter constant of its own. addCRProperties binds this property to FOLDER_method.
     */
    static final String CT_FOLDER = "Folder";

    // Audit Descriptor
    static final int AUDIT_DESCRIPTOR_ID = 0x300000;
    /**
     * Three descriptor/class-name pairs (ids 0x300000/0x300001, 0x300003/0x300004 and
     * 0x300005/0x300006) surround AUDIT_FOLDER_ID at 0x300002. The second and third pairs are
     * added only when the server reports new audit properties.
     */
    static final String AUDIT_DESCRIPTOR_name = "Item";
    static final String AUDIT_DESCRIPTOR_method = "getItemDescriptor";

    // Audit Class Name
    static final int AUDIT_CLASS_NAME_ID = 0x300001;
    static final String AUDIT_CLASS_NAME_name = "Class Name";
    static final String AUDIT_CLASS_NAME_method = "getItemClassName";

    // Audit Folder
    static final int AUDIT_FOLDER_ID = 0x300002;
    /**
     * Shares the internal name "Folder" with CT_FOLDER and FT_FOLDER. Like them, it is bound to
     * FOLDER_method in addAuditProperties.
     */
    static final String AUDIT_FOLDER = "Folder";

    // Audit Descriptor 2
    static final int AUDIT_DESCRIPTOR2_ID = 0x300003;
    static final String AUDIT_DESCRIPTOR2_name = "Item 2";
    static final String AUDIT_DESCRIPTOR2_method = "getItemDescriptor2";

    // Audit Class 2 Name
    static final int AUDIT_CLASS2_NAME_ID = 0x300004;
    static final String AUDIT_CLASS2_NAME_name = "Class Name 2";
    static final String AUDIT_CLASS2_NAME_method = "getItemClass2Name";

    // Audit Descriptor 3
    static final int AUDIT_DESCRIPTOR3_ID = 0x300005;
    static final String AUDIT_DESCRIPTOR3_name = "Item 3";
    static final String AUDIT_DESCRIPTOR3_method = "getItemDescriptor3";

    // Audit Class 3 Name
    static final int AUDIT_CLASS3_NAME_ID = 0x300006;
    static final String AUDIT_CLASS3_NAME_name = "Class Name 3";
    static final String AUDIT_CLASS3_NAME_method = "getItemClass3Name";

    // File Extension
    static final int FT_EXTENSION_ID = 0x300000;
    /**
     * File ids run without gaps from 0x300000 to 0x300012, one for each of the nineteen
     * file-specific properties that addFileProperties adds.
     */
    static final String FT_EXTENSION = "Extension";
    static final String EXTENSION_method = "getExtension";

    // File Size
    static final int FT_LOCAL_SIZE_ID = 0x300001;
    static final String FT_LOCAL_SIZE = "LocalSize";
    static final String LOCAL_SIZE_method = "getLocalSize";

    // File TimeStamp
    static final int FT_LOCAL_TIMESTAMP_ID = 0x300002;
    static final String FT_LOCAL_TIMESTAMP = "LocalTimeStamp";
    static final String LOCAL_TIMESTAMP_method = "getLocalTimeStamp";

    // File Folder
    static final int FT_FOLDER_ID = 0x300003;
    static final String FT_FOLDER = "Folder";
    /**
     * Also used for the Change Request and Audit Folder properties. All three therefore resolve
     * getParentFolderName, each on its own item class or one of its superclasses.
     */
    static final String FOLDER_method = "getParentFolderName";

    // File Path
    static final int FT_PATH_ID = 0x300004;
    static final String FT_PATH = "Path";
    static final String PATH_method = "getParentFolderPath";

    // Local File Status
    static final int FT_STATUS_ID = 0x300005;
    static final String FT_STATUS = "Status";
    static final String STATUS_method = "getStatus";

    // Local File Exists
    static final int FT_LOCAL_FILE_EXISTS_ID = 0x300006;
    static final String FT_LOCAL_FILE_EXISTS = "LocalFileExists";
    static final String LOCAL_FILE_EXISTS_method = "getLocalFileExists";

    // File A Revision
    static final int FT_VIEW_VER_ID = 0x300007;
    static final String FT_VIEW_VER = "ViewVersion";
    static final String VIEW_VER_method = "getViewVersion";

    // File B Revision
    static final int FT_SYNC_PATH_VER_ID = 0x300008;
    static final String FT_SYNC_PATH_VER = "SyncPathVersion";
    static final String SYNC_PATH_VER_method = "getSyncPathVersion";

    // Last Sync Time
    static final int FT_SYNC_TIME_ID = 0x300009;
    static final String FT_SYNC_TIME = "SyncTime";
    static final String SYNC_TIME_method = "getSyncTime";

    // Last Sync Size
    static final int FT_SYNC_SIZE_ID = 0x30000a;
    static final String FT_SYNC_SIZE = "SyncSize";
    /**
     * The getter name differs from the property name (SyncSize is read through getSyncLocalSize).
     * Binding goes by this string alone, so changing the property name leaves the binding as it
     * is.
     */
    static final String SYNC_SIZE_method = "getSyncLocalSize";

    // Last Sync MD5
    static final int FT_SYNC_MD5_ID = 0x30000b;
    static final String FT_SYNC_MD5 = "SyncMD5";
    static final String SYNC_MD5_method = "getSyncMD5";

    // Sync On Root Path
    static final int FT_SYNC_ON_ROOT_PATH_ID = 0x30000c;
    static final String FT_SYNC_ON_ROOT_PATH = "SyncOnPathToRoot";
    static final String SYNC_ON_ROOT_PATH_method = "getSyncOnPathToRoot";

    // File C Revision
    static final int FT_SYNC_CONTENT_VER_ID = 0x30000d;
    static final String FT_SYNC_CONTENT_VER = "SyncContentVersion";
    static final String SYNC_CONTENT_VER_method = "getSyncContentVersion";

    // File D Revision
    static final int FT_SYNC_OBJECT_VER_ID = 0x30000e;
    static final String FT_SYNC_OBJECT_VER = "SyncObjectVersion";
    /**
     * The property is named SyncObjectVersion but is served by getSyncBranchVersion. Only this
     * method string has to match a declared getter.
     */
    static final String SYNC_OBJECT_VER_method = "getSyncBranchVersion";

    // Last Sync Was Status Known
    static final int FT_SYNC_KNOWN_ID = 0x30000f;
    static final String FT_SYNC_KNOWN = "SyncKnown";
    /**
     * SyncKnown is served by getStatusKnown. Its enumerated values are 0 and 1, with default 0.
     */
    static final String SYNC_KNOWN_method = "getStatusKnown";

    // Local File Executable
    static final int FT_LOCAL_EXECUTABLE_ID = 0x300010;
    static final String FT_LOCAL_EXECUTABLE = "WorkingFileExecutable";
    static final String LOCAL_EXECUTABLE_method = "getLocalFileExecutable";

    // File Local Name
    static final int FT_LOCAL_NAME_ID = 0x300011;
    static final String FT_LOCAL_NAME = "LocalName";
    static final String LOCAL_NAME_method = "getLocalName";

    // File Local Path 
    static final int FT_LOCAL_PATH_ID = 0x300012;
    static final String FT_LOCAL_PATH = "LocalPath";
    static final String LOCAL_PATH_method = "getLocalPath";

    /**
     * Each of these six Class fields is filled on first use by addClientProperties through
     * classForName, then reused for every later type of the same kind. itemClass serves every
     * component type outside the five named ones, except Project.
     */
    private static Class fileClass;
    private static Class changeRequestClass;
    private static Class taskClass;
    private static Class topicClass;
    private static Class auditClass;
    private static Class itemClass;

    /** Adds client-side properties to a type. **/
    static void addClientProperties(Type ty)
    {
        ty.getServer().getTypeNames();
        // The server's property-name constants, used in the generic branch to test for the
        // user-list properties that Read Status and Flag depend on.
        PropertyNames pnames = ty.getServer().getPropertyNames();

        // Dispatch is by exact, case-sensitive type name, and only one branch runs. A File type
        // gets the generic properties only through addFileProperties' own call to
        // addGenericProperties.
        if (ty.getName().equals("File"))
        {
            // The conditional caches the Class on first use. When fileClass is null, classForName
            // resolves the class, the assignment stores it, and the assigned value is passed on;
            // later calls read the field directly.
            addFileProperties(ty, fileClass != null ? fileClass
                : (fileClass = classForName("com.caltalix.starteam.File")));
        }
        else if (ty.getName().equals("ChangeRequest"))
        {
            addCRProperties(ty, changeRequestClass != null ? changeRequestClass
                : (changeRequestClass = classForName("com.caltalix.starteam.ChangeRequest")));
        }
        else if (ty.getName().equals("Task"))
        {
            addTaskProperties(ty, taskClass != null ? taskClass
                : (taskClass = classForName("com.caltalix.starteam.Task")));
        }
        else if (ty.getName().equals("Topic"))
        {
            addTopicProperties(ty, topicClass != null ? topicClass
                : (topicClass = classForName("com.caltalix.starteam.Topic")));
        }
        else if (ty.getName().equals("Audit"))
        {
            addAuditProperties(ty, auditClass != null ? auditClass
                : (auditClass = classForName("com.caltalix.starteam.Audit")));
        }
        else if (ty.isComponentType()
            && !(ty.getName().equals("Project")))
        // Any other component type except Project gets the generic Item properties
        {
            // Reached only for component types other than the five named ones and Project. Project
            // and non-component types fall through and receive no client properties.
            addGenericProperties(ty, itemClass != null ? itemClass
                : (itemClass = classForName("com.caltalix.starteam.Item")));
            // ChangeRequest, Task and Topic add Read Status and Flag without checking. Here each
            // is added only if the type already has the user-list property it will depend on, and
            // the revision-level test inside each adder still applies.
            if (ty.hasPropertyForName(pnames.READ_STATUS_USER_LIST))
            {
                addReadStatusProperty(ty, itemClass != null ? itemClass
                    : (itemClass = classForName("com.caltalix.starteam.Item")));
            }
            if (ty.hasPropertyForName(pnames.FLAG_USER_LIST))
            {
                addFlagProperty(ty, itemClass != null ? itemClass
                    : (itemClass = classForName("com.caltalix.starteam.Item")));
            }
        }
    }

    /** Adds the client-side properties common to all item types. */
    private static void addGenericProperties(Type ty, Class clas)
    {
        Property p = null;
        // Adds up to three properties: Folder Path always, NewRevisionComment when Comment exists,
        // and MyLock when both locker properties exist and the revision level is at least 72.
        // Every named builder calls this first.
        PropertyNames pnames = ty.getServer().getPropertyNames();

        // Folder Path gets no dependent properties, unlike most properties built here.
        p = new Property(ty, CLIENTPROPID_FOLDER_PATH, 0, CLIENTPROP_FOLDER_PATH, 
		NameUtils.getTranslations(NameUtils.GENERIC_FOLDER_PATH),
		Property.Types.TEXT, -1, new Variant(STR_EMPTY), null );
        p.setMethod(findMethod(clas, CLIENTPROP_FOLDER_PATH_method));
        ty.addProperty(p);

        // Special handling for NewRevisionComment property: Only if we
        // found one of items that has 'Comment' property, we are adding this
        // property.
        if (ty.hasPropertyForName(pnames.COMMENT))
        {
          // The only property in this class whose second constructor argument is non-zero; every
          // other property passes 0 there.
          p = new Property(ty, CLIENTPROP_NEW_REVISION_COMMENT_id, 
             134217728, CLIENTPROP_NEW_REVISION_COMMENT_name,
	     NameUtils.getTranslations(NameUtils.GENERIC_NEW_REVISION_COMMENT),
	     Property.Types.TEXT, -1, new Variant(STR_EMPTY), null);
          p.setMethod(findMethod(clas, CLIENTPROP_NEW_REVISION_COMMENT_method));
          ty.addProperty(p);
        }

        // Special handling for MyLock property: Only if we found one of
        // items that has 'ExclusiveLocker' and 'NonExclusiveLockers' property,
        // we are adding this property.
        if (ty.hasPropertyForName(pnames.EXCLUSIVE_LOCKER)
           && ty.hasPropertyForName(pnames.NON_EXCLUSIVE_LOCKERS))
        {
          addMyLockProperty( ty, clas);
        }
    }

    /** Special handling for MyLock property: Only if we found one of
        items that has 'ExclusiveLocker' and 'NonExclusiveLockers' property,
        we are adding this property. **/
    private static void addMyLockProperty( Type ty, Class clas)
    {
      // Below revision level 72 nothing is added and no error is raised, so a type on an older
      // server has no MyLock property.
      Property p = null;

      // Special handling for MyLock property: Only if we are connected to 
      // the server with Revision Level 72 or greater, we are adding this 
      // property.
      if( ty.getServer().getRevisionLevel() >= 72 )
      {
        // Three choices whose first two Enum arguments are equal (0/0, 1/1, 2/2). The default
        // Variant(0) matches the entry labelled MY_LOCK_NOT_LOCKED_BY_ME.
        p = new Property( ty, 
                          CLIENTPROP_USER_LOCK_STATE_id,
                          0,
                          CLIENTPROP_USER_LOCK_STATE_name,
                          NameUtils.getTranslations(NameUtils.GENERIC_MY_LOCK),
                          Property.Types.ENUMERATED,
                          -1,
                          new Variant( 0 ),
                          new com.caltalix.starteam.vts.pickle.Enum[]
                          {  
                            new com.caltalix.starteam.vts.pickle.Enum( 0,
                                                                       0,
                                                                       NameUtils.getTranslations(NameUtils.MY_LOCK_NOT_LOCKED_BY_ME), 
                                                                       0 ),
                            new com.caltalix.starteam.vts.pickle.Enum( 1,
                                                                       1,
                                                                       NameUtils.getTranslations(NameUtils.MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME), 
                                                                       0 ),
                            new com.caltalix.starteam.vts.pickle.Enum( 2,
                                                                       2,
                                                                       NameUtils.getTranslations(NameUtils.MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME), 
                                                                       0 )
                          } );

        p.setMethod(findMethod(clas, CLIENTPROP_USER_LOCK_STATE_method));
        ty.addProperty(p);
        PropertyNames pn = ty.getServer().getPropertyNames();

        // Dependencies are looked up after addProperty. They are existing server properties, and
        // addGenericProperties confirmed both are present before calling this method.
        Property props[] = new Property[2];
        props[0] = ty.propertyForName(pn.EXCLUSIVE_LOCKER);
        props[1] = ty.propertyForName(pn.NON_EXCLUSIVE_LOCKERS);
        p.setDependentProperties(props);
      }
    }

    /** Special handling for ReadStatus property. Also requires revison level 72. **/
    private static void addReadStatusProperty(Type ty, Class clas)
    {
        // Called without any check by the ChangeRequest, Task and Topic builders. For other
        // component types it is called only when READ_STATUS_USER_LIST exists. Below revision 72
        // it adds nothing.
        Property p = null;

        // Only if we are connected to the server with Revision Level 72 or
        // greater, we are adding this property.
        if( ty.getServer().getRevisionLevel() >= 72 )
        {
            // Two choices, 0 and 1, labelled READ_STATUS_READ and READ_STATUS_UNREAD. The default
            // Variant(0) equals the first entry's value.
            p = new Property( ty, 
                              CLIENTPROP_READ_STATUS_id,
                              0,
                              CLIENTPROP_READ_STATUS_name,
                              NameUtils.getTranslations(NameUtils.CHANGEREQUEST_READ_STATUS),
                              Property.Types.ENUMERATED,
                              -1,
                              new Variant( 0 ),
                              new com.caltalix.starteam.vts.pickle.Enum[]
                              {  
                                new com.caltalix.starteam.vts.pickle.Enum( 0,
                                                                           0,
                                                                           NameUtils.getTranslations(NameUtils.READ_STATUS_READ),
                                                                           0 ),
                                new com.caltalix.starteam.vts.pickle.Enum( 1,
                                                                           1,
                                                                           NameUtils.getTranslations(NameUtils.READ_STATUS_UNREAD),
                                                                           0 )
                              } );

            p.setMethod(findMethod(clas, CLIENTPROP_READ_STATUS_method));
            ty.addProperty(p);
            PropertyNames pn = ty.getServer().getPropertyNames();

            // Its only dependency is the per-user read-status list on the same type.
            Property props[] = new Property[1];
            props[0] = ty.propertyForName(pn.READ_STATUS_USER_LIST);
            p.setDependentProperties(props);
        }
    }

    /** Special handling for Flag property. Revison level 72 required. **/
    private static void addFlagProperty(Type ty, Class clas)
    {
        // Follows the same pattern as addReadStatusProperty, but File also calls it. The generic
        // branch calls it only when FLAG_USER_LIST exists.
        Property p = null;

        // Only if we are connected to the server with Revision Level 72 or
        // greater, we are adding this property.
        if( ty.getServer().getRevisionLevel() >= 72 )
        {
            // Two choices, 0 labelled FLAG_NO and 1 labelled FLAG_YES. The default 0 matches
            // FLAG_NO.
            p = new Property( ty, 
                              CLIENTPROP_FLAG_id,
                              0,
                              CLIENTPROP_FLAG_name,
                              NameUtils.getTranslations(NameUtils.GENERIC_FLAG),
                              Property.Types.ENUMERATED,
                              -1,
                              new Variant( 0 ),
                              new com.caltalix.starteam.vts.pickle.Enum[]
                              {  
                                new com.caltalix.starteam.vts.pickle.Enum( 0,
                                                                           0,
                                                                           NameUtils.getTranslations(NameUtils.FLAG_NO),
                                                                           0 ),
                                new com.caltalix.starteam.vts.pickle.Enum( 1,
                                                                           1,
                                                                           NameUtils.getTranslations(NameUtils.FLAG_YES),
                                                                           0 )
                              } );

            p.setMethod(findMethod(clas, CLIENTPROP_FLAG_method));
            ty.addProperty(p);
            PropertyNames pn = ty.getServer().getPropertyNames();

            // Its only dependency is FLAG_USER_LIST, looked up on the same type.
            Property props[] = new Property[1];
            props[0] = ty.propertyForName(pn.FLAG_USER_LIST);
            p.setDependentProperties(props);
        }
    }

    /** TaskChildrenCount property. Revison level 74 required. **/
    private static void addTaskChildrenCountProperty(Type taskType, Class taskClass)
    {
        // Requires revision 74, higher than the 72 gate used by MyLock, ReadStatus, Flag, MyTask
        // and AmIRecipient. On a server at revision 72 or 73, a Task gets those properties but no
        // ChildrenCount.
        Property p = null;

        if( taskType.getServer().getRevisionLevel() >= 74 )
        {
            // An INT32 property with default Variant(0), unlike the -1 defaults of the file size
            // and revision properties.
            p = new Property( taskType,
                              CLIENTPROP_CHILDREN_COUNT_id, 
                              0, 
                              CLIENTPROP_CHILDREN_COUNT_name,
                              NameUtils.getTranslations(NameUtils.TASK_CHILDREN_COUNT), 
                              Property.Types.INT32, 
                              -1, 
                              new Variant(0), 
                              null );

            p.setMethod(findMethod(taskClass, CLIENTPROP_CHILDREN_COUNT_method));
            taskType.addProperty(p);
            PropertyNames pn = taskType.getServer().getPropertyNames();

            // Depends on the item's own OBJECT_ID and on TASK_PARENT_ID. The Topic version pairs
            // OBJECT_ID with TOPIC_PARENT instead.
            Property props[] = new Property[2];
            props[0] = taskType.propertyForName(pn.OBJECT_ID);
            props[1] = taskType.propertyForName(pn.TASK_PARENT_ID);
            p.setDependentProperties(props);
        }
    }

    /** TopicChildrenCount property. Revison level 74 required. **/
    private static void addTopicChildrenCountProperty(Type topicType, Class topicClass)
    {
        // Mirrors addTaskChildrenCountProperty with the same id, the same type and the same
        // revision-74 gate. It differs only in its label and parent property.
        Property p = null;

        if( topicType.getServer().getRevisionLevel() >= 74 )
        {
            p = new Property( topicType,
                              CLIENTPROP_CHILDREN_COUNT_id, 
                              0, 
                              CLIENTPROP_CHILDREN_COUNT_name,
                              NameUtils.getTranslations(NameUtils.TOPIC_CHILDREN_COUNT), 
                              Property.Types.INT32, 
                              -1, 
                              new Variant(0), 
                              null );

            p.setMethod(findMethod(topicClass, CLIENTPROP_CHILDREN_COUNT_method));
            topicType.addProperty(p);
            PropertyNames pn = topicType.getServer().getPropertyNames();

            Property props[] = new Property[2];
            props[0] = topicType.propertyForName(pn.OBJECT_ID);
            props[1] = topicType.propertyForName(pn.TOPIC_PARENT);
            p.setDependentProperties(props);
        }
    }

    /** Adds client-side properties to Change Request type. **/
    private static void addCRProperties(Type ty, Class clas)
    {
        // The order is: generic properties, then Read Status and Flag (each gated only on revision
        // 72), then the Folder property, which has no gate and no dependencies.
        Property p = null;
        addGenericProperties(ty, clas);
        addReadStatusProperty(ty, clas);
        addFlagProperty(ty, clas);

        // Uses FOLDER_method, so the CR Folder value comes from a getter with the same name as the
        // File and Audit Folder getters.
        p = new Property( ty, 
                          CT_FOLDER_ID, 
                          0, 
                          CT_FOLDER,
		          NameUtils.getTranslations(NameUtils.CHANGEREQUEST_FOLDER), 
                          Property.Types.TEXT, 
                          -1, 
                          new Variant(STR_EMPTY), 
                          null );
        p.setMethod(findMethod(clas, FOLDER_method));
        ty.addProperty(p);
    }

    /** Adds client-side properties to Task type. **/
    private static void addTaskProperties(Type ty, Class clas)
    {
        // tp holds the server's property names used to look up the dependencies of IsReplicated
        // and MyTask.
        Property p = null;
        PropertyNames tp = ty.getServer().getPropertyNames();

        addGenericProperties(ty, clas);
        addReadStatusProperty(ty, clas);
        addFlagProperty(ty, clas);
	// ChildrenCount is added before IsReplicated, and only at revision 74 or above.
	addTaskChildrenCountProperty(ty, clas);

        // Whether the task is replicated
        p = new Property(ty, TASK_IS_REPLICATED_ID, 
                          0, 
                          TASK_IS_REPLICATED, 
                          NameUtils.getTranslations(NameUtils.TASK_IS_REPLICATED), 
                          Property.Types.INT32, -1, 
                          new Variant(0), null );

        // IsReplicated is INT32 with default 0 and is added at every revision level. Its only
        // dependency is TASK_ORIGIN.
        p.setMethod(findMethod(clas, TASK_IS_REPLICATED_method));
        ty.addProperty(p);

        Property props[] = new Property[1];
        props[0] = ty.propertyForName(tp.TASK_ORIGIN);
        p.setDependentProperties(props);

        // "My Task" property for Tasks types
        if( ty.getServer().getRevisionLevel() >= 72 )
        {
            // Two choices, 0 and 1, labelled TASK_IS_MY_TASK_NO and TASK_IS_MY_TASK_YES. The
            // default 0 matches the first.
            p = new Property( ty, 
                              TASK_IS_MY_TASK_id,
                              0,
                              TASK_IS_MY_TASK_name,
                              NameUtils.getTranslations(NameUtils.TASK_IS_MY_TASK),
                              Property.Types.ENUMERATED,
                              -1,
                              new Variant( 0 ),
                              new com.caltalix.starteam.vts.pickle.Enum[]
                              { 
                                new com.caltalix.starteam.vts.pickle.Enum( 0,
                                                                           0,
                                                                           NameUtils.getTranslations(NameUtils.TASK_IS_MY_TASK_NO),
                                                                           0 ),
                                new com.caltalix.starteam.vts.pickle.Enum( 1,
                                                                           1,
                                                                           NameUtils.getTranslations(NameUtils.TASK_IS_MY_TASK_YES),
                                                                           0 )
                              } );

            p.setMethod(findMethod(clas, TASK_IS_MY_TASK_method));
            ty.addProperty(p);

            // props gets a fresh array instead of being refilled, so the array already given to
            // IsReplicated's setDependentProperties is not changed afterwards.
            props = new Property[2];
            props[0] = ty.propertyForName(tp.TASK_RESOURCE_COUNT);
            props[1] = ty.propertyForName(tp.TASK_RESOURCE_IDS);
            p.setDependentProperties(props);
        }
    }

    /** Adds client-side properties to Topic type. **/
    private static void addTopicProperties(Type ty, Class clas)
    {
        // Follows the same pattern as addTaskProperties. Type is added at every revision level,
        // while AmIRecipient needs revision 72.
        Property p = null;
        PropertyNames tp = ty.getServer().getPropertyNames();

        addGenericProperties(ty, clas);
        addReadStatusProperty(ty, clas);
        addFlagProperty(ty, clas);
        addTopicChildrenCountProperty(ty, clas);

        // Type
        p = new Property( ty, 
                          TOPIC_TYPE_ID,
                          0, 
                          TOPIC_TYPE_name,
		          NameUtils.getTranslations(NameUtils.TOPIC_TYPE),
                          Property.Types.ENUMERATED, 
                          -1, 
                          new Variant(0), 
                          new com.caltalix.starteam.vts.pickle.Enum[]
                          {
                            new com.caltalix.starteam.vts.pickle.Enum( 0,
                                                                       0,
                                                                       NameUtils.getTranslations(NameUtils.TOPIC_TYPE_TOPIC),
                                                                       0 ),
                            new com.caltalix.starteam.vts.pickle.Enum( 1,
                                                                       1,
                                                                       NameUtils.getTranslations(NameUtils.TOPIC_TYPE_RESPONSE),
                                                                       0 )
                          } );

        // Type is enumerated 0 (TOPIC_TYPE_TOPIC) or 1 (TOPIC_TYPE_RESPONSE) with default 0. It
        // depends only on TOPIC_PARENT.
        p.setMethod(findMethod(clas, TOPIC_TYPE_method));
        ty.addProperty(p);

        Property props[] = new Property[1];
        props[0] = ty.propertyForName(tp.TOPIC_PARENT);
        p.setDependentProperties(props);

        // AmIRecipient
        if( ty.getServer().getRevisionLevel() >= 72 )
        {
            // Two choices, 0 and 1, labelled AM_I_RECIPIENT_NO and AM_I_RECIPIENT_YES. The default
            // 0 matches the first.
            p = new Property( ty,
                              TOPIC_AM_I_RECIPIENT_id,
                              0,
                              TOPIC_AM_I_RECIPIENT_name,
                              NameUtils.getTranslations(NameUtils.TOPIC_AM_I_RECIPIENT),
                              Property.Types.ENUMERATED,
                              -1,
                              new Variant( 0 ),
                              new com.caltalix.starteam.vts.pickle.Enum[]
                              { 
                                new com.caltalix.starteam.vts.pickle.Enum( 0,
                                                                           0,
                                                                           NameUtils.getTranslations(NameUtils.AM_I_RECIPIENT_NO),
                                                                           0 ),
                                new com.caltalix.starteam.vts.pickle.Enum( 1,
                                                                           1,
                                                                           NameUtils.getTranslations(NameUtils.AM_I_RECIPIENT_YES),
                                                                           0 )
                              } );

            p.setMethod(findMethod(clas, TOPIC_AM_I_RECIPIENT_method));
            ty.addProperty(p);

            // A new array again, so Type's dependency array stays as it was given.
            props = new Property[2];
            props[0] = ty.propertyForName(tp.RECIPIENT_COUNT);
            props[1] = ty.propertyForName(tp.RECIPIENT_IDS);
            p.setDependentProperties(props);
        }
    }

    /** Adds client-side properties to Audit type. **/
    private static void addAuditProperties(Type ty, Class clas)
    {
        // Audit gets the generic properties, a Folder, and a descriptor/class-name pair for the
        // first target. Servers that report new audit properties also get pairs for targets 2 and
        // 3.
        Property p;
        PropertyNames pn = ty.getServer().getPropertyNames();
        // Read once to choose the numbered labels AUDIT_ITEM_1 and AUDIT_CLASS_NAME_1 for the
        // first pair when numbered pairs 2 and 3 will follow, and the unnumbered labels otherwise.
        boolean isExtended = ty.getServer().getSupportedFeatures().hasNewAuditProperties();
        addGenericProperties(ty, clas);

        p = new Property( ty,
                          AUDIT_FOLDER_ID,
                          0,
                          AUDIT_FOLDER,
                          NameUtils.getTranslations(NameUtils.AUDIT_FOLDER), 
                          Property.Types.TEXT,
                          -1,
                          new Variant(STR_EMPTY),
                           null );
        // Audit Folder uses the same getter name as File and Change Request Folder. It has no
        // dependent properties.
        p.setMethod(findMethod(clas, FOLDER_method));
        ty.addProperty(p);

        p = new Property( ty, 
                          AUDIT_DESCRIPTOR_ID, 
                          0, 
                          AUDIT_DESCRIPTOR_name, 
                          NameUtils.getTranslations(isExtended ? NameUtils.AUDIT_ITEM_1 : NameUtils.AUDIT_ITEM), 
                          Property.Types.TEXT, 
                          -1, 
                          new Variant(STR_EMPTY), 
                          null);

        // The descriptor depends on both the class id and the object id, while the class-name
        // property below depends on the class id alone.
        p.setMethod(findMethod(clas, AUDIT_DESCRIPTOR_method));
        ty.addProperty(p);

        Property props[] = new Property[2];
        props[0] = ty.propertyForName(pn.AUDIT_CLASS_ID);
        props[1] = ty.propertyForName(pn.AUDIT_OBJECT_ID);
        p.setDependentProperties(props);

        p = new Property( ty, 
                          AUDIT_CLASS_NAME_ID, 
                          0, 
                          AUDIT_CLASS_NAME_name, 
                          NameUtils.getTranslations(isExtended ? NameUtils.AUDIT_CLASS_NAME_1 : NameUtils.AUDIT_CLASS_NAME), 
                          Property.Types.TEXT, 
                          -1, 
                          new Variant(STR_EMPTY),
                          null );
        p.setMethod(findMethod(clas, AUDIT_CLASS_NAME_method));
        ty.addProperty(p);

        props = new Property[1];
        props[0] = ty.propertyForName(pn.AUDIT_CLASS_ID);
        p.setDependentProperties(props);

        // The same feature query as isExtended. When it is true, the first pair, already given
        // numbered labels, is joined by pairs 2 and 3.
        if (ty.getServer().getSupportedFeatures().hasNewAuditProperties())
        {
          p = new Property( ty, 
                            AUDIT_DESCRIPTOR2_ID, 
                            0, 
                            AUDIT_DESCRIPTOR2_name, 
                            NameUtils.getTranslations(NameUtils.AUDIT_ITEM_2), 
                            Property.Types.TEXT, 
                            -1, 
                            new Variant(STR_EMPTY),
                            null );
          p.setMethod(findMethod(clas, AUDIT_DESCRIPTOR2_method));
          ty.addProperty(p);

          // Mirrors the first pair: the target-2 descriptor depends on the target-2 class and
          // object ids.
          props = new Property[2];
          props[0] = ty.propertyForName(pn.AUDIT_TARGET_2_CLASS_ID);
          props[1] = ty.propertyForName(pn.AUDIT_TARGET_2_OBJECT_ID);
          p.setDependentProperties(props);

          p = new Property( ty, 
                            AUDIT_CLASS2_NAME_ID, 
                            0, 
                            AUDIT_CLASS2_NAME_name, 
                            NameUtils.getTranslations(NameUtils.AUDIT_CLASS_NAME_2),
                            Property.Types.TEXT, 
                            -1, 
                            new Variant(STR_EMPTY),
                            null );
          p.setMethod(findMethod(clas, AUDIT_CLASS2_NAME_method));
          ty.addProperty(p);

          // The target-2 class name depends on the target-2 class id only.
          props = new Property[1];
          props[0] = ty.propertyForName(pn.AUDIT_TARGET_2_CLASS_ID);
          p.setDependentProperties(props);

          p = new Property( ty, 
                            AUDIT_DESCRIPTOR3_ID, 
                            0, 
                            AUDIT_DESCRIPTOR3_name, 
                            NameUtils.getTranslations(NameUtils.AUDIT_ITEM_3),
                            Property.Types.TEXT, 
                            -1, 
                            new Variant(STR_EMPTY),
                            null );
          p.setMethod(findMethod(clas, AUDIT_DESCRIPTOR3_method));
          ty.addProperty(p);

          // The target-3 pair follows the same layout: the descriptor depends on class and object
          // ids, and the class name below depends on the class id only.
          props = new Property[2];
          props[0] = ty.propertyForName(pn.AUDIT_TARGET_3_CLASS_ID);
          props[1] = ty.propertyForName(pn.AUDIT_TARGET_3_OBJECT_ID);
          p.setDependentProperties(props);

          p = new Property( ty, 
                            AUDIT_CLASS3_NAME_ID, 
                            0, 
                            AUDIT_CLASS3_NAME_name, 
                            NameUtils.getTranslations(NameUtils.AUDIT_CLASS_NAME_3),
                            Property.Types.TEXT, 
                            -1, 
                            new Variant(STR_EMPTY),
                            null );
          p.setMethod(findMethod(clas, AUDIT_CLASS3_NAME_method));
          ty.addProperty(p);

          props = new Property[1];
          props[0] = ty.propertyForName(pn.AUDIT_TARGET_3_CLASS_ID);
          p.setDependentProperties(props);
        }
    }

    /**
     * Adds client-side properties to File type.
     */
    private static void addFileProperties(Type ty, Class clas)
    {
        // File gets the generic properties and Flag, but not Read Status. Then nineteen
        // file-specific properties are added in a fixed order that differs from their id order.
        Property p = null;
        PropertyNames pn = ty.getServer().getPropertyNames();

        addGenericProperties(ty, clas);
        addFlagProperty(ty, clas);

        // File Extension "xyz"
        p = new Property( ty, 
                           FT_EXTENSION_ID, 
                           0, 
                           FT_EXTENSION,
                           NameUtils.getTranslations(NameUtils.FILE_EXTENSION),
                           Property.Types.TEXT, 
                           -1, 
                           new Variant(STR_EMPTY), 
                           null );
        // Extension depends on FILE_NAME, as do most file properties below.
        p.setMethod(findMethod(clas, EXTENSION_method));
        ty.addProperty(p);

        Property props[] = new Property[1];
        props[0] = ty.propertyForName(pn.FILE_NAME);
        p.setDependentProperties(props);

        // Parent Folder
        p = new Property( ty, 
                          FT_FOLDER_ID, 
                          0, 
                          FT_FOLDER,
                          NameUtils.getTranslations(NameUtils.FILE_FOLDER),
                          Property.Types.TEXT, -1, 
                          new Variant(STR_EMPTY), 
                          null );
        // Folder and Path are bound without dependent properties, as is Local Path at the end.
        p.setMethod(findMethod(clas, FOLDER_method));
        ty.addProperty(p);

        // Parent Path
        p = new Property( ty, 
                          FT_PATH_ID,
                          0, 
                          FT_PATH,
                          NameUtils.getTranslations(NameUtils.FILE_PATH),
                          Property.Types.TEXT, 
                          -1, 
                          new Variant(STR_EMPTY), 
                          null);
        p.setMethod(findMethod(clas, PATH_method));
        ty.addProperty(p);

        // File Size
        p = new Property( ty, 
                          FT_LOCAL_SIZE_ID,
                          0, 
                          FT_LOCAL_SIZE, 
                          NameUtils.getTranslations(NameUtils.FILE_WORKING_FILE_SIZE),
                          Property.Types.INT32, 
                          -1, 
                          new Variant(-1),
                          null );
        // Local size and the revision and sync-size numbers default to Variant(-1) instead of 0.
        p.setMethod(findMethod(clas, LOCAL_SIZE_method));
        ty.addProperty(p);

        props = new Property[1];
        props[0] = ty.propertyForName(pn.FILE_NAME);
        p.setDependentProperties(props);

        // File A Revision
        p = new Property(ty, FT_VIEW_VER_ID, 
                          0, 
                          FT_VIEW_VER, 
                          NameUtils.getTranslations(NameUtils.FILE_REVISION),
                          Property.Types.INT32, -1, 
                          new Variant(-1),
                          null );
        p.setMethod(findMethod(clas, VIEW_VER_method));
        ty.addProperty(p);

        // View Version depends on PATH_REVISION and REVISION_NUMBER, not on FILE_NAME like most
        // file properties here.
        props = new Property[2];
        props[0] = ty.propertyForName(pn.PATH_REVISION);
        props[1] = ty.propertyForName(pn.REVISION_NUMBER);
        p.setDependentProperties(props);

        // File D Revision
        p = new Property(ty, FT_SYNC_OBJECT_VER_ID, 
                          0, 
                          FT_SYNC_OBJECT_VER,
                          NameUtils.getTranslations(NameUtils.FILE_SYNC_BRANCH_VERSION),
                          Property.Types.INT32, -1, 
                          new Variant(-1),  
                          null );
        p.setMethod(findMethod(clas, SYNC_OBJECT_VER_method));
        ty.addProperty(p);

        props = new Property[1];
        props[0] = ty.propertyForName(pn.FILE_NAME);
        p.setDependentProperties(props);

        // File C Revision
        p = new Property(ty, FT_SYNC_CONTENT_VER_ID, 
                          0, 
                          FT_SYNC_CONTENT_VER,
                          NameUtils.getTranslations(NameUtils.FILE_SYNC_CONTENT_VERSION),
                          Property.Types.INT32, 
                          -1, 
                          new Variant(-1), 
                          null );
        p.setMethod(findMethod(clas, SYNC_CONTENT_VER_method));
        ty.addProperty(p);

        props = new Property[1];
        props[0] = ty.propertyForName(pn.FILE_NAME);
        p.setDependentProperties(props);

        // File B Revision
        p = new Property(ty, FT_SYNC_PATH_VER_ID, 
                          0, 
                          FT_SYNC_PATH_VER,
                          NameUtils.getTranslations(NameUtils.FILE_REVISION_ON_DISK),
                          Property.Types.INT32, 
                          -1, 
                          new Variant(-1), 
                          null );
        p.setMethod(findMethod(clas, SYNC_PATH_VER_method));
        ty.addProperty(p);

        props = new Property[1];
        props[0] = ty.propertyForName(pn.FILE_NAME);
        p.setDependentProperties(props);

        // Last Sync Size
        p = new Property(ty, FT_SYNC_SIZE_ID, 
                          0, 
                          FT_SYNC_SIZE,
                          NameUtils.getTranslations(NameUtils.FILE_SYNC_LOCAL_SIZE),
                          Property.Types.INT32, 
                          -1, 
                          new Variant(-1), 
                          null );
        p.setMethod(findMethod(clas, SYNC_SIZE_method));
        ty.addProperty(p);

        props = new Property[1];
        props[0] = ty.propertyForName(pn.FILE_NAME);
        p.setDependentProperties(props);

        // Last Sync Time
        p = new Property( ty, 
                          FT_SYNC_TIME_ID, 
                          0, 
                          FT_SYNC_TIME,
                          NameUtils.getTranslations(NameUtils.FILE_SYNC_LOCAL_TIME_STAMP),
                          Property.Types.TIME, 
                          -1,
                          new Variant(new OLEDate(0.0)), 
                          null );
        // Sync Time and Local Time Stamp are TIME properties whose default is a new OLEDate(0.0).
        p.setMethod(findMethod(clas, SYNC_TIME_method));
        ty.addProperty(p);

        props = new Property[1];
        props[0] = ty.propertyForName(pn.FILE_NAME);
        p.setDependentProperties(props);

        // Last Sync MD5
        p = new Property( ty, 
                          FT_SYNC_MD5_ID, 
                          0, 
                          FT_SYNC_MD5,
                          NameUtils.getTranslations(NameUtils.FILE_SYNC_MD5),
                          Property.Types.BINARY, 
                          -1, 
                          new Variant( new byte[0]), 
                          null );
        // A BINARY property whose default is an empty byte array, created separately for this
        // property.
        p.setMethod(findMethod(clas, SYNC_MD5_method));
        ty.addProperty(p);

        props = new Property[1];
        props[0] = ty.propertyForName(pn.FILE_NAME);
        p.setDependentProperties(props);

        // File TimeStamp
        p = new Property(ty, FT_LOCAL_TIMESTAMP_ID,
                          0,
                          FT_LOCAL_TIMESTAMP, 
                          NameUtils.getTranslations(NameUtils.FILE_WORKING_FILE_TIME_STAMP),
                          Property.Types.TIME, 
                          -1, 
                          new Variant(new OLEDate(0.0)), 
                          null );
        p.setMethod(findMethod(clas, LOCAL_TIMESTAMP_method));
        ty.addProperty(p);

        props = new Property[1];
        props[0] = ty.propertyForName(pn.FILE_NAME);
        p.setDependentProperties(props);

        // Last Sync Was Status Known
        p = new Property(ty, FT_SYNC_KNOWN_ID, 
                          0, 
                          FT_SYNC_KNOWN, 
                          NameUtils.getTranslations(NameUtils.FILE_SYNC_KNOWN),
                          Property.Types.ENUMERATED, 
                          -1, 
                          new Variant(0), 
                          new com.caltalix.starteam.vts.pickle.Enum[]{
                  new com.caltalix.starteam.vts.pickle.Enum(0, 0, NameUtils.getTranslations(NameUtils.FILE_SYNC_KNOWN_NO), 0),
                  new com.caltalix.starteam.vts.pickle.Enum(1, 1, NameUtils.getTranslations(NameUtils.FILE_SYNC_KNOWN_YES), 0)});
        // SyncKnown, SyncOnPathToRoot, LocalFileExists and WorkingFileExecutable are each
        // enumerated 0 or 1 with default 0. Each depends only on FILE_NAME.
        p.setMethod(findMethod(clas, SYNC_KNOWN_method));
        ty.addProperty(p);

        props = new Property[1];
        props[0] = ty.propertyForName(pn.FILE_NAME);
        p.setDependentProperties(props);

        // Last Sync Root Path
        p = new Property(ty, FT_SYNC_ON_ROOT_PATH_ID, 
                          0, 
                          FT_SYNC_ON_ROOT_PATH, 
                          NameUtils.getTranslations(NameUtils.FILE_SYNC_ON_PATH_TO_ROOT),
                          Property.Types.ENUMERATED, 
                          -1, 
                          new Variant(0), 
                          new com.caltalix.starteam.vts.pickle.Enum[]{
                  new com.caltalix.starteam.vts.pickle.Enum(0, 0, NameUtils.getTranslations(NameUtils.FILE_SYNC_ON_ROOT_PATH_NO), 0),
                  new com.caltalix.starteam.vts.pickle.Enum(1, 1, NameUtils.getTranslations(NameUtils.FILE_SYNC_ON_ROOT_PATH_YES), 0)});
        p.setMethod(findMethod(clas, SYNC_ON_ROOT_PATH_method));
        ty.addProperty(p);

        props = new Property[1];
        props[0] = ty.propertyForName(pn.FILE_NAME);
        p.setDependentProperties(props);

        // Local File Exists
        p = new Property(ty, FT_LOCAL_FILE_EXISTS_ID, 
                          0, 
                          FT_LOCAL_FILE_EXISTS,
                          NameUtils.getTranslations(NameUtils.FILE_WORKING_FILE_EXISTS),
                          Property.Types.ENUMERATED, 
                          -1, 
                          new Variant(0), 
                          new com.caltalix.starteam.vts.pickle.Enum[]{
                  new com.caltalix.starteam.vts.pickle.Enum(0, 0, NameUtils.getTranslations(NameUtils.FILE_LOCAL_FILE_EXISTS_NO), 0),
                  new com.caltalix.starteam.vts.pickle.Enum(1, 1, NameUtils.getTranslations(NameUtils.FILE_LOCAL_FILE_EXISTS_YES), 0)});
        p.setMethod(findMethod(clas, LOCAL_FILE_EXISTS_method));
        ty.addProperty(p);

        props = new Property[1];
        props[0] = ty.propertyForName(pn.FILE_NAME);
        p.setDependentProperties(props);

        // File Status
        p = new Property( ty,
                          FT_STATUS_ID,    
                          0, 
                          FT_STATUS, 
                          NameUtils.getTranslations(NameUtils.FILE_STATUS),
                          Property.Types.ENUMERATED, 
                          -1, 
                          new Variant(0),
                          new com.caltalix.starteam.vts.pickle.Enum[]{
                  new com.caltalix.starteam.vts.pickle.Enum(0,
                          0,    NameUtils.getTranslations(NameUtils.FILE_STATUS_CURRENT), 0),
                  new com.caltalix.starteam.vts.pickle.Enum(1,
                          3,  NameUtils.getTranslations(NameUtils.FILE_STATUS_MODIFIED), 0),
                  new com.caltalix.starteam.vts.pickle.Enum(2,
                          5, NameUtils.getTranslations(NameUtils.FILE_STATUS_OUT_OF_DATE), 0),
                  new com.caltalix.starteam.vts.pickle.Enum(3,
                          1,     NameUtils.getTranslations(NameUtils.FILE_STATUS_MERGE), 0),
                  new com.caltalix.starteam.vts.pickle.Enum(4,
                          6,        NameUtils.getTranslations(NameUtils.FILE_STATUS_UNKNOWN), 0),
                  new com.caltalix.starteam.vts.pickle.Enum(5,
                          4,  NameUtils.getTranslations(NameUtils.FILE_STATUS_NOT_IN_VIEW), 0),
                  new com.caltalix.starteam.vts.pickle.Enum(6, 
                          2,    NameUtils.getTranslations(NameUtils.FILE_STATUS_MISSING), 0)
                          } );
        // In this enum the first two Enum arguments differ. The first counts 0 to 6 down the list,
        // while the second runs 0, 3, 5, 1, 6, 4, 2, so FILE_STATUS_MODIFIED pairs 1 with 3 and
        // FILE_STATUS_MISSING pairs 6 with 2. In every other enum in this class the two are equal.
        p.setMethod(findMethod(clas, STATUS_method));
        ty.addProperty(p);

        // Status is the only property here with six dependencies; no other property has more than
        // two.
        props = new Property[6];
        props[0] = ty.propertyForName(pn.FILE_NAME);
        props[1] = ty.propertyForName(pn.ROOT_OBJECT_ID);
        props[2] = ty.propertyForName(pn.OBJECT_ID);
        props[3] = ty.propertyForName(pn.REVISION_NUMBER);
        props[4] = ty.propertyForName(pn.FILE_CONTENT_REVISION);
        props[5] = ty.propertyForName(pn.DOTNOTATION);
        p.setDependentProperties(props);

        // Local File Executable
        p = new Property(ty, FT_LOCAL_EXECUTABLE_ID, 
                          0, 
                          FT_LOCAL_EXECUTABLE, 
                          NameUtils.getTranslations(NameUtils.FILE_LOCAL_EXECUTABLE),
                          Property.Types.ENUMERATED, 
                          -1, 
                          new Variant(0), 
                          new com.caltalix.starteam.vts.pickle.Enum[]{
                  new com.caltalix.starteam.vts.pickle.Enum(0, 0, NameUtils.getTranslations(NameUtils.FILE_WORKINGFILEEXECUTABLE_NO), 0),
                  new com.caltalix.starteam.vts.pickle.Enum(1, 1, NameUtils.getTranslations(NameUtils.FILE_WORKINGFILEEXECUTABLE_YES), 0)});
        p.setMethod(findMethod(clas, LOCAL_EXECUTABLE_method));
        ty.addProperty(p);

        props = new Property[1];
        props[0] = ty.propertyForName(pn.FILE_NAME);
        p.setDependentProperties(props);

        // File Local Name
        p = new Property( ty, 
                          FT_LOCAL_NAME_ID, 
                          0, 
                          FT_LOCAL_NAME,
                          NameUtils.getTranslations(NameUtils.FILE_LOCAL_NAME),
                          Property.Types.TEXT, 
                          -1, 
                          new Variant(STR_EMPTY), 
                          null );
        p.setMethod(findMethod(clas, LOCAL_NAME_method));
        ty.addProperty(p);

        props = new Property[1];
        props[0] = ty.propertyForName(pn.FILE_NAME);
        p.setDependentProperties(props);

        // File Local Path
        p = new Property( ty, 
                           FT_LOCAL_PATH_ID, 
                           0, 
                           FT_LOCAL_PATH,
                           NameUtils.getTranslations(NameUtils.FILE_LOCAL_PATH),
                           Property.Types.TEXT, 
                           -1, 
                           new Variant(STR_EMPTY), 
                           null );
        // Local Path is added last and has no dependent properties.
        p.setMethod(findMethod(clas, LOCAL_PATH_method));
        ty.addProperty(p);
    }


    /**
     * Returns the first zero-parameter method with exactly this name, checking clas itself and
     * then each superclass in turn. getDeclaredMethod finds methods of any access level, but never
     * looks at interfaces. For example, with File and getParentFolderName it tries File, then
     * File's superclass, and so on until the null superclass of Object ends the loop.
     */
    static Method findMethod(Class clas, String name)
    {
        Method m = null;
        // An empty parameter-type array, so only no-argument methods match and any overload that
        // takes parameters is skipped.
        Class[] args = new Class[0];

        for (Class c = clas; c != null; c = c.getSuperclass())
        {
            m = null;
            try
            {
                m = c.getDeclaredMethod(name, args);
            }
            catch (NoSuchMethodException ex)
            {
                // Ignored, keep searching up the hierarchy
            }
            if (m != null)
            {
                return m;
            }
        }
        // Reached only when no class in the chain declares the method. If internalError returns,
        // null is handed back to the caller's setMethod.
        Assert.internalError("ClientPropertyHelper.findMethod(), class=" + clas + ", method=" + name);
        return null;
    }


    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError, an Error, so the
     * caching expressions in addClientProperties need no try blocks. The message is kept but the
     * cause is not. Class.forName(String) uses the calling class's loader and initializes the
     * class.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
