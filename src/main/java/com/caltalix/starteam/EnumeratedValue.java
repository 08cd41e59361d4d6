package com.caltalix.starteam;

import com.caltalix.util.Assert;

/**
 * An enumerated value is a property whose defined values contain a description
 * and a code value. An example of an enumerated value is a state property in
 * which the code definition is 0=Open, 1=Fixed, 2=Closed.
 */
public class EnumeratedValue
{

	//##########################################################################
	// Member Variables
	//##########################################################################

	/**
	 * Code value
	 */
	private int m_code;

	/**
	 * The description if this is an old-style enumerated value
	 */
	private String m_description = null;

	/**
	 * Whether this value is enabled
	 */
	private boolean m_enabled = true;

	/**
	 * The translation table if this is a new-style enumerated value
	 */
	private Translations m_translations = null;

	//##########################################################################
	// Public Methods
	//##########################################################################

	/** Gets the code value of this EnumeratedValue. */
	public int getCode()
	{
		return m_code;
	}

	/** Sets the code value of this EnumeratedValue. */
	public void setCode(int code)
	{
		m_code = code;
	}

	/** Gets the enabled state of this EnumeratedValue. */
	public boolean getEnabled()
	{
		return m_enabled;
	}

	/** Sets the enabled state of this EnumeratedValue. */
	public void setEnabled(boolean enabled)
	{
		m_enabled = enabled;
	}

	/** Gets the description of this EnumeratedValue. */
	public String getDescription()
	{
		return m_description;
	}

	/** Sets the description of this EnumeratedValue. */
	public void setDescription(String description)
	{
		// Only an old-style value, one built with a description, may change its description. A
		// new-style value throws IllegalStateException, so a value never switches style.
		if (description == null)
			Assert.nullArgument("String", "description");

		if (m_description == null)
			throw new IllegalStateException(ResIDs.ENUMERATED_VALUE_NO_DESCRIPTION);

		m_description = description;
	}

	/** Gets the translations of this EnumeratedValue. */
	public Translations getTranslations()
	{
		return m_translations;
	}

	/** Sets the translations of this EnumeratedValue. */
	public void setTranslations(Translations translations)
	{
		// Mirror of setDescription: only a value built with translations may replace them, and the
		// replacement must be non-null.
		if (translations == null)
			Assert.nullArgument("Translations", "translations");

		if (m_translations == null)
			throw new IllegalStateException(ResIDs.ENUMERATED_VALUE_NO_TRANSLATIONS);

		m_translations = translations;
	}

	/**
	 * Returns the description of an old-style value, otherwise the translated
	 * text.
	 */
	public String getDisplayName()
	{
		// Old style wins. Otherwise m_translations is non-null, because both public constructors
		// reject a null argument and the setters cannot clear it.
		if (m_description != null)
			return m_description;
		return m_translations.translate();
	}

	public String toString()
	{
		return getDisplayName();
	}

	/** Returns a copy of this EnumeratedValue, including a copy of its translations. */
	public EnumeratedValue copy()
	{
		EnumeratedValue copy = new EnumeratedValue();
		copy.m_code = m_code;
		copy.m_enabled = m_enabled;
		copy.m_description = m_description;
		// The table gets its own copy() call rather than a shared reference. A null table stays
		// null.
		copy.m_translations = (m_translations != null) ? m_translations.copy() : null;
		return copy;
	}

	//##########################################################################
	// Package Protected Methods
	//##########################################################################

	/**
	 * Package protected method to determine if this is now an old-style
	 * EnumeratedValue. An old-style EnumeratedValue has a description which it
	 * returns by default and new-style has a translations object. Normally this
	 * has no meaning for the user of this class.
	 */
	boolean isOldStyle()
	{
		// True exactly when the value was built from a description. The setters keep that fixed
		// for the value's lifetime.
		return m_description != null;
	}

	//##########################################################################
	// Constructors
	//##########################################################################

	private EnumeratedValue()
	{
	}

	/**
	 * Creates an old-style value. Leaving m_translations null keeps isOldStyle true.
	 */
	public EnumeratedValue(int code, String description)
	{
		if (description == null)
			Assert.nullArgument("String", "description");

		m_code = code;
		m_description = description;
		m_translations = null;
	}

	public EnumeratedValue(int code, Translations translations)
	{
		if (translations == null)
			Assert.nullArgument("Translations", "translations");

		m_code = code;
		m_translations = translations;
		m_description = null;
	}

}
