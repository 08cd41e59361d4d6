/*
 * Decides which change requests, tasks and requirements may serve as a view's active process item,
 * and remembers that item in the client options. Change requests and tasks are recognized by
 * comparing type names with the server's type names. Requirements are recognized by the component
 * GUID of their type. Validation first checks that the item's type is one the project selects when
 * process rules are required, then checks the lock and the item's status against the project's
 * show flags. setProcessItem, clearProcessItem and getProcessItem share option keys built from the
 * repository ID and view ID. The item ID and class ID are stored separately, and both must be set
 * for an item to be found.
 */
package com.caltalix.starteam.commandline;

import com.caltalix.starteam.ChangeRequest;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Label;
import com.caltalix.starteam.Link;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.PropertyEnums;
import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.StarTeamClientOptions;
import com.caltalix.starteam.Task;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.View;
import com.caltalix.util.GUID;

import java.io.IOException;

class ProcessItem 
{
    private static final String EMPTY_STRING = "";
    /**
     * Requirement property names, read and written as string keys on requirement items. The
     * integer constants are the status and priority values stored in those properties.
     */
    public static final String REQ_STATUS = "Status";
    public static final String REQ_PRIORITY = "Priority";
    public static final String REQ_NUMBER = "RequirementNumber";
    public static final String REQ_NAME = "Name";
    public static final String REQ_PARENT_OBJECT_ID = "ParentRequirementID";
    public static final int REQ_STATUS_SUBMITTED = 0;
    public static final int REQ_STATUS_PENDING = 1;
    public static final int REQ_STATUS_ACCEPTED = 2;
    public static final int REQ_STATUS_DRAFT = 3;
    public static final int REQ_STATUS_DEFERRED = 4;
    public static final int REQ_STATUS_REVIEW = 5;
    public static final int REQ_STATUS_COMPLETE = 6;
    public static final int REQ_STATUS_READY_FOR_CCB = 7;
    public static final int REQ_STATUS_REJECTED = 8;
    public static final int REQ_STATUS_APPROVED = 9;
    public static final int REQ_PRIORITY_UNASSIGNED = 0;
    public static final int REQ_PRIORITY_ESSENTIAL = 1;
    public static final int REQ_PRIORITY_USEFUL = 2;
    public static final int REQ_PRIORITY_DESIRABLE = 3;
    /**
     * Names of project properties that hold the requirement selection flag and the show-approved
     * flag, read with project.getInt.
     */
    public static final String PROJECT_PROCESS_SELECT_REQ = "ProcessSelectRequirement";
    public static final String PROJECT_PROCESS_SHOW_REQ_APPROVED = "ProcessShowReqApproved";

    /**
     * A type is treated as a requirement type when its component GUID equals this value.
     */
    private static final GUID m_requirementsGUID = new GUID(
        "3f650429-d29a-4c7e-b086-4a60d853678d");

    
    public static boolean isRequirementsComponent(Type type)
    {
        return m_requirementsGUID.equals(type.getComponentGUID());
    }

    public static String getRequirementDisplayName()
    {
        return Res.getString(ResIDs.PROCESS_ITEM_REQUIREMENT_DISPLAY);
    }

    /**
     * Change requests and requirements get names from the resource bundle; every other type keeps
     * the server's display name.
     */
    public static String getTypeDisplayName(Type type)
    {
        if (type.getName().equals(type.getServer().getTypeNames().CHANGEREQUEST))
            return Res.getString(ResIDs.PROCESS_ITEM_CHANGE_REQUEST_DISPLAY);
        if (isRequirementsComponent(type))
            return getRequirementDisplayName();

		return type.getDisplayName();
    }

    /**
     * Keeps at most shortenLength characters, turns each tab, CR or LF into a space, and adds
     * "..." only when characters were dropped. For example, shorten("ab\tcdef", 3) gives "ab ...",
     * and shorten("abc", 3) gives "abc" with no ellipsis. A null s throws NullPointerException
     * from s.length().
     */
    public static String shorten(String s, int shortenLength) 
	{
		int len = s.length();
		int size = ( shortenLength > len ? len : shortenLength );
		// The capacity leaves room for the three-character ellipsis when the text is truncated.
		StringBuffer sbResult = new StringBuffer(( shortenLength > len ? len: shortenLength+3));

		for( int i = 0; i < size; i++ ){
			char c = s.charAt( i );
			if(( c == '\t' ) || ( c == '\r' ) || ( c == '\n' )){
				sbResult.append( " " );
			}else{
				sbResult.append( c );
			}
		}

		if( size < len ){
			sbResult.append( "..." );
		}
		return sbResult.toString();
	}

    /**
     * Process rules apply only when the project's type defines the process-required property and
     * its value is nonzero, so projects whose type lacks the property never require them.
     */
    public static boolean requiresProcessRules(Project project) 
    {
        String processRequired = project.getServer().getPropertyNames().PROJECT_PROCESS_REQUIRED;
        return(project.getType().hasPropertyForName(processRequired) &&
            (project.getInt(processRequired) != 0));
    }

    /**
     * Sets the item's "done" state by kind. A change request becomes fixed, is assigned back to
     * the user who entered it, and is addressed in the next build label. A task becomes finished,
     * and a requirement becomes complete. Any other item is left untouched and is not updated.
     */
    public static void markProcessItemFixed(Item item)
    {
        if (item == null)
            return;
            
        int changes = 0;
        PropertyNames props = item.getPropertyNames();
        PropertyEnums enums = item.getServer().getPropertyEnums();

        if (isCR(item)) 
        {
            item.put(props.CR_STATUS, new Integer(enums.CR_STATUS_FIXED));
            // Responsibility is set to the user ID stored in the entered-by property.
            item.put(props.CR_RESPONSIBILITY, new Integer(item.getInt(props.CR_ENTERED_BY)));
            item.put(props.CR_ADDRESSED_IN, new Integer(Label.NEXT_BUILD_ID));
            changes = 1;
        } 
        else 
        { 
            if (isTask(item)) 
            {
                item.put(item.getPropertyNames().TASK_STATUS, 
                    new Integer(item.getServer().getPropertyEnums().TASK_STATUS_FINISHED));
                changes = 1;
            } 
            else 
            {
                if (isRequirement(item))
                {
                    item.put(REQ_STATUS, new Integer(REQ_STATUS_COMPLETE));
                    changes = 1;
                }
            }            
        }
        
        // update is called once, after all puts, and is skipped when no property changed.
        if (changes != 0)
            item.update();
    }

    /**
     * Returns a formatted name holding the item's number: the change request number, the task
     * number, or the requirement's RequirementNumber property. A null item gives an empty string,
     * and any other type throws RuntimeException naming the type.
     */
    public static String getProcessItemName(Item item)
    {
        if (item == null)
            return EMPTY_STRING;
        if (isCR(item))
            return Res.formatKey(
                ResIDs.PROCESS_ITEM_CHANGE_REQUEST_ITEM_DISPLAY, 
                new Object[] {new Integer(((ChangeRequest)item).getNumber())});
        if (isTask(item))
            return Res.formatKey(
                ResIDs.PROCESS_ITEM_TASK_ITEM_DISPLAY, 
                new Object[] {new Integer(((Task)item).getNumber())});
        if (isRequirement(item))
            return Res.formatKey(
                ResIDs.PROCESS_ITEM_REQUIREMENT_ITEM_DISPLAY, 
                new Object[] {new Integer(item.getInt(REQ_NUMBER))});
        throw new RuntimeException(
            Res.formatKey(
                ResIDs.PROCESS_ITEM_INVALID_PROCESS_ITEM_ERROR_MSG,
                new Object[] {getTypeDisplayName(item.getType())}));
    }

    /**
     * The tooltip text is the change request synopsis, the task name or the requirement Name, cut
     * to 70 characters by shorten. A null item gives an empty string, and other types throw
     * IllegalArgumentException.
     */
    public static String getProcessToolTip(Item item) 
    {
   		if( item == null ) return EMPTY_STRING;
	   	   
		String strResult = EMPTY_STRING;

		if( isCR( item ))
			strResult = ((ChangeRequest)item).getSynopsis();
		else if( isTask( item ))
			strResult = ((Task)item).getName();
		else if( isRequirement( item ))
			strResult = item.getString(REQ_NAME);
		else throw new IllegalArgumentException(Res.formatKey(
					ResIDs.PROCESS_ITEM_INVALID_PROCESS_ITEM_ERROR_MSG,
					new Object[] { getTypeDisplayName( item.getType( ))}));
		   	   
		return( shorten(strResult, 70));
    }

    /**
     * When the project requires process rules, each kind is valid only if the project's select
     * flag for that kind is nonzero, and other types are invalid. Without process rules, any
     * change request, task or requirement is valid. A null item gives false.
     */
    public static boolean getValidProcessItemType(Item item)
    {
        if (item == null)
            return false;
        
        Project project = item.getView().getProject();
        PropertyNames props = item.getPropertyNames();
        PropertyEnums enums = item.getServer().getPropertyEnums();
            
        if (requiresProcessRules(project))
        {
            if (isCR(item)) 
                return (project.getInt(props.PROJECT_PROCESS_SELECT_CR) != 0);
            if (isTask(item)) 
                return(project.getInt(props.PROJECT_PROCESS_SELECT_TASK) != 0);
            if (isRequirement(item)) 
                return(project.getInt(PROJECT_PROCESS_SELECT_REQ) != 0);
            return false;
        } 
        
        return (isCR(item) || isTask(item) || isRequirement(item));
    }

    /**
     * Checks the type alone, with no project flags, so it can be true for a type that
     * getValidProcessItemType rejects under process rules.
     */
    public static boolean getValidProcessType(Type type)
    {
	   if (type == null)
		  return false;

       if (type.getName().equals(type.getServer().getTypeNames().CHANGEREQUEST))
	      return true;
	   if (type.getName().equals(type.getServer().getTypeNames().TASK))
		  return true;
	   if (isRequirementsComponent(type))
		  return true;

	   return false;
    }

    /**
     * Returns true, returns false, or throws IOException with a message that explains the
     * rejection. The type check and the lock check run before the process-rules check, so they
     * apply even to projects without rules.
     */
    public static boolean getValidProcessItemState(Item item) throws IOException 
    {
        if (item == null)
            return false;
        
        Project project = item.getView().getProject();
        PropertyNames props = item.getPropertyNames();
        PropertyEnums enums = item.getServer().getPropertyEnums();

        // make sure this is a valid type
        if (!getValidProcessItemType(item))
            throw new IOException(
                Res.formatKey(
                    ResIDs.PROCESS_ITEM_INVALID_PROCESS_ITEM_TYPE_ERROR_MSG,
                    new Object[] { item.getType().getDisplayName() }));

        // make sure the item isn't locked by someone else
        item.discard();
        // The lock check runs only for servers at revision level 81 or above. A locker value below
        // zero passes, and so does a lock held by the current user.
        if (item.getServer().getRevisionLevel() >= 81)
            {
                int userID =
                    item
                        .getServer()
                        .getMyUserAccount()
                        .getID();
                if ((item.getLocker() >= 0) && (item.getLocker() != userID))
                    throw new IOException(
                        Res.getString(ResIDs.PROCESS_ITEM_LOCKED_BY_USER_ERROR_MSG));
            }

        // if the project doesn't require using process rules, we're ok
        if (!requiresProcessRules(project))
            return true;

        // if the project selects change requests
        if (isCR(item)) 
        {
            // Example: with show-open set to 1 and show-in-progress set to 0, an open change
            // request returns true. An in-progress one returns false, and a change request in any
            // other status throws.
            if (project.getInt(props.PROJECT_PROCESS_SELECT_CR) != 0) 
            {
                // if the project shows neither open nor in-progress, any state is ok
                if ((project.getInt(props.PROJECT_PROCESS_SHOW_CR_OPEN) == 0) &&
                    (project.getInt(props.PROJECT_PROCESS_SHOW_CR_IN_PROGRESS) == 0))
                    return true;

                int status = item.getInt(props.CR_STATUS);

                if (status == enums.CR_STATUS_OPEN) 
                {
                    return(project.getInt(props.PROJECT_PROCESS_SHOW_CR_OPEN) != 0);
                } 
                else 
                {
                    if (status == enums.CR_STATUS_IN_PROGRESS) 
                    {
                        return ( project.getInt(props.PROJECT_PROCESS_SHOW_CR_IN_PROGRESS) != 0);
                    } 
                    else 
                    {
                        throw new IOException(
                            Res.getString(ResIDs.PROCESS_ITEM_BAD_CR_STATE_ERROR_MSG));
                    }
                }
            }
        } 
        else 
        {
            if (isTask(item)) 
            {
                if (project.getInt(props.PROJECT_PROCESS_SELECT_TASK) != 0) 
                {
                    // if the project shows neither ready nor in-progress tasks, any state is ok
                    if ((project.getInt(props.PROJECT_PROCESS_SHOW_TASK_READY) == 0) &&
                        (project.getInt(props.PROJECT_PROCESS_SHOW_TASK_IN_PROGRESS) == 0))
                        return true;

                    // Task status follows the same rules as change request status: ready-to-start
                    // and in-progress are tested against their own show flags, and any other
                    // status throws.
                    int taskState = item.getInt(props.TASK_STATUS);

                    if (taskState == enums.TASK_STATUS_READY_TO_START) 
                    {
                        return(project.getInt(props.PROJECT_PROCESS_SHOW_TASK_READY) != 0);
                    } 
                    else 
                    {
                        if (taskState == enums.TASK_STATUS_IN_PROGRESS) 
                        {
                            return( project.getInt(props.PROJECT_PROCESS_SHOW_TASK_IN_PROGRESS) != 0);
                        } 
                        else 
                        {
                            throw new IOException(
                                Res.getString(ResIDs.PROCESS_ITEM_BAD_TASK_STATE_ERROR_MSG));
                        }
                    }
                }
            } 
            else 
            {
                if (isRequirement(item)) 
                {
                    if (project.getInt(PROJECT_PROCESS_SELECT_REQ) != 0) 
                    {
                        // if the project doesn't show approved reqs, it's ok
                        if (project.getInt(PROJECT_PROCESS_SHOW_REQ_APPROVED) == 0)
                            return true;

                        // if the requirement is approved, it's ok
                        int reqStatus = item.getInt(REQ_STATUS);
                        // By this point the show-approved flag is nonzero, so an approved
                        // requirement returns true and any other status throws.
                        if (reqStatus == REQ_STATUS_APPROVED )
                             return (project.getInt(PROJECT_PROCESS_SHOW_REQ_APPROVED ) != 0);
                        throw new IOException(
                            Res.getString(
                                ResIDs.PROCESS_ITEM_BAD_REQUIREMENT_STATE_ERROR_MSG));
                    }
                }
            }
        }

        // Reached only when the matching branch did not return or throw.
        return false;
    } 

    /**
     * Writes the item ID and the type's class ID under keys of the form "Project
     * Component::ProcessActiveItem\<repository id in lower case>\<view id>\ItemID" and
     * "...\ClassID". The keys are scoped per repository and view, and save persists them.
     */
    public static void setProcessItem(Item item) throws IOException 
    {
        View view = item.getView();
        
        String strAccessPath = "Project Component::ProcessActiveItem" + "\\";
        String strItemID =
            strAccessPath
                + view
                    .getServer()
                    .getRepositoryID()
                    .toString()
                    .toLowerCase()
                + "\\"
                + view.getID()
                + "\\ItemID";
        String strClassID =
            strAccessPath
        	    + view
                    .getServer()
                    .getRepositoryID()
                    .toString()
                    .toLowerCase()
                + "\\"
                + view.getID()
                + "\\ClassID";
        
        StarTeamClientOptions clientOptions =
            StarTeamClientOptions.getDefault();
        
        clientOptions.setOption(strItemID,
                Integer.toString(item.getItemID()));
        
        clientOptions.setOption(strClassID,
            Integer.toString(item.getType().getClassID()));
        clientOptions.save();
    }

    /**
     * Writes -1 to both keys. getProcessItemID and getProcessClassID also return -1 when a value
     * is absent, so getProcessItem then returns null.
     */
    public static void clearProcessItem(View view) throws IOException 
    {
        String strAccessPath = "Project Component::ProcessActiveItem" + "\\";
        String strItemID =
            strAccessPath
                + view
                    .getServer()
                    .getRepositoryID()
                    .toString()
                    .toLowerCase()
                + "\\"
                + view.getID()
                + "\\ItemID";
        String strClassID =
            strAccessPath
                + view
                    .getServer()
                    .getRepositoryID()
                    .toString()
                    .toLowerCase()
                + "\\"
                + view.getID()
                + "\\ClassID";
        
        StarTeamClientOptions clientOptions = StarTeamClientOptions.getDefault();
        clientOptions.setOption(strItemID, "-1");
        clientOptions.setOption(strClassID, "-1");
        clientOptions.save();
    }

    /**
     * The key must match the one built in setProcessItem exactly, including the lower-cased
     * repository ID. The options are reloaded if needed before the read. A missing or unparsable
     * value leaves -1.
     */
    public static int getProcessItemID(View view) throws IOException 
    {
        String strAccessPath = "Project Component::ProcessActiveItem" + "\\";
        String strItemID =
            strAccessPath
                + view
                    .getServer()
                    .getRepositoryID()
                    .toString()
                    .toLowerCase()
                + "\\"
                + view.getID()
                + "\\ItemID";
        StarTeamClientOptions clientOptions = StarTeamClientOptions.getDefault();
        clientOptions.reloadIfNeeded();
        
        String buffer = clientOptions.getOption(strItemID, null);
        int itemID = -1;
        
        if (buffer != null) 
        {
            try 
            {
                itemID = Integer.parseInt(buffer);
            } 
            catch (Exception e) {}
        } 
        
        return itemID;
    }

    /**
     * Builds the same ClassID key as setProcessItem and clearProcessItem, and has the same -1
     * fallback as getProcessItemID.
     */
    public static int getProcessClassID(View view) throws IOException 
    {
        String strAccessPath = "Project Component::ProcessActiveItem" + "\\";
        String strClassID =
            strAccessPath
                + view
                    .getServer()
                    .getRepositoryID()
                    .toString()
                    .toLowerCase()
                + "\\"
                + view.getID()
                + "\\ClassID";
        StarTeamClientOptions clientOptions =
            StarTeamClientOptions.getDefault();
        clientOptions.reloadIfNeeded();
        
        String buffer = clientOptions.getOption(strClassID, null);
        int classID = -1;
        
        if (buffer != null) 
        {
            try 
            {
                classID = Integer.parseInt(buffer);
            } 
            catch (Exception e) {}
        }
        
        return classID;
    } 

    /**
     * Needs both stored IDs to be other than -1. The class ID is turned into a type through the
     * server; an unknown class gives null. Any exception while building the item also gives null,
     * so callers cannot tell a failure from an unset item.
     */
    public static Item getProcessItem(View view) throws IOException 
    {
        int itemID = getProcessItemID(view);
        int classID = getProcessClassID(view);
        
        if ((itemID != -1) && (classID != -1)) 
        {
            try 
            {
                Item item = null;
                Type type = view.getServer().typeForClassID(classID);
                
                if (type == null)
                    return null;
                
                item = view.getDisembodiedItem(itemID, type);
                
                return(item);
            } 
            catch (Exception e) {}
        }
        
        return null;
    }

    /**
     * Links source to dest through Link.linkAndPin, passing an empty string and true.
     */
    public static void linkProcessItem(Item source, Item dest) 
    {
        Link.linkAndPin(source, dest, EMPTY_STRING, true);
    }      

    /**
     * These three tests are the single place where an item's kind is decided for every public
     * method above.
     */
    private static boolean isTask(Item item) 
    {
        return(item.getType().getName().equals(item.getServer().getTypeNames().TASK));
    }

    private static boolean isCR(Item item) 
    {
        return(item.getType().getName().equals(item.getServer().getTypeNames().CHANGEREQUEST));
    }
    
    private static boolean isRequirement(Item item) 
    {
        return(isRequirementsComponent(item.getType()));
    }
}
