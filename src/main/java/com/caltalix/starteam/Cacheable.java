/*
 * Base for cached objects: subclasses supply an ID and an equality test, a dirty flag marks stale
 * entries, and copy returns a clone, or null after reporting a failed clone.
 */
package com.caltalix.starteam;

import com.caltalix.util.Assert;

/**
 * Base class for objects that can be cached
 */

abstract class Cacheable implements Cloneable
{
	private boolean m_bDirty = false;

	abstract int getID();

	abstract boolean isEqualTo(Cacheable o);

	void setDirty(boolean dirty)
	{
		m_bDirty = dirty;
	}

	boolean isDirty()
	{
		return (m_bDirty);
	}

	Object copy()
	{
		try
		{
			return clone();
		}
		catch (CloneNotSupportedException e)
		{
			Assert.internalError("Cacheable.copy()", e);
			return null;
		}
	}
}
