package com.caltalix.starteam;

/**
 * A User object represents a read-only user known to the StarTeam server.
 * <p>
 * The User object is not to be confused with a UserAccount object,
 * which represents a user account; type of data contained in each is
 * different.
 * </p>
 * @see UserEvent
 * @see MPXUserEvent_Source
 */

public class User
	extends CacheRef
{
	/** The server the user is known to. */

	private Server m_server;

	/**
	 * This is a private method for casting the Cacheable object
	 * associated with this CacheRef.
	 */

	private User_Data getData()
	{
		// The cast holds because the constructor always passes User_Data.
		return (User_Data)getCachedObject();
	}
	
	/**
	 * Creates a copy of this User object.
	 */

	public User copy()
	{
		// The copy shares the server instance but gets its own data copy.
		return new User(m_server, (User_Data)getData().copy());
	}

	/**
	 * Checks to see if this user and the specified user are essentially equal
	 * to each other by comparing their properties.
	 * 
	 * @param other The other user to check for equality.
	 * @return True if the users are equal, false if not.
	 */

	public boolean isEqualTo(User other)
	{
		// A null user never compares equal.
		if (other == null)
			return false;

		// Get the user data.

		User_Data data = getData();
		User_Data otherData = other.getData();
		// Equality rests only on the data comparison; the servers are not compared.
		return data.isEqualTo(otherData);
	}

	/**
	 * Returns the server instance that this User is associated with.
	 * 
	 * @return the associated server instance
	 */

	public Server getServer()
	{ 
		return m_server;
	}

	// ---------------------------------------------------------------------------------
	//		referenced resource properties
	// ---------------------------------------------------------------------------------

	/**
	 * Returns the numerical reference ID that uniquely identifies 
	 * this user in the server database.
	 */

	public int getID()
	{
		return getData().getID();
	}

	/**
	 * Gets the full name used for this user.
	 */

	public String getName()
	{
		return getData().getName();
	}
	
	/**
	 * Returns true if the user object has been deleted.
	 */
	
	public boolean isDeleted()
	{
		return getData().isDeleted();
	}

	/**
	 * Returns the name of this user.
	 * 
	 * @return The name of the user.
	 * @see #getName
	 */
	
	public String toString()
	{
		// The result is null if the name is null.
		return getName();
	}

	// ---------------------------------------------------------------------------------
	//		package accessible constructor
	// ---------------------------------------------------------------------------------

	User(Server server, User_Data data)
	{
		super(data);
		m_server = server;
	}
}
