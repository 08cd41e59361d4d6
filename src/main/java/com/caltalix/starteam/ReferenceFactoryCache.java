package com.caltalix.starteam;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A cache that uses CacheRef subclasses as the stored references.
 */
abstract class ReferenceFactoryCache extends Cache
{
  // When set, objects whose references are dropped by resolveReferencesToIDs() are
  // discarded from the cache.
  protected boolean m_bDiscardUnreferencedObjects = true;

  /**
   * A full refresh is required when no timestamp is given, when MPX is not available, or when
   * the cache was modified after the given timestamp.
   */
  protected synchronized boolean isRefreshAllRequired( Vector references, long timestamp )
  {
    // A zero or negative timestamp means the caller has nothing cached yet, so only a full refresh
    // can serve it.
    if ( timestamp <= 0 )
      return true;

    if ( !isMPXAvailable() )
      return true;

    // Any change to the cache after the caller's timestamp makes the caller's copy unreliable,
    // even when MPX is available.
    if ( timestamp < getLastModified() )
      return true;

    return false;
  }

  /**
   * Resolves the references against the IDs and discards the objects that are no longer
   * referenced, if m_bDiscardUnreferencedObjects is set.
   */
  protected boolean resolveReferencesToIDs( Vector references, int[] IDs )
  {
    // Stays null when discarding is off, so the static overload records nothing.
    Vector deleteMe = null;

    if ( m_bDiscardUnreferencedObjects )
      deleteMe = new Vector();

    boolean bResult = resolveReferencesToIDs( references, IDs, deleteMe );

    // Discarding happens only after the vector and the array have been rewritten, so the rewrite
    // never sees a half-discarded cache.
    if ( deleteMe != null && deleteMe.size() > 0 )
    {
      Enumeration e = deleteMe.elements();
      while ( e.hasMoreElements() )
      {
        int unreferencedId = ( (Integer)e.nextElement() ).intValue();
        discard( unreferencedId );
      }
    }

    return bResult;
  }

  /**
   * Makes the references vector match the given IDs. References whose IDs are not in the array
   * are removed from the vector (and their IDs are inserted into <tt>delete</tt>, if given). The
   * array is then rewritten so that it starts with the IDs of the remaining references, in their
   * order, followed by the IDs that have no reference yet.
   *
   * @return false if the references already matched the IDs one to one, true otherwise.
   */
  public static boolean resolveReferencesToIDs( Vector references, int[] IDs, Vector delete )
  {
    int i;

    // With no references every ID still needs one, so the array is left as is and true is
    // returned.
    if ( references.size() == 0 )
      return true;

    // The fast path runs only when there are no more references than IDs, and it compares position
    // by position.
    if ( references.size() <= IDs.length )
    {
      boolean bDelta = false;
      i = 0;
      Enumeration e = references.elements();
      while ( e.hasMoreElements() )
      {
        CacheRef ref = (CacheRef)e.nextElement();

        // A null slot can never match an ID, so the full resolution below takes over.
        if ( ref == null )
        {
          bDelta = true;
          break;
        }

        if ( ref.getCachedObject().getID() != IDs[ i++ ] )
        {
          bDelta = true;
          break;
        }
      }

      // The first N references (i.e. all of them) match the first N IDs.
      if ( !bDelta )
      {
        // Example: references 5,7 against IDs 5,7,3 returns true, because ID 3 still needs a
        // reference; only an exact one-to-one match returns false.
        return references.size() != IDs.length;
      }
    }

    // Collect all IDs; those left over after the next loop have no reference yet.
    Hashtable inventoryIDs = new Hashtable();

    // Duplicate IDs collapse into one key, so each distinct ID is counted once.
    for ( i = 0; i < IDs.length; i++ )
    {
      int nextID = IDs[ i ];
      Integer nextKey = new Integer( nextID );
      inventoryIDs.put( nextKey, nextKey );
    }

    // Drop the references whose IDs are not wanted; the IDs of the kept ones leave the inventory.
    for ( i = references.size() - 1; i >= 0; i-- )
    {
      // This loop walks backwards so removeElementAt() does not shift the elements that are still
      // to be visited. If two references share an ID, only the later one keeps it and the earlier
      // one is dropped.
      int thisID = ( (CacheRef)(references.elementAt( i )) ).getCachedObject().getID();
      Integer thisKey = new Integer( thisID );
      if ( inventoryIDs.containsKey( thisKey ) )
      {
        // This reference should stay.
        inventoryIDs.remove( thisKey );
      }
      else
      {
        // This reference should be removed.
        references.removeElementAt( i );
        // Inserting at index 0 while walking backwards keeps the deleted IDs in their vector
        // order.
        if ( delete != null )
          delete.insertElementAt( new Integer( thisID ), 0 );
      }
    }

    // The IDs without a reference are written backwards from the end of the array:
    int useThisMany = IDs.length;

    // The IDs of the kept references go first:
    i = 0;
    Enumeration e = references.elements();
    while ( e.hasMoreElements() )
    {
      CacheRef ref = (CacheRef)e.nextElement();
      int nextID = ref.getCachedObject().getID();
      IDs[ i++ ] = nextID;
    }

    // Now, copy the remaining keys onto the end of the array:
    e = inventoryIDs.elements();
    while ( e.hasMoreElements() )
    {
      int nextID = ( (Integer)e.nextElement() ).intValue();
      // The leftover IDs follow Hashtable order, not their input order. Example: references 5,7,9
      // and IDs 7,3,5 give references 5,7, delete 9 and IDs 5,7,3.
      IDs[ --useThisMany ] = nextID;
    }

    inventoryIDs.clear();
    return true;
  }

  /**
   * After the base update, creates references for the objects beyond the end of the
   * references vector and appends them to it.
   */
  protected void updateInPlace( Object owner, Vector references, Cacheable[] newObjects )
  {
    super.updateInPlace( owner, references, newObjects );

    int refLen = references.size();
    int newLen = newObjects.length;

    // Only the objects past the current reference count get new references. This relies on
    // newObjects following the array order set by resolveReferencesToIDs(): kept references first,
    // new IDs after. When newLen <= refLen the loop does nothing.
    for ( int i = refLen; i < newLen; i++ )
    {
      CacheRef ref = newCacheRef( owner, newObjects[ i ] );
      references.addElement( ref );
    }
  }

  protected abstract long refreshAll( Object owner, Vector references, long timestamp );

  protected abstract CacheRef newCacheRef( Object owner, Cacheable obj );

  protected ReferenceFactoryCache( CacheManager manager, int cachedObjectType )
  {
    super( manager, cachedObjectType );
  }

  protected ReferenceFactoryCache( CacheManager manager )
  {
    super( manager );
  }
}
