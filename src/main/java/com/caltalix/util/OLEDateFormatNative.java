/*
 * Windows formatter with two modes. The local factories format the OLE date's double value through
 * the native method, passing a date-only flag, while the style factories wrap a
 * java.text.DateFormat. Every construction first runs init, so even the style instances need the
 * native library to load.
 */
package com.caltalix.util;

import com.caltalix.starteam.SDKRuntimeException;

import java.text.DateFormat;

/**
 * Implements native date formatting
 */
class OLEDateFormatNative extends OLEDateFormat
{
	protected OLEDateFormatNative()
	{
		init();
	}

	/**
	 * The loaded flag is set only after loadLibrary succeeds, so a failed load is tried again on
	 * the next construction.
	 */
	static void init()
	{
		if (!m_bNativeLoaded)
		{
			try
			{
				System.loadLibrary(LIBRARY);
				m_bNativeLoaded = true;
			} catch (UnsatisfiedLinkError e)
			{
				// An UnsatisfiedLinkError is rewrapped as an SDKRuntimeException whose message
				// carries the library name.
				throw new SDKRuntimeException(
								Res.formatKey(ResIDs.NATIVE_LIBRARY_NOT_FOUND_FMT, new Object[] {LIBRARY}),
								e);
			}
		}
	}

	static OLEDateFormat getLocalDateInstanceNative()
	{
		OLEDateFormatNative ndf = new OLEDateFormatNative();
		ndf.m_bUseNative = true;
		ndf.m_bDateOnly = true;
		return ndf;

	}

	static OLEDateFormat getLocalDateTimeInstanceNative()
	{
		OLEDateFormatNative ndf = new OLEDateFormatNative();
		ndf.m_bUseNative = true;
		return ndf;
	}

	static OLEDateFormatNative getTimeInstanceNative(int tstyle)
	{
		OLEDateFormatNative ndf = new OLEDateFormatNative();
		ndf.m_df = DateFormat.getTimeInstance(tstyle);
		return ndf;
	}

	static OLEDateFormatNative getDateInstanceNative(int dstyle)
	{
		OLEDateFormatNative ndf = new OLEDateFormatNative();
		ndf.m_df = DateFormat.getDateInstance(dstyle);
		return ndf;
	}

	static OLEDateFormatNative getDateTimeInstanceNative(int dstyle, int tstyle)
	{
		OLEDateFormatNative ndf = new OLEDateFormatNative();
		ndf.m_df = DateFormat.getDateTimeInstance(dstyle, tstyle);
		return ndf;
	}

	public String format(OLEDate oleDate)
	{
		// m_df stays null in native mode, so this branch must follow m_bUseNative rather than test
		// m_df.
		if (m_bUseNative)
		{
			return OLEDateFormatNative.getLocalDateTimeNative(oleDate.getDoubleValue(), m_bDateOnly);
		} else
		{
			return m_df.format(oleDate.createDate());
		}
	}

	private boolean m_bUseNative = false;
	private boolean m_bDateOnly = false;
	private DateFormat m_df = null;
	private static boolean m_bNativeLoaded = false;
	private static final String LIBRARY = "StSDKNativeFileAccess_02";
	private static native String getLocalDateTimeNative(double doubleValue, boolean dateOnly);
}
