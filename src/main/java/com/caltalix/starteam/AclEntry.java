package com.caltalix.starteam;

import com.caltalix.starteam.vts.pickle.ACE;

/**
 * An <code>AclEntry</code> represents a single entry in an access control list (ACL):
 * a user or group ID, a grant or deny flag, and a set of permission flags.
 *
 * @see EffectiveACE
 * @see MatchedACE
 * @see AccessRightsManager
 */
public class AclEntry
{
	/**
	 * Gets the user account or group account identifier of the ACL entry.
	 *
	 * @return a user account or a group account identification number
	 */
	public int
getID()
{
	return m_id;
}


	/**
	 * Gets whether the value of ID is a userAccount ID or user group ID
	 *
	 * @return true, if the value is a user group ID
	 */
	public boolean
isGroupID()
{
	// The sign bit marks group IDs, so every group ID is negative. The default -1 also reads as a
	// group.
	return (m_id & 0x80000000) != 0;
}


	/**
	 * Turns on or off the Grant flag.
	 *
	 * @param doGrant if set to true, turns on the grant flag; otherwise, turns on the deny flag
	 */
	public void
setGranted( boolean doGrant )
{
	// Bit 2 is grant and bit 1 is deny; setGranted keeps them exclusive and leaves any other flag
	// bits untouched.
	if (doGrant)
	{
		m_flags |= (2);
		m_flags &= ~(1);
	}
	else
	{
		m_flags |= (1);
		m_flags &= ~(2);
	}
}


	/**
	 * Returns the state of the Grant flag
	 *
	 * @return true if the grant flag is turned on
	 */
	public boolean
isGranted()
{
	return ((m_flags & 2) != 0);
}


	/**
	 * Returns the ACE's permission flags.
	 *
	 * @return the ACE's permission flags
	 */
	public int
getPermissionFlags()
{
	return m_perms;
}


	/**
	 * Adds one or more the permission flags to the permission flags already found in the AclEntry.
	 *
	 * @param permFlags a list of the ACEs permissions
	 */
	public void
addPermission( int permFlags )
{
	m_perms |= permFlags;
}


	/**
	 * Removes one or more permission flags in the permission flags int.
	 *
	 * @param permFlags the permissions to remove
	 */
	public void
removePermission( int permFlags )
{
	m_perms &= ~permFlags;
}


	/**
	 * Returns whether a specific permission is set;
	 * this is true if any of the specified bits are set.
	 * @param permFlags the prospective permission to check
	 * @return true if such bits are set in the current ACE's permissions
	 */
	public boolean
hasPermission( int permFlags )
{
	// Any-bit test: hasPermission(0x3) is true when only 0x1 is set. Test all bits with
	// (getPermissionFlags() & f) == f.
	return ((m_perms & permFlags) != 0);
}


	//=========
	// Protected or Internal
	//=========
	private int m_flags = 0;
	private int m_id = -1;
	private int m_perms = 0;

	static AclEntry
createFrom( ACE impl )
{
	// The grant argument is overwritten by the raw flags just below. isGranted then depends only
	// on bit 2 of those flags.
	AclEntry result = new AclEntry( impl.m_id, true );
	result.m_flags = impl.m_flags;
	result.m_id = impl.m_id;
	result.m_perms = impl.m_rights;
	return result;
}


	ACE
createRaw()
{
	return new ACE( m_id, m_perms, m_flags );
}


	static AclEntry[]
fromRaw( ACE[] raw )
{
	// Null stays null, keeping "no ACL" distinct from an empty ACL, which AccessRightsManager
	// relies on.
	if (raw == null)
	{
		return null;
	}
	int len = raw.length;
	AclEntry[] result = new AclEntry[ len ];
	for (int i = 0; i < len; i++)
	{
		result[ i ] = createFrom( raw[ i ] );
	}
	return result;
}


	static ACE[]
toRaw( AclEntry[] aces )
{
	if (aces == null)
	{
		return null;
	}
	int len = aces.length;
	ACE[] result = new ACE[ len ];
	for (int i = 0; i < len; i++)
	{
		result[ i ] = aces[ i ].createRaw();
	}
	return result;
}


	/**
	 * Creates a new AclEntry with nothing allowed.
	 *
	 * @param eid the Entity ID of the new AclEntry.
	 * @param grant the initial value of the grant - deny flag
	 */
	public AclEntry( int eid, boolean grant )
{
	m_id = eid;
	m_flags = 0;
	m_flags |= grant ? 2 : 1;
	m_perms = 0;
}
}
