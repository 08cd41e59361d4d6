/*
 * Adds a cache-wide dirty flag to ReferenceFactoryCache so a refresh can choose between reloading
 * everything and updating cached objects in place. The flag starts true, is set whenever one
 * object or the whole cache is marked dirty, and is cleared only after refreshAllImpl runs.
 */
package com.caltalix.starteam;

import java.util.Vector;

abstract class GlobalCache extends ReferenceFactoryCache
{
    private boolean m_bCacheDirty;

    protected void setCacheDirty(boolean newValue)
    {
        m_bCacheDirty = newValue;
    }

    protected boolean getCacheDirty()
    {
        return m_bCacheDirty;
    }

    protected synchronized void setObjectDirty(int objectID)
    {
        super.setObjectDirty(objectID);
        setCacheDirty(true);
    }

    protected synchronized void setAllDirty()
    {
        super.setAllDirty();
        setCacheDirty(true);
    }

    protected synchronized boolean isRefreshAllRequired(Vector refs, long lTimestamp)
    {
        // A dirty cache always needs a full refresh; otherwise the base class decides from refs
        // and the timestamp.
        return getCacheDirty() ? true : super.isRefreshAllRequired(refs, lTimestamp);
    }

    protected synchronized long refreshAll(Object refresher, Vector refs, long timestampLast)
    {
        // A full reload runs when the cache is dirty or MPX is unavailable; otherwise refs are
        // resolved against the cached IDs and those objects are updated in place, leaving the flag
        // unchanged.
        if(isRefreshAllRequired(refs, timestampLast))
            if(getCacheDirty() || !isMPXAvailable())
            {
                refreshAllImpl(refresher, refs, timestampLast);
                setCacheDirty(false);
            } else
            {
                int intCachedRefs[] = getCachedIDs();
                resolveReferencesToIDs(refs, intCachedRefs);
                Cacheable[] vCachedObjects = getCached(intCachedRefs);
                updateInPlace(refresher, refs, vCachedObjects);
            }
        // The parent's timestamp is returned whether or not anything was refreshed.
        return getParent().getTimestamp();
    }

    protected abstract void refreshAllImpl(Object obj, Vector vector, long l);

    protected GlobalCache(CacheManager manager, int maxObjects)
    {
        super(manager, maxObjects);
        m_bCacheDirty = true;
    }

    protected GlobalCache(CacheManager manager)
    {
        super(manager);
        m_bCacheDirty = true;
    }
}
