package com.caltalix.starteam;

import com.caltalix.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
* An <code>AccessRightsManager</code> computes the effective access control
* lists of <code>ISecurable</code> and <code>ISecurableContainer</code> objects,
* and tests combinations of access rights for arbitrary users.
* <p>
* The effective ACL is the combination of:
* <ul>
* <li>the group privileges, unless the system policy skips the group
*     privileges check
* <li>an owner entry for <code>ISecurableObject</code>s, unless the system
*     policy skips the ownership check
* <li>the object-level ACL, or else the container-level ACL, which is
*     inherited from the parent containers if a container has none
* <li>a missing-ACL entry if no ACL is found at all, or else an implied
*     entry for the rights not otherwise specified
* </ul>
* <p>
* An instance of <code>AccessRightsManager</code> caches certain intermediate
* access rights information. Changes made on the Server may not be reflected
* by the cache; call the <code>refresh</code> method to discard it.
* 
* @see ISecurable
* @see ISecurableContainer
* @see AccessTestResults
* @see EffectiveACE
* @see MatchedACE
* @see AclEntry
*/
public class AccessRightsManager
{
	/**
	 * Sentinel stored in the container cache for "looked up, no ACL found". It is compared by
	 * identity, so an empty ACL a container really returns is a different array and still counts
	 * as an ACL.
	 */
	private static final EffectiveACE[] NO_ACL = new EffectiveACE[ 0 ];
	private Server m_server = null;
	private SystemPolicy m_policy = null;
	/**
	 * This cache and the two below stay null until first use, and discard resets them. Results can
	 * lag behind server changes until refresh is called.
	 */
	private EffectiveACE[] m_ACLForPrivileges = null;
	private Hashtable m_containerAclCache = null; 
	private Hashtable m_userAccessLists = null;

/**
*	Refreshes the internal state of the access rights manager by discarding
*  all cached information.
*/
	public void
refresh()
{
	discard();
}


	/**
	 * Clears the policy too, so the next query re-reads the policy, group accounts and container
	 * ACLs from the server. The server reference is kept.
	 */
	public void
discard()
{
	m_policy = null;
	m_ACLForPrivileges = null;
	m_containerAclCache = null;
	m_userAccessLists = null;
}


/**
*	Returns the effective ACL of the specified object. The effective access
*  control list is the combination of group privileges, ownership, and the
*  object-level or container-level access control entries.
* 
* @param securable an object to query
*
* @return the complete set of effective access permissions
*/
	public EffectiveACE[]
getEffectiveACL( ISecurable securable )
{
	// Order matters. accessTest lets the first matching entry decide each right, so group
	// privileges outrank the owner entry, which outranks object or container entries.
	Vector v = new Vector();
	addACEsForPrivileges( v );
	if (securable instanceof ISecurableObject)
		addACEForOwner( (ISecurableObject) securable, v );
	addACEsForACL( securable, v );
	EffectiveACE[] result = new EffectiveACE[ v.size() ];
	v.copyInto( result );
	return result;
}


/**
 * Returns the effective container-level ACL of an object type. The effective
 * access control list is the combination of group privileges and the 
 * container-level access control entries.
 *
 * @param container the container
 * @param type the type of the objects
 * @return the complete set of effective access permissions
 */
	public EffectiveACE[]
getEffectiveContainerACL( ISecurableContainer container, Type type )
{
	Vector v = new Vector();
	addACEsForPrivileges( v );
	addACEsForACL( container, type, v );
	EffectiveACE[] result = new EffectiveACE[ v.size() ];
	v.copyInto( result );
	return result;
}


private void
addACEsForPrivileges( Vector v )
{
	// Built once per cache lifetime. When privileges are disabled an empty array is cached, so a
	// policy change shows only after refresh.
	if (m_ACLForPrivileges == null)
	{
		Vector vPrivileges = new Vector();
		if (getPrivilegesEnabled())
		{
			GroupAccount[] groupAccounts = m_server.getAdministration().getGroupAccounts();
			for (int i = 0; i < groupAccounts.length; i++)
			{
				GroupAccount account = groupAccounts[ i ];
				// Groups with no permission flags contribute no entry.
				if (account.getPermissionsFlags() != 0)
				{
					vPrivileges.addElement( EffectiveACE.forGroupPrivileges( m_server, account ) );
				}
			}
		}
		m_ACLForPrivileges = new EffectiveACE[ vPrivileges.size() ];
		vPrivileges.copyInto( m_ACLForPrivileges );
	}
	addAll( m_ACLForPrivileges, v );
}


	private void
addAll( EffectiveACE[] aces, Vector v )
{
	if (aces != null)
	{
		for (int i = 0; i < aces.length; i++)
		{
			v.addElement( aces[ i ] );
		}
	}
}


	private void
addACEForOwner( ISecurableObject obj, Vector v )
{
	if (getOwnershipEnabled())
	{
		v.addElement( EffectiveACE.forOwner( m_server, obj.getOwner(), obj ) );
	}
}


	private void
addACEsForACL( ISecurable securable, Vector v )
{
	// Short-circuit: the container chain is consulted only when the object ACL is null. An object
	// ACL of length 0 still counts as present and stops inheritance, leaving only privileges,
	// owner and the implied entry.
	if (addACEsForObjectLevelACL( securable, v ) ||
		addACEsForContainerLevelACL( securable.getParentContainer(), securable.getType(), v ) )
	{
		addImpliedACE( securable, v );
	}
	else
	{
		// No ACL on the object or anywhere up the container chain, so a single missing-ACL entry
		// is added instead of an implied one.
		addACEforMissingACL( v );
	}
}


	private void
addACEsForACL( ISecurableContainer sc, Type type, Vector v )
{
	if (addACEsForContainerLevelACL( sc, type, v))
	{
		addImpliedACE( sc, type, v );
	}
	else
	{
		addACEforMissingACL( v );
	}
}


	private void
addACEforMissingACL( Vector v )
{
	v.addElement( EffectiveACE.forMissingACL( m_server ) );
}


	private boolean
addACEsForObjectLevelACL( ISecurable securable, Vector v )
{
	EffectiveACE[] aces = getObjectLevelACL( securable );
	if (aces != null)
	{
		addAll( aces, v );
		return true;
	}
	return false;
}


	private EffectiveACE[]
getObjectLevelACL( ISecurable securable )
{
	EffectiveACE[] result = null;
	AclEntry[] aces = securable.getACL();
	// Null means the object has no ACL of its own. An empty array gives an empty, non-null result.
	if (aces != null)
	{
		int nbr = aces.length;
		result = new EffectiveACE[ nbr ];
		for (int i = 0; i < nbr; i++)
		{
			result[ i ] = EffectiveACE.forObjectACE( m_server, aces[ i ], securable );
		}
	}
	return result;
}


	private boolean
addACEsForContainerLevelACL( ISecurableContainer sc, Type type, Vector v )
{
	EffectiveACE[] aces = getContainerLevelACL( sc, type );
	if (aces != null)
	{
		addAll( aces, v );
		return true;
	}
	return false;
}


	/**
	 * @param sc the container
	 * @param type the type
	 * @return the container-level ACL, inherited from the parent containers
	 * if the container has none, or null if no ACL is found
	 */
	private EffectiveACE[]
getContainerLevelACL( ISecurableContainer sc, Type type )
{
	// Reached above the top container, so nothing is inherited.
	if (sc == null)
		return null;
	
	EffectiveACE[] aces = getCachedContainerACL( sc, type );
	if (aces != null)
	{
		// If cached aces are the empty ACL, use null, else use real ACL.
		return (aces != NO_ACL ? aces : null);
	}
	
	// Not cached, so ask the container itself.
	AclEntry[] acl = sc.getContainerLevelACL(type.getName());
	// Null from the container means inherit. The parent's result is cached under this container
	// too, so each container on the path gets its own entry. Those entries keep the ancestor that
	// defined them.
	if (acl != null)
	{
		int nbr = acl.length;
		aces = new EffectiveACE[ nbr ];
		for (int i = 0; i < nbr; i++)
		{
			aces[ i ] = EffectiveACE.forContainerACE( m_server, acl[ i ],
				sc, type );
		}
	}
	else
	{
		// Container ACL is null, so get it from parent object
		aces = getContainerLevelACL( sc.getParentContainer(), type);
	}

	//if aces are null, then we need to save an acl anyway
	setCachedContainerACL( sc, type, ((aces != null) ? aces : NO_ACL ));
	return aces;
}



	/**
	 * Gets the specified container's ACL from the access control 
	 * cache, or null, if the specified container and type are not found in 
	 * the cache.
	 * 
	 * @param sc the container
	 * @param type the type
	 * @return the cached container ACL
	 */
	private EffectiveACE[]
getCachedContainerACL( ISecurableContainer sc, Type type )
{
	EffectiveACE[] aces = null;
	if (m_containerAclCache != null)
	{
		// Two-level cache: class ID of the type, then the container object. Lookup relies on the
		// container's equals and hashCode.
		Integer key = new Integer( type.getClassID() );
		Hashtable classCache = (Hashtable) m_containerAclCache.get( key );
		if (classCache != null)
		{
			aces = (EffectiveACE[]) classCache.get( sc );
		}
	}
	return aces;
}


	/**
	 * Saves the given container's ACL in the access control cache
	 * @param sc the container
	 * @param type the type
	 * @param aces the ACL entries
	 */
	private void
setCachedContainerACL( ISecurableContainer sc, Type type, EffectiveACE[] aces )
{
	if (m_containerAclCache == null)
	{
		m_containerAclCache = new Hashtable();
	}
	Integer key = new Integer( type.getClassID() );
	Hashtable classCache = (Hashtable) m_containerAclCache.get( key );
	if (classCache == null)
	{
		classCache = new Hashtable();
		m_containerAclCache.put( key, classCache );
	}
	classCache.put( sc, aces );
}


	// The addImpliedACE methods add a special ACE for the rights
	// that are not otherwise specified in the given ACL.
	private void
addImpliedACE( ISecurable securable, Vector v )
{
	addImpliedACE( getAllRights( securable ), v );
}


	private void
addImpliedACE( ISecurableContainer sc, Type type, Vector v )
{
	addImpliedACE( getAllRights( sc, type ), v );
}


	private void
addImpliedACE( int permFlags, Vector v )
{
	// Every entry of the object or container ACL reduces the implied set; group privileges and the
	// owner entry do not. For example, full rights 0x72 and an ACL entry with 0x30 leave 0x42
	// implied.
	int missingFlags = getUnspecifiedPermissions( permFlags, v );
	// When every right is already covered, no implied entry is added.
	if (missingFlags != 0)
	{
		v.addElement( EffectiveACE.forMissingACE( m_server, missingFlags ) );
	}
}


	private int
getUnspecifiedPermissions( int permFlags, Vector v )
{
	int missing = permFlags;
	for (Enumeration e = v.elements(); e.hasMoreElements();)
	{
		// Every element of v must be an EffectiveACE, or the cast fails.
		EffectiveACE ace = (EffectiveACE) e.nextElement();
		if (ace.isFromObjectACL() || ace.isFromContainerACL())
		{
			int perms = ace.getPermissionFlags();
			missing = (missing & (~perms));
		}
	}
	return missing;
}


	private boolean
getPrivilegesEnabled()
{
	return !getSystemPolicy().getSkipGroupPrivilegesCheck();
}


	private boolean
getOwnershipEnabled()
{
	return !getSystemPolicy().getSkipOwnershipCheck();
}


	private SystemPolicy
getSystemPolicy()
{
	// Read once per cache lifetime; refresh forces a re-read.
	if (m_policy == null)
	{
		m_policy = m_server.getAdministration().getPolicy();
	}
	return m_policy;
}


	private int
getAllRights( ISecurable securable )
{
	return getAllRights( securable.getType() );
}


	private int
getAllRights( Type type )
{
	String name = type.getName();
	// Files get file rights and every other item type gets item rights. Non-item types are matched
	// by name.
	if (type.isItemType())
	{
		if (name.equals( m_server.getTypeNames().FILE ))
		{
			return getFileRights();
		}
		return getItemRights();
	}

	if (name.equals( m_server.getTypeNames().FOLDER ))
	{
		return getFolderRights();
	}
	if (name.equals( m_server.getTypeNames().VIEW ))
	{
		return getViewRights();
	}
	if (name.equals( m_server.getTypeNames().PROJECT ))
	{
		return getProjectRights();
	}
	if (name.equals( m_server.getTypeNames().PROMOTIONSTATE ))
	{
		return getPromotionStateRights();
	}
	// For an unrecognised type, generic rights are the fallback if the call returns.
	Assert.internalError( "AccessRightsManager.getAllRights(), type=" + name );
	return getGenericObjectRights();
}


	private int
getGenericObjectRights()
{
	return 114;
}


	private int
getGenericItemRights()
{
	// With the generic 0x72 this gives 0x1872, and 0x187E on servers at revision 81 or above.
	int flags = getGenericObjectRights()
		| 0x1000
		| 0x800;
	// The full-rights mask depends on the server revision. The same type can therefore get a
	// different implied entry on older servers.
	if (m_server.getRevisionLevel() >= 81)
	{
		flags |= 4
			| 8;
	}
	return flags;
}


	private int
getItemRights()
{
	return getGenericItemRights() |
		getItemLabelRights() |
		getItemLinkRights();
}


	private int
getItemLabelRights()
{
	// Thresholds are checked highest first; the first one met wins.
	if (m_server.getRevisionLevel() >= 72)
	{
		return 201408512;
	}
	else if (m_server.getRevisionLevel() >= 62)
	{
		return 81920;
	}
	return 32768;
}


	private int
getItemLinkRights()
{
	return 925696;
}


	private int
getFileRights()
{
	// File rights are item rights plus file-only bits. Bits 4 and 8 may already be set from item
	// rights, which is harmless under OR.
	return getItemRights() |
		4 |
		8 |
		0x100000 |
		0x200000;
}


	private int
getViewLabelRights()
{
	if (m_server.getRevisionLevel() >= 72)
	{
		return 7798784;
	}
	return 0x700000;
}


	private int
getFolderRights()
{
	return getGenericObjectRights() |
		0x1000 |
		getItemLabelRights() |
		getItemLinkRights();
}


	private int
getViewRights()
{
	return getGenericObjectRights() |
		getViewLabelRights() |
		0x1000000;
}


	private int
getProjectRights()
{
	return getGenericObjectRights();
}


	private int
getPromotionStateRights()
{
	return 131074;
}


	private int
getAllRights( ISecurableContainer sc, Type type )
{
	// Container rights are the type's object rights plus container-only bits. Only item, folder
	// and view types get extra bits.
	int perms = getAllRights( type );
	String name = type.getName();
	if (type.isItemType())
	{
		perms |= getItemContainerRights();
	}
	else if (name.equals( m_server.getTypeNames().FOLDER ))
	{
		perms |= getFolderContainerRights();
	}
	else if (name.equals( m_server.getTypeNames().VIEW ))
	{
		perms |= getViewContainerRights();
	}
	return perms;
}


	private int
getItemContainerRights()
{
	return 1792;
}


	private int
getFolderContainerRights()
{
	// Folders use the same container bits as items.
	return getItemContainerRights();
}


	private int
getViewContainerRights()
{
	return 256;
}


	/**
	 * Tests whether a user has the specified access rights to an object
	 * @param userID the userID (the member ID of the User object in the repository)
	 * @param rights the access rights ORed together
	 * @param securable the object
	 * @return true if the access is granted, otherwise false
	 */
	public boolean
isAccessGranted( int userID, int rights, ISecurable securable )
{
	return isAccessGranted( userID, rights, getEffectiveACL( securable ) );
}


	/**
	 * Tests whether a user has the specified access rights to a container of the specified type
	 * @param userID the userID (the member ID of the User object in the repository)
	 * @param rights the access rights ORed together
	 * @param sc the container 
	 * @param type the type
	 * @return true if the access is granted, otherwise false
	 */
	public boolean
isAccessGranted(int userID, int rights, ISecurableContainer sc, Type type)
{
	return isAccessGranted( userID, rights, getEffectiveContainerACL( sc, type ) );
}


	/**
	 * Tests whether all the specified permissions are granted to the
	 * given user based on the given ACES.
	 * @param userID the user ID
	 * @param rights the permissions to test
	 * @param aces the permissions from which to test
	 * @return true of all rights are granted
	 */
	public boolean
isAccessGranted( int userID, int rights, EffectiveACE[] aces )
{
	return accessTest( userID, rights, aces, null );
}


/**
*	Tests whether a user has the specified access rights to a securable object and
* explains how the access rights were granted or denied.
*
* @param userID the userID (the member ID of the User object in the repository)
* @param rights the access rights ORed together
* @param securable an object to query
* @return the test results, including the matched ACEs
*
* @throws IllegalArgumentException if the userID does not specify a valid user
*/
	public AccessTestResults
accessTest( int userID, int rights, ISecurable securable )
{
	return accessTest( userID, rights, getEffectiveACL( securable ) );
}


/**
*	Tests whether a user has the specified access rights to a container of the
* specified type and explains how the access rights were granted or denied.
*
* @param userID the userID (the member ID of the User object in the repository)
* @param rights the access rights ORed together
* @param sc the container
* @param type the type
* @return the test results, including the matched ACEs
*
* @throws IllegalArgumentException if the userID does not specify a valid user
*/
	public AccessTestResults
accessTest( int userID, int rights, ISecurableContainer sc, Type type )
{
	return accessTest( userID, rights, getEffectiveContainerACL( sc, type ) );
}


/**
*	Tests whether a user has the specified access rights based on the given ACEs
* and explains how the access rights were granted or denied.
*
* @param userID the user ID
* @param rights the access rights ORed together
* @param aces the permissions from which to test
* @return the test results, including the matched ACEs
*/
	public AccessTestResults
accessTest( int userID, int rights, EffectiveACE[] aces )
{
	Vector details = new Vector();
	boolean granted = accessTest( userID, rights, aces, details );
	MatchedACE[] explanation = new MatchedACE[ details.size() ];
	details.copyInto( explanation );
	return new AccessTestResults( granted, explanation );
}


	/**
	 * Walks the ACEs in order; the first ACE for the user that covers a
	 * requested right decides it. Matched ACEs are recorded in details,
	 * if given; otherwise the walk stops at the first denial.
	 */
	private boolean
accessTest( int userID, int permFlags, EffectiveACE[] aces, Vector details )
{
	// A null ACL grants everything and records one missing-ACL match with index -1.
	// getEffectiveACL never returns null, so only direct callers reach this.
	if (aces == null)
	{
		if (details != null)
		{
			EffectiveACE noACE = EffectiveACE.forMissingACL( m_server );
			details.addElement( new MatchedACE( -1, permFlags, noACE ) );
		}
		return true;
	}
	boolean granted = true;

	// Throws IllegalArgumentException for an invalid or deleted user, even when called through
	// isAccessGranted.
	int[] userList = getAccessListForUser( userID );
	int len = aces.length;
	// Stops as soon as every requested right has been decided.
	for (int i = 0; i < len && permFlags != 0; i++)
	{
		EffectiveACE ace = aces[ i ];

		// An entry covering none of the still-undecided requested rights is skipped.
		int matchingFlags = ace.getPermissionFlags() & permFlags;

		if (matchingFlags != 0)
		{
			if (isForUser( ace, userList ))
			{
				// One denied right fails the whole test. With details the walk goes on so every
				// right gets explained.
				if (!ace.isGranted())
				{
					granted = false;
				}

				if (details != null)
				{
					details.addElement( new MatchedACE( i, matchingFlags, ace ) );
				}
				else if (!granted)
				{
					break;
				}
				// Decided rights are removed, so later entries cannot override them.
				permFlags &= ~matchingFlags;
			}
		}
	}

	// Rights no matching entry mentioned are denied. For example, asking 0x3 when only 0x1 matched
	// leaves 0x2, and the test fails with a missing-entry match for 0x2.
	if (permFlags != 0)
	{
		granted = false;

		if (details != null)
		{
			EffectiveACE noACE = EffectiveACE.forMissingACE( m_server, permFlags );
			details.addElement( new MatchedACE( -1, permFlags, noACE ) );
		}
	}
	return granted;
}


	/**
	 * Returns array of IDs for the given user
	 * @param userID the user ID
	 * @return IDs for each group account to which the user belongs, followed by the user ID
	 */
	private int[]
getAccessListForUser( int userID )
{
	// Cached per user ID until refresh, so group membership changes made meanwhile are not seen.
	Object key = new Integer( userID );
	if (m_userAccessLists != null)
	{
		int[] list = (int[]) m_userAccessLists.get( key );
		if (list != null)
		{
			return list;
		}
	}
	else
	{
		m_userAccessLists = new Hashtable();
	}
	
	// Find the group accounts the user belongs to.
	Vector vGroups = new Vector();
	GroupAccount[] groups = m_server.getAdministration().getGroupAccounts();
	for (int i = 0; i < groups.length; i++)
	{
		GroupAccount account = groups[ i ];
		if (account.isMember( userID ))
		{
			vGroups.addElement( account );
		}
	}
	int groupNbr = vGroups.size();
	// The user is validated only when in no group. A deleted user still in a group passes.
	if (groupNbr == 0)
	{
		// A user in no group may be invalid or deleted.
		User user = m_server.getUser( userID );
		if (user == null)
		{
			String message = Res.getString( ResIDs.USERID_INVALID );
			throw new IllegalArgumentException( message );
		}
		else if (user.isDeleted())
		{
			String message = Res.getString( ResIDs.USERID_DELETED );
			throw new IllegalArgumentException( message );
		}
	}
	int nbr = groupNbr + 1;
	int[] list = new int[ nbr ];
	for (int i = 0; i < groupNbr; i++)
	{
		list[ i ] = ((GroupAccount) vGroups.elementAt( i )).getID();
	}
	// The user ID goes last; isForUser does not depend on the order.
	list[ groupNbr ] = userID;
	m_userAccessLists.put( key, list );
	return list;
}


	/**
	 * Tests whether an ACE applies to a user
	 * @param ace the ACE
	 * @param userList a list of all group and user IDs to which the user is associated
	 * @return true if the user is associated (directly or via a group) to the ACE
	 */
	private boolean
isForUser( AclEntry ace, int[] userList )
{
	int aceID = ace.getID();
	for (int i = 0, len = userList.length; i < len; i++)
	{
		if (aceID == userList[ i ])
		{
			return true;
		}
	}
	return false;
}


	/**
	 * All caches start empty and are filled lazily on first query.
	 */
	public AccessRightsManager( Server server )
{
	m_server = server;
}
}
