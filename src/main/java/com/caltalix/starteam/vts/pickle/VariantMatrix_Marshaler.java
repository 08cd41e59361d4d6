package com.caltalix.starteam.vts.pickle;

/**
 * Receives the property ids and the item rows of a variant matrix
 * as they are read.
 */
public interface VariantMatrix_Marshaler
{
    /**
     * Property ids are set by index before any item rows arrive.
     */
    public void setPropertyCount(int count);

    public void setPropertyIdAt(int index, int propertyID);

    public void startItems(int itemCount);

    /**
     * The returned object is passed back as currentRow to setProperty and endItem.
     */
    public Object startItem(int index);

    public void setProperty(Object currentRow, int property, Object value);

    public void endItem(Object currentRow);

    public void endItems();
}
