/*
 * Decodes a grid of property values, one row per item, from a Command stream into a
 * VariantMatrix_Marshaler. The stream holds the property count and property IDs, then the item
 * count, and only when there are items, the type count, one type code per property, and for each
 * item its ID followed by one value per property. The marshaler is called in stream order:
 * setPropertyCount and setPropertyIdAt, startItems, then startItem, setProperty and endItem for
 * each item, and finally endItems.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.pickle.Variant;
import com.caltalix.starteam.vts.pickle.VariantMatrix_Marshaler;
import com.caltalix.util.Assert;

import java.io.IOException;

class VariantMatrix_Reader
{
    //------------------------------------------------------------
    // Methods
    //------------------------------------------------------------

    public static void read(Command cmd,
        VariantMatrix_Marshaler marshaler) throws IOException
    {
        //--get property ids

        int nProperties = cmd.readInt();
        marshaler.setPropertyCount(nProperties);

        for (int p = 0; p < nProperties; p++)
            marshaler.setPropertyIdAt(p, cmd.readInt());

        //--get items

        int nItems = cmd.readInt();
        marshaler.startItems(nItems);

        // With zero items no type list is read and endItems is not called, so the marshaler sees
        // only startItems(0).
        if (nItems > 0)
        {
            //--get types

            int nTypes = cmd.readInt();

            // Each property column has exactly one type code, so the two counts must match.
            if (nTypes != nProperties)
                Assert.internalError("VariantMatrix_Reader.read(), " +
                    "nTypes=" + nTypes + ", nProperties=" + nProperties);

            int[] types = new int[nTypes];

            for (int t = 0; t < nTypes; t++)
                types[t] = cmd.readInt();

            //--get variant values

            for (int i = 0; i < nItems; i++)
            {
                int id = cmd.readInt();
                Object item = marshaler.startItem(id);

                for (int p = 0; p < nProperties; p++)
                {
                    // The value's type is chosen by its column, so values must be read strictly in
                    // property order.
                    Object value = Variant.readData(cmd, types[p]);
                    marshaler.setProperty(item, p, value);
                }

                marshaler.endItem(item);
            }

            marshaler.endItems();
        }
    }

    //------------------------------------------------------------
    // Constructor
    //------------------------------------------------------------

    private VariantMatrix_Reader()
    {
    }
}
