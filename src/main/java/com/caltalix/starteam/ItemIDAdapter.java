package com.caltalix.starteam;

/**
 * An abstract class implementing <code>ItemIDListener</code> that allows you
 * to listen for only those events that you wish to receive. Each method of this
 * class corresponds to an event type. To register your interest in events, subclass
 * this adapter and override the specific methods (corresponding to the events 
 * in which you are interested) with your custom behavior.  Using this class
 * rather than <code>ItemIDListener<code> exempts you from providing an
 * implementation of methods corresponding to the events in which you are not interested.
 */
public abstract class ItemIDAdapter implements ItemIDListener
   {
   /**
    * This default implementation method will be called when an item
    * is added to an ItemList. You can override this method if you want to add custom behavior.
    *
    * @param e             A reference to the object encapsulating the event information.
    */
   public void itemAdded( ItemIDEvent e ) {}

   /**
    * This default implementation method will be called when an item's
    * properties have changed. You can override this method if you want to add custom behavior. 
    *
    * @param e             A reference to the object encapsulating the event information.
    */
   public void itemChanged( ItemIDEvent e ) {}

   /**
    * This method will be called when an item
    * is deleted on an item list. You can override this method if you want to add custom behavior. 
    *
    * @param e             A reference to the object encapsulating the event information.
    */
   public void itemRemoved( ItemIDEvent e ) {}
   }
