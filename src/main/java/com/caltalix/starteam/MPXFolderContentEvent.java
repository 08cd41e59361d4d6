/*
 * Event naming a folder and a class together with a time, all three read as required values from
 * the message data.
 */
package com.caltalix.starteam;

import com.caltalix.util.OLEDate;

class MPXFolderContentEvent
    extends
        MPXEvent
{
    private int m_nClassID = -1;
    /**
     * Filled from the ItemID element but returned by getFolderID.
     */
    private int m_nItemID = -1;
    private OLEDate m_time = null;

    public int getClassID() {
        return m_nClassID;
    }

    public int getFolderID() {
        return m_nItemID;
    }

    public OLEDate getTime() {
        return m_time;
    }

    public String toString() {
        // Folder ID comes before class ID, the reverse of the parse order; for example, folder 12
        // and class 3 print as (12, 3).
        return
            super.toString() +
            " (" + getFolderID() + ", " + getClassID() + ")";
    }

    MPXFolderContentEvent(byte[] msg)
        throws
            MPXException
    {
        super(msg);
        m_nClassID = getRequiredInteger(m_eventData, "ClassID");
        m_nItemID = getRequiredInteger(m_eventData, "ItemID");
        m_time = getRequiredTime(m_eventData, "Time");
        dump();
    }
}
