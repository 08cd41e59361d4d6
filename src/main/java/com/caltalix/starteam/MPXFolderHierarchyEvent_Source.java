/*
 * Lets MPXFolderHierarchyEvent_Marshaler callbacks be added and removed.
 */
package com.caltalix.starteam;

interface MPXFolderHierarchyEvent_Source
{
    void addMPXFolderHierarchyEventMarshaler(MPXFolderHierarchyEvent_Marshaler cm);
    void removeMPXFolderHierarchyEventMarshaler(MPXFolderHierarchyEvent_Marshaler cm);
}
