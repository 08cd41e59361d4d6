package com.caltalix.starteam;

/**
 * The dirty state is tracked here rather than by the base class. put marks the dependency dirty,
 * while cacheValue stores a value without marking it, for values that are already known.
 */
public class TaskDependency extends SimpleTypedResource
{
   /**
	* Retrieves task ID for this dependency.
	* For example, if task A depends on task B, then for the task dependency connecting the two tasks,
	* this property will be set to the ID of task A.
	* @return  task ID for this dependency
	*/
	public int getTaskID()
	{
		return getInt(getPropertyNames().TASKDEPENDENCY_TASK_ID);
	}


   /**
	* Same as getTaskID.
	* @return task ID for this dependency
	*/
	public int getID()
	{
		// Returns the dependent task's ID, not the predecessor ID.
		return getTaskID();
	}


   /**
	* Gets ID of predecessor task for this dependency.
	* For example, if task A depends on task B, then for the task dependency connecting the two tasks,
	* this property will be set to the ID of task B.
	*
	* @return ID of predecessor task for this dependency
	*/
	public int getPredecessorID()
	{
		return getInt(getPropertyNames().TASKDEPENDENCY_PREDECESSOR_ID);
	}


   /**
	* Gets task's lag time property value.
	* @return Lag time property value
	*/
	public int getLagTime()
	{
		return getInt(getPropertyNames().TASKDEPENDENCY_LAG_TIME);
	}


   /**
	* Sets lag time property.
	* @param lagTime New lag time value
	*/
	public void setLagTime(int lagTime)
	{
		put(getPropertyNames().TASKDEPENDENCY_LAG_TIME, new Integer(lagTime));
	}


   /**
	* Gets predecessor type property (e.g finish to start, finish to finish etc...).
	* @return Value of predecessor type property
	* @see #getPossiblePredecessorType
	* @see #getPredecessorTypeDisplayName
	*/
	public int getPredecessorType()
	{
		return getInt(getPropertyNames().TASKDEPENDENCY_TYPE);
	}


   /**
	* Sets predecessor type property.
	* @param predecessorType New property value
	* @see #getPossiblePredecessorType
	* @see #getPredecessorTypeDisplayName
	*/
	public void setPredecessorType(int predecessorType)
	{
		put(getPropertyNames().TASKDEPENDENCY_TYPE, new Integer(predecessorType));
	}


   /**
	* Retrieves list of predecessor type options (e.g finish-to-start, finish-to-finish etc...).
	*
	* @return Array containing all enumeration values
	* @see #getPredecessorType
	* @see #getPredecessorTypeDisplayName
	*/
	public int[] getPossiblePredecessorType()
	{
		return getPossibleValues(getPropertyNames().TASKDEPENDENCY_TYPE);
	}


   /**
	* Retrieves the displayname for a predecessor type.
	* @param  predecessorType Value of predecessor type property
	* @return Predecessor type property displayname
	* @see #getPredecessorType
	* @see #getPossiblePredecessorType
	*/
	public String getPredecessorTypeDisplayName(int predecessorType)
	{
		return getEnumDisplayName(getPropertyNames().TASKDEPENDENCY_TYPE, predecessorType);
	}


//	---------------
//	Implementation.
//	---------------

	// Every put marks the dependency dirty.
	public Object put(String property, Object value)
		throws NoSuchPropertyException,	ClassCastException
	{
		// The flag is set only after super.put returns. If super.put throws, the dirty state does
		// not change.
		Object old = super.put(property, value);
		m_isDirty = true;
		return old;
	}
	
    public boolean isDirty()
    { 
        return m_isDirty; 
    }
    
    /**
     * Package-private, so only code in this package can reset the flag.
     */
    void markClean()
    {
    	m_isDirty = false;
    }
    
    void cacheValue(String property, Object value)
    {
    	// Stores the value without marking the dependency dirty.
    	super.put(property, value);
    }
			
	private boolean m_isDirty = false;


//		----------------------
//		Constructor & related.
//		----------------------

	TaskDependency(int predecessorID, int taskID, int lagTime, int predecessorType, Type type)
	{	
		// cacheValue is used so a newly built dependency starts clean. Task tracks it as new
		// through its own list instead.
		super(type);
		PropertyNames names = type.getServer().getPropertyNames();
		cacheValue(names.TASKDEPENDENCY_TASK_ID, new Integer(taskID));
		cacheValue(names.TASKDEPENDENCY_PREDECESSOR_ID, new Integer(predecessorID));
		cacheValue(names.TASKDEPENDENCY_LAG_TIME, new Integer(lagTime));
		cacheValue(names.TASKDEPENDENCY_TYPE, new Integer(predecessorType));
	}
}
