package com.caltalix.starteam;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds back a Project NEW event and the View NEW event that names that project. Both go to the
 * previous dispatcher only once the project's default view ID is set, so the project enters the
 * cache whole.
 */
class MPXNewProjectEventFilter
	implements MPXEventDispatcher
	{
	///////////////////////////////////////////////////////////////////////////
	// Public methods.
	///////////////////////////////////////////////////////////////////////////

	// MPXEventDispatcher
	public void dispatchMPXEvent(MPXEvent event)
		{
		// Only Project and View object events are intercepted. Every other event is forwarded
		// unchanged.
		boolean bDispatch = true;

		if (event instanceof MPXObjectEvent)
			{
			MPXObjectEvent objectEvent = (MPXObjectEvent)event;
			String strType = m_mgr.toTypeName(objectEvent.getClassID());

			if (TYPENAME_PROJECT.equals(strType))
				{
				bDispatch = false;
				handleMPXProjectEvent(objectEvent);
				}
			else if (TYPENAME_VIEW.equals(strType))
				{
				bDispatch = false;
				handleMPXViewEvent(objectEvent);
				}
			}

		if (bDispatch)
			m_prev.dispatchMPXEvent(event);
		}

	// Constructors
	public MPXNewProjectEventFilter(Server_CacheManager mgr, MPXEventDispatcher prev)
		{
		m_prev = prev;
		m_mgr = mgr;

		// Get property names to use in our "magic numbers"
		mgr.getTypeNames();
		PropertyNames propNames = mgr.getPropertyNames();

		// Set up our magic numbers that we will be operating with
		TYPENAME_PROJECT = "Project";
		TYPENAME_VIEW = "View";
		// Property on a View event that gives the ID of its owning project.
		PROPNAME_PROJECTID = propNames.VIEW_PROJECT_ID;
		// Property on the held Project event that gives its default view. A value of -1 means no
		// view is assigned yet.
		PROPNAME_VIEWID = propNames.PROJECT_DEFAULT_VIEW_ID;
		}

	///////////////////////////////////////////////////////////////////////////
	// Private methods.
	///////////////////////////////////////////////////////////////////////////

	private void handleMPXProjectEvent(MPXObjectEvent m_createProjectEvent)
		{
		String strVerb = m_createProjectEvent.getEventVerb();
		if (strVerb.equals("New"))
			{
			// New project. Remember the Project NEW event
			// and wait for a View NEW event to follow.
			EventSequence seq = newEventSequence();
			seq.m_createProjectEvent = m_createProjectEvent;
			checkSequence(seq);
			}
		else if (strVerb.equals("Modify"))
			{
			// Modification of an existing project. Look for a matching
			// Project NEW event.
			EventSequence seq = findEventSequence(m_createProjectEvent.getObjectID());
			// A Modify for a held project is not forwarded. Its properties replace those of the
			// held NEW event, so the NEW event carries the default view ID when it is released.
			if (seq != null)
				{
				// This is the default view modify event for
				// the default view created earlier.
				seq.m_createProjectEvent.setProperties(m_createProjectEvent);
				checkSequence(seq);
				}
			else
				{
				// This is not a default view modify event.
				// Forward the event on lest the cache (listener) miss this update.
				m_prev.dispatchMPXEvent(m_createProjectEvent);
				}
			}
		else
			{
			// This is some other event we don't care about. Forward it.
			m_prev.dispatchMPXEvent(m_createProjectEvent);
			}
		}

	private void handleMPXViewEvent(MPXObjectEvent m_createViewEvent)
		{
		String strVerb = m_createViewEvent.getEventVerb();
		if (strVerb.equals("New"))
			{
			// View NEW event. Look for a matching Project NEW event.
			Integer nProjectID = (Integer)m_createViewEvent.getValue(PROPNAME_PROJECTID);
			// A View NEW joins a sequence only when a Project NEW with the same object ID is held.
			EventSequence seq = findEventSequence(nProjectID.intValue());
			if (seq != null)
				{
				// Here is a match. Remember the View NEW event
				// and wait for a Project MODIFY event to follow.
				seq.m_createViewEvent = m_createViewEvent;
				checkSequence(seq);
				}
			else
				{
				// Not part of a new project event sequence. Let it go.
				m_prev.dispatchMPXEvent(m_createViewEvent);
				}
			}
		else
			{
			// This is some other event we don't care about. Forward it.
			m_prev.dispatchMPXEvent(m_createViewEvent);
			}
		}

	// For tracking Project/View NEW event pairs.
	private class EventSequence
		{
		MPXObjectEvent m_createProjectEvent;
		MPXObjectEvent m_createViewEvent;

		EventSequence()
			{
			m_createProjectEvent = null;
			m_createViewEvent = null;
			}
		}

	private EventSequence newEventSequence()
		{
		EventSequence seq = new EventSequence();
		synchronized (m_sequences)
			{
			m_sequences.addElement(seq);
			}
		return seq;
		}

	private EventSequence findEventSequence(int nProjectID)
		{
		synchronized (m_sequences)
			{
			Enumeration en = m_sequences.elements();
			while (en.hasMoreElements())
				{
				EventSequence seq = (EventSequence)en.nextElement();
				// Matches on the held Project NEW event's object ID. The first matching entry
				// wins.
				if (seq.m_createProjectEvent != null &&
						seq.m_createProjectEvent.getObjectID() == nProjectID)
					{
					return seq;
					}
				}
			return null;
			}
		}

	private void checkSequence(EventSequence seq)
		{
		// Both NEW events must be held. Otherwise keep waiting.
		if (seq.m_createProjectEvent != null && seq.m_createViewEvent != null)
			{
			// We have the required 2 events. Ensure the default view is assigned
			// before forwarding both events. This ensures the Project is in
			// a consistent state when it gets inserted into the cache.
			int nDefaultViewID = ((Integer)seq.m_createProjectEvent.getValue(PROPNAME_VIEWID)).intValue();
			// While the default view ID is still -1, both events stay held until a later Modify
			// supplies it.
			if (nDefaultViewID != -1)
				{
				// Forwarded in the order Project, then View. The entry is dropped only after both
				// have gone out.
				m_prev.dispatchMPXEvent(seq.m_createProjectEvent);
				m_prev.dispatchMPXEvent(seq.m_createViewEvent);
				removeEventSequence(seq);
				}
			}
		}

	private void removeEventSequence(EventSequence seq)
		{
		synchronized (m_sequences)
			{
			m_sequences.removeElement(seq);
			}
		}

	///////////////////////////////////////////////////////////////////////////
	// Private instance data.
	///////////////////////////////////////////////////////////////////////////

	private Server_CacheManager m_mgr = null;
	private final String TYPENAME_PROJECT;
	private final String TYPENAME_VIEW;
	private final String PROPNAME_PROJECTID;
	private final String PROPNAME_VIEWID;

	private MPXEventDispatcher  m_prev = null;

	/**
	 * An entry is removed only by checkSequence, after its events have been forwarded.
	 */
	private Vector  m_sequences = new Vector();
	}
