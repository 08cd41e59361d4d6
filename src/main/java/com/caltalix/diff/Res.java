package com.caltalix.diff;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Provides access to the localized resources bundle according to the current locale.
 */
class Res extends ResIDs 
{
	private static final String m_BUNDLE = "com.caltalix.diff.Resources";
	/**
	 * Returns a string from the localized resource string table.
	 * 
	 * @param key a constant as defined in ResIDs
	 */
	static public String getString(final String key)	
	{
		// The value is cast to String, so a bundle entry of another type throws
		// ClassCastException.
		return (String)getObject(key);
	}
	
	/**
	 * Static method that formats a string from the localized
	 * resource string table.
	 * @param key String contained in ResIDs
	 * @param arguments An array of values of any type used to format the string
	 */	 	
	static public String formatKey(final String key, final java.lang.Object[] arguments)
	{
		// MessageFormat replaces "{0}" with arguments[0], and so on.
		return MessageFormat.format(getString(key), arguments);
	}
	
	/**
	 * Static method to get an Object from a localized ListResourceBundle (Resources.class)
	 * @param key String that defines the Object ResIDs.java
	 */
	static public Object getObject(final String key)
	{
		// The bundle is looked up on every call for the default locale. A key that is absent makes
		// getObject throw MissingResourceException.
		ResourceBundle res = ResourceBundle.getBundle(m_BUNDLE);
		Object obj = null;
		if (res != null)
			obj = res.getObject(key);
		return obj;
	}
	
	/**
	 * Only static access is intended, so no instances are created.
	 */
	private Res() {}
}
