package com.caltalix.starteam;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** For internal use. A CacheRefCollection can hold a collection of CacheRefs with unique IDs and names. */
class NamedCacheRefCollection extends CacheRefCollection
{
	/** Get a CacheRef's child Cacheable with a given name. */
	public NamedCacheRef getByName(String name)
	{
		// Load all the CacheRefs into the Cache if they aren't already there
		populate();

		// If we need to (re-)create the Hashtable...
		if (m_nameHashtableTimestamp < this.getTimestamp())
		{
			// The index is rebuilt only after the collection's timestamp moves past the one it was
			// built for. An unknown name returns null.
			Vector refs = this.getRefs();

			// Rebuild the Hashtable
			m_nameHashedRefs = new Hashtable(refs.size());
			for (Enumeration en = refs.elements(); en.hasMoreElements(); )
			{
				// With duplicate names, the last ref enumerated wins; a null name makes
				// Hashtable.put throw.
				NamedCacheRef cacheRef = (NamedCacheRef)en.nextElement();

				// Put the CacheRef in the hashtable
				m_nameHashedRefs.put(cacheRef.getRefName(), cacheRef);
			}

			// We now have a current Hashtable
			m_nameHashtableTimestamp = this.getTimestamp();
		}

		// Return the requested Cacheable
		return (NamedCacheRef)m_nameHashedRefs.get(name);
	}

	// Public constructors

	/** For internal use. Construct a collection of references. */
	public NamedCacheRefCollection(ReferenceFactoryCache referenceFactoryCache, Object target)
	{
		super(referenceFactoryCache, target);
	}

	// Package constructors

	/** For internal use. Create a shallow clone of a collection of references. */
	NamedCacheRefCollection(NamedCacheRefCollection orig)
	{
		// Create a shallow clone of the base instance data
		super(orig);

		m_nameHashedRefs = null;
		// One below the current timestamp forces the first getByName to rebuild, since the clone
		// doesn't share the original's index.
		m_nameHashtableTimestamp = getTimestamp() - 1; // construct on first request
	}

	// Public methods

	// Clears the references and the name index.
	public void clear()
	{
		super.clear();

		if (m_nameHashedRefs != null)
			m_nameHashedRefs.clear();
		else
			m_nameHashedRefs = new Hashtable();
		// Reset to 0, so the next lookup rebuilds once the base timestamp is above 0; until then
		// it uses the emptied table.
		m_nameHashtableTimestamp =  0L;
	}

	// Private members

	/** Mapping of cacheable names to CacheRef objects */
	// If a name is requested, it is looked up here
	private Hashtable m_nameHashedRefs = new Hashtable();

	// The last timestamp for which a Hashtable was built
	private long m_nameHashtableTimestamp = 0L;
}
