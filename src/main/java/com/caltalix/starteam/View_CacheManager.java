/*
 * Holds per-view caches under a Server_CacheManager: a label cache built on first use and a table
 * of ViewConfiguration_CacheManager objects keyed by each configuration's string form. MPX view
 * events with the verbs New and Delete, or any unknown verb, mark everything dirty, while Modify
 * changes nothing. Label events reach the label cache only when their view ID matches this
 * manager's. Class, folder, object and item events are passed on to every configuration manager in
 * the table.
 */
package com.caltalix.starteam;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A <code>View_CacheManager</code> maintains a cache of
 * frequently-used, relatively immutable information about a view.
 * <p>
 */
class View_CacheManager
{
	private Server_CacheManager m_parent = null;
	private int m_viewID = -1;
	private boolean m_bIsReadOnly = false;

	private Label_Cache m_labelCache = null;
	/**
	 * Keyed by viewConfig.toString(), so configurations with equal strings share one manager; the
	 * table is created in the constructor.
	 */
	private java.util.Hashtable m_viewConfigCacheManagers = null;

// Operations

	public synchronized void setAllDirty()
	{
		// The label cache is dirtied only if it has been built.
		if (m_labelCache != null) m_labelCache.setAllDirty();

		Enumeration eConfig = m_viewConfigCacheManagers.elements();

		while( eConfig.hasMoreElements() )
		{
			((ViewConfiguration_CacheManager)eConfig.nextElement()).setAllDirty();
		}
	}

	public ViewConfiguration_CacheManager getViewConfigCacheManager(ViewConfiguration viewConfig)
	{
		return getViewConfigCacheManager(viewConfig, true);
	}

	/**
	 * Lookup and creation share the table lock, so two threads cannot create two managers for one
	 * key; with bCreate false, an absent key returns null.
	 */
	public ViewConfiguration_CacheManager getViewConfigCacheManager(ViewConfiguration viewConfig, boolean bCreate)
	{
		String keyString = viewConfig.toString();
		synchronized( m_viewConfigCacheManagers )
		{
		ViewConfiguration_CacheManager viewConfigCacheManager = (ViewConfiguration_CacheManager)m_viewConfigCacheManagers.get(keyString);

		if( (viewConfigCacheManager == null) && bCreate )
		{
			viewConfigCacheManager = new ViewConfiguration_CacheManager( this, viewConfig );
			m_viewConfigCacheManagers.put(keyString, viewConfigCacheManager);
		}

		return viewConfigCacheManager;
		}
	}

	public Server_CacheManager getServerCacheManager() { return m_parent; }
	public int getViewID() { return m_viewID; }
	public boolean isReadOnly() { return m_bIsReadOnly; }
	public PropertyNames getPropertyNames()
	{
		return getServerCacheManager().getPropertyNames();
	}
	/**
	 * Created on the first call; later calls return the same instance.
	 */
	public Label_Cache getLabelCache()
	{
		if (m_labelCache == null)
		{
			m_labelCache = new Label_Cache(getServerCacheManager(), 25);
		}

		return m_labelCache;
	}

	synchronized void handleMPXViewEvent(MPXObjectEvent e)
	{
		String verb = e.getEventVerb();

		if( verb.equals("New") )
		{
			OnViewAdded( e );
		}
		else if (verb.equals("Modify"))
		{
			OnViewChanged( e );
		}
		else if (verb.equals("Delete"))
		{
			OnViewDeleted( e );
		}
		else
		{
			setAllDirty();
		}
	}

	private void OnViewAdded( MPXObjectEvent e )
	{
		setAllDirty();
	}

	/**
	 * A modified view leaves cached label and configuration data as it is.
	 */
	private void OnViewChanged( MPXObjectEvent e )
	{
	}

	private void OnViewDeleted( MPXObjectEvent e )
	{
		setAllDirty();
	}

	/**
	 * Uses the creating overload, so an event for a configuration not seen before creates its
	 * manager first.
	 */
	void handleMPXViewConfigEvent(MPXViewConfigEvent e)
	{
		ViewConfiguration viewConfig = e.getViewConfiguration();
		ViewConfiguration_CacheManager viewConfigCacheManager = getViewConfigCacheManager(viewConfig);

		if( viewConfigCacheManager != null ) viewConfigCacheManager.handleMPXViewConfigEvent(e);
	}

	void handleMPXLabelEvent(MPXObjectEvent e)
	{
		PropertyNames pns = getPropertyNames();
		Object eventTargetViewID = e.getValue(pns.LABEL_VIEW_ID);

		// Example: a label event whose LABEL_VIEW_ID is Integer 7 is ignored by the manager for
		// view 12; a missing or non-Integer value is ignored too. Matching events that arrive
		// before the label cache is built are dropped here.
		if( (eventTargetViewID != null) &&
		    (eventTargetViewID instanceof Integer) &&
			((Integer)eventTargetViewID).intValue() == getViewID() )
		{
			if( m_labelCache != null ) m_labelCache.handleMPXLabelEvent(e);
		}
	}

	void handleMPXClassEvent(MPXClassEvent e)
	{
		Enumeration eConfig = m_viewConfigCacheManagers.elements();

		while( eConfig.hasMoreElements() )
		{
			((ViewConfiguration_CacheManager)eConfig.nextElement()).handleMPXClassEvent(e);
		}
	}

	void handleMPXFolderHierarchyEvent(MPXFolderHierarchyEvent e)
	{
		Enumeration eConfig = m_viewConfigCacheManagers.elements();

		while( eConfig.hasMoreElements() )
		{
			((ViewConfiguration_CacheManager)eConfig.nextElement()).handleMPXFolderHierarchyEvent(e);
		}
	}

	void handleMPXFolderContentEvent(MPXFolderContentEvent e)
	{
		Enumeration eConfig = m_viewConfigCacheManagers.elements();

		while( eConfig.hasMoreElements() )
		{
			((ViewConfiguration_CacheManager)eConfig.nextElement()).handleMPXFolderContentEvent(e);
		}
	}

	void handleMPXObjectEvent(MPXObjectEvent e)
	{
		Enumeration eConfig = m_viewConfigCacheManagers.elements();

		while( eConfig.hasMoreElements() )
		{
			((ViewConfiguration_CacheManager)eConfig.nextElement()).handleMPXObjectEvent(e);
		}
	}

	void handleMPXItemEvent(MPXItemEvent e)
	{
		Enumeration eConfig = m_viewConfigCacheManagers.elements();

		while( eConfig.hasMoreElements() )
		{
			((ViewConfiguration_CacheManager)eConfig.nextElement()).handleMPXItemEvent(e);
		}
	}

// Initialization/Finalization
	public View_CacheManager(Server_CacheManager parent, int viewID, boolean bIsReadOnly)
	{
		m_parent = parent;
		m_viewID = viewID;
		m_bIsReadOnly = bIsReadOnly;

		m_viewConfigCacheManagers = new java.util.Hashtable();
	}

}
