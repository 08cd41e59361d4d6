/*
 * Loads each item's display string for a property into two equal-length arrays and exposes
 * index-based swap, copy and compare calls on them, so a sort can rearrange the strings. Both
 * arrays start with the same values, lowercased when the sort ignores case.
 */
package com.caltalix.starteam;

// Text sorting adapter class using java Strings.
class TextCollection extends PropertySortCollection
{
	/**
	 * m_dest holds the current order. m_scratchpad is a parallel buffer that the copy, save and
	 * set methods move values through.
	 */
	private String[] m_dest;
	private String[] m_scratchpad;

	public void swap(int index1, int index2)
	{
		String temp = m_dest[index1];
		m_dest[index1] = m_dest[index2];
		m_dest[index2] = temp;
	}

	public void copySequence(int nStart, int nLength)
	{
		System.arraycopy(m_scratchpad, nStart,	m_dest, nStart,	nLength);
	}
	
	public void setFromScratchpad(int nSrcIndex, int nDestIndex)
	{
		m_dest[nDestIndex] = m_scratchpad[nSrcIndex];
	}
	
	public void saveToScratchpad(int nSrcIndex, int nDestIndex)
	{
		m_scratchpad[nDestIndex] = m_dest[nSrcIndex];
	}
	
	/**
	 * Descending order swaps the operands. For example, "a" against "b" is negative ascending and
	 * positive descending.
	 */
	public int compareScratchpad(int nVal1Index, int nVal2Index)
	{
		if(m_bAscending)
		{
			return m_scratchpad[nVal1Index].compareTo(m_scratchpad[nVal2Index]);
		}

		return m_scratchpad[nVal2Index].compareTo(m_scratchpad[nVal1Index]);
	}
	
	public int compare(int nVal1Index, int nVal2Index)
	{
		if(m_bAscending)
		{
			return m_dest[nVal1Index].compareTo(m_dest[nVal2Index]);
		}
		
		return m_dest[nVal2Index].compareTo(m_dest[nVal1Index]);
	}

	public TextCollection(ItemList il, GroupSortInfo info, Property property)
	{
		super(il, info, property);

		m_bAscending = info.isAscending();
		int nCount = il.size();
		
		m_dest = new String[nCount];
		m_scratchpad = new String[nCount];
		for(int i = 0; i < nCount; ++i)
		{
			String ds = il.getAt(i).getDisplayValue(property);
			// Lowercasing here makes "B" and "b" compare equal.
			if(!info.isCaseSensitive())
			{
				ds = ds.toLowerCase();
			}
			m_dest[i] = ds;
			m_scratchpad[i] = ds;
		}
	}
}
