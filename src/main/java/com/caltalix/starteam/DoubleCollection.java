/*
 * Holds one double per item, read from the separation property, in two parallel arrays. m_dest is
 * the working order that swap and compare act on. m_scratchpad is a second copy used to save,
 * compare and restore values by index. Ascending or descending order comes from the group sort
 * info and is applied by swapping the comparison operands.
 */
package com.caltalix.starteam;

import com.caltalix.util.OLEDate;

/**
 * A vector of doubles.
 */
class DoubleCollection extends PropertySortCollection
{
    private double[] m_dest;
    private double[] m_scratchpad;

    public void swap( int index, int insertionIndex )
    {
        double tmp = m_dest[index];

        m_dest[index] = m_dest[insertionIndex];
        m_dest[insertionIndex] = tmp;
    }

    /**
     * Copies p_count values from the scratchpad into m_dest at the same offsets.
     */
    public void copySequence( int p_index, int p_count )
    {
        System.arraycopy(m_scratchpad, p_index, m_dest, p_index, p_count);
    }

    public void setFromScratchpad( int p_scratchpadIndex, int p_index )
    {
        m_dest[p_index] = m_scratchpad[p_scratchpadIndex];
    }

    public void saveToScratchpad( int p_index, int p_scratchpadIndex )
    {
        m_scratchpad[p_scratchpadIndex] = m_dest[p_index];
    }

    /**
     * Both indices address the scratchpad, not m_dest.
     */
    public int compareScratchpad( int p_scratchpadIndex, int p_index )
    {
        if ( m_bAscending )
            return comp(m_scratchpad[p_scratchpadIndex], m_scratchpad[p_index]);
        else
            return comp(m_scratchpad[p_index], m_scratchpad[p_scratchpadIndex]);
    }

    public int compare( int index1, int index2 )
    {
        if ( m_bAscending )
            return comp( m_dest[index1], m_dest[index2] );
        else
            return comp( m_dest[index2], m_dest[index1] );
    }

    /**
     * NaN is neither greater nor less than any value, so it compares equal to everything.
     */
    private int comp( double a, double b )
    {
        if ( a > b )
            return 1;
        else if ( a < b )
            return -1;
        else
            return 0;
    }

    public DoubleCollection( ItemList p_items, GroupSortInfo p_groupSortInfo, Property p_seperationProperty )
    {
        super(p_items, p_groupSortInfo, p_seperationProperty);
        m_bAscending = p_groupSortInfo.isAscending();
        int cItems = p_items.size();
        m_dest = new double[cItems];
        m_scratchpad = new double[cItems];
        for (int i = 0; i < cItems; i++)
        {
            Item item = p_items.getAt( i );
            Object value = item.getByProperty( p_seperationProperty );
            double doubleVal = 0;
            // OLEDate values use getDoubleValue(); anything else is cast to Double, so a null
            // value throws NullPointerException.
            if ( value instanceof OLEDate )
                doubleVal = ((OLEDate)value).getDoubleValue();
            else
                doubleVal = ((Double)value).doubleValue();
            m_dest[i] = doubleVal;
            m_scratchpad[i] = doubleVal;
        }
    }
}
