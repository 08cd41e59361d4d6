/*
 * Label collection of cache references, built from a label cache and repository or from another
 * such collection.
 */
package com.caltalix.starteam;

class Label_CacheRefCollection extends NamedCacheRefCollection
	{
	public Label_CacheRefCollection( Label_Cache parentCache, Label_Repository parentRepository)
		{
		super( parentCache, parentRepository);
		}

	Label_CacheRefCollection( Label_CacheRefCollection clonee)
		{
		super( clonee);
		}
	}
