package com.caltalix.starteam;

/**
 * An item that has generated notifications for this user.
 * It is returned when listing the new notification items.
 */
public class NotificationItem
{
    /** Gets the <code>View</code> that contains
      * this notification item.
      * @return The View that contains this
      * notification item
      */
    public View getView()
    {
        return m_view;
    }

    /** Gets the <code>Type</code> of this
      * notification item.
      * @return The Type of this notification item
      */
    public Type getType()
    {
        return m_type;
    }

    /** Gets the item ID of this notification item.
      * The item ID of a notification item correlates
      * to an item that is contains or could
      * contain the notification event.
      * @return The item ID of this notification item
      */
    public int getItemID()
    {
        return m_itemID;
    }

    /** Gets the parent item ID for the folder that
      * contains or could contain this notification item.
      * @return The parent item ID for the folder that
      * contains or could contain this notification item
      */
    public int getParentFolderItemID()
    {
        return m_parentFolderID;
    }

    /** Gets the object ID of this notification item. */
    public int getItemObjectID()
    {
        return m_objectID;
    }

    /**
     * Example output: "[itemID=12, folderItemID=3, objectID=40]".
     */
    public String toString()
    {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("[itemID=");
        stringbuffer.append(m_itemID);
        stringbuffer.append(", folderItemID=");
        stringbuffer.append(m_parentFolderID);
        stringbuffer.append(", objectID=");
        stringbuffer.append(m_objectID);
        stringbuffer.append("]");
        return stringbuffer.toString();
    }

    /**
     * The -1 defaults are always overwritten by the constructor.
     */
    private int m_itemID = -1;

    private int m_parentFolderID = -1;

    private int m_objectID = -1;

    private View m_view = null;

    private Type m_type = null;

    /**
     * Built by NotifyMethods.listGetNewItems from three parallel server arrays. The folderID
     * argument is what getParentFolderItemID returns.
     */
    NotificationItem(View view, Type type, int itemID, int folderID, int objectID)
    {
        m_view = null;
        m_type = null;
        m_view = view;
        m_type = type;
        m_itemID = itemID;
        m_parentFolderID = folderID;
        m_objectID = objectID;
    }
}
