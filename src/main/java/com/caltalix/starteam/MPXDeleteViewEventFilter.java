package com.caltalix.starteam;

import java.util.Vector;

/**
 * Marks the folder hierarchy event that removes the root folder of a deleted view. A View DELETE
 * event names the view's root folder; the folder hierarchy MODIFY that follows for that folder is
 * marked with setIsDeleteViewEvent, so that the folder tree marshaler reports the root folder as
 * deleted instead of refreshing the tree. Every event is passed on.
 */
class MPXDeleteViewEventFilter
	implements MPXEventDispatcher
	{
	///////////////////////////////////////////////////////////////////////////
	// Public methods.
	///////////////////////////////////////////////////////////////////////////

	// MPXEventDispatcher
	public void dispatchMPXEvent(MPXEvent event)
		{
		if (event instanceof MPXObjectEvent)
			{
			MPXObjectEvent objectEvent = (MPXObjectEvent)event;
			String strType = m_mgr.toTypeName(objectEvent.getClassID());

			if (TYPENAME_VIEW.equals(strType) && objectEvent.getEventVerb().equals("Delete"))
				{
				// Remember the deleted view's root folder, if the event names one.
				Integer rootFolderID = (Integer)objectEvent.getValue(PROPNAME_ROOTFOLDER);
				if (rootFolderID != null && rootFolderID.intValue() != -1)
					{
					synchronized (m_rootFolderIDs)
						{
						m_rootFolderIDs.addElement(rootFolderID);
						}
					}
				}
			}
		else if (event instanceof MPXFolderHierarchyEvent)
			{
			MPXFolderHierarchyEvent hierarchyEvent = (MPXFolderHierarchyEvent)event;

			if (hierarchyEvent.getEventVerb().equals("Modify"))
				{
				boolean bDeleteView = false;
				synchronized (m_rootFolderIDs)
					{
					bDeleteView = m_rootFolderIDs.removeElement(new Integer(hierarchyEvent.getFolderID()));
					}
				// Mark this MODIFY event as part of a view deletion BEFORE we forward it on.
				if (bDeleteView)
					hierarchyEvent.setIsDeleteViewEvent();
				}
			}

		m_prev.dispatchMPXEvent(event);
		}

	// Constructors
	public MPXDeleteViewEventFilter(Server_CacheManager mgr, MPXEventDispatcher prev)
		{
		m_prev = prev;
		m_mgr = mgr;

		// Root folder ID on the view event.
		PROPNAME_ROOTFOLDER = mgr.getPropertyNames().VIEW_ROOT_MEMBER_ID;
		}

	///////////////////////////////////////////////////////////////////////////
	// Private instance data.
	///////////////////////////////////////////////////////////////////////////

	private Server_CacheManager m_mgr = null;

	private static final String TYPENAME_VIEW = "View";
	private final String PROPNAME_ROOTFOLDER;

	private MPXEventDispatcher  m_prev = null;

	/**
	 * Root folder IDs of deleted views whose folder hierarchy event has not come yet. An entry is
	 * removed when that event comes.
	 */
	private Vector  m_rootFolderIDs = new Vector();
	}
