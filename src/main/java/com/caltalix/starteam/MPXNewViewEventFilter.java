package com.caltalix.starteam;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds back a View NEW event, plus the Folder NEW and folder hierarchy MODIFY for its root
 * folder. All of them are forwarded together once the view's root folder ID is known.
 */
class MPXNewViewEventFilter
	implements MPXEventDispatcher
	{
	///////////////////////////////////////////////////////////////////////////
	// Public methods.
	///////////////////////////////////////////////////////////////////////////

	// MPXEventDispatcher
	public void dispatchMPXEvent(MPXEvent event)
		{
		// Only View and Folder object events and folder hierarchy events are intercepted.
		// Everything else passes straight through.
		boolean bDispatch = true;

		if (event instanceof MPXObjectEvent)
			{
			MPXObjectEvent objectEvent = (MPXObjectEvent)event;
			String strType = m_mgr.toTypeName(objectEvent.getClassID());

			if (TYPENAME_VIEW.equals(strType))
				{
				bDispatch = false;
				handleMPXViewEvent(objectEvent);
				}
			else if (TYPENAME_FOLDER.equals(strType))
				{
				bDispatch = false;
				handleMPXFolderEvent(objectEvent);
				}
			}
		else if (event instanceof MPXFolderHierarchyEvent)
			{
			bDispatch = false;
			handleMPXFolderHierarchyEvent((MPXFolderHierarchyEvent)event);
			}

		if (bDispatch)
			m_prev.dispatchMPXEvent(event);
		}

	// Constructors
	public MPXNewViewEventFilter(Server_CacheManager mgr, MPXEventDispatcher prev)
		{
		m_prev = prev;
		m_mgr = mgr;

		// Get property names to use in our "magic numbers"
		mgr.getTypeNames();
		PropertyNames propNames = mgr.getPropertyNames();

		// Set up our magic numbers that we will be operating with
		TYPENAME_VIEW = "View";
		TYPENAME_FOLDER = "Folder";
		// Property on a Folder NEW event that names the view it belongs to.
		PROPNAME_VIEWID = propNames.VIEW_ID;
		// Flags property tested by isBlankView.
		PROPNAME_FLAGS = propNames.VIEW_FLAGS;
		// Root folder ID on the view event. A value of -1, or no value at all, means it is not
		// assigned yet.
		PROPNAME_ROOTFOLDER = propNames.VIEW_ROOT_MEMBER_ID;
		}

	///////////////////////////////////////////////////////////////////////////
	// Private methods.
	///////////////////////////////////////////////////////////////////////////

	private void handleMPXViewEvent(MPXObjectEvent m_createViewEvent)
		{
		String strVerb = m_createViewEvent.getEventVerb();
		if (strVerb.equals("New"))
			{
			// New view. Remember the View NEW event
			// and wait for a Folder NEW event to follow.
			EventSequence seq = newEventSequence();
			seq.m_createViewEvent = m_createViewEvent;
			checkSequence(seq);
			}
		else if (strVerb.equals("Modify"))
			{
			// Modification of an existing view. Look for a matching
			// View NEW event.
			EventSequence seq = findEventSequenceForView(m_createViewEvent.getObjectID());
			if (seq != null)
				{
				// This is the root folder modify event for
				// the root folder created earlier.
				seq.m_createViewEvent.setProperties(m_createViewEvent);
				checkSequence(seq);

				// We may need to synthesize a hierarchy event
				// for blank (vs. empty) views that receive a modify event
				// when the root folder is created. Normally the event
				// sequence to create a folder for a view will be
				//	view NEW
				//	folder NEW for root folder
				//	view MODIFY for root folder
				//	folder hierarchy MODIFY for new view
				//	folder hierarchy MODIFY for existing views
				// For a blank view, the sequence will be
				//	view NEW
				//	folder NEW for root folder
				//	view MODIFY for root folder (no hierarchy event follows)
				if (seq.m_createFolderEvent != null && seq.m_folderHierarchyEvent == null && isBlankView(m_createViewEvent))
					{
					// This is a view with a root folder and no hierarchy.
					// Thus, the view is a "blank" view. Since this view
					// does not populate via hierarchy events, the only way
					// the cache will receive the view's first root folder
					// is if we generate a folder hierarchy event.
					int nFolderID = ((Integer)m_createViewEvent.getValue(PROPNAME_ROOTFOLDER)).intValue();
					if (nFolderID != -1)
						{
						MPXEvent hier = new MPXFolderHierarchyEvent(nFolderID);
						// Goes through handleMPXFolderHierarchyEvent. There it matches the held
						// sequence by root folder ID and releases all three events together.
						dispatchMPXEvent(hier);	// * recursion ok here
						}
					}
				}
			else
				{
				// This is not a root folder modify event.
				// Forward the event on lest the cache (listener) miss this update.
				m_prev.dispatchMPXEvent(m_createViewEvent);
				}
			}
		else
			{
			// This is some other event we don't care about. Forward it.
			m_prev.dispatchMPXEvent(m_createViewEvent);
			}
		}

	private boolean isBlankView(MPXObjectEvent viewEvent)
		{
		int nFlags = ((Integer)viewEvent.getValue(PROPNAME_FLAGS)).intValue();
		// Zero flags count as blank. Otherwise the 8 bit must be set, e.g. flags 9 is blank and
		// flags 4 is not.
		if (nFlags == 0)
			return true;
		else
			return (nFlags & 8) == 8;
		}

	private void handleMPXFolderEvent(MPXObjectEvent m_createFolderEvent)
		{
		String strVerb = m_createFolderEvent.getEventVerb();
		if (strVerb.equals("New"))
			{
			// Folder NEW event. Look for a matching View NEW event.
			EventSequence seq = findEventSequenceForView(((Integer)m_createFolderEvent.getValue(PROPNAME_VIEWID)).intValue());
			if (seq != null)
				{
				// Here is a match. Remember the Folder NEW event
				// and wait for a Folder hierarchy MODIFY event to follow.
				seq.m_createFolderEvent = m_createFolderEvent;
				checkSequence(seq);
				}
			else
				{
				// Not part of a new view event sequence. Let it go.
				m_prev.dispatchMPXEvent(m_createFolderEvent);
				}
			}
		else
			{
			// This is some other event we don't care about. Forward it.
			m_prev.dispatchMPXEvent(m_createFolderEvent);
			}
		}

	private void handleMPXFolderHierarchyEvent(MPXFolderHierarchyEvent m_folderHierarchyEvent)
		{
		String strVerb = m_folderHierarchyEvent.getEventVerb();
		if (strVerb.equals("Modify"))
			{
			// Folder Hierarchy MODIFY event. Look for a matching Folder NEW event.
			EventSequence seq = findEventSequenceForFolder(m_folderHierarchyEvent.getFolderID());
			if (seq != null)
				{
				// Here is a match. Mark this MODIFY event as part of a view creation
				// BEFORE we forward it on.
				m_folderHierarchyEvent.setIsCreateViewEvent();
				seq.m_folderHierarchyEvent = m_folderHierarchyEvent;
				checkSequence(seq);
				}
			else
				{
				// Not part of a new view event sequence. Let it go.
				m_prev.dispatchMPXEvent(m_folderHierarchyEvent);
				}
			}
		else
			{
			// This is some other event we don't care about. Forward it.
			m_prev.dispatchMPXEvent(m_folderHierarchyEvent);
			}
		}

	// For tracking View/Folder/hierarchy event sequences.
	private class EventSequence
		{
		MPXObjectEvent m_createViewEvent;
		MPXObjectEvent m_createFolderEvent;
		MPXFolderHierarchyEvent m_folderHierarchyEvent;

		EventSequence()
			{
			m_createViewEvent = null;
			m_createFolderEvent = null;
			m_folderHierarchyEvent = null;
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

	private EventSequence findEventSequenceForView(int nViewID)
		{
		synchronized (m_sequences)
			{
			Enumeration en = m_sequences.elements();
			while (en.hasMoreElements())
				{
				EventSequence seq = (EventSequence)en.nextElement();
				if (seq.m_createViewEvent != null &&
						seq.m_createViewEvent.getObjectID() == nViewID)
					{
					return seq;
					}
				}
			return null;
			}
		}

	private EventSequence findEventSequenceForFolder(int nRootFolderID)
		{
		// -1 is what getRootFolderID returns when there is no root folder, so it must never match
		// a sequence.
		if (nRootFolderID != -1)
			{
			synchronized (m_sequences)
				{
				Enumeration en = m_sequences.elements();
				while (en.hasMoreElements())
					{
					EventSequence seq = (EventSequence)en.nextElement();
					if (nRootFolderID == getRootFolderID(seq))
						{
						return seq;
						}
					}
				return null;
				}
			}
		return null;
		}

	private int getRootFolderID(EventSequence seq)
		{
		if (seq.m_createViewEvent != null)
			{
			// A missing property yields null, which is treated as -1.
			Integer i = ((Integer)seq.m_createViewEvent.getValue(PROPNAME_ROOTFOLDER));
			if (i != null)
				return i.intValue();
			}
		return -1;
		}

	private void checkSequence(EventSequence seq)
		{
		// Nothing is released until the view has a root folder ID.
		if (getRootFolderID(seq) == -1)
			return; // Require root folder id

		// A Folder NEW without its hierarchy event keeps the whole sequence held. Without a Folder
		// NEW, the view goes out alone.
		if (seq.m_createFolderEvent != null && seq.m_folderHierarchyEvent == null)
			return; // Require folder hierarchy event once a folder NEW event is present

		// We have the required events. Ensure the root folder is assigned
		// before forwarding the events. This ensures the View is in
		// a consistent state when it gets inserted into the cache.
		m_prev.dispatchMPXEvent(seq.m_createViewEvent);
		if (seq.m_createFolderEvent != null)
			{
			m_prev.dispatchMPXEvent(seq.m_createFolderEvent);
			}
		// Hierarchy events are not strictly required.
		if (seq.m_folderHierarchyEvent != null)
			m_prev.dispatchMPXEvent(seq.m_folderHierarchyEvent);
		removeEventSequence(seq);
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

	private final String TYPENAME_VIEW;
	private final String TYPENAME_FOLDER;
	private final String PROPNAME_VIEWID;
	private final String PROPNAME_FLAGS;
	private final String PROPNAME_ROOTFOLDER;

	private MPXEventDispatcher  m_prev = null;

	/**
	 * An entry is removed only by checkSequence, after its events have been forwarded.
	 */
	private Vector  m_sequences = new Vector();
	}
