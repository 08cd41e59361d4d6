package com.caltalix.starteam;

import com.caltalix.util.Assert;
import com.caltalix.util.GUID;

/**
 * SecurityAccess is a delegate utility class whose purpose is to simplify the object model.
 * <p>
 * Internal Use Only.
 * </p>
 * <p>
 * Users need not, should not, perhaps must not ever use this class, as it is meant
 * solely for uses internal to the SDK.
 * </p>
 */

class SecurityAccess
{
	/**
	 * Server-level checks pass 0 as the view session ID; the view-scoped calls below pass the view
	 * session.
	 */
	static boolean accessTest( Server server, int nRight )
	{
		CmdAccessTest cmd = new CmdAccessTest( nRight );
		cmd.execute( server.useConnection(), server.getSession().getID(), 0, 0 );
		return cmd.m_granted;
	}
	
	/**
	 * Unlike the other helpers, this takes the type name, not the class ID.
	 */
	static boolean containerAccessTest( Server server, View view, int containerID,
			int objectID, String containerType, int nRight )
	{
		// Need to map the container type name to the corresponding class ID
		int nClassID = server.typeForName( containerType ).getClassID();

		// The class ID comes from typeForName(), which may go to the server if the type is not yet
		// loaded.
		CmdContainerAccessTest cmd = new CmdContainerAccessTest( containerID, objectID,
				nClassID, nRight );
		cmd.execute( server.useConnection(), server.getSession().getID(), server.getViewSession( view ).getID(), 0 );
		return cmd.m_granted;
	}

	/**
	 * Check the current user's rights on an item (file, folder, or change request)
	 * 
	 * @param server The server to which the command will be sent
	 * @param view The view to which the command will be sent
	 * @param itemID The ItemID we are testing
	 * @param nRight The right we are testing.
	 * @see com.caltalix.starteam.Right
	 */

	static boolean itemAccessTest( Server server, View view, int itemID, int nRight )
	{
		CmdItemAccessTest cmd = new CmdItemAccessTest( itemID, nRight );
		cmd.execute( server.useConnection(), server.getSession().getID(), server.getViewSession( view ).getID(), 0 );
		return cmd.m_granted;
	}

	/**
	 * Check the currently logged on user's rights to perform the given operation.
	 *
	 * @param server the current server object.
	 * 
	 * @param view The view to which the command will be sent
	 * 
	 * @param objectType the objectType to test.
	 * 
	 * @param nRight the rights to be tested.
	 * 
	 * @param objectID the objectID to test.
	 * 
	 * @return true if the user has any of the rights requested for the object id given.
	 * 
	 * @see com.caltalix.starteam.Right
	 */

  static boolean objectAccessTest( Server server, View view, int objectType, int nRight, int objectID )
  {
    // The argument order here is objectType, nRight, objectID, which differs from the container
    // and item tests.
    CmdObjectAccessTest cmd = new CmdObjectAccessTest( server, view, objectType, nRight, objectID );
    cmd.execute();
    return cmd.m_granted;
  }
    
  /**
   * Get the ACL entries for this server.
   * 
   * @return The ACL entries for the server or null if there are no entries.
   */

  static AclEntry[] getServerACL( Server server )
  {
    CmdGetServerACL cmd = new CmdGetServerACL();
    cmd.execute( server.useConnection(), server.getSession().getID(), 0, 0 );
    // A null return means the server holds no ACL for this object. That is not the same as an ACL
    // with no entries.
    return cmd.m_exists ? AclEntry.fromRaw( cmd.m_acl ) : null;
  }

  /**
   * Remove or replace the ACL entries for this server.
   *
   * @param entries The new ACL entries for the server or null to remove all ACL entries.
   */

  static void setServerACL( Server server, AclEntry[] entries )
  {
    // If we were given no entries then remove the ACL.
    if ( entries == null )
    {
      CmdDropServerACL cmd = new CmdDropServerACL();
      cmd.execute( server.useConnection(), server.getSession().getID(), 0, 0 );
    }

    // Otherwise set the ACL to the new entries.
    else
    {
      CmdSetServerACL cmd = new CmdSetServerACL( AclEntry.toRaw( entries ) );
      cmd.execute( server.useConnection(), server.getSession().getID(), 0, 0 );
    }
  }

  /**
   * Get the ACL entries for this object.
   * 
   * @param objectType The type of the object to query.
   * @param objectID The ID of the object to query.
   * 
   * @return The ACL entries for the object or null if there are no entries.
   */

  static AclEntry[] getObjectACL( Server server, View view, int objectType, int objectID )
  {
    CmdGetObjectACL cmd = new CmdGetObjectACL( objectType, objectID );
    cmd.execute( server.useConnection(), server.getSession().getID(), server.getViewSession( view ).getID(), 0 );
    return cmd.m_exists ? AclEntry.fromRaw( cmd.m_acl ) : null;
  }

  /**
   * Replace the ACL entries for this object.
   * 
   * @param objectType The type of the object to query.
   * @param objectID The ID of the object to query.
   * 
   * @param entries The new ACL entries for the object.
   */

  static void setObjectACL( Server server, View view, int objectType, int objectID, AclEntry[] entries )
  {
    // Always send the command -- even if the ACL will be cleared.
    CmdSetObjectACL cmd = new CmdSetObjectACL( objectType, objectID, AclEntry.toRaw( entries ) );
    cmd.execute( server.useConnection(), server.getSession().getID(), server.getViewSession( view ).getID(), 0 );
  }

  /**
   * Get the ACL entries for this item.
   * 
   * @param itemID The viewwide ID of the item (get this via item.getItemID())
   * 
   * @return The ACL entries for the item or null if there are no entries.
   */

  static AclEntry[] getItemACL( Server server, View view, int itemID )
  {
    CmdGetItemACL cmd = new CmdGetItemACL( itemID );
    cmd.execute( server.useConnection(), server.getSession().getID(), server.getViewSession( view ).getID(), 0 );
    return cmd.m_exists ? AclEntry.fromRaw( cmd.m_acl ) : null;
  }


  /**
   * Replace the ACL entries for this item.
   * 
   * @param itemID The viewwide ID of the item (get this via item.getItemID())
   * 
   * @param entries The new ACL entries for the item.
   */

  static void setItemACL( Server server, View view, int itemID, AclEntry[] entries )
  {
    // Always send the command -- even if the ACL will be cleared.
    CmdSetItemACL cmd = new CmdSetItemACL( itemID, AclEntry.toRaw( entries ) );
    cmd.execute( server.useConnection(), server.getSession().getID(), server.getViewSession( view ).getID(), 0 );
  }

  /**
   * Get the ACL entries for an item's container.
   * 
   * @param containerID The ID of the item's container (get this via item.getParentID())
   * @param objectID The ID of the item (get this via item.getItemID())
   * @return The ACL entries for the item or null if there are no entries.
   */
  static AclEntry[] getContainerACL( Server server,
                                      View view,
                                      int containerID,
                                      int objectID )
  {
    CmdGetContainerACL cmd =
        new CmdGetContainerACL( containerID, objectID );
    cmd.execute( server.useConnection(), server.getSession().getID(), server.getViewSession( view ).getID(), 0 );
    return cmd.m_exists ? AclEntry.fromRaw( cmd.m_acl ) : null;
  }

  /**
   * Replace the ACL entries for an item's container.
   * 
   * @param containerID The ID of the item's container (get this via item.getParentID()).
   * @param objectID The ID of the item.
   * @param entries The new ACL entries for the object.
   */
  static void setContainerACL( Server server,
                                View view,
                                int containerID,
                                int objectID,
                                AclEntry[] entries )
  {
    // Always send the command -- even if the ACL will be cleared.
    CmdSetContainerACL cmd =
        new CmdSetContainerACL( containerID, objectID, AclEntry.toRaw( entries ) );
    cmd.execute( server.useConnection(), server.getSession().getID(), server.getViewSession( view ).getID(), 0 );
  }

  /**
   * Get the ACL entries for the objects of the given type within a container.
   * 
   * @return The ACL entries or null if there are no entries.
   */
  static AclEntry[] getContainerLevelACL( Server server, View view, int containerID, int containerClassId,
      String objectTypeName )
  {
    // Do the mapping from the public container type named define in TypeNames
    // to negative values less than -1 in steps of -1.
    int objectClassId = -1;
    // Folder and View names, compared without regard to case, map to the fixed IDs -4 and -3.
    // Every other name uses the type's class ID. This mapping must stay the same as the one in
    // setContainerLevelACL().
    if ( objectTypeName.equalsIgnoreCase( server.getTypeNames().FOLDER ) )
    {
      objectClassId = -4;
    }
    else if ( objectTypeName.equalsIgnoreCase( server.getTypeNames().VIEW ) )
    {
      objectClassId = -3;
    }
    else
    {
      // WARNING: assume that typeForName always return object with good
      // class ID. Note: This call may cause trip to server when type
      // queried is not yet loaded.
      objectClassId = server.typeForName( objectTypeName ).getClassID();
    }
    
    // containerClassId identifies the container's type, and objectClassId identifies the contained
    // type whose ACL is wanted.
    CmdGetContainerLevelACL cmd = new CmdGetContainerLevelACL( containerID, containerClassId, objectClassId );
    cmd.execute( server.useConnection(), server.getSession().getID(), server.getViewSession( view ).getID(), 0 );
    return cmd.m_exists ? AclEntry.fromRaw( cmd.m_acl ) : null;
  }

  /**
   * Replace the ACL entries for the objects of the given type within a container.
   * 
   * @param containerID The ID of the item's container (get this via item.getContainerID())
   * @param containerClassId The class id identifying the type i.e. Type.getClassID().
   * @param objectTypeName The name of the type that is contained by the container specified by containerID.
   * @param entries The new ACL entries for the object.
   */
  static void setContainerLevelACL( Server server,
                                     View view,
                                     int containerID,
                                     int containerClassId,
                                     String objectTypeName,
                                     AclEntry[] entries )
  {
    // Do the mapping from the public container type named defined in TypeNames
    // to negative values less than -1 in steps of -1.
    int objectClassId = -1;
    // This mapping must match the one in getContainerLevelACL(), or a set would target a different
    // ACL than a get reads.
    if ( objectTypeName.equalsIgnoreCase( server.getTypeNames().FOLDER ) )
    {
      objectClassId = -4;
    }
    else if ( objectTypeName.equalsIgnoreCase( server.getTypeNames().VIEW ) )
    {
      objectClassId = -3;
    }
    else
    {
      // WARNING: assume that typeForName always return object with good
      // class ID. Note: This call may cause trip to server when type
      // queried is not yet loaded.
      objectClassId = server.typeForName( objectTypeName ).getClassID();
    }
    
    // Always send the command -- even if the ACL will be cleared.
    CmdSetContainerLevelACL cmd =
        new CmdSetContainerLevelACL( containerID, containerClassId, objectClassId, AclEntry.toRaw( entries ) );
    cmd.execute( server.useConnection(), server.getSession().getID(), server.getViewSession( view ).getID(), 0 );
  }

  /**
   * Get the ACL entries for this item component.
   * 
   * @param type
   *          The Type object for the item you need it for
   * @return The ACL entries for the component or null if there are no entries.
   */
  static AclEntry[] getComponentACL( Type type )
  {
    Server server = type.getServer();
    // Component ACLs are keyed by the type's component GUID, not by the type's class ID.
    GUID component = server.getComponentGUID( type );

    CmdGetComponentACL cmd = new CmdGetComponentACL( server, component );
    cmd.execute();
    return cmd.m_exists ? AclEntry.fromRaw( cmd.m_acl ) : null;
  }

  /**
   * Replace the ACL entries for this item component.
   * 
   * @param type
   *          the Type object for the item you need it for
   * @param cascadeToFolders
   *          set to true to make existing folder ACL entries inherit the change
   * @param entries
   *          the new ACL entries for the component
   */
  static void setComponentACL( Type type, boolean cascadeToFolders, AclEntry[] entries )
  {
    Server server = type.getServer();
    GUID component = server.getComponentGUID( type );

    CmdSetComponentACL cmd =
        new CmdSetComponentACL( server, component, cascadeToFolders, AclEntry.toRaw( entries ) );
    cmd.execute();
  }

  /**
   * Get the ACL entries for an item component level ACL.
   * 
   * @param type the Type object for the item you need it for
   * @param level the component, item, or field level (see comments below)
   * @return The ACL entries for the component or null if there are no entries.
   * 
   * The level can be one of the following:
   * <ul>
   * <li>{@link SecurityConstants#OA_COMPONENT}
   * <li>{@link SecurityConstants#OA_ITEM}
   * <li>Any field ID for an existing field of the type
   * </ul>
   */
  static AclEntry[] getComponentLevelACL( Type type, int level )
  {
    Server server = type.getServer();
    GUID component = server.getComponentGUID( type );

    CmdGetComponentLevelACL cmd = new CmdGetComponentLevelACL( server, component, level );
    cmd.execute();
    return cmd.m_exists ? AclEntry.fromRaw( cmd.m_acl ) : null;
  }

  /**
   * Replace the ACL entries for an item component level ACL.
   * 
   * @param type the Type object for the item you need it for
   * @param level one of the following values:
   *          the component, item, or field level (see comments below)
   * @param cascadeToItems set to true to make existing item ACL entries inherit the change
   * @param entries the new ACL entries for the component
   * 
   * The level can be one of the following:
   * <ul>
   * <li>{@link SecurityConstants#OA_COMPONENT}
   * <li>{@link SecurityConstants#OA_ITEM}
   * <li>Any field ID for an existing field of the type
   * </ul>
   */
  static void setComponentLevelACL( Type type, int level, boolean cascadeToItems, AclEntry[] entries )
  {
    Server server = type.getServer();
    GUID component = server.getComponentGUID( type );

    CmdSetComponentLevelACL cmd =
        new CmdSetComponentLevelACL( server, component, level, cascadeToItems,
            AclEntry.toRaw( entries ) );
    cmd.execute();
  }

  /**
   * Get the ACL entries for an item component object ACL.
   * 
   * @param type the Type object for the item you need it for
   * @param objectType the type of object ({@link SecurityConstants#OT_CATEGORY}, {@link SecurityConstants#OT_FOLDER}, or {@link SecurityConstants#OT_ITEM})
   * @param objectID the view specific object ID
   * @return The ACL entries for the component or null if there are no entries.
   */
  static AclEntry[] getComponentObjectACL( Type type, int objectType, int objectID )
  {
    Server server = type.getServer();
    GUID component = server.getComponentGUID( type );

    CmdGetComponentObjectACL cmd =
        new CmdGetComponentObjectACL( server, component, objectType, objectID );
    cmd.execute();
    return cmd.m_exists ? AclEntry.fromRaw( cmd.m_acl ) : null;
  }

  /**
   * Replace the ACL entries for an item component object ACL.
   * 
   * @param type
   *          the Type object for the item you need it for
   * @param objectType
   *          the type of object ({@link SecurityConstants#OT_CATEGORY}, {@link SecurityConstants#OT_FOLDER}, or {@link SecurityConstants#OT_ITEM})
   * @param objectID
   *          the view specific object ID
   * @param cascadeToItems
   *          set to true to make existing item ACL entries inherit the change
   * @param entries
   *          the new ACL entries for the component
   */
  static void setComponentObjectACL( Type type, int objectType, int objectID,
                                     boolean cascadeToItems, AclEntry[] entries )
  {
    Server server = type.getServer();
    GUID component = server.getComponentGUID( type );

    CmdSetComponentObjectACL cmd =
        new CmdSetComponentObjectACL( server, component, objectType, objectID, cascadeToItems,
            AclEntry.toRaw( entries ) );
    cmd.execute();
  }

  /**
   * Check if the currently logged on user has the given set of rights on an item component object.
   * 
   * @param type
   *          the Type object for the item you need it for
   * @param objectType
   *          the type of object ({@link SecurityConstants#OT_CATEGORY}, {@link SecurityConstants#OT_FOLDER}, or {@link SecurityConstants#OT_ITEM})
   * @param objectID
   *          the view specific object ID
   * @param rights
   *          the item component rights to check
   * @return true if the user has any of the given rights, false otherwise.
   */
  static boolean componentObjectAccessTest( Type type, int objectType, int objectID, int rights )
  {
    Server server = type.getServer();
    GUID component = server.getComponentGUID( type );

    CmdTestComponentObjectAccess cmd =
        new CmdTestComponentObjectAccess( server, component, objectType, objectID, rights );
    cmd.execute();
    return cmd.m_granted;
  }

  /**
   * Check if the currently logged on user has the given set of rights on the given item type.
   * 
   * @param type
   *          the Type object for the item you need it for
   * @param rights
   *          the item component rights to check
   * @return true if the user has any of the given rights, false otherwise.
   */
  static boolean componentLevelAccessTest( Type type, int rights )
  {
    // Component-level rights exist only for item types; any other type is reported through
    // Assert.internalError() before the command is built.
    if ( !type.isItemType() )
    {
      Assert.internalError( "SecurityAccess.componentLevelAccessTest(), type=\"" + type.getName()
          + "\"" );
    }

    Server server = type.getServer();
    GUID component = server.getComponentGUID( type );

    CmdTestComponentLevelAccess cmd =
        new CmdTestComponentLevelAccess( server, component, rights );
    cmd.execute();
    return cmd.m_granted;
  }

  /**
   * Get the ID of the owner of an item.
   * 
   * @param itemID
   *          the ID of the item to operate on
   * @return the user ID of the current owner of the item.
   */
  static int getItemOwner( Server server, View view, int itemID )
  {
    CmdGetItemOwner cmd = new CmdGetItemOwner( server, view, itemID );
    cmd.execute();
    // Returns the owner's user ID as reported by the command.
    return cmd.getOwnerID();
  }

  /**
   * Acquire ownership of an item.
   * 
   * @param itemID the ID of the item to operate on
   */
  static void acquireItemOwnership( Server server, View view, int itemID )
  {
    CmdAcquireItemOwnership cmd = new CmdAcquireItemOwnership( server, view, itemID );
    cmd.execute();
  }

  /**
   * Get the ID of the owner of an object.
   * 
   * @param objectType
   *          the type of object ({@link SecurityConstants#OT_CATEGORY}, {@link SecurityConstants#OT_FOLDER}, or {@link SecurityConstants#OT_ITEM})
   * @param objectID
   *          the ID of the object to operate on
   * @return the user owner ID.
   */
  static int getObjectOwner( Server server, View view, int objectType, int objectID )
  {
    CmdGetObjectOwner cmd = new CmdGetObjectOwner( server, view, objectType, objectID );
    cmd.execute();
    return cmd.getOwnerID();
  }

  /**
   * Acquire ownership of an object.
   * 
   * @param objectType
   *          the type of object
   * @param objectID
   *          the ID of the object to operate on
   */
  static void acquireObjectOwnership( Server server, View view, int objectType, int objectID )
  {
    CmdAcquireObjectOwnership cmd = new CmdAcquireObjectOwnership( server, view, objectType, objectID );
    cmd.execute();
  }
}
