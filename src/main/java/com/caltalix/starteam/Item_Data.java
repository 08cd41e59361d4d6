/*
 * Holds one item's data, namely its ID, snapshot time and dot-notation string, on top of the typed
 * property data kept by the base class.
 */
package com.caltalix.starteam;

import com.caltalix.util.OLEDate;

class Item_Data extends TypedResource_Data
{
    Object copy()
    {
        // Base members are copied through copyMembersTo, and the snapshot OLEDate object is shared
        // rather than cloned.
        Item_Data dest = new Item_Data(m_nItemID, m_typeData);
        copyMembersTo(dest);
        dest.m_snapshotTime = m_snapshotTime;
        dest.m_dotNotation = m_dotNotation;
        return dest;
    }

    // access
    int getID()
    {
        return m_nItemID;
    }

    void setItemID(int itemID)
    {
        m_nItemID = itemID;
    }

    OLEDate getSnapshotTime()
    {
        return m_snapshotTime;
    }

    void setSnapshotTime(OLEDate snapshotTime)
    {
        m_snapshotTime = snapshotTime;
    }

    String getDotNotation()
    {
        return m_dotNotation;
    }

    void setDotNotation(String dotNotation)
    {
        m_dotNotation = dotNotation;
    }

    Item_Data(int itemID, Type_Data typeData)
    {
        super(typeData);
        m_nItemID = itemID;
    }

    private int m_nItemID;
    private OLEDate m_snapshotTime;
    private String m_dotNotation;

    /**
     * One shared instance serves as the default snapshot time for every Item_Data.
     */
    private static final OLEDate ZERO_DATE = new OLEDate(0.0);
    private static final String EMPTY = "";

    {
        // The initializer runs after super(typeData) and before the constructor body, so the
        // constructor's itemID replaces this -1.
        m_nItemID = -1;
        m_snapshotTime = ZERO_DATE;
        m_dotNotation = EMPTY;
    }
}
