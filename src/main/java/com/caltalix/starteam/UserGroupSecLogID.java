package com.caltalix.starteam;

/**
 * This class holds the user or group ID used to identify
 * a security log entry.
 */

public class UserGroupSecLogID
{
	/**
	 * userGroupID from the server
	 */
	private int m_userGroupID = -1;
	
	/**
	 * Returns the userGroupID associated with
	 * this security log ID.
	 *
	 * @return ID for this log entry.
	 */
	public int getUserGroupID()
	{
		// Fixed at construction. The -1 default stays only if the unused private constructor is
		// called.
		return m_userGroupID;
	}
	
	public String toString()
	{
		// Format: "userGroupID: " followed by the ID.
		return "userGroupID: " + m_userGroupID;
	}
	
    /**
     * Default constructor, not used.
     */
    private UserGroupSecLogID()
    {
    
    }
    
	/**
	 * UserGroupSecLogID constructor.
	 *
	 * @param userGroupID ID for this security log entry.
	 */
	UserGroupSecLogID(int userGroupID)
	{
		m_userGroupID = userGroupID;
	}
}
