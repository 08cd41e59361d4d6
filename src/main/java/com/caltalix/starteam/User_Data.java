/*
 * Holds one user's ID, name and deleted flag, set only by the constructor. User_Cache builds these
 * records from fetches and events, and isEqualTo compares every field so that the cache can skip
 * updates that change nothing.
 */
package com.caltalix.starteam;

class User_Data extends Cacheable
{
    //------------------------------------------------------------
    // Fields
    //------------------------------------------------------------

    private int m_ID = 0;
    private String m_name = null;
    private boolean m_deleted = false;

    //------------------------------------------------------------
    // Methods
    //------------------------------------------------------------

    int getID()
    {
        return m_ID;
    }

    String getName()
    {
        return m_name;
    }

    boolean isDeleted()
    {
        return m_deleted;
    }

    //------------------------------------------------------------
    // toString
    //------------------------------------------------------------

    public String toString()
    {
        String lineSep = System.getProperty("line.separator");
        StringBuffer sb = new StringBuffer(150);
        // Appends the base class description first, then one line each for name, ID and deleted
        // flag, each ended with the platform line separator.
        sb.append(super.toString() + lineSep);
        sb.append(" Name: " + getName() + lineSep);
        sb.append(" ID: " + getID() + lineSep);
        sb.append(" Deleted: " + isDeleted() + lineSep);
        return sb.toString();
    }

    //------------------------------------------------------------
    // isEqualTo
    //------------------------------------------------------------

    public boolean isEqualTo(Cacheable other)
    {
        // A null or non-User_Data argument is never equal.
        if (other == null || !(other instanceof User_Data))
            return false;

        User_Data user = (User_Data)other;

        // The name is compared with equals on this record's name, so this record needs a non-null
        // name. Example: the same ID and name with a different deleted flag returns false.
        return (getID() == user.getID()
             && getName().equals(user.getName())
             && isDeleted() == user.isDeleted()) ? true : false;
    }

    //------------------------------------------------------------
    // Package level methods
    //------------------------------------------------------------

    User_Data(int ID, String name, boolean deleted)
    {
        m_ID = ID;
        m_name = name;
        m_deleted = deleted;
    }
}
