/*
 * Walks an ItemList by index through getAt, counting the position up after each element; size is
 * read from the live list on each call, not fixed at creation.
 */
package com.caltalix.starteam;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerator for ItemList.
 */
final class ListEnumerator implements Enumeration
{
    ItemList m_List;
    int      m_nCount;

    /** Return whether the enum has more elements */
    public boolean hasMoreElements()
    {
        return m_nCount < m_List.size();
    }

    /** Return one element */
    public Object nextElement()
    {
        // Locking the list makes the size check, read and increment one step, so a concurrent
        // shrink cannot cause an out-of-range getAt.
        synchronized (m_List)
            {
                if (m_nCount < m_List.size())
                    return m_List.getAt(m_nCount++);
                else
                    throw new NoSuchElementException("ItemList.nextElement()");
            }
    }

    ListEnumerator(ItemList lstSelectedItems)
    {
		super();
		m_List = lstSelectedItems;
		m_nCount = 0;
    }
}
