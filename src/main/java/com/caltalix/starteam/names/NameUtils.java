/*
 * Turns item types and their property names into localized display text, drawing strings from the
 * ResMan and Res resource lookups and from resource ID constants inherited through ResIDs.
 * getLocalizedTypeName turns a Type into one String by comparing its name against a fixed list,
 * and falls back to the requirement component GUID. getLocalizedPropertyName and
 * getLocalizedPropertyNameForType route on the same type names, or on that GUID, to one private
 * handler per type. Each handler reads the server's PropertyNames, walks an if-else chain of name
 * comparisons, and passes the matching resource ID to getTranslations, which collects one string
 * per supported locale. Names no chain recognises come back as a Translations built from the
 * caller's default name.
 */
package com.caltalix.starteam.names;

import com.caltalix.starteam.Property;
import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.Translations;
import com.caltalix.starteam.Type;
import com.caltalix.util.GUID;

/**
 * Utility class for converting strings into localized strings.
 */
public class NameUtils extends ResIDs 
{
    /**
     * Holds the empty string that heads ALL_LANGUAGES; getLocalizedTypeName's null-type branch
     * returns an equal literal rather than referring to this constant.
     */
    private static final String EMPTY = "";
    
    // Component GUID identifying requirement types
    private static final String REQUIREMENT_GUID = "3f650429-d29a-4c7e-b086-4a60d853678d";
    /**
     * Built once when the class initializes and shared by every isRequirement call, so requirement
     * detection compares against a single GUID instance instead of parsing the string on each
     * lookup.
     */
    private static final GUID s_requirementGUID = new GUID(REQUIREMENT_GUID);
    
    /**
     * Literal property name tested directly, not through PropertyNames, in the Task, File,
     * Requirement, ChangeRequest and Topic handlers; in each of those chains a match yields
     * GENERIC_NEW_REVISION_COMMENT.
     */
    private static final String NEW_REVISION_COMMENT = "NewRevisionComment"; 
    
    /**
     * Package-visible language code table whose first entry is EMPTY, followed by two-letter
     * codes. getTranslations takes its locale list from ResMan.getSupportedLocales instead, so
     * editing this array does not change which locales that method queries.
     */
    static final String[] ALL_LANGUAGES = 
    {
        EMPTY,
        "en", 
        "es",
        "fr", 
        "de", 
        "ja", 
        "th",
        "zh", 
        "ar", 
        "sv",
        "pt", 
        "sr", 
        "sq", 
        "mk", 
        "pl", 
        "sl", 
        "da", 
        "sk", 
        "sh",
        "cs",
        "iw",
        "it", 
        "lv",
        "is", 
        "lt", 
        "ru", 
        "fi", 
        "ro", 
        "ca", 
        "uk", 
        "et", 
        "hu",
        "hr", 
        "el", 
        "ko",
        "bg",
        "no", 
        "tr", 
        "be", 
        "hi",
        "nl"
    };
    
    /**
     * Builds the Translations by finding all translations for the passed in resourceId associated with supported languages.
     * @param resourceId the resource ID for which translations should be returned.
     * @return the Translations object which contains the locale identifiers associated with translated values for the resource ID.
     */
    public static Translations getTranslations(String resourceId)
    {
        // Starts empty and gains one entry per locale that has a string; an unknown resource ID
        // therefore produces an empty Translations, never null.
        Translations translations = new Translations();
        // The locale list is fetched from ResMan on every call, so the locales in the result
        // follow whatever ResMan reports at that moment rather than any list kept in this class.
        String[] languages = ResMan.getSupportedLocales();
        for(int i = 0; i < languages.length; i++)
        {
            String language = languages[i]; 
        	// Asks ResMan for this resource in one specific locale; the loop issues one lookup per
        	// supported locale for each property name resolved.
        	String translation = ResMan.getString(resourceId, language);
            // A null string means the locale has no text for this ID; skipping it keeps that
            // locale out of the result instead of storing null. Example: with supported locales
            // en, de and fr and text only in en and fr, the result holds two entries.
            if (null != translation)
            {
                translations.setTranslation(language, translation);
            }
        }
        return translations;
    }

    /**
     * Requirement types are the one type recognised by component GUID rather than by name; a null
     * type short-circuits to false so both callers can use it without a guard of their own.
     */
    private static boolean isRequirement(Type type)
    {
        if (type == null)
        {
            return false;
        }
    
        // True only when the type's component GUID equals the shared requirement GUID; the call
        // runs equals on the constant, so the type's own GUID object is never the receiver.
        return s_requirementGUID.equals(type.getComponentGUID());
    }

    /**
     * Passes straight through to EnumNames, so enum-value localization is reachable from the same
     * class as type and property names; the property, value and enumName go on unchanged.
     */
    public static Translations getLocalizedEnumName(Property property, int value, String enumName)
    {
       	return EnumNames.getLocalizedEnumName(property, value, enumName);
    }

    /**
     * Returns a localized version of the Type name. The passed in type defines the type from
     * which localized strings are found. The defaultName is returned if the type specified is not
     * a known item type. EMPTY is returned if the type is null.
     * @param type the Type for which a localized name is found.
     * @param defaultName the default name returned if the Type does not represent a known item type.
     * @return the localized name of the type.
     */
    public static String getLocalizedTypeName(Type type, String defaultName)
    {
        // A null type yields an empty string, not defaultName; every other path returns either a
        // Res string or defaultName.
        if (type == null)
            return "";
        
        type.getServer().getTypeNames();

        // Names are compared with String.equals, case-sensitively and in the order written, and
        // the first match returns; for example a type named "file" matches nothing here and,
        // unless it carries the requirement GUID, ends at defaultName.
        if (type.getName().equals("File"))
        {
            // Type names come back as a single String from Res, unlike property names, which come
            // back as a per-locale Translations built by getTranslations.
            return Res.getString(TYPE_NAME_FILE);
        }

        if (type.getName().equals("ChangeRequest"))
        {
            return Res.getString(TYPE_NAME_CHANGEREQUEST);
        }

        if (type.getName().equals("Task"))
        {
            return Res.getString(TYPE_NAME_TASK);
        }

        if (type.getName().equals("Topic"))
        {
            return Res.getString(TYPE_NAME_TOPIC);
        }

        if (type.getName().equals("Audit"))
        {
            return Res.getString(TYPE_NAME_AUDIT);
        }

        if (type.getName().equals("Project"))
        {
            return Res.getString(TYPE_NAME_PROJECT);
        }
        
        if (type.getName().equals("View"))
        {
            // View is checked here before Folder, whereas getLocalizedPropertyNameForType tests
            // View near the end of its chain; order only matters when names collide, and all names
            // listed are distinct.
            return Res.getString(TYPE_NAME_VIEW);
        }
        
        if (type.getName().equals("Folder"))
        {
            return Res.getString(TYPE_NAME_FOLDER);
        }
        
        if (type.getName().equals("PromotionState"))
        {
            return Res.getString(TYPE_NAME_PROMOTION_STATE);
        }
        
        if (type.getName().equals("WorkRecord"))
        {
            return Res.getString(TYPE_NAME_WORKRECORD);
        }

        if (type.getName().equals("User"))
        {
            return Res.getString(TYPE_NAME_USER);
        }
        
        if (type.getName().equals("ProfileData"))
        {
            return Res.getString(TYPE_NAME_PROFILEDATA);
        }

        if (type.getName().equals("ItemReference"))
        {
            return Res.getString(TYPE_NAME_ITEMREFERENCE);
        }
        
        if (type.getName().equals("PromotionModel"))
        {
            return Res.getString(TYPE_NAME_PROMOTIONMODEL);
        }
        
        if (type.getName().equals("Label"))
        {
            return Res.getString(TYPE_NAME_LABEL);
        }
        
        if (type.getName().equals("TaskDependency"))
        {
            return Res.getString(TYPE_NAME_TASKDEPENDENCY);
        }
        
        // ProfileType is the last name tested; the same seventeen names also appear in
        // getLocalizedPropertyNameForType, so adding a type means extending both chains to keep
        // type and property labels in step.
        if(type.getName().equals("ProfileType"))
        {
        	return Res.getString(TYPE_NAME_PROFILETYPE);
        }
        
        // The GUID test runs after every name test, so a requirement-component type whose name
        // equals one of the names above gets that name's string rather than TYPE_NAME_REQUIREMENT.
        if (isRequirement(type))
        {
            return Res.getString(TYPE_NAME_REQUIREMENT);
        }
        
        // Returned as passed, null included, when no name matched and the type is not a
        // requirement.
        return defaultName;
    }

    /**
     * Returns the localized version of the Property name. The passed in property
     * defines the property from
     * which localized strings are found. The defaultName is returned if the property specified is not
     * a known property. An empty Translations is returned if the property is null.
     * 
     * This method is a convenience method which defers to {@link #getLocalizedPropertyNameForType}.
     * @param property the Property for which a localized name is found.
     * @param defaultName the default name returned if the Property does not represent a known property.
     * @return the localized name of the property.
     */
    public static Translations getLocalizedPropertyName(Property property, String defaultName)
    {
    	// A null property gets an empty Translations and defaultName is ignored; only an
    	// unrecognised but non-null property yields Translations(defaultName).
    	if(property == null)
    	{
    	    return new Translations();
    	}
        // Type and name both come from the property itself; its type must be non-null, because the
        // delegate dereferences the type straight away and has no null check of its own.
        return NameUtils.getLocalizedPropertyNameForType(property.getType(), property.getName(), defaultName);
    }

    /**
     * Returns the localized version of the Property name. The passed in type defines the type from
     * which localized strings are found. The defaultName is returned if the type specified is not
     * a known item type or the property is not known for it.
     * 
     * This method is a convenience method which exists so that callers which do not have access to
     * a Property object can still obtain localized names for properties.
     * @param type the type of the property.
     * @param propertyName the name of the property for which a localized name is found.
     * @param defaultName the default name returned if the given property name does not represent a known property.
     * @return the localized name of the property.
     */
    public static Translations getLocalizedPropertyNameForType(Type type, String propertyName, String defaultName)
    {
        type.getServer().getTypeNames();

        // The type must be non-null, since its server and name are read with no guard. The
        // requirement GUID test sits after Folder and before WorkRecord, so a requirement type
        // named File, ChangeRequest, Task, Topic, Audit, Project or Folder is routed to that
        // name's handler instead of the requirement one. Unmatched types return
        // Translations(defaultName).
        if (type.getName().equals("File"))
        	return getLocalizedFilePropertyName(type, propertyName, defaultName);
        else if (type.getName().equals("ChangeRequest"))
        	return getLocalizedChangeRequestPropertyName(type, propertyName, defaultName);
        else if (type.getName().equals("Task"))
        	return getLocalizedTaskPropertyName(type, propertyName, defaultName);
        else if (type.getName().equals("Topic"))
        	return getLocalizedTopicPropertyName(type, propertyName, defaultName);
        else if (type.getName().equals("Audit"))
        	return getLocalizedAuditPropertyName(type, propertyName, defaultName);
        else if (type.getName().equals("Project"))
        	return getLocalizedProjectPropertyName(type, propertyName, defaultName);
        else if (type.getName().equals("Folder"))
        	return getLocalizedFolderPropertyName(type, propertyName, defaultName);
        else if (isRequirement(type))
        	return getLocalizedRequirementPropertyName(type, propertyName, defaultName);
        else if (type.getName().equals("WorkRecord"))
        	return getWorkRecord(type, propertyName, defaultName);
        else if (type.getName().equals("User"))
        	return getUser(type, propertyName, defaultName);
        else if (type.getName().equals("ProfileData"))
        	return getProfileData(type, propertyName, defaultName);
        else if (type.getName().equals("PromotionModel"))
        	return getPromotionModel(type, propertyName, defaultName);
        else if (type.getName().equals("PromotionState"))
        	return getPromotionState(type, propertyName, defaultName);
        else if (type.getName().equals("Label"))
        	return getLabel(type, propertyName, defaultName);
        else if (type.getName().equals("View"))
        	return getView(type, propertyName, defaultName);
        else if (type.getName().equals("TaskDependency"))
        	return getTaskDependency(type, propertyName, defaultName);
        else if (type.getName().equals("ProfileType"))
        	return getProfileType(type, propertyName, defaultName);
        else if (type.getName().equals("ItemReference"))
        	return getItemReference(type, propertyName, defaultName);
        else
            return new Translations(defaultName);
    }

    /**
     * Returns a localized version of the TaskProperty name 
     * @param type the Type for which a localized name is found.
     * @param propertyName the unlocalized string to be converted.
     * @param defaultName the name to be returned if the type/propertyName pair does not represent a known resource.
     * @return the localized version of the property.
     */
    private static Translations getLocalizedTaskPropertyName(Type type, String propertyName, String defaultName)
    {
        // Property names are read from the type's server on each call, so the task chain matches
        // whatever names that server's PropertyNames supplies rather than strings fixed in this
        // class.
        PropertyNames pn = type.getServer().getPropertyNames();

        // Branches are tried top to bottom and the first equal name wins; propertyName must be
        // non-null because equals is called on it. If two PropertyNames fields held the same text,
        // only the earlier branch would ever be reached.
        if (propertyName.equals(pn.TASK_WBS_CODE))
        {
            // The WBS code property maps to a TASK_MS_ key, as do the unique ID, GUID and project
            // file name properties further down; the resource ID names differ from the
            // PropertyNames field names.
            return getTranslations(TASK_MS_WBS_CODE);
        }
        else if (propertyName.equals(pn.TASK_ATTENTION_NOTES))
        {
            return getTranslations(TASK_ATTENTION_NOTES);
        }
        else if (propertyName.equals(pn.TASK_ESTIMATED_START))
        {
            return getTranslations(TASK_ESTIMATED_START);
        }
        else if (propertyName.equals(pn.MY_LOCK))
        {
            // GENERIC_ keys like this one are reused by every handler that lists the property, so
            // changing the resource text for one GENERIC_ key changes the label for all item types
            // at once.
            return getTranslations(GENERIC_MY_LOCK);
        }
        else if (propertyName.equals(pn.FOLDER_PATH))
        {
            return getTranslations(GENERIC_FOLDER_PATH);
        }
        else if (propertyName.equals(pn.TASK_ESTIMATED_HOURS_VARIANCE))
        {
            return getTranslations(TASK_ESTIMATED_HOURS_VARIANCE);
        }
        else if (propertyName.equals(pn.TASK_DURATION))
        {
            return getTranslations(TASK_TASK_DURATION);
        }
        else if (propertyName.equals(pn.REVISION_NUMBER))
        {
            // REVISION_NUMBER is labelled with GENERIC_VERSION here and in each other handler that
            // lists it (File, Requirement, ChangeRequest, Topic, Folder, WorkRecord and
            // TaskDependency).
            return getTranslations(GENERIC_VERSION);
        }
        else if (propertyName.equals(pn.TASK_RESOURCE_IDS))
        {
            return getTranslations(TASK_RESOURCE_IDS);
        }
        else if (propertyName.equals(pn.FLAG))
        {
            return getTranslations(GENERIC_FLAG);
        }
        else if (propertyName.equals(pn.SHORT_COMMENT))
        {
            return getTranslations(GENERIC_SHORT_COMMENT);
        }
        else if (propertyName.equals(pn.CREATED_USER_ID))
        {
            return getTranslations(GENERIC_CREATED_BY);
        }
        else if (propertyName.equals(pn.TASK_RESPONSIBILITY))
        {
            return getTranslations(TASK_RESPONSIBILITY);
        }
        else if (propertyName.equals(pn.TASK_CONSTRAINT_DATE))
        {
            return getTranslations(TASK_CONSTRAINT_DATE);
        }
        else if (propertyName.equals(pn.CREATED_TIME))
        {
            return getTranslations(GENERIC_CREATED_TIME);
        }
        else if (propertyName.equals(pn.SHARE_STATE))
        {
            return getTranslations(GENERIC_SHARE_STATE);
        }
        else if (propertyName.equals(pn.EXCLUSIVE_LOCKER))
        {
            // EXCLUSIVE_LOCKER is shown as GENERIC_LOCKED_BY; the plural NON_EXCLUSIVE_LOCKERS
            // property further down has its own key, GENERIC_NON_EXCLUSIVE_LOCKERS.
            return getTranslations(GENERIC_LOCKED_BY);
        }
        else if (propertyName.equals(pn.TASK_PRIORITY))
        {
            return getTranslations(TASK_PRIORITY);
        }
        else if (propertyName.equals(pn.TASK_RESOURCE_COUNT))
        {
            return getTranslations(TASK_RESOURCE_COUNT);
        }
        else if (propertyName.equals(pn.TASK_ESTIMATED_FINISH))
        {
            return getTranslations(TASK_ESTIMATED_FINISH);
        }
        else if (propertyName.equals(pn.TASK_ACTUAL_START))
        {
            return getTranslations(TASK_ACTUAL_START);
        }
        else if (propertyName.equals(pn.TASK_ACTUAL_FINISH))
        {
            return getTranslations(TASK_ACTUAL_FINISH);
        }
        else if (propertyName.equals(pn.TASK_ESTIMATED_HOURS))
        {
            return getTranslations(TASK_ESTIMATED_HOURS);
        }
        else if (propertyName.equals(pn.TASK_IS_MY_TASK))
        {
            return getTranslations(TASK_IS_MY_TASK);
        }
        else if (propertyName.equals(pn.ATTACHMENT_IDS))
        {
            // ATTACHMENT_IDS is a shared PropertyNames field but gets a task-specific key;
            // Requirement, ChangeRequest and Topic also give it their own attachment keys instead
            // of a GENERIC_ one.
            return getTranslations(TASK_ATTACHMENT_IDS);
        }
        else if (propertyName.equals(pn.TASK_ESTIMATED_START_VARIANCE))
        {
            return getTranslations(TASK_ESTIMATED_START_VARIANCE);
        }
        else if (propertyName.equals(pn.DELETED_USER_ID))
        {
            // DELETED_USER_ID maps to GENERIC_DELETED_BY, the counterpart of GENERIC_CREATED_BY
            // and GENERIC_MODIFIED_BY used for the created and modified user IDs.
            return getTranslations(GENERIC_DELETED_BY);
        }
        else if (propertyName.equals(pn.DOTNOTATION))
        {
            return getTranslations(GENERIC_DOT_NOTATION);
        }
        else if (propertyName.equals(pn.TASK_PARENT_ID))
        {
            // TASK_PARENT_ID is labelled with TASK_PARENT_TASK_ID; the extra TASK in the key name
            // is how the resource constant is spelled.
            return getTranslations(TASK_PARENT_TASK_ID);
        }
        else if (propertyName.equals(pn.TASK_UNIQUE_ID))
        {
            return getTranslations(TASK_MS_TASK_UNIQUE_ID);
        }
        else if (propertyName.equals(pn.TASK_STATUS))
        {
            return getTranslations(TASK_STATUS);
        }
        else if (propertyName.equals(pn.TASK_NOTES))
        {
            return getTranslations(TASK_NOTES);
        }
        else if (propertyName.equals(pn.READ_STATUS))
        {
            // READ_STATUS uses a task-specific key, while Requirement, ChangeRequest and Topic
            // each map the same field to their own READ_STATUS key.
            return getTranslations(TASK_READ_STATUS);
        }
        else if (propertyName.equals(pn.TASK_CHILDREN_COUNT))
        {
            return getTranslations(TASK_CHILDREN_COUNT);
        }
        else if (propertyName.equals(pn.TASK_CONSTRAINT_TYPE))
        {
            return getTranslations(TASK_CONSTRAINT_TYPE);
        }
        else if (propertyName.equals(pn.TASK_WORK_DEPENDENCY_LAST_UPDATE))
        {
            return getTranslations(TASK_LAST_WORK_DEPENDENCY_UPDATE);
        }
        else if (propertyName.equals(pn.MODIFIED_USER_ID))
        {
            return getTranslations(GENERIC_MODIFIED_BY);
        }
        else if (propertyName.equals(NEW_REVISION_COMMENT))
        {
            // Matched against the class constant rather than a PropertyNames field, so this branch
            // keeps working even if the server's PropertyNames has no field for the new-revision
            // comment.
            return getTranslations(GENERIC_NEW_REVISION_COMMENT);
        }
        else if (propertyName.equals(pn.NON_EXCLUSIVE_LOCKERS))
        {
            return getTranslations(GENERIC_NON_EXCLUSIVE_LOCKERS);
        }
        else if (propertyName.equals(pn.TASK_RESOURCE_NAMES))
        {
            return getTranslations(TASK_RESOURCE_NAMES);
        }
        else if (propertyName.equals(pn.READ_STATUS_USER_LIST))
        {
            return getTranslations(TASK_READ_STATUS_USER_LIST);
        }
        else if (propertyName.equals(pn.TASK_TYPE))
        {
            return getTranslations(TASK_TASK_TYPE);
        }
        else if (propertyName.equals(pn.TASK_ESTIMATED_FINISH_VARIANCE))
        {
            return getTranslations(TASK_ESTIMATED_FINISH_VARIANCE);
        }
        else if (propertyName.equals(pn.TASK_ACTUAL_HOURS))
        {
            return getTranslations(TASK_ACTUAL_HOURS);
        }
        else if (propertyName.equals(pn.REVISION_FLAGS))
        {
            return getTranslations(GENERIC_REVISION_FLAGS);
        }
        else if (propertyName.equals(pn.TASK_PERCENT_COMPLETE))
        {
            return getTranslations(TASK_PERCENT_COMPLETE);
        }
        else if (propertyName.equals(pn.TASK_NAME))
        {
            // TASK_NAME maps to TASK_TASK_NAME; several task keys repeat the TASK prefix this way
            // (TASK_TASK_TYPE, TASK_TASK_NUMBER, TASK_TASK_ORIGIN, TASK_TASK_DURATION).
            return getTranslations(TASK_TASK_NAME);
        }
        else if (propertyName.equals(pn.ATTACHMENT_COUNT))
        {
            return getTranslations(TASK_ATTACHMENT_COUNT);
        }
        else if (propertyName.equals(pn.COMMENT_ID))
        {
            return getTranslations(GENERIC_COMMENTID);
        }
        else if (propertyName.equals(pn.TASK_IS_REPLICATED))
        {
            return getTranslations(TASK_IS_REPLICATED);
        }
        else if (propertyName.equals(pn.FLAG_USER_LIST))
        {
            return getTranslations(GENERIC_FLAG_USER_LIST);
        }
        else if (propertyName.equals(pn.OBJECT_ID))
        {
            return getTranslations(GENERIC_OBJECT_ID);
        }
        else if (propertyName.equals(pn.TASK_ORIGIN))
        {
            return getTranslations(TASK_TASK_ORIGIN);
        }
        else if (propertyName.equals(pn.MODIFIED_TIME))
        {
            return getTranslations(GENERIC_MODIFIED_TIME);
        }
        else if (propertyName.equals(pn.TASK_MSPROJECT_FILENAME))
        {
            return getTranslations(TASK_MS_PROJECT_FILE_NAME);
        }
        else if (propertyName.equals(pn.DELETED_TIME))
        {
            return getTranslations(GENERIC_DELETED_TIME);
        }
        else if (propertyName.equals(pn.TASK_MILESTONE))
        {
            return getTranslations(TASK_MILESTONE);
        }
        else if (propertyName.equals(pn.TASK_WORKRECORD_COUNT))
        {
            // TASK_WORKRECORD_COUNT maps to TASK_WORK_RECORD_COUNT; key and field differ only in
            // the underscore between WORK and RECORD.
            return getTranslations(TASK_WORK_RECORD_COUNT);
        }
        else if (propertyName.equals(pn.CONFIGURATION_TIME))
        {
            return getTranslations(GENERIC_CONFIGURATION_TIME);
        }
        else if (propertyName.equals(pn.TASK_MSPROJECT_LAST_UPDATE))
        {
            return getTranslations(TASK_LAST_MS_PROJECT_UPDATE);
        }
        else if (propertyName.equals(pn.TASK_GUID))
        {
            return getTranslations(TASK_MS_TASK_GUID);
        }
        else if (propertyName.equals(pn.END_MODIFIED_TIME))
        {
            return getTranslations(GENERIC_END_MODIFIED_TIME);
        }
        else if (propertyName.equals(pn.TASK_NUMBER))
        {
            return getTranslations(TASK_TASK_NUMBER);
        }
        else if (propertyName.equals(pn.TASK_NEEDS_ATTENTION))
        {
            return getTranslations(TASK_NEEDS_ATTENTION);
        }
        else if (propertyName.equals(pn.ATTACHMENT_NAMES))
        {
            return getTranslations(TASK_ATTACHMENT_NAMES);
        }
        else if (propertyName.equals(pn.COMMENT))
        {
            return getTranslations(GENERIC_COMMENT);
        }
        else if (propertyName.equals(pn.READ_ONLY))
        {
            return getTranslations(GENERIC_READ_ONLY);
        }
        else
        {
            // Reached for any task property name not listed above, wrapping the caller's
            // defaultName in a Translations so the caller always receives an object.
            return new Translations(defaultName);
        }
    }

    /**
     * Returns a localized version of the AuditProperty name 
     * @param type the Type for which a localized name is found.
     * @param propertyName the unlocalized string to be converted.
     * @param defaultName the name to be returned if the type/propertyName pair does not represent a known resource.
     * @return the localized version of the property.
     */
    private static Translations getLocalizedAuditPropertyName(Type type, String propertyName, String defaultName)
    {
        // Audit properties are matched against the same server-supplied PropertyNames as the other
        // handlers.
        PropertyNames pn = type.getServer().getPropertyNames();
        // Read once up front and consulted by two branches: the descriptor and class-name
        // properties choose between a numbered _1 key and an unnumbered key depending on this
        // feature flag.
        boolean isAudit2 = type.getServer().getSupportedFeatures().hasNewAuditProperties();

        // First match wins and propertyName must be non-null; the flag above is evaluated even
        // when the name matches neither of the two branches that use it.
        if (propertyName.equals(pn.CREATED_TIME))
        {
            return getTranslations(GENERIC_CREATED_TIME);
        }
        else if (propertyName.equals(pn.AUDIT_ITEM_1_INFO))
        {
            return getTranslations(AUDIT_ITEM_1_INFO);
        }
        else if (propertyName.equals(pn.AUDIT_DESCRIPTOR))
        {
            // Example: when hasNewAuditProperties is true, AUDIT_DESCRIPTOR gets AUDIT_ITEM_1,
            // lining up with AUDIT_DESCRIPTOR2 giving AUDIT_ITEM_2 and AUDIT_DESCRIPTOR3 giving
            // AUDIT_ITEM_3 below; when false it gets the unnumbered AUDIT_ITEM.
            return isAudit2 ? getTranslations(AUDIT_ITEM_1) : getTranslations(AUDIT_ITEM);  
        }
        else if (propertyName.equals(pn.AUDIT_TARGET_1_REVISION_TIME))
        {
            return getTranslations(AUDIT_TARGET_1_REVISION_TIME);
        }
        else if (propertyName.equals(pn.DELETED_TIME))
        {
            return getTranslations(GENERIC_DELETED_TIME);
        }
        else if (propertyName.equals(pn.AUDIT_TARGET_3_OBJECT_ID))
        {
            return getTranslations(AUDIT_TARGET_3_OBJECT_ID);
        }
        else if (propertyName.equals(pn.AUDIT_TARGET_2_OBJECT_ID))
        {
            return getTranslations(AUDIT_TARGET_2_OBJECT_ID);
        }
        else if (propertyName.equals(pn.MODIFIED_TIME))
        {
            return getTranslations(GENERIC_MODIFIED_TIME);
        }
        else if (propertyName.equals(pn.AUDIT_PROJECT_ID))
        {
            // AUDIT_PROJECT_ID is labelled with AUDIT_PROJECT, dropping the ID from the key name.
            return getTranslations(AUDIT_PROJECT);
        }
        else if (propertyName.equals(pn.OBJECT_ID))
        {
            return getTranslations(GENERIC_OBJECT_ID);
        }
        else if (propertyName.equals(pn.AUDIT_CLASS3_NAME))
        {
            return getTranslations(AUDIT_CLASS_NAME_3);
        }
        else if (propertyName.equals(pn.AUDIT_DESCRIPTOR3))
        {
            return getTranslations(AUDIT_ITEM_3);
        }
        else if (propertyName.equals(pn.AUDIT_CLASS_NAME))
        {
            // Same flag-driven choice as the descriptor: AUDIT_CLASS_NAME_1 when the server
            // reports the newer audit properties, AUDIT_CLASS_NAME otherwise, with
            // AUDIT_CLASS2_NAME and AUDIT_CLASS3_NAME mapped to fixed _2 and _3 keys.
            return isAudit2 ? getTranslations(AUDIT_CLASS_NAME_1) : getTranslations(AUDIT_CLASS_NAME);  
        }
        else if (propertyName.equals(pn.VIEW_ID))
        {
            // VIEW_ID is labelled per type: AUDIT_VIEW here, FILE_VIEW, CHANGEREQUEST_VIEW and
            // FOLDER_VIEW in their handlers, and PROFILEDATA_VIEW_ID for profile data.
            return getTranslations(AUDIT_VIEW);
        }
        else if (propertyName.equals(pn.AUDIT_CLASS2_NAME))
        {
            return getTranslations(AUDIT_CLASS_NAME_2);
        }
        else if (propertyName.equals(pn.AUDIT_DESCRIPTOR2))
        {
            return getTranslations(AUDIT_ITEM_2);  
        }
        else if (propertyName.equals(pn.DELETED_USER_ID))
        {
            return getTranslations(GENERIC_DELETED_BY);
        }
        else if (propertyName.equals(pn.AUDIT_ITEM_3_INFO))
        {
            return getTranslations(AUDIT_ITEM_3_INFO);
        }
        else if (propertyName.equals(pn.AUDIT_TARGET_3_REVISION_TIME))
        {
            return getTranslations(AUDIT_TARGET_3_REVISION_TIME);
        }
        else if (propertyName.equals(pn.AUDIT_ITEM_2_INFO))
        {
            return getTranslations(AUDIT_ITEM_2_INFO);
        }
        else if (propertyName.equals(pn.AUDIT_TARGET_2_REVISION_TIME))
        {
            return getTranslations(AUDIT_TARGET_2_REVISION_TIME);
        }
        else if (propertyName.equals(pn.CREATED_USER_ID))
        {
            return getTranslations(GENERIC_CREATED_BY);
        }
        else if (propertyName.equals(pn.FOLDER_PATH))
        {
            return getTranslations(GENERIC_FOLDER_PATH);
        }
        else if (propertyName.equals(pn.AUDIT_OBJECT_ID))
        {
            // The first audit target uses unnumbered field names: AUDIT_OBJECT_ID maps to
            // AUDIT_TARGET_1_OBJECT_ID, while targets 2 and 3 have explicitly numbered fields.
            return getTranslations(AUDIT_TARGET_1_OBJECT_ID);
        }
        else if (propertyName.equals(pn.MODIFIED_USER_ID))
        {
            return getTranslations(GENERIC_MODIFIED_BY);
        }
        else if (propertyName.equals(pn.AUDIT_USER_ID))
        {
            return getTranslations(AUDIT_USER);
        }
        else if (propertyName.equals(pn.AUDIT_FOLDER))
        {
            return getTranslations(AUDIT_FOLDER);
        }
        else if (propertyName.equals(pn.AUDIT_EVENT_ID))
        {
            return getTranslations(AUDIT_EVENT);
        }
        else if (propertyName.equals(pn.AUDIT_TARGET_3_CLASS_ID))
        {
            return getTranslations(AUDIT_TARGET_3_CLASS_ID);
        }
        else if (propertyName.equals(pn.AUDIT_TARGET_2_CLASS_ID))
        {
            return getTranslations(AUDIT_TARGET_2_CLASS_ID);
        }
        else if (propertyName.equals(pn.AUDIT_CLASS_ID))
        {
            // Likewise AUDIT_CLASS_ID is labelled as the first target's class ID, pairing with the
            // numbered target 2 and 3 class IDs above.
            return getTranslations(AUDIT_TARGET_1_CLASS_ID);
        }
        else if (propertyName.equals(pn.AUDIT_FOLDER_VMID))
        {
            return getTranslations(AUDIT_FOLDER_VMID);
        }
        else
        {
            // Any audit property not listed, including ones the server adds, shows the caller's
            // default name.
            return new Translations(defaultName);
        }
    }

    /**
     * Returns a localized version of the FileProperty name 
     * @param type the Type for which a localized name is found.
     * @param propertyName the unlocalized string to be converted.
     * @param defaultName the name to be returned if the type/propertyName pair does not represent a known resource.
     * @return the localized version of the property.
     */
    private static Translations getLocalizedFilePropertyName(Type type, String propertyName, String defaultName)
    {
        // File property names come from the type's server PropertyNames, the same source the other
        // handlers use.
        PropertyNames pn = type.getServer().getPropertyNames();

        // The chain is tried in order and stops at the first equal name; propertyName must be
        // non-null because equals is called on it.
        if (propertyName.equals(pn.MY_LOCK))
        {
            return getTranslations(GENERIC_MY_LOCK);
        }
        else if (propertyName.equals(pn.FILE_LOCAL_SIZE))
        {
            // Local-file fields are labelled as working-file resources: FILE_LOCAL_SIZE,
            // FILE_LOCAL_TIMESTAMP and FILE_LOCAL_FILE_EXISTS map to FILE_WORKING_FILE_ keys,
            // whereas FILE_LOCAL_EXECUTABLE, FILE_LOCAL_NAME and FILE_LOCAL_PATH near the end keep
            // FILE_LOCAL_ keys.
            return getTranslations(FILE_WORKING_FILE_SIZE);
        }
        else if (propertyName.equals(pn.FOLDER_PATH))
        {
            return getTranslations(GENERIC_FOLDER_PATH);
        }
        else if (propertyName.equals(pn.FILE_PVCS_REVISION))
        {
            return getTranslations(FILE_PVCS_REVISION);
        }
        else if (propertyName.equals(pn.REVISION_NUMBER))
        {
            return getTranslations(GENERIC_VERSION);
        }
        else if (propertyName.equals(pn.ROOT_OBJECT_ID))
        {
            // ROOT_OBJECT_ID gets a per-type key here, as it does in ChangeRequest and Folder,
            // instead of a GENERIC_ one.
            return getTranslations(FILE_ROOT_OBJECT_ID);
        }
        else if (propertyName.equals(pn.DOTNOTATION_ID))
        {
            // DOTNOTATION_ID and DOTNOTATION are separate properties: the ID form gets a
            // file-specific key, and the plain form further down uses GENERIC_DOT_NOTATION.
            return getTranslations(FILE_DOT_NOTATION_ID);
        }
        else if (propertyName.equals(pn.FILE_PROJECT_ID))
        {
            return getTranslations(FILE_PROJECT_ID);
        }
        else if (propertyName.equals(pn.BRANCH_ON_CHANGE))
        {
            return getTranslations(FILE_BRANCH_ON_CHANGE);
        }
        else if (propertyName.equals(pn.FLAG))
        {
            return getTranslations(GENERIC_FLAG);
        }
        else if (propertyName.equals(pn.FILE_ARCHIVE_PATH))
        {
            return getTranslations(FILE_ARCHIVE_PATH);
        }
        else if (propertyName.equals(pn.SHORT_COMMENT))
        {
            return getTranslations(GENERIC_SHORT_COMMENT);
        }
        else if (propertyName.equals(pn.CREATED_USER_ID))
        {
            return getTranslations(GENERIC_CREATED_BY);
        }
        else if (propertyName.equals(pn.FILE_SYNC_SIZE))
        {
            // Sync fields gain LOCAL in their keys: FILE_SYNC_SIZE maps to FILE_SYNC_LOCAL_SIZE
            // and FILE_SYNC_TIME to FILE_SYNC_LOCAL_TIME_STAMP.
            return getTranslations(FILE_SYNC_LOCAL_SIZE);
        }
        else if (propertyName.equals(pn.FILE_SYNC_MD5))
        {
            return getTranslations(FILE_SYNC_MD5);
        }
        else if (propertyName.equals(pn.CREATED_TIME))
        {
            return getTranslations(GENERIC_CREATED_TIME);
        }
        else if (propertyName.equals(pn.FILE_MD5_CHECKSUM))
        {
            return getTranslations(FILE_MD5_CHECKSUM);
        }
        else if (propertyName.equals(pn.SHARE_STATE))
        {
            return getTranslations(GENERIC_SHARE_STATE);
        }
        else if (propertyName.equals(pn.PARENT_OBJECT_ID))
        {
            // PARENT_OBJECT_ID is labelled FILE_PARENT_ID; ChangeRequest and Folder map the same
            // field to their own PARENT_ID keys.
            return getTranslations(FILE_PARENT_ID);
        }
        else if (propertyName.equals(pn.EXCLUSIVE_LOCKER))
        {
            return getTranslations(GENERIC_LOCKED_BY);
        }
        else if (propertyName.equals(pn.VIEW_ID))
        {
            return getTranslations(FILE_VIEW);
        }
        else if (propertyName.equals(pn.FILE_SIZE))
        {
            return getTranslations(FILE_SIZE);
        }
        else if (propertyName.equals(pn.FILE_ENCODING))
        {
            // FILE_ENCODING is labelled with FILE_FILE_TYPE, so the property and its resource key
            // carry different names.
            return getTranslations(FILE_FILE_TYPE);
        }
        else if (propertyName.equals(pn.FILE_LOCAL_TIMESTAMP))
        {
            return getTranslations(FILE_WORKING_FILE_TIME_STAMP);
        }
        else if (propertyName.equals(pn.FILE_CONTENT_REVISION))
        {
            return getTranslations(FILE_CONTENT_REVISION);
        }
        else if (propertyName.equals(pn.FILE_STATUS))
        {
            return getTranslations(FILE_STATUS);
        }
        else if (propertyName.equals(pn.FILE_SYNC_TIME))
        {
            return getTranslations(FILE_SYNC_LOCAL_TIME_STAMP);
        }
        else if (propertyName.equals(pn.FILE_COMPRESSION_LEVEL))
        {
            return getTranslations(FILE_COMPRESSION_LEVEL);
        }
        else if (propertyName.equals(pn.DELETED_USER_ID))
        {
            return getTranslations(GENERIC_DELETED_BY);
        }
        else if (propertyName.equals(pn.FILE_SYNC_CONTENT_VERSION))
        {
            return getTranslations(FILE_SYNC_CONTENT_VERSION);
        }
        else if (propertyName.equals(pn.FILE_SYNC_ON_ROOT_PATH))
        {
            // FILE_SYNC_ON_ROOT_PATH maps to FILE_SYNC_ON_PATH_TO_ROOT, with the words of the key
            // in a different order from the field.
            return getTranslations(FILE_SYNC_ON_PATH_TO_ROOT);
        }
        else if (propertyName.equals(pn.DOTNOTATION))
        {
            return getTranslations(GENERIC_DOT_NOTATION);
        }
        else if (propertyName.equals(pn.FILE_FILE_TIME_AT_CHECKIN))
        {
            return getTranslations(FILE_FILE_TIME_STAMP_AT_CHECK_IN);
        }
        else if (propertyName.equals(pn.FILE_VIEW_VERSION))
        {
            // FILE_VIEW_VERSION is shown with FILE_REVISION, which is a separate key from
            // GENERIC_VERSION used for REVISION_NUMBER.
            return getTranslations(FILE_REVISION);
        }
        else if (propertyName.equals(pn.FILE_LOCAL_FILE_EXISTS))
        {
            return getTranslations(FILE_WORKING_FILE_EXISTS);
        }
        else if (propertyName.equals(pn.PATH_REVISION))
        {
            // PATH_REVISION maps to FILE_PARENT_REVISION while PARENT_REVISION further down maps
            // to FILE_PARENT_BRANCH_REVISION; ChangeRequest and Folder use the same pairing with
            // their own keys.
            return getTranslations(FILE_PARENT_REVISION);
        }
        else if (propertyName.equals(pn.FILE_DESCRIPTION))
        {
            return getTranslations(FILE_DESCRIPTION);
        }
        else if (propertyName.equals(pn.FILE_SYNC_OBJECT_VERSION))
        {
            // FILE_SYNC_OBJECT_VERSION is labelled as the sync branch version,
            // FILE_SYNC_BRANCH_VERSION, rather than under an OBJECT key.
            return getTranslations(FILE_SYNC_BRANCH_VERSION);
        }
        else if (propertyName.equals(pn.FILE_SYNC_KNOWN))
        {
            return getTranslations(FILE_SYNC_KNOWN);
        }
        else if (propertyName.equals(pn.FILE_VAULT_BRANCH_VERSION))
        {
            return getTranslations(FILE_VAULT_BRANCH_VERSION);
        }
        else if (propertyName.equals(pn.MODIFIED_USER_ID))
        {
            return getTranslations(GENERIC_MODIFIED_BY);
        }
        else if (propertyName.equals(NEW_REVISION_COMMENT))
        {
            // New-revision comment matched by the class constant, as in the other four handlers
            // that accept it.
            return getTranslations(GENERIC_NEW_REVISION_COMMENT);
        }
        else if (propertyName.equals(pn.NON_EXCLUSIVE_LOCKERS))
        {
            return getTranslations(GENERIC_NON_EXCLUSIVE_LOCKERS);
        }
        else if (propertyName.equals(pn.PARENT_REVISION))
        {
            return getTranslations(FILE_PARENT_BRANCH_REVISION);
        }
        else if (propertyName.equals(pn.FILE_EOL_CHARACTER))
        {
            return getTranslations(FILE_EOL_CHARACTER);
        }
        else if (propertyName.equals(pn.FILE_PATH))
        {
            return getTranslations(FILE_PATH);
        }
        else if (propertyName.equals(pn.BRANCH_STATE))
        {
            return getTranslations(FILE_BRANCH_STATE);
        }
        else if (propertyName.equals(pn.FILE_ARCHIVE_TYPE))
        {
            return getTranslations(FILE_ARCHIVE_TYPE);
        }
        else if (propertyName.equals(pn.REVISION_FLAGS))
        {
            return getTranslations(GENERIC_REVISION_FLAGS);
        }
        else if (propertyName.equals(pn.COMMENT_ID))
        {
            return getTranslations(GENERIC_COMMENTID);
        }
        else if (propertyName.equals(pn.FLAG_USER_LIST))
        {
            return getTranslations(GENERIC_FLAG_USER_LIST);
        }
        else if (propertyName.equals(pn.FILE_STORAGE_TYPE))
        {
            return getTranslations(FILE_STORAGE_TYPE);
        }
        else if (propertyName.equals(pn.FILE_FOLDER))
        {
            return getTranslations(FILE_FOLDER);
        }
        else if (propertyName.equals(pn.FILE_NAME))
        {
            return getTranslations(FILE_NAME);
        }
        else if (propertyName.equals(pn.OBJECT_ID))
        {
            return getTranslations(GENERIC_OBJECT_ID);
        }
        else if (propertyName.equals(pn.FILE_EXTENSION))
        {
            return getTranslations(FILE_EXTENSION);
        }
        else if (propertyName.equals(pn.MODIFIED_TIME))
        {
            return getTranslations(GENERIC_MODIFIED_TIME);
        }
        else if (propertyName.equals(pn.DELETED_TIME))
        {
            return getTranslations(GENERIC_DELETED_TIME);
        }
        else if (propertyName.equals(pn.CONFIGURATION_TIME))
        {
            return getTranslations(GENERIC_CONFIGURATION_TIME);
        }
        else if (propertyName.equals(pn.END_MODIFIED_TIME))
        {
            return getTranslations(GENERIC_END_MODIFIED_TIME);
        }
        else if (propertyName.equals(pn.FILE_EXECUTABLE))
        {
            return getTranslations(FILE_EXECUTABLE);
        }
        else if (propertyName.equals(pn.FILE_SYNC_PATH_VERSION))
        {
            // FILE_SYNC_PATH_VERSION is labelled FILE_REVISION_ON_DISK, another case where the key
            // name does not echo the field name.
            return getTranslations(FILE_REVISION_ON_DISK);
        }
        else if (propertyName.equals(pn.COMMENT))
        {
            return getTranslations(GENERIC_COMMENT);
        }
        else if (propertyName.equals(pn.READ_ONLY))
        {
            return getTranslations(GENERIC_READ_ONLY);
        }
        else if (propertyName.equals(pn.FILE_LOCAL_EXECUTABLE))
        {
            // The last three file branches keep the FILE_LOCAL_ spelling in both field and key,
            // unlike the working-file mappings earlier in the chain.
            return getTranslations(FILE_LOCAL_EXECUTABLE);
        }
        else if (propertyName.equals(pn.FILE_LOCAL_NAME))
        {
            return getTranslations(FILE_LOCAL_NAME);
        }
        else if (propertyName.equals(pn.FILE_LOCAL_PATH))
        {
            return getTranslations(FILE_LOCAL_PATH);
        }
        else
        {
            // Any file property not in the chain falls back to the caller's default name wrapped
            // in a Translations.
            return new Translations(defaultName);
        }
    }

    /**
     * Returns a localized version of the RequirementProperty name 
     * @param type the Type for which a localized name is found.
     * @param propertyName the unlocalized string to be converted.
     * @param defaultName the name to be returned if the type/propertyName pair does not represent a known resource.
     * @return the localized version of the property.
     */
    private static Translations getLocalizedRequirementPropertyName(Type type, String propertyName, String defaultName)
    {
        // The server's PropertyNames supplies the shared fields; the requirement-specific ones
        // below are matched by literal strings instead.
        PropertyNames pn = type.getServer().getPropertyNames();

        // Requirement fields such as RevisedDescription are compared as exact, case-sensitive
        // literals mixed in with PropertyNames fields; for example "revisedDescription" matches
        // nothing and returns defaultName.
        if (propertyName.equals("RevisedDescription"))
        {
            return getTranslations(REQUIREMENT_REVISED_DESCRIPTION);
        }
        else if (propertyName.equals("ChildType"))
        {
            return getTranslations(REQUIREMENT_CHILD_TYPE);
        }
        else if (propertyName.equals("ResponsibleCount"))
        {
            return getTranslations(REQUIREMENT_RESPONSIBLECOUNT);
        }
        else if (propertyName.equals(pn.REVISION_NUMBER))
        {
            return getTranslations(GENERIC_VERSION);
        }
        else if (propertyName.equals(pn.FLAG_USER_LIST))
        {
            return getTranslations(GENERIC_FLAG_USER_LIST);
        }
        else if (propertyName.equals("Status"))
        {
            return getTranslations(REQUIREMENT_STATUS);
        }
        else if (propertyName.equals("Disabled"))
        {
            return getTranslations(REQUIREMENT_DISABLED);
        }
        else if (propertyName.equals(pn.READ_STATUS_USER_LIST))
        {
            return getTranslations(REQUIREMENT_READ_STATUS_USER_LIST);
        }
        else if (propertyName.equals(pn.MODIFIED_TIME))
        {
            return getTranslations(GENERIC_MODIFIED_TIME);
        }
        else if (propertyName.equals("Name"))
        {
            // The literal "Name" also appears in the ProfileType handler, mapped to
            // PROFILETYPE_NAME; routing by type decides which label is used.
            return getTranslations(REQUIREMENT_NAME);
        }
        else if (propertyName.equals("ResponsibleNames"))
        {
            return getTranslations(REQUIREMENT_RESPONSIBLE_NAMES);
        }
        else if (propertyName.equals("ReviewedByIDs"))
        {
            return getTranslations(REQUIREMENT_REVIEWED_BY);
        }
        else if (propertyName.equals(pn.ATTACHMENT_IDS))
        {
            return getTranslations(REQUIREMENT_ATTACHMENT_IDS);
        }
        else if (propertyName.equals("ResponsibleIDs"))
        {
            return getTranslations(REQUIREMENT_RESPONSIBLEIDS);
        }
        else if (propertyName.equals("HighEffort"))
        {
            return getTranslations(REQUIREMENT_HIGH_EFFORT);
        }
        else if (propertyName.equals(pn.CREATED_TIME))
        {
            return getTranslations(GENERIC_CREATED_TIME);
        }
        else if (propertyName.equals("Description"))
        {
            return getTranslations(REQUIREMENT_DESCRIPTION);
        }
        else if (propertyName.equals("RequirementNumber"))
        {
            // "RequirementNumber" maps to REQUIREMENT_NUMBER, the requirement counterpart of the
            // task, topic and change-request number fields.
            return getTranslations(REQUIREMENT_NUMBER);
        }
        else if (propertyName.equals(pn.SHARE_STATE))
        {
            return getTranslations(GENERIC_SHARE_STATE);
        }
        else if (propertyName.equals(pn.COMMENT_ID))
        {
            return getTranslations(GENERIC_COMMENTID);
        }
        else if (propertyName.equals("ExpectedEffort"))
        {
            return getTranslations(REQUIREMENT_EXPECTED_EFFORT);
        }
        else if (propertyName.equals(pn.CREATED_USER_ID))
        {
            return getTranslations(GENERIC_CREATED_BY);
        }
        else if (propertyName.equals("Owner"))
        {
            return getTranslations(REQUIREMENT_OWNER);
        }
        else if (propertyName.equals(pn.DELETED_TIME))
        {
            return getTranslations(GENERIC_DELETED_TIME);
        }
        else if (propertyName.equals("ChildrenCount"))
        {
            return getTranslations(REQUIREMENT_CHILDREN_COUNT);
        }
        else if (propertyName.equals(pn.NON_EXCLUSIVE_LOCKERS))
        {
            return getTranslations(GENERIC_NON_EXCLUSIVE_LOCKERS);
        }
        else if (propertyName.equals(pn.SHORT_COMMENT))
        {
            return getTranslations(GENERIC_SHORT_COMMENT);
        }
        else if (propertyName.equals(pn.EXCLUSIVE_LOCKER))
        {
            return getTranslations(GENERIC_LOCKED_BY);
        }
        else if (propertyName.equals(pn.FOLDER_PATH))
        {
            return getTranslations(GENERIC_FOLDER_PATH);
        }
        else if (propertyName.equals(pn.OBJECT_ID))
        {
            return getTranslations(GENERIC_OBJECT_ID);
        }
        else if (propertyName.equals(pn.FLAG))
        {
            return getTranslations(GENERIC_FLAG);
        }
        else if (propertyName.equals(pn.READ_ONLY))
        {
            return getTranslations(GENERIC_READ_ONLY);
        }
        else if (propertyName.equals(pn.MY_LOCK))
        {
            return getTranslations(GENERIC_MY_LOCK);
        }
        else if (propertyName.equals(pn.CONFIGURATION_TIME))
        {
            return getTranslations(GENERIC_CONFIGURATION_TIME);
        }
        else if (propertyName.equals(pn.COMMENT))
        {
            return getTranslations(GENERIC_COMMENT);
        }
        else if (propertyName.equals("Comments"))
        {
            return getTranslations(REQUIREMENT_COMMENTS);
        }
        else if (propertyName.equals(pn.REVISION_FLAGS))
        {
            return getTranslations(GENERIC_REVISION_FLAGS);
        }
        else if (propertyName.equals("Notes"))
        {
            return getTranslations(REQUIREMENT_NOTES);
        }
        else if (propertyName.equals("LowEffort"))
        {
            return getTranslations(REQUIREMENT_LOW_EFFORT);
        }
        else if (propertyName.equals(pn.CR_EXTERNAL_REFERENCE))
        {
            // CR_EXTERNAL_REFERENCE, a field named for change requests, is matched here too and
            // labelled with the requirement key rather than CHANGEREQUEST_EXTERNAL_REFERENCE.
            return getTranslations(REQUIREMENT_EXTERNAL_REFERENCE);
        }
        else if (propertyName.equals(pn.END_MODIFIED_TIME))
        {
            return getTranslations(GENERIC_END_MODIFIED_TIME);
        }
        else if (propertyName.equals("AmIResponsible"))
        {
            return getTranslations(REQUIREMENT_AM_I_RESPONSIBLE);
        }
        else if (propertyName.equals("ParentRequirementID"))
        {
            return getTranslations(REQUIREMENT_PARENT_REQUIREMENT_ID);
        }
        else if (propertyName.equals(NEW_REVISION_COMMENT))
        {
            return getTranslations(GENERIC_NEW_REVISION_COMMENT);
        }
        else if (propertyName.equals("AmbiguitiesFound"))
        {
            return getTranslations(REQUIREMENT_AMBIGUITIES_FOUND);
        }
        else if (propertyName.equals(pn.ATTACHMENT_COUNT))
        {
            return getTranslations(REQUIREMENT_ATTACHMENT_COUNT);
        }
        else if (propertyName.equals("Type"))
        {
            // The literal "Type" is compared as a property name only; it has no relation to the
            // Type object passed in.
            return getTranslations(REQUIREMENT_TYPE);
        }
        else if (propertyName.equals("Priority"))
        {
            // The literal "Priority" is also matched by the ProfileData handler, where it maps to
            // PROFILEDATA_PRIORITY instead.
            return getTranslations(REQUIREMENT_PRIORITY);
        }
        else if (propertyName.equals(pn.MODIFIED_USER_ID))
        {
            return getTranslations(GENERIC_MODIFIED_BY);
        }
        else if (propertyName.equals(pn.DELETED_USER_ID))
        {
            return getTranslations(GENERIC_DELETED_BY);
        }
        else if (propertyName.equals(pn.ATTACHMENT_NAMES))
        {
            return getTranslations(REQUIREMENT_ATTACHMENT_NAMES);
        }
        else if (propertyName.equals(pn.DOTNOTATION))
        {
            return getTranslations(GENERIC_DOT_NOTATION);
        }
        else if (propertyName.equals(pn.READ_STATUS))
        {
            return getTranslations(REQUIREMENT_READ_STATUS);
        }
        else
        {
            // Unmatched requirement property names, literal or server-supplied, show the caller's
            // default name.
            return new Translations(defaultName);
        }
    }

    /**
     * Returns a localized version of the ChangeRequestProperty name 
     * @param type the Type for which a localized name is found.
     * @param propertyName the unlocalized string to be converted.
     * @param defaultName the name to be returned if the type/propertyName pair does not represent a known resource.
     * @return the localized version of the property.
     */
    private static Translations getLocalizedChangeRequestPropertyName(Type type, String propertyName, String defaultName)
    {
        // Change-request property names are taken from the server's PropertyNames, so CR_ fields
        // here follow that server's naming.
        PropertyNames pn = type.getServer().getPropertyNames();

        // First equal name wins and propertyName must be non-null; GENERIC_ and CHANGEREQUEST_
        // keys are interleaved in the chain.
        if (propertyName.equals(pn.CR_CATEGORY))
        {
            return getTranslations(CHANGEREQUEST_CATEGORY);
        }
        else if (propertyName.equals(pn.MY_LOCK))
        {
            return getTranslations(GENERIC_MY_LOCK);
        }
        else if (propertyName.equals(pn.FOLDER_PATH))
        {
            return getTranslations(GENERIC_FOLDER_PATH);
        }
        else if (propertyName.equals(pn.REVISION_NUMBER))
        {
            return getTranslations(GENERIC_VERSION);
        }
        else if (propertyName.equals(pn.CR_SYNOPSIS))
        {
            return getTranslations(CHANGEREQUEST_SYNOPSIS);
        }
        else if (propertyName.equals(pn.ROOT_OBJECT_ID))
        {
            // ROOT_OBJECT_ID is labelled with a change-request key, matching the per-type
            // treatment in the File and Folder handlers.
            return getTranslations(CHANGEREQUEST_ROOT_OBJECT_ID);
        }
        else if (propertyName.equals(pn.CR_FIX))
        {
            return getTranslations(CHANGEREQUEST_FIX);
        }
        else if (propertyName.equals(pn.DOTNOTATION_ID))
        {
            // DOTNOTATION_ID gets CHANGEREQUEST_DOT_NOTATION_ID, while plain DOTNOTATION further
            // down uses GENERIC_DOT_NOTATION.
            return getTranslations(CHANGEREQUEST_DOT_NOTATION_ID);
        }
        else if (propertyName.equals(pn.BRANCH_ON_CHANGE))
        {
            return getTranslations(CHANGEREQUEST_BRANCH_ON_CHANGE);
        }
        else if (propertyName.equals(pn.FLAG))
        {
            return getTranslations(GENERIC_FLAG);
        }
        else if (propertyName.equals(pn.SHORT_COMMENT))
        {
            return getTranslations(GENERIC_SHORT_COMMENT);
        }
        else if (propertyName.equals(pn.CR_LAST_BUILD_TESTED))
        {
            return getTranslations(CHANGEREQUEST_LAST_BUILD_TESTED);
        }
        else if (propertyName.equals(pn.CREATED_USER_ID))
        {
            return getTranslations(GENERIC_CREATED_BY);
        }
        else if (propertyName.equals(pn.CR_RESOLVED_ON))
        {
            return getTranslations(CHANGEREQUEST_RESOLVED_ON);
        }
        else if (propertyName.equals(pn.CREATED_TIME))
        {
            return getTranslations(GENERIC_CREATED_TIME);
        }
        else if (propertyName.equals(pn.SHARE_STATE))
        {
            return getTranslations(GENERIC_SHARE_STATE);
        }
        else if (propertyName.equals(pn.PARENT_OBJECT_ID))
        {
            // PARENT_OBJECT_ID becomes CHANGEREQUEST_PARENT_ID, the same field mapped to
            // FILE_PARENT_ID and FOLDER_PARENT_ID in those handlers.
            return getTranslations(CHANGEREQUEST_PARENT_ID);
        }
        else if (propertyName.equals(pn.EXCLUSIVE_LOCKER))
        {
            return getTranslations(GENERIC_LOCKED_BY);
        }
        else if (propertyName.equals(pn.VIEW_ID))
        {
            return getTranslations(CHANGEREQUEST_VIEW);
        }
        else if (propertyName.equals(pn.CR_SEVERITY))
        {
            return getTranslations(CHANGEREQUEST_SEVERITY);
        }
        else if (propertyName.equals(pn.CR_ENTERED_ON))
        {
            return getTranslations(CHANGEREQUEST_ENTERED_ON);
        }
        else if (propertyName.equals(pn.ATTACHMENT_IDS))
        {
            return getTranslations(CHANGEREQUEST_ATTACHMENT_IDS);
        }
        else if (propertyName.equals(pn.CR_STATUS))
        {
            return getTranslations(CHANGEREQUEST_STATUS);
        }
        else if (propertyName.equals(pn.DELETED_USER_ID))
        {
            return getTranslations(GENERIC_DELETED_BY);
        }
        else if (propertyName.equals(pn.CR_ENTERED_BY))
        {
            return getTranslations(CHANGEREQUEST_ENTERED_BY);
        }
        else if (propertyName.equals(pn.DOTNOTATION))
        {
            return getTranslations(GENERIC_DOT_NOTATION);
        }
        else if (propertyName.equals(pn.PATH_REVISION))
        {
            // PATH_REVISION shows as CHANGEREQUEST_PARENT_REVISION, and PARENT_REVISION below as
            // CHANGEREQUEST_PARENT_BRANCH_REVISION, the same split as for files.
            return getTranslations(CHANGEREQUEST_PARENT_REVISION);
        }
        else if (propertyName.equals(pn.CR_PLATFORM))
        {
            return getTranslations(CHANGEREQUEST_PLATFORM);
        }
        else if (propertyName.equals(pn.CR_DESCRIPTION))
        {
            return getTranslations(CHANGEREQUEST_DESCRIPTION);
        }
        else if (propertyName.equals(pn.CR_VERIFIED_ON))
        {
            return getTranslations(CHANGEREQUEST_VERIFIED_ON);
        }
        else if (propertyName.equals(pn.CR_COMPONENT))
        {
            return getTranslations(CHANGEREQUEST_COMPONENT);
        }
        else if (propertyName.equals(pn.READ_STATUS))
        {
            return getTranslations(CHANGEREQUEST_READ_STATUS);
        }
        else if (propertyName.equals(pn.MODIFIED_USER_ID))
        {
            return getTranslations(GENERIC_MODIFIED_BY);
        }
        else if (propertyName.equals(NEW_REVISION_COMMENT))
        {
            return getTranslations(GENERIC_NEW_REVISION_COMMENT);
        }
        else if (propertyName.equals(pn.NON_EXCLUSIVE_LOCKERS))
        {
            return getTranslations(GENERIC_NON_EXCLUSIVE_LOCKERS);
        }
        else if (propertyName.equals(pn.READ_STATUS_USER_LIST))
        {
            return getTranslations(CHANGEREQUEST_READ_STATUS_USER_LIST);
        }
        else if (propertyName.equals(pn.PARENT_REVISION))
        {
            return getTranslations(CHANGEREQUEST_PARENT_BRANCH_REVISION);
        }
        else if (propertyName.equals(pn.CR_WORK_AROUND))
        {
            return getTranslations(CHANGEREQUEST_WORK_AROUND);
        }
        else if (propertyName.equals(pn.CR_ADDRESSED_IN_VIEW))
        {
            return getTranslations(CHANGEREQUEST_ADDRESSED_IN_VIEW);
        }
        else if (propertyName.equals(pn.CR_PRIORITY))
        {
            return getTranslations(CHANGEREQUEST_PRIORITY);
        }
        else if (propertyName.equals(pn.CR_EXTERNAL_REFERENCE))
        {
            return getTranslations(CHANGEREQUEST_EXTERNAL_REFERENCE);
        }
        else if (propertyName.equals(pn.BRANCH_STATE))
        {
            return getTranslations(CHANGEREQUEST_BRANCH_STATE);
        }
        else if (propertyName.equals(pn.CR_TYPE))
        {
            return getTranslations(CHANGEREQUEST_TYPE);
        }
        else if (propertyName.equals(pn.REVISION_FLAGS))
        {
            return getTranslations(GENERIC_REVISION_FLAGS);
        }
        else if (propertyName.equals(pn.ATTACHMENT_COUNT))
        {
            return getTranslations(CHANGEREQUEST_ATTACHMENT_COUNT);
        }
        else if (propertyName.equals(pn.COMMENT_ID))
        {
            return getTranslations(GENERIC_COMMENTID);
        }
        else if (propertyName.equals(pn.CR_RESPONSIBILITY))
        {
            return getTranslations(CHANGEREQUEST_RESPONSIBILITY);
        }
        else if (propertyName.equals(pn.CR_CLOSED_ON))
        {
            return getTranslations(CHANGEREQUEST_CLOSED_ON);
        }
        else if (propertyName.equals(pn.FLAG_USER_LIST))
        {
            return getTranslations(GENERIC_FLAG_USER_LIST);
        }
        else if (propertyName.equals(pn.CR_FOLDER))
        {
            return getTranslations(CHANGEREQUEST_FOLDER);
        }
        else if (propertyName.equals(pn.OBJECT_ID))
        {
            return getTranslations(GENERIC_OBJECT_ID);
        }
        else if (propertyName.equals(pn.CR_TEST_COMMAND))
        {
            return getTranslations(CHANGEREQUEST_TEST_COMMAND);
        }
        else if (propertyName.equals(pn.MODIFIED_TIME))
        {
            return getTranslations(GENERIC_MODIFIED_TIME);
        }
        else if (propertyName.equals(pn.DELETED_TIME))
        {
            return getTranslations(GENERIC_DELETED_TIME);
        }
        else if (propertyName.equals(pn.CR_ADDRESSED_IN))
        {
            return getTranslations(CHANGEREQUEST_ADDRESSED_IN);
        }
        else if (propertyName.equals(pn.CONFIGURATION_TIME))
        {
            return getTranslations(GENERIC_CONFIGURATION_TIME);
        }
        else if (propertyName.equals(pn.END_MODIFIED_TIME))
        {
            return getTranslations(GENERIC_END_MODIFIED_TIME);
        }
        else if (propertyName.equals(pn.CR_CHANGE_NUMBER))
        {
            // CR_CHANGE_NUMBER is labelled CHANGEREQUEST_CR_NUMBER.
            return getTranslations(CHANGEREQUEST_CR_NUMBER);
        }
        else if (propertyName.equals(pn.CR_ADDRESSED_BY))
        {
            return getTranslations(CHANGEREQUEST_ADDRESSED_BY);
        }
        else if (propertyName.equals(pn.ATTACHMENT_NAMES))
        {
            return getTranslations(CHANGEREQUEST_ATTACHMENT_NAMES);
        }
        else if (propertyName.equals(pn.COMMENT))
        {
            return getTranslations(GENERIC_COMMENT);
        }

        else if (propertyName.equals(pn.READ_ONLY))
        {
            // READ_ONLY is the last shared property checked; names past this point fall through to
            // the default.
            return getTranslations(GENERIC_READ_ONLY);
        }
        else
        {
            // Any change-request property not listed returns the caller's default name in a
            // Translations.
            return new Translations(defaultName);
        }
    }

    /**
     * Returns a localized version of the ProjectProperty name 
     * @param type the Type for which a localized name is found.
     * @param propertyName the unlocalized string to be converted.
     * @param defaultName the name to be returned if the type/propertyName pair does not represent a known resource.
     * @return the localized version of the property.
     */
    private static Translations getLocalizedProjectPropertyName(Type type, String propertyName, String defaultName)
    {
        // Project property names come from the server's PropertyNames like every other handler.
        PropertyNames pn = type.getServer().getPropertyNames();

        // The first equal name wins and propertyName must be non-null; this chain has more
        // PROJECT_ than GENERIC_ branches.
        if (propertyName.equals(pn.PROJECT_COMPACTION))
        {
            // PROJECT_COMPACTION is labelled PROJECT_COMPACT_DATA; several project keys below are
            // worded differently from their fields.
            return getTranslations(PROJECT_COMPACT_DATA);
        }
        else if (propertyName.equals(pn.PROJECT_PROCESS_REQUIRED))
        {
            return getTranslations(PROJECT_PROCESS_REQUIRED);
        }
        else if (propertyName.equals(pn.PROJECT_PROCESS_SHOW_CR_IN_PROGRESS))
        {
            return getTranslations(PROJECT_PROCESS_CR_INPROGRESS);
        }
        else if (propertyName.equals(pn.PROJECT_ENCRYPTION))
        {
            // PROJECT_ENCRYPTION maps to PROJECT_ENCRYPTION_METHOD.
            return getTranslations(PROJECT_ENCRYPTION_METHOD);
        }
        else if (propertyName.equals(pn.PROJECT_CONFIGSOURCE2))
        {
            // The two configuration sources map to numbered keys, with source 2 tested before
            // source 1; order does not affect the result because the names differ.
            return getTranslations(PROJECT_CONFIG_SOURCE_2);
        }
        else if (propertyName.equals(pn.PROJECT_CONFIGSOURCE1))
        {
            return getTranslations(PROJECT_CONFIG_SOURCE_1);
        }
        else if (propertyName.equals(pn.PROJECT_MARK_UNLOCKED_FILES_READ_ONLY))
        {
            return getTranslations(PROJECT_MARK_UNLOCKED_FILES_READONLY);
        }
        else if (propertyName.equals(pn.PROJECT_DEFAULT_VIEW_ID))
        {
            return getTranslations(PROJECT_DEFAULT_VIEW_ID);
        }
        else if (propertyName.equals(pn.PROJECT_NAME))
        {
            return getTranslations(PROJECT_NAME);
        }
        else if (propertyName.equals(pn.CREATED_TIME))
        {
            return getTranslations(GENERIC_CREATED_TIME);
        }
        else if (propertyName.equals(pn.PROJECT_DESCRIPTION))
        {
            return getTranslations(PROJECT_DESCRIPTION);
        }
        else if (propertyName.equals(pn.DELETED_TIME))
        {
            return getTranslations(GENERIC_DELETED_TIME);
        }
        else if (propertyName.equals(pn.CREATED_USER_ID))
        {
            return getTranslations(GENERIC_CREATED_BY);
        }
        else if (propertyName.equals(pn.OBJECT_ID))
        {
            return getTranslations(GENERIC_OBJECT_ID);
        }
        else if (propertyName.equals(pn.PROJECT_FORCE_CHECKIN_REASON))
        {
            return getTranslations(PROJECT_FORCE_CHECKIN_REASON);
        }
        else if (propertyName.equals(pn.PROJECT_PROCESS_SELECT_CR))
        {
            return getTranslations(PROJECT_PROCESS_SELECTCR);
        }
        else if (propertyName.equals(pn.PROJECT_REQUIRE_LOCK_FOR_CHECKIN))
        {
            // PROJECT_REQUIRE_LOCK_FOR_CHECKIN is labelled PROJECT_REQUIRE_CHECKIN_LOCK, with the
            // words reordered in the key.
            return getTranslations(PROJECT_REQUIRE_CHECKIN_LOCK);
        }
        else if (propertyName.equals(pn.PROJECT_USE_KEYWORDS))
        {
            return getTranslations(PROJECT_USE_KEYWORDS);
        }
        else if (propertyName.equals(pn.PROJECT_PROCESS_SELECT_TASK))
        {
            return getTranslations(PROJECT_PROCESS_SELECT_TASK);
        }
        else if (propertyName.equals(pn.PROJECT_KEYWORD_EXTENSIONS))
        {
            return getTranslations(PROJECT_KEYWORDS_FILE_EXTENSIONS);
        }
        else if (propertyName.equals(pn.PROJECT_TYPE))
        {
            // PROJECT_TYPE maps to PROJECT_PROJECT_TYPE.
            return getTranslations(PROJECT_PROJECT_TYPE);
        }
        else if (propertyName.equals(pn.PROJECT_PROCESS_SHOW_TASK_IN_PROGRESS))
        {
            return getTranslations(PROJECT_PROCESS_TASK_INPROGRESS);
        }
        else if (propertyName.equals(pn.PROJECT_PROCESS_SHOW_CR_OPEN))
        {
            return getTranslations(PROJECT_PROCESS_CR_OPEN);
        }
        else if (propertyName.equals(pn.DELETED_USER_ID))
        {
            return getTranslations(GENERIC_DELETED_BY);
        }
        else if (propertyName.equals(pn.PROJECT_MAIL))
        {
            // PROJECT_MAIL is labelled PROJECT_ENABLE_MAIL.
            return getTranslations(PROJECT_ENABLE_MAIL);
        }
        else if (propertyName.equals(pn.PROJECT_PROCESS_SHOW_TASK_READY))
        {
            return getTranslations(PROJECT_PROCESS_TASK_READY);
        }
        else
        {
            // Project property names not matched above fall back to the caller's default name.
            return new Translations(defaultName);
        }
    }

    /**
     * Returns a localized version of the TopicProperty name 
     * @param type the Type for which a localized name is found.
     * @param propertyName the unlocalized string to be converted.
     * @param defaultName the name to be returned if the type/propertyName pair does not represent a known resource.
     * @return the localized version of the property.
     */
    private static Translations getLocalizedTopicPropertyName(Type type, String propertyName, String defaultName)
    {
        // Topic property names are read from the server's PropertyNames for each lookup.
        PropertyNames pn = type.getServer().getPropertyNames();

        // The chain is tried in order and stops at the first match; propertyName must be non-null.
        if (propertyName.equals(pn.FLAG_USER_LIST))
        {
            return getTranslations(GENERIC_FLAG_USER_LIST);
        }
        else if (propertyName.equals(pn.REVISION_NUMBER))
        {
            return getTranslations(GENERIC_VERSION);
        }
        else if (propertyName.equals(pn.TOPIC_STATUS))
        {
            return getTranslations(TOPIC_STATUS);
        }
        else if (propertyName.equals(pn.READ_STATUS_USER_LIST))
        {
            return getTranslations(TOPIC_READ_STATUS_USER_LIST);
        }
        else if (propertyName.equals(pn.MODIFIED_TIME))
        {
            return getTranslations(GENERIC_MODIFIED_TIME);
        }
        else if (propertyName.equals(pn.ATTACHMENT_IDS))
        {
            return getTranslations(TOPIC_ATTACHMENT_IDS);
        }
        else if (propertyName.equals(pn.CREATED_TIME))
        {
            return getTranslations(GENERIC_CREATED_TIME);
        }
        else if (propertyName.equals(pn.TOPIC_DESCRIPTION))
        {
            // TOPIC_DESCRIPTION is labelled with TOPIC_CONTENT, not a DESCRIPTION key.
            return getTranslations(TOPIC_CONTENT);
        }
        else if (propertyName.equals(pn.SHARE_STATE))
        {
            return getTranslations(GENERIC_SHARE_STATE);
        }
        else if (propertyName.equals(pn.COMMENT_ID))
        {
            return getTranslations(GENERIC_COMMENTID);
        }
        else if (propertyName.equals(pn.CREATED_USER_ID))
        {
            return getTranslations(GENERIC_CREATED_BY);
        }
        else if (propertyName.equals(pn.DELETED_TIME))
        {
            return getTranslations(GENERIC_DELETED_TIME);
        }
        else if (propertyName.equals(pn.TOPIC_CHILDREN_COUNT))
        {
            return getTranslations(TOPIC_CHILDREN_COUNT);
        }
        else if (propertyName.equals(pn.TOPIC_TITLE))
        {
            return getTranslations(TOPIC_TITLE);
        }
        else if (propertyName.equals(pn.NON_EXCLUSIVE_LOCKERS))
        {
            return getTranslations(GENERIC_NON_EXCLUSIVE_LOCKERS);
        }
        else if (propertyName.equals(pn.TOPIC_NUMBER))
        {
            // TOPIC_NUMBER maps to TOPIC_TOPIC_NUMBER.
            return getTranslations(TOPIC_TOPIC_NUMBER);
        }
        else if (propertyName.equals(pn.RECIPIENT_IDS))
        {
            // The recipient properties (IDs, count and names, plus AM_I_RECIPIENT further down)
            // each have their own TOPIC_ key.
            return getTranslations(TOPIC_RECIPIENT_IDS);
        }
        else if (propertyName.equals(pn.SHORT_COMMENT))
        {
            return getTranslations(GENERIC_SHORT_COMMENT);
        }
        else if (propertyName.equals(pn.RECIPIENT_COUNT))
        {
            return getTranslations(TOPIC_RECIPIENT_COUNT);
        }
        else if (propertyName.equals(pn.EXCLUSIVE_LOCKER))
        {
            return getTranslations(GENERIC_LOCKED_BY);
        }
        else if (propertyName.equals(pn.FOLDER_PATH))
        {
            return getTranslations(GENERIC_FOLDER_PATH);
        }
        else if (propertyName.equals(pn.OBJECT_ID))
        {
            return getTranslations(GENERIC_OBJECT_ID);
        }
        else if (propertyName.equals(pn.FLAG))
        {
            return getTranslations(GENERIC_FLAG);
        }
        else if (propertyName.equals(pn.RECIPIENT_NAMES))
        {
            return getTranslations(TOPIC_RECIPIENT_NAMES);
        }
        else if (propertyName.equals(pn.READ_ONLY))
        {
            return getTranslations(GENERIC_READ_ONLY);
        }
        else if (propertyName.equals(pn.MY_LOCK))
        {
            return getTranslations(GENERIC_MY_LOCK);
        }
        else if (propertyName.equals(pn.CONFIGURATION_TIME))
        {
            return getTranslations(GENERIC_CONFIGURATION_TIME);
        }
        else if (propertyName.equals(pn.COMMENT))
        {
            return getTranslations(GENERIC_COMMENT);
        }
        else if (propertyName.equals(pn.REVISION_FLAGS))
        {
            return getTranslations(GENERIC_REVISION_FLAGS);
        }
        else if (propertyName.equals(pn.END_MODIFIED_TIME))
        {
            return getTranslations(GENERIC_END_MODIFIED_TIME);
        }
        else if (propertyName.equals(pn.AM_I_RECIPIENT))
        {
            return getTranslations(TOPIC_AM_I_RECIPIENT);
        }
        else if (propertyName.equals(NEW_REVISION_COMMENT))
        {
            return getTranslations(GENERIC_NEW_REVISION_COMMENT);
        }
        else if (propertyName.equals(pn.ATTACHMENT_COUNT))
        {
            return getTranslations(TOPIC_ATTACHMENT_COUNT);
        }
        else if (propertyName.equals(pn.TOPIC_TYPE))
        {
            return getTranslations(TOPIC_TYPE);
        }
        else if (propertyName.equals(pn.TOPIC_PRIORITY))
        {
            return getTranslations(TOPIC_PRIORITY);
        }
        else if (propertyName.equals(pn.MODIFIED_USER_ID))
        {
            return getTranslations(GENERIC_MODIFIED_BY);
        }
        else if (propertyName.equals(pn.DELETED_USER_ID))
        {
            return getTranslations(GENERIC_DELETED_BY);
        }
        else if (propertyName.equals(pn.ATTACHMENT_NAMES))
        {
            return getTranslations(TOPIC_ATTACHMENT_NAMES);
        }
        else if (propertyName.equals(pn.DOTNOTATION))
        {
            return getTranslations(GENERIC_DOT_NOTATION);
        }
        else if (propertyName.equals(pn.READ_STATUS))
        {
            return getTranslations(TOPIC_READ_STATUS);
        }
        else if (propertyName.equals(pn.TOPIC_PARENT))
        {
            // TOPIC_PARENT is labelled TOPIC_PARENT_TOPIC_ID.
            return getTranslations(TOPIC_PARENT_TOPIC_ID);
        }
        else
        {
            // Any topic property not in the chain shows the caller's default name.
            return new Translations(defaultName);
        }
    }

    /**
     * Returns a localized version of the FolderProperty name 
     * @param type the Type for which a localized name is found.
     * @param propertyName the unlocalized string to be converted.
     * @param defaultName the name to be returned if the type/propertyName pair does not represent a known resource.
     * @return the localized version of the property.
     */
    private static Translations getLocalizedFolderPropertyName(Type type, String propertyName, String defaultName)
    {
        // Folder property names are taken from the server's PropertyNames.
        PropertyNames pn = type.getServer().getPropertyNames();

        // The first equal name wins and propertyName must be non-null; GENERIC_ branches come
        // first here, then the FOLDER_ ones.
        if (propertyName.equals(pn.MODIFIED_USER_ID))
        {
            return getTranslations(GENERIC_MODIFIED_BY);
        }
        else if (propertyName.equals(pn.MODIFIED_TIME))
        {
            return getTranslations(GENERIC_MODIFIED_TIME);
        }
        else if (propertyName.equals(pn.DOTNOTATION))
        {
            return getTranslations(GENERIC_DOT_NOTATION);
        }
        else if (propertyName.equals(pn.COMMENT))
        {
            return getTranslations(GENERIC_COMMENT);
        }
        else if (propertyName.equals(pn.CREATED_TIME))
        {
            return getTranslations(GENERIC_CREATED_TIME);
        }
        else if (propertyName.equals(pn.REVISION_FLAGS))
        {
            return getTranslations(GENERIC_REVISION_FLAGS);
        }
        else if (propertyName.equals(pn.DELETED_TIME))
        {
            return getTranslations(GENERIC_DELETED_TIME);
        }
        else if (propertyName.equals(pn.END_MODIFIED_TIME))
        {
            return getTranslations(GENERIC_END_MODIFIED_TIME);
        }
        else if (propertyName.equals(pn.OBJECT_ID))
        {
            return getTranslations(GENERIC_OBJECT_ID);
        }
        else if (propertyName.equals(pn.REVISION_NUMBER))
        {
            return getTranslations(GENERIC_VERSION);
        }
        else if (propertyName.equals(pn.DELETED_USER_ID))
        {
            return getTranslations(GENERIC_DELETED_BY);
        }
        else if (propertyName.equals(pn.CREATED_USER_ID))
        {
            return getTranslations(GENERIC_CREATED_BY);
        }
        else if (propertyName.equals(pn.SHORT_COMMENT))
        {
            return getTranslations(GENERIC_SHORT_COMMENT);
        }
        else if (propertyName.equals(pn.COMMENT_ID))
        {
            return getTranslations(GENERIC_COMMENTID);
        }
        else if (propertyName.equals(pn.PARENT_REVISION))
        {
            // PARENT_REVISION maps to FOLDER_PARENT_BRANCH_REVISION and PATH_REVISION below to
            // FOLDER_PARENT_REVISION, the same split used for files and change requests.
            return getTranslations(FOLDER_PARENT_BRANCH_REVISION);
        }
        else if (propertyName.equals(pn.DOTNOTATION_ID))
        {
            // DOTNOTATION_ID gets a folder-specific key, while plain DOTNOTATION above uses
            // GENERIC_DOT_NOTATION.
            return getTranslations(FOLDER_DOT_NOTATION_ID);
        }
        else if (propertyName.equals(pn.FOLDER_NAME))
        {
            return getTranslations(FOLDER_NAME);
        }
        else if (propertyName.equals(pn.FOLDER_EXCLUDE_FLAGS))
        {
            return getTranslations(FOLDER_EXCLUDE_FLAGS);
        }
        else if (propertyName.equals(pn.ROOT_OBJECT_ID))
        {
            return getTranslations(FOLDER_ROOT_OBJECT_ID);
        }
        else if (propertyName.equals(pn.PATH_REVISION))
        {
            return getTranslations(FOLDER_PARENT_REVISION);
        }
        else if (propertyName.equals(pn.VIEW_ID))
        {
            return getTranslations(FOLDER_VIEW);
        }
        else if (propertyName.equals(pn.FOLDER_WORKING_FOLDER))
        {
            return getTranslations(FOLDER_WORKING_FOLDER);
        }
        else if (propertyName.equals(pn.FOLDER_CREATE_PROJECT_ID))
        {
            // FOLDER_CREATE_PROJECT_ID is labelled FOLDER_CREATING_PROJECT.
            return getTranslations(FOLDER_CREATING_PROJECT);
        }
        else if (propertyName.equals(pn.FOLDER_EXCLUDE_SPEC))
        {
            return getTranslations(FOLDER_EXCLUDE_SPEC);
        }
        else if (propertyName.equals(pn.PARENT_OBJECT_ID))
        {
            return getTranslations(FOLDER_PARENT_ID);
        }
        else if (propertyName.equals(pn.FOLDER_DESCRIPTION))
        {
            return getTranslations(FOLDER_DESCRIPTION);
        }
        else
        {
            // Folder properties not matched above show the caller's default name.
            return new Translations(defaultName);
        }
    }

    /**
     * Returns a localized version of the WorkRecordProperty name 
     * @param type the Type for which a localized name is found.
     * @param propertyName the unlocalized string to be converted.
     * @param defaultName the name to be returned if the type/propertyName pair does not represent a known resource.
     * @return the localized version of the property.
     */
    private static Translations getWorkRecord(Type type, String propertyName, String defaultName)
    {
        // Work-record property names come from the server's PropertyNames.
        PropertyNames pn = type.getServer().getPropertyNames();

        // Shared GENERIC_ properties are tried first, then the WORKRECORD_ ones; propertyName must
        // be non-null.
        if (propertyName.equals(pn.CREATED_TIME))
        {
            return getTranslations(GENERIC_CREATED_TIME);
        }
        else if (propertyName.equals(pn.REVISION_FLAGS))
        {
            return getTranslations(GENERIC_REVISION_FLAGS);
        }
        else if (propertyName.equals(pn.DELETED_TIME))
        {
            return getTranslations(GENERIC_DELETED_TIME);
        }
        else if (propertyName.equals(pn.END_MODIFIED_TIME))
        {
            return getTranslations(GENERIC_END_MODIFIED_TIME);
        }
        else if (propertyName.equals(pn.MODIFIED_TIME))
        {
            return getTranslations(GENERIC_MODIFIED_TIME);
        }
        else if (propertyName.equals(pn.OBJECT_ID))
        {
            return getTranslations(GENERIC_OBJECT_ID);
        }
        else if (propertyName.equals(pn.REVISION_NUMBER))
        {
            return getTranslations(GENERIC_VERSION);
        }
        else if (propertyName.equals(pn.DELETED_USER_ID))
        {
            return getTranslations(GENERIC_DELETED_BY);
        }
        else if (propertyName.equals(pn.CREATED_USER_ID))
        {
            return getTranslations(GENERIC_CREATED_BY);
        }
        else if (propertyName.equals(pn.SHORT_COMMENT))
        {
            return getTranslations(GENERIC_SHORT_COMMENT);
        }
        else if (propertyName.equals(pn.MODIFIED_USER_ID))
        {
            return getTranslations(GENERIC_MODIFIED_BY);
        }
        else if (propertyName.equals(pn.COMMENT_ID))
        {
            return getTranslations(GENERIC_COMMENTID);
        }
        else if (propertyName.equals(pn.WORKRECORD_HOURS))
        {
            return getTranslations(WORKRECORD_HOURS);
        }
        else if (propertyName.equals(pn.WORKRECORD_DATE))
        {
            // WORKRECORD_DATE is labelled WORKRECORD_WORK_DATE.
            return getTranslations(WORKRECORD_WORK_DATE);
        }
        else if (propertyName.equals(pn.WORKRECORD_TASK_ID))
        {
            return getTranslations(WORKRECORD_TASK_ID);
        }
        else if (propertyName.equals(pn.WORKRECORD_COMMENT))
        {
            return getTranslations(WORKRECORD_COMMENT);
        }
        else if (propertyName.equals(pn.WORKRECORD_USER_ID))
        {
            return getTranslations(WORKRECORD_USER_ID);
        }
        else if (propertyName.equals(pn.WORKRECORD_REMAINING_HOURS))
        {
            // WORKRECORD_REMAINING_HOURS is the last work-record field checked before the
            // fallback.
            return getTranslations(WORKRECORD_REMAINING_HOURS);
        }
        else
        {
            // Work-record property names outside the chain fall back to defaultName.
            return new Translations(defaultName);
        }
    }

    /**
     * Returns a localized version of the UserProperty name 
     * @param type the Type for which a localized name is found.
     * @param propertyName the unlocalized string to be converted.
     * @param defaultName the name to be returned if the type/propertyName pair does not represent a known resource.
     * @return the localized version of the property.
     */
    private static Translations getUser(Type type, String propertyName, String defaultName)
    {
        // User property names come from the server's PropertyNames.
        PropertyNames pn = type.getServer().getPropertyNames();
        
        // The first equal name wins and propertyName must be non-null; the audit-style GENERIC_
        // fields come first, then the USER_ contact fields.
        if (propertyName.equals(pn.MODIFIED_TIME))
        {
            return getTranslations(GENERIC_MODIFIED_TIME);
        }
        else if (propertyName.equals(pn.DELETED_TIME))
        {
            return getTranslations(GENERIC_DELETED_TIME);
        }
        else if (propertyName.equals(pn.MODIFIED_USER_ID))
        {
            return getTranslations(GENERIC_MODIFIED_BY);
        }
        else if (propertyName.equals(pn.DELETED_USER_ID))
        {
            return getTranslations(GENERIC_DELETED_BY);
        }
        else if (propertyName.equals(pn.CREATED_TIME))
        {
            return getTranslations(GENERIC_CREATED_TIME);
        }
        else if (propertyName.equals(pn.CREATED_USER_ID))
        {
            return getTranslations(GENERIC_CREATED_BY);
        }
        else if (propertyName.equals(pn.OBJECT_ID))
        {
            return getTranslations(GENERIC_OBJECT_ID);
        }
        else if (propertyName.equals(pn.USER_PAGER))
        {
            return getTranslations(USER_PAGER);
        }
        else if (propertyName.equals(pn.USER_FAX))
        {
            return getTranslations(USER_FAX);
        }
        else if (propertyName.equals(pn.USER_FULL_NAME))
        {
            return getTranslations(USER_FULL_NAME);
        }
        else if (propertyName.equals(pn.USER_PHONE))
        {
            return getTranslations(USER_PHONE);
        }
        else if (propertyName.equals(pn.USER_ADDRESS))
        {
            return getTranslations(USER_E_MAIL_ADDRESS);
        }
        else if (propertyName.equals(pn.USER_VOICE_MAIL))
        {
            // USER_VOICE_MAIL maps to USER_VOICEMAIL, written as one word in the key.
            return getTranslations(USER_VOICEMAIL);
        }
        else if (propertyName.equals(pn.USER_EMAIL_ADDRESS))
        {
            return getTranslations(USER_E_MAIL_ADDRESS);
        }
        else
        {
            // User properties not matched show the caller's default name.
            return new Translations(defaultName);
        }
    }

    /**
     * Returns a localized version of the ProfileDataProperty name 
     * @param type the Type for which a localized name is found.
     * @param propertyName the unlocalized string to be converted.
     * @param defaultName the name to be returned if the type/propertyName pair does not represent a known resource.
     * @return the localized version of the property.
     */
    private static Translations getProfileData(Type type, String propertyName, String defaultName)
    {
        // Profile-data property names come from the server's PropertyNames for the shared fields;
        // the rest are literals.
        PropertyNames pn = type.getServer().getPropertyNames();

        // The first match wins and propertyName must be non-null; GENERIC_ fields come first, then
        // VIEW_ID and the literal profile-data names.
        if (propertyName.equals(pn.MODIFIED_TIME))
        {
            return getTranslations(GENERIC_MODIFIED_TIME);
        }
        else if (propertyName.equals(pn.DELETED_TIME))
        {
            return getTranslations(GENERIC_DELETED_TIME);
        }
        else if (propertyName.equals(pn.MODIFIED_USER_ID))
        {
            return getTranslations(GENERIC_MODIFIED_BY);
        }
        else if (propertyName.equals(pn.DELETED_USER_ID))
        {
            return getTranslations(GENERIC_DELETED_BY);
        }
        else if (propertyName.equals(pn.CREATED_TIME))
        {
            return getTranslations(GENERIC_CREATED_TIME);
        }
        else if (propertyName.equals(pn.CREATED_USER_ID))
        {
            return getTranslations(GENERIC_CREATED_BY);
        }
        else if (propertyName.equals(pn.OBJECT_ID))
        {
            return getTranslations(GENERIC_OBJECT_ID);
        }
        else if (propertyName.equals(pn.VIEW_ID))
        {
            return getTranslations(PROFILEDATA_VIEW_ID);
        }
        else if (propertyName.equals("ProjectID"))
        {
            // From here on the names are exact literals such as "ProjectID", so a PropertyNames
            // field with different text would not reach these branches.
            return getTranslations(PROFILEDATA_PROJECT_ID);
        }
        else if (propertyName.equals("UserID")) 
        {
            return getTranslations(PROFILEDATA_USER_ID);
        }
        else if (propertyName.equals("GroupID"))
        {
            return getTranslations(PROFILEDATA_GROUP_ID);
        }
        else if (propertyName.equals("ProfileClass"))
        {
            return getTranslations(PROFILEDATA_PROFILE_CLASS);
        }
        else if (propertyName.equals("Priority"))
        {
            // "Priority" here gives PROFILEDATA_PRIORITY; the same literal in the Requirement
            // handler gives REQUIREMENT_PRIORITY.
            return getTranslations(PROFILEDATA_PRIORITY);
        }
        else if (propertyName.equals("ProfileTypeID"))
        {
            return getTranslations(PROFILEDATA_PROFILE_TYPE_ID);
        }
        else if (propertyName.equals("FolderItemID"))
        {
            return getTranslations(PROFILEDATA_FOLDER_ITEM_ID);
        }
        else
        {
            // Profile-data names outside the list fall back to defaultName.
            return new Translations(defaultName);
        }
    }

    /**
     * Returns a localized version of the PromotionModelProperty name 
     * @param type the Type for which a localized name is found.
     * @param propertyName the unlocalized string to be converted.
     * @param defaultName the name to be returned if the type/propertyName pair does not represent a known resource.
     * @return the localized version of the property.
     */
    private static Translations getPromotionModel(Type type, String propertyName, String defaultName)
    {
        // Promotion-model property names come from the server's PropertyNames.
        PropertyNames pn = type.getServer().getPropertyNames();

        // First equal name wins; propertyName must be non-null.
        if (propertyName.equals(pn.DELETED_TIME))
        {
            return getTranslations(GENERIC_DELETED_TIME);
        }
        else if (propertyName.equals(pn.DELETED_USER_ID))
        {
            return getTranslations(GENERIC_DELETED_BY);
        }
        else if (propertyName.equals(pn.CREATED_TIME))
        {
            return getTranslations(GENERIC_CREATED_TIME);
        }
        else if (propertyName.equals(pn.CREATED_USER_ID))
        {
            return getTranslations(GENERIC_CREATED_BY);
        }
        else if (propertyName.equals(pn.OBJECT_ID))
        {
            return getTranslations(GENERIC_OBJECT_ID);
        }
        else if (propertyName.equals(pn.PROMOTIONMODEL_DESCRIPTION))
        {
            return getTranslations(PROMOTIONMODEL_DESCRIPTION);
        }
        else if (propertyName.equals(pn.PROMOTIONMODEL_STATE_COUNT))
        {
            // PROMOTIONMODEL_STATE_COUNT and PROMOTIONMODEL_STATE_IDS each map to a same-named
            // PROMOTIONMODEL_ key.
            return getTranslations(PROMOTIONMODEL_STATE_COUNT);
        }
        else if (propertyName.equals(pn.PROMOTIONMODEL_NAME))
        {
            return getTranslations(PROMOTIONMODEL_NAME);
        }
        else if (propertyName.equals(pn.PROMOTIONMODEL_STATE_IDS))
        {
            return getTranslations(PROMOTIONMODEL_STATE_IDS);
        }
        else
        {
            // Unmatched promotion-model properties show the caller's default name.
            return new Translations(defaultName);
        }
    }

    /**
     * Returns a localized version of the LabelProperty name 
     * @param type the Type for which a localized name is found.
     * @param propertyName the unlocalized string to be converted.
     * @param defaultName the name to be returned if the type/propertyName pair does not represent a known resource.
     * @return the localized version of the property.
     */
    private static Translations getLabel(Type type, String propertyName, String defaultName)
    {
        // Label property names come from the server's PropertyNames.
        PropertyNames pn = type.getServer().getPropertyNames();

        // First equal name wins; the shared created and deleted fields come before the LABEL_
        // fields.
        if (propertyName.equals(pn.DELETED_TIME))
        {
            return getTranslations(GENERIC_DELETED_TIME);
        }
        else if (propertyName.equals(pn.DELETED_USER_ID))
        {
            return getTranslations(GENERIC_DELETED_BY);
        }
        else if (propertyName.equals(pn.CREATED_TIME))
        {
            return getTranslations(GENERIC_CREATED_TIME);
        }
        else if (propertyName.equals(pn.CREATED_USER_ID))
        {
            return getTranslations(GENERIC_CREATED_BY);
        }
        else if (propertyName.equals(pn.OBJECT_ID))
        {
            return getTranslations(GENERIC_OBJECT_ID);
        }
        else if (propertyName.equals(pn.LABEL_DESCRIPTION))
        {
            return getTranslations(LABEL_DESCRIPTION);
        }
        else if (propertyName.equals(pn.LABEL_PROJECT_ID))
        {
            // LABEL_PROJECT_ID and LABEL_VIEW_ID are labelled LABEL_PROJECT and LABEL_VIEW,
            // dropping the ID from the keys.
            return getTranslations(LABEL_PROJECT);
        }
        else if (propertyName.equals(pn.LABEL_NAME))
        {
            return getTranslations(LABEL_NAME);
        }
        else if (propertyName.equals(pn.LABEL_VIEW_ID))
        {
            return getTranslations(LABEL_VIEW);
        }
        else if (propertyName.equals(pn.LABEL_LABEL_TIME))
        {
            // LABEL_LABEL_TIME maps to a key of the same name.
            return getTranslations(LABEL_LABEL_TIME);
        }
        else if (propertyName.equals(pn.LABEL_MEMBER_ID))
        {
            return getTranslations(LABEL_MEMBER_ID);
        }
        else if (propertyName.equals(pn.LABEL_FLAGS))
        {
            return getTranslations(LABEL_FLAGS);
        }
        else
        {
            // Label properties not listed return Translations(defaultName).
            return new Translations(defaultName);
        }
    }

    /**
     * Returns a localized version of the ViewProperty name 
     * @param type the Type for which a localized name is found.
     * @param propertyName the unlocalized string to be converted.
     * @param defaultName the name to be returned if the type/propertyName pair does not represent a known resource.
     * @return the localized version of the property.
     */
    private static Translations getView(Type type, String propertyName, String defaultName)
    {
        // View property names come from the server's PropertyNames.
        PropertyNames pn = type.getServer().getPropertyNames();

        // First equal name wins and propertyName must be non-null; the shared created and deleted
        // fields are checked before the VIEW_ fields.
        if (propertyName.equals(pn.DELETED_TIME))
        {
            return getTranslations(GENERIC_DELETED_TIME);
        }
        else if (propertyName.equals(pn.DELETED_USER_ID))
        {
            return getTranslations(GENERIC_DELETED_BY);
        }
        else if (propertyName.equals(pn.CREATED_TIME))
        {
            return getTranslations(GENERIC_CREATED_TIME);
        }
        else if (propertyName.equals(pn.CREATED_USER_ID))
        {
            return getTranslations(GENERIC_CREATED_BY);
        }
        else if (propertyName.equals(pn.OBJECT_ID))
        {
            return getTranslations(GENERIC_OBJECT_ID);
        }
        else if (propertyName.equals(pn.VIEW_DESCRIPTION))
        {
            return getTranslations(VIEW_DESCRIPTION);
        }
        else if (propertyName.equals(pn.VIEW_PROJECT_ID))
        {
            return getTranslations(VIEW_PROJECT_ID);
        }
        else if (propertyName.equals(pn.VIEW_ROOT_MEMBER_ID))
        {
            return getTranslations(VIEW_ROOT_MEMBER_ID);
        }
        else if (propertyName.equals(pn.VIEW_BASECONFIG_TYPE))
        {
            // VIEW_BASECONFIG_TYPE maps to VIEW_BASE_CONFIG_TYPE, and VIEW_BASECONFIG_DATA below
            // to VIEW_BASE_CONFIG_DATA.
            return getTranslations(VIEW_BASE_CONFIG_TYPE);
        }
        else if (propertyName.equals(pn.VIEW_DELETE_COMPLETE))
        {
            // VIEW_DELETE_COMPLETE is labelled VIEW_DELETECOMPLETE, and VIEW_PROMOTION_ID below
            // VIEW_PROMOTIONID, both written without the underscore in the key.
            return getTranslations(VIEW_DELETECOMPLETE);
        }
        else if (propertyName.equals(pn.VIEW_NAME))
        {
            return getTranslations(VIEW_NAME);
        }
        else if (propertyName.equals(pn.VIEW_PARENT_VIEW_ID))
        {
            return getTranslations(VIEW_PARENT_VIEW_ID);
        }
        else if (propertyName.equals(pn.VIEW_SHARE_FLAGS))
        {
            return getTranslations(VIEW_SHARE_FLAGS);
        }
        else if (propertyName.equals(pn.VIEW_PROMOTION_ID))
        {
            return getTranslations(VIEW_PROMOTIONID);
        }
        else if (propertyName.equals(pn.VIEW_WORKING_FOLDER))
        {
            return getTranslations(VIEW_WORKING_FOLDER);
        }
        else if (propertyName.equals(pn.VIEW_BASECONFIG_DATA))
        {
            return getTranslations(VIEW_BASE_CONFIG_DATA);
        }
        else if (propertyName.equals(pn.VIEW_FLAGS))
        {
            return getTranslations(VIEW_FLAGS);
        }
        else
        {
            // View properties outside the chain show the caller's default name.
            return new Translations(defaultName);
        }
    }

    /**
     * Returns a localized version of the TaskDependencyProperty name 
     * @param type the Type for which a localized name is found.
     * @param propertyName the unlocalized string to be converted.
     * @param defaultName the name to be returned if the type/propertyName pair does not represent a known resource.
     * @return the localized version of the property.
     */
    private static Translations getTaskDependency(Type type, String propertyName, String defaultName)
    {
        // Task-dependency property names come from the server's PropertyNames.
        PropertyNames pn = type.getServer().getPropertyNames();

        // The first equal name wins; the shared GENERIC_ fields are tried before the
        // dependency-specific ones.
        if (propertyName.equals(pn.COMMENT_ID))
        {
            return getTranslations(GENERIC_COMMENTID);
        }
        else if (propertyName.equals(pn.MODIFIED_TIME))
        {
            return getTranslations(GENERIC_MODIFIED_TIME);
        }
        else if (propertyName.equals(pn.DELETED_TIME))
        {
            return getTranslations(GENERIC_DELETED_TIME);
        }
        else if (propertyName.equals(pn.MODIFIED_USER_ID))
        {
            return getTranslations(GENERIC_MODIFIED_BY);
        }
        else if (propertyName.equals(pn.DELETED_USER_ID))
        {
            return getTranslations(GENERIC_DELETED_BY);
        }
        else if (propertyName.equals(pn.END_MODIFIED_TIME))
        {
            return getTranslations(GENERIC_END_MODIFIED_TIME);
        }
        else if (propertyName.equals(pn.CREATED_TIME))
        {
            return getTranslations(GENERIC_CREATED_TIME);
        }
        else if (propertyName.equals(pn.CREATED_USER_ID))
        {
            return getTranslations(GENERIC_CREATED_BY);
        }
        else if (propertyName.equals(pn.SHORT_COMMENT))
        {
            return getTranslations(GENERIC_SHORT_COMMENT);
        }
        else if (propertyName.equals(pn.REVISION_NUMBER))
        {
            return getTranslations(GENERIC_VERSION);
        }
        else if (propertyName.equals(pn.OBJECT_ID))
        {
            return getTranslations(GENERIC_OBJECT_ID);
        }
        else if (propertyName.equals(pn.REVISION_FLAGS))
        {
            return getTranslations(GENERIC_REVISION_FLAGS);
        }
        else if (propertyName.equals(pn.PROMOTIONMODEL_DESCRIPTION))
        {
            return getTranslations(PROMOTIONMODEL_DESCRIPTION);
        }
        else if (propertyName.equals(pn.PROMOTIONMODEL_STATE_COUNT))
        {
            return getTranslations(PROMOTIONMODEL_STATE_COUNT);
        }
        else if (propertyName.equals(pn.PROMOTIONMODEL_NAME))
        {
            return getTranslations(PROMOTIONMODEL_NAME);
        }
        else if (propertyName.equals(pn.PROMOTIONMODEL_STATE_IDS))
        {
            return getTranslations(PROMOTIONMODEL_STATE_IDS);
        }
        else if (propertyName.equals(pn.TASKDEPENDENCY_LAG_TIME))
        {
            // The TASKDEPENDENCY_ branches hold the dependency's own fields: lag time, type, task
            // ID and predecessor ID.
            return getTranslations(TASKDEPENDENCY_LAG_TIME);
        }
        else if (propertyName.equals(pn.TASKDEPENDENCY_TYPE))
        {
            // TASKDEPENDENCY_TYPE is labelled TASKDEPENDENCY_PREDECESSOR_TYPE.
            return getTranslations(TASKDEPENDENCY_PREDECESSOR_TYPE);
        }
        else if (propertyName.equals(pn.TASKDEPENDENCY_TASK_ID))
        {
            return getTranslations(TASKDEPENDENCY_TASK_ID);
        }
        else if (propertyName.equals(pn.TASKDEPENDENCY_PREDECESSOR_ID))
        {
            return getTranslations(TASKDEPENDENCY_PREDECESSOR_ID);
        }
        else
        {
            // Task-dependency properties not matched show the caller's default name.
            return new Translations(defaultName);
        }
    }

    /**
     * Returns a localized version of the PromotionStateProperty name 
     * @param type the Type for which a localized name is found.
     * @param propertyName the unlocalized string to be converted.
     * @param defaultName the name to be returned if the type/propertyName pair does not represent a known resource.
     * @return the localized version of the property.
     */
    private static Translations getPromotionState(Type type, String propertyName, String defaultName)
    {
        // Promotion-state property names come from the server's PropertyNames.
        PropertyNames pn = type.getServer().getPropertyNames();

        // First equal name wins; propertyName must be non-null.
        if (propertyName.equals(pn.OBJECT_ID))
        {
            return getTranslations(GENERIC_OBJECT_ID);
        }
        else if (propertyName.equals(pn.CREATED_USER_ID))
        {
             return getTranslations(GENERIC_CREATED_BY);
        }
        else if (propertyName.equals(pn.DELETED_TIME))
        {
            return getTranslations(GENERIC_DELETED_TIME);
        }
        else if (propertyName.equals(pn.DELETED_USER_ID))
        {
            return getTranslations(GENERIC_DELETED_BY);
        }
        else if (propertyName.equals(pn.CREATED_TIME))
        {
            return getTranslations(GENERIC_CREATED_TIME);
        }
        else if (propertyName.equals(pn.PROMOTIONSTATE_NAME))
        {
            return getTranslations(PROMOTIONSTATE_NAME);
        }
        else if (propertyName.equals(pn.PROMOTIONSTATE_LABEL_ID))
        {
            // PROMOTIONSTATE_LABEL_ID maps to a key of the same name.
            return getTranslations(PROMOTIONSTATE_LABEL_ID);
        }
        else if (propertyName.equals(pn.PROMOTIONSTATE_DESCRIPTION))
        {
            return getTranslations(PROMOTIONSTATE_DESCRIPTION);
        }
        else
        {
            // Promotion-state properties outside the list fall back to defaultName.
            return new Translations(defaultName);
        }
    }
    
    /**
     * Returns a localized version of the ProfileTypeProperty name 
     * @param type the Type for which a localized name is found.
     * @param propertyName the unlocalized string to be converted.
     * @param defaultName the name to be returned if the type/propertyName pair does not represent a known resource.
     * @return the localized version of the property.
     */
    private static Translations getProfileType(Type type, String propertyName, String defaultName)
    {
        // Only OBJECT_ID is read from this PropertyNames; the profile-type fields below are
        // literals.
        PropertyNames pn = type.getServer().getPropertyNames();

        // OBJECT_ID is tested before the literals, so a server whose OBJECT_ID field held "Name"
        // would get GENERIC_OBJECT_ID for that name.
        if (propertyName.equals(pn.OBJECT_ID))
        {
            return getTranslations(GENERIC_OBJECT_ID);
        }
        else if (propertyName.equals("Name"))
        {
            // "Name" and "Description" here give PROFILETYPE_ keys; the same literals under a
            // requirement type give REQUIREMENT_ keys.
            return getTranslations(PROFILETYPE_NAME);
        }
        else if (propertyName.equals("Description"))
        {
            return getTranslations(PROFILETYPE_DESCRIPTION);
        }
        else if (propertyName.equals("Security"))
        {
            // "Security" is the last profile-type literal; any other name falls to the default.
            return getTranslations(PROFILETYPE_SECURITY);
        }
        else
        {
            // Unmatched profile-type properties show the caller's default name.
            return new Translations(defaultName);
        }
    }

    /**
     * Returns a localized version of the ItemReferenceProperty name 
     * @param type the Type for which a localized name is found.
     * @param propertyName the unlocalized string to be converted.
     * @param defaultName the name to be returned if the type/propertyName pair does not represent a known resource.
     * @return the localized version of the property.
     */
    private static Translations getItemReference(Type type, String propertyName, String defaultName)
    {
        // Item-reference property names come from the server's PropertyNames for the shared time
        // and user fields.
        PropertyNames pn = type.getServer().getPropertyNames();

        // First equal name wins and propertyName must be non-null; GENERIC_ fields come first,
        // then the literal item-reference names.
        if (propertyName.equals(pn.CREATED_TIME))
        {
            return getTranslations(GENERIC_CREATED_TIME);
        }
        else if (propertyName.equals(pn.DELETED_TIME))
        {
            return getTranslations(GENERIC_DELETED_TIME);
        }
        else if (propertyName.equals(pn.END_MODIFIED_TIME))
        {
            return getTranslations(GENERIC_END_MODIFIED_TIME);
        }
        else if (propertyName.equals(pn.MODIFIED_TIME))
        {
            return getTranslations(GENERIC_MODIFIED_TIME);
        }
        else if (propertyName.equals(pn.FOLDER_PATH))
        {
            return getTranslations(GENERIC_FOLDER_PATH);
        }
        else if (propertyName.equals(pn.MODIFIED_USER_ID))
        {
            return getTranslations(GENERIC_MODIFIED_BY);
        }
        else if (propertyName.equals(pn.DELETED_USER_ID))
        {
            return getTranslations(GENERIC_DELETED_BY);
        }
        else if (propertyName.equals(pn.CREATED_USER_ID))
        {
            return getTranslations(GENERIC_CREATED_BY);
        }
        else if (propertyName.equals("Item ID"))
        {
            // Item-reference names are literals containing spaces, such as "Item ID", compared
            // exactly, so "ItemID" without the space would fall through to defaultName.
            return getTranslations(ITEMREFERENCE_ITEM_ID);
        }
        else if (propertyName.equals("Folder Item ID"))
        {
            return getTranslations(ITEMREFERENCE_FOLDER_ITEM_ID);
        }
        else if (propertyName.equals("View Path"))
        {
            return getTranslations(ITEMREFERENCE_VIEW_PATH);
        }
        else if (propertyName.equals("Flags"))
        {
            return getTranslations(ITEMREFERENCE_FLAGS);
        }
        else if (propertyName.equals("Derived Count"))
        {
            return getTranslations(ITEMREFERENCE_DERIVED_COUNT);
        }
        else if (propertyName.equals("Item Revision"))
        {
            return getTranslations(ITEMREFERENCE_ITEM_REVISION);
        }
        else if (propertyName.equals("Project Name"))
        {
            return getTranslations(ITEMREFERENCE_PROJECT_NAME);
        }
        else if (propertyName.equals("Project ID"))
        {
            // "Project ID" with a space is distinct from the ProfileData literal "ProjectID"; each
            // is only checked inside its own type's chain.
            return getTranslations(ITEMREFERENCE_PROJECT_ID);
        }
        else if (propertyName.equals("View ID"))
        {
            return getTranslations(ITEMREFERENCE_VIEW_ID);
        }
        else if (propertyName.equals("Item Object ID"))
        {
            return getTranslations(ITEMREFERENCE_ITEM_OBJECT_ID);
        }
        else
        {
            // Item-reference properties not listed return the caller's default name wrapped in a
            // Translations.
            return new Translations(defaultName);
        }
    }
}
