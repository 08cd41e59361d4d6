package com.caltalix.util;

import java.util.Date;

/**
 * A point in time held as an OLE automation date: the days, with their
 * fraction, since 1899-12-30 00:00 UTC. This is the form in which times
 * travel on the wire.
 */
public class OLEDate
{
	/**
	 * The "not set" value 0.0, which asks the server for its current time.
	 */
	public static final OLEDate CURRENT_SERVER_TIME = new OLEDate(0.0);

	/**
	 * The current time.
	 */
	public OLEDate()
	{
		this(System.currentTimeMillis());
	}

	public OLEDate(double value)
	{
		m_value = value;
	}

	/**
	 * @param millis milliseconds since January 1, 1970 UTC
	 */
	public OLEDate(long millis)
	{
		m_value = doubleFromLong(millis);
	}

	public OLEDate(Date date)
	{
		this(date.getTime());
	}

	public OLEDate(OLEDate date)
	{
		m_value = date.m_value;
	}

	public double getDoubleValue()
	{
		return m_value;
	}

	/**
	 * @return milliseconds since January 1, 1970 UTC
	 */
	public long getLongValue()
	{
		return longFromDouble(m_value);
	}

	/**
	 * Date-only values are stored at noon UTC of their day.
	 */
	public OLEDate getUTCNoon()
	{
		return new OLEDate(Math.floor(m_value) + 0.5);
	}

	public Date createDate()
	{
		return new Date(getLongValue());
	}

	public String toISO8601String()
	{
		return ISO8601.toGMTString(getLongValue());
	}

	/**
	 * @param dateStyle java.text.DateFormat.SHORT or LONG
	 * @param timeStyle java.text.DateFormat.SHORT or LONG
	 */
	public String localString(int dateStyle, int timeStyle)
	{
		return OLEDateFormat.getDateTimeInstance(dateStyle, timeStyle).format(this);
	}

	public static double doubleFromLong(long millis)
	{
		return EPOCH_DAYS + (double)millis / MILLIS_PER_DAY;
	}

	public static long longFromDouble(double value)
	{
		return Math.round((value - EPOCH_DAYS) * MILLIS_PER_DAY);
	}

	public boolean equals(Object o)
	{
		return (o instanceof OLEDate) && (((OLEDate)o).m_value == m_value);
	}

	public int hashCode()
	{
		long bits = Double.doubleToLongBits(m_value);
		return (int)(bits ^ (bits >>> 32));
	}

	public String toString()
	{
		return toISO8601String();
	}

	/** Days from 1899-12-30 to 1970-01-01. */
	private static final double EPOCH_DAYS = 25569.0;
	private static final double MILLIS_PER_DAY = 86400000.0;

	private double m_value;
}
