/*
 * Callback that receives MPXFilterEvent instances, typed as an MPXEventMarshaler.
 */
package com.caltalix.starteam;

interface MPXFilterEvent_Marshaler
    extends
        MPXEventMarshaler
{
    void handleMPXFilterEvent(MPXFilterEvent e);
}
