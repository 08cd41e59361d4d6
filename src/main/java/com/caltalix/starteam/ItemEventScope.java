package com.caltalix.starteam;

/**
 * The Item event scope for use in notifying only a subset of the
 * Item's events.
 */
interface ItemEventScope
   {
   /**
    * MyListener calls this with the item's parent folder to decide whether a scoped listener gets
    * the event.
    */
   boolean isMyEvent( Folder folder, Item item );

   /**
    * removeListener uses this to find the registration that matches the scope it was given.
    */
   boolean isEqualTo( ItemEventScope that );
   }
