/*
 * Event describing an item and its object. The item ID comes from the Item element, and the class
 * and object IDs come from the Object element. Properties from both elements are passed to the
 * inherited parseProperties.
 */
package com.caltalix.starteam;

import com.borland.starteam.xml.XMLElement;

class MPXItemEvent
    extends
        MPXPropertiesEvent
{
    private int m_classID = -1;
    private int m_objectID = -1;
    private int m_itemID = -1;

    public int getClassID() {
        return m_classID;
    }

    public int getObjectID() {
        return m_objectID;
    }

    public int getItemID() {
        return m_itemID;
    }

    public String toString() {
        return
            super.toString() +
            " (" + getItemID() + ", " + getObjectID() + ")";
    }

    MPXItemEvent(byte[] msg)
        throws
            MPXException
    {
        super(msg);
        XMLElement e;
        e = getRequiredElement(m_eventData, "Item");
        m_itemID = getRequiredInteger(e, "ItemID");
        // Properties is looked up with getElement rather than getRequiredElement. The item's
        // properties are parsed before the object's.
        parseProperties(getElement(e, "Properties"));
        // e is reused for the Object element once the item's values have been read.
        e = getRequiredElement(m_eventData, "Object");
        m_classID = getRequiredInteger(e, "ClassID");
        m_objectID = getRequiredInteger(e, "ObjectID");
        parseProperties(getElement(e, "Properties"));
        dump();
    }
}
