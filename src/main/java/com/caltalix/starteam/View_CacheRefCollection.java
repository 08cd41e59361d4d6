/*
 * Holds one project's list of View references, filled from the server by Project_Cmd_GetViews, and
 * keeps it in step with the shared View_Cache. Two timestamps drive refreshing: m_timestampIDs
 * records when the list was last fetched, with 0 meaning never, and m_timestampProperties records
 * when properties were last refreshed. Both are taken from the server cache manager's timestamp.
 * refresh reloads the list when needed and then the properties, and clear and discard reset both
 * timestamps to 0.
 */
package com.caltalix.starteam;

import java.util.Enumeration;
import java.util.Vector;

class View_CacheRefCollection
{
	protected Server m_server= null;
	protected Project m_project= null;
	protected Type m_type= null;
	protected View_Cache m_cache= null;
	protected Object m_repository= null;
	protected Vector m_refs= new Vector();
	protected long m_timestampIDs= 0;
	protected long m_timestampProperties= 0;


	/**
	 * Loads the list only while m_timestampIDs is 0; later calls do nothing until clear resets it.
	 */
	protected synchronized void populateViews()
	{
		if (m_timestampIDs == 0)
		{
			refreshDirtyViews();
		}
	}


	public synchronized void populate()
	{
		populateViews();
		populateProperties();
	}


	public synchronized boolean isRefreshRequired()
	{
		return isRefreshViewsRequired() || isRefreshPropertiesRequired();
	}


	public synchronized void refresh()
	{
		refreshViews();
		refreshProperties();
	}


	public synchronized View[] toArray()
	{
		Vector v = getRefs();
		int nElements = v.size();
		View[] elements = new View[nElements];

		for (int i = 0; i < nElements; i++)
		{
			elements[i] = (View)v.elementAt(i);
		}

		return elements;
	}


	public synchronized void clear()
	{
		m_refs.removeAllElements();
		m_timestampIDs = 0;
		m_timestampProperties = 0;
	}


	/**
	 * Each listed view's cache entry is emptied rather than removed, then the list and both
	 * timestamps are reset.
	 */
	public synchronized void discard()
	{
		View_Cache cache = getCache();

		for (Enumeration e = getRefs().elements(); e.hasMoreElements();)
		{
			View view = (View)e.nextElement();
			cache.discard(view.getCachedObject().getID());
		}

		clear();
	}


	public Server getServer()
	{
		return m_server;
	}


	public Project getProject()
	{
		return m_project;
	}


	public View_Cache getCache()
	{
		return m_cache;
	}


	public Vector getRefs()
	{
		return m_refs;
	}


	/**
	 * Example: the list was loaded at timestamp 50, then an MPX New or Delete marks the cache IDs
	 * modified at 60; 50 < 60 makes a reload required.
	 */
	protected boolean isRefreshViewsRequired()
	{
		return m_timestampIDs == 0 || !m_cache.isMPXAvailable() || m_cache.isRefreshIDsRequired(m_timestampIDs);
	}


	protected void refreshViews()
	{
		if (isRefreshViewsRequired())
			refreshDirtyViews();
	}


	/**
	 * Resetting m_timestampProperties to 0 means that, with MPX, the next property refresh sees 0
	 * not greater than the cache's last-modified time and reloads properties for the new list.
	 */
	private void refreshDirtyViews()
	{
		Project_Cmd_GetViews.execute(m_server, m_project, this, true);
		m_timestampIDs = m_server.getServerCacheManager().getTimestamp();
		m_timestampProperties = 0;
	}


	/**
	 * Copy-on-write: the name and then the description are compared with the cached values, the
	 * data is copied at most once even if both differ, and the copy is stored only if something
	 * changed; an uncached view is left alone.
	 */
	protected void updateView(int viewID, String name, String description)
	{
		TypedResource_Data cachedView = (TypedResource_Data)m_cache.getCached(viewID);

		if (cachedView != null)
		{
			TypedResource_Data data = null;
			int i;

			i = cachedView.indexForName(m_type.getServer().getPropertyNames().VIEW_NAME);
			if (!cachedView.get(i).equals(name))
			{
				if (data == null)
				{
					data = (TypedResource_Data)cachedView.copy();
				}

				data.put(i, name);
			}

			i = cachedView.indexForName(m_type.getServer().getPropertyNames().VIEW_DESCRIPTION);
			if (!cachedView.get(i).equals(description))
			{
				if (data == null)
				{
					data = (TypedResource_Data)cachedView.copy();
				}

				data.put(i, description);
			}

			if (data != null)
			{
				m_cache.set(data);
			}
		}
	}


	/**
	 * The reference is always appended; for a private view its data goes into the cache only when
	 * nothing is cached for that ID, so existing entries are not replaced.
	 */
	protected void addView(int viewID, String name, String description, String createdUser, boolean bIsPrivate)
	{
		TypedResource ref= newView(viewID, name, description, createdUser);

		m_refs.addElement(ref);

		if (bIsPrivate && m_cache.getCached(viewID) == null)
		{
			TypedResource_Data viewData = ref.getData();
			m_cache.set(viewData);
		}
	}


	protected View newView(int viewID, String name, String description, String createdUser)
	{
		View view = new View(m_server, m_project, viewID, name, description);
		view.setFullName(createdUser);
		return view;
	}


	protected void populateProperties()
	{
		refreshProperties();
	}


	/**
	 * Without MPX this is always true. With MPX, a property timestamp of 120 against a cache
	 * last-modified time of 100 returns false; otherwise the cache decides from the references.
	 */
	protected boolean isRefreshPropertiesRequired()
	{
		Cache cache = getCache();
		synchronized (cache)
		{
			if (cache.isMPXAvailable())
			{
				long cacheLastModified = cache.getLastModified();
				if (m_timestampProperties > cacheLastModified)
				{
					return false;
				}

				return cache.isRefreshRequired(getRefs());
			}
			else
			{
				return true;
			}
		}
	}


	/**
	 * The cache receives a copy of the list, not m_refs itself. Without MPX the timestamp is never
	 * updated, so every call refreshes all references.
	 */
	protected void refreshProperties()
	{
		synchronized (m_cache)
		{
			boolean bMPXAvailable = m_cache.isMPXAvailable();
			Vector deadRefs = new Vector();

			if (!bMPXAvailable || !(m_timestampProperties > m_cache.getLastModified()))
			{
				copyInto(getRefs(), deadRefs);
				m_cache.refresh(m_project, deadRefs);
			
				if (bMPXAvailable)
				{
					m_timestampProperties = m_server.getServerCacheManager().getTimestamp();
				}
			}
		}
	}


	/**
	 * Appends in source order and keeps whatever dest already holds.
	 */
	static void copyInto(Vector source, Vector dest)
	{
		for (Enumeration e = source.elements(); e.hasMoreElements();)
		{
			dest.addElement(e.nextElement());
		}
	}


	/**
	 * The View_Cache comes from the server cache manager, so collections of the same server can
	 * share one cache.
	 */
	public View_CacheRefCollection(Project project)
	{
		m_server = project.getServer();
		m_project = project;
		m_type= m_server.typeForName(m_server.getTypeNames().VIEW);
		m_cache = m_server.getServerCacheManager().getViewCache(m_server);
	}
}
