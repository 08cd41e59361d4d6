/*
 * Holds one index's file overrides: path, EOL and case sensitivity each pair a value with an
 * enabled flag, and visibility is a plain Boolean.
 */
package com.caltalix.starteam;

class OverrideProperties
{

    public boolean getHasPathOverride()
    {
        // Both must hold, so a path set while disabled, or enabled with no path, counts as no
        // override.
        return m_pathEnabled && m_path != null;
    }

    public String getPathOverride()
    {
    	if (getHasPathOverride())
    	    return m_path;
    	else
    		return null;
    }

    void setPathOverride(String path)
    {
        m_path = path;
    }

    void setPathOverrideEnabled(boolean enabled)
    {
        m_pathEnabled = enabled;
    }

    public boolean getHasEOLOverride()
    {
        return m_eolEnabled && m_eol != null;
    }

    public String getEOLOverride()
    {
    	if (getHasEOLOverride())
    	    return m_eol;
    	else
    		return null;
    }

    void setEOLOverride(String eol)
    {
        m_eol = eol;
    }

    void setEOLOverrideEnabled(boolean enabled)
    {
        m_eolEnabled = enabled;
    }
   
    public boolean getHasCaseSensitivityOverride()
    {
        return m_caseSensitiveEnabled && m_caseSensitive != null;
    }

    public Boolean getCaseSensitivityOverride()
    {
        // null means no active override; Boolean.TRUE or Boolean.FALSE is the override itself.
        if (getHasCaseSensitivityOverride())
            return m_caseSensitive;
        else
            return null;
    }
    
    /**
     * Not gated by an enabled flag; it starts true and is only ever set to a new Boolean, so it is
     * never null.
     */
    public Boolean getVisibleOverride()
    {
        return m_visible;
    }

    void setVisibleOverride(boolean isVisible)
    {
        m_visible = new Boolean(isVisible);
    }

    void setCaseSensitivityOverride(boolean caseSensitivity)
    {
        m_caseSensitive = new Boolean(caseSensitivity);
    }

    /**
     * Toggling the flag keeps the stored value, so re-enabling brings back the earlier setting.
     */
    void setCaseSensitivityOverrideEnabled(boolean enabled)
    {
        m_caseSensitiveEnabled = enabled;
    }

    OverrideProperties()
    {
		m_path					= null;
		m_pathEnabled			= false;
		m_eol					= null;
		m_eolEnabled			= false;
		m_caseSensitive			= null;
		m_caseSensitiveEnabled	= false;
		// Visibility starts true while every other override starts unset and disabled.
		m_visible				= new Boolean(true);
    }
    
    private String		m_path	= null;

    /** Indicates whether to use or ignore the PathValue */
    private boolean		m_pathEnabled;
    private String		m_eol;
    
    private Boolean		m_caseSensitive;
    private boolean 	m_caseSensitiveEnabled;

   	private Boolean 	m_visible;

    private boolean		m_eolEnabled;
}
