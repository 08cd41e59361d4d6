package com.caltalix.starteam;

import com.caltalix.util.OLEDate;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

class TimeCollection extends PropertySortCollection
{	
	// The scratchpad allows us to copy chunks of the actual collection
	// and look things up there instead of going through the Items
	// themselves.
	private double m_scratchpad[];
	private double m_dest[];

	// Local time zone offset (in days) for grouping, and the format for display
	private double m_tz;
	private DateFormat m_format;

	public boolean sameForGrouping(int index)
	{
		// Values are day counts; adding the local offset and truncating gives the local calendar
		// day, so two items group together only when they fall on the same local day. Example:
		// offset -0.25, values 100.1 and 100.3 give days 99 and 100, so separate groups. Needs
		// index >= 1.
		return (((int)(m_tz + m_dest[index])) == ((int)(m_tz + m_dest[index - 1])));
	}

	public void swap(int first, int second)
	{
		double d = m_dest[first];
		m_dest[first] = m_dest[second];
		m_dest[second] = d;
	}

	public void copySequence(int start, int length)
	{
		System.arraycopy(m_scratchpad, start, m_dest, start, length);
	}

	public void setFromScratchpad(int from, int to)
	{
		m_dest[to] = m_scratchpad[from];
	}

	public void saveToScratchpad(int from, int to)
	{
		m_scratchpad[to] = m_dest[from];
	}

	public int compareScratchpad(int first, int second)
	{
		return (this.m_bAscending) ? comp(m_scratchpad[first], m_scratchpad[second]) : comp(m_scratchpad[second], m_scratchpad[first]);
	}

	public int compare(int first, int second)
	{
		return (this.m_bAscending) ? comp(m_dest[first], m_dest[second]) : comp(m_dest[second], m_dest[first]);
	}

	// Time values in the Item list are generally converted into GMT, but
	// for purposes of grouping them, we should not do this.  Instead, we
	// should be grouping them by /local/ time, since that's what the user
	// will expect.

	private void setTimeZone()
	{
		TimeZone tz = TimeZone.getDefault();
		// Raw offset in milliseconds over milliseconds per day, ignoring daylight saving. Example:
		// 3,600,000 ms gives 1/24, about 0.0417 days.
		m_tz = (double)tz.getRawOffset() / (24 * 60 * 60 * 1000);
	}

	/**
	* Override default value display
	*/
	protected String getValueDisplay(int index)
	{
		OLEDate dest = new OLEDate(m_dest[index]);
		return m_format.format(new Date(dest.getLongValue()));
	}

	private int comp(double aNum1, double aNum2)
	{
		int result = 0;
		if (aNum1 > aNum2)
		{
			result = 1;
		}
		else if (aNum1 < aNum2)
		{
			result = -1;
		}
		return result;
	}

	public TimeCollection(ItemList items, GroupSortInfo groupingInfo, Property property)
	{
		super(items, groupingInfo, property);
		m_format = DateFormat.getDateInstance(3);
		this.m_bAscending = groupingInfo.isAscending();

		int count = items.size();
		m_scratchpad = new double[count];
		m_dest = new double[count];

		for (int index = 0; index < count; index++)
		{
			Item item = items.getAt(index);
			OLEDate date = (OLEDate) item.getByProperty(property);
			double value = date.getDoubleValue();
			// Both arrays start identical; sorting then moves values between them by index.
			m_scratchpad[index] = (m_dest[index] = value);
		}
		// Only sameForGrouping reads m_tz, so it may be set after the arrays are filled.
		setTimeZone();
	}
}
