/*
 * English message templates for the pickle package, keyed by the ResIDs constants. Res loads this
 * class by name, and MessageFormat fills each {0} placeholder.
 */
package com.caltalix.starteam.vts.pickle;

import java.util.ListResourceBundle;

public class Resources extends ListResourceBundle
{
	static private final Object[][] m_impl = new Object[][]
	{	
		{ ResIDs.ALG_NOT_SUPPORTED_FMT, "This encryption algorithm is not supported: {0}."},
		{ ResIDs.CLASS_CAST_EXCEPTION_FMT, "Value does not have the correct type; expected: {0}."},
		{ ResIDs.COMPARE_DIFFERENT_TYPES, "An attempt was made to compare two values with different types."},
		{ ResIDs.TYPE_NOT_SUPPORTED_FMT, "Values of this type are not supported: {0}."}
	};
	
	
	public Object[][] getContents() 
	{
		return m_impl;
	}
	
}
