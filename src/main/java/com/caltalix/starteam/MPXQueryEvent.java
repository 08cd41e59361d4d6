package com.caltalix.starteam;

/**
 * MPXQueryEvent
 *
 *
 */
class MPXQueryEvent
	extends	MPXEvent
	{
	///////////////////////////////////////////////////////////////////////////
	// Public methods.
	///////////////////////////////////////////////////////////////////////////

	/**
	 * the object ID
	 */
	public int getObjectID() {return m_nObjectID;}

	/**
	 * get user ID
	 * return -1 for a public event
	 */
	public int getUserID() {return m_nUserID;}

	/**
	 * return if this is a public event
	 */
	public boolean isPublic() {return (m_nUserID == -1);}

	public String toString()
		{
		return super.toString() + " (" + getObjectID() + ", " + getUserID() + ")";
		}

	///////////////////////////////////////////////////////////////////////////
	// Package-only methods.
	///////////////////////////////////////////////////////////////////////////

	MPXQueryEvent(byte[] bytes)
		throws MPXException
		{
		super(bytes);

		// Both IDs are read from the top level of the event data. A UserID of -1 marks a public
		// event.
		m_nObjectID = MPXEvent.getRequiredInteger(m_eventData, "ObjectID");
		m_nUserID = MPXEvent.getRequiredInteger(m_eventData, "UserID");

		dump();
		}

	///////////////////////////////////////////////////////////////////////////
	// Private instance data.
	///////////////////////////////////////////////////////////////////////////

	private	int		m_nObjectID = -1;
	private	int		m_nUserID = -1;
	}
