package com.caltalix.starteam;

import com.caltalix.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Represents a filter.
 */
public class Filter extends NamedCacheRef implements Cloneable, ISecurable
{
	// constants

	/**
	 * Filter context
	 */
	public static final int CONTEXT_SERVER = 1;

	/**
	 * Filter context
	 */
	public static final int CONTEXT_LOCAL = 2;

	/**
	 * Filter context
	 */
	public static final int CONTEXT_LOCAL_AND_SERVER = 3;

	// protected interface required overrides for cacheref

	/**
	 * @return the filter name
	 */
	protected String getRefName()
	{
		return(getName());
	}

	// public interface

	/**
	 * Creates a new filter.
	 *
	 * @param type the type this filter applies to
	 * @param name the filter name
	 * @param context one of CONTEXT_SERVER, CONTEXT_LOCAL, or CONTEXT_LOCAL_AND_SERVER
	 * @param isPublic true to create the filter without an owning user
	 */
	public Filter(Type type, String name, int context, boolean isPublic)
	{
		// A public filter stores user ID -1 instead of the logged-in user. The context and name
		// checks can only run after super(), so the data is built first.
		super(new Filter_Data(name, context, isPublic ? -1 : type.getServer().getLoggedInUserID()));
		verifyContext(context);

		if(null == name)
			Assert.nullArgument("String");

		m_type = type;
	}

	/**
	 * Returns a copy of the filter.
	 *
	 * @return filter a copy of the filter
	 */
	public Filter copy()
	{
		// The new filter shares the cached object, but pending edits are copied, so editing the
		// copy leaves this filter's pending data alone.
		Filter filter = new Filter(m_type, (Filter_Data)getCachedObject());

		if(null != m_newData)
		{
			filter.m_newData = (Filter_Data)m_newData.copy();
		}
		else
		{
			filter.m_newData = null;
		}

		filter.m_deleted = m_deleted;
		filter.m_bDirty = m_bDirty;

		return(filter);
	}

	// Comparitors

	/**
	 * Tests for equality.
	 *
	 * @param filter filter to test against
	 * @return boolean true if equal
	 */
	public boolean isEqualTo(Filter filter)
	{
		if(null == filter)
			return(false);

		// Compares type class ID, the deleted and dirty flags, and the effective data, which is
		// the pending edits when there are any.
		if(filter.m_type.getClassID() != m_type.getClassID()
				|| filter.isDeleted() != isDeleted()
				|| filter.isDirty() != isDirty()
				|| ! getData().isEqualTo(filter.getData()))
			return(false);

		return(true);
	}

	// State

	/**
	 * Use the methods isDeleted, update, and delete to handle this state.
	 *
	 * @return boolean saying if dirty.
	 */
	public boolean isDirty()
	{
		return(m_bDirty);
	}

	/**
	 * Test if this is a public filter as opposed to a private filter.
	 *
	 * @return boolean saying public or private
	 */
	public boolean isPublic()
	{
		return(getData().isPublic());
	}

	/**
	 * @return Type that this filter applies to
	 */
	public Type getType()
	{
		return(m_type);
	}

	/**
	 * Return the properties needed for item lists using this filter
	 */
	public Property[] getProperties()
	{
		Vector properties = new Vector();
		getGroupSortInfoProperties(properties);
		getQueryInfoProperties(properties);
		getColumnInfoProperties(properties);

		Property[] f = new Property[properties.size()];
		properties.copyInto(f);
		// Properties are gathered in the order group/sort, query, columns, each without
		// duplicates, and dependencies are resolved last.
		return(Property.resolveAllDependencies(f));
	}

	// accessors

	/**
	 * @return the filter's ID
	 */
	public int getID()
	{
		return(getData().getID());
	}

	/**
	 * Get the Server User ID of the user that created this filter.
	 *
	 * @return id user id
	 */
	public int getUserID()
	{
		return(getData().getUserID());
	}

	/**
	 * Make this public.
	 */
	public void makePublic()
	{
		if(!isPublic())
		{
			getNewData().makePublic();
			m_bDirty = true;
		}
	}

	/**
	 * @return a human-readable Filter name.
	 */
	public String getName()
	{
		return(getData().getName());
	}

	/**
	 * Set a human-readable Filter name.
	 *
	 * @param name the new Filter name
	 */
	public void setName(String name)
	{
		if(null == name)
			Assert.nullArgument("String");

		// An unchanged name is a no-op, so the dirty flag is only set on a real change.
		if(!getName().equals(name))
		{
			getNewData().setName(name);
			m_bDirty = true;
		}
	}

	/**
	 * If this returns zero, then no query part of the filter.
	 *
	 * @return the filter's query ID
	 */
	public int getQueryID()
	{
		return(getData().getQueryID());
	}

	/**
	 * If this is non zero then there is a query portion to the filter.
	 *
	 * @param queryID same as could be returned from getQueryID()
	 */
	public void setQueryID(int queryID)
	{
		if(getQueryID() != queryID)
		{
			getNewData().setQueryID(queryID);
			setIlmsDirty(ItemListManager.DIRTY_QUERIES);    // query dirty flag
			m_bDirty = true;
		}
	}

	/**
	 * Returns one of CONTEXT_SERVER, CONTEXT_LOCAL, or CONTEXT_LOCAL_AND_SERVER.
	 *
	 * @return filter context
	 */
	public int getContext()
	{
		return(getData().getContext());
	}

	/**
	 * Adjust the filter context.
	 *
	 * @param context one of CONTEXT_SERVER, CONTEXT_LOCAL, or CONTEXT_LOCAL_AND_SERVER
	 */
	public void setContext(int context)
	{
		verifyContext(context);

		if(getContext() != context)
		{
			getNewData().setContext(context);
			setIlmsDirty(ItemListManager.DIRTY_CONTEXT);    // context dirty flag
			m_bDirty = true;
		}
	}

	/**
	 * Return a collection of a group and sort elements. These tame the size of the item view by collapsing related
	 * entries. Each element is a GroupSortInfo object.
	 *
	 * @return groupings array
	 */
	public GroupSortInfo[] getGroupSortInfo()
	{
		// Reading forces a private copy, so later reads and edits use the pending data. This does
		// not set the dirty flag.
		getNewData();   // May have to copy data.
		return(getData().getGroupSortInfo());
	}

	/**
	 * Adjust the set of groups and sorts
	 *
	 * @param groups set of groups and sorts
	 */
	public void setGroupSortInfo(GroupSortInfo[] groups)
	{
		verifyGroupSortInfo(groups);
		getNewData().setGroupSortInfo(groups);
		setIlmsDirty(ItemListManager.DIRTY_GROUPSORT);    // group/sort dirty flag
		m_bDirty = true;
	}

	/**
	 * Return the number of levels of grouping. For example, if the filter had 3 grouping info and 2 sort info
	 * definitions, then 3 would be returned.
	 *
	 * @return number of grouping levels
	 */
	public int getGroupingDepth()
	{
		// Counts only the leading groups: [G,G,S,S] gives 2, and [S,G] would give 0.
		// verifyGroupSortInfo keeps groups ahead of sorts.
		GroupSortInfo[] groupsAndSorts = getGroupSortInfo();
		int ngroups = 0;

		for(int i = 0; i < groupsAndSorts.length; i++)
		{
			if(!groupsAndSorts[i].isGroup())
				break;

			ngroups++;
		}

		return(ngroups);
	}

	/**
	 * Get the column definitions of this filter. Columns indicate what property data is important for the user to have
	 * to view.
	 *
	 * @return columns array
	 */
	public ColumnInfo[] getColumnInfo()
	{
		getNewData();
		return(getData().getColumnInfo());
	}

	/**
	 * Adjust the set of columns. Columns indicate what property data is important for the user to have to view.
	 *
	 * @param columns columns array
	 */
	public void setColumnInfo(ColumnInfo[] columns)
	{
		if(null == columns)
			Assert.nullArgument("ColumnInfo[]");

		getNewData().setColumnInfo(columns);
		setIlmsDirty(ItemListManager.DIRTY_PROPERTIES);    // columns dirty flag
		m_bDirty = true;
	}

	/**
	 * Add a column to the list of columns for this filter.
	 *
	 * @param propertyName name of property for which the column definition is being described.
	 * @param columnFlags column location indicator specifying where the column should be created in the item view.
	 */
	public void appendColumn(String propertyName, int columnFlags)
	{
		Property property = m_type.propertyForName(propertyName);
		ColumnInfo column = new ColumnInfo(property.getID(), columnFlags);

		// Retrieve existing columns, create new array, append new
		// column, so no original data is overwritten.
		ColumnInfo[] oldColumns = getColumnInfo();
		// With 2 existing columns a 3-slot array is built, and the new column goes at index 2.
		int existing = oldColumns.length;

		ColumnInfo[] newColumns = new ColumnInfo[existing + 1];
		for(int i = 0; i < existing; i++)
		{
			newColumns[i] = oldColumns[i];
		}
		newColumns[existing] = column;

		// Send new array to filter
		setColumnInfo(newColumns);

		// Also, make sure that all of the ItemListManager instances being controlled by this filter are marked dirty,
		// not just the defaults. This will force the item list to requery and populate correctly.
		setIlmsDirty(ItemListManager.DIRTY_PROPERTIES);
		m_bDirty = true;
	}

	/**
	 * Empty the existing column list.
	 */
	public void clearColumns()
	{
		getNewData().clearColumns();
		setIlmsDirty(ItemListManager.DIRTY_PROPERTIES);
		m_bDirty = true;
	}

	/**
	 * Empty the exist group/sort list.
	 */
	public void clearGroupSortInfo()
	{
		getNewData().clearGroupSortInfo();
		setIlmsDirty(ItemListManager.DIRTY_GROUPSORT);
		m_bDirty = true;
	}

	/**
	 * Add item to group and sort info.
	 *
	 * @param isGroup true if it will be a group, else false
	 * @param propertyName name of property to sort/group items
	 * @param isAscending true if group is ascending, else false
	 */
	public void appendGroupSortInfo(boolean isGroup, String propertyName, boolean isAscending)
	{
		Property property = m_type.propertyForName(propertyName);
		GroupSortInfo groupsort = new GroupSortInfo(isGroup, property.getID(), isAscending);

		// Retrieve existing group info, create new array, and append new
		// info so we don't wipe out any existing data.
		GroupSortInfo[] oldGroupSortInfo = getGroupSortInfo();
		int existing = oldGroupSortInfo.length;

		GroupSortInfo[] newGroupSortInfo = new GroupSortInfo[existing + 1];
		for(int i = 0; i < existing; i++)
		{
			newGroupSortInfo[i] = oldGroupSortInfo[i];
		}
		newGroupSortInfo[existing] = groupsort;

		// Send the new array to setGroupSortInfo
		verifyGroupSortInfo(newGroupSortInfo);
		setGroupSortInfo(newGroupSortInfo);

		// Also, make sure that all of the ItemListManager instances being
		// controlled by this filter are marked dirty,
		// not just the defaults. This will force the item list to requery and
		// populate correctly.
		setIlmsDirty(ItemListManager.DIRTY_GROUPSORT);
		m_bDirty = true;
	}

	// Actions

	/**
	 * Returns true if the Filter object has not yet been added to the server.
	 */
	public boolean isNew()
	{
		return(getData().isNew());
	}

	/**
	 * Returns true if user has deleted this filter since it was last persisted to the server.
	 *
	 * @return boolean true if deleted
	 */
	public boolean isDeleted()
	{
		return(m_deleted);
	}

	/**
	 * Use to push local changes to the server. Remember to call this method, else you may lose all of your changes upon
	 * the next refresh.
	 */
	public void update()
	{
		// Deleted filters cannot be updated. New filters are added, and existing ones are
		// modified.
		if(isDeleted())
		{
			throw new IllegalStateException(Res.getString(ResIDs.FILTER_HAS_BEEN_DELETED));
		}
		else if(isNew())
		{
			// The cache is invalidated before the command is sent, so the next read refetches from
			// the server.
			getCache().setIDsModified();
			new CmdFilterAdd(m_type.getServer(), m_type.getClassID(), getData()).execute();
		}
		else
		{
			getCache().setObjectDirty(getID());
			new CmdFilterModify(m_type.getServer(), m_type.getClassID(), getData()).execute();
		}

		// The dirty flag is cleared only after the command returns. If execute throws, the filter
		// stays dirty.
		m_bDirty = false;
	}

	/**
	 * Use to delete the filter from the server.
	 */
	public void delete()
	{
		// A second delete does nothing, because the deleted flag is already set.
		if(!isDeleted())
		{
			getCache().setObjectDirty(getID());
			getCache().setIDsModified();
			new CmdFilterDelete(m_type.getServer(), m_type.getClassID(), getData()).execute();
			markDeleted();
		}
	}

	// Permissions

	/**
	 * Return the access control list of this filter.
	 *
	 * @return acl array
	 */
	public AclEntry[] getACL()
	{
		return(SecurityAccess.getComponentObjectACL(m_type, m_type.getFilterClassID(), getID()));
	}

	/**
	 * Adjust the access control list of this filter.
	 *
	 * @param entries acl array
	 */
	public void setACL(AclEntry[] entries)
	{
		SecurityAccess.setComponentObjectACL(m_type, m_type.getFilterClassID(), getID(), true, entries);
	}

	/**
	 * Returns true if the current user has the specified permission.
	 */
	public boolean hasPermission(int permission)
	{
		return(SecurityAccess.componentObjectAccessTest(m_type, m_type.getFilterClassID(), getID(), permission));
	}

	/**
	 * @return the filter's name as a string. This is intended to be the primary representation of the filter.
	 */
	public String toString()
	{
		return(getName());
	}

	/**
	 * @return debug string
	 */
	public String toDebugString()
	{
		StringBuffer buf = new StringBuffer();
		String nl = System.getProperty("line.separator");

		buf.append("ItemType: " + m_type.getName() + nl);
		buf.append("Deleted: " + (m_deleted ? "true" : "false") + nl);
		buf.append("CachedData: " + getData().toDebugString() + nl);
		buf.append(nl);

		return(buf.toString());
	}

	// private interface

	// Keep track of the filter status.
	private boolean m_deleted = false;

	// Keep track of dirty state
	private boolean m_bDirty = false;

	// Keep track to the ItemType from which this was instantiated so that
	// owning methods can be called.
	private Type m_type = null;

	// Under normal operation, store all data in CacheRef. As soon as user
	// starts to adjust content, we create copy of the data in the CacheRef
	// and only push that to the server when the user calls update(). These
	// are the core data members of this class.
	private Filter_Data m_newData = null;
	/**
	 * Keyed by the manager itself, so registering the same manager twice keeps one entry.
	 */
	private Hashtable m_ilms = new Hashtable();

	// convenience method.
	private Filter_Data getData()
	{
		// All reads go through here: the pending copy when one exists, otherwise the shared cached
		// object.
		return((m_newData == null ? (Filter_Data)getCachedObject() : m_newData));
	}

	protected void clearNewData()
	{
		// Drops pending edits together with the dirty flag. Filter_Cache calls this after
		// refreshing the cached data.
		if(m_newData != null)
		{
			m_newData = null;
			m_bDirty = false;
		}
	}

	// convenience method.
	private Filter_Cache getCache()
	{
		if(null == m_type)
			Assert.internalError("Filter.getCache(), type=null");
		return(m_type.getFilterCache());
	}

	// convenience method.
	private Filter_Data getNewData()
	{
		// Copy-on-write: the first edit copies the current data, and later edits reuse that copy.
		if(null == m_newData)
		{
			m_newData = (Filter_Data)getData().copy();
		}

		return(m_newData);
	}

	// Used by the filter cache and by copy().
	Filter(Type type, Filter_Data data)
	{
		super(data);
		m_type = type;
	}

	void markDeleted()
	{
		m_deleted = true;
	}

	void setID(int id)
	{
		// Goes through the pending copy, but does not mark the filter dirty.
		getNewData().setID(id);
	}

	/**
	 * Checks that there are at most four group/sort levels and that no group follows a sort.
	 */
	private void verifyGroupSortInfo(GroupSortInfo[] specs)
	{
		if(null == specs)
			Assert.nullArgument("GroupSortInfo[]");

		int nfields = specs.length;
		// At most four levels are allowed: five entries throw.
		if(nfields > 4)
			throw new IllegalArgumentException(Res.getString(ResIDs.ONLY_FOUR_LEVELS_GROUPING_SORTING_SUPPORTED));

		boolean seen_sortinfo = false;

		// [G,S,G] throws at index 2, while [S,S] and [G,G,S] pass.
		for(int i = 0; i < nfields; i++)
		{
			if(specs[i].isSort())
			{
				seen_sortinfo = true;
			}
			else if(seen_sortinfo)
			{
				throw new IllegalArgumentException(Res.getString(ResIDs.A_GROUP_CANNOT_FOLLOW_A_SORT));
			}
		}
	}

	/**
	 * Return the properties requested by the query part of the filter.
	 */
	private void getQueryInfoProperties(Vector properties)
	{
		int qtype = getQueryID();
		// Query properties are added only when the type knows this query ID.
		if(m_type.hasQueryForID(qtype))
		{
			int[] propIDs = m_type.getQueryForID(qtype).getPropertyIDs();
			for(int i = 0; i < propIDs.length; i++)
			{
				Property prop = m_type.propertyForPID(propIDs[i]);
				if(!properties.contains(prop))
				{
					properties.addElement(prop);
				}
			}
		}
	}

	/**
	 * Filters have group sort info definitions. These call for display data be broken down by the listed properties.
	 * This method will return these properties.
	 */
	private void getGroupSortInfoProperties(Vector properties)
	{
		GroupSortInfo[] gsInfo = getGroupSortInfo();

		for(int i = 0; i < gsInfo.length; i++)
		{
			Property prop = m_type.propertyForPID(gsInfo[i].getPropertyID());
			if(!properties.contains(prop))
			{
				properties.addElement(prop);
			}
		}
	}

	/**
	 * Filters have column definitions. These indicate what property data should be displayed. This method will return
	 * these properties.
	 */
	private void getColumnInfoProperties(Vector properties)
	{
		ColumnInfo[] columns = getColumnInfo();

		for(int i = 0; i < columns.length; i++)
		{
			Property prop = m_type.propertyForPID(columns[i].getPropertyID());
			if(!properties.contains(prop))
			{
				properties.addElement(prop);
			}
		}
	}

	void registerIlm(ItemListManager ilm)
	{
		m_ilms.put(ilm, ilm);
	}

	private void verifyContext(int context)
	{
		// Only 1, 2 and 3 are accepted.
		if(context != Filter.CONTEXT_LOCAL_AND_SERVER
				&& context != Filter.CONTEXT_LOCAL
				&& context != Filter.CONTEXT_SERVER)
		{
			throw new IllegalArgumentException(Res.formatKey(ResIDs.INVALID_FILTER_DATA_CONTEXT_FMT,
					new Object[] { new Integer(context) }));
		}
	}

	/**
	 * Marks every registered item list manager. The index goes straight to setDirtyFlag: 0
	 * group/sort, 1 context, 2 query, 3 columns, as used in this class.
	 */
	private void setIlmsDirty(int dirtyFlag)
	{
		for(Enumeration e = m_ilms.elements(); e.hasMoreElements(); )
		{
			ItemListManager ilm = (ItemListManager)e.nextElement();
			ilm.setDirtyFlag(dirtyFlag, true);
		}
	}

	// implement the ISecurable interface

	/**
	 * Returns the parent container of this resource, which is the filter's Type. This is read-only.
	 */
	public ISecurableContainer getParentContainer()
	{
		return(getType());
	}
}
