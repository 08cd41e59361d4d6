/*
 * Holds one int[] key per list item, read from a single property, so that a caller can reorder and
 * compare them by index. Two arrays of equal length, a destination and a scratchpad, start with
 * the same key references. Entries move between them through swap, copySequence and the two
 * scratchpad setters, and only array references move, never the ints inside. Both compare methods
 * apply the ascending flag to the shared comp ordering.
 */
package com.caltalix.starteam;

class IntArrayCollection extends PropertySortCollection
   {
   private int[][] m_dest;
   private int[][] m_scratchpad;

   public void swap( int i, int j )
      {
      // The element being swapped is a whole int[] reference, so the key arrays themselves are
      // never altered.
      int[] x = m_dest[i];
      m_dest[i] = m_dest[j];
      m_dest[j] = x;
      }

   public void copySequence( int ifrom, int size )
      {
         // Copies size references from the scratchpad back into the destination at the same
         // positions, e.g. ifrom 2 and size 3 restore slots 2 to 4.
         System.arraycopy(m_scratchpad,ifrom,m_dest,ifrom,size);
      }

   public void setFromScratchpad( int ifrom, int ito )
      {
      m_dest[ito] = m_scratchpad[ifrom];
      }

   public void saveToScratchpad( int ifrom, int ito )
      {
      m_scratchpad[ito] = m_dest[ifrom];
      }

   public int compareScratchpad( int i, int j )
       {
      // Descending order swaps the operands, so comp({1,2},{1,3}) gives -1 ascending and +1
      // descending.
      return m_bAscending ? comp(m_scratchpad[i],m_scratchpad[j]) :
                            comp(m_scratchpad[j],m_scratchpad[i]);
      }  

   public int compare( int i, int j )
      {
      return m_bAscending ? comp(m_dest[i],m_dest[j]) :
                            comp(m_dest[j],m_dest[i]);
      }


   private int comp( int[] a1, int[] a2 )
      {
      // shorter arrays sort first; arrays of equal length compare element by element

      int result = 0;
      // For example, {9} against {1,2} gives -1 because length decides first, and {1,3} against
      // {1,2} gives +1 at index 1.
      if(a1.length>a2.length)
         {
         result = 1;
         }
      else if(a1.length<a2.length)
         {
         result = -1;
         }
      else
         {
         // Equal-length arrays with all elements equal leave result at 0, and so do two empty
         // arrays.
         for(int i=0; i < a1.length; i++)
            {
            if(a1[i]>a2[i])
               {
               result = 1;
               break;
               }
            else if(a1[i]<a2[i])
               {
               result = -1;
               break;
               }
            }
         }

      return result;
      }

   public IntArrayCollection(
      ItemList list, GroupSortInfo sortInfo, Property property )
      {
      super(list,sortInfo,property);

      m_bAscending = sortInfo.isAscending();
      
      int[] oKey;
      // The entry count comes from the base class's length(), and both arrays are sized to it.
      int count = length();
      m_dest = new int[count][];
      m_scratchpad = new int[count][];

      for( int i = 0; i < count; i++ )
         {
         // Each item's value for the property must be an int[]; the same reference is placed in
         // both arrays.
         oKey = (int[])list.getAt(i).getByProperty(property);
         m_dest[i] = oKey;
         m_scratchpad[i] = oKey;
         }
      }
   }
