package com.caltalix.starteam;

import com.caltalix.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Maintains a collection of references to cached objects.
 */

// cache manager - provides "higher level" access to what the cache provides
// cache - provides basic functions for a central cache and the population
//			of cacheRefs from an IDList or query, using "lower level" functions
//			to do the work (fetch, get, set, etc.)

class CacheRefCollection
{
	protected ReferenceFactoryCache m_cache = null;
	protected Object m_repository = null;
	protected Vector m_refs = new Vector();
	protected long m_timestamp = 0L;
	protected Hashtable m_idHashedRefs = new Hashtable();
	protected long m_idHashtableTimestamp = 0L;

	public boolean isPopulated()
	{
		// A timestamp of 0 means never populated. refreshAll returns the new timestamp.
		return (m_timestamp != 0L);
	}

	public void populate()
	{
		// Only populate once, then rely on dirty references to be re-populated.
		if (m_timestamp == 0L)
			refresh();
	}

	public void refresh()
	{
		m_timestamp = m_cache.refreshAll(m_repository, m_refs, m_timestamp);
	}

	public boolean isRefreshRequired()
	{
		return m_cache.isRefreshAllRequired(m_refs, m_timestamp);
	}

	public void clear()
	{
		m_refs.removeAllElements();
		m_timestamp = 0L;
		// Also clear the ID hashtable.
		m_idHashedRefs.clear();
		m_idHashtableTimestamp = 0L;
	}

	public void discard()
	{
		clear();
		m_cache.discardAll();
	}

	public void add(CacheRef u)
	{
		// Marking the object dirty makes the next refresh fetch it. A ref with no object throws
		// NullPointerException.
		u.getCachedObject().setDirty(true);
		m_refs.addElement(u);
	}

	public CacheRef getByID(int id)
	{
		populate();
		// The ID index is rebuilt lazily once the collection timestamp moves past it. With no refs
		// it is left as is. For duplicate IDs the later ref wins.
		if (m_idHashtableTimestamp < m_timestamp)
		{ // repopulate the hash lookup collection
			Vector refs = m_refs;
			int n = refs.size();
			if (n > 0)
			{
				m_idHashedRefs = new Hashtable(n);
				CacheRef cr;
				Enumeration e = refs.elements();
				while (e.hasMoreElements())
				{
					cr = (CacheRef)e.nextElement();
					m_idHashedRefs.put(new Integer(cr.getCachedObject().getID()), cr);
				}
				m_idHashtableTimestamp = m_timestamp;
			}
		}
		return (CacheRef)m_idHashedRefs.get(new Integer(id));
	}

	public Vector getRefs()
	{
		// Returns the live Vector, so changes made by the caller change this collection.
		return m_refs;
	}
 
 	public boolean isEmpty()
 	{
 	    return getCount() == 0;
 	}
 
 	public int getCount()
 	{
 	    return getRefs().size();
 	}
 	             
	protected long getTimestamp()
	{
		return m_timestamp;
	}

	protected void setTimestamp(long timestamp)
	{
		m_timestamp = timestamp;
	}

	public CacheRefCollection(ReferenceFactoryCache cache, Object repository)
	{
		m_cache = cache;
		m_repository = repository;
	}

	/**
	 * Refs are cloned one by one but still share cached objects. The index timestamp is set one
	 * below so the first getByID rebuilds the index.
	 */
	CacheRefCollection(CacheRefCollection crcToClone)
	{
		m_cache = crcToClone.m_cache;
		m_repository = crcToClone.m_repository;
		int n = crcToClone.m_refs.size();
		m_refs = new Vector(n);
		for (int i = 0; i < n; i++)
		{
			try
			{
				m_refs.addElement(((CacheRef)(crcToClone.m_refs.elementAt(i))).clone());
			}
			catch (CloneNotSupportedException e)
			{
				Assert.internalError("CacheRefCollection.CacheRefCollection(other)", e);
			}
		}
		m_timestamp = crcToClone.m_timestamp;
		m_idHashedRefs = new Hashtable();
		m_idHashtableTimestamp = m_timestamp - 1; // make it invalid to force update.
	}
}
