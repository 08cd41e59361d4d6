package com.caltalix.starteam;

import com.caltalix.util.GUID;

/**
 * Represents a server session and provides access to the server GUID and user ID.
 */

public interface ServerSession
{
	/**
	 * Get the user ID of the currently logged-in user.
	 *
	 * @return the user ID of the current user
	 */
	public int getUserID();

	/**
	 * Gets the server's GUID.
	 *
	 * @return the GUID for the server this session is associated with.
	 */
	public GUID getID();
}
