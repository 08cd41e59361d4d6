package com.caltalix.starteam;

import com.borland.starteam.xml.XMLElement;

/**
 * MPXObjectEvent
 *
 *
 */
class MPXObjectEvent
	extends	MPXPropertiesEvent
	{
	///////////////////////////////////////////////////////////////////////////
	// Public types
	///////////////////////////////////////////////////////////////////////////

	// Event verb for revision changes
	public static final String VERB_REVISION_CHANGED = "ModifyRevision";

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

	// Identical to MPXEvent except that we also need to dump the object ID
	public String toString()
		{
		return super.toString() + " (" + getObjectID() + ")";
		}

	///////////////////////////////////////////////////////////////////////////
	// Package-only methods.
	///////////////////////////////////////////////////////////////////////////

	MPXObjectEvent(byte[] bytes)
		throws MPXException
		{
		super(bytes);

		// Class and object IDs sit inside the Object element. MPXNotifyEvent reads them from the
		// top level of the event data instead.
		XMLElement objectElement = MPXEvent.getRequiredElement(m_eventData, "Object");
		m_classID = MPXEvent.getRequiredInteger(objectElement, "ClassID");
		// The new-project and new-view filters match held event sequences on this ID.
		m_objectID = MPXEvent.getRequiredInteger(objectElement, "ObjectID");

        // Successful modify events may be followed by an inlined Properties element,
        // failed modify events are not.

		// Look for an optional properties element.
		XMLElement propsElement = MPXEvent.getElement(objectElement, "Properties");
        parseProperties(propsElement);	// Always call - returns silently if null

		dump();
		}

	///////////////////////////////////////////////////////////////////////////
	// Private instance data.
	///////////////////////////////////////////////////////////////////////////

	private int m_classID = -1;
	private int m_objectID = -1;
	}
