/*
 * Lets MPXItemEvent_Marshaler callbacks be added and removed.
 */
package com.caltalix.starteam;

interface MPXItemEvent_Source
{
    void addMPXItemEventMarshaler(MPXItemEvent_Marshaler cm);
    void removeMPXItemEventMarshaler(MPXItemEvent_Marshaler cm);
}
