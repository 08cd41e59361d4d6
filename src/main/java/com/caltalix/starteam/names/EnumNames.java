/*
 * Turns a property's integer enumeration value into a Translations object for display, and uses
 * localized text only when the server's own label for that value is still the stock English one.
 * getLocalizedEnumName picks one per-type lookup from the property's type name, or from its
 * component GUID for requirements. Each lookup matches the property name against the server's
 * PropertyNames and the value against its PropertyEnums, or against literal names and numbers in a
 * few places. Every match passes the stock English label and a resource key to enumName, which
 * returns localized strings only when the caller's default label equals that English text exactly.
 * Any type, property or value with no branch gets the caller's default back, wrapped unchanged.
 */
package com.caltalix.starteam.names;

import com.caltalix.starteam.Property;
import com.caltalix.starteam.PropertyEnums;
import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.Translations;
import com.caltalix.starteam.Type;
import com.caltalix.util.GUID;

/* package */ class EnumNames
{
   /**
    * Wrapped and returned when no property is given, so a null property produces an empty
    * Translations rather than a null result or the caller's default label.
    */
   private static final String EMPTY = ""; //$NON-NLS-1$

   /**
    * Text form of the component GUID that marks the requirement type; it is parsed only once, into
    * the field below, and is not used anywhere else.
    */
   private static final String REQUIREMENT_GUID = "3f650429-d29a-4c7e-b086-4a60d853678d"; //$NON-NLS-1$

   /**
    * Built once when the class loads and only read afterwards, so each isRequirement call compares
    * against the same object and never parses the string again.
    */
   private static final GUID s_requirementGUID = new GUID(REQUIREMENT_GUID);

   /**
    * Reports whether a type belongs to the requirement component by comparing its component GUID
    * with s_requirementGUID. A null type gives false instead of throwing. getLocalizedEnumName
    * calls this only after all of its type-name checks have failed, so requirements are found by
    * GUID rather than by name.
    */
   private static boolean isRequirement(Type type)
   {
      if (type == null)
         return false;
      // The constant GUID is the receiver of equals, so the call is always made on a known
      // non-null object whatever the type returns.
      return s_requirementGUID.equals(type.getComponentGUID());
   }

   /**
    * The English labels below are shared by several per-type lookups. Each is passed to enumName
    * as the text the server's default must equal exactly, case and spacing included, before the
    * localized resource is used. Editing one changes the match rule for every type and property
    * that uses it.
    */
   private static final String NO = "No"; //$NON-NLS-1$
   private static final String YES = "Yes"; //$NON-NLS-1$
   /**
    * NOT_SHARED and ROOT_SHARE pair with resource keys that are common to every type, while the
    * derived-share label pairs with a different key in each type's lookup.
    */
   private static final String NOT_SHARED = "Not Shared"; //$NON-NLS-1$
   private static final String ROOT_SHARE = "Root Share"; //$NON-NLS-1$
   /**
    * This label has no space, unlike most of the others. Because enumName compares exactly, only a
    * server default of exactly DerivedShare gets the localized key; any other spelling is returned
    * as the server's own text.
    */
   private static final String DERIVED_SHARE = "DerivedShare"; //$NON-NLS-1$
   private static final String PENDING = "Pending"; //$NON-NLS-1$
   private static final String IN_PROGRESS = "In Progress"; //$NON-NLS-1$
   /**
    * HIGH, MEDIUM and LOW serve task priority, change request severity and topic priority, each
    * with its own resource key, so one English string can map to different localized texts.
    */
   private static final String HIGH = "High"; //$NON-NLS-1$
   private static final String MEDIUM = "Medium"; //$NON-NLS-1$
   private static final String LOW = "Low"; //$NON-NLS-1$
   private static final String READ = "Read"; //$NON-NLS-1$
   private static final String UNREAD = "Unread"; //$NON-NLS-1$
   private static final String MODIFIED = "Modified"; //$NON-NLS-1$
   private static final String BRANCHED = "Branched"; //$NON-NLS-1$
   /**
    * The label strings from here through PROMOTION_MODEL_MODIFIED are each used by two audit
    * codes, one from each numeric range in getAuditEnumName, with the same key both times.
    */
   private static final String LABEL_CREATED = "Label Created"; //$NON-NLS-1$
   private static final String LABEL_MODIFIED = "Label Modified"; //$NON-NLS-1$
   private static final String LABEL_DELETED = "Label Deleted"; //$NON-NLS-1$
   private static final String LABEL_FROZEN = "Label Frozen"; //$NON-NLS-1$
   private static final String LABEL_UNFROZEN = "Label Unfrozen"; //$NON-NLS-1$
   private static final String LABEL_ATTACHED = "Label Attached"; //$NON-NLS-1$
   private static final String LABEL_MOVED = "Label Moved"; //$NON-NLS-1$
   private static final String LABEL_DETACHED = "Label Detached"; //$NON-NLS-1$
   private static final String PROMOTION_MODEL_MODIFIED = "Promotion Model Modified"; //$NON-NLS-1$
   private static final String NOT_BRANCHED = "Not Branched"; //$NON-NLS-1$
   private static final String ROOT = "Root"; //$NON-NLS-1$
   private static final String DEFERRED = "Deferred"; //$NON-NLS-1$
   /**
    * The three lock labels are used by the task, file, requirement, change request and topic
    * lookups, always with the shared MY_LOCK resource keys.
    */
   private static final String NOT_LOCKED_BY_ME = "Not Locked By Me"; //$NON-NLS-1$
   private static final String EXCLUSIVELY_LOCKED_BY_ME = "Exclusively Locked By Me"; //$NON-NLS-1$
   private static final String NON_EXCLUSIVELY_LOCKED_BY_ME = "Non-exclusively Locked By Me"; //$NON-NLS-1$
   
   
   /**
    * Entry point that returns display strings for one value of an enumerated property.
    * defaultvalue is the label the caller already has for that value; it both decides, in
    * enumName, whether localized text may replace it and serves as the result when nothing
    * matches. The type name selects one of eight lookups, and a requirement is recognized by GUID
    * only after those names fail.
    */
   static Translations getLocalizedEnumName(Property property, 
                                     int value, String defaultvalue)
   {
      Type     type;
      
      // A null property returns empty text here, not defaultvalue, so callers must not expect
      // their default back in this case.
      if (property == null)
         return new Translations(EMPTY);
      
      type = property.getType();
      type.getServer().getTypeNames();
          
      // Type names are compared with case-sensitive equals in the order written; a type whose name
      // matches none of the eight strings goes on to the requirement GUID test, and the first
      // equal name wins.
      if (type.getName().equals("File")) //$NON-NLS-1$
      {
         return getFileEnumName( property, value, defaultvalue);
      }
      else if (type.getName().equals("ChangeRequest")) //$NON-NLS-1$
      {
         return getChangeRequestEnumName( property, value, defaultvalue);
      }
      else if (type.getName().equals("Task")) //$NON-NLS-1$
      {
         return getTaskEnumName( property, value, defaultvalue);
      }
      else if (type.getName().equals("Topic")) //$NON-NLS-1$
      {
         return getTopicEnumName( property, value, defaultvalue);
      }
      else if (type.getName().equals("Audit")) //$NON-NLS-1$
      {
         return getAuditEnumName( property, value, defaultvalue);
      }
      else if (type.getName().equals("Folder")) //$NON-NLS-1$
      {
         return getFolderEnumName( property, value, defaultvalue);
      }
      else if (type.getName().equals("TaskDependency")) //$NON-NLS-1$
      {
         return getTaskDependencyEnumName( property, value, defaultvalue);
      }
      else if (type.getName().equals("Project")) //$NON-NLS-1$
      {
         return getProjectEnumName( property, value, defaultvalue);
      }
      else if (isRequirement(type))
      {
         return getRequirementEnumName( property, value, defaultvalue);
      }
      else
         return new Translations(defaultvalue);
   }

   /**
    * Task lookup. It reads the property name and the server's name and value tables once, then
    * walks an else-if chain in which the property name selects a group and the value selects one
    * label inside it. A name that matches no group, or a value that matches no branch of its
    * group, falls through to the final return of defaultvalue.
    */
   private static Translations getTaskEnumName(Property property, int value, String defaultvalue)
   {
      // Property names are compared with fields of the server's PropertyNames rather than with
      // literals, so the match follows whatever name strings the connected server reports.
      String enumName = property.getName();
      // Both tables come from the property's own server, so the numbers compared below are the
      // codes that server uses, not values fixed in this class.
      PropertyNames      tpn = property.getType().getServer().getPropertyNames();
      PropertyEnums      tpe = property.getType().getServer().getPropertyEnums();
      
      // Only the first group whose name matches runs; because the chain is else-if, a property
      // name equal to two PropertyNames fields would be handled by the earlier group only.
      if (enumName.equals(tpn.TASK_IS_MY_TASK))
      {
         // Values are compared with ==, so the first branch whose constant equals the value wins,
         // and a value equal to no constant leaves the group and reaches the fallback.
         if (value == tpe.TASK_IS_MY_TASK_NO)
         {
            return enumName(property,defaultvalue,NO,ResIDs.TASK_IS_MY_TASK_NO);         
         }
         else if (value == tpe.TASK_IS_MY_TASK_YES)
         {
            return enumName(property,defaultvalue,YES,ResIDs.TASK_IS_MY_TASK_YES);
         }
      }
      else if (enumName.equals(tpn.SHARE_STATE))
      {
         // Share state uses the shared keys for not shared and root share, but the derived share
         // branch below passes a task-specific key, which keeps task wording separate from other
         // types.
         if (value == tpe.SHARE_STATE_NOT_SHARED)
         {
           return enumName(property,defaultvalue,NOT_SHARED,ResIDs.SHARE_STATE_NOT_SHARED);
         }
         else if (value == tpe.SHARE_STATE_ROOT_SHARE)
         {
           return enumName(property,defaultvalue,ROOT_SHARE,ResIDs.SHARE_STATE_ROOT_SHARE);
         }
         else if (value == tpe.SHARE_STATE_DERIVED_SHARE)
         {
               return enumName(property,defaultvalue,DERIVED_SHARE,ResIDs.TASK_SHARESTATE_DERIVEDSHARE);
         }
      }
      else if (enumName.equals(tpn.TASK_TYPE))
      {
         // Example: a value equal to TASK_TYPE_FIXED_WORK with defaultvalue "Fixed Work" reaches
         // enumName, the strings match and the localized strings for TASK_TYPE_FIXED_WORK come
         // back. With defaultvalue "Fixed work" the exact comparison fails and "Fixed work" is
         // returned as it is.
         if (value == tpe.TASK_TYPE_FIXED_DURATION)
         {
            return enumName(property,defaultvalue,"Fixed Duration",ResIDs.TASK_TYPE_FIXED_DURATION); //$NON-NLS-1$
         }
         else if (value == tpe.TASK_TYPE_FIXED_UNITS)
         {
            return enumName(property,defaultvalue,"Fixed Units",ResIDs.TASK_TYPE_FIXED_UNITS); //$NON-NLS-1$
         }
         else if (value == tpe.TASK_TYPE_FIXED_WORK)
         {
            return enumName(property,defaultvalue,"Fixed Work",ResIDs.TASK_TYPE_FIXED_WORK); //$NON-NLS-1$
         }
      }
      else if (enumName.equals(tpn.TASK_CONSTRAINT_TYPE))
      {
         // Eight constraint kinds are checked; each passes its English label inline with its own
         // key, and none of these labels is shared with another type.
         if (value == tpe.TASK_CONSTRAINT_TYPE_AS_LATE_AS_POSSIBLE)
         {
            return enumName(property,defaultvalue,"As Late As Possible",ResIDs.TASK_CONSTRAINT_TYPE_AS_LATE_AS_POSSIBLE); //$NON-NLS-1$
         }
         else if (value == tpe.TASK_CONSTRAINT_TYPE_AS_SOON_AS_POSSIBLE)
         {
            return enumName(property,defaultvalue,"As Soon As Possible",ResIDs.TASK_CONSTRAINT_TYPE_AS_SOON_AS_POSSIBLE); //$NON-NLS-1$
         }
         else if (value == tpe.TASK_CONSTRAINT_TYPE_FINISH_NO_EARLIER_THAN)
         {
            return enumName(property,defaultvalue,"Finish No Earlier Than",ResIDs.TASK_CONSTRAINT_TYPE_FINISH_NO_EARLIER_THAN); //$NON-NLS-1$
         }
         else if (value == tpe.TASK_CONSTRAINT_TYPE_FINISH_NO_LATER_THAN)
         {
            return enumName(property,defaultvalue,"Finish No Later Than",ResIDs.TASK_CONSTRAINT_TYPE_FINISH_NO_LATER_THAN); //$NON-NLS-1$
         }
         else if (value == tpe.TASK_CONSTRAINT_TYPE_MUST_FINISH_ON)
         {
            return enumName(property,defaultvalue,"Must Finish On",ResIDs.TASK_CONSTRAINT_TYPE_MUST_FINISH_ON); //$NON-NLS-1$
         }
         else if (value == tpe.TASK_CONSTRAINT_TYPE_MUST_START_ON)
         {
            return enumName(property,defaultvalue,"Must Start On",ResIDs.TASK_CONSTRAINT_TYPE_MUST_START_ON); //$NON-NLS-1$
         }
         else if (value == tpe.TASK_CONSTRAINT_TYPE_START_NO_EARLIER_THAN)
         {
            return enumName(property,defaultvalue,"Start No Earlier Than",ResIDs.TASK_CONSTRAINT_TYPE_START_NO_EARLIER_THAN); //$NON-NLS-1$
         }
         else if (value == tpe.TASK_CONSTRAINT_TYPE_START_NO_LATER_THAN)
         {
            return enumName(property,defaultvalue,"Start No Later Than",ResIDs.TASK_CONSTRAINT_TYPE_START_NO_LATER_THAN); //$NON-NLS-1$
         }
      }
      else if (enumName.equals(tpn.FLAG))
      {
         // The flag group uses the FLAG_NO and FLAG_YES keys, the same keys used by the file,
         // requirement, change request and topic lookups.
         if (value == tpe.FLAG_NO)
         {
            return enumName(property,defaultvalue,NO,ResIDs.FLAG_NO);
         }
         else if (value == tpe.FLAG_YES)
         {
            return enumName(property,defaultvalue,YES,ResIDs.FLAG_YES);
         }
      }
      else if (enumName.equals(tpn.TASK_STATUS))
      {
         // Six task statuses; PENDING also serves requirement status and IN_PROGRESS also serves
         // change request status, each with its own key.
         if (value == tpe.TASK_STATUS_PENDING)
         {
            return enumName(property,defaultvalue,PENDING,ResIDs.TASK_STATUS_PENDING);
         }
         else if (value == tpe.TASK_STATUS_READY_TO_START)
         {
            return enumName(property,defaultvalue,"Ready To Start",ResIDs.TASK_STATUS_READY_TO_START); //$NON-NLS-1$
         }
         else if (value == tpe.TASK_STATUS_IN_PROGRESS)
         {
            return enumName(property,defaultvalue,IN_PROGRESS,ResIDs.TASK_STATUS_IN_PROGRESS);
         }
         else if (value == tpe.TASK_STATUS_FINISHED)
         {
            return enumName(property,defaultvalue,"Finished",ResIDs.TASK_STATUS_FINISHED); //$NON-NLS-1$
         }
         else if (value == tpe.TASK_STATUS_CLOSED)
         {
            return enumName(property,defaultvalue,"Closed",ResIDs.TASK_STATUS_CLOSED); //$NON-NLS-1$
         }
         else if (value == tpe.TASK_STATUS_HOLD)
         {
            return enumName(property,defaultvalue,"Hold",ResIDs.TASK_STATUS_HOLD); //$NON-NLS-1$
         }
      }
      else if (enumName.equals(tpn.READ_ONLY))
      {
         // Read-only uses the shared READ_ONLY keys, as the file, requirement, change request and
         // topic lookups do.
         if (value == tpe.READ_ONLY_NO)
         {
            return enumName(property,defaultvalue,NO,ResIDs.READ_ONLY_NO);
         }
         else if (value == tpe.READ_ONLY_YES)
         {
            return enumName(property,defaultvalue,YES,ResIDs.READ_ONLY_YES);
         }
      }
      else if (enumName.equals(tpn.MY_LOCK))
      {
         // My-lock has three states and uses the shared MY_LOCK keys and lock labels, the same as
         // the other lookups that handle this property.
         if (value == tpe.MY_LOCK_NOT_LOCKED_BY_ME)
         {
            return enumName(property,defaultvalue,NOT_LOCKED_BY_ME,ResIDs.MY_LOCK_NOT_LOCKED_BY_ME);
         }
         else if (value == tpe.MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME)
         {
            return enumName(property,defaultvalue,EXCLUSIVELY_LOCKED_BY_ME,ResIDs.MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME);
         }
         else if (value == tpe.MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME)
         {
            return enumName(property,defaultvalue,NON_EXCLUSIVELY_LOCKED_BY_ME,ResIDs.MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME);
         }
      }
      else if (enumName.equals(tpn.TASK_MILESTONE))
      {
         // Milestone and needs-attention are yes/no groups like the others, but each passes
         // task-specific keys rather than the shared flag keys.
         if (value == tpe.TASK_MILESTONE_NO)
         {
            return enumName(property,defaultvalue,NO,ResIDs.TASK_MILESTONE_NO);
         }
         else if (value == tpe.TASK_MILESTONE_YES)
         {
            return enumName(property,defaultvalue,YES,ResIDs.TASK_MILESTONE_YES);
         }
      }
      else if (enumName.equals(tpn.TASK_NEEDS_ATTENTION))
      {
         if (value == tpe.TASK_NEEDS_ATTENTION_NO)
         {
            return enumName(property,defaultvalue,NO,ResIDs.TASK_NEEDS_ATTENTION_NO);
         }
         else if (value == tpe.TASK_NEEDS_ATTENTION_YES)
         {
            return enumName(property,defaultvalue,YES,ResIDs.TASK_NEEDS_ATTENTION_YES);
         }
      }
      else if (enumName.equals(tpn.TASK_ORIGIN))
      {
         // Origin distinguishes two sources; the labels are passed inline and must equal the
         // server's default text exactly to be localized.
         if (value == tpe.TASK_ORIGIN_STARTEAM)
         {
            return enumName(property,defaultvalue,"StarTeam",ResIDs.TASK_ORIGIN_STARTEAM); //$NON-NLS-1$
         }
         else if (value == tpe.TASK_ORIGIN_MSPROJECT)
         {
            return enumName(property,defaultvalue,"MSProject",ResIDs.TASK_ORIGIN_MSPROJECT); //$NON-NLS-1$
         }
      }
      else if (enumName.equals(tpn.TASK_PRIORITY))
      {
         // Ten priority levels are tested in the order written, from do-not-level through highest
         // down to lowest; HIGH, MEDIUM and LOW reuse the shared constants while the other seven
         // are inline.
         if (value == tpe.TASK_PRIORITY_DO_NOT_LEVEL)
         {
            return enumName(property,defaultvalue,"Do Not Level",ResIDs.TASK_PRIORITY_DO_NOT_LEVEL); //$NON-NLS-1$
         }
         else if (value == tpe.TASK_PRIORITY_HIGHEST)
         {
            return enumName(property,defaultvalue,"Highest",ResIDs.TASK_PRIORITY_HIGHEST); //$NON-NLS-1$

         }
         else if (value == tpe.TASK_PRIORITY_VERY_HIGH)
         {
            return enumName(property,defaultvalue,"Very High",ResIDs.TASK_PRIORITY_VERY_HIGH); //$NON-NLS-1$

         }
         else if (value == tpe.TASK_PRIORITY_HIGHER)
         {
            return enumName(property,defaultvalue,"Higher",ResIDs.TASK_PRIORITY_HIGHER); //$NON-NLS-1$

         }
         else if (value == tpe.TASK_PRIORITY_HIGH)
         {
            return enumName(property,defaultvalue,HIGH,ResIDs.TASK_PRIORITY_HIGH);
         }
         else if (value == tpe.TASK_PRIORITY_MEDIUM)
         {
            return enumName(property,defaultvalue,MEDIUM,ResIDs.TASK_PRIORITY_MEDIUM);
         }
         else if (value == tpe.TASK_PRIORITY_LOW)
         {
            return enumName(property,defaultvalue,LOW,ResIDs.TASK_PRIORITY_LOW);
         }
         else if (value == tpe.TASK_PRIORITY_LOWER)
         {
            return enumName(property,defaultvalue,"Lower",ResIDs.TASK_PRIORITY_LOWER); //$NON-NLS-1$
         }
         else if (value == tpe.TASK_PRIORITY_VERY_LOW)
         {
            return enumName(property,defaultvalue,"Very Low",ResIDs.TASK_PRIORITY_VERY_LOW); //$NON-NLS-1$
         }
         else if (value == tpe.TASK_PRIORITY_LOWEST)
         {
            return enumName(property,defaultvalue,"Lowest",ResIDs.TASK_PRIORITY_LOWEST); //$NON-NLS-1$
         }
      }
      else if (enumName.equals(tpn.READ_STATUS))
      {
         // Read status uses the shared READ and UNREAD labels with the shared READ_STATUS keys, as
         // every lookup that handles this property does.
         if (value == tpe.READ_STATUS_READ)
         {
            return enumName(property,defaultvalue,READ,ResIDs.READ_STATUS_READ);
         }
         else if (value == tpe.READ_STATUS_UNREAD)
         {
            return enumName(property,defaultvalue,UNREAD,ResIDs.READ_STATUS_UNREAD);
         }
      }
      // Fallback for any unmatched property name or value in the task groups: the caller's label
      // is returned without localization.
      return new Translations(defaultvalue);
   }
   /**
    * Decides between localized text and the caller's label for one matched value. If enumDefault
    * equals english exactly (case-sensitive), the strings stored under key are returned; otherwise
    * enumDefault is returned wrapped. So the localized version appears only when the label is
    * still the stock English text. The property argument is not read.
    */
   private static Translations enumName(Property property, String enumDefault, String english, String key)
   {
      // The null test comes first so equals is never called on null; a null enumDefault goes to
      // the else branch and is wrapped as it is.
      if (enumDefault != null && enumDefault.equals(english) )
      {
         // The result comes from the resource key, not from english; english only gates the
         // choice, so a wrong key with a matching label would display the wrong localized text.
         return NameUtils.getTranslations( key);
      }
      else
      {
         //Enumeration is customized; the server's own value is used.
         return new Translations(enumDefault);
      }
   }

   /**
    * Audit lookup handles one property, the event id. The first sixteen events are compared with
    * PropertyEnums fields; the rest are compared with literal numbers, and an unmatched value or
    * property returns defaultvalue.
    */
   private static Translations getAuditEnumName(Property property, int value, String defaultvalue)
   {
      String enumName = property.getName();
      PropertyNames      tpn = property.getType().getServer().getPropertyNames();
      PropertyEnums      tpe = property.getType().getServer().getPropertyEnums();
      
      // Every audit branch returns through enumName, so an audit label that has been renamed on
      // the server passes through unchanged just as in the other lookups.
      if (enumName.equals(tpn.AUDIT_EVENT_ID))
      {
         if (value == tpe.AUDIT_EVENT_ID_CREATED)
         {
            return enumName(property,defaultvalue,"Created",ResIDs.AUDIT_EVENT_ID_CREATED); //$NON-NLS-1$
         }
         else if (value == tpe.AUDIT_EVENT_ID_MODIFIED)
         {
            return enumName(property,defaultvalue,MODIFIED,ResIDs.AUDIT_EVENT_ID_MODIFIED);
         }
         else if (value == tpe.AUDIT_EVENT_ID_BRANCHED)
         {
            return enumName(property,defaultvalue,BRANCHED,ResIDs.AUDIT_EVENT_ID_BRANCHED);
         }
         else if (value == tpe.AUDIT_EVENT_ID_DELETED)
         {
            return enumName(property,defaultvalue,"Deleted",ResIDs.AUDIT_EVENT_ID_DELETED); //$NON-NLS-1$
         }
         else if (value == tpe.AUDIT_EVENT_ID_MOVED_FROM)
         {
            return enumName(property,defaultvalue,"Moved From",ResIDs.AUDIT_EVENT_ID_MOVED_FROM); //$NON-NLS-1$
         }
         else if (value == tpe.AUDIT_EVENT_ID_MOVED_TO)
         {
            return enumName(property,defaultvalue,"Moved To",ResIDs.AUDIT_EVENT_ID_MOVED_TO); //$NON-NLS-1$
         }
         else if (value == tpe.AUDIT_EVENT_ID_SHARED)
         {
            return enumName(property,defaultvalue,"Shared",ResIDs.AUDIT_EVENT_ID_SHARED); //$NON-NLS-1$
         }
         else if (value == tpe.AUDIT_EVENT_ID_ADDED)
         {
            return enumName(property,defaultvalue,"Added",ResIDs.AUDIT_EVENT_ID_ADDED); //$NON-NLS-1$
         }
         else if (value == tpe.AUDIT_EVENT_ID_CHECKED_IN)
         {
            return enumName(property,defaultvalue,"Checked In",ResIDs.AUDIT_EVENT_ID_CHECKED_IN); //$NON-NLS-1$
         }
         else if (value == tpe.AUDIT_EVENT_ID_CHECKED_OUT)
         {
            return enumName(property,defaultvalue,"Checked Out",ResIDs.AUDIT_EVENT_ID_CHECKED_OUT); //$NON-NLS-1$
         }
         else if (value == tpe.AUDIT_EVENT_ID_LOCKED)
         {
            return enumName(property,defaultvalue,"Locked",ResIDs.AUDIT_EVENT_ID_LOCKED); //$NON-NLS-1$
         }
         else if (value == tpe.AUDIT_EVENT_ID_UNLOCKED)
         {
            return enumName(property,defaultvalue,"Unlocked",ResIDs.AUDIT_EVENT_ID_UNLOCKED); //$NON-NLS-1$
         }
         else if (value == tpe.AUDIT_EVENT_ID_LOCK_BROKEN)
         {
            return enumName(property,defaultvalue,"Lock Broken",ResIDs.AUDIT_EVENT_ID_LOCK_BROKEN); //$NON-NLS-1$
         }
         else if (value == tpe.AUDIT_EVENT_ID_VAULT_CONVERTED)
         {
            return enumName(property,defaultvalue,"Vault Converted",ResIDs.AUDIT_EVENT_ID_VAULT_CONVERTED); //$NON-NLS-1$
         }
         else if (value == tpe.AUDIT_EVENT_ID_ITEM_OVERWRITTEN)
         {
            return enumName(property,defaultvalue,"Item Overwritten",ResIDs.AUDIT_EVENT_ID_ITEM_OVERWRITTEN); //$NON-NLS-1$
         }
         else if (value == tpe.AUDIT_EVENT_ID_COMMENT_EDITED)
         {
            return enumName(property,defaultvalue,"Comment Edited",ResIDs.AUDIT_EVENT_ID_COMMENT_EDITED); //$NON-NLS-1$
         }
         else if (value == 23)
         {
            return enumName(property,defaultvalue,LABEL_CREATED,ResIDs.AUDIT_EVENTID_LABEL_CREATED);
         }
         else if (value == 24)
         {
            return enumName(property,defaultvalue,LABEL_MODIFIED,ResIDs.AUDIT_EVENTID_LABEL_MODIFIED);
         }
         else if (value == 25)
         {
            return enumName(property,defaultvalue,LABEL_DELETED,ResIDs.AUDIT_EVENTID_LABEL_DELETED);
         }
         else if (value == 26)
         {
            return enumName(property,defaultvalue,LABEL_FROZEN,ResIDs.AUDIT_EVENTID_LABEL_FROZEN);
         }
         else if (value == 27)
         {
            return enumName(property,defaultvalue,LABEL_UNFROZEN,ResIDs.AUDIT_EVENTID_LABEL_UNFROZEN);
         }
         else if (value == 28)
         {
            return enumName(property,defaultvalue,LABEL_ATTACHED,ResIDs.AUDIT_EVENTID_LABEL_ATTACHED);
         }
         else if (value == 29)
         {
            return enumName(property,defaultvalue,LABEL_MOVED,ResIDs.AUDIT_EVENTID_LABEL_MOVED);
         }
         else if (value == 30)
         {
            return enumName(property,defaultvalue,LABEL_DETACHED,ResIDs.AUDIT_EVENTID_LABEL_DETACHED);
         }
         else if (value == 31)
         {
            // Codes 31 and 80 both give the promotion model label with the same key, following the
            // same pairing as the label codes.
            return enumName(property,defaultvalue,PROMOTION_MODEL_MODIFIED,ResIDs.AUDIT_EVENTID_PROMOTION_MODEL_MODIFIED);
         }
         else if (value == 81)
         {
            // Code 81 has its own label and key; since every literal in this chain is distinct,
            // its place between 31 and 49 does not change the result.
            return enumName(property,defaultvalue,"Promotion Status Modified",ResIDs.AUDIT_EVENTID_PROMOTION_STATUS_MODIFIED); //$NON-NLS-1$
         }
         else if (value == 49)
         {
            return enumName(property,defaultvalue,LABEL_CREATED,ResIDs.AUDIT_EVENTID_LABEL_CREATED);         
         }
         else if (value == 50)
         {
            return enumName(property,defaultvalue,LABEL_MODIFIED,ResIDs.AUDIT_EVENTID_LABEL_MODIFIED);
         }
         else if (value == 51)
         {
            return enumName(property,defaultvalue,LABEL_DELETED,ResIDs.AUDIT_EVENTID_LABEL_DELETED);
         }
         else if (value == 52)
         {
            return enumName(property,defaultvalue,LABEL_FROZEN,ResIDs.AUDIT_EVENTID_LABEL_FROZEN);
         }
         else if (value == 53)
         {
            return enumName(property,defaultvalue,LABEL_UNFROZEN,ResIDs.AUDIT_EVENTID_LABEL_UNFROZEN);
         }
         else if (value == 54)
         {
            return enumName(property,defaultvalue,LABEL_ATTACHED,ResIDs.AUDIT_EVENTID_LABEL_ATTACHED);
         }
         else if (value == 55)
         {
            return enumName(property,defaultvalue,LABEL_MOVED,ResIDs.AUDIT_EVENTID_LABEL_MOVED);
         }
         else if (value == 56)
         {
            return enumName(property,defaultvalue,LABEL_DETACHED,ResIDs.AUDIT_EVENTID_LABEL_DETACHED);
         }
         else if (value == 80)
         {
            // Code 80 is the last branch; any other code, including numbers between the listed
            // ones such as 32 or 57, reaches the fallback below.
            return enumName(property,defaultvalue,PROMOTION_MODEL_MODIFIED,ResIDs.AUDIT_EVENTID_PROMOTION_MODEL_MODIFIED);
         }
         
      }
    // Fallback for unknown audit codes and for any other audit property name.
    return new Translations(defaultvalue);
   }

   /**
    * File lookup, with the most property groups of any type. It follows the same chain pattern as
    * the task lookup: the property name against the server's PropertyNames, the value against
    * PropertyEnums, each hit through enumName, and defaultvalue for anything unmatched.
    */
   private static Translations getFileEnumName(Property property, int value, String defaultvalue)
   {
      String enumName = property.getName();
      PropertyNames tpn = property.getType().getServer().getPropertyNames();
      PropertyEnums tpe = property.getType().getServer().getPropertyEnums();
      
      // This group compares the value with the literals 0 and 1 instead of PropertyEnums fields;
      // any other number, such as 2, goes to the fallback.
      if (enumName.equals(tpn.FILE_LOCAL_EXECUTABLE))
      {
         if (value == 0)
         {
            return enumName(property,defaultvalue,NO,ResIDs.FILE_WORKINGFILEEXECUTABLE_NO);
         }
         else if (value == 1)
         {
            return enumName(property,defaultvalue,YES,ResIDs.FILE_WORKINGFILEEXECUTABLE_YES);
         }
      }
      else if (enumName.equals(tpn.FILE_STATUS))
      {
         // Seven file statuses; only MODIFIED is a shared constant, also used by the audit lookup,
         // while the rest are inline labels with file keys.
         if (value == tpe.FILE_STATUS_CURRENT)
         {
            return enumName(property,defaultvalue,"Current",ResIDs.FILE_STATUS_CURRENT); //$NON-NLS-1$
         }
         else if (value == tpe.FILE_STATUS_MODIFIED)
         {
            return enumName(property,defaultvalue,MODIFIED,ResIDs.FILE_STATUS_MODIFIED);
         }
         else if (value == tpe.FILE_STATUS_OUT_OF_DATE)
         {
            return enumName(property,defaultvalue,"Out of Date",ResIDs.FILE_STATUS_OUT_OF_DATE); //$NON-NLS-1$
         }
         else if (value == tpe.FILE_STATUS_MERGE)
         {
            return enumName(property,defaultvalue,"Merge",ResIDs.FILE_STATUS_MERGE); //$NON-NLS-1$
         }
         else if (value == tpe.FILE_STATUS_UNKNOWN)
         {
            return enumName(property,defaultvalue,"Unknown",ResIDs.FILE_STATUS_UNKNOWN); //$NON-NLS-1$
         }
         else if (value == tpe.FILE_STATUS_NOT_IN_VIEW)
         {
            return enumName(property,defaultvalue,"Not in View",ResIDs.FILE_STATUS_NOT_IN_VIEW); //$NON-NLS-1$
         }
         else if (value == tpe.FILE_STATUS_MISSING)
         {
            return enumName(property,defaultvalue,"Missing",ResIDs.FILE_STATUS_MISSING); //$NON-NLS-1$
         }
      }
      else if (enumName.equals(tpn.BRANCH_STATE))
      {
         // Branch state uses the shared BRANCH_STATE keys and the NOT_BRANCHED, BRANCHED and ROOT
         // labels, the same as the change request lookup.
         if (value == tpe.BRANCH_STATE_NOT_BRANCHED)
         {
            return enumName(property,defaultvalue,NOT_BRANCHED,ResIDs.BRANCH_STATE_NOT_BRANCHED);
         }
         else if (value == tpe.BRANCH_STATE_BRANCHED)
         {
            return enumName(property,defaultvalue,BRANCHED,ResIDs.BRANCH_STATE_BRANCHED);
         }
         else if (value == tpe.BRANCH_STATE_ROOT)
         {
            return enumName(property,defaultvalue,ROOT,ResIDs.BRANCH_STATE_ROOT);
         }
      }
      else if (enumName.equals(tpn.FILE_COMPRESSION_LEVEL))
      {
         // Four compression levels; each label is passed inline and localized only if the server's
         // label matches it exactly.
         if (value == tpe.FILE_COMPRESSION_LEVEL_NONE)
         {
            return enumName(property,defaultvalue,"None",ResIDs.FILE_COMPRESSION_LEVEL_NONE); //$NON-NLS-1$
         }
         else if (value == tpe.FILE_COMPRESSION_LEVEL_MAXIMIZE_SPEED)
         {
            return enumName(property,defaultvalue,"Maximize Speed",ResIDs.FILE_COMPRESSION_LEVEL_MAXIMIZE_SPEED); //$NON-NLS-1$
         }
         else if (value == tpe.FILE_COMPRESSION_LEVEL_DEFAULT)
         {
            return enumName(property,defaultvalue,"Default",ResIDs.FILE_COMPRESSION_LEVEL_DEFAULT); //$NON-NLS-1$
         }
         else if (value == tpe.FILE_COMPRESSION_LEVEL_MAXIMIZE_COMPRESSION)
         {
            return enumName(property,defaultvalue,"Maximize Compression",ResIDs.FILE_COMPRESSION_LEVEL_MAXIMIZE_COMPRESSION); //$NON-NLS-1$
         }
      }
      else if (enumName.equals(tpn.FILE_STORAGE_TYPE))
      {
         // Storage type distinguishes two storage forms; a value equal to neither constant returns
         // the server's label.
         if (value == tpe.FILE_STORAGE_TYPE_FULL_VERSIONS)
         {
            return enumName(property,defaultvalue,"Full Versions",ResIDs.FILE_STORAGE_TYPE_FULL_VERSIONS); //$NON-NLS-1$
         }
         else if (value == tpe.FILE_STORAGE_TYPE_DELTA)
         {
            return enumName(property,defaultvalue,"Delta",ResIDs.FILE_STORAGE_TYPE_DELTA); //$NON-NLS-1$
         }
      }
      else if (enumName.equals(tpn.BRANCH_ON_CHANGE))
      {
         if (value == tpe.BRANCH_ON_CHANGE_NO)
         {
            return enumName(property,defaultvalue,NO,ResIDs.BRANCH_ON_CHANGE_NO);
         }
         else if (value == tpe.BRANCH_ON_CHANGE_YES)
         {
            return enumName(property,defaultvalue,YES,ResIDs.BRANCH_ON_CHANGE_YES);
         }
      }
      else if (enumName.equals(tpn.SHARE_STATE))
      {
         if (value == tpe.SHARE_STATE_NOT_SHARED)
         {
            return enumName(property,defaultvalue,NOT_SHARED,ResIDs.SHARE_STATE_NOT_SHARED);
         }
         else if (value == tpe.SHARE_STATE_ROOT_SHARE)
         {
            return enumName(property,defaultvalue,ROOT_SHARE,ResIDs.SHARE_STATE_ROOT_SHARE);
         }
         else if (value == tpe.SHARE_STATE_DERIVED_SHARE)
         {
            // The file lookup's derived share passes a file-specific key, while its other two
            // share states use the common keys.
            return enumName(property,defaultvalue,DERIVED_SHARE,ResIDs.FILE_SHARESTATE_DERIVEDSHARE);
         }
      }
      else if (enumName.equals(tpn.FILE_EXECUTABLE))
      {
         // Two executable properties exist: the one here compares with PropertyEnums fields, while
         // the local one at the top of this method compares with literals 0 and 1, and each uses
         // its own keys.
         if (value == tpe.FILE_EXECUTABLE_NO)
         {
            return enumName(property, defaultvalue,NO,ResIDs.FILE_EXECUTABLE_NO);
         }
         else if (value == tpe.FILE_EXECUTABLE_YES)
         {
            return enumName(property, defaultvalue,YES,ResIDs.FILE_EXECUTABLE_YES);
         }
      }
      else if (enumName.equals(tpn.FLAG))
      {
         if (value == tpe.FLAG_NO)
         {
            return enumName(property,defaultvalue,NO,ResIDs.FLAG_NO);
         }
         else if (value == tpe.FLAG_YES)
         {
            return enumName(property,defaultvalue,YES,ResIDs.FLAG_YES);
         }
      }
      else if (enumName.equals(tpn.READ_ONLY))
      {
         if (value == tpe.READ_ONLY_NO)
         {
            return enumName(property,defaultvalue,NO,ResIDs.READ_ONLY_NO);
         }
         else if (value == tpe.READ_ONLY_YES)
         {
            return enumName(property,defaultvalue,YES,ResIDs.READ_ONLY_YES);
         }
      }
      else if (enumName.equals(tpn.MY_LOCK))
      {
         if (value == tpe.MY_LOCK_NOT_LOCKED_BY_ME)
         {
            return enumName(property,defaultvalue,NOT_LOCKED_BY_ME,ResIDs.MY_LOCK_NOT_LOCKED_BY_ME);
         }
         else if (value == tpe.MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME)
         {
            return enumName(property,defaultvalue,EXCLUSIVELY_LOCKED_BY_ME,ResIDs.MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME);
         }
         else if (value == tpe.MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME)
         {
            return enumName(property,defaultvalue,NON_EXCLUSIVELY_LOCKED_BY_ME,ResIDs.MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME);
         }
      }
      else if (enumName.equals(tpn.FILE_SYNC_ON_ROOT_PATH))
      {
         // Sync-on-root-path, local-file-exists and sync-known are yes/no groups with
         // file-specific keys, not the shared flag keys.
         if (value == tpe.FILE_SYNC_ON_ROOT_PATH_NO)
         {
            return enumName(property,defaultvalue,NO,ResIDs.FILE_SYNC_ON_ROOT_PATH_NO);
         }
         else if (value == tpe.FILE_SYNC_ON_ROOT_PATH_YES)
         {
            return enumName(property,defaultvalue,YES,ResIDs.FILE_SYNC_ON_ROOT_PATH_YES);
         }
      }
      else if (enumName.equals(tpn.FILE_ENCODING))
      {
         // Three encodings are checked; the labels are case-sensitive, so a server label in other
         // casing is returned unlocalized.
         if (value == tpe.FILE_ENCODING_BINARY)
         {
            return enumName(property,defaultvalue,"Binary",ResIDs.FILE_ENCODING_BINARY); //$NON-NLS-1$
         }
         else if (value == tpe.FILE_ENCODING_ASCII)
         {
            return enumName(property,defaultvalue,"ASCII",ResIDs.FILE_ENCODING_ASCII); //$NON-NLS-1$
         }
         else if (value == tpe.FILE_ENCODING_UNICODE)
         {
            return enumName(property,defaultvalue,"Unicode",ResIDs.FILE_ENCODING_UNICODE); //$NON-NLS-1$
         }
      }
      else if (enumName.equals(tpn.FILE_LOCAL_FILE_EXISTS))
      {
         if (value == tpe.FILE_LOCAL_FILE_EXISTS_NO)
         {
            return enumName(property,defaultvalue,NO,ResIDs.FILE_LOCAL_FILE_EXISTS_NO);
         }
         else if (value == tpe.FILE_LOCAL_FILE_EXISTS_YES)
         {
            return enumName(property,defaultvalue,YES,ResIDs.FILE_LOCAL_FILE_EXISTS_YES);
         }
      }
      else if (enumName.equals(tpn.FILE_ARCHIVE_TYPE))
      {
         // Archive type labels are passed exactly as written and compared exactly with the
         // server's label.
         if (value == tpe.FILE_ARCHIVE_TYPE_NATIVE)
         {
            return enumName(property,defaultvalue,"Native",ResIDs.FILE_ARCHIVE_TYPE_NATIVE); //$NON-NLS-1$
         }
         else if (value == tpe.FILE_ARCHIVE_TYPE_PVCS)
         {
            return enumName(property,defaultvalue,"PVCS",ResIDs.FILE_ARCHIVE_TYPE_PVCS); //$NON-NLS-1$
         }
         else if (value == tpe.FILE_ARCHIVE_TYPE_VSS)
         {
            return enumName(property,defaultvalue,"VSS",ResIDs.FILE_ARCHIVE_TYPE_VSS); //$NON-NLS-1$
         }
      }
      else if (enumName.equals(tpn.FILE_SYNC_KNOWN))
      {
         if (value == tpe.FILE_SYNC_KNOWN_NO)
         {
            return enumName(property,defaultvalue,NO,ResIDs.FILE_SYNC_KNOWN_NO);
         }
         else if (value == tpe.FILE_SYNC_KNOWN_YES)
         {
            return enumName(property,defaultvalue,YES,ResIDs.FILE_SYNC_KNOWN_YES);
         }
      }
    // Fallback for unmatched file property names or values.
    return new Translations(defaultvalue);
   }
   /**
    * Requirement lookup, reached only through the GUID test. Status, Disabled, AmIResponsible,
    * Type, Priority and ChildType are matched by literal property names and literal values, while
    * share state, flag, read-only, lock and read status use the server's tables as the other
    * lookups do.
    */
   private static Translations getRequirementEnumName(Property property, int value, String defaultvalue)
   {
      String enumName = property.getName();
      PropertyNames tpn = property.getType().getServer().getPropertyNames();
      PropertyEnums tpe = property.getType().getServer().getPropertyEnums();
      
      // Status values 0 through 9 are matched as literals; any value outside that range, such as
      // 10 or -1, reaches the final return with the caller's label.
      if (enumName.equals("Status"))
      {
         if (value == 0)
         {
            return enumName(property,defaultvalue,"Submitted",ResIDs.REQUIREMENT_STATUS_SUBMITTED); //$NON-NLS-1$
         }
         else if (value == 1)
         {
            // PENDING is the same label the task status group uses, but a requirement key is
            // passed, so the two can localize differently.
            return enumName(property,defaultvalue,PENDING,ResIDs.REQUIREMENT_STATUS_PENDING);
         }
         else if (value == 2)
         {
            return enumName(property,defaultvalue,"Accepted",ResIDs.REQUIREMENT_STATUS_ACCEPTED); //$NON-NLS-1$
         }
         else if (value == 3)
         {
            return enumName(property,defaultvalue,"Draft",ResIDs.REQUIREMENT_STATUS_DRAFT); //$NON-NLS-1$
         }
         else if (value == 4)
         {
            return enumName(property,defaultvalue,DEFERRED,ResIDs.REQUIREMENT_STATUS_DEFERRED);
         }
         else if (value == 5)
         {
            return enumName(property,defaultvalue,"Review",ResIDs.REQUIREMENT_STATUS_REVIEW); //$NON-NLS-1$
         }
         else if (value == 6)
         {
            return enumName(property,defaultvalue,"Complete",ResIDs.REQUIREMENT_STATUS_COMPLETE); //$NON-NLS-1$
         }
         else if (value == 7)
         {
            return enumName(property,defaultvalue,"ReadyForCCB",ResIDs.REQUIREMENT_STATUS_READYFORCCB); //$NON-NLS-1$
         }
         else if (value == 8)
         {
            return enumName(property,defaultvalue,"Rejected",ResIDs.REQUIREMENT_STATUS_REJECTED); //$NON-NLS-1$
         }
         else if (value == 9)
         {
            return enumName(property,defaultvalue,"Approved",ResIDs.REQUIREMENT_STATUS_APPROVED); //$NON-NLS-1$
         }
      }
      else if (enumName.equals("Disabled"))
      {
         // Disabled tests 1 before 0; the order does not affect the result because the two
         // literals are distinct.
         if (value == 1)
         {
            return enumName(property,defaultvalue,YES,ResIDs.REQUIREMENT_DISABLED_YES);
         }
         else if (value == 0)
         {
            return enumName(property,defaultvalue,NO,ResIDs.REQUIREMENT_DISABLED_NO);
         }
      }
      else if (enumName.equals(tpn.SHARE_STATE))
      {
         if (value == tpe.SHARE_STATE_NOT_SHARED)
         {
            return enumName(property,defaultvalue,NOT_SHARED,ResIDs.SHARE_STATE_NOT_SHARED);
         }
         else if (value == tpe.SHARE_STATE_ROOT_SHARE)
         {
            return enumName(property,defaultvalue,ROOT_SHARE,ResIDs.SHARE_STATE_ROOT_SHARE);
         }
         else if (value == tpe.SHARE_STATE_DERIVED_SHARE)
         {
            return enumName(property,defaultvalue,DERIVED_SHARE,ResIDs.REQUIREMENT_SHARESTATE_DERIVEDSHARE);
         }
      }
      else if (enumName.equals(tpn.FLAG))
      {
         if (value == tpe.FLAG_NO)
         {
            return enumName(property,defaultvalue,NO,ResIDs.FLAG_NO);
         }
         else if (value == tpe.FLAG_YES)
         {
            return enumName(property,defaultvalue,YES,ResIDs.FLAG_YES);
         }
      }
      else if (enumName.equals(tpn.READ_ONLY))
      {
         if (value == tpe.READ_ONLY_NO)
         {
            return enumName(property,defaultvalue,NO,ResIDs.READ_ONLY_NO);
         }
         else if (value == tpe.READ_ONLY_YES)
         {
            return enumName(property,defaultvalue,YES,ResIDs.READ_ONLY_YES);
         }
      }
      else if (enumName.equals(tpn.MY_LOCK))
      {
         if (value == tpe.MY_LOCK_NOT_LOCKED_BY_ME)
         {
            return enumName(property,defaultvalue,NOT_LOCKED_BY_ME,ResIDs.MY_LOCK_NOT_LOCKED_BY_ME);
         }
         else if (value == tpe.MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME)
         {
            return enumName(property,defaultvalue,EXCLUSIVELY_LOCKED_BY_ME,ResIDs.MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME);
         }
         else if (value == tpe.MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME)
         {
            return enumName(property,defaultvalue,NON_EXCLUSIVELY_LOCKED_BY_ME,ResIDs.MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME);
         }
      }
      else if (enumName.equals("AmIResponsible"))
      {
         // AmIResponsible passes the literal "Yes", which is the same text as YES, so both
         // branches compare exactly as the other yes/no groups do.
         if (value == 0)
         {
            return enumName(property,defaultvalue,NO,ResIDs.REQUIREMENT_AMIRESPONSIBLE_NO);
         }
         else if (value == 1)
         {
            return enumName(property,defaultvalue,"Yes",ResIDs.REQUIREMENT_AMIRESPONSIBLE_YES); //$NON-NLS-1$
         }
      }
      else if (enumName.equals("Type"))
      {
         // Eight requirement types, numbered 0 to 7; each has its own key, and a higher number
         // falls through to the fallback.
         if (value == 0)
         {
            return enumName(property,defaultvalue,"Business Requirement",ResIDs.REQUIREMENT_TYPE_BUSINESS_REQUIREMENT); //$NON-NLS-1$
         }
         else if (value == 1)
         {
            return enumName(property,defaultvalue,"Business Specification",ResIDs.REQUIREMENT_TYPE_BUSINESS_SPECIFICATION); //$NON-NLS-1$
         }
         else if (value == 2)
         {
            return enumName(property,defaultvalue,"Hardware Requirement",ResIDs.REQUIREMENT_TYPE_HARDWARE_REQUIREMENT); //$NON-NLS-1$
         }
         else if (value == 3)
         {
            return enumName(property,defaultvalue,"Hardware Specification",ResIDs.REQUIREMENT_TYPE_HARDWARE_SPECIFICATION); //$NON-NLS-1$
         }
         else if (value == 4)
         {
            return enumName(property,defaultvalue,"Human Resources",ResIDs.REQUIREMENT_TYPE_HUMAN_RESOURCES); //$NON-NLS-1$
         }
         else if (value == 5)
         {
            return enumName(property,defaultvalue,"Information Technology",ResIDs.REQUIREMENT_TYPE_INFORMATION_TECHNOLOGY); //$NON-NLS-1$
         }
         else if (value == 6)
         {
            return enumName(property,defaultvalue,"Software Requirement",ResIDs.REQUIREMENT_TYPE_SOFTWARE_REQUIREMENT); //$NON-NLS-1$
         }
         else if (value == 7)
         {
            return enumName(property,defaultvalue,"Software Specification",ResIDs.REQUIREMENT_TYPE_SOFTWARE_SPECIFICATION); //$NON-NLS-1$
         }
      }
      else if (enumName.equals("Priority"))
      {
         // Four priorities numbered 0 to 3, with 0 for unassigned; values beyond 3 keep the
         // caller's label.
         if (value == 0)
         {

            return enumName(property,defaultvalue,"Unassigned",ResIDs.REQUIREMENT_PRIORITY_UNASSIGNED); //$NON-NLS-1$
         }
         else if (value == 1)
         {

            return enumName(property,defaultvalue,"Essential",ResIDs.REQUIREMENT_PRIORITY_ESSENTIAL); //$NON-NLS-1$
         }
         else if (value == 2)
         {

            return enumName(property,defaultvalue,"Useful",ResIDs.REQUIREMENT_PRIORITY_USEFUL); //$NON-NLS-1$
         }
         else if (value == 3)
         {
            return enumName(property,defaultvalue,"Desirable",ResIDs.REQUIREMENT_PRIORITY_DESIRABLE); //$NON-NLS-1$
         }
      }
      else if (enumName.equals("ChildType"))
      {
         // ChildType has two values; 0 and 1 choose between the two labels, anything else returns
         // defaultvalue.
         if (value == 0)
         {

            return enumName(property,defaultvalue,"Requirement",ResIDs.REQUIREMENT_CHILD_TYPE_REQUIREMENT); //$NON-NLS-1$
         }
         else if (value == 1)
         {
            return enumName(property,defaultvalue,"Child Requirement",ResIDs.REQUIREMENT_CHILD_TYPE_CHILD_REQUIREMENT); //$NON-NLS-1$
         }
      }
      else if (enumName.equals(tpn.READ_STATUS))
      {
         if (value == tpe.READ_STATUS_READ)
         {
            return enumName(property,defaultvalue,READ,ResIDs.READ_STATUS_READ);
         }
         else if (value == tpe.READ_STATUS_UNREAD)
         {
            return enumName(property,defaultvalue,UNREAD,ResIDs.READ_STATUS_UNREAD);
         }
      }
      
      
      // Fallback for requirement properties or values not handled above.
      return new Translations(defaultvalue);
   }
   
   /**
    * Change request lookup. It has the largest single group, status with twenty-one values, plus
    * branch, share, flag, platform, severity, read-only, lock, type, priority and read status
    * groups, all following the same name-then-value chain.
    */
   private static Translations getChangeRequestEnumName(Property property, int value, String defaultvalue)
   {
      String enumName = property.getName();
      PropertyNames tpn = property.getType().getServer().getPropertyNames();
      PropertyEnums tpe = property.getType().getServer().getPropertyEnums();
      // Status has new, open and in-progress, then six resolutions each in plain, Verified and
      // Closed forms, every one with its own key.
      if (enumName.equals(tpn.CR_STATUS))
      {
         if (value == tpe.CR_STATUS_NEW)
         {
            return enumName(property,defaultvalue,"New",ResIDs.CR_STATUS_NEW); //$NON-NLS-1$
         }
         else if (value == tpe.CR_STATUS_OPEN)
         {
            return enumName(property,defaultvalue,"Open",ResIDs.CR_STATUS_OPEN); //$NON-NLS-1$
         }
         else if (value == tpe.CR_STATUS_IN_PROGRESS)
         {
            return enumName(property,defaultvalue,IN_PROGRESS,ResIDs.CR_STATUS_IN_PROGRESS);
         }
         else if (value == tpe.CR_STATUS_CANNOT_REPRODUCE)
         {
            return enumName(property,defaultvalue,"Cannot Reproduce",ResIDs.CR_STATUS_CANNOT_REPRODUCE); //$NON-NLS-1$
         }
         else if (value == tpe.CR_STATUS_AS_DESIGNED)
         {
            return enumName(property,defaultvalue,"As Designed",ResIDs.CR_STATUS_AS_DESIGNED); //$NON-NLS-1$
         }
         else if (value == tpe.CR_STATUS_FIXED)
         {
            return enumName(property,defaultvalue,"Fixed",ResIDs.CR_STATUS_FIXED); //$NON-NLS-1$
         }
         else if (value == tpe.CR_STATUS_DOCUMENTED)
         {
            return enumName(property,defaultvalue,"Documented",ResIDs.CR_STATUS_DOCUMENTED); //$NON-NLS-1$
         }
         else if (value == tpe.CR_STATUS_IS_DUPLICATE)
         {
            return enumName(property,defaultvalue,"Is Duplicate",ResIDs.CR_STATUS_IS_DUPLICATE); //$NON-NLS-1$
         }
         else if (value == tpe.CR_STATUS_DEFERRED)
         {
            // DEFERRED is shared with requirement status; here it pairs with a change request key.
            return enumName(property,defaultvalue,DEFERRED,ResIDs.CR_STATUS_DEFERRED);
         }
         else if (value == tpe.CR_STATUS_VERIFIED_CANNOT_REPRODUCE)
         {
            return enumName(property,defaultvalue,"Verified Cannot Reproduce",ResIDs.CR_STATUS_VERIFIED_CANNOT_REPRODUCE); //$NON-NLS-1$
         }
         else if (value == tpe.CR_STATUS_VERIFIED_AS_DESIGNED)
         {
            return enumName(property,defaultvalue,"Verified As Designed",ResIDs.CR_STATUS_VERIFIED_AS_DESIGNED); //$NON-NLS-1$
         }
         else if (value == tpe.CR_STATUS_VERIFIED_FIXED)
         {
            return enumName(property,defaultvalue,"Verified Fixed",ResIDs.CR_STATUS_VERIFIED_FIXED); //$NON-NLS-1$
         }
         else if (value == tpe.CR_STATUS_VERIFIED_DOCUMENTED)
         {
            return enumName(property,defaultvalue,"Verified Documented",ResIDs.CR_STATUS_VERIFIED_DOCUMENTED); //$NON-NLS-1$
         }
         else if (value == tpe.CR_STATUS_VERIFIED_IS_DUPLICATE)
         {
            return enumName(property,defaultvalue,"Verified Is Duplicate",ResIDs.CR_STATUS_VERIFIED_IS_DUPLICATE); //$NON-NLS-1$
         }
         else if (value == tpe.CR_STATUS_VERIFIED_DEFERRED)
         {
            return enumName(property,defaultvalue,"Verified Deferred",ResIDs.CR_STATUS_VERIFIED_DEFERRED); //$NON-NLS-1$
         }
         else if (value == tpe.CR_STATUS_CLOSED_CANNOT_REPRODUCE)
         {
            return enumName(property,defaultvalue,"Closed Cannot Reproduce",ResIDs.CR_STATUS_CLOSED_CANNOT_REPRODUCE); //$NON-NLS-1$
         }
         else if (value == tpe.CR_STATUS_CLOSED_AS_DESIGNED)
         {
            return enumName(property,defaultvalue,"Closed As Designed",ResIDs.CR_STATUS_CLOSED_AS_DESIGNED); //$NON-NLS-1$
         }
         else if (value == tpe.CR_STATUS_CLOSED_FIXED)
         {
            return enumName(property,defaultvalue,"Closed Fixed",ResIDs.CR_STATUS_CLOSED_FIXED); //$NON-NLS-1$
         }
         else if (value == tpe.CR_STATUS_CLOSED_DOCUMENTED)
         {
            return enumName(property,defaultvalue,"Closed Documented",ResIDs.CR_STATUS_CLOSED_DOCUMENTED); //$NON-NLS-1$
         }
         else if (value == tpe.CR_STATUS_CLOSED_IS_DUPLICATE)
         {
            return enumName(property,defaultvalue,"Closed Is Duplicate",ResIDs.CR_STATUS_CLOSED_IS_DUPLICATE); //$NON-NLS-1$
         }
         else if (value == tpe.CR_STATUS_CLOSED_DEFERRED)
         {
            return enumName(property,defaultvalue,"Closed Deferred",ResIDs.CR_STATUS_CLOSED_DEFERRED); //$NON-NLS-1$
         }
      }
      else if (enumName.equals(tpn.BRANCH_STATE))
      {
         if (value == tpe.BRANCH_STATE_NOT_BRANCHED)
         {
            return enumName(property,defaultvalue,NOT_BRANCHED,ResIDs.BRANCH_STATE_NOT_BRANCHED);
         }
         else if (value == tpe.BRANCH_STATE_BRANCHED)
         {
            return enumName(property,defaultvalue,BRANCHED,ResIDs.BRANCH_STATE_BRANCHED);
         }
         else if (value == tpe.BRANCH_STATE_ROOT)
         {
            return enumName(property,defaultvalue,ROOT,ResIDs.BRANCH_STATE_ROOT);
         }
      }
      else if (enumName.equals(tpn.BRANCH_ON_CHANGE))
      {
         if (value == tpe.BRANCH_ON_CHANGE_NO)
         {
            return enumName(property,defaultvalue,NO,ResIDs.BRANCH_ON_CHANGE_NO);
         }
         else if (value == tpe.BRANCH_ON_CHANGE_YES)
         {
            return enumName(property,defaultvalue,YES,ResIDs.BRANCH_ON_CHANGE_YES);
         }
      }
      else if (enumName.equals(tpn.SHARE_STATE))
      {
         if (value == tpe.SHARE_STATE_NOT_SHARED)
         {
            return enumName(property,defaultvalue,NOT_SHARED,ResIDs.SHARE_STATE_NOT_SHARED);
            
         }
         else if (value == tpe.SHARE_STATE_ROOT_SHARE)
         {
            return enumName(property,defaultvalue,ROOT_SHARE,ResIDs.SHARE_STATE_ROOT_SHARE);
         }
         else if (value == tpe.SHARE_STATE_DERIVED_SHARE)
         {
            // Change request derived share passes its own key, like each other type's lookup does.
            return enumName(property,defaultvalue,DERIVED_SHARE,ResIDs.CHANGEREQUEST_SHARESTATE_DERIVEDSHARE);
         }
      }
      else if (enumName.equals(tpn.FLAG))
      {
         if (value == tpe.FLAG_NO)
         {
            return enumName(property,defaultvalue,NO,ResIDs.FLAG_NO);
         }
         else if (value == tpe.FLAG_YES)
         {
            return enumName(property,defaultvalue,YES,ResIDs.FLAG_YES);
         }
      }
      else if (enumName.equals(tpn.CR_PLATFORM))
      {
         // Platform labels pair with keys of two naming forms, CR_ and CHANGEREQUEST_; each branch
         // must keep its own key because enumName returns whatever that key holds.
         if (value == tpe.CR_PLATFORM_ALL)
         {
            return enumName(property,defaultvalue,"All",ResIDs.CR_PLATFORM_ALL); //$NON-NLS-1$
         }
         else if (value == tpe.CR_PLATFORM_WINDOWS_95)
         {
            return enumName(property,defaultvalue,"Windows 95",ResIDs.CHANGEREQUEST_PLATFORM_WINDOWS_95); //$NON-NLS-1$
         }
         else if (value == tpe.CR_PLATFORM_WINDOWS_98)
         {
            return enumName(property,defaultvalue,"Windows 98",ResIDs.CHANGEREQUEST_PLATFORM_WINDOWS_98); //$NON-NLS-1$
         }
         else if (value == tpe.CR_PLATFORM_WINDOWS_NT)
         {
            return enumName(property,defaultvalue,"Windows NT",ResIDs.CR_PLATFORM_WINDOWS_NT); //$NON-NLS-1$
         }
         else if (value == tpe.CR_PLATFORM_MACOS)
         {
            return enumName(property,defaultvalue,"MacOS",ResIDs.CR_PLATFORM_MACOS); //$NON-NLS-1$
         }
         else if (value == tpe.CR_PLATFORM_UNIX)
         {
            return enumName(property,defaultvalue,"Unix",ResIDs.CR_PLATFORM_UNIX); //$NON-NLS-1$
         }
         else if (value == tpe.CR_PLATFORM_OTHER)
         {
            return enumName(property,defaultvalue,"Other",ResIDs.CR_PLATFORM_OTHER); //$NON-NLS-1$
         }
         else if (value == tpe.CR_PLATFORM_WINDOWS_2000)
         {
            return enumName(property,defaultvalue,"Windows 2000",ResIDs.CHANGEREQUEST_PLATFORM_WINDOWS_2000); //$NON-NLS-1$
         }
         else if (value == 8)
         {
            return enumName(property,defaultvalue,"Windows XP",ResIDs.CHANGEREQUEST_PLATFORM_WINDOWS_XP); //$NON-NLS-1$
         }
      }
      else if (enumName.equals(tpn.CR_SEVERITY))
      {
         // Severity reuses the shared LOW, MEDIUM and HIGH labels but passes change request keys.
         if (value == tpe.CR_SEVERITY_LOW)
         {
            return enumName(property,defaultvalue,LOW,ResIDs.CR_SEVERITY_LOW);
         }
         else if (value == tpe.CR_SEVERITY_MEDIUM)
         {
            return enumName(property,defaultvalue,MEDIUM,ResIDs.CR_SEVERITY_MEDIUM);
         }
         else if (value == tpe.CR_SEVERITY_HIGH)
         {
            return enumName(property,defaultvalue,HIGH,ResIDs.CR_SEVERITY_HIGH);
         }
      }
      else if (enumName.equals(tpn.READ_ONLY))
      {
         if (value == tpe.READ_ONLY_NO)
         {
            return enumName(property,defaultvalue,NO,ResIDs.READ_ONLY_NO);
         }
         else if (value == tpe.READ_ONLY_YES)
         {
            return enumName(property,defaultvalue,YES,ResIDs.READ_ONLY_YES);
         }
      }
      else if (enumName.equals(tpn.MY_LOCK))
      {
         if (value == tpe.MY_LOCK_NOT_LOCKED_BY_ME)
         {
            return enumName(property,defaultvalue,NOT_LOCKED_BY_ME,ResIDs.MY_LOCK_NOT_LOCKED_BY_ME);
         }
         else if (value == tpe.MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME)
         {
            return enumName(property,defaultvalue,EXCLUSIVELY_LOCKED_BY_ME,ResIDs.MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME);
         }
         else if (value == tpe.MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME)
         {
            return enumName(property,defaultvalue,NON_EXCLUSIVELY_LOCKED_BY_ME,ResIDs.MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME);
         }
      }
      else if (enumName.equals(tpn.CR_TYPE))
      {
         if (value == tpe.CR_TYPE_DEFECT)
         {
            return enumName(property,defaultvalue,"Defect",ResIDs.CR_TYPE_DEFECT); //$NON-NLS-1$
         }
         else if (value == tpe.CR_TYPE_SUGGESTION)
         {
            return enumName(property,defaultvalue,"Suggestion",ResIDs.CR_TYPE_SUGGESTION); //$NON-NLS-1$
         }
      }
      else if (enumName.equals(tpn.CR_PRIORITY))
      {
         // Priority here is a yes/no group, using the shared NO and YES labels with change request
         // keys.
         if (value == tpe.CR_PRIORITY_NO)
         {
            return enumName(property,defaultvalue,NO,ResIDs.CR_PRIORITY_NO);
         }
         else if (value == tpe.CR_PRIORITY_YES)
         {
            return enumName(property,defaultvalue,YES,ResIDs.CR_PRIORITY_YES);
         }
      }
      else if (enumName.equals(tpn.READ_STATUS))
      {
         if (value == tpe.READ_STATUS_READ)
         {
            return enumName(property,defaultvalue,READ,ResIDs.READ_STATUS_READ);
         }
         else if (value == tpe.READ_STATUS_UNREAD)
         {
            return enumName(property,defaultvalue,UNREAD,ResIDs.READ_STATUS_UNREAD);
         }
      }
      // Fallback for change request properties or values not matched above.
      return new Translations(defaultvalue);
   }

   /**
    * Topic lookup, following the same chain pattern: status, share state, flag, read-only, lock,
    * recipient, topic type, priority and read status, then defaultvalue for anything unmatched.
    */
   private static Translations getTopicEnumName(Property property, int value, String defaultvalue)
   {

      String enumName = property.getName();
      PropertyNames tpn = property.getType().getServer().getPropertyNames();
      PropertyEnums tpe = property.getType().getServer().getPropertyEnums();
      if (enumName.equals(tpn.TOPIC_STATUS))
      {
         if (value == tpe.TOPIC_STATUS_ACTIVE)
         {
            return enumName(property,defaultvalue,"Active",ResIDs.TOPIC_STATUS_ACTIVE); //$NON-NLS-1$
         }
         else if (value == tpe.TOPIC_STATUS_INACTIVE)
         {
            return enumName(property,defaultvalue,"Inactive",ResIDs.TOPIC_STATUS_INACTIVE); //$NON-NLS-1$
         }
      }
      else if (enumName.equals(tpn.SHARE_STATE))
      {
         if (value == tpe.SHARE_STATE_NOT_SHARED)
         {
            return enumName(property,defaultvalue,NOT_SHARED,ResIDs.SHARE_STATE_NOT_SHARED);
         }
         else if (value == tpe.SHARE_STATE_ROOT_SHARE)
         {
            return enumName(property,defaultvalue,ROOT_SHARE,ResIDs.SHARE_STATE_ROOT_SHARE);
         }
         else if (value == tpe.SHARE_STATE_DERIVED_SHARE)
         {
            // Topic derived share uses a topic-specific key; the other two share states use the
            // common keys.
            return enumName(property,defaultvalue,DERIVED_SHARE,ResIDs.TOPIC_SHARESTATE_DERIVEDSHARE);
         }
      }
      else if (enumName.equals(tpn.FLAG))
      {
         if (value == tpe.FLAG_NO)
         {
            return enumName(property,defaultvalue,NO,ResIDs.FLAG_NO);
         }
         else if (value == tpe.FLAG_YES)
         {
            return enumName(property,defaultvalue,YES,ResIDs.FLAG_YES);
         }
      }
      else if (enumName.equals(tpn.READ_ONLY))
      {
         if (value == tpe.READ_ONLY_NO)
         {
            return enumName(property,defaultvalue,NO,ResIDs.READ_ONLY_NO);
         }
         else if (value == tpe.READ_ONLY_YES)
         {
            return enumName(property,defaultvalue,YES,ResIDs.READ_ONLY_YES);
         }
      }
      else if (enumName.equals(tpn.MY_LOCK))
      {
         if (value == tpe.MY_LOCK_NOT_LOCKED_BY_ME)
         {
            return enumName(property,defaultvalue,NOT_LOCKED_BY_ME,ResIDs.MY_LOCK_NOT_LOCKED_BY_ME);
         }
         else if (value == tpe.MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME)
         {
            return enumName(property,defaultvalue,EXCLUSIVELY_LOCKED_BY_ME,ResIDs.MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME);
         }
         else if (value == tpe.MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME)
         {
            return enumName(property,defaultvalue,NON_EXCLUSIVELY_LOCKED_BY_ME,ResIDs.MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME);
         }
      }
      else if (enumName.equals(tpn.AM_I_RECIPIENT))
      {
         // Recipient is a yes/no group with its own AM_I_RECIPIENT keys rather than the shared
         // flag keys.
         if (value == tpe.AM_I_RECIPIENT_NO)
         {
            return enumName(property,defaultvalue,NO,ResIDs.AM_I_RECIPIENT_NO);
         }
         else if (value == tpe.AM_I_RECIPIENT_YES)
         {
            return enumName(property,defaultvalue,YES,ResIDs.AM_I_RECIPIENT_YES);
         }
      }
      else if (enumName.equals(tpn.TOPIC_TYPE))
      {
         if (value == tpe.TOPIC_TYPE_TOPIC)
         {
            return enumName(property,defaultvalue,"Topic",ResIDs.TOPIC_TYPE_TOPIC); //$NON-NLS-1$
         }
         else if (value == tpe.TOPIC_TYPE_RESPONSE)
         {
            return enumName(property,defaultvalue,"Response",ResIDs.TOPIC_TYPE_RESPONSE); //$NON-NLS-1$
         }
      }
      else if (enumName.equals(tpn.TOPIC_PRIORITY))
      {
         // Priority has three levels; LOW and HIGH reuse the shared labels and Normal is inline,
         // each with topic keys.
         if (value == tpe.TOPIC_PRIORITY_LOW)
         {
            return enumName(property,defaultvalue,LOW,ResIDs.TOPIC_PRIORITY_LOW);
         }
         else if (value == tpe.TOPIC_PRIORITY_NORMAL)
         {
            return enumName(property,defaultvalue,"Normal",ResIDs.TOPIC_PRIORITY_NORMAL); //$NON-NLS-1$
         }
         else if (value == tpe.TOPIC_PRIORITY_HIGH)
         {
            return enumName(property,defaultvalue,HIGH,ResIDs.TOPIC_PRIORITY_HIGH);
         }
      }
      else if (enumName.equals(tpn.READ_STATUS))
      {
         if (value == tpe.READ_STATUS_READ)
         {
            return enumName(property,defaultvalue,READ,ResIDs.READ_STATUS_READ);
         }
         else if (value == tpe.READ_STATUS_UNREAD)
         {
            return enumName(property,defaultvalue,UNREAD,ResIDs.READ_STATUS_UNREAD);
         }
      }
    // Fallback for topic properties or values not matched above.
    return new Translations(defaultvalue);
}

   /**
    * Folder lookup handles only the exclude-flags property with three settings; every other folder
    * property returns the caller's label.
    */
   private static Translations getFolderEnumName(Property property, int value, String defaultvalue)
   {
      String enumName = property.getName();
      PropertyNames tpn = property.getType().getServer().getPropertyNames();
      PropertyEnums tpe = property.getType().getServer().getPropertyEnums();
      if (enumName.equals(tpn.FOLDER_EXCLUDE_FLAGS))
      {
         if (value == tpe.FOLDER_EXCLUDE_FLAGS_NO_EXCLUDE_LIST)
         {
            return enumName(property,defaultvalue,"No Exclude List",ResIDs.FOLDER_EXCLUDE_FLAGS_NO_EXCLUDE_LIST); //$NON-NLS-1$
         }
         else if (value == tpe.FOLDER_EXCLUDE_FLAGS_LOCAL_EXCLUDE_LIST)
         {
            return enumName(property,defaultvalue,"Local Exclude List",ResIDs.FOLDER_EXCLUDE_FLAGS_LOCAL_EXCLUDE_LIST); //$NON-NLS-1$
         }
         else if (value == tpe.FOLDER_EXCLUDE_FLAGS_INHERIT_AND_LOCAL_EXCLUDE_LIST)
         {
            return enumName(property,defaultvalue,"Inherit and Local Exclude List",ResIDs.FOLDER_EXCLUDE_FLAGS_INHERIT_AND_LOCAL_EXCLUDE_LIST); //$NON-NLS-1$
         }
      }
    // Fallback for folder values and properties outside the exclude-flags group.
    return new Translations(defaultvalue);
}

   /**
    * Task dependency lookup handles one property with four values. The two-letter labels are
    * passed as written and must equal the server's label exactly to be localized.
    */
   private static Translations getTaskDependencyEnumName(Property property, int value, String defaultvalue)
   {
      String enumName = property.getName();
      PropertyNames tpn = property.getType().getServer().getPropertyNames();
      PropertyEnums tpe = property.getType().getServer().getPropertyEnums();
      if (enumName.equals(tpn.TASKDEPENDENCY_TYPE))
      {
         if (value == tpe.TASKDEPENDENCY_TYPE_FS)
         {
            return enumName(property,defaultvalue,"FS",ResIDs.TASKDEPENDENCY_TYPE_FS); //$NON-NLS-1$
         }
         else if (value == tpe.TASKDEPENDENCY_TYPE_SS)
         {
            return enumName(property,defaultvalue,"SS",ResIDs.TASKDEPENDENCY_TYPE_SS); //$NON-NLS-1$
         }
         else if (value == tpe.TASKDEPENDENCY_TYPE_FF)
         {
            return enumName(property,defaultvalue,"FF",ResIDs.TASKDEPENDENCY_TYPE_FF); //$NON-NLS-1$
         }
         else if (value == tpe.TASKDEPENDENCY_TYPE_SF)
         {
            return enumName(property,defaultvalue,"SF",ResIDs.TASKDEPENDENCY_TYPE_SF); //$NON-NLS-1$
         }
      }
    // Fallback for task dependency values or properties not matched above.
    return new Translations(defaultvalue);
}

   /**
    * Project lookup with two groups, encryption and project type, each checked against the
    * server's tables; unmatched input returns defaultvalue.
    */
   private static Translations getProjectEnumName(Property property, int value, String defaultvalue)
   {
      String enumName = property.getName();
      PropertyNames tpn = property.getType().getServer().getPropertyNames();
      PropertyEnums tpe = property.getType().getServer().getPropertyEnums();
      if (enumName.equals(tpn.PROJECT_ENCRYPTION))
      {
         // Five encryption settings; each inline label must equal the server's text character for
         // character, since enumName uses exact comparison.
         if (value == tpe.PROJECT_ENCRYPTION_NONE)
         {
            return enumName(property,defaultvalue,"None",ResIDs.PROJECT_ENCRYPTION_NONE); //$NON-NLS-1$
         }
         else if (value == tpe.PROJECT_ENCRYPTION_RC4)
         {
            return enumName(property,defaultvalue,"RSA R4 Stream Cipher (Fast)",ResIDs.PROJECT_ENCRYPTION_RC4); //$NON-NLS-1$
         }
         else if (value == tpe.PROJECT_ENCRYPTION_RC2_ECB)
         {
            return enumName(property,defaultvalue,"RSA R2 Block Cipher (Electronic Codebook)",ResIDs.PROJECT_ENCRYPTION_RC2_ECB); //$NON-NLS-1$
         }
         else if (value == tpe.PROJECT_ENCRYPTION_RC2_CBC)
         {
            return enumName(property,defaultvalue,"RSA R2 Block Cipher (Cipher Block Chaining)",ResIDs.PROJECT_ENCRYPTION_RC2_CBC); //$NON-NLS-1$
         }
         else if (value == tpe.PROJECT_ENCRYPTION_RC2_CFB)
         {
            return enumName(property,defaultvalue,"RSA R2 Block Cipher (Cipher Feedback)",ResIDs.PROJECT_ENCRYPTION_RC2_CFB); //$NON-NLS-1$
         }
      }
      else if (enumName.equals(tpn.PROJECT_TYPE))
      {
         // Project type has three values; the labels are passed as written, with project keys.
         if (value == tpe.PROJECT_TYPE_STARTEAM)
         {
            return enumName(property,defaultvalue,"StarTeam",ResIDs.PROJECT_TYPE_STARTEAM); //$NON-NLS-1$
         }
         else if (value == tpe.PROJECT_TYPE_PVCS)
         {
            return enumName(property,defaultvalue,"PVCS",ResIDs.PROJECT_TYPE_PVCS); //$NON-NLS-1$
         }
         else if (value == tpe.PROJECT_TYPE_VISUAL_SOURCESAFE)
         {
            return enumName(property,defaultvalue,"Visual SourceSafe",ResIDs.PROJECT_TYPE_VISUAL_SOURCESAFE); //$NON-NLS-1$
         }
      }
    // Fallback for project properties or values not matched above.
    return new Translations(defaultvalue);
}
}
