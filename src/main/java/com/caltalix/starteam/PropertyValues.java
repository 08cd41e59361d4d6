/*
 * Keeps a Hashtable that maps property names to Variant values. Callers pass and receive plain
 * objects: put wraps each one with Variant.createVariant, and get, put and remove unwrap with
 * getData. readGuts and writeGuts stream the whole table as an int count followed by name and
 * Variant pairs, so the two must stay in step. copy, copyInto, isEqualTo and toString enumerate
 * the same table directly.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.pickle.Variant;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Table of named property values, each stored internally as a Variant.
 */
class PropertyValues
{
    /**
     * Builds an array sized to the table and fills it from the key enumeration, so names come out
     * in Hashtable order, not insertion order; an empty table gives a zero-length array.
     */
    public String[] getPropertyNames()
    {
        if(m_keyedValueTable == null)
        {
            Assert.internalError("PropertyValues.getPropertyNames(), m_keyedValueTable=null"); //$NON-NLS-1$
        }
		String[] strReturn = new String[m_keyedValueTable.size()];
		int iIndex = 0;
		// The index can never pass the array length, because the table is not changed between
		// size() and this enumeration.
		Enumeration propertyKeys = m_keyedValueTable.keys();
		while(propertyKeys.hasMoreElements())
		{
			strReturn[iIndex++] = (String)propertyKeys.nextElement();
		}
		return strReturn;
	}

	Object get(String name)
	{
        // Returns null only when the name has no entry; a stored entry is unwrapped to its plain
        // data.
        Variant rawValue = (Variant)m_keyedValueTable.get(name);
        return ((rawValue == null) ? null : rawValue.getData());
	}
	
	Object put(String name, Object newValue)
	{
        // The name must not be null, since Hashtable rejects null keys; the replaced Variant, if
        // any, is unwrapped so callers see the previous plain value.
        Object oldValue = m_keyedValueTable.put(name, Variant.createVariant(newValue));
        return ((oldValue == null) ? null : ((Variant)oldValue).getData());
	}

	Object remove(String name)
	{
        // Same contract as put: null for an absent name, otherwise the removed entry's plain data.
        Object oldValue = m_keyedValueTable.remove(name);
        return ((oldValue == null) ? null : ((Variant)oldValue).getData());
	}

    void readGuts(Command cmd) throws IOException
    {
        // Clearing first means the table ends up with only the streamed entries; a name repeated
        // in the stream keeps the later value.
        m_keyedValueTable.clear();
        
        // The count comes first on the wire; a count of zero or less leaves the table empty.
        int nNumProperties = cmd.readInt();
        for(int i = 0; i < nNumProperties; i++)
        {
            String key = cmd.readString();
            Variant value = Variant.read(cmd);
            m_keyedValueTable.put(key, value);
        }
    }

    void writeGuts(Command cmd) throws IOException
    {
        // Writes the size before the pairs, matching the count that readGuts reads first.
        cmd.writeInt(m_keyedValueTable.size());
        Enumeration propertyKeys = m_keyedValueTable.keys();
        while(propertyKeys.hasMoreElements())
        {
            String key = (String)propertyKeys.nextElement();
            cmd.writeString(key);
            ((Variant)m_keyedValueTable.get(key)).writeGuts(cmd);
        }
    }

    PropertyValues copy()
    {
        PropertyValues copy = new PropertyValues();
        copyInto(copy);
        return(copy);
    }

    void copyInto(PropertyValues copy)
    {
        Enumeration propertyKeys = m_keyedValueTable.keys();
        while(propertyKeys.hasMoreElements())
        {
            String key = (String)propertyKeys.nextElement();
            copy.put(key, m_keyedValueTable.get(key));
        }
    }

    /**
     * Two tables match when they have the same size and each name maps to Variants that are equal
     * under Variant.equals; a null argument gives false.
     */
    boolean isEqualTo(PropertyValues pv)
    {
        if(pv == null || m_keyedValueTable.size() != pv.m_keyedValueTable.size())
        {
            return(false);
        }
        Enumeration thisKeyList = m_keyedValueTable.keys();
        while(thisKeyList.hasMoreElements())
        {
            Object key = thisKeyList.nextElement();
            Object lhsValue = m_keyedValueTable.get(key);
            Object rhsValue = pv.m_keyedValueTable.get(key);
            if(lhsValue != null)
            {
                if(!lhsValue.equals(rhsValue))
                {
                    return(false);
                }
            }
            else if(rhsValue != null)
            {
                return(false);
            }
        }
        // The same check runs from the other table's keys, so a name present on only one side is
        // caught from either direction.
        Enumeration pvKeyList = pv.m_keyedValueTable.keys();
        while(pvKeyList.hasMoreElements())
        {
            Object key = pvKeyList.nextElement();
            Object lhsValue = m_keyedValueTable.get(key);
            Object rhsValue = pv.m_keyedValueTable.get(key);
            if(lhsValue != null)
            {
                if(!lhsValue.equals(rhsValue))
                {
                    return(false);
                }
            }
            else if(rhsValue != null)
            {
                return(false);
            }
        }
        return(true);
    }

    public String toString()
    {
        // Each entry adds a line such as `Key: "Name", Value: <Variant text>`; an empty table
        // yields an empty string.
        String buffer = ""; //$NON-NLS-1$
        
        Enumeration itr = m_keyedValueTable.keys();
        while(itr.hasMoreElements())
        {
            String key = (String)itr.nextElement();
            String lStrKey = "\n Key: \"" + key + "\"";  //$NON-NLS-1$//$NON-NLS-2$
            String lStrValue = ", Value: "+ m_keyedValueTable.get(key).toString();  //$NON-NLS-1$
            buffer += lStrKey + lStrValue;
            
        }
        
        return buffer;
    }
    

    /**
     * Package-visible so that isEqualTo can read another instance's table directly.
     */
    Hashtable  m_keyedValueTable = new Hashtable();
}
