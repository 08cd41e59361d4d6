/*
 * Sorts an ItemList in place on one or more keys by acting as the collection that MergeSort works
 * on. sort copies the items into a scratchpad array, builds one typed column per GroupSortInfo,
 * and then hands itself to MergeSort.sort. Each swap, scratchpad save and scratchpad restore is
 * applied to the item list and also forwarded to every column, so items and key values stay
 * aligned by index. Comparisons ask the columns in key order, and the first nonzero answer
 * decides.
 */
package com.caltalix.starteam;

import com.caltalix.util.Assert;

class ItemListSortCollection implements MergeSort.MergeSortCollection
{
  private ItemList m_items;
  /**
   * Item slots that MergeSort saves into and restores from, kept parallel to each column's own
   * scratchpad.
   */
  private Item[] m_scratchpad;
  private int m_length;
  /**
   * One sort column per GroupSortInfo, in priority order; it must be filled before MergeSort calls
   * back, or swap and compare have nothing to walk.
   */
  private PropertySortCollection[] m_data;

  public ItemListSortCollection(ItemList items)
  {
    m_items = items;
    m_length = m_items.size();
  }

  public void sort(GroupSortInfo[] gsInfos)
  {
    if (m_items == null)
    {
      return;
    }
    int length = m_items.size();
    if (length == 0)
    {
      return;
    }
    m_length = length;
    // Sized to the whole list so that any index MergeSort uses as a scratchpad slot is valid.
    m_scratchpad = new Item[length];
    for (int i = 0; i < length; i++)
    {
      m_scratchpad[i] = m_items.getAt(i);
    }
    m_data = new PropertySortCollection[gsInfos.length];
    for (int i = 0; i < gsInfos.length; i++)
    {
      m_data[i] = createColumn(m_items, gsInfos[i]);
    }
    MergeSort.sort(this);
  }

  /**
   * The column kind comes from the property's type code on the first item's Type, so every item is
   * taken to share that type; sort never calls this on an empty list. Enumerated, user, object and
   * view ids sort by text when isByTextValue is set and by number otherwise, while comment ids
   * always sort as numbers.
   */
  private static PropertySortCollection createColumn(ItemList items, GroupSortInfo gsInfo)
  {
    Item item = items.getAt(0);
    Type type = item.getType();
    int prid = gsInfo.getPropertyID();
    Property prop = type.propertyForPID(prid);
    int typecode = prop.getTypeCode();
    switch (typecode)
    {
      case Property.Types.INT32: return new IntCollection(items, gsInfo, prop);
      case Property.Types.ENUMERATED: if (gsInfo.isByTextValue()) { return new TextCollection(items, gsInfo, prop); } else { return new IntCollection(items, gsInfo, prop); }
      case Property.Types.USER_ID: if (gsInfo.isByTextValue()) { return new TextCollection(items, gsInfo, prop); } else { return new IntCollection(items, gsInfo, prop); }
      case Property.Types.OBJECT_ID: if (gsInfo.isByTextValue()) { return new TextCollection(items, gsInfo, prop); } else { return new IntCollection(items, gsInfo, prop); }
      case Property.Types.VIEW_ID: if (gsInfo.isByTextValue()) { return new TextCollection(items, gsInfo, prop); } else { return new IntCollection(items, gsInfo, prop); }
      case Property.Types.COMMENT_ID: return new IntCollection(items, gsInfo, prop);
      case Property.Types.FLOAT64: return new DoubleCollection(items, gsInfo, prop);
      case Property.Types.TIME: return new TimeCollection(items, gsInfo, prop);
      case Property.Types.TEXT: return new TextCollection(items, gsInfo, prop);
      case Property.Types.BINARY: return new ByteArrayCollection(items, gsInfo, prop);
      case Property.Types.IDARRAY: return new IntArrayCollection(items, gsInfo, prop);
    }
    // An unhandled type code is reported as an internal error and yields no column.
    Assert.internalError("ItemListSortCollection.createColumn(), prop.getTypeCode()="+prop.getTypeCode());
    return null;
  }

  public int length()
  {
    return m_length;
  }

  /**
   * The column swaps keep every key value at the same index as its item.
   */
  public void swap(int p, int q)
  {
    Item t = m_items.getAt(p);
    m_items.setAt(m_items.getAt(q), p);
    m_items.setAt(t, q);
    for (int i = 0; i < m_data.length; i++)
    {
      m_data[i].swap(p, q);
    }
  }

  public void copySequence(int from, int to_vals)
  {
    int count = from - to_vals;
    for (int i = from; i < count; i++)
    {
      m_items.setAt(m_scratchpad[from], from);
    }
    for (int i = 0; i < m_data.length; i++)
    {
      m_data[i].copySequence(from, to_vals);
    }
  }

  public void setFromScratchpad(int from, int to)
  {
    m_items.setAt(m_scratchpad[from], to);
    for (int i = 0; i < m_data.length; i++)
    {
      m_data[i].setFromScratchpad(from, to);
    }
  }

  public void saveToScratchpad(int from, int to_regs)
  {
    m_scratchpad[to_regs] = m_items.getAt(from);
    for (int i = 0; i < m_data.length; i++)
    {
      m_data[i].saveToScratchpad(from, to_regs);
    }
  }

  /**
   * Same key-by-key rule as compare, applied to scratchpad slots.
   */
  public int compareScratchpad(int a, int b)
  {
    for (int i = 0; i < m_data.length; i++)
    {
      int result = m_data[i].compareScratchpad(a, b);
      if (result != 0)
      {
        return result;
      }
    }
    return 0;
  }

  /**
   * With two keys, if the first column returns 0 and the second returns -1, the result is -1; with
   * no keys, every pair compares equal.
   */
  public int compare(int a, int b)
  {
    for (int i = 0; i < m_data.length; i++)
    {
      int result = m_data[i].compare(a, b);
      if (result != 0)
      {
        return result;
      }
    }
    return 0;
  }
}
