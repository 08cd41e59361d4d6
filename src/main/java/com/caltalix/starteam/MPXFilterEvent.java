/*
 * Event carrying an object ID and a user ID, both read as required integers from the message data.
 * A user ID of -1 makes the event public.
 */
package com.caltalix.starteam;

class MPXFilterEvent
    extends
        MPXEvent
{
    private int m_nObjectID = -1;
    private int m_nUserID = -1;

    public int getObjectID() {
        return m_nObjectID;
    }

    public int getUserID() {
        return m_nUserID;
    }

    public boolean isPublic() {
        // -1 is also the field's default, but the constructor always sets it from the UserID
        // value.
        return m_nUserID == -1;
    }

    public String toString() {
        return
            super.toString() +
            " (" + getObjectID() + ", " + getUserID() + ")";
    }

    MPXFilterEvent(byte[] msg)
        throws
            MPXException
    {
        super(msg);
        m_nObjectID = getRequiredInteger(m_eventData, "ObjectID");
        m_nUserID = getRequiredInteger(m_eventData, "UserID");
        dump();
    }
}
