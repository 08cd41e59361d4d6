/*
 * Lets MPXFolderContentEvent_Marshaler callbacks be added and removed.
 */
package com.caltalix.starteam;

interface MPXFolderContentEvent_Source
{
    void addMPXFolderContentEventMarshaler(MPXFolderContentEvent_Marshaler cm);
    void removeMPXFolderContentEventMarshaler(MPXFolderContentEvent_Marshaler cm);
}
