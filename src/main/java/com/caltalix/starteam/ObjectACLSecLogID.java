package com.caltalix.starteam;

/** Identifies the class and object of a security log entry. */

public class ObjectACLSecLogID
{

    /** Returns the class id of the security log entries. */
    public int getClassID()
    {
        return m_classID;
    }
    
    /** Returns the object id of the security log object id. */                           
    public int getObjectID()
    {
        return m_objectID;
    }
    
    /**
     * Example output: "classID: 5, objectID: 9".
     */
    public String toString()
    {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("classID: ");
        stringbuffer.append(m_classID);
        stringbuffer.append(", objectID: ");
        stringbuffer.append(m_objectID);
        return stringbuffer.toString();
    }
    
    /** The <code>private</code> default constructor */
    private ObjectACLSecLogID()
    {
    }
                       
    /**
     * Both values are stored exactly as given, with no range check.
     */
    ObjectACLSecLogID(int classID, int objectID)
    {
        m_classID = -1;
        m_objectID = -1;
        m_classID = classID;
        m_objectID = objectID;
    }
    
    private int m_classID = -1;
    private int m_objectID = -1;

}
