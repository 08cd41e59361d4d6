package com.caltalix.starteam.commandline;

import com.caltalix.diff.BasicColumnMask;
import com.caltalix.diff.ColumnMask;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Handles options whose values represent column ranges.
 */
class ColumnMaskOption extends Option
{
	/**
	 * The text to represent a column range defined as being numeric.
	 */
	static final String NUMBERED_COLUMN_SPECIFIER = "(numeric)";
	
	
	/**
	 * @return The usage string for this option including example values.
	 */
	String getUsageDescription() {
		return Res.formatKey(ResIDs.COLUMN_MASK_USAGE,
			new Object[] { "1-6 " + NUMBERED_COLUMN_SPECIFIER + ", 20-30" });
	}

	/**
	 * Returns null when the value is invalid, which the parser reports as an invalid option value.
	 */
	Object getPropertyValue(String value) {
		return parseWhole(value);
	}
	
	
	/**
	 * Parses the entire option value. All of the comma-separated column
	 * ranges, including the optional numeric specifier, are parsed. If any
	 * one range is in error, then the entire option is in error.
	 * 
	 * @param value the option value.
	 * @return a <code>ColumnMask[]</code> if successfully parsed, else
	 * <code>null</code>
	 */
	private ColumnMask[] parseWhole(String value)
	{
		// An empty value, or one made only of commas, yields no tokens, leaves success false and
		// so returns null. The first bad range also returns null, so no partial mask array is ever
		// produced.
		ColumnMask[] array = null;
		Vector columnVector = new Vector();
		boolean success = false;
		
		StringTokenizer strTok = new StringTokenizer(value, ",", false);
		while (strTok.hasMoreTokens())
		{
			String sTok = strTok.nextToken();

			ColumnMask oneColumnMask = parseOne(sTok);
			if (oneColumnMask == null)
			{
				success = false;
				break;
			}
			else
			{
				columnVector.addElement(oneColumnMask);
				success = true;
				continue;
			}
		}
		
		if (success)
		{
			array = new ColumnMask[columnVector.size()];
			columnVector.copyInto(array);
		}
		
		return array;
	}
	
	
	/**
	 * Parses a single token.
	 * 
	 * @param value a string in the format "1-5 (numeric)".
	 * @return a new <code>ColumnMask</code>, or <code>null</code> if the
	 * token is invalid.
	 */
	private ColumnMask parseOne(String value)
	{
		// A token without '-' stays null. Example: "1-6 (numeric)" gives start 1, end 6, numeric
		// true; "6-1", "0-4" and "a-4" are all rejected.
		BasicColumnMask theMask = null;

		String workString = value.trim();

		boolean numeric = false;
		// The specifier counts only at the very end of the trimmed token, so it must follow the
		// range.
		if (workString.endsWith(NUMBERED_COLUMN_SPECIFIER))
		{
			numeric = true;
			workString = workString.substring(0, workString.length() -  NUMBERED_COLUMN_SPECIFIER.length());
		}
		
		// Splits at the first '-', so a leading minus such as "-1-5" leaves an empty start, which
		// fails to parse and returns null.
		int pos = workString.indexOf("-");
		if (pos != -1)
		{
			String stStart = workString.substring(0, pos);
			String stEnd = workString.substring(pos + 1, workString.length());
			try
			{
				int intStart = Integer.valueOf(stStart.trim()).intValue();
				int intEnd = Integer.valueOf(stEnd.trim()).intValue();
				if (intStart > intEnd || intStart <= 0 || intEnd <= 0)
					theMask = null;
				else
					theMask = new BasicColumnMask(intStart, intEnd, numeric);
			}
			catch (NumberFormatException ex)
			{
				theMask = null;
			}
		}
		
		return theMask;
	}
	
	
	/**
	 * Constructs an option with the specified configuration.
	 * 
	 * @param name the option name
	 * @param required specifies whether this option is required to execute a
	 * command
	 */
	ColumnMaskOption(String name, boolean required)
	{
		super(name, required);
	}
	
	
	/**
	 * Constructs the option from a specified group, perhaps with other
	 * options.
	 * 
	 * @param name the option name
	 * @param required specifies this option is always required
	 * @param group a reference to the group
	 */
	ColumnMaskOption(String name, boolean required, Object group)
	{
		super(name, required, group);
	}
}
