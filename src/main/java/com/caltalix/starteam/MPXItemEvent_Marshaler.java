/*
 * Callback for item events that receives a link item type and the item data rather than the event
 * object.
 */
package com.caltalix.starteam;

interface MPXItemEvent_Marshaler
    extends
        MPXEventMarshaler
{
    void handleMPXItemEvent(int iLinkItemType, Item_Data item);
}
