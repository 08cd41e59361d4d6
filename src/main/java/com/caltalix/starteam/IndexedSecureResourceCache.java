package com.caltalix.starteam;

import java.util.Vector;

/**
 * Unlike IndexedGlobalCache, sinceTime is ignored here and the full ID list is fetched on every
 * refresh.
 */
abstract class IndexedSecureResourceCache
        extends SecureResourceCache
{
    /**
     * Reads and updates the cache as efficiently as possible.
     */
    protected void refreshAllImpl(Object context, Vector references, long sinceTime)
    {
        // Fetch all IDs regardless of timestamp:
        int[] ids = fetchAllIDs(context);

        // Map the ids against current cache entries:
        resolveReferencesToIDs(references, ids);

        // Pass ids to the cache to perform an internal update:
        Cacheable[] cachedItems = get(context, ids);

        // Apply modifications with a minimum of map modifications
        updateInPlace(context, references, cachedItems);
    }

    /**
     * Must return the complete current ID set, since each refresh is resolved against it alone.
     */
    protected abstract int[] fetchAllIDs(Object context);

    protected IndexedSecureResourceCache(CacheManager cm, int workingSetLimit)
    {
        super(cm, workingSetLimit);
    }

    protected IndexedSecureResourceCache(CacheManager cm)
    {
        super(cm);
    }
}
