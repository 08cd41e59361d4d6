/*
 * Holds one primitive int key per list item, read from a single Integer-valued property, so that a
 * caller can reorder and compare them by index. The destination and scratchpad arrays start as
 * identical copies. The swap, copy and set methods move values between them by position. The
 * comparisons use Integer.compare, reversed when the sort is descending.
 */
package com.caltalix.starteam;

class IntCollection extends PropertySortCollection
   {
   private int[] m_dest;
   private int[] m_scratchpad;

   public void swap( int i, int j )
      {
      int x = m_dest[i];
      m_dest[i] = m_dest[j];
      m_dest[j] = x;
      }

   public void copySequence( int ifrom, int size )
      {
         // Restores size values from the scratchpad into the same positions of the destination.
         System.arraycopy(m_scratchpad,ifrom,m_dest,ifrom,size);
      }

   public void setFromScratchpad( int ifrom, int ito )
      {
      // This overwrites one destination slot from the scratchpad. The scratchpad itself is left
      // unchanged, so the same value can be read again.
      m_dest[ito] = m_scratchpad[ifrom];
      }

   public void saveToScratchpad( int ifrom, int ito )
      {
      m_scratchpad[ito] = m_dest[ifrom];
      }

   public int compareScratchpad( int i, int j )
       {
      // The sign of the comparison gives the order. Descending swaps the operands, e.g. 3 and 7
      // give a negative result ascending and a positive result descending.
      return m_bAscending ? Integer.compare(m_scratchpad[i], m_scratchpad[j]) :
                            Integer.compare(m_scratchpad[j], m_scratchpad[i]);
      }  

   public int compare( int i, int j )
      {
      // Integer.compare cannot overflow the way a subtraction could, e.g. MIN_VALUE against 1
      // still gives a negative result.
      return m_bAscending ? Integer.compare(m_dest[i], m_dest[j]) :
                            Integer.compare(m_dest[j], m_dest[i]);
      }

   public IntCollection(
      ItemList list, GroupSortInfo sortInfo, Property property )
      {
      super(list,sortInfo,property);

      m_bAscending = sortInfo.isAscending();
      
      int oKey;
      int count = length();
      m_dest = new int[count];
      m_scratchpad = new int[count];

      for( int i = 0; i < count; i++ )
         {
         // Each property value is cast to Integer and unboxed, so a value of another type fails
         // with ClassCastException.
         oKey = ((Integer)list.getAt(i).getByProperty(property)).intValue();
         m_dest[i] = oKey;
         m_scratchpad[i] = oKey;
         }
      }

   }
