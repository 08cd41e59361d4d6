package com.caltalix.starteam;

/**
 * Describes the way to handle an item during a synchronize command.
 * An SyncUpdateType instance is an enum. The values remain fixed after
 * creation of an enumerated object member. See the getCode method to find
 * the integer value of a member.
 */
class SyncUpdateType
{

	/**
	 * The three members carry codes 0, 1 and 2. The constructor is private, so no other members
	 * exist; compare them by reference or by getCode.
	 */
	public static SyncUpdateType	NOUPDATE							= new SyncUpdateType(0);

	/**
	 * The item is to be deleted.
	 */
	public static SyncUpdateType	DELETE								= new SyncUpdateType(1);

	/**
	 * The item is to be updated.
	 */
	public static SyncUpdateType	UPDATE								= new SyncUpdateType(2);

	/**
	 * The integer code that represents the data behind this object.
	 */
	private int						m_enum;

	/**
	 * @return the integer code of this value.
	 */
	public int getCode()
	{
		return m_enum;
	}

	/**
	 * The constructor for the class. Taken private so that only the members
	 * defined here exist.
	 * 
	 * @param e the integer code that identifies this instance.
	 */
	private SyncUpdateType(int e)
	{
		m_enum = e;
	}

}
