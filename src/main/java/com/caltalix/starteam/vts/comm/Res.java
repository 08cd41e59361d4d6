/*
 * Looks up localized text by key in the comm Resources bundle; getString casts the object lookup
 * to String, and formatKey fills the MessageFormat placeholders in it.
 */
package com.caltalix.starteam.vts.comm;

import java.text.MessageFormat;
import java.util.ResourceBundle;

class Res extends ResIDs
{
	private static final String m_BUNDLE = "com.caltalix.starteam.vts.comm.Resources";

	public static String getString(String stringID)
	{
		return (String)getObject(stringID);
	}

	public static String formatKey(String stringID, Object obj[])
	{
		return MessageFormat.format(getString(stringID), obj);
	}

	public static Object getObject(String objID)
	{
		// ResourceBundle caches loaded bundles, and getObject throws MissingResourceException for
		// an unknown key.
		ResourceBundle rb = ResourceBundle.getBundle("com.caltalix.starteam.vts.comm.Resources");
		Object obj = null;
		if(rb != null)
			obj = rb.getObject(objID);
		return obj;
	}

	private Res()
	{
	}
}
