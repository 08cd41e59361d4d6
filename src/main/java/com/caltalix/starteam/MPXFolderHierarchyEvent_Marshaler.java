/*
 * Callback that receives MPXFolderHierarchyEvent instances.
 */
package com.caltalix.starteam;

interface MPXFolderHierarchyEvent_Marshaler
    extends
        MPXEventMarshaler
{
    void handleMPXFolderHierarchyEvent(MPXFolderHierarchyEvent e);
}
