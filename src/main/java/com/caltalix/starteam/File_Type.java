package com.caltalix.starteam;

import java.util.Enumeration;
import java.util.Vector;

/**
   This is the implementation of class File_Type.
*/
class File_Type extends Type
{
  // used to populate from the server.
  void populate(Folder container, String[] propertyNames, int requestFlags)
  {
    // The property list is adjusted so the file name is always requested, and sync info is
    // refreshed after the base populate.
    super.populate(container, getPopulatePropertyNames(propertyNames), requestFlags);
    refreshSyncInfo(container, requestFlags);
  }

  // used to determine whether refresh from server is needed.
  boolean isRefreshRequired(Folder container, String[] propertyNames, int requestFlags)
  {
    if(super.isRefreshRequired(container, propertyNames, requestFlags))
        return(true);

    return(false);
  }

  // used to refresh from server.
  void refresh(Folder container, String[] propertyNames, int requestFlags)
  {
    super.refresh(container, getPopulatePropertyNames(propertyNames), requestFlags);
    refreshSyncInfo(container, requestFlags);
  }

  // used to adjust the property names array to make sure that it requests the file name property
  private String[] getPopulatePropertyNames(String[] propertyNames)
  {
    // An empty array is treated like null, meaning all properties, so the file-name check below
    // only runs on an explicit, non-empty list.
    if(propertyNames != null && propertyNames.length == 0)
        propertyNames = null;   // fetch all properties

    if(propertyNames != null)
    {
      // check to see if the file name property is in the list
      String name = getServer().getPropertyNames().FILE_NAME;
      boolean bFound = false;
      for(int a=0;a<propertyNames.length;a++)
      {
        String itemName = propertyNames[a];
        if(itemName.equals(name))
        {
          bFound=true;
          break;
        }
      }

      // For example, {"A","B"} without the file name becomes {FILE_NAME,"A","B"}. A list already
      // holding it is returned as passed, and the caller's array is never written to.
      if(!bFound)
      {
        // create an array one item longer
        String[] newPropertyNames = new String[propertyNames.length + 1];

        // add name at front
        newPropertyNames[0] = name;

        // copy in the old list
        for(int a=0;a<propertyNames.length;a++)
        {
          newPropertyNames[a+1] = propertyNames[a];
        }

        // switcharoo
        propertyNames = newPropertyNames;
      }
    }

    return(propertyNames);
  }

  // used to flag the folders as having sync available
  private void refreshSyncInfo(Folder container, int requestFlags)
  {
    // Runs only when sync info is not stored locally. The whole flattened folder tree is
    // refreshed, then each folder is marked syncable.
    if(!container.getServer().isSyncStoredLocally())
    {
      Vector folders = new Vector();
      Folder.flattenFolderTree(container, folders, requestFlags);
      container.getServer().refreshFolders(folders);

      // mark folders as syncable
      for(java.util.Enumeration e = folders.elements();
          e.hasMoreElements(); )
      {
        ((Folder)(e.nextElement())).setSyncAvailable(true);
      }
    }
  }

  // used to discard from the client cache
  void discard(Folder container, int requestFlags)
  {
    if(!container.getServer().isSyncStoredLocally())
    {
      Vector folders = new Vector();
      // populate flattened tree of folders to be discarded
      Folder.flattenFolderTree(container, folders, requestFlags);

      Enumeration e = folders.elements();
      getServer().getFileSyncCache().discardFolders(folders);

      while(e.hasMoreElements())
      {
        ((Folder)e.nextElement()).setSyncAvailable(false);    // so will force refresh of status next time.
      }
    }

    // The base discard runs in every case, after any sync cache entries are dropped.
    super.discard(container, requestFlags);
  }

  // used internally

  File_Type(Server server, Type_Data data)
  {
    super(server, data);
  }
}
