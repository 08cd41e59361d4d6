package com.caltalix.starteam;

import java.util.Vector;

/**
 * A reference cache that additionally tracks when its set of IDs was last modified; a full
 * refresh is required whenever the IDs changed after the caller's timestamp.
 * 
 */
abstract class SecureResourceCache
    extends ReferenceFactoryCache
{
  private long m_timestampIDs = 0;

  protected long getIDsLastModified()
  {
    return m_timestampIDs;
  }

  protected long setIDsModified()
  {
    // Stamped with the parent's timestamp, so it compares on the same clock as the timestamps
    // callers pass in.
    m_timestampIDs = getParent().getTimestamp();
    return m_timestampIDs;
  }

  /**
   * Marks the IDs as modified as well as all of the children.
   * 
   * @see Cache#setAllDirty()
   */

  protected synchronized void setAllDirty()
  {
    super.setAllDirty();
    setIDsModified();
  }

  protected synchronized boolean isRefreshAllRequired( Vector refs, long timestamp )
  {
    // Adds one more reason for a full refresh: the set of IDs changed after the caller's
    // timestamp.
    return super.isRefreshAllRequired( refs, timestamp ) || timestamp < getIDsLastModified();
  }

  protected synchronized long refreshAll( Object owner, Vector references, long timestamp )
  {
    if ( isRefreshAllRequired( references, timestamp ) )
    {
      // The full implementation runs when the caller has no baseline, the IDs changed, or MPX is
      // unavailable. When only the cached objects changed, the existing references are refreshed
      // instead.
      if ( timestamp == 0 || timestamp < getIDsLastModified() || !isMPXAvailable() )
        refreshAllImpl( owner, references, timestamp );
      else
        refresh( owner, references );
    }

    // Returned even when nothing was refreshed; the caller passes it back as the timestamp next
    // time.
    return getParent().getTimestamp();
  }

  /**
   * Do not call this method explicitly. Use refreshAll() instead.
   * 
   * @see SecureResourceCache#refreshAll(Object, Vector, long)
   */
  protected abstract void refreshAllImpl( Object owner, Vector references, long timestamp );

  protected SecureResourceCache( CacheManager parent, int type )
  {
    super( parent, type );
    m_bDiscardUnreferencedObjects = true;
  }

  protected SecureResourceCache( CacheManager parent )
  {
    super( parent );
    m_bDiscardUnreferencedObjects = true;
  }
}
