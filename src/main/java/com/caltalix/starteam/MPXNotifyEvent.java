/*
 * Reads a notify event from the raw event bytes, taking the required class ID, object ID and user
 * ID list from the event data that the MPXEvent base class builds. It then keeps them for the
 * getters and for a toString that adds the object and user IDs to the base text.
 */
package com.caltalix.starteam;

/**
 * MPXNotifyEvent
 *
 *
 */
class MPXNotifyEvent
	extends	MPXEvent
	{
	///////////////////////////////////////////////////////////////////////////
	// Public methods.
	///////////////////////////////////////////////////////////////////////////

	public int getClassID()
		{
		return m_classID;
		}

	public int getObjectID()
		{
		return m_objectID;
		}

	/**
	 * Hands back the stored array itself, so a caller that changes it changes this event's user
	 * IDs.
	 */
	public int[] getUserIDs()
		{
		return m_userIDs;
		}

	// Identical to MPXObjectEvent except that we also need to dump userIDs
	public String toString()
		{
		return super.toString() + " (" + getObjectID() + ", " + toString(getUserIDs()) + ")";
		}

	///////////////////////////////////////////////////////////////////////////
	// Package-only methods.
	///////////////////////////////////////////////////////////////////////////

	MPXNotifyEvent(byte[] bytes)
		throws MPXException
		{
		// The base constructor must run first because it fills m_eventData, which the three reads
		// below depend on.
		super(bytes);

		m_classID = MPXEvent.getRequiredInteger(m_eventData, "ClassID");
		m_objectID = MPXEvent.getRequiredInteger(m_eventData, "ObjectID");
		m_userIDs = MPXEvent.getRequiredIntArray(m_eventData, "UserIDs");

		dump();
		}

	///////////////////////////////////////////////////////////////////////////
	// Private instance data.
	///////////////////////////////////////////////////////////////////////////

	private int m_classID = -1;
	private int m_objectID = -1;
	private int[] m_userIDs = null;
	private int m_state = 0;
	}
