/*
 * Builds formatters for OLEDate values, choosing the Windows-native subclass when
 * Platform.isWin32() is true and the pure-Java subclass otherwise, so callers only ever call
 * format(OLEDate). Style arguments must be SHORT or LONG. They are checked before the platform
 * choice, so a bad style raises IllegalArgumentException with a message from the Res bundle on
 * every platform.
 */
package com.caltalix.util;

import java.text.DateFormat;

/**
 * An abstract class for formatting OLEDate objects 
 */
public abstract class OLEDateFormat
{
	/**
	 * These alias the DateFormat constants, so a style passes unchanged into the DateFormat
	 * factories without any translation.
	 */
	public static final int LONG = DateFormat.LONG;
	public static final int SHORT = DateFormat.SHORT;

	protected OLEDateFormat() {}

	public abstract String format(OLEDate oleDate);

	public static OLEDateFormat getLocalDateTimeInstance()
	{
		if (Platform.isWin32())
			return OLEDateFormatNative.getLocalDateTimeInstanceNative();
		else
			return getDateTimeInstance(SHORT, LONG);
	}

	public static OLEDateFormat getLocalDateInstance()
	{
		if (Platform.isWin32())
			return OLEDateFormatNative.getLocalDateInstanceNative();
		else
			return getDateInstance(SHORT);
	}

	public static OLEDateFormat getTimeInstance(int style)
	{
		// Any other DateFormat style, such as MEDIUM or FULL, is rejected here rather than passed
		// on.
		if ((style == SHORT) || (style == LONG))
		{
			if (Platform.isWin32())
				return OLEDateFormatNative.getTimeInstanceNative(style);
			else
				return OLEDateFormatJava.getTimeInstanceJava(style);
		}
		else
			throw new IllegalArgumentException(
					Res.formatKey(ResIDs.INVALID_TIME_STYLE_FMT, new Object[] {new Integer(style)}));
	}

	public static OLEDateFormat getDateInstance(int style)
	{
		if ((style == SHORT) || (style == LONG))
		{
			if (Platform.isWin32())
				return OLEDateFormatNative.getDateInstanceNative(style);
			else
				return OLEDateFormatJava.getDateInstanceJava(style);
		}
		else
			throw new IllegalArgumentException(
					Res.formatKey(ResIDs.INVALID_DATE_STYLE_FMT, new Object[] {new Integer(style)}));
	}

	public static OLEDateFormat getDateTimeInstance(int dstyle, int tstyle)
	{
		// The date style is checked first, so when both styles are invalid the message names the
		// date style only.
		if ((dstyle != SHORT) && (dstyle != LONG))
		{
			throw new IllegalArgumentException(
					Res.formatKey(ResIDs.INVALID_DATE_STYLE_FMT, new Object[] {new Integer(dstyle)}));
		}
		if ((tstyle != SHORT) && (tstyle != LONG))
		{
			throw new IllegalArgumentException(
					Res.formatKey(ResIDs.INVALID_TIME_STYLE_FMT, new Object[] {new Integer(tstyle)}));
		} else
		{
			if (Platform.isWin32())
			{
				return OLEDateFormatNative.getDateTimeInstanceNative(dstyle, tstyle);
			} else
			{
				return OLEDateFormatJava.getDateTimeInstanceJava(dstyle, tstyle);
			}
		}
	}
}
