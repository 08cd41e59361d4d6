package com.caltalix.starteam;

import java.util.EventObject;

/**
 * An event in which an <code>Item</code> object is added, moved, changed, or removed.<p>
 *
 *  ItemEvent is an encapsulation of information pertaining to an item's add,
 *  move, change, or remove event along with references to current and previous representations 
 *  of the item in the StarTeam server cache.<p>
 *
 *  Implementors of {@link ItemListener ItemListener} receive {@link
 *  ItemEvent} objects upon an item's add, move, change, or remove event.
 *
 * @see ItemListener
 */

public class ItemEvent extends EventObject
   {
   private Item m_oldItem = null;
   private Item m_newItem = null;

   /**
    * Retrieves the representation of the item in the item
    * cache after the corresponding add, move, or change event. 
    *
    * @return    The reference to the changed item.
    */
   public Item getNewItem() { return m_newItem; }

   /**
    * Retrieves the representation of the item before the corresponding
    * move, change, or remove event.
    *
    * @return    The reference to the original item.
    */
   public Item getOldItem() { return m_oldItem; }

   /**
    * Returns a string representation of the item event.
    *
    * @return    A string representation of the item event.
    */
   public String toString()
      {
      Item itemTOS = getNewItem();
      // Remove events carry only the old item, so it is used when there is no new item.
      if(itemTOS==null) itemTOS = getOldItem();
      return toString("ItemEvent",itemTOS);
      }

   /**
    * itemTOS must be non-null. The first descriptor's display value is shown in quotes; if reading
    * it fails, the text falls back to ItemID=<id>.
    */
   static String toString( String tag, Item itemTOS )
      {
      Type typeTOS = itemTOS.getType();
      String sDescriptor = "ItemID=" + itemTOS.getItemID();
      try
         {
         try
            {
            // A type with no descriptors throws here. That exception is caught, and the ItemID
            // form is kept.
            Property pd = typeTOS.getDescriptors()[0];
            sDescriptor = "\"" + itemTOS.getDisplayValue(pd) + "\"";
            }
         catch(RuntimeException re)
            {
            }
         }
      catch(Exception e)
         {
         }
         
      return tag + '(' +
         typeTOS.getDisplayName() + ", " + sDescriptor + ')';
      }

   /**
    * Constructs a <code>ItemEvent</code>.
    *
    * @param oldItem      The old (existing) representation of the item.
    * @param newItem      The newly created representation of the item.
    */
   ItemEvent( Item oldItem, Item newItem )
      {
      // java.util.EventObject rejects a null source, so at least one of oldItem and newItem must
      // be non-null.
      super( (newItem != null) ? newItem : oldItem );
      m_oldItem = oldItem;
      m_newItem = newItem;
      }
   }
