/*
 * Lets MPXFilterEvent_Marshaler callbacks be added and removed.
 */
package com.caltalix.starteam;

interface MPXFilterEvent_Source
{
    void addMPXFilterEventMarshaler(MPXFilterEvent_Marshaler cm);
    void removeMPXFilterEventMarshaler(MPXFilterEvent_Marshaler cm);
}
