/*
 * Translates the database table names of item types into canonical type names. The constructor
 * fills a Hashtable whose keys are current table names plus their older counterparts, and whose
 * values are the public name constants, so both spellings resolve to the same name.
 * getCanonicalName looks a name up and falls back to the input itself. getMappedValues lists every
 * key with its translation, in sorted order.
 */
package com.caltalix.starteam;

import com.caltalix.util.Assert;
import com.caltalix.util.QuickSort;
import com.caltalix.util.SortCompare;

import java.util.Enumeration;
import java.util.Hashtable;

//------------------------------------------------------------------------------
// TypeNames -
//------------------------------------------------------------------------------
public class TypeNames
{
	//--------------------------------------------------------------------------
	// Protected constants
	//--------------------------------------------------------------------------
	protected final static String DBTABLENAME_AUDIT               = "Audits";
	/**
	 * Table names used as map keys; each OLD_ entry is an alternate table name that resolves to
	 * the same canonical name as its current counterpart.
	 */
	protected final static String DBTABLENAME_CHANGEREQUEST       = "Change";
	protected final static String DBTABLENAME_FILE                = "File";
	protected final static String DBTABLENAME_FOLDER              = "Folder";
	/**
	 * ITEMREFERENCE, PROFILEDATA and PROFILETYPE are never put into the map, so getCanonicalName
	 * returns these names unchanged.
	 */
	protected final static String DBTABLENAME_ITEMREFERENCE       = "ItemReference";
	protected final static String DBTABLENAME_LABEL               = "ConfigLabel";
	protected final static String DBTABLENAME_PROFILEDATA         = "ProfileData";
	protected final static String DBTABLENAME_PROFILETYPE         = "ProfileType";
	protected final static String DBTABLENAME_PROJECT             = "Project";
	protected final static String DBTABLENAME_PROMOTIONMODEL      = "PromotionModel";
	protected final static String DBTABLENAME_PROMOTIONSTATE      = "PromotionState";
	protected final static String DBTABLENAME_REQUIREMENT         = "Requirement";
	protected final static String DBTABLENAME_TASK                = "Task";
	protected final static String DBTABLENAME_TASKDEPENDENCY      = "Dependencies";
	protected final static String DBTABLENAME_TOPIC               = "Topic";
	protected final static String DBTABLENAME_USER                = "CStUser";
	protected final static String DBTABLENAME_USERACCOUNT         = "UserObject";
	protected final static String DBTABLENAME_VIEW                = "View";
	protected final static String DBTABLENAME_WORKRECORD          = "WorkRecord";
	protected final static String DBTABLENAME_OLD_REQUIREMENT     = "CStRequirement";
	protected final static String DBTABLENAME_OLD_CHANGEREQUEST   = "CStChange";
	protected final static String DBTABLENAME_OLD_FILE            = "CStFile";
	protected final static String DBTABLENAME_OLD_FOLDER          = "CStFolder";
	protected final static String DBTABLENAME_OLD_LABEL           = "CStConfigLabel";
	protected final static String DBTABLENAME_OLD_PROJECT         = "CStServerProject";
	protected final static String DBTABLENAME_OLD_PROMOTIONMODEL  = "CStPromotionModel";
	protected final static String DBTABLENAME_OLD_PROMOTIONSTATE  = "CStPromotionState";
	protected final static String DBTABLENAME_OLD_TASK            = "CStTask2";
	protected final static String DBTABLENAME_OLD_TASKDEPENDENCY  = "CStDependencies";
	protected final static String DBTABLENAME_OLD_TOPIC           = "CStTopic";
	protected final static String DBTABLENAME_OLD_USERACCOUNT     = "CStUserObject";
	protected final static String DBTABLENAME_OLD_VIEW            = "CStView";
	protected final static String DBTABLENAME_OLD_WORKRECORD      = "CStWorkRec2";

	//--------------------------------------------------------------------------
	// Public constants
	//--------------------------------------------------------------------------
	public final String AUDIT               = "Audit";
	/**
	 * These are instance fields, so they are read through a TypeNames object; ITEM, ITEM_REVISION,
	 * LINK and TYPE are not values in the map, so no table name translates to them.
	 */
	public final String CHANGEREQUEST       = "ChangeRequest";
	public final String FILE                = "File";
	public final String FOLDER              = "Folder";
	public final String ITEM                = "Item";
	public final String ITEM_REFERENCE      = "ItemReference";
	public final String ITEM_REVISION       = "ItemRevision";
	public final String LABEL               = "Label";
	public final String LINK                = "Link";
	public final String PROJECT             = "Project";
	public final String PROMOTIONMODEL      = "PromotionModel";
	public final String PROMOTIONSTATE      = "PromotionState";
	public final String REQUIREMENT         = "Requirement";
	public final String TYPE                = "Type";
	public final String TASK                = "Task";
	public final String TASKDEPENDENCY      = "TaskDependency";
	public final String TOPIC               = "Topic";
	public final String USER                = "User";
	/**
	 * USER and USERACCOUNT hold the same string, so both the user table and the user account table
	 * translate to "User".
	 */
	public final String USERACCOUNT         = "User";
	public final String VIEW                = "View";
	public final String WORKRECORD          = "WorkRecord";

	//--------------------------------------------------------------------------
	// Private members
	//--------------------------------------------------------------------------
	private Hashtable m_map = null;

	//--------------------------------------------------------------------------
	// getCanonicalName -
	//--------------------------------------------------------------------------
	final String getCanonicalName(String s)
	{
		if(s == null)
			Assert.internalError("TypeNames.getCanonicalName(), internalName=null");
		// Example: "CStTask2" and "Task" both yield "Task", while an unmapped name such as
		// "ItemReference" comes back as itself.
		String result = (String)m_map.get(s);
		if(result == null)
			result = s;
		return result;
	}

	//--------------------------------------------------------------------------
	// getMappedValues -
	//--------------------------------------------------------------------------
	public String[] getMappedValues()
	{
		// The array is sized from the map, so with the constructor's 30 entries it holds 30
		// strings.
		final int length = m_map.size();
		String[] result = new String[length];
		int i = 0;
		for(Enumeration e = m_map.keys(); e.hasMoreElements();)
			result[i++] = (String)e.nextElement();
		// String.compareTo orders by UTF-16 code unit, so uppercase sorts before lowercase; for
		// example "CStChange" comes before "Change" because 'S' precedes 'h'.
		QuickSort.sortArray
		(
			result,
			new SortCompare()
			{
				public int compare(Object o1, Object o2)
				{
					return ((String)o1).compareTo((String)o2);
				}
			}
		);
		// Each sorted key becomes "key: name", for example "CStWorkRec2: WorkRecord".
		for(i = 0; i < length; ++i)
			result[i] = result[i] + ": " + getCanonicalName(result[i]);
		return result;
	}

	//--------------------------------------------------------------------------
	// TypeNames -
	//--------------------------------------------------------------------------
	TypeNames(int flags)
	{
		// Initial capacity 32 for the 30 entries below; all keys are distinct, so no put replaces
		// another, while each canonical name appears as a value more than once.
		m_map = new Hashtable(32);
		m_map.put(DBTABLENAME_AUDIT, AUDIT);
		m_map.put(DBTABLENAME_CHANGEREQUEST, CHANGEREQUEST);
		m_map.put(DBTABLENAME_FILE, FILE);
		m_map.put(DBTABLENAME_FOLDER, FOLDER);
		m_map.put(DBTABLENAME_LABEL, LABEL);
		m_map.put(DBTABLENAME_PROJECT, PROJECT);
		m_map.put(DBTABLENAME_PROMOTIONMODEL, PROMOTIONMODEL);
		m_map.put(DBTABLENAME_PROMOTIONSTATE, PROMOTIONSTATE);
		m_map.put(DBTABLENAME_REQUIREMENT, REQUIREMENT);
		m_map.put(DBTABLENAME_TASK, TASK);
		m_map.put(DBTABLENAME_TASKDEPENDENCY, TASKDEPENDENCY);
		m_map.put(DBTABLENAME_TOPIC, TOPIC);
		m_map.put(DBTABLENAME_USER, USER);
		m_map.put(DBTABLENAME_USERACCOUNT, USERACCOUNT);
		m_map.put(DBTABLENAME_VIEW, VIEW);
		m_map.put(DBTABLENAME_WORKRECORD, WORKRECORD);
		// From here on the old table names are added, each pointing to the same constant as its
		// current counterpart, for example "CStServerProject" to "Project".
		m_map.put(DBTABLENAME_OLD_REQUIREMENT, REQUIREMENT);
		m_map.put(DBTABLENAME_OLD_CHANGEREQUEST, CHANGEREQUEST);
		m_map.put(DBTABLENAME_OLD_FILE, FILE);
		m_map.put(DBTABLENAME_OLD_FOLDER, FOLDER);
		m_map.put(DBTABLENAME_OLD_LABEL, LABEL);
		m_map.put(DBTABLENAME_OLD_PROJECT, PROJECT);
		m_map.put(DBTABLENAME_OLD_PROMOTIONMODEL, PROMOTIONMODEL);
		m_map.put(DBTABLENAME_OLD_PROMOTIONSTATE, PROMOTIONSTATE);
		m_map.put(DBTABLENAME_OLD_TASK, TASK);
		m_map.put(DBTABLENAME_OLD_TASKDEPENDENCY, TASKDEPENDENCY);
		m_map.put(DBTABLENAME_OLD_TOPIC, TOPIC);
		m_map.put(DBTABLENAME_OLD_USERACCOUNT, USERACCOUNT);
		m_map.put(DBTABLENAME_OLD_VIEW, VIEW);
		m_map.put(DBTABLENAME_OLD_WORKRECORD, WORKRECORD);
	}
}
//------------------------------------------------------------------------------
