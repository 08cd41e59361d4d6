package com.caltalix.starteam.vts.pickle;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The resources strings.
 * See also Resource files:
 *    Resources.java
 */
class Res extends ResIDs
{
    /**
     * The name of the resource bundle that contains all of the localized 
     * resources.
     */
    private static final String m_BUNDLE = "com.caltalix.starteam.vts.pickle.Resources";

	/**
	 * Returns a string from the resource bundle.  
	 * @param resourceID A unique identifier within the resource bundle.
	 *        See <code>Resources.java</code>.
	 */
	public static String getString(String resourceID)
	{
	    // Throws ClassCastException if the bundle holds a non-String under this key.
	    return (String) getObject(resourceID);
	}
	
	/**
	 * Formats the resource string.
	 * NOTE: If you have any single-quote characters in the param type,
	 * you'll need to double-them  up; MessageFormat has odd semantics
	 * for single-quotes.
	 * @param key the unique id of the string in the resource bundle.
	 * @param params An array of parameters to insert into the string.
	 */
	public static String formatKey(String key, Object[] params)
	{
		// Each {n} in the pattern is replaced by params[n]; for example "{0}." with {"x"} gives
		// "x.".
		return MessageFormat.format(getString(key), params);
	}
	
	/**
	 * Returns an object from the resource bundle.  
	 * @param resourceID A unique identifier within the resource bundle.
	 *        See <code>Resources.java</code>.
	 */
	public static Object getObject(String resourceID)
	{
	    // The bundle is looked up on every call, for the default locale. A missing key makes
	    // ResourceBundle.getObject throw MissingResourceException.
	    ResourceBundle bundle = ResourceBundle.getBundle(m_BUNDLE);
	 
	    Object resource = null;
	    if( null != bundle ) 
	    {
	        resource = bundle.getObject(resourceID);
	    }
	
	    return resource;
	}
	
	
	/**
	 * Private constructor
	 */
	private Res()
	{
	}
}
