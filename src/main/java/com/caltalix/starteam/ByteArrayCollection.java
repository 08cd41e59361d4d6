package com.caltalix.starteam;

/**
 * Sorts items by a byte-array property. m_dest holds the current order and m_scratchpad a working
 * copy. Both start out holding the same array references, one per item.
 */
class ByteArrayCollection extends PropertySortCollection
{
    public void swap(int i, int j)
    {
        byte[] tmp = m_dest[i];

        m_dest[i] = m_dest[j];
        m_dest[j] = tmp;
    }

    public void copySequence(int i, int j)
    {
        // j is a count, not an end index: it copies j entries starting at i from m_scratchpad into
        // the same positions of m_dest.
        System.arraycopy(m_scratchpad,
                         i,
                         m_dest,
                         i,
                         j);
    }

    public void setFromScratchpad(int i, int j)
    {
        m_dest[j] = m_scratchpad[i];
    }

    public void saveToScratchpad(int i, int j)
    {
        m_scratchpad[j] = m_dest[i];
    }

    public int compareScratchpad(int i, int j)
    {
        // Descending order swaps the operands rather than negating the result.
        return m_bAscending
            ? comp(m_scratchpad[i], m_scratchpad[j])
            : comp(m_scratchpad[j], m_scratchpad[i]);
    }

    public int compare(int i, int j)
    {
        return m_bAscending
            ? comp(m_dest[i], m_dest[j])
            : comp(m_dest[j], m_dest[i]);
    }

    /**
     * Bytes are compared as signed Java bytes, so 0x80 (-128) sorts before 0x7F. A null value
     * throws NullPointerException.
     */
    private int comp(byte[] a, byte[] b)
    {
        // We want shorter arrays to come before longer arrays, i.e.:
        //  String    // less than
        //  String 1  // less than
        //  String 12 // less than
        //  String 123
        //
        // instead of:
        //  String
        //  String 1
        //  String 123
        //  String 12

        if (a.length > b.length)
        {
            return 1; // a is greater than b
        }
        else if (a.length < b.length)
        {
            return -1; // a is less than b
        }
        else
        {
            // We get here when we have two arrays with an identical number
            // of elements -- in this case, we need to compare the values in
            // each array one by one.

            for (int i = 0, n = a.length; i < n; ++i)
            {
                if (a[i] > b[i])
                {
                    return 1; // a is greater than b
                }
                else if (a[i] < b[i])
                {
                    return -1; // a is less than b
                }
            }

            // We get here when both arrays have the same contents.

            return 0; // a is equal to b
        }
    }

    private byte[][]  m_dest,
                      m_scratchpad;
    private boolean   m_bAscending = true;

    public ByteArrayCollection(ItemList      il,
                               GroupSortInfo gsi,
                               Property      p)
    {
        super(il, gsi, p);
        m_bAscending = gsi.isAscending();
        int length = length();
        m_dest = new byte[length][];
        m_scratchpad = new byte[length][];
        for (int i = 0; i < length; ++i)
        {
            // The property value must be a byte[]; any other type throws ClassCastException.
            byte[] u = (byte[])
                       il.getAt(i).getByProperty(p);
            m_dest[i] = u;
            m_scratchpad[i] = u;
        }
    }
}
