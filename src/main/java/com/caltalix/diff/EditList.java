package com.caltalix.diff;

import java.util.Vector;

/**
 * Ordered list of Edit objects, kept in the order they are added.
 */
public class EditList
{
  private Vector m_changes = null;

 /**
  *   This is the actual method for adding a new element to its
  *   internally maintained list.
  *
  *   @param   edit Edit to be added to the list
  *   @see     Edit
  */

  public void addChange ( Edit edit )
  {
    // Insert each element into the vector, in order:
    m_changes.addElement ( edit );
  }

  /**
  *   This method returns the change set that makes up the difference between
  *   the two items being compared.  To read this array, perform a trivial loop
  *   on each element as follows:
  *   <UL>
  *   <PRE>
  *   Edit[] e = edits.getChanges();
  *   for (int i=0;i<e.length;i++)
  *   {
  *       Edit anEdit = (Edit)e[i];
  *       // Process the edit.
  *   }
  *   </PRE>
  *   </UL>
  *
  *   @return  Edit[] an array of Edits that specify the difference
  *
  *   @see Edit
  */

  public Edit[] getChanges ()
  {
    // A new array on each call, so changing it does not affect the list.
    Edit[] result = new Edit[m_changes.size()];
    m_changes.copyInto(result);
    return result;
  }

  /**
  *   This method returns the number of deltas that occurred in the comparison.
  *   It is trivially the length of the Edit array returned by
  *   calling {@link #getChanges}.
  *
  *   @return      int number of edits (can be zero for no change)
  *
  *   @see         Edit
  */

  public int length ()
  {
    return m_changes.size();
  }

  // constructor creates the internal data structures

  public EditList ()
  {
    // Created here, so m_changes is never null and an empty list has length 0.
    m_changes = new Vector ();
  }
}
