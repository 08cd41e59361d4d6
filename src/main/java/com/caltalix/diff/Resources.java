/*
 * Supplies the English text that Res looks up by ResIDs key, as a ListResourceBundle under the
 * bundle name Res passes to ResourceBundle.getBundle.
 */
package com.caltalix.diff;

import java.util.ListResourceBundle;

public class Resources extends ListResourceBundle
{
		/**
		 * Each row pairs a ResIDs key with its text; the {0} in PARAM_TYPE_REQUIRED_FMT is filled
		 * by Res.formatKey from its first argument.
		 */
		private final static Object[][] m_impl = 
	{
		{ ResIDs.END_OF_FILE, 						"End of File" } ,
		{ ResIDs.FIRST_DIFF, 						"First Difference" } ,
		{ ResIDs.LAST_DIFF, 						"Last Difference" } ,		
		{ ResIDs.NEXT_DIFF, 						"Next Difference" } ,
		{ ResIDs.PARAM_TYPE_REQUIRED_FMT, 			"Parameter must have type \"{0}\"." } ,
		{ ResIDs.PREV_DIFF, 						"Previous Difference" } ,
		{ ResIDs.SOURCE_FILE, 						"Source File" } ,
		{ ResIDs.TARGET_FILE, 						"Target File" } ,
		{ ResIDs.TOO_MANY_DIFFS, 					"Too many differences were found." } ,
		{ ResIDs.TOP_OF_FILE, 						"Top of File" }
	};

	public Object[][] getContents() 
	{
		return m_impl;
	}
}
