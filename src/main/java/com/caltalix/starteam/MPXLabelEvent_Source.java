/*
 * Lets MPXLabelEvent_Marshaler callbacks be added and removed.
 */
package com.caltalix.starteam;

interface MPXLabelEvent_Source
{
    void addMPXLabelEventMarshaler(MPXLabelEvent_Marshaler cm);
    void removeMPXLabelEventMarshaler(MPXLabelEvent_Marshaler cm);
}
