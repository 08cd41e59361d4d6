/*
 * Keeps per-index file override settings in a Hashtable from Integer index to OverrideProperties.
 * Readers look an entry up and fall back to false or null when none exists, so reading never adds
 * entries. Writers go through the autoCreate lookup, which makes a default OverrideProperties on
 * first use, so setting any single value for an index creates its whole record.
 */
package com.caltalix.starteam;

import java.util.Hashtable;

/** Container for file properties override, keyed by index. */
class OverrideMap 
{

    /**
     * False both when the index has no entry and when the entry's path override is unset or
     * disabled.
     */
    public boolean	getHasPathOverride(int index)
    {
		OverrideProperties override = getOverrideProperties(index);
		if(override == null)
			return false;
		else
			return override.getHasPathOverride();
    }

    public String	getPathOverride(int index)
    {
		OverrideProperties override = getOverrideProperties(index);
		if(override == null)
			return null;
		else
			return override.getPathOverride();
    }

    /**
     * Stores the path only; getPathOverride still returns null until setPathOverrideEnabled(index,
     * true) is also called, in either order.
     */
    void setPathOverride(int index, String path)
    {
		getOverrideProperties(index, true).setPathOverride(path);
    }

    void setPathOverrideEnabled(int index, boolean enabled)
    {
		getOverrideProperties(index, true).setPathOverrideEnabled(enabled);
    }

    public boolean	getHasEOLOverride(int index)
    {
    	OverrideProperties override = getOverrideProperties(index);
		if(override == null)
			return false;
		else
			return override.getHasEOLOverride();
    }

    public String	getEOLOverride(int index)
    {
		OverrideProperties override = getOverrideProperties(index);
		if(override==null)
			return null;
		else
			return override.getEOLOverride();
    }

    void setEOLOverride(int index, String eol)
    {
		getOverrideProperties(index, true).setEOLOverride(eol);
    }

    void setEOLOverrideEnabled(int index, boolean enabled)
    {
		getOverrideProperties(index, true).setEOLOverrideEnabled(enabled);
    }
    
    public boolean	getHasCaseSensitivityOverride(int index)
    {
		OverrideProperties override = getOverrideProperties(index);
		if(override == null)
			return false;
		else
			return override.getHasCaseSensitivityOverride();
    }

    /**
     * Returns a Boolean so that null can mean no enabled override, apart from an override of
     * false.
     */
    public Boolean getCaseSensitivityOverride(int index)
    {
		OverrideProperties override = getOverrideProperties(index);
		if(override==null)
			return null;
		else
			return override.getCaseSensitivityOverride();
    }

    void setVisibleOverride(int index, boolean isVisible)
    {
        getOverrideProperties(index, true).setVisibleOverride(isVisible);
    }

    void setCaseSensitivityOverride(int index, boolean caseSensitivity)
    {
        getOverrideProperties(index, true).setCaseSensitivityOverride(caseSensitivity);
    }

    void setCaseSensitivityOverrideEnabled(int index, boolean enabled)
    {
        getOverrideProperties(index, true).setCaseSensitivityOverrideEnabled(enabled);
    }

    public OverrideProperties getOverrideProperties(int index)
    {
		// Boxes the index because Hashtable keys must be objects; Integer equality lets a fresh
		// box find an entry stored under another box of the same value.
		Integer id = new Integer(index);
		return (OverrideProperties)m_map.get(id);
    }

    protected OverrideProperties getOverrideProperties(int index, boolean autoCreate)
    {
    	OverrideProperties fprop = getOverrideProperties(index);
		// Creates only when asked; a new entry starts with every override unset and disabled and
		// visibility true.
		if(fprop==null && autoCreate){
			fprop = new OverrideProperties();
			m_map.put( new Integer(index), fprop );
		}
		return fprop;
    }

    OverrideMap(int initialSize)
    {
		m_map	= null;
		// Small sizes are raised, for example 5 becomes 20, while 10 or more is kept as given.
		if(initialSize<10)
	    	initialSize = 20;
		m_map	= new Hashtable(initialSize, 0.75F);
    }

    // Identifies all instances of OverrideProperties
    // Supports file customization override
	Hashtable m_map = null;

}
