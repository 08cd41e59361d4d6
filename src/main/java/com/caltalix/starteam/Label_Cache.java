/*
 * Keeps cached label data in step with server label events. Each event becomes a Label_Data
 * through property names taken from the parent Server_CacheManager, is applied to the cache by
 * verb, and is then posted to each of the parent's event queues. On each queue, only the
 * marshalers registered for that queue receive the event.
 */
package com.caltalix.starteam;

import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;

import java.util.Enumeration;
import java.util.Vector;

class Label_Cache extends SimpleGlobalCache implements MPXLabelEvent_Source
	{
	private final int LABEL_REVISION = 0x00000001;
	private final int LABEL_WORKFLOW = 0x10000000;
	private final int LABEL_LOCKED = 0x20000000;

	private String m_PROJECT_ID = null;
	private String m_VIEW_ID = null;
	private String m_NAME = null;
	private String m_DESCRIPTION = null;
	private String m_MEMBER_ID = null;
	private String m_LABEL_TIME = null;
	private String m_FLAGS = null;
	private String m_DELETED_USER_ID = null;

	private boolean DEBUGGING_ONLY = false;

	/**
	 * Registered marshalers. Every access locks the vector itself, not the cache, since delivery
	 * runs from runnables posted to event queues.
	 */
	Vector m_MPXLabelEventMarshalers = new Vector();

	/**
	 * Copies event values into a fresh Label_Data. The setters mark modified bits, so the mask is
	 * cleared at the end and the result reads as unmodified server state.
	 */
	private Label_Data getLabelData( MPXObjectEvent e)
		{
		Label_Data labelData = new Label_Data();

		//
		// Build the label data from the property values carried by the event:
		//

		labelData.setID( e.getObjectID());

		labelData.setName( (String)e.getValue( m_NAME));
		labelData.setDescription((String)e.getValue( m_DESCRIPTION));

		OLEDate oleDate = (OLEDate)e.getValue( m_LABEL_TIME);
		labelData.setTime( oleDate);
		labelData.setRevisionTime(oleDate);

		// convert packed flags to individual properties:
		int packedFlags = ((Integer)e.getValue(m_FLAGS)).intValue();
		// For example, flags 0x10000001 give a build label and a revision label that is not
		// locked.
		if( (packedFlags & LABEL_WORKFLOW) != 0)
			labelData.setBuildLabel(true);
		else labelData.setBuildLabel(false);

		if ((packedFlags & LABEL_REVISION) != 0)
			labelData.setRevisionLabel(true);
		else
			labelData.setRevisionLabel(false);
			
		if ((packedFlags & LABEL_LOCKED) != 0)
			labelData.setLocked(true);
		else
			labelData.setLocked(false);
			
		// A label counts as deleted when its deleted user ID is anything but -1 (say 7), or when
		// the verb is "Delete", whatever that ID is.
		int i=((Integer)e.getValue( m_DELETED_USER_ID)).intValue();
		boolean deleted = (i != -1);
		if ( e.getEventVerb().equals( "Delete"))
			deleted = true;
		labelData.setDeleted( deleted);

		//
		// Clear all modified markers:
		//
		labelData.clearModifiedMask();

		return labelData;
		}

	/**
	 * Synchronized, so events update the cache one at a time. Verbs other than New, Modify and
	 * Delete mark the whole cache dirty instead of patching one entry.
	 */
	public synchronized void handleMPXLabelEvent( final MPXObjectEvent e)
		{
		String eventVerb = e.getEventVerb();
		final Label_Data labelData = getLabelData(e);

		// Try to simplify what we do below by handling some special
		// cases:
		if ( eventVerb.equals( "New"))
			{
			OnLabelAdded( e, labelData);
			}
		else if ( eventVerb.equals( "Modify"))
			{
			OnLabelChanged( e, labelData);
			}
		else if ( eventVerb.equals( "Delete"))
			{
			OnLabelDeleted( e, labelData);
			}
		else
			{
			setAllDirty();	// Force the locally-cached label data to be fully refetched the next
							// time any label data is requested!
			}

		// We have to invoke the MPXLabelEvent_Marshalers once for each
		// MPXEventQueue:
		MPXEventQueue Qs[] = getEventQueues();

		// Each queue gets its own runnable, so marshalers are called from the queue they
		// registered for rather than directly here.
		for ( int i=0; i < Qs.length; i++)
			{
			final MPXEventQueue Q = Qs[i];
			Q.postEvent( new Runnable()
				{
				public void run()
					{
					invokeMPXLabelEventMarshalers( Q, e, labelData);
					}
				});
			}
		}

	private void OnLabelAdded( MPXObjectEvent e, Label_Data labelData)
		{
		// Cache the data of the new label:
		set( labelData);
		}

	private void OnLabelChanged( MPXObjectEvent e, Label_Data labelData)
		{
		// If the label isn't cached, ignore all of this:
		Label_Data lastLabelData = (Label_Data)getCached( e.getObjectID());
		if ( lastLabelData != null)
			set( labelData);
		}

	/**
	 * Only labels already cached are touched. The entry is replaced by data flagged deleted rather
	 * than removed.
	 */
	private void OnLabelDeleted( MPXObjectEvent e, Label_Data labelData)
		{
		// If the label isn't cached, ignore all of this:
		Label_Data lastLabel = (Label_Data)getCached( e.getObjectID());

		if ( lastLabel != null)
			{
			set( labelData);
			}
		}

	private MPXEventQueue[] getEventQueues( )
		{
		// Ask the parent Server_CacheManager to hand back the known
		// MPXEventQueues to us:
		return ((Server_CacheManager)getParent()).getEventQueues();
		}

	/**
	 * Compares queues by identity. A marshaler registered on another queue is skipped here and
	 * reached by that queue's own runnable.
	 */
	private void invokeMPXLabelEventMarshalers( MPXEventQueue eventQueue, MPXObjectEvent e, Label_Data labelData)
		{
		synchronized( m_MPXLabelEventMarshalers)
			{
			Enumeration enum1 = m_MPXLabelEventMarshalers.elements();
			while ( enum1.hasMoreElements())
				{
				MPXLabelEvent_Marshaler marshaler = (MPXLabelEvent_Marshaler)enum1.nextElement();
				if ( marshaler.getEventQueue() == eventQueue)
					marshaler.handleMPXLabelEvent( e, labelData);
				}
			}
		}

	public void addMPXLabelEventMarshaler( MPXLabelEvent_Marshaler eventMarshaler)
		{
		synchronized( m_MPXLabelEventMarshalers)
			{
			m_MPXLabelEventMarshalers.addElement( eventMarshaler);
			}
		}

	public void removeMPXLabelEventMarshaler( MPXLabelEvent_Marshaler eventMarshaler)
		{
		synchronized( m_MPXLabelEventMarshalers)
			{
			m_MPXLabelEventMarshalers.removeElement( eventMarshaler);
			}
		}

	/**
	 * Loads all labels of the repository's view through LabelMethods, passing on whether deleted
	 * labels are wanted.
	 */
	protected Cacheable[] fetchAll( Object repository)
		{
		if( repository == null)
    		Assert.internalError("Label_Cache.fetchAll(), repository=null");

		if( repository instanceof Label_Repository)
			{
			Label_Repository labelRepository = (Label_Repository)repository;
			LabelMethods labelMethods = new LabelMethods(labelRepository.getView());
			return labelMethods.getLabelsOldData( -1, true, true, labelRepository.includeDeleted());
			}
		else 
			Assert.internalError("Label_Cache.fetchAll(), repository.getClass().getName()="+repository.getClass().getName()); 
		return null;
		}

	/**
	 * Expects the repository and cached object types that fetchAll works with; other types fail
	 * the casts.
	 */
	protected CacheRef newCacheRef( Object repository, Cacheable cachedObject)
		{
		Label_Repository labelRepository = (Label_Repository)repository;
		Label_Data labelData = (Label_Data)cachedObject;
		return new Label( labelRepository.getView(), labelData);
		}

	Label_Cache( Server_CacheManager parent, int cacheTypeID)
		{
		super( parent, cacheTypeID);
		m_PROJECT_ID = parent.getPropertyNames().LABEL_PROJECT_ID;
		m_VIEW_ID = parent.getPropertyNames().LABEL_VIEW_ID;
		m_NAME = parent.getPropertyNames().LABEL_NAME;
		m_DESCRIPTION = parent.getPropertyNames().LABEL_DESCRIPTION;
		m_MEMBER_ID = parent.getPropertyNames().LABEL_MEMBER_ID;
		m_LABEL_TIME = parent.getPropertyNames().LABEL_LABEL_TIME;
		m_FLAGS = parent.getPropertyNames().LABEL_FLAGS;
		m_DELETED_USER_ID = parent.getPropertyNames().DELETED_USER_ID;
		}
	}
