package com.caltalix.starteam;

import java.util.Vector;

abstract class IndexedGlobalCache
        extends GlobalCache
{
    private long m_IDsLastModified = 0;
    /**
     * Starts dirty so the first full refresh fetches the IDs rather than using an empty cached
     * set.
     */
    private boolean m_bIDsDirty = true;

    protected synchronized void setIDsDirty()
    {
        setIDsDirty(true);
    }

    protected synchronized void setAllDirty()
    {
        super.setAllDirty();
        setIDsDirty(true);
    }

    /**
     * Reads and updates the cache as efficiently as possible.
     */
    protected void refreshAllImpl(Object context, Vector references, long sinceTime)
    {
        int[] ids = null;

        // Use a timestamp RPC in MPX mode:
        boolean bMPX = isMPXAvailable();

        // The timestamp-only path is taken only under MPX and only when no ID-changing operation
        // is newer than sinceTime. A sinceTime of 0 or less always forces the full path.
        if (bMPX && sinceTime > 0 && sinceTime >= getIDsLastModified())
        {
            // Just get modifications since the last update and apply them
            internalRefresh(context, references);
        }
        else
        {
            // Do a slow full refresh and update in-place:
            if (bMPX && !getIDsDirty())
            {
                // Cached IDs are reused only when no operation has marked them dirty since the
                // last full refresh.
                ids = getCachedIDs(); // Use ids from cache
            }
            else
            {
                ids = fetchAllIDs(context); // Re-fetch ids
            }
            resolveReferencesToIDs(references, ids);
            Cacheable[] items = get(context, ids);
            // Cleared only after the fetch and get succeed; if either throws, the flag stays set
            // and the next refresh fetches the IDs again.
            setIDsDirty(false);
            // Apply modifications with a minimum of map modifications
            updateInPlace(context, references, items);
        }
    }

    private void setIDsDirty(boolean bDirty)
    {
        m_bIDsDirty = bDirty; // Flag IDs as dirty to force a full refresh:
        if (bDirty)
        {
            // Operation that modifies this cache occurred:
            m_IDsLastModified = setModified();
            setCacheDirty(true); // Prevent next refresh() from being a noop
        }
    }

    private boolean getIDsDirty()
    {
        return m_bIDsDirty;
    }

    private long getIDsLastModified()
    {
        return m_IDsLastModified;
    }

    protected abstract int[] fetchAllIDs(Object context);

    protected IndexedGlobalCache(CacheManager cm, int workingSetLimit)
    {
        super(cm, workingSetLimit);
    }
}
