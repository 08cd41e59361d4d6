package com.caltalix.starteam;

import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Class used to represent a task (Gantt) item.
 */
public class Task extends Item
{
/**
 * Generic property access method.
 * We override put() to provide special case handling for the replication and origin fields.
 */
    public Object put(String propertyName, Object value)
        throws NoSuchPropertyException, ClassCastException
    {
        // TASK_IS_REPLICATED and TASK_ORIGIN are routed through setReplicated and setOrigin so
        // that every origin change also clears TASK_GUID and is checked against the MS Project
        // origin. All other names fall through to the base class unchanged.
        PropertyNames names = getPropertyNames();

        if (propertyName.equals(names.TASK_IS_REPLICATED))
        {
            boolean oldReplicated = isReplicated();
            // Any nonzero coerced value counts as replicated, so 2 or -1 behave like 1. The cast
            // throws ClassCastException if the property's coerce does not yield an Integer.
            boolean replicated = 0 != ((Integer) getType().propertyForName(propertyName).coerce(value)).intValue();
            setReplicated(replicated);
            // The previous state is returned as 1 or 0, derived from the origin, not the stored
            // object that the base class would return.
            return new Integer((oldReplicated) ? 1 : 0);
        }
        else if (propertyName.equals(names.TASK_ORIGIN))
        {
            // The old origin is captured before setOrigin overwrites it, so the caller gets the
            // prior value.
            Object oldVal = new Integer(getOrigin());
            // setOrigin throws IllegalArgumentException for TASK_ORIGIN_MSPROJECT, so that value
            // is never stored through put.
            setOrigin(((Integer) getType().propertyForName(propertyName).coerce(value)).intValue());
            return oldVal;
        }
        else
            return super.put(propertyName, value);
    }


/**
 * Validates a field value before it is set.
 * The TASK_ORIGIN field is not validated here; it is checked by setOrigin instead.
 */
    protected void validateForPut(String propertyName, Property prop)
        throws ClassCastException, NoSuchPropertyException
    {
        // TASK_ORIGIN is exempt from base validation. The only check applied to it here is
        // setOrigin's rejection of TASK_ORIGIN_MSPROJECT.
        if (!propertyName.equals(getPropertyNames().TASK_ORIGIN))
            super.validateForPut(propertyName, prop);
    }


//  -----------------------------------
//  Fields/properties.
//  -----------------------------------

    /**
     * Retrieves task estimated hours variance property.
     * @return  Estimated hours variance
     */
    public double getEstimatedHoursVariance()
    {
        return getDouble(getPropertyNames().TASK_ESTIMATED_HOURS_VARIANCE);
    }


    /**
     * Retrieves task estimated start variance property.
     * @return  Estimated start variance
     */
    public int getEstimatedStartVariance()
    {
        return getInt(getPropertyNames().TASK_ESTIMATED_START_VARIANCE);
    }


    /**
     * Retrieves task estimated finish variance property.
     * @return Estimated finish variance
     */
    public int getEstimatedFinishVariance()
    {
        return getInt(getPropertyNames().TASK_ESTIMATED_FINISH_VARIANCE);
    }


    /**
     * Retrieves ID of parent task.
     * @return ID of parent task
     */
    public int getParentID()
    {
        return getInt(getPropertyNames().TASK_PARENT_ID);
    }


    /**
     * Set the ID of the parent task.
     */
    void setParentID(int parentID)
    {
        // Goes through this class's put, which passes TASK_PARENT_ID straight to the base class.
        put(getPropertyNames().TASK_PARENT_ID, new Integer(parentID));
    }


    /**
     * Retrieves task duration.
     * @return task duration
     */
	public double getDuration()
    {
        return getDouble(getPropertyNames().TASK_DURATION);
    }

    /**
     * Sets task duration property.
     * @param duration  New task duration property
     */
    public void setDuration(double duration)
    {
        put(getPropertyNames().TASK_DURATION, new Double(duration));
    }


    /**
     * Retrieves task number property.
     * @return task number property
     */
    public int getNumber()
    {
        return getInt(getPropertyNames().TASK_NUMBER);
    }


    /**
     * Retrieves "needs attention" property.
     * @return "needs attention" property
     * @see #getPossibleNeedsAttention
     * @see #getNeedsAttentionDisplayName
     */
    public int getNeedsAttention()
    {
        return getInt(getPropertyNames().TASK_NEEDS_ATTENTION);
    }


    /**
     * Sets "needs attention" property.
     * @param attention   New "needs attention" property value
     * @see #getPossibleNeedsAttention
     */
    public void setNeedsAttention(int attention)
    {
        put(getPropertyNames().TASK_NEEDS_ATTENTION, new Integer(attention));
    }


    /**
     * Gets a list containing the enumerations of the needs_attention property.
     * @return An array containing the "needs_attention" option ids.
     */
    public int[] getPossibleNeedsAttention()
    {
        return getPossibleValues(getPropertyNames().TASK_NEEDS_ATTENTION);
    }


    /**
     * Gets the displayname for an option of the "needs attention" property.
     * @param needsAttention   Value of needs attention property
     * @return "Needs attention" property displayname
     */
    public String getNeedsAttentionDisplayName(int needsAttention)
    {
        return getEnumDisplayName(getPropertyNames().TASK_NEEDS_ATTENTION, needsAttention);
    }


    /**
     * Retrieves task name property.
     * @return task name property
     */
    public String getName()
    {
        return getString(getPropertyNames().TASK_NAME);
    }


    /**
     * Sets task name property.
     * @param name New name property value
     */
    public void setName(String name)
    {
        put(getPropertyNames().TASK_NAME, name);
    }


    /**
     * Retrieves "attention notes" property.
     * @return "Attention notes" property value
     */
    public String getAttentionNotes()
    {
        return getString(getPropertyNames().TASK_ATTENTION_NOTES);
    }


    /**
     * Sets "attention notes" property.
     * @param  notes New "attention notes" property value
     */
    public void setAttentionNotes(String notes)
    {
        put(getPropertyNames().TASK_ATTENTION_NOTES, notes);
    }


    /**
     * Retrieves task notes property.
     * @return  Task notes property.
     */
    public String getNotes()
    {
        return getString(getPropertyNames().TASK_NOTES);
    }


    /**
     * Sets task notes property.
     * @param notes New task notes property value
     */
    public void setNotes(String notes)
    {
        put(getPropertyNames().TASK_NOTES, notes);
    }


    /**
     * Gets percent (of work on this task) completed property.
     * @return Percent complete value
     */
    public int getPercentComplete()
    {
        return getInt(getPropertyNames().TASK_PERCENT_COMPLETE);
    }


    /**
     * Sets percent (of work on this task) completed property.
     * @param percentComplete  New percent complete property value
     */
    public void setPercentComplete(int percentComplete)
    {
        put(getPropertyNames().TASK_PERCENT_COMPLETE, new Integer(percentComplete));
    }


    /**
     * Gets milestone property.
     * @return Milestone property
     */
    public int getMilestone()
    {
        return getInt(getPropertyNames().TASK_MILESTONE);
    }


    /**
     * Sets milestone property.
     * @param milestone New milestone property value.
     */
    public void setMilestone(int milestone)
    {
        put(getPropertyNames().TASK_MILESTONE, new Integer(milestone));
    }


    /**
     * Gets a list containing the enumerations of the TASK_MILESTONE property.
     * @return An array containing the TASK_MILESTONE option ids.
     */
    public int[] getPossibleMilestone()
    {
        return getPossibleValues(getPropertyNames().TASK_MILESTONE);
    }

    /**
     * Gets the displayname for an option of the TASK_MILESTONE property.
     * @param milestone   Milestone value
     * @return Milestone property displayname
     */
    public String getMilestoneDisplayName(int milestone)
    {
        return getEnumDisplayName(getPropertyNames().TASK_MILESTONE, milestone);
    }


    /**
     * Retrieves task type.
     * @return task type
     */
    public int getTaskType()
    {
        return getInt(getPropertyNames().TASK_TYPE);
    }


    /**
     * Returns an array containing possible task types.
     * @return An array containing possible task types
     */
    public int[] getPossibleTaskType()
    {
        return getPossibleValues(getPropertyNames().TASK_TYPE);
    }


    /**
     * Returns the displayname for a task type.
     * @param taskType Task type value
     * @return Task type property displayname
     */
    public String getTaskTypeDisplayName(int taskType)
    {
        return getEnumDisplayName(getPropertyNames().TASK_TYPE, taskType);
    }


    /**
     * Gets task priority.
     * @return Task priority property
     */
    public int getPriority()
    {
        return getInt(getPropertyNames().TASK_PRIORITY);
    }


    /**
     * Sets task priority.
     * @param priority New task priority property value
     */
    public void setPriority(int priority)
    {
        put(getPropertyNames().TASK_PRIORITY, new Integer(priority));
    }


    /**
     * Retrieves list of task priority enumeration options.
     * @return List of task priority enumeration options
     */
    public int[] getPossiblePriority()
    {
        return getPossibleValues(getPropertyNames().TASK_PRIORITY);
    }


    /**
     * Retrieves the displayname for a priority level.
     * @param priorityLevel Value of task priority property
     * @return Displayname for a task priority level
     */
    public String getPriorityDisplayName(int priorityLevel)
    {
        return getEnumDisplayName(getPropertyNames().TASK_PRIORITY, priorityLevel);
    }


    /**
     * Retrieves task constraint type.
     * @return Task constraint type property
     */
    public int getConstraintType()
    {
        return getInt(getPropertyNames().TASK_CONSTRAINT_TYPE);
    }


    /**
     * Retrieves task constraint type enumeration options.
     * @return Task constraint type enumeration options
     */
    public int[] getPossibleConstraintType()
    {
        return getPossibleValues(getPropertyNames().TASK_CONSTRAINT_TYPE);
    }


    /**
     * Gets the displayname for a constraint type.
     * @param constraintType Value of task constraint type property
     * @return Task constraint type displayname
     */
    public String getConstraintTypeDisplayName(int constraintType)
    {
        return getEnumDisplayName(getPropertyNames().TASK_CONSTRAINT_TYPE, constraintType);
    }


    /**
     * Gets constraint date for the task.
     * @return Constraint date
     */
    public OLEDate getConstraintDate()
    {
        return getOLEDate(getPropertyNames().TASK_CONSTRAINT_DATE);
    }


    /**
     * Retrieves task responsibility (ID of person responsible for task).
     * @return Task responsibility (ID of person responsible for task)
     */
    public int getResponsibility()
    {
        return getInt(getPropertyNames().TASK_RESPONSIBILITY);
    }


    /**
     * Sets task responsibility (ID of person responsible for task).
     * @param responsibility  New task responsibility property value
     */
    public void setResponsibility(int responsibility)
    {
        put(getPropertyNames().TASK_RESPONSIBILITY, new Integer(responsibility));
    }


    /**
     * Gets task's GUID.
     * @return Task GUID
     */
    public String getGUID()
    {
        return getString(getPropertyNames().TASK_GUID);
    }


    /**
     * Gets task's estimated work hours.
     * @return Task estimated work hours
     */
    public double getEstimatedHours()
    {
        return getDouble(getPropertyNames().TASK_ESTIMATED_HOURS);
    }


    /**
     * Retrieves a unique ID for the Task.
     * @return Unique ID for this Task
     */
    public int getUniqueID()
    {
        return getInt(getPropertyNames().TASK_UNIQUE_ID);
    }


    /**
     * Retrieves task estimated start date.
     * @return Estimated task start date
     */
    public OLEDate getEstimatedStart()
    {
        return getOLEDate(getPropertyNames().TASK_ESTIMATED_START);
    }


    /**
     * Sets task estimated start date.
     * @param estimatedStart New estimated start date
     */
    public void setEstimatedStart(OLEDate estimatedStart)
    {
        put(getPropertyNames().TASK_ESTIMATED_START, estimatedStart);
    }


    /**
     * Retrieves the task work breakdown structure code.
     * @return Task work breakdown structure code
     */
    public String getWBSCode()
    {
        return getString(getPropertyNames().TASK_WBS_CODE);
    }


    /**
     * Gets task estimated finish date.
     * @return Task estimated finish date
     */
    public OLEDate getEstimatedFinish()
    {
        return getOLEDate(getPropertyNames().TASK_ESTIMATED_FINISH);
    }


    /**
     * Sets task estimated finish date.
     * @param estimatedFinish New estimated finish date for task
     */
    public void setEstimatedFinish(OLEDate estimatedFinish)
    {
        put(getPropertyNames().TASK_ESTIMATED_FINISH, estimatedFinish);
    }


    /**
     * Retrieves name of Microsoft Project source file name.
     * @return  Task MS Project source file name
     */
    public String getMSProjectFileName()
    {
        return getString(getPropertyNames().TASK_MSPROJECT_FILENAME);
    }


    /**
     * Gets actual hours worked on task.
     * @return Actual hours worked on task
     */
    public double getActualHours()
    {
        return getDouble(getPropertyNames().TASK_ACTUAL_HOURS);
    }


    /**
     * Gets last update date for this task in the MS Project file.
     * @return Last update date (in MS Project file)
     */
    public OLEDate getMSProjectLastUpdate()
    {
        return getOLEDate(getPropertyNames().TASK_MSPROJECT_LAST_UPDATE);
    }


    /**
     * Gets task actual start date.
     * @return Task actual start date
     */
    public OLEDate getActualStart()
    {
        return getOLEDate(getPropertyNames().TASK_ACTUAL_START);
    }


    /**
     * Retrieves task actual finish date.
     * @return Task actual finish date
     */
	public OLEDate getActualFinish()
    {
        return getOLEDate(getPropertyNames().TASK_ACTUAL_FINISH);
    }


    /**
     * Gets the number of resources assigned to this task.
     * @return Task resource count
     */
    public int getResourceCount()
    {
        return getInt(getPropertyNames().TASK_RESOURCE_COUNT);
    }


    /**
     * Retrieves list of IDs of resources (people) assigned to this task.
     * @return Array of IDs of resources (people) assigned to this task
     */
    public int[] getResources()
    {
        // Resources are stored as a count property plus an ID array property, and both are read
        // together.
        return getIntArray(getPropertyNames().TASK_RESOURCE_COUNT, getPropertyNames().TASK_RESOURCE_IDS);
    }


    /**
     * Retrieves number of children for this task.
     * @return  Number of children for this task
     */
    public int getChildrenCount()
    {
        // Checked first, so a disembodied task fails here before any server call.
        verifyNotDisembodied();

        // From revision 74 on, the count is computed on the client by scanning every task in the
        // parent folder. Below that, the stored TASK_CHILDREN_COUNT is read.
        if (getServer().getRevisionLevel() >= 74)
        {
            // This task's object ID is the value children hold in TASK_PARENT_ID. A value of -1
            // means there is no ID to match, so the count is 0.
            int parentID = getObjectID();

            // Can not get parent ID.
            if (parentID == -1)
                return 0;

            // Count the task items in the folder that have this task as the parent.
            Item[] items = getParentFolder().getItems(getTypeNames().TASK);
            int nChildren = 0;

            for (int i = 0; i < items.length; i++)
            {
                // The cast relies on getItems for the TASK type returning only Task instances.
                Task task = (Task)items[i];
                if (task.getParentID() == parentID)
                    ++nChildren;
            }

            return nChildren;
        }

        else
            return getInt(getPropertyNames().TASK_CHILDREN_COUNT);
    }


    /**
     * Gets the number of work records attached to this task.
     * @return Work record count for task
     */
    public int getWorkRecordCount()
    {
        return getInt(getPropertyNames().TASK_WORKRECORD_COUNT);
    }


    /**
     * Gets names of resources (people) assigned to this task.
     * @return An array containing the names of resources (people) assigned to this task
     */
    public String[] getResourceNames()
    {
        // names is parallel to ids. An entry stays null when no user has that ID. The cost is
        // ids.length × users.length comparisons.
        int[] ids = getResources();
        String[] names = new String[ids.length];

        User[] users = getServer().getUsers();
        for (int i = 0; i < ids.length; i++)
        {
            for (int j = 0; j < users.length; j++)
            {
                if (users[j].getID() == ids[i])
                {
                    names[i] = users[j].getName();
                    break;
                }
            }
        }

        return names;
    }


    /**
     * Retrieves property that indicates whether this is the user's task (i.e. whether the current user's ID is on the resource list).
     * @return "Is this my task" property value
     */
    public int getIsMyTask()
    {
        // From revision 72 on, the answer is computed from the resource list and the session user
        // ID instead of being read from TASK_IS_MY_TASK. The first match returns, so duplicate IDs
        // do not matter.
        if (getServer().getRevisionLevel() >= 72)
        {
            int[] ids = getResources();
            int myID = getServer().getSession().getUserID();

            for (int i = 0; i < ids.length; i++)
            {
                if (ids[i] == myID)
                    return getServer().getPropertyEnums().TASK_IS_MY_TASK_YES;
            }

            return getServer().getPropertyEnums().TASK_IS_MY_TASK_NO;
        }
        else
        {
            // Lower server revisions: simply get the value.
            return getInt(getPropertyNames().TASK_IS_MY_TASK);
        }
    }


    /**
     * Retrieves an array containing possible value for "is my task" property (e.g. Yes or No).
     * @return Array containing possible value for "is my task" property
     */
    public int[] getPossibleIsMyTask()
    {
        return getPossibleValues(getPropertyNames().TASK_IS_MY_TASK);
    }


    /**
     * Retrieves the displayname for an option of the "is my task" property.
     * @param isMyTask Value of is my task property
     * @return "Is my task" property displayname
     */
    public String getIsMyTaskDisplayName(int isMyTask)
    {
        return getEnumDisplayName(getPropertyNames().TASK_IS_MY_TASK, isMyTask);
    }


    /**
     * Retrieves origin property value.
     * @return Origin property value
     */
    public int getOrigin()
    {
        return getInt(getPropertyNames().TASK_ORIGIN);
    }


    /**
     * Sets origin property value.
     *
     * When the origin of a task is set, the item GUID is set to an empty string.
     * Setting the origin to MS Project is rejected.
     *
     * @param origin  new origin property value
     */
    public void setOrigin(int origin)
    {
        // The display name is only used to build the exception message.
        String originDisplayName = getOriginDisplayName(origin);
        if (origin == getServer().getPropertyEnums().TASK_ORIGIN_MSPROJECT)
            throw new java.lang.IllegalArgumentException(Res.formatKey(ResIDs.MSPROJECT_ORIGIN_FMT,
                new Object[] { getPropertyNames().TASK_ORIGIN,
                    originDisplayName,
                    getPropertyNames().TASK_GUID}));
        else
        {
            // super.put is used for both writes because this class's put sends TASK_ORIGIN back
            // into setOrigin and would recurse. The GUID is cleared on every accepted call, even
            // when the origin does not change.
            super.put(getPropertyNames().TASK_ORIGIN, new Integer(origin));
            super.put(getPropertyNames().TASK_GUID, new String(""));
        }
    }


    /**
     * Retrieves a list of possible values for the task origin property.
     * @return A list of possible values for the task origin property
     */
    public int[] getPossibleOrigin()
    {
        return getPossibleValues(getPropertyNames().TASK_ORIGIN);
    }


    /**
     * Gets the display name for a task's origin.
     * @param origin Value of task origin
     * @return Task origin displayname
     */
    public String getOriginDisplayName(int origin)
    {
        return getEnumDisplayName(getPropertyNames().TASK_ORIGIN, origin);
    }


    /**
     * Retrieves task status.
     * @return Task status value
     */
    public int getStatus()
    {
        return getInt(getPropertyNames().TASK_STATUS);
    }


    /**
     * Sets task status.
     * @param status New task status value
     */
    public void setStatus(int status)
    {
        put(getPropertyNames().TASK_STATUS, new Integer(status));
    }


    /**
     * Retrieves possible values for task status property.
     * @return array containing possible values for task status property
     */
    public int[] getPossibleStatus()
    {
        return getPossibleValues(getPropertyNames().TASK_STATUS);
    }


    /**
     * Retrieve the displayname for status property.
     * @param status Status value
     * @return Task status property displayname
     */
    public String getStatusDisplayName(int status)
    {
        return getEnumDisplayName(getPropertyNames().TASK_STATUS, status);
    }


    /**
     * Returns timestamp of the last task dependency update.
     *
     * @return Dependency last update timestamp
     */
    public OLEDate getDependencyLastUpdate()
    {
        return getOLEDate(getPropertyNames().TASK_WORK_DEPENDENCY_LAST_UPDATE);
    }


//  ---------------------------------------------
//  Operations related to work records and dependencies.
//  ---------------------------------------------

    /**
     * Get list of work records for this task.
     *
     * @return Array containing work records for this task.
     */
    public WorkRecord[] getWorkRecords()
    {
    	// Fetch the object ID and modified time if this task is not new.
    	if (!isNew())
	    	{	    	
		    	get(getPropertyNames().OBJECT_ID);
                get(getPropertyNames().MODIFIED_TIME);
	    	}
	    	
        // Only the first call on a saved task queries the server. A new task never fetches and
        // sees only records added locally. The cache survives update() and is reset only by
        // discard().
        if (!m_cachedWorkRecords && !isNew())
        {
            // Accessed for the first time since construction - fetch from repository.
            Query query = Query.newQueryContainedBy(getTypeNames().WORKRECORD, this);
            m_records = getServer().getItems(query);
            m_cachedWorkRecords = true;
        }

        // The caller gets a fresh array, so changing it does not alter the internal list. The
        // WorkRecord objects themselves are shared.
        WorkRecord[] destArray = new WorkRecord[m_records.size()];
		m_records.copyInto(destArray);
		return destArray;
    }


    /**
     * Adds a work record to this task.
     * The work record is added to the internal list of items to be added to the repository when the next update occurs.
     *
     * @param record  Work record to add to this Gantt (task) item
     */
    public void addWorkRecord(WorkRecord record)
    {
        // The record goes into both lists: m_records so getWorkRecords shows it, and m_newRecords
        // so the next update inserts it. Duplicates are not checked.
        m_records.addElement(record);
		m_newRecords.addElement(record);
    }


    /**
     * Removes work record from this task.
     * The work record is marked for removal from the repository when the next update occurs.
     *
     * @param   record  Work record to remove
     */
    public void removeWorkRecord(WorkRecord record)
    {
        if (record == null)
            Assert.nullArgument("WorkRecord"); // $NON-NLS-1$

        // Removal uses Vector.removeElement, which matches by equals. A record not currently held
        // causes IllegalArgumentException, and nothing is queued for deletion.
        if (!m_records.removeElement(record))
            throw new java.lang.IllegalArgumentException(Res.getString(ResIDs.TASK_REMOVEWORKRECORD));

        m_deletedRecords.addElement(record);
    }



    /**
     * Gets list of predecessor links to this task.
     *
     * @return dependencies where this task's ID is the "task ID" field
     */
    public TaskDependency[] getPredecessorLinks()
    {
        // Dependencies are fetched at most once, and that fetch fills both the predecessor and the
        // successor lists.
        if (!m_cachedDependencyLinks)
            fetchDependencies();
        
        TaskDependency[] destArray = new TaskDependency[m_predecessorLinks.size()];
		m_predecessorLinks.copyInto(destArray);
		return destArray;
    }


    /**
     * Adds a dependency between this task and another task.
     * The dependency is added to the repository when the next update occurs.
     *
     * @param predecessorTaskID   ID of predecessor task
     * @param  lagTime            Lag time of the dependency
     * @param predecessorType     Enumeration signifying the type of the dependency
     */
    public void addPredecessorLink(int predecessorTaskID, int lagTime, int predecessorType)
    {
        // This task becomes the dependency's task ID and the argument becomes its predecessor ID.
        // The dependency is built clean by its constructor, so it is saved through
        // m_newPredecessorLinks rather than reported as modified.
        int taskID = getInt(getPropertyNames().OBJECT_ID);
        Type type = getServer().typeForName(getTypeNames().TASKDEPENDENCY);
        TaskDependency dependency = new TaskDependency(predecessorTaskID, taskID, lagTime, predecessorType, type);

        m_predecessorLinks.addElement(dependency);
		m_newPredecessorLinks.addElement(dependency);
    }


    /**
     * Marks a dependency for removal from the repository.
     * @param dependency Dependency (TaskDependency item) to remove
     */
    public void removeDependency(TaskDependency dependency)
    {
        if (dependency == null)
            Assert.nullArgument("TaskDependency"); // $NON-NLS-1$

        // The predecessor list is searched first. The successor list is searched only if that
        // fails, so at most one list loses the link. Either way the link is queued in
        // m_deletedPredecessorLinks.
        if (!m_predecessorLinks.removeElement(dependency) &&
            !m_successorLinks.removeElement(dependency))
            throw new java.lang.IllegalArgumentException(Res.getString(ResIDs.TASK_REMOVEDEPENDENCY));

        m_deletedPredecessorLinks.addElement(dependency);
    }


    /**
     * Gets list of successor links to this task.
     *
     * @return Dependencies where this task's ID is the "predecessor ID" field
     */
    public TaskDependency[] getSuccessorLinks()
    {
        if (!m_cachedDependencyLinks)
            fetchDependencies();

        TaskDependency[] destArray = new TaskDependency[m_successorLinks.size()];
		m_successorLinks.copyInto(destArray);
		return destArray;
    }


    /**
     * Assigns a resource (person) to the task.
     *
     * @param userID  ID of user (person) to assign as a resource for this task
     */
    public void addResource(int userID)
    {
        // addToIntArray keeps TASK_RESOURCE_COUNT and TASK_RESOURCE_IDS in step.
        addToIntArray(getPropertyNames().TASK_RESOURCE_COUNT, getPropertyNames().TASK_RESOURCE_IDS, userID);
    }


    /**
     * Removes a resource (person) from the task's resource list.
     *
     * @param userID  ID of user (person) to remove from the resource list
     */
    public void removeResource(int userID)
    {
        removeFromIntArray(getPropertyNames().TASK_RESOURCE_COUNT, getPropertyNames().TASK_RESOURCE_IDS, userID);
    }


//  --------------------------------------------
//  Private instance data and internal operations.
//  --------------------------------------------

    private Vector m_records = new Vector();
	/**
	 * m_records holds every current record, including ones not yet saved. m_newRecords and
	 * m_deletedRecords hold only the changes waiting for the next update.
	 */
	private Vector m_newRecords = new Vector();
	private Vector m_deletedRecords = new Vector();
    private Vector m_predecessorLinks = new Vector();
    private Vector m_successorLinks = new Vector();
    private Vector m_newPredecessorLinks = new Vector();
    private Vector m_deletedPredecessorLinks = new Vector();
    private boolean m_cachedWorkRecords = false;
    private boolean m_cachedDependencyLinks = false;


    /**
     * On a saved task, OBJECT_ID and MODIFIED_TIME are fetched before the base update runs.
     */
    public void update()
	{
		// Fetch the object ID and modified time if this task is not new.
		if (!isNew())
    	{	
    		get(getPropertyNames().OBJECT_ID);
            get(getPropertyNames().MODIFIED_TIME);
    	}

        // The pending lists are reset only after super.update returns. If it throws, they are kept
        // and the next update sends them again.
        super.update();

		// Clear the pending additions and removals.
        m_newRecords = new Vector();
        m_deletedRecords = new Vector();
        m_newPredecessorLinks = new Vector();
        m_deletedPredecessorLinks = new Vector();
	}


	
    WorkRecord[] getNewWorkRecords() 
    {
        WorkRecord[] destArray = new WorkRecord[m_newRecords.size()];
		m_newRecords.copyInto(destArray);
		return destArray;
    }

	
    /**
     * Records already queued as new are left out, so a record added and then edited is inserted
     * once and never also sent as a modification.
     */
    WorkRecord[] getModifiedWorkRecords()
	{	                                                
		Vector modRecs = new Vector();
		
		for (int i = 0; i < m_records.size(); i++)
		{
			WorkRecord rec = (WorkRecord) m_records.elementAt(i);
			
			if (rec.isDirty() && !m_newRecords.contains(rec))
				modRecs.addElement(rec);
		}		
				
        WorkRecord[] destArray = new WorkRecord[modRecs.size()];
		modRecs.copyInto(destArray);
		return destArray;
	}

		
    WorkRecord[] getDeletedWorkRecords()
	{
        WorkRecord[] destArray = new WorkRecord[m_deletedRecords.size()];
		m_deletedRecords.copyInto(destArray);
		return destArray;
	}

    
    /**
     * This builds three arrays only to test whether they are empty. getModifiedWorkRecords scans
     * every held record on each call.
     */
    boolean hasDirtyWorkRecords()
	{
        return (getNewWorkRecords().length != 0) || (getDeletedWorkRecords().length != 0) || (getModifiedWorkRecords().length != 0);	
	}

    
    TaskDependency[] getNewPredecessorLinks()
    {
        TaskDependency[] destArray = new TaskDependency[m_newPredecessorLinks.size()];
		m_newPredecessorLinks.copyInto(destArray);
		return destArray;
    }


    /**
     * Dirty links from both the predecessor and the successor lists are collected.
     */
    TaskDependency[] getModifiedDependencies()
	{
		Vector modDeps = new Vector();
		int i;
		TaskDependency link;
	
		for (i = 0; i < m_predecessorLinks.size(); i++)
		{
			link = (TaskDependency) m_predecessorLinks.elementAt(i);
			if (link.isDirty())
				modDeps.addElement(link);
		}
		
		for (i = 0; i < m_successorLinks.size(); i++)
		{
			link = (TaskDependency) m_successorLinks.elementAt(i);
			if (link.isDirty())
				modDeps.addElement(link);
		}
		
        TaskDependency[] destArray = new TaskDependency[modDeps.size()];
		modDeps.copyInto(destArray);
		return destArray;
	}
	
    
    TaskDependency[] getDeletedPredecessorLinks()
    {
        TaskDependency[] destArray = new TaskDependency[m_deletedPredecessorLinks.size()];
		m_deletedPredecessorLinks.copyInto(destArray);
		return destArray;
    }

    
    boolean hasDirtyDependencies()
	{
		return (getNewPredecessorLinks().length != 0)
			|| (getDeletedPredecessorLinks().length != 0)
			|| (getModifiedDependencies().length != 0);	
	}



    /**
     * Only saved tasks query the server. The cache flag is set even when nothing was fetched, so a
     * task that was new on the first call does not fetch again until discard().
     */
    private void fetchDependencies()
    {
    	if (!isNew())
    	{
	        Query query = Query.newQueryContainedBy(getTypeNames().TASKDEPENDENCY, this);
	        Vector lst = getServer().getItems(query);
	
	        // The list contains all dependencies that either this task depends on or that depend on this task.
	        int taskID = getInt(getPropertyNames().OBJECT_ID);
	        
	        // Results are appended to the existing vectors, so links added with addPredecessorLink
	        // before the first fetch are kept. A link whose task ID is this task means this task
	        // depends on another, so it is a predecessor link. Any other link is a successor link.
	        for (Enumeration e = lst.elements(); e.hasMoreElements();)
	        {
	            TaskDependency dependency = (TaskDependency)e.nextElement();
	            if (dependency.getTaskID() == taskID)
	                m_predecessorLinks.addElement(dependency);
	            else
	                m_successorLinks.addElement(dependency);
	        }
    	}

        m_cachedDependencyLinks = true;        
    }

 
    /**
     * All local lists and both cache flags are reset before the base discard, so the next access
     * queries the server again.
     */
    public void discard()
    {
        m_records = new Vector();
		m_newRecords = new Vector();
		m_deletedRecords = new Vector();
        m_predecessorLinks = new Vector();
        m_successorLinks = new Vector();
        m_newPredecessorLinks = new Vector();
        m_deletedPredecessorLinks = new Vector();
        m_cachedDependencyLinks = false;
        m_cachedWorkRecords = false;
		super.discard();	
    }
    

    public boolean isDirty()
	{
		// A task counts as dirty when only its work records or dependencies have pending changes,
		// even if none of its own properties changed.
		return super.isDirty() || hasDirtyWorkRecords() || hasDirtyDependencies();
	}


    /**
     * Returns a boolean indicating whether the Task is replicated.
     * This is equivalent to looking at the <tt>TASK_ORIGIN</tt> property and seeing if it equals TASK_ORIGIN_MSPROJECT.
     *
     * @return True if this task is replicated, false otherwise
     */
    public boolean isReplicated()
    {
        return (getOrigin() == getServer().getPropertyEnums().TASK_ORIGIN_MSPROJECT);
    }


   /**
    * Toggles the replication state of the task.
    * Sets the <tt>TASK_ORIGIN</tt> property to TASK_ORIGIN_MSPROJECT or TASK_ORIGIN_STARTEAM.
    *
    * @param isReplicated New replication state
    * @see #setOrigin
    */
    public void setReplicated(boolean isReplicated)
    {
        // true maps to TASK_ORIGIN_MSPROJECT, which setOrigin rejects with
        // IllegalArgumentException. Only false changes the origin, to TASK_ORIGIN_STARTEAM, and
        // that also clears the GUID.
        setOrigin((isReplicated) ?
            getServer().getPropertyEnums().TASK_ORIGIN_MSPROJECT :
            getServer().getPropertyEnums().TASK_ORIGIN_STARTEAM);
    }


    //  ----------------------------------------
    //  Constructors and factory method helpers.
    //  ----------------------------------------

    Task (Server server, View view)
    {
        super(server.getTypeNames().TASK, server, view);
    }


    Task (Server server, View view, int id)
    {
        super(server.getTypeNames().TASK, server, view, id);
    }


   /**
    * Constructor
    * @param parentFolder Parent folder for task item
    */
    public Task(Folder parentFolder)
    {
        super(parentFolder.getTypeNames().TASK, parentFolder.getServer(), parentFolder.getView());
        // The parent folder is set after the base constructor, using the same folder the server
        // and view came from.
        setParentFolder(parentFolder);
    }


    /**
     * Constructor
     * @param parentTask Parent task item
     */
    public Task(Task parentTask)
    {
        // Use delegation to get folder from existing parent task.
        this(parentTask.getParentFolder());
        // The child is created in the parent task's folder, and the parent's object ID is stored as
        // its TASK_PARENT_ID.
        setParentID(parentTask.getObjectID());
    }
}
