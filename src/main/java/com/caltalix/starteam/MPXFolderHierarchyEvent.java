/*
 * Event for a change to a folder's hierarchy. It is built either by parsing a message, which gives
 * the folder ID and time, or directly from a folder ID as a Folder, Hierarchy, Modify event. Two
 * flags, settable only within the package, mark the event as a view creation or deletion.
 */
package com.caltalix.starteam;

import com.caltalix.util.OLEDate;

class MPXFolderHierarchyEvent
    extends
        MPXEvent
{
    private int m_nItemID = -1;
    private OLEDate m_time = null;

    /* flag for create view event */
    private boolean m_bIsCreateViewEvent = false;
    /* flag for delete view event */
    private boolean m_bIsDeleteViewEvent = false;

    public int getFolderID() {
        return m_nItemID;
    }

    public OLEDate getTime() {
        return m_time;
    }

    /**
     * The view flags can only be switched on; nothing here clears them.
     */
    void setIsCreateViewEvent() {
        m_bIsCreateViewEvent = true;
    }

    public boolean isCreateViewEvent() {
        return m_bIsCreateViewEvent;
    }

    void setIsDeleteViewEvent() {
        m_bIsDeleteViewEvent = true;
    }

    public boolean isDeleteViewEvent() {
        return m_bIsDeleteViewEvent;
    }

    public String toString() {
        return
            super.toString() +
            " (" + getFolderID() + ")";
    }

    MPXFolderHierarchyEvent(byte[] msg)
        throws
            MPXException
    {
        super(msg);
        m_nItemID = getRequiredInteger(m_eventData, "ItemID");
        m_time = getRequiredTime(m_eventData, "Time");
        dump();
    }
    
    /**
     * Built without a message, so m_time stays null and dump is not called.
     */
    MPXFolderHierarchyEvent(int iFolderID)
    {
        super("Folder", "Hierarchy", "Modify");
        m_nItemID = iFolderID;
    }
    
}
