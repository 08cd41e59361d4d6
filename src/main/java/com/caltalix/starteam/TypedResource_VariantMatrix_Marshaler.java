package com.caltalix.starteam;

import com.caltalix.starteam.vts.pickle.VariantMatrix_Marshaler;

import java.util.Hashtable;

/**
 * This class is used to gather the fetched properties for each item.
 */

class TypedResource_VariantMatrix_Marshaler
	implements VariantMatrix_Marshaler
{
	/**
	 * Maps a column position in the incoming matrix to the property's index in m_type.
	 */
	protected int m_indices[] = null;
	protected Type m_type = null;
	protected java.util.Hashtable m_IDsToData = null;

	public void setPropertyCount(int count)
	{
		m_indices = new int[count];
	}

	/**
	 * setPropertyCount must run first, and index must be below that count.
	 */
	public void setPropertyIdAt(int index, int id)
	{
		m_indices[index] = m_type.indexForPid(id);
	}

	/** Will look up the object to set properties on. */
	public Object startItem(int refID)
	{
		// Keys are Integer ref IDs. An unknown ref ID yields null, and setProperty then drops that
		// item's values.
		return m_IDsToData.get(new Integer(refID));
	}

	/** Will invoke an internal put() method that sets a property's cached value. */
	public void setProperty(Object parent, int index, Object value)
	{
		if (parent != null)
			((TypedResource_Data)parent).put(m_indices[index], value);
	}

	/**
	 * No per-batch or per-item work is needed here.
	 */
	public void startItems(int count) { }
	public void endItem(Object parent) { }
	public void endItems() { }

	public TypedResource_VariantMatrix_Marshaler(Type type, Hashtable IDs_to_Data)
	{
		m_type = type;
		m_IDsToData = IDs_to_Data;
	}
}
