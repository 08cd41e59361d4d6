/*
 * Caches view property data by view ID, builds View references over that cached data, and fetches
 * properties from the server for entries that are stale or lack any cacheable property. MPX view
 * events with the verbs New, Modify and Delete store or empty the matching entry, and any other
 * verb marks every entry dirty. Each event is then posted to every event queue of the parent
 * Server_CacheManager, where only the marshalers registered for that queue receive it. refresh
 * reloads all given references when MPX is unavailable, and otherwise only the dirty or incomplete
 * ones.
 */
package com.caltalix.starteam;

import com.caltalix.util.Assert;

import java.util.Enumeration;
import java.util.Vector;

class View_Cache extends TypedResource_Cache implements MPXViewEvent_Source
{
	/**
	 * Guarded by its own monitor rather than the cache's, so marshaler registration and queue-side
	 * dispatch do not need the cache lock.
	 */
	Vector m_MPXViewEventMarshalers =new Vector();
	/**
	 * Property indexes 0 up to this count minus 1 must all hold values for an entry to count as
	 * fully populated; the value is taken from the type in the constructor.
	 */
	int m_nCacheablePropertyCount = 0;
	
	
	/**
	 * If the ID is cached, the entry is replaced by empty data that carries only the ID, so it
	 * stays keyed but must be fetched again; if the ID is not cached, nothing changes.
	 */
	protected synchronized void discard(int viewID)
	{
		TypedResource_Data data = (TypedResource_Data)getCached(viewID);
		if (data != null)
		{
			data = new TypedResource_Data(getTypeData());
			data.setID(viewID);
			set(data);
		}
	}

	
	/**
	 * property must be a Project. Each returned element is the object getCached gave for that ID,
	 * in viewIDs order, after View_Cmd_GetProperties has run on a View wrapping it.
	 */
	protected Cacheable[] fetch(Object property, int[] viewIDs)
	{
		Project project = (Project)property;
		Server server = project.getServer();
		int nViews = viewIDs.length;
		TypedResource_Data[] result = new TypedResource_Data[viewIDs.length];
		
		for (int i = 0; i < nViews; i++)
		{
			result[i] = (TypedResource_Data)getCached(viewIDs[i]);
			View_Cmd_GetProperties.execute(server, new View(server, project, result[i]));
		}
		
		return result;
	}

	
	protected CacheRef newCacheRef(Object owner, Cacheable cached)
	{
		Project project = (Project)owner;
		Server server = project.getServer();
		TypedResource_Data data = (TypedResource_Data)cached;
		return new View(server, project, data);
	}
	
	
	protected int[] fetchAllIDs(Object owner)
	{
		// not supported for views
		Assert.internalError("View_Cache.fetchAllIDs()");
		return null;
	}

	
	protected boolean isFetchRequired(Cacheable cached, Object property)
	{
		if (super.isFetchRequired(cached, property))
		{
			return true;
		}

		if (!isFullyPopulated((TypedResource_Data)cached))
		{
			return true;
		}

		return false;
	}


	/**
	 * Example: with a count of 3 and values at indexes 0 and 2 only, the check returns false at
	 * index 1; with a count of 0 it returns true.
	 */
	protected boolean isFullyPopulated(TypedResource_Data data)
	{
		for (int i = 0; i < m_nCacheablePropertyCount; i++)
		{
			if (!data.hasValue(i))
			{
				return false;
			}
		}
		return true;
	}

	
	public synchronized void refresh(Project project, Vector refs)
	{
		Vector deadRefs = null;

		if (!isMPXAvailable())
		{
			deadRefs = refs;
		}
		else
		{
			deadRefs = new Vector();

			if (!checkRefresh(refs, deadRefs))
			{
				return;
			}
		}

		internalRefresh(project, deadRefs);
	}

	
	public boolean isRefreshIDsRequired(long lastModified)
	{
		return lastModified < getIDsLastModified();
	}

	
	/**
	 * With deadRefs null, the first dirty or incomplete reference returns true at once; otherwise
	 * every such reference is collected and the result says whether any were found. Each element
	 * must be a View.
	 */
	public boolean checkRefresh(Vector refs, Vector deadRefs)
	{
		for (Enumeration e= refs.elements(); e.hasMoreElements();)
		{
			CacheRef ref = (View)e.nextElement();

			// Check the obvious...
			TypedResource_Data data;
			data = (TypedResource_Data)ref.getCachedObject();
			if (data.isDirty() || !isFullyPopulated(data))
			{
				if (deadRefs == null)
				{
					return true;
				}
				deadRefs.addElement(ref);
			}
		}

		return (deadRefs != null && deadRefs.size() > 0);
	}

	// Event handling infrastructure

	private void OnViewAdded(MPXObjectEvent e, TypedResource_Data data)
	{
		set(data);
		setIDsModified();
	}

	
	private void OnViewChanged(MPXObjectEvent e, final TypedResource_Data data)
	{
		set(data);
	}

	
	private void OnViewDeleted(MPXObjectEvent e, TypedResource_Data data)
	{
		discard(data.getID());
		setIDsModified();
	}

	
	/**
	 * Properties whose value cannot be read, or cannot be stored by name, are skipped silently, so
	 * the result may lack values and later fail isFullyPopulated.
	 */
	private TypedResource_Data getData(MPXObjectEvent e)
	{
		TypedResource_Data data = new TypedResource_Data(getTypeData());

		for (Enumeration en = e.getPropertyNames(); en.hasMoreElements();)
		{
			String name = (String)en.nextElement();

			try
			{
				Object value = e.getValue(name);

				try
				{
					data.putByName(name, value);
				}
				catch (RuntimeException ex)
				{
				}
			}
			catch (Exception ex)
			{
			}
		}

		return data;
	}

	
	private MPXEventQueue[] getEventQueues()
	{
		return ((Server_CacheManager)getParent()).getEventQueues();
	}

	
	/**
	 * The cache is updated at once under the cache lock, while marshaler calls are deferred to the
	 * queues; e and data are final so the Runnable can use them. The same data object goes into
	 * the cache and to the marshalers.
	 */
	public synchronized void handleMPXViewEvent(final MPXObjectEvent e)
	{
		String verb = e.getEventVerb();
		final TypedResource_Data data = getData(e);

		if (verb.equals("New"))
		{
			OnViewAdded(e, data);
		}
		else if (verb.equals("Modify"))
		{
			OnViewChanged(e, data);
		}
		else if (verb.equals("Delete"))
		{
			OnViewDeleted(e, data);
		}
		else
		{
			setAllDirty();
		}

		MPXEventQueue[] mpvEventQueues = getEventQueues();

		for (int i = 0; i < mpvEventQueues.length; i++)
		{
			final MPXEventQueue queue = mpvEventQueues[i];

			queue.postEvent(new Runnable()
			{
				public void run()
				{
					invokeMPXViewEventMarshalers(queue, e, data);
				}
			});
		}
	}

	
	/**
	 * Only marshalers whose queue is the one this Runnable was posted on are called; a marshaler
	 * added twice is called twice.
	 */
	private void invokeMPXViewEventMarshalers(MPXEventQueue queue, MPXObjectEvent e, TypedResource_Data data)
	{
		synchronized (m_MPXViewEventMarshalers)
		{
			for (Enumeration en = m_MPXViewEventMarshalers.elements(); en.hasMoreElements();)
			{
				MPXViewEvent_Marshaler marshaler = (MPXViewEvent_Marshaler)en.nextElement();

				if (marshaler.getEventQueue() == queue)
				{
					marshaler.handleMPXViewEvent(e, data);
				}
			}
		}
	}


	public void addMPXViewEventMarshaler(MPXViewEvent_Marshaler marshaler)
	{
		synchronized (m_MPXViewEventMarshalers)
		{
			m_MPXViewEventMarshalers.addElement(marshaler);
		}
	}


	public void removeMPXViewEventMarshaler(MPXViewEvent_Marshaler marshaler)
	{
		synchronized (m_MPXViewEventMarshalers)
		{
			m_MPXViewEventMarshalers.removeElement(marshaler);
		}
	}

	
	View_Cache(Server_CacheManager parent, Type type)
	{
		super(parent, type);
		m_nCacheablePropertyCount = type.getCacheablePropertyCount();
	}
}
