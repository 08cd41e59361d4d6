package com.caltalix.starteam;

/**
 * Compound Data class for the 'Group'
 * 
 * Primarily for internal use between other API classes - for example, between the 'Group'
 * and the 'Group_Cache'.
 */

class Group_Data extends Cacheable
{
	/**
	 * Immutable group record: ID, name and active flag.
	 */
	private int _ID;
	private String _name;
	private boolean _active;

	//---------------------------------------------
	// API common methods, these are used by other API classes

	int getID()
	{
		return _ID;
	}

	String getName()
	{
		return _name;
	}

	boolean isDeleted()
	{
		// Deleted is the inverse of the active flag passed to the constructor.
		return !_active;
	}

	public String toString()
	{
		return getName();
	}

	String toDebugString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("Group_Data: ");
		buf.append(_name);
		buf.append(" (id: 0x");
		buf.append(Integer.toHexString(_ID));
		buf.append(_active ? ")" : " deleted)");
		return buf.toString();		
	}

	public boolean isEqualTo(Cacheable obj)
	{
		// Two entries match only if ID, name and deleted state all match. A null name on this side
		// would throw.
		if (obj != null && obj instanceof Group_Data)
		{
			Group_Data gd = (Group_Data)obj;
			return getID() == gd.getID() &&
				   getName().equals(gd.getName()) &&
				   isDeleted() == gd.isDeleted();
		}
		else
			return false;
	}

	//---------------------------------------------
	// Constructors

	Group_Data(int ID, String name, boolean active)
	{
		_ID = ID;
		_name = name;
		_active = active;
	}
}
