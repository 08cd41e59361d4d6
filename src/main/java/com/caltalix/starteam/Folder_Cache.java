package com.caltalix.starteam;

import com.caltalix.util.Assert;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Item cache for folders. m_foldersByID holds the folders from the latest tree fetch, keyed by
 * item ID. It is only filled between fetchAllIDs and the next cleanupTempFolders call.
 */
class Folder_Cache extends Item_Cache
{
	// C'tor section is occupied below

	// Implementation

	/**
	 * Entry point. Specifies whether refresh of folder item list is required
	 * given the <code>Folders</code> specified.
	 */
	public synchronized boolean isRefreshFoldersRequired(Vector folders)
	{
		// Without MPX there are no change notifications to compare against, so every check reports
		// that a refresh is required.
		if (!isMPXAvailable())
			return true;
		for (int i = 0; i < folders.size(); i++)
		{
			Folder folder = (Folder)folders.elementAt(i);
			// Compare against the folder's own item-list timestamp
			if (m_mgr.isRefreshItemListRequired(folder, folder.m_timestampIDs))
				return true;
		}
		return false;
	}

	/**
	 * Entry point. Determines if refresh of folder properties is required.
	 */
	public synchronized boolean isRefreshPropertiesRequired(
		Vector folders, BitSet bitsRequested)
	{
		if (!isMPXAvailable())
			return true;
		return checkRefresh(folders, bitsRequested, null);
	}

	/**
	 * Entry point. Determine if a folder refresh is required, given the set of <code>Folders</code>
	 * specified.
	 */
	public boolean isRefreshRequired(Vector folders, String[] propertyNames)
	{
		if (folders.size() > 0)
		{
			if (isRefreshFoldersRequired(folders))
				return true;
			// All folders in the list are treated as having the type of the first folder when
			// property names are mapped to bits.
			return isRefreshPropertiesRequired(
				folders, getBitsForPropertyNames(((Folder)folders.elementAt(0)).getType(), propertyNames));
		}
		return false;
	}

	/**
	 * Entry point. Refreshes subtree starting with the given <code>Folder</code>.
	 */
	public synchronized void refreshSubtree(Folder root, String[] propertyNames, int levelsDeep)
	{
		View view = root.getView();
		Vector folders = new Vector();
		Folder.flattenFolderTree(root, folders, levelsDeep);
		refresh(view, folders, propertyNames);
	}

	/**
	 * Entry point. Refreshes properties for the given list of folders.
	 */
	public synchronized void refreshProperties(View view, Vector folders, BitSet bitsRequested)
	{
		// A View param is wrapped in a new Repository. Any other type fails the internal
		// assertion.
		Repository rep = getRepository(view); // validates view param

		if (isRefreshPropertiesRequired(folders, bitsRequested))
		{
			int ids[] = new int[folders.size()];
			for (int i = 0; i < ids.length; i++)
				ids[i] = ((Folder)folders.elementAt(i)).getItemID();
			updateInPlace(rep, folders, get(rep, ids));
			// One timestamp is stamped on every refreshed folder, so they all compare equal in
			// later checks.
			long timestampProperties = m_mgr.getServerCacheManager().getTimestamp();
			for (int i = 0; i < folders.size(); i++)
			{
				Folder folder = (Folder)folders.elementAt(i);
				folder.getCachedObject().setDirty(false);
				folder.m_timestampProperties = timestampProperties;
			}
		}
	}

	/**
	 * Entry point. Refreshes properties for the given list of folders.
	 */
	public void refreshProperties(View view, Vector folders, String[] propertyNames)
	{
		if (folders.size() > 0)
			refreshProperties(view, folders, 
				getBitsForPropertyNames(((Folder)folders.elementAt(0)).getType(), propertyNames));
	}

	/**
	 * Entry point. Updates the given <code>Vector</code> of <code>Folders</code>
	 * without updating their properties.
	 */
	public synchronized long refreshItems(View view, Vector folders)
	{
		// An empty list also triggers a fetch, which fills the caller's Vector with every visible
		// folder.
		if (folders.size() == 0 || isRefreshFoldersRequired(folders))
		{
			int ndx = 0;
			Object key = null;
			// Folders to adjust, keyed by item ID
			Hashtable foldersToAdjust = new Hashtable();
			for (int i = 0; i < folders.size(); i++)
			{
				Folder folder = (Folder)folders.elementAt(i);
				foldersToAdjust.put(new Integer(folder.getItemID()), folder);
			}

			// Get IDs for all visible folders in the view.
			// fetchAllIDs also rebuilds m_foldersByID
			int ids[] = fetchAllIDs(view, foldersToAdjust);

			// Reconcile the given folders with the currently visible folder IDs.
			resolveReferencesToIDs(folders, ids);

			long timestampIDs = m_mgr.getServerCacheManager().getTimestamp();
			// The caller's Vector is overwritten in place with the visible folders in fetch order,
			// so folders that are no longer visible drop out.
			folders.removeAllElements();
			for (int i = 0; i < ids.length; i++)
			{
				// This lookup relies on the table that fetchAllIDs just rebuilt, so
				// cleanupTempFolders must not run before this loop ends.
				Folder folder = (Folder)m_foldersByID.get(new Integer(ids[i]));
				set(folder.getCacheData()); // Replace the object in the cache with the new one
				folders.addElement(folder);
				// Update item list timestamp.
				folder.m_timestampIDs = timestampIDs;
				// Also update property timestamp
				folder.getCachedObject().setDirty(false);
				// A full item fetch also counts as a property refresh, so both timestamps get the
				// same value.
				folder.m_timestampProperties = timestampIDs;
			}
		}
		// This runs on both paths, so m_foldersByID is always empty when this method returns.
		cleanupTempFolders();
		return getIDsLastModified();
	}

	/**
	 * Entry point. Refresh <code>Items</code> in the given <code>Vector</code> by refreshing its content and properties.
	 */
	public synchronized void refresh(View view, Vector folders, BitSet bitsRequested)
	{
		// Items are refreshed first because refreshItems replaces the Vector contents. Properties
		// are then fetched for the reconciled list.
		refreshItems(view, folders);
		refreshProperties(view, folders, bitsRequested);
	}

	/**
	 * Entry point. Refresh <code>Items</code> in the given <code>Vector</code> by refreshing its content and properties.
	 */
	public void refresh(View view, Vector folders, String[] propertyNames)
	{
		if (folders.size() > 0)
			refresh(view, folders, 
				getBitsForPropertyNames(((Folder)folders.elementAt(0)).getType(), propertyNames));
	}

	/**
	 * Intermediate method. Checks folders in the <code>Vector</code> for being either
	 * dirty or lacking the property values as defined by the <code>BitSet</code>
	 * <code>bitsRequested</code> parameter. If at least one folder meets the above criteria
	 * the method will 1) return <b>true</b> if the <code>results</code>
	 * parameter is <b>null</b> and 2) otherwise load every such folder into
	 * <code>results</code> and return <b>true</b> if <code>results</code> is non-empty.
	 */
	public boolean checkRefresh(Vector folders, BitSet bitsRequested, Vector results)
	{
		for (Enumeration e = folders.elements(); e.hasMoreElements(); )
		{
			Item folder = (Item)e.nextElement();
			Item_Data folderData = (Item_Data)folder.getCachedObject();
			if (folderData.isDirty() || folderData.hasValues(bitsRequested) == false)
			{
				// Refresh is necessary
				// return now if a simple yes response is ok.
				if (results == null)
					return true;
				else
				// append the object to the results vector.
					results.addElement(folder);
			}
		}
		// return true only if the results vector is non-null and non-empty
		return results != null && results.size() > 0;
	}

	protected int[] fetchAllIDs(Object param)
	{
		return fetchAllIDs(param, null);
	}

	protected Cacheable[] fetch(Object param, int[] ids)
	{
		Repository target = getRepository(param);
		View view = target.getView();
		Server server = view.getServer();
		Type folderType = server.typeForName(getTypeName());
		BitSet propsToSend = target.getBits();

		Item_Data folderData[];
		// A single ID goes through the folder tip-properties command and more IDs go through the
		// batched item fetch. ids must hold at least one entry.
		if (ids.length > 1)
			folderData = Item_Cmd_GetData.fetch(view, folderType, ids, propsToSend);
		else
		{
			Item_Data data = Folder_Cmd_GetTipProperties.fetch(view, ids[0]);
			folderData = new Item_Data[1];
			folderData[0] = data;
		}
		return folderData;
	}

	/**
	 * Return a cache reference inflated with the passed object.
	 */
	protected CacheRef newCacheRef(Object param, Cacheable other)
	{
		Item_Data cacheObject = (Item_Data)other;
		// The ID must be present in m_foldersByID, so this is only valid between fetchAllIDs and
		// cleanupTempFolders.
		Folder folder = (Folder)m_foldersByID.get(new Integer(cacheObject.getID()));
		folder.setCachedObject(cacheObject);
		return folder;
	}

	/**
	 * Priv Section. All methods in this section are private in nature.
	 */
	private int[] fetchAllIDs(Object param, Hashtable refs)
	{
		View view = getRepository(param).getView();
		Server server = view.getServer();

		// Fetch the folder tree and flatten it into a list.
		Vector folders = new Vector();
		Folder parent = View_Cmd_GetFolders.execute(server, view, refs);
		Folder.flattenFolderTree(parent, folders, -1);
		// This clears the previous table before it is replaced below.
		cleanupTempFolders();

		// Referencing all <code>Folder</code> objects by their unique IDs to
		// enable quick referencing when needed
		m_foldersByID = new Hashtable();

		int ids[] = new int[folders.size()];
		for (int i = 0; i < ids.length; i++)
		{
			Folder folder = (Folder)folders.elementAt(i);
			int id = folder.getItemID();
			ids[i] = id;
			m_foldersByID.put(new Integer(id), folder);
		}
		// Set the timestamp on m_IDs
		setIDsModified();
		return( ids );
	}

	/**
	 * Figure out what view we're working against (we may be dealing with a branch view)
	 */
	private Repository getRepository(Object param)
	{
		if (param instanceof Repository)
		{
			return (Repository)param;
		} else if (param instanceof View)
		{
			View view = (View)param;
			Server server = view.getServer();
			// For a View, the Repository uses the bits the folder type yields for a null
			// property-name list.
			Type folderType = server.typeForName(server.getTypeNames().FOLDER);
			return new Repository(
				view, getBitsForPropertyNames(folderType, null), true);
		}
		// If internalError returns, a null param passes through as null and any other type fails
		// the cast.
		Assert.internalError("Folder_Cache.getRepository()");
		return (Repository)param;
	}

	/**
	 * Clear hash tables if they are not needed
	 */
	private void cleanupTempFolders()
	{
		// Get rid of the temp hash table containing initial folder flat list
		if (m_foldersByID != null)
			m_foldersByID.clear();
	}

	// Members section

	Hashtable m_foldersByID = null;

	// CTOR Section

	/**
	 * C'tor.
	 */
	public Folder_Cache(ItemType_CacheManager mgr, Type_Data type)
	{
		super(mgr, type);
	}
}
