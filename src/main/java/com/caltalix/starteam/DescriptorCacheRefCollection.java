/*
 * Holds cache references to descriptor rows for one server, plus an index of those references by
 * object ID. populate loads everything once through refreshAll, while refreshIDs refreshes the
 * references already held and fetches only the IDs that are missing. getByID and getCachedIDs
 * rebuild the index lazily when the cache or collection has changed since the index was built. The
 * general refresh and isRefreshRequired calls are reported as internal errors for this collection.
 */
package com.caltalix.starteam;

import com.caltalix.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class DescriptorCacheRefCollection extends CacheRefCollection
{
  /**
   * Set by refreshAll, so populate runs the full load only the first time.
   */
  private boolean m_bPopulated = false;

  public void populate()
  {
    if (!this.m_bPopulated)
      refreshAll();
  }

  public void refreshIDs(int[] ids)
  {
    Vector cachedRefs = new Vector();
    Vector missingIDs = new Vector();
    for (int i = 0; i < ids.length; i++)
    {
      int id = ids[i];
      CacheRef ref = getByID(id);
      if (ref == null)
        missingIDs.addElement(new Integer(id));
      else
        cachedRefs.addElement(ref);
    }
    // References already held are refreshed first; then only the missing IDs are fetched, and any
    // ID the cache returns as null is skipped instead of added.
    this.m_cache.refresh(this.m_repository, cachedRefs);
    int[] missing = new int[missingIDs.size()];
    for (int i = 0; i < missing.length; i++)
      missing[i] = ((Integer)missingIDs.elementAt(i)).intValue();
    Cacheable[] cacheables = this.m_cache.get(this.m_repository, missing);
    for (int i = 0; i < cacheables.length; i++)
      if (cacheables[i] != null)
        this.m_refs.addElement(this.m_cache.newCacheRef(this.m_repository, cacheables[i]));
    // The collection's timestamp is taken from the cache's parent after both steps.
    this.m_timestamp = this.m_cache.getParent().getTimestamp();
  }

  public void refreshAll()
  {
    this.m_timestamp = this.m_cache.refreshAll(this.m_repository, this.m_refs, this.m_timestamp);
    this.m_bPopulated = true;
  }

  public boolean isRefreshAllRequired()
  {
    return this.m_cache.isRefreshAllRequired(this.m_refs, this.m_timestamp);
  }

  public CacheRef getByID(int id)
  {
    refreshHashtable();
    return (ObjectDescriptors)this.m_idHashedRefs.get(new Integer(id));
  }

  public void refresh()
  {
    Assert.internalError("DescriptorCacheRefCollection.refresh()");
  }

  public boolean isRefreshRequired()
  {
    Assert.internalError("DescriptorCacheRefCollection.isRefreshRequired()");
    return false;
  }

  public boolean isRefreshIDsRequired(int[] ids)
  {
    Vector refs = new Vector();
    for (int i = 0; i < ids.length; i++)
    {
      CacheRef ref = getByID(ids[i]);
      // A single unknown ID is enough to need a refresh; otherwise the cache decides from the
      // references held.
      if (ref == null)
        return true;
      refs.addElement(ref);
    }
    return this.m_cache.isRefreshRequired(refs);
  }

  public Hashtable getCachedIDs()
  {
    refreshHashtable();
    return this.m_idHashedRefs;
  }

  public int[] getPropertyIDs()
  {
    return ((DescriptorCache)this.m_cache).getPropertyIDs(this.m_repository);
  }

  private long getLastModified()
  {
    // The later of the collection's own timestamp and the cache's last change; refreshHashtable
    // rebuilds when its index is older than this.
    return Math.max(this.m_timestamp, this.m_cache.getLastModified());
  }

  private void refreshHashtable()
  {
    // Rebuilding is skipped when there are no references or the index is already current; for
    // example, an index stamped 100 with a last change at 120 is rebuilt and stamped 120.
    if ((this.m_refs.size() > 0) && (this.m_idHashtableTimestamp < getLastModified()))
    {
      this.m_idHashedRefs = new Hashtable(this.m_refs.size());
      Enumeration elements = this.m_refs.elements();
      while (elements.hasMoreElements())
      {
        CacheRef ref = (CacheRef)elements.nextElement();
        int id = ref.getCachedObject().getID();
        this.m_idHashedRefs.put(new Integer(id), ref);
      }
      this.m_idHashtableTimestamp = getLastModified();
    }
  }

  public DescriptorCacheRefCollection(DescriptorCache cache, Server server)
  {
    super(cache, server);
  }
}
