package com.caltalix.starteam;

/**
 * One Access Control Entry object matched by the evaluation of an
 * Access Control List on an item or a user account.
 */
public class MatchedACE
{
	/** Get the available User Account Permissions */
	public int getPermissions()
	{
		return m_permissions;
	}

	/** Get the EffectiveACE that matched the user  */
	public EffectiveACE getEffectiveACE()
	{
		return m_ace;
	}

	/** Get the zero-based position of the AccessControlEntry that matched the User */
	public int getIndexInACL()
	{
		return m_index;
	}

	// Private members

	private final int  m_index;
	private final int  m_permissions;
	private final EffectiveACE  m_ace;

	// Package constructors

	MatchedACE(int index, int perms, EffectiveACE ace)
	{
		// All fields are final, so a MatchedACE never changes after construction; the index is
		// zero-based within the ACL.
		m_index = index;
		m_permissions = perms;
		m_ace = ace;
	}
}
