/*
 * Callback for label events that receives the object event together with the label data.
 */
package com.caltalix.starteam;

interface MPXLabelEvent_Marshaler
    extends
        MPXEventMarshaler
{
    void handleMPXLabelEvent(MPXObjectEvent objectEvent,
        Label_Data labelData);
}
