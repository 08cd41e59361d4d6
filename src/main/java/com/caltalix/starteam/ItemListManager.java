package com.caltalix.starteam;

import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ItemListManager
{
	/**
	 * Static, so every manager shares these path maps. A path keeps the same ID and File object
	 * across instances and filter applications.
	 */
	private static Hashtable m_NotInViewFilePathsToIDs = new Hashtable();
	private static Hashtable m_NotInViewFilePathsToItems = new Hashtable();
	private static int m_nNextNotInViewFileID = -2;

	private boolean
		m_bIsFileType = false,
		m_bNotInViewFiles = false,
		m_bSyncStoredLocally = false;
	private Type m_type = null;
	private Server m_server = null;
	private FolderListManager m_folders = null;
	private Filter m_filter = null, m_previousFilter = null;
	private boolean m_bUserVisibleFoldersOnly = false;
	private Property[] m_extraCachedProperties = new Property[0];
	private String[] m_CachedPropertyNames = new String[0];
	private String
		m_FileName_propertyName = "",
		m_FileStatus_propertyName = "";
	private GroupNode[] m_nodes = new GroupNode[0];
	private ItemList m_items = new ItemList();
	private Hashtable m_itemIDs = new Hashtable();
	/**
	 * Indexed by the DIRTY_* constants below, so its length must match their count. All start set
	 * so the first getItems call builds everything.
	 */
	private boolean[] m_bDirtyFlags = {true, true, true, true, true};

	static final int DIRTY_GROUPSORT = 0, DIRTY_CONTEXT = 1,
		DIRTY_QUERIES = 2, DIRTY_PROPERTIES = 3, DIRTY_FOLDERS = 4;




	public ItemListManager(Type type, FolderListManager folders)
	{
		if( type == null )
			Assert.nullArgument("Type");
		if( folders == null )
			Assert.nullArgument("FolderListManager");
		m_type = type;
		m_server = m_type.getServer();
		m_bSyncStoredLocally = m_server.isSyncStoredLocally();
		m_bIsFileType = (m_type.getName().equals(m_server.getTypeNames().FILE));
		if( m_bIsFileType )
		{
			PropertyNames pn = m_server.getPropertyNames();
			m_FileName_propertyName = pn.FILE_NAME;
			m_FileStatus_propertyName = pn.FILE_STATUS;
		}
		m_folders = folders;
		m_folders.registerIlm(this);
	}


	public Type getType()
	{
		return m_type;
	}

	/**
	 * @param item                  the item for which an item id is desired
	 * @return the item id if available, else -1
	 */
	public int getItemID( Item item )
	{
		if( m_bNotInViewFiles && item.isNew() )
		{
			File file = (File)item;
			Integer nID = (Integer)m_NotInViewFilePathsToIDs.get(file.getFullName());
			return nID != null ? nID.intValue() : -1;
		}
		return item.getItemID();
	}

	public FolderListManager getFolderListManager()
	{
		return m_folders;
	}

	public void setFilter( Filter filter )
	{
		// A null filter is accepted and removes filtering. Folders are not marked dirty, because
		// the folder set is unchanged.
		if( filter != null && !filter.getType().isEqualTo(m_type) )
			throw new IllegalArgumentException(Res.formatKey(ResIDs.FILTER_TYPE_MISMATCH_FMT, new Object[] {filter.getType().getDisplayName(), m_type.getDisplayName()}));
		m_filter = filter;
		if( m_filter != null )
			m_filter.registerIlm(this);
		setDirtyFlag(DIRTY_GROUPSORT, true);
		setDirtyFlag(DIRTY_CONTEXT, true);
		setDirtyFlag(DIRTY_QUERIES, true);
		setDirtyFlag(DIRTY_PROPERTIES, true);
	}

	public Filter getFilter()
	{
		return m_filter;
	}

	public void setExtraCachedProperties( Property[] extraCachedProperties )
	{
		m_extraCachedProperties = extraCachedProperties;
		setDirtyFlag(DIRTY_PROPERTIES, true);
	}

	public Property[] getExtraCachedProperties()
	{
		return m_extraCachedProperties;
	}

	public Property[] getCachedPropertiesForFilter()
	{
		if( m_filter == null )
			return new Property[0];
		return m_filter.getProperties();
	}

	/**
	 * combines extra cached properties and those associated
	 * with the current filter, resolving their dependencies
	 */
	public Property[] getAllCachedProperties()
	{
		Property[]
			filterProps = getCachedPropertiesForFilter(),
			extraProps = getExtraCachedProperties();
		Property[] allProps = new Property[filterProps.length + extraProps.length];
		System.arraycopy(filterProps, 0, allProps, 0, filterProps.length);
		System.arraycopy(extraProps, 0, allProps, filterProps.length, extraProps.length);
		// Filter properties come first, then the extras; the combined array is passed on for
		// dependency resolution.
		return Property.resolveAllDependencies(allProps);
	}

	public Items getItems()
	{
		applyFilter();
		return m_items;
	}

	/**
	 * Reads m_items as last built, without applying the filter. Depth -1 includes all subfolders;
	 * depth 0 means the folder alone.
	 */
	public Items getItemsForFolder( Folder folder, boolean includeSubfolders )
	{
		ItemList newItems = new ItemList();
		Vector vSearchFolders = new Vector();
		Folder.flattenFolderTree
		(
			folder,
			vSearchFolders,
			includeSubfolders ? -1 : 0
		);
		Enumeration items = m_items.elements();
		while( items.hasMoreElements() )
		{
			Item item = (Item)items.nextElement();
			Folder parentFolder = item.getParentFolder();
			if( vSearchFolders.contains(parentFolder) )
				newItems.addItem(item);
		}
		return newItems;
	}

	/**
	 * @see com.caltalix.starteam.ItemListManager#getItems()
	 */
	public Item[] getItemsArray()
	{
		return ((ItemList)getItems()).toArray();
	}

	/**
	 * @see com.caltalix.starteam.ItemListManager#getItemsForFolder(Folder, boolean)
	 */
	public Item[] getItemsArrayForFolder( Folder folder, boolean includeSubfolders )
	{
		return ((ItemList)getItemsForFolder(folder, includeSubfolders)).toArray();
	}

	public Item findItem( int i_itemID )
	{
		return (Item)m_itemIDs.get(new Integer(i_itemID));
	}

	public void refresh()
	{
		if( isRefreshRequired() )
		{
			// refresh all of our folders
			m_folders.refresh();

			// refresh folder-children's lists, and properties
			Folder[] folders = m_folders.getFolders();
			for( int i = 0; i < folders.length; i++ )
				folders[i].refreshItems(m_type.getName(), getAllCachedPropertyNames(), 0);

			// clear ourselves so we're automatically refreshed next go-round
			clear();
		}
	}

	public boolean isRefreshRequired()
	{
		// Without MPX there is no change tracking, so every refresh reloads.
		if( !m_server.isMPXEnabled() )
			return true;

		// has anything changed with respect to the filter?
		if( m_filter != null )
		{
			Type type = m_filter.getType();
			if( type.getName() == type.getServer().getTypeNames().FILE )
			{
				int context = m_filter.getContext();
				// In contexts 2 and 3, file-type filters always report a refresh, even with MPX
				// and an unchanged filter.
				if( context == 2 || context == 3 )
					return true;
			}
			// m_previousFilter is set only in selectItems, so it is null until a filter has been
			// applied once.
			if( !m_filter.isEqualTo(m_previousFilter) )
				return true;
		}

		// are we watching any folders that need refresh?
		if( m_folders.isRefreshRequired() )
			return true;

		// now check for items in folders needing refresh of their items
		Folder[] folders = m_folders.getFolders();
		for( int i = 0; i < folders.length; i++ )
		{
			if( folders[i].isRefreshItemsRequired(m_type.getName(), getAllCachedPropertyNames(), 0) )
				return true;
		}

		// refresh is not required
		return false;
	}

	private void clear()
	{
		// Sets every flag, so the next getItems fetches and rebuilds everything.
		m_nodes = new GroupNode[0];
		m_items = new ItemList();
		m_CachedPropertyNames = new String[0];
		m_itemIDs = new Hashtable();
		setDirtyFlag(DIRTY_FOLDERS, true);
		setDirtyFlag(DIRTY_GROUPSORT, true);
		setDirtyFlag(DIRTY_CONTEXT, true);
		setDirtyFlag(DIRTY_QUERIES, true);
		setDirtyFlag(DIRTY_PROPERTIES, true);
	}

	public void discard()
	{
		// get rid of folder-items
		Folder[] folders = m_folders.getFolders();
		for( int i = 0; i < folders.length; i++ )
			folders[i].discardItems(m_type.getName());

		// discard folders
		m_folders.discard();
		clear();
	}

	public Items selectByLabel( Label label )
	{
		// Works on the current m_items without applying the filter. Labels are matched by ID, not
		// by identity.
		ItemList fullList = m_items;
		ItemList retVal = new ItemList();
		for( int i = 0; i < fullList.size(); i++ )
		{
			Item item = fullList.getAt(i);
			Label[] itemLabels = item.getAllLabels();
			for( int j = 0; j < itemLabels.length; j++ )
			{
				if( itemLabels[j].getID() == label.getID() )
				{
					retVal.addItem(item);
					break;
				}
			}
		}
		return retVal;
	}

	public Items selectByQuery( QueryInfo queryInfo )
	{
		ItemList fullList = m_items;
		ItemList retVal = new ItemList();

		for( int i = 0; i < fullList.size(); i++ )
		{
			Item item = fullList.getAt(i);
			if( queryInfo.evaluate(item) )
				retVal.addItem(item);
		}

		return retVal;
	}

	public boolean isGrouped()
	{
		if( m_filter != null )
		{
			GroupSortInfo[] groupInfo = m_filter.getGroupSortInfo();
			if( groupInfo.length > 0 )
			{
				if( groupInfo[0].isGroup() )
					return true;
			}
		}
		return false;
	}

	public GroupNode[] getItemGroups()
	{
		return m_nodes;
	}

	public int getVisibleLines()
	{
		if( !isGrouped() )
			return m_items.size();
		int lines = 0;
		for( int i = 0; i < m_nodes.length; i++ )
			lines += m_nodes[i].getNumVisibleLines();
		return lines;
	}

	public boolean isGroupNodeAtLine( int nLineNo )
	{
		return getObjectAtLine(nLineNo) instanceof GroupNode;
	}

	public GroupNode getGroupNodeAtLine( int nLineNo )
	{
		Object obj = getObjectAtLine(nLineNo);
		return obj instanceof GroupNode ? (GroupNode)obj : null;
	}

	public Item getItemAtLine( int nLineNo )
	{
		Object obj = getObjectAtLine(nLineNo);
		return obj instanceof Item ? (Item)obj : null;
	}

	/**
	 * Returns an array containing the text that should be displayed
	 * by whatever is using the itemlistmanager. If the file list
	 * is grouped, this method return group contents, else it returns
	 * properties of the items in the ItemListManager
	 */
	public String[] getFullDisplay()
	{
		Vector stringVector = new Vector();
		if( isGrouped() )
		{
			for( int i = 0; i < m_nodes.length; i++ )
				getNodeDisplay(m_nodes[i], stringVector, 0);
		}
		else
		{
			for( int i = 0; i < m_items.size(); i++ )
			{
				StringBuffer sb = new StringBuffer();
				appendProps(m_items.getAt(i), sb);
				stringVector.addElement(sb.toString());
			}
		}
		String array[] = new String[stringVector.size()];
		stringVector.copyInto(array);
		return array;
	}

	/**	Gets a value indicating whether we are showing
	 *	items in user-visible folders only.
	 * @return True if we are only showing items
	 *	in user-visible folders.
	 */
	public boolean getUserVisibleFoldersOnly()
	{
		return m_bUserVisibleFoldersOnly;
	}

	/**	Sets a value indicating whether we are showing
	 *	items in user-visible folders only.
	 * @param bVisible - Whether we should be showing
	 *	items from user-visible folders only.
	 */
	public void setUserVisibleFoldersOnly( boolean bVisible )
	{
		m_bUserVisibleFoldersOnly = bVisible;
	}

	public void addItemListener( IItemListener listener )
	{
		getFolderListManager().getView().addItemListener(
			listener, getType(), getAllCachedPropertyNames(), new MyItemScope());
	}

	public void removeItemListener( IItemListener listener )
	{
		getFolderListManager().getView().removeItemListener(
			listener, getType(), new MyItemScope());
	}

	void setDirtyFlag( int nFlag, boolean bEnable )
	{
		m_bDirtyFlags[nFlag] = bEnable;
	}

	private void applyFilter()
	{
		// apply this only to file types
		m_bNotInViewFiles = m_bIsFileType && m_filter != null && m_filter.getContext() != 1;

		getCandidates();
		selectItems();
		sortAndGroupItems();

		// clear flags
		setDirtyFlag(DIRTY_FOLDERS, false);
		setDirtyFlag(DIRTY_PROPERTIES, false);
		setDirtyFlag(DIRTY_QUERIES, false);
		setDirtyFlag(DIRTY_CONTEXT, false);
		setDirtyFlag(DIRTY_GROUPSORT, false);
	}

	private void getCandidates()
	{
		boolean bGetItemsBeforeNiv = true;
		// For file types in filter context 2 the server list is not fetched at all; only
		// not-in-view files are added.
		if( m_bIsFileType && m_filter != null && m_filter.getContext() == 2 )
			bGetItemsBeforeNiv = false;
		if( bGetItemsBeforeNiv )
		{
			getItemList();
			if( m_bDirtyFlags[DIRTY_FOLDERS] || m_bDirtyFlags[DIRTY_PROPERTIES] )
			{
				// Properties are fetched only when the folder set or the property set changed.
				m_items.populateNow(getAllCachedPropertyNames());
				if( needSpecialStatusHandling() )
				{
					// force supported folders to report sync available status
					Vector foldersVector = m_folders.getFoldersInVector();
					m_type.getServer().refreshFolders(foldersVector);
					Enumeration folders = foldersVector.elements();
					while( folders.hasMoreElements() )
						((Folder)folders.nextElement()).setSyncAvailable(true);
				}
			}
		}
		if( m_bNotInViewFiles )
			addNivFiles();
	}

	private boolean needSpecialStatusHandling()
	{
		// Only file types whose sync data is not stored locally need status handling.
		if( !m_bIsFileType || m_bSyncStoredLocally )
			return false;
		Property[] cachedProperties = getAllCachedProperties();
		for( int j = 0; j < cachedProperties.length; j++ )
		{
			if( !cachedProperties[j].getName().equals(m_FileStatus_propertyName) )
				continue;
			return true;
		}

		// we found no "file status" property in our list of
		// pre-cached properties, so no special status-support is needed
		return false;
	}

	private void selectItems()
	{
		ItemList selectedItems = new ItemList();

		// if there is no filter or neither folders nor queries have
		// changed since our last application of a filter, do nothing.
		// using this technique, selectItems() still contained items
		// selected by the filter.
		if( (!m_bDirtyFlags[DIRTY_FOLDERS] && !m_bDirtyFlags[DIRTY_QUERIES]) || m_filter == null )
			return;

		// remember the filter
		m_previousFilter = m_filter.copy();

		// filter items
		int idQuery = m_filter.getQueryID();
		// An unknown query ID leaves the candidates unfiltered, though the filter copy was already
		// recorded.
		if( !m_type.hasQueryForID(idQuery) )
			return;
		QueryInfo query = m_type.getQueryForID(idQuery);
		Enumeration items = m_items.elements();
		while( items.hasMoreElements() )
		{
			Item item = (Item)items.nextElement();
			if( query.evaluate(item) )
				selectedItems.addItem(item);
			else
				m_itemIDs.remove(new Integer(getItemID(item)));
		}
		m_items = selectedItems;
	}

	private void sortAndGroupItems()
	{
		if( m_filter == null )
			return;
		if
		(
			!m_bDirtyFlags[DIRTY_FOLDERS] && !m_bDirtyFlags[DIRTY_QUERIES] &&
			!m_bDirtyFlags[DIRTY_GROUPSORT]
		)
			return;

		// sort items
		new ItemListSortCollection(m_items).sort(m_filter.getGroupSortInfo());

		// group items
		groupItems();
	}

	private void groupItems()
	{
		if( m_items.size() == 0 || m_filter == null || m_filter.getGroupingDepth() == 0 )
			// no grouping info
			m_nodes = new GroupNode[0];
		else
			// build the grouping info
			buildGroupNodes();
	}

	private void buildGroupNodes()
	{
		// top-level nodes, in order of appearance
		Vector topNodes = new Vector();

		// grabbing this array here helps performance
		GroupSortInfo[] groupInfoArray = m_filter.getGroupSortInfo();

		// figure out how many groups we have
		int nDepth = m_filter.getGroupingDepth();

		// allocate for old and new property-values
		Object[]
			oldvalues = new Object[nDepth],
			newvalues = new Object[nDepth];

		// track nodes so that parents can be found for child nodes
		GroupNode[] nodes = new GroupNode[nDepth];

		// look up the property descriptor object associated with
		// each level of grouping
		Property[] propsForLevels = new Property[nDepth];
		for( int i = 0; i < nDepth; i++ )
			propsForLevels[i] = m_type.propertyForPID(groupInfoArray[i].getPropertyID());

		// create group nodes for every change in values as we visit
		// every item, comparing each row's values with those of the
		// previous row. this loop is called once for every item.
		for( int nItem = 0; nItem < m_items.size(); nItem++ )
		{
			Item item = m_items.getAt(nItem);

			// get all grouping values for the next item
			getGroupingValues(item, newvalues, propsForLevels, nDepth);

			// see where, if anywhere, we need to insert nodes to fit
			// the new values. -1 means that there's no level of grouping
			// on which any field is different
			int iFirstChange = nItem == 0 ? 0 : findPropertyIndexForGroupBreak
			(
				oldvalues,
				newvalues,
	  			groupInfoArray,
	  			propsForLevels,
	  			nDepth
			);

			if( iFirstChange != -1 )
			{
				// go down (deepen) in levels of grouping from highest to
				// lowest. start with the node at the first level of grouping
				// where a change was detected. if we are deeper than the
				// first level, a new subnode will be added to the closest
				// "ancestor" node above us
				for( int iValue = iFirstChange; iValue < nDepth; iValue++ )
				{
					// create the new node
					String strDisplay = Res.formatKey(
						ResIDs.PROPERTY_DISPLAY_NAME_AND_VALUE_PAIR_FMT,
						new Object[] { propsForLevels[iValue].getDisplayName(), propsForLevels[iValue].getDisplayValue(newvalues[iValue]) });
					// A node records the index of its first item in m_items. Leaf nodes later read
					// their items from that position.
					GroupNode node = new GroupNode(strDisplay, nItem, 0);
					// add this node's parent if one exists, and if we're not
					// at the top level
					if( iValue != 0 && nodes[iValue - 1] != null )
						nodes[iValue - 1].addChild(node);

					// if this is the lowest node, add in an item
					if( iValue == (nDepth - 1) )
						node.increment();

					// if this is the first grouping node, put it into our array
					if( iValue == 0 )
						topNodes.addElement(node);

					// remember the node at this level
					nodes[iValue] = node;
				}
			}
			else
			{
				// add a line to the "deepest" node
				nodes[nDepth - 1].increment();
			}
			// copy newvalues into oldvalues in prep for next row of new values
			System.arraycopy(newvalues, 0, oldvalues, 0, nDepth);
		}

		// copy the top-level group nodes into our node array
		m_nodes = new GroupNode[topNodes.size()];
		topNodes.copyInto(m_nodes);
	}

	// pass in two object arrays of equal length. we will compare each
	// new value to each old value, looking for a breaking point at which
	// to create a new parent node. if no change is detected, returns -1
	private int findPropertyIndexForGroupBreak
		( Object[] oldvalues, Object[] newvalues, GroupSortInfo[] groupInfo, Property[] props, int nLevels )
	{
		for( int nGroupLevel = 0; nGroupLevel < nLevels; nGroupLevel++ )
		{
			// The same GroupSortInfo that drove the sort decides equality here, so group breaks
			// match the sort order.
			if( groupInfo[nGroupLevel].compareValues(oldvalues[nGroupLevel], newvalues[nGroupLevel], props[nGroupLevel]) != 0 )
				return nGroupLevel;
		}
		return -1;
	}


	private void getGroupingValues( Item item, Object[] values, Property[] propsForLevels, int nLevels )
	{
		for( int i = 0; i < nLevels; i++ )
			values[i] = item.getByProperty(propsForLevels[i]);
	}

	private String[] getAllCachedPropertyNames()
	{
		// use existing list to get all properties if no dirty flags
		if( !m_bDirtyFlags[DIRTY_PROPERTIES] )
			return m_CachedPropertyNames;

		// gather all names
		Property[] props = getAllCachedProperties();

		// special status handling also needs the file name property
		boolean bAddFileName = needSpecialStatusHandling();
		// The file name is appended only when it is not already cached, avoiding a duplicate name.
		if( bAddFileName )
		{
			for( int i = 0; i < props.length; i++ )
			{
				if( props[i].getName().equals(m_FileName_propertyName) )
				{
					bAddFileName = false;
					break;
				}
			}
		}

		// create a new names array
		if( bAddFileName )
			m_CachedPropertyNames = new String[props.length + 1];
		else
			m_CachedPropertyNames = new String[props.length];

		// transfer prop names
		for( int i = 0; i < props.length; i++ )
			m_CachedPropertyNames[i] = props[i].getName();
		if( bAddFileName )
			m_CachedPropertyNames[props.length] = m_FileName_propertyName;

		return m_CachedPropertyNames;
	}

	private void getItemList()
	{
		// Rebuilds only when folders or queries changed; otherwise m_items keeps the list
		// selectItems already narrowed.
		if( m_bDirtyFlags[DIRTY_FOLDERS] || m_bDirtyFlags[DIRTY_QUERIES] )
		{
			m_items = new ItemList();
			m_itemIDs = new Hashtable();

			Folder[] folders = m_folders.getFolders();
			if( folders.length > 0 )
			{
				Vector vItemFolders = new Vector();
				for( int i = 0; i < folders.length; i++ )
				{
					Folder folder = folders[i];
					if( !m_bUserVisibleFoldersOnly || folder.resolveUserVisible() )
						vItemFolders.addElement(folder);
				}
				// One bulk query covers all chosen folders.
				Query q = Query.newBulkQueryContainedBy(m_type.getName(), vItemFolders);
				Server server = m_type.getServer();
				Enumeration items = server.getItems(q).elements();
				while( items.hasMoreElements() )
				{
					Item item = (Item)items.nextElement();
					m_items.addItem(item);
					m_itemIDs.put(new Integer(getItemID(item)), item);
				}
			}
		}
	}

	private Object getObjectAtLine( int nLineNo )
	{
		// Line numbers past the end give null rather than an exception.
		if( nLineNo >= getVisibleLines() )
			return null;
		if( !this.isGrouped() )
			return m_items.getAt(nLineNo);
		return getObjAtLine(m_nodes, nLineNo);
	}

	private Object getObjAtLine( GroupNode[] nodes, int nLineNo )
	{
		for( int i = 0; i < nodes.length; i++ )
		{
			GroupNode node = nodes[i];
			// Within a node list, each node's header comes first, so line 0 is the node itself.
			if( nLineNo == 0 )
				return node;
			int nVisLines = node.getNumVisibleLines();
			if( nLineNo < nVisLines )
			{
				if( node.isLeafNode() )
				{
					// The -1 skips the node's own header line. With start 10 and nLineNo 3, lines
					// 1 to 3 map to items 10 to 12, so this returns item 12.
					int nItemIndex = node.getStart() + nLineNo - 1;
					return m_items.getAt(nItemIndex);
				}
				GroupNode[] children = node.getChildren();
				return getObjAtLine(children, nLineNo - 1);
			}
			// Steps past this node and everything it shows, moving on to the next sibling.
			nLineNo -= nVisLines;
		}
		return null;
	}

	private int getNodeDisplay( GroupNode node, Vector vStrings, int nLevel )
	{
		StringBuffer sb = prependTabs(nLevel);
		// Each header shows the node's item count, taken from its length.
		sb.append(node.getName() + " (" + node.getLength() + " items)");
		vStrings.addElement(sb.toString());
		if( node.isExpanded() )
		{
			nLevel++;
			if( node.isLeafNode() )
			{
				int nStart = node.getStart();
				for( int i = nStart; i < nStart + node.getLength(); i++ )
				{
					Item item = m_items.getAt(i);
					sb = prependTabs(nLevel);
					appendProps(item, sb);
					vStrings.addElement(sb.toString());
				}
			}
			else
			{
				GroupNode[] children = node.getChildren();
				for( int i = 0; i < children.length; i++ )
					nLevel = getNodeDisplay(children[i], vStrings, nLevel);
			}
			nLevel--;
		}
		return nLevel;
	}

	private void appendProps( Item item, StringBuffer sb )
	{
		final String ITEM_PROPERTY_SEPARATOR = " | ";
		if( m_filter != null )
		{
			ColumnInfo[] columnInfo = m_filter.getColumnInfo();
			for( int k = 0; k < columnInfo.length; k++ )
			{
				if( k > 0 )
					sb.append(ITEM_PROPERTY_SEPARATOR);
				Property prop = m_type.propertyForPID(columnInfo[k].getPropertyID());
				sb.append(item.getDisplayValue(prop));
			}
		}
		else
		{
			Property[] columnInfo = m_type.getDescriptors();
			for( int k = 0; k < columnInfo.length; k++ )
			{
				if( k > 0 )
					sb.append(ITEM_PROPERTY_SEPARATOR);
				sb.append(item.getDisplayValue(columnInfo[k]));
			}
		}
	}

	private StringBuffer prependTabs( int nLevel )
	{
		final String TAB_AS_STRING = "\t";
		StringBuffer sb = new StringBuffer();
		for( int i = 0; i < nLevel; i++ )
			sb.append(TAB_AS_STRING);
		return sb;
	}

	private void addNivFiles()
	{
		if( m_bDirtyFlags[DIRTY_FOLDERS] || m_bDirtyFlags[DIRTY_QUERIES] )
		{
			Folder[] folders = m_folders.getFolders();
			for( int i = 0; i < folders.length; i++ )
			{
				Folder folder = folders[i];
				if( !m_bUserVisibleFoldersOnly || folder.resolveUserVisible() )
				{
					try
					{
						addLocalFiles(folder);
					}
					catch( IOException e )
					{
						// The IOException is wrapped in an unchecked exception, so getItems
						// declares no checked exception.
						throw new SDKRuntimeException(Res.getString(ResIDs.IO_EXCEPTION_ENCOUNTERED), e);
					}
				}
			}
		}
	}

	private void addLocalFiles( Folder folder ) throws IOException
	{
		File[] agent_files = folder.getNotInViewFiles();
		for( int i = 0; i < agent_files.length; i++ )
		{
			File file = agent_files[i];
			// A path seen before returns the File stored when it was first mapped, not the one
			// just listed, so the same path keeps one Item identity.
			Item item = getMappedNotInViewFile(file, file.getFullName());
			m_items.addItem(item);
			m_itemIDs.put(new Integer(getItemID(item)), item);
		}
	}

	private Item getMappedNotInViewFile( File file, String strFullPath )
	{
		Integer nID = (Integer)m_NotInViewFilePathsToIDs.get(strFullPath);
		if( nID == null )
		{
			// IDs count down from -2, so they stay below the -1 that getItemID returns for an
			// unmapped path. The first new path gets -2, the next -3, and so on.
			m_NotInViewFilePathsToIDs.put(strFullPath, new Integer(m_nNextNotInViewFileID--));
			m_NotInViewFilePathsToItems.put(strFullPath, file);
		}
		return (Item)m_NotInViewFilePathsToItems.get(strFullPath);
	}

	private class MyItemScope implements ItemEventScope
	{
		private FolderEventScope m_scope = null;

		private ItemListManager m_parent = ItemListManager.this;

		public boolean isMyEvent( Folder folder, Item item )
		{
			// A null folder never matches. A null item in a matching folder is accepted as a
			// folder-level event.
			if( folder == null || !m_scope.isMyEvent(folder) )
				return false;

			if( getUserVisibleFoldersOnly() && !folder.resolveUserVisible() )
				return false;

			if( item == null )
				return true;

			if( m_filter != null )
			{
				// Matches getCandidates, which fetches no server items in this context, so no item
				// events apply.
				if( m_bIsFileType && m_filter.getContext() == 2 )
					return false;
				if( m_type.hasQueryForID(m_filter.getQueryID()) )
				{
					QueryInfo query = m_type.getQueryForID(m_filter.getQueryID());
					if( !query.evaluate(item) )
						return false;
				}
			}

			return true;
		}

		public boolean isEqualTo( ItemEventScope obj )
		{
			if( obj == null || !(obj instanceof MyItemScope) )
				return false;
			MyItemScope manager = (MyItemScope)obj;
			// Scopes are equal when they come from the same manager. A listener added with one new
			// scope can therefore be removed with another.
			return m_parent == manager.m_parent;
		}

		MyItemScope()
		{
			m_scope = getFolderListManager().getFolderEventScope();
		}
	}

}
