/*
 * Checks OLEDate conversions between milliseconds since 1970, day counts from 1899-12-30 as
 * doubles, and ISO 8601 text.
 */
package com.caltalix.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OLEDateTest
{
	@Test
	public void convertsBothWays()
	{
		// 1970-01-01 00:00 UTC is day 25569; 2000-01-01 06:00 UTC is 36526.25.
		assertEquals(25569.0, new OLEDate(0L).getDoubleValue(), 0.0);
		// Here 946706400000 ms is 10957.25 days, and 25569 + 10957.25 = 36526.25.
		long millis = 946706400000L;
		assertEquals(36526.25, OLEDate.doubleFromLong(millis), 1e-9);
		assertEquals(millis, new OLEDate(36526.25).getLongValue());
		// a value with milliseconds survives the trip through the double
		assertEquals(millis + 123, new OLEDate(new OLEDate(millis + 123).getDoubleValue()).getLongValue());
		assertEquals("2000-01-01T06:00:00.000Z", new OLEDate(millis).toISO8601String());
	}

	@Test
	public void timeBefore1970WithMillisecondsFormats()
	{
		// One millisecond before 1970 must borrow back into the previous second and day.
		assertEquals("1969-12-31T23:59:59.999Z", new OLEDate(-1L).toISO8601String());
	}

	@Test
	public void utcNoonKeepsTheUtcDay()
	{
		// 36526.9 and 36526.01 fall on the same UTC day, so both map to that day's noon, 36526.5.
		assertEquals(new OLEDate(36526.5), new OLEDate(36526.9).getUTCNoon());
		assertEquals(new OLEDate(36526.5), new OLEDate(36526.01).getUTCNoon());
	}
}
