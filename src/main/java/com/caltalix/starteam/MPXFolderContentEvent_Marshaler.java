/*
 * Callback that receives MPXFolderContentEvent instances.
 */
package com.caltalix.starteam;

interface MPXFolderContentEvent_Marshaler
    extends
        MPXEventMarshaler
{
    void handleMPXFolderContentEvent(MPXFolderContentEvent e);
}
