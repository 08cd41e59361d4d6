package com.caltalix.starteam;

import com.caltalix.util.OLEDate;

/**
 * An MPX event that applies to a StarTeam class, carrying the class ID
 * and the time of the event.
 *
 * @see com.caltalix.starteam.MPXEvent
 */
class MPXClassEvent extends MPXEvent
{
    // ---------------------
    // PRIVATE
    // ---------------------
    private int     m_nClassID = -1;
    private OLEDate m_time = null;
    
    // ---------------------
    // PUBLIC INTERFACE
    // ---------------------
     
    /**
     * Returns the numeric class ID of the class for which this event applies.
     * 
     * @return the class ID for this event.
     */
    public int getClassID()
    {
        return m_nClassID;
    }
    
    /**
     * Gets the time of this event.
     * @return the time of the event, as an {@link OLEDate}
     */
    public OLEDate getTime()
    {
        return m_time;
    }
    
    /**
     * Gets a string representation of this class-based event
     * followed by its class ID.
     */
    public String toString()
    {
        // With class ID 42, " (42)" is appended to the base text.
        StringBuffer classEvent = new StringBuffer(super.toString());
        classEvent.append(" (");
        classEvent.append(getClassID());
        classEvent.append(")");
        return classEvent.toString();
    }

    /**
     * Builds an MPXClassEvent from an MPX property bag obtained from the server.
     *
     * @param data a property bag of byte data received from the server.
     */
    MPXClassEvent(byte[] data) throws MPXException
    {
        // Both properties below come from m_eventData, so the bag must carry ClassID and Time.
        super(data);
        
        // Breakdown the properties of this event.
        m_nClassID = getRequiredInteger(m_eventData, "ClassID");
        m_time = getRequiredTime(m_eventData, "Time");
        // dump runs only after both fields are set.
        dump();
    }

}
