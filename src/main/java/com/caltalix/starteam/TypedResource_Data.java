package com.caltalix.starteam;

import com.caltalix.starteam.vts.pickle.Variant;
import com.caltalix.util.Assert;

import java.util.BitSet;
import java.util.Enumeration;

/**
 * Base class representing property data in the cache
 * for TypedResource objects.
 *
 */
class TypedResource_Data extends NamedCacheable
{
	private final static String ID = "ID";
	
	/**
	 * Reference to the Type_Data object associated with this
	 * TypedResource_Data object.
	 */
    protected Type_Data m_typeData = null;
    
    
    private Object[] m_values = null;
    private BitSet   m_storedValueMap = null;
    private int      m_nSize = -1;

    // Keep track of this type's primary descriptor property index.
    private int m_nPrimaryDescriptorIndex = -1;


    /**
     * Allocate and initialize an empty data store sized for all cacheable
     * properties of the type.
     */
    private void initialize()
    {
        // Discards every stored value and presence bit; the new array is sized from the type's
        // cacheable property count.
        m_nSize = m_typeData.getCacheablePropertyCount();
        m_values = new Object[m_nSize];
        m_storedValueMap = new BitSet(m_nSize);
        setDirty(true);
     }


    /*
     * Creates a copy of this TypedResource_Data instance.
     */
    Object copy()
    {
        // The constructor allocates fresh storage, which copyMembersTo then replaces with the
        // copied values and map.
        TypedResource_Data retval = new TypedResource_Data(m_typeData);
        copyMembersTo(retval);
        return retval;
    }


    /*
     * Copies members to another Cacheable object.  This is separated
     * into a separate method so derivatives can copyMembersTo() and
     * finish off the job properly.
     */
    protected void copyMembersTo(TypedResource_Data other)
    {
        // The clone keeps the presence bits independent, so remove() or put() on one object does
        // not affect the other.
        other.m_storedValueMap = (BitSet) m_storedValueMap.clone();
        other.m_nSize = m_nSize;
        other.m_nPrimaryDescriptorIndex = m_nPrimaryDescriptorIndex;

        // Copy every value by wrapping it
        // in a variant and taking its data.
        if(m_values == null) return;
        int n = m_values.length;
        other.m_values = new Object[n];
        for (int i = 0; i < n; i++)
        {
            Variant from = Variant.createVariant(m_values[i]);
            other.m_values[i] = from.getData();
        }
    }


    /**
     * Determines equivalence by comparing the stored value maps and
     * each stored value.
     * 
     * @param  other  The object to compare with.
     * @return        true if other and this have equal stored values.
     */
    public boolean isEqualTo (Cacheable other)
    {
        if(other == null || !(other instanceof TypedResource_Data))
            return false;
        TypedResource_Data otherTypedResource_Data = (TypedResource_Data)other;
        if (this == otherTypedResource_Data)
            return true;

        // BitSet.size() is the allocated bit count, not the highest set bit. For example, new
        // BitSet(10) usually reports 64. equals() compares only the set bits, so the allocated
        // sizes are checked as well.
        int thisMapLength = m_storedValueMap.size();

        if (!m_storedValueMap.equals(otherTypedResource_Data.m_storedValueMap)
           || thisMapLength != otherTypedResource_Data.m_storedValueMap.size() )
        {
            return false;
        }

        for (int i = 0; i < thisMapLength; i++)
        {
            // Only slots marked present are compared; values in unmarked slots are ignored.
            if (hasValue(i))
            {
                if (!Property.areValuesEqual(get(i), otherTypedResource_Data.get(i)))
                {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * The type must define a property named "ID" holding an Integer; otherwise this throws.
     */
    int getID() { return ((Integer)getByName(ID)).intValue(); }
    void setID(int id) { putByName(ID, new Integer(id)); }

    public String getName()
    {
        // -1 here means the type defines no primary descriptor.
        if (m_nPrimaryDescriptorIndex == -1)
        {
            throw new NoSuchPropertyException(Res.formatKey(ResIDs.TYPE_HAS_NO_PRIMARY_DESCRIPTOR_FMT, new Object[] { m_typeData.getName() }));
        }
        return (String)get(m_nPrimaryDescriptorIndex);
    }

    /**
     * Clears the presence bit as well, so hasValue(i) becomes false. put(i, null), by contrast,
     * marks the slot present.
     */
    public void remove(int i)
    {
        m_values[i] = null;
        m_storedValueMap.clear(i);
    }

    /**
     * Discards all dynamic data loaded in this object, leaving only the id
     * available for lookup.
     */
    public void discard()
    {
        // The ID must be read before initialize() wipes all values.
        int id = getID();
        initialize();
        // Restores the ID and marks its slot present again.
        setID(id);
    }
    
    public String toString()
    {
        StringBuffer sb = new StringBuffer(1000);
        String comma = "";
        sb.append(comma + m_storedValueMap.toString());
        Enumeration names = m_typeData.getCachedPropertyNames();
        while (names.hasMoreElements())
        {
            String propertyName = (String)names.nextElement();
            int i = m_typeData.indexForName(propertyName);
            Object val = (i > -1 ? get(i) : null);
            sb.append(comma + propertyName + ": " + ((val == null) ? "null" : val));
            comma = ", ";
        }
        return (sb.toString());
    }

    private void validateIndex(int i)
    {
        // Only the upper bound is checked; a negative index throws from the array access itself.
        if (i >= m_values.length)
        {
            Assert.internalError("TypedResource_Data.validateIndex(), i="+ i +", n="+ m_values.length);
        }
    }

    void replaceTypeData(Type_Data typeData)
    {
        // Replacement is only meant for a newer definition of the same type, identified by class
        // ID.
        if (typeData.getID() != m_typeData.getID())
        {
            Assert.internalError("TypedResource_Data.replaceTypeData(), typeData.getID()="+ typeData.getID() +", m_typeData.getID()="+ m_typeData.getID());
        }
        m_typeData = typeData;
        // Property positions may differ in the new type, so the primary descriptor index is looked
        // up again.
        m_nPrimaryDescriptorIndex = m_typeData.getPrimaryDescriptorIndex();

        int pdDataLength = m_typeData.getCacheablePropertyCount();
        if (m_nSize != pdDataLength)
        {
            int oldSize = m_nSize;
            m_nSize = pdDataLength;

            if(m_values != null)
            {
                Object[] newValues = new Object[m_nSize];
                for (int i = 0; i < Math.min(oldSize, m_nSize); i++)
                {
                    Variant variant = Variant.createVariant(m_values[i]);
                    newValues[i] = variant.getData();
                }
                m_values = newValues;
            }

            // Resize m_storedValueMap to fit the new
            // size.

            BitSet newStoredValueMap = new BitSet(m_nSize);
            // Presence bits are carried over for old slots; any new slots start absent.
            for (int i = 0; i < Math.min(oldSize, m_nSize); i++)
            {
                if (m_storedValueMap.get(i))
                    newStoredValueMap.set(i);
            }

            m_storedValueMap = newStoredValueMap;
        }
    }

    int indexForName(String s)
    {
        int retval = m_typeData.indexForName(s);
        if (retval == -1)
        {
            throw new NoSuchPropertyException(m_typeData.getName(), s);
        }
        return retval;
    }

    int indexForPid(int i)
    {
        int retval = m_typeData.indexForPid(i);
        if (retval == -1)
        {
            throw new NoSuchPropertyException(m_typeData.getName(), i);
        }
        return retval;
    }

    /**
     * Standard size operator.
     */
    int size()
    {
        return m_nSize;
    }

    /**
     * Returns true if a value for property i is present in this item.
     */
    boolean hasValue(int i)
    {
        // Indexes beyond the map's allocated size count as absent.
        return m_storedValueMap.size() > i ? m_storedValueMap.get(i) : false;
    }

    boolean hasValueForName(String p)
    {
        return hasValue(indexForName(p));
    }

    boolean hasValueForPid(int i)
    {
        return hasValue(indexForPid(i));
    }

    /**
     * Returns true if, for every bit set in the supplied <code>BitSet</code>
     * below this object's size, a value is stored in this object.
     */
    boolean hasValues(BitSet bs)
    {
        // Bits at or beyond this object's size are ignored.
        int size = size();

        for (int c = 0; c < size; c++)
        {
            // find a bit that is set in the argument bit set
            if (bs.get(c))
            {
                // if this bit is not set there is a data
                // value missing for the attribute indicated
                if(!hasValue(c))
                    return false;
            }
        }
        return true;
    }

    boolean hasValuesForNames(String[] pNames)
    {
        // An empty name array gives true. An unknown name throws NoSuchPropertyException rather
        // than returning false.
        for (String p : pNames)
        {
            if (!hasValueForName(p))
            {
                return false;
            }
        }
        return true;
    }

    Object get(int i)
    {
        validateIndex(i);
        return m_values[i];
    }

    Object getByName(String p)
    {
        return get(indexForName(p));
    }

    Object getByPid(int i)
    {
        return get(indexForPid(i));
    }
    
    Object put(int i, Object value)
    {
        validateIndex(i);
        Object oldVal = m_values[i];
        m_values[i] = value;
        // The slot is marked present even when value is null.
        m_storedValueMap.set(i);
        return oldVal;
    }

    Object putByName(String p, Object value)
    {
        return put(indexForName(p), value);
    }

    Object putByPid(int i, Object value)
    {
        return put(indexForPid(i), value);
    }

    TypedResource_Data(Type_Data typeData)
    {
        m_typeData = typeData;
        // m_typeData must be set first; initialize() reads its cacheable property count.
        m_nPrimaryDescriptorIndex = m_typeData.getPrimaryDescriptorIndex();
        initialize();
    }
}
