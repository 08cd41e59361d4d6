package com.caltalix.starteam;

/** For internal use. A Cacheable Storage Cacheable is capable of being
    cached *and* has a Name property
 */
abstract class NamedCacheable extends Cacheable
{
	// Public methods

	/** Return the name of the specified Cacheable. */
	abstract public String getName();
}
