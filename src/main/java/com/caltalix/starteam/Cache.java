/*
 * Caches objects in a hashtable keyed by integer ID and loads missing or stale entries through the
 * subclass's fetch. get looks up the requested IDs, fetches the ones it needs and stores them with
 * set, which stamps the cache with a timestamp from the parent manager. When the parent's useMPX
 * returns false, every requested ID is refetched; otherwise only uncached or dirty ones are.
 * internalRefresh reloads the objects behind a Vector of CacheRefs and points each ref at its new
 * object.
 */
package com.caltalix.starteam;

import com.caltalix.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base class for caches.
 */

abstract class Cache
{
	protected CacheManager m_parent = null;
	protected Hashtable m_contents = null;

	private long m_lastModified = 0L;

	protected Cache(CacheManager parent)
	{
		m_parent = parent;
		m_contents = new Hashtable();
	}

	protected Cache(CacheManager parent, int capacity)
	{
		m_parent = parent;
		m_contents = new Hashtable(capacity);
	}

	protected CacheManager getParent()
	{
		return m_parent;
	}

	protected abstract Cacheable[] fetch(Object repository, int[] ids);

	protected long getLastModified()
	{
		return m_lastModified;
	}

	protected long setModified()
	{
		m_lastModified = getParent().getTimestamp();
		return m_lastModified;
	}

	protected Cacheable get(Object repository, int id)
	{
		Cacheable c = null;
		int ids[] = new int[1];
		ids[0] = id;
		Cacheable[] objects = get(repository, ids);
		if (objects != null && objects.length == 1)
			c = objects[0];
		return c;
	}

	protected synchronized Cacheable[] get(Object repository, int[] ids)
	{
		Cacheable result[] = getCached(ids);

		// check if any objects need to be fetched
		int requestLength = ids.length;
		// Without MPX the dirty flags are not consulted, so the whole request is fetched by
		// default.
		int fetchLength = requestLength;
		int[] toBeFetched = ids;
		if (isMPXAvailable())
		{
			// build a list of the IDs to be fetched (those that have no object
			// cached and those that are dirty)
			fetchLength = 0;
			toBeFetched = new int[requestLength];
			for (int i = 0; i < requestLength; i++)
			{
				Cacheable cached = result[i];
				if (cached == null || isFetchRequired(cached, repository))
					toBeFetched[fetchLength++] = ids[i];
			}
			// A trimmed copy is made only for a partial fetch; when every ID is needed the full
			// buffer is already exact, and when none are the method returns below.
			if (fetchLength > 0 && fetchLength < requestLength)
			{
				int[] trimmed = new int[fetchLength];
				for (int i = 0; i < fetchLength; i++)
				{
					trimmed[i] = toBeFetched[i];
				}
				toBeFetched = trimmed;
			}
		}
		if (fetchLength == 0)
			return result;

		// fetch the necessary objects
		Cacheable fetchedObjects[] = fetch(repository, toBeFetched);

		// check that we got back what we expected
		if (fetchedObjects.length != fetchLength)
		{
			Assert.internalError(
				new StringBuffer().append(
					"Cache.get(), fetch() returned ").append(
						fetchedObjects.length).append(
							" objects; should have returned ").append(
								fetchLength).append(
									".").toString());
		}
		// build the result array, adding the fetched objects to the cache
		int fetchedIndex = 0;
		// Walks ids and toBeFetched in step, which relies on toBeFetched keeping the request's
		// order; e.g. ids {4,7,9} with 7 cached and clean gives toBeFetched {4,9}, so only
		// result[0] and result[2] are replaced.
		for (int i = 0; fetchedIndex < fetchLength; i++)
		{
			if (ids[i] == toBeFetched[fetchedIndex])
			{
				// set the object in the cache
				result[i] = set(fetchedObjects[fetchedIndex++]);
			}
		}
		return result;
	}

	protected synchronized Cacheable getCached(int id)
	{
		return (Cacheable)m_contents.get(new Integer(id));
	}

	protected synchronized Cacheable[] getCached(int[] ids)
	{
		int length = ids.length;
		Cacheable o[] = new Cacheable[length];
		for (int i = 0; i < length; i++)
			o[i] = getCached(ids[i]);
		return o;
	}

	protected boolean isFetchRequired(Cacheable o, Object repository)
	{
		return o.isDirty();
	}

	protected synchronized Cacheable set(Cacheable o)
	{
		Cacheable result = null;
		if (o != null)
		{
			Integer key = new Integer(o.getID());
			Cacheable current = (Cacheable)m_contents.get(key);
			// A fetched object equal to the current entry is dropped, and the existing entry is
			// kept and marked clean so refs to it stay valid. A different object replaces the
			// entry after the old one is flagged dirty for anyone still holding it.
			if (current == null || !o.isEqualTo(current))
			{
				if (current != null)
				{
					current.setDirty(true);
					current = null; // discard
				}
				m_contents.put(key, o);
				setModified();
				o.setDirty(false);
				current = o;
			}
			if (current != null)
			{
				current.setDirty(false);
			}
			result = current;
		}
		return result;
	}

	protected synchronized void setObjectDirty(int id)
	{
		Cacheable c = getCached(id);
		if (c != null)
		{
			c.setDirty(true);
			setModified();
		}
	}

	protected synchronized void setAllDirty()
	{
		Cacheable c;
		Enumeration e = m_contents.elements();
		while (e.hasMoreElements())
		{
			c = (Cacheable)e.nextElement();
			c.setDirty(true);
		}
		setModified();
	}

	protected synchronized void discard(int id)
	{
		m_contents.remove(new Integer(id));
	}

	protected synchronized void discardAll()
	{
		m_contents.clear();
	}

	protected synchronized void refresh(Object repository, Vector crs)
	{
		if (isRefreshRequired(crs))
			internalRefresh(repository, crs);
	}

	protected void internalRefresh(Object repository, Vector crs)
	{
		int i = 0;
		// Each CacheRef must hold a non-null object. ids follows the Vector's order, which
		// updateInPlace relies on to pair each ref with its result.
		int[] ids = new int[crs.size()];
		CacheRef cr;
		Cacheable o;
		Enumeration e = crs.elements();

		// build an array of the IDs of the objects to be updated
		while (e.hasMoreElements())
		{
			cr = (CacheRef)e.nextElement();
			o = cr.getCachedObject();
			ids[i++] = o.getID();
		}

		// get the fresh objects ...
		// ... (the get() function also populates the cache)
		Cacheable[] r = get(repository, ids);

		// and use them to update the objects referenced by the CacheRefs
		updateInPlace(repository, crs, r);
	}

	protected void updateInPlace(Object repository, Vector refs, Cacheable[] objects)
	{
		CacheRef cr;
		int i = 0;
		Enumeration e = refs.elements();
		while (e.hasMoreElements())
		{
			cr = (CacheRef)e.nextElement();
			cr.setCachedObject(objects[i++]);
		}
	}

	protected boolean isMPXAvailable()
	{
		return getParent().useMPX(this);
	}

	protected synchronized boolean isRefreshRequired(Vector crs)
	{
		// An empty ref list never needs a refresh; without MPX a non-empty list always does.
		if (crs.size() == 0)
			return false;
		boolean result = true;
		if (isMPXAvailable())
		{ // check the objects in the CRC
			result = false;
			Enumeration e = crs.elements();
			while (e.hasMoreElements())
			{
				CacheRef cr = (CacheRef)e.nextElement();
				Cacheable c = cr.getCachedObject();
				if (c.isDirty())
				{
					result = true;
					break;
				}
			}
		}
		return result;
	}

	protected synchronized int[] getCachedIDs()
	{
		int result[] = new int[m_contents.size()];
		// Fills result from the end, so the IDs come out in the reverse of the key enumeration
		// order.
		int i = result.length;
		Enumeration keys = m_contents.keys();
		while (keys.hasMoreElements())
		{
			Integer k = (Integer)keys.nextElement();
			result[--i] = k.intValue();
		}
		return result;
	}
}
