/*
 * Extends the typed-resource marshaler so that each finished item's Item_Data gets the reply's
 * update time as its snapshot time; null items are skipped.
 */
package com.caltalix.starteam;

import com.caltalix.util.OLEDate;

import java.util.Hashtable;

class Item_VariantMatrix_Marshaler extends TypedResource_VariantMatrix_Marshaler
{
    public void endItem(Object item)
    {
        if (item != null)
        {
            ((Item_Data)item).setSnapshotTime(m_updateTime);
        }
    }

    public Item_VariantMatrix_Marshaler(Type type, Hashtable data, OLEDate updateTime)
    {
        super(type, data);
        m_updateTime = updateTime;
    }

    private OLEDate m_updateTime = null;
}
