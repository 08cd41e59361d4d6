/*
 * Reads messages from the com.caltalix.util.Resources bundle by key and fills their MessageFormat
 * placeholders, for example an INVALID_DATE_STYLE_FMT message with the rejected style number.
 */
package com.caltalix.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Resources class to retrieve messages from the resource file
 **/
class Res extends ResIDs
{

	public static String getString(String key)
	{
		// The cast assumes the bundle stores strings, so a non-string entry throws
		// ClassCastException.
		return (String)getObject(key);
	}

	public static String formatKey(String key, Object[] params)
	{
		return MessageFormat.format(getString(key), params);
	}

	public static Object getObject(String key)
	{
		ResourceBundle rb = ResourceBundle.getBundle(m_BUNDLE);
		Object obj = null;
		if (rb != null)
		obj = rb.getObject(key);
		return obj;
	}

	private Res()
	{
	}

	private static final String m_BUNDLE =
		"com.caltalix.util.Resources";
}
