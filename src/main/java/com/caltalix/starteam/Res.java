package com.caltalix.starteam;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * This class is the interface to the SDK resource string table.
 * This class should not be instantiated!
 * 
 */
class Res
	extends ResIDs 
{
	/**
	* Gets the string with the specified resource ID. An exception will be thrown if
	* the resource ID is invalid.
	*/
	public static String getString( String resID )
    {
    	// Throws ClassCastException if the resource is not a String.
    	return ( String )getObject( resID );
    }


	/**
	* Formats the string with the specified resource ID using the given arguments.
	* An exception will be thrown if the resource ID is invalid.
	*/
	public static String formatKey( String resID, Object[] args )
    {
        // The resource text is a MessageFormat pattern, so a literal apostrophe in it must be
        // doubled.
        return MessageFormat.format( getString( resID ), args );
    }


	/**
	* Gets the object with the specified resource ID. An exception will be thrown if
	* the resource ID is invalid.
	*/
	public static Object getObject( String resID )
	{
        // Get a resource bundle using the platform default locale.
		ResourceBundle resBundle = ResourceBundle.getBundle( m_BUNDLE );
        Object result = null;

		// ResourceBundle.getBundle() throws MissingResourceException rather than return null when
		// the bundle is missing. getObject() throws the same exception for an unknown key.
		if( resBundle != null )
			result = resBundle.getObject( resID );

		return result;
	}


	/** Name of the resource bundle containing all the strings */
	private static final String m_BUNDLE =
        "com.caltalix.starteam.Resources";

	/*=========================================================================
	 * Private constructor - instances of this class should never be created.
	 *=======================================================================*/
	private Res() {}
}
