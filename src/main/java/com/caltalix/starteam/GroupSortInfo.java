package com.caltalix.starteam;

import com.caltalix.starteam.vts.pickle.Variant;

/**
 * One sort or group key: property ID, direction, and the flags that control how two values
 * compare.
 */
public class GroupSortInfo
{
	/**
	 * Defaults: a sort, ascending, case-insensitive, full date-time, by raw value.
	 */
	private boolean _group = false, _ascending = true, _bDateOnly = false, _bCaseSensitive = false, _bTextValue = false;
	private int _propID = -1;

	/**
	 * Compare-mask bits, each in its own hex digit. The no-case bit is set when case-sensitive is
	 * false.
	 */
	private static final int 
		E_BYTEXTVALUE = 0x0001,
		E_COMPARENOCASE = 0x0010,
		E_DATEONLY = 0x0100;

	//---------------------------------------------
	// Not public

	GroupSortInfo copy()
	{
		// The constructor covers group, property and direction only, so the three compare flags
		// are copied separately. A new field must be added here and in isEqualTo.
		GroupSortInfo copy = new GroupSortInfo(_group, _propID, _ascending);
		copy.setCaseSensitive(isCaseSensitive());
		copy.setByDateOnly(isByDateOnly());
		copy.setByTextValue(isByTextValue());
		return copy;
	}

	//---------------------------------------------
	// Public

	private static final int 
		E_SORT      = 0x0001,
		E_GROUP     = 0x0010,
		E_ASCENDING = 0x0100,
		E_DESCENDING= 0x1000;

	/**
	 	Determine whether this <code>GroupSortInfo</code> represents a group or a sort.

		@return whether or not this group sort info object represents a SORT operation.
				<code>TRUE</code> represents a sort, <code>FALSE</code> represents a group.
	 */

	public boolean isSort()		{ return !_group; }

	/**
		Determine whether this <code>GroupSortInfo</code> represents a group or a sort.

		@return whether or not this group sort info object represents a GROUP operation.
				<code>TRUE</code> represents a group, <code>FALSE</code> represents a sort.
	 */

	public boolean isGroup()	{ return _group; }

	public int getPropertyID()		{ return _propID; }
	public void setPropertyID(int propID)	{ _propID = propID; }
	
	/**
	 * Method isAscending.
	 * @return boolean
	 */

	public boolean isAscending()		{ return _ascending; }
	
	/**
	 * Method setAscending.
	 * @param ascending - 	<code>true</code> means "ascending" - in alphanumeric or "normal" order.
	 * 						 	<code>false</code> means "descending" - in reverse alphanumeric order.
	 */

	public void setAscending(boolean ascending)
	{
		_ascending = ascending;
	}
	
	public boolean isCaseSensitive()		{ return _bCaseSensitive; }
	public void setCaseSensitive(boolean bCaseSensitive)
	{
		_bCaseSensitive = bCaseSensitive;
	}

	public boolean isByTextValue()		{ return _bTextValue; }
	public void setByTextValue(boolean bTextValue)
	{
		_bTextValue = bTextValue;
	}

	public boolean isByDateOnly()		{ return _bDateOnly; }
	public void setByDateOnly(boolean bDateOnly)
	{
		_bDateOnly = bDateOnly;
	}

	/**
	 * Method getCompareMask.
	 * Constructs a compare mask based on the data in the <code>GroupSortInfo</code> object.
	 * @return int
	 */

	int getCompareMask()
	{
		// Example: a case-insensitive, date-only sort by text gives 0x0111. The defaults give
		// 0x0010.
		int mask = 0;
		
		if (isByTextValue())
			mask |= E_BYTEXTVALUE;

		if (!isCaseSensitive())
			mask |= E_COMPARENOCASE;

		if (isByDateOnly())
			mask |= E_DATEONLY;

		return mask;
	}

	int getTypeMask()
	{
		// Example: an ascending group gives 0x0110, and a descending sort gives 0x1001.
		int mask = 0;
		
		if (isSort())
			mask |= E_SORT;
		else
			mask |= E_GROUP;

		if (isAscending())
			mask |= E_ASCENDING;
		else
			mask |= E_DESCENDING;
			
		return mask;
	}

	public String toString()
	{
		return toDebugString();
	}

	public String toDebugString()
	{
		StringBuffer strOut = new StringBuffer();
		strOut.append("[" + (isSort() ? "sort" : "group"));
		strOut.append (", " + (isAscending() ? "ascending" : "descending"));
		strOut.append (", propID=0x" + Integer.toHexString(_propID));

		if (isByDateOnly())
			strOut.append (", date-only");
		if (isByTextValue())
			strOut.append (", by-text");
		if (!isCaseSensitive())
			strOut.append (", no-case");
			
		strOut.append ("]");
		return strOut.toString();
	}

	/**
	 * Method compareValues.
	 * This method is used to compare values of a certain property during a sort or regroup operation.
	 * The comparison honors the case/no-case, date-time/date-only and value/text settings
	 * and the direction (ascending/descending) of this <code>GroupSortInfo</code>.
	 * Null values sort after non-null values.
	 * 
	 * @param val1 - the value to compare the second value to.
	 * @param val2 - the value to compare the first value to.
	 * @param prop - <code>Property</code> being sorted or grouped by.
	 * This parameter is used to obtain the underlying type code.
	 * @return int - in accordance with the Comparator interface
	 * @see java.util.Comparator#compare(Object, Object)
	 */

	int compareValues(Object val1, Object val2, Property prop)
	{
		// Nulls are handled before the direction is applied, so they come last in both ascending
		// and descending order.
		if (val1 == null && val2 == null)
			return 0;
		else if (val1 == null)
			return 1;
		else if (val2 == null)
			return -1;

		int type = prop.getTypeCode();

		boolean bTextRequested;
		int result;

		// By-text applies only to the four listed type codes. Any other type compares raw values
		// even when by-text is set.
		bTextRequested = isByTextValue() &&
						(	type == Property.Types.USER_ID ||
							type == Property.Types.VIEW_ID ||
							type == Property.Types.OBJECT_ID ||
							type == Property.Types.ENUMERATED
						);

		// if the user has selected "sort/group by text", then retrieve the text values
		// of the two objects and compare those strings instead.
		if (bTextRequested)
			result = Variant.compare(prop.getDisplayValue(val1), prop.getDisplayValue(val2),
									 isByDateOnly(), !isCaseSensitive());
		else
			result = Variant.compare(val1, val2, isByDateOnly(), !isCaseSensitive());

		// if sorting/grouping by descending order, then reverse the result
		return isAscending() ? result : result * -1;
	}

	/**
	 * Method isEqualTo.
	 * Determines if equal in terms of type, property ID, direction, text/value, date/time and case sensitivity.
	 * @return boolean
	 */

	boolean isEqualTo(GroupSortInfo gsi)
	{
		// A null argument is never equal.
		if (gsi != null)
		{
			return 	isGroup() == gsi.isGroup() && 
					getPropertyID() == gsi.getPropertyID() &&
					isAscending() == gsi.isAscending() &&
					isByDateOnly() == gsi.isByDateOnly() &&
					isCaseSensitive() == gsi.isCaseSensitive() &&
					isByTextValue() == gsi.isByTextValue();
		}
		return false;
	}

	/**
	 * Method GroupSortInfo.
	 * Constructs a <code>GroupSortInfo</code> object via the 'group' parameter.
	 * The arguments supplied to this constructor may be changed later on by some 
	 * of the public methods.
	 * @param group - 	<code>true</code> represents a group operation.
	 * 					<code>false</code> represents a sort operation.
	 * @param propertyID - ID of the property being grouped/sorted by.
	 * @param ascending - 	<code>true</code> means "ascending" - in alphanumeric or "normal" order.
	 * 						<code>false</code> means "descending" - in reverse alphanumeric order.
 	*/

	public GroupSortInfo(boolean group, int propertyID, boolean ascending)
	{
		// The compare flags keep their field defaults: case-insensitive, not date-only, not
		// by-text.
		_group = group;
		_propID = propertyID;
		_ascending = ascending;
	}

	/**
	 	Constructs from a type mask and a compare mask.
	 */

	GroupSortInfo(int type, int name, int mask)
	{
		// Inverse of getTypeMask and getCompareMask. Only the group and ascending bits are read,
		// so a type of 0 gives a descending sort.
		_propID = name;
		_group = (type & E_GROUP) != 0;
		_ascending = (type & E_ASCENDING) != 0;
		_bDateOnly = (mask & E_DATEONLY) != 0;
		// Case-sensitive exactly when the no-case bit is clear.
		_bCaseSensitive = (mask & E_COMPARENOCASE) == 0;
		_bTextValue = (mask & E_BYTEXTVALUE) != 0;
	}
}
