package com.caltalix.starteam;

import java.util.Vector;

class Folder_Type extends Type
{
	//
	// CTOR section is occupied below.
	//

	public Item[] getItems(Folder container)
	{
		// For the folder type, the items of a folder are its subfolders.
		return container.getSubFolders();
	}

	//
	// Impl. section.
	//

	/**
	 * Populate the cache for the folders of the given subtree.
	 */
	void populate(Folder root, String[] propertyNames, int levelsDeep)
	{
		Vector folders = getFolders(root, levelsDeep);
		View view = root.getView();
		Folder_Cache cmd = getCache( root );
		cmd.populate( view, folders, propertyNames );
	}

	/**
	 * Determines if a full or partial refresh is required.
	 */
	boolean isRefreshRequired(Folder root, String[] propertyNames, int levelsDeep )
	{
		Vector folders = getFolders(root, levelsDeep);
		Folder_Cache cmd = getCache( root );		
		return cmd.isRefreshRequired( folders, propertyNames );
	}

	/**
	 * Refresh the subtree if a refresh is required.
	 */
	void refresh(Folder root, String[] propertyNames, int levelsDeep)
	{
		// The subtree is flattened once here and again in refreshSubtree.
		if( isRefreshRequired(root, propertyNames, levelsDeep ) )
		{
			Folder_Cache cmd = getCache(root);
			cmd.refreshSubtree( root, propertyNames, levelsDeep );
		}
	}

	/**
	 * Discard memory residents.
	 */
	void discard(Folder root, int levelsDeep)
	{
		Vector items = new Vector();
		Folder.flattenFolderTree( root, items, levelsDeep );
		for( int i = 0; i < items.size(); i++ )
			((Folder)items.elementAt(i)).discard();
		View view = root.getView();
		// This call receives only the type name, not root, after each folder in the subtree has
		// been discarded.
		view.clearItemsForType( getName() );
	}

	//
	// Priv. section.
	//

	/**
	 * Extract cache manager from view.
	 */
	private Folder_Cache getCache( Folder root )
	{
		View view = root.getView();
		ViewConfiguration_CacheManager vcCache = view.getViewConfigCacheManager();
		ItemType_CacheManager mgr = vcCache.getItemTypeCacheManager( this );
		// The cast assumes the folder type's item cache manager holds a Folder_Cache.
		return (Folder_Cache)mgr.getItemCache();
	}

	/**
	 * Create a list of folders that reside within the tree.
	 */
	private Vector getFolders(Folder root, int levelsDeep)
	{
		Vector folders = new Vector();
		Folder.flattenFolderTree( root, folders, levelsDeep );
		return folders;
	}

	Folder_Type( Server server, Type_Data typeData )
	{
		super( server, typeData );
	}

}
