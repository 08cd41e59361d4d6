/*
 * Formats an OLEDate by converting it with createDate() and handing the result to a
 * java.text.DateFormat for the default locale, picked by one of the three static factories.
 */
package com.caltalix.util;

import java.text.DateFormat;

/**
 * Implements date formatting based on Java methods
 */
class OLEDateFormatJava extends OLEDateFormat
{
	protected OLEDateFormatJava() {}

	static OLEDateFormatJava getTimeInstanceJava(int tstyle)
	{
		OLEDateFormatJava jdf = new OLEDateFormatJava();
		jdf.m_df = DateFormat.getTimeInstance(tstyle);
		return jdf;
	}

	static OLEDateFormatJava getDateInstanceJava(int dstyles)
	{
		OLEDateFormatJava jdf = new OLEDateFormatJava();
		jdf.m_df = DateFormat.getDateInstance(dstyles);
		return jdf;
	}

	static OLEDateFormatJava getDateTimeInstanceJava(int dstyles, int tstyles)
	{
		OLEDateFormatJava jdf = new OLEDateFormatJava();
		jdf.m_df = DateFormat.getDateTimeInstance(dstyles, tstyles);
		return jdf;
	}

	public String format(OLEDate oleDate)
	{
		return m_df.format(oleDate.createDate());
	}

	/**
	 * Every factory above sets this before returning, and format dereferences it, so it must not
	 * stay null.
	 */
	private DateFormat m_df = null;
}
