package com.caltalix.starteam;

import com.caltalix.starteam.vts.pickle.TranslationCache;
import com.caltalix.util.QuickSort;
import com.caltalix.util.Sortable;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Represents the complete definition (properties, etc.) of a resource type
 * (File, Item, etc.).
 * 
 */

class Type_Data extends NamedCacheable
{
    // Static initialized hash of "special" types.  Types in this hash have
    // special rules during caching.
    private static Hashtable m_fixedTypes = null;

    // Last date time when this cacheable was cached.
    private long m_timeCached = 0;

    /**
     * The unique serverside identifier representing the category of object
     * this class represents.  Every TypedResource class must have a unique
     * classID.
     *
     */
    private int m_classID = -1;
    
    /**
     * Keep track of this type's primary descriptor property index.
     * This variable will be set from a call to the method
     * {@link #getPrimaryDescriptorIndex()}
     */
    private int m_nPrimaryDescriptorIndex = -1;

    /**
     * The name of the database table for this type.
     */
    private String m_DBTableName = "";

    /**
     * The "canonical" name of this object.  It may differ from the name
     * of the database table backing the type.
     *
     */
    private String m_canonicalName = "";

    // True if this is a "fixed" type.
    private boolean m_bFixedType = false;

    /**
     * A Vector of Property_Data objects
     */
    private Vector              m_propertyData        = null;

    /**
     * A Map. The property ID is the key and the index of the property in
     * m_propertyData is the value.
     */
    private Hashtable           m_propertyIndexByPid  = null;

    /**
     * A Map. The property name is the key and the index of the property in
     * m_propertyData is the value.
     */
    private Hashtable           m_propertyIndexByName = null;

    // The translation cache for this type.
    private TranslationCache m_tcache;


    /**
     * Determines equivalence by comparing the class ID, the database table
     * name, each of the property definitions and the translation cache.
     * 
     * @param  other  The object to compare with.
     * @return        true if other and this have equal definitions.
     */
    public boolean isEqualTo (Cacheable other)
    {
        // Property definitions are compared by position. This works because the constructor sorts
        // both lists the same way: system properties first, then user-defined ones, each by ID.
        // The canonical name is not compared.
        if (other != null && other instanceof Type_Data)
        {
            Type_Data otherTypeData = (Type_Data)other;
            if (m_classID == otherTypeData.getID() &&
                m_DBTableName.equals(otherTypeData.getDBTableName()) &&
                m_propertyData.size() == otherTypeData.m_propertyData.size())
            {
                for (int i = 0; i < m_propertyData.size(); i++)
                {
                    if(!((Property_Data)m_propertyData.elementAt(i)).isEqualTo
                    (
                        (Property_Data)otherTypeData.m_propertyData.elementAt(i)
                    )) return false;
                }
                // Matching IDs, table names and properties is not enough; the translation caches
                // must also match, and any mismatch falls through to false.
                if(TranslationCache.areEqual(m_tcache, otherTypeData.m_tcache))
                    return true;
            }
        }
        return false;
    }


    /**
     * {@inheritDoc}
     * 
     * @see  com.caltalix.starteam.Cacheable#copy()
     */
    public Object copy()
    {
        // Only the property Vector and the translation cache are replaced below. The index
        // hashtables are not reassigned, so the copy keeps whatever super.copy() gave it.
        Type_Data td = (Type_Data)super.copy();
        // The copy gets its own Vector, so adding or removing entries on one list does not change
        // the other.
        td.m_propertyData = new Vector(m_propertyData.size());
        Enumeration e = m_propertyData.elements();
        while(e.hasMoreElements())
            td.m_propertyData.addElement(((Property_Data)e.nextElement()).copy());
        // A null translation cache stays null in the copy.
        td.m_tcache = m_tcache != null ? m_tcache.copy() : null;
        return td;
    }


    /**
     * Get the serverside unique identifier representing the category of object
     * this class represents.  Every TypedResource class must have a unique
     * classID.
     *
     */

    public int getID()
    {
        return m_classID;
    }
    
    /**
     * Get this objects "canonical" name.
     *
     */

    public String getName()
    {
        return m_canonicalName;
    }

    public String getDisplayName()
    {
        // Returns null when the type has no translation cache.
        return(m_tcache != null ? m_tcache.getDisplayName() : null);
    }

    /**
     * Returns the index of this type's primary descriptor property,
     * or -1 if the type has none.  The index is looked up on the
     * first call and remembered afterwards.
     */
    int getPrimaryDescriptorIndex()
    {
        // Set up the primary descriptor index the first time
        // this method is called.
        if (m_nPrimaryDescriptorIndex == -1)
        {
            // -1 means both "not looked up yet" and "none found", so a type without a primary
            // descriptor rescans its properties on every call.
            for (int i = 0; i < m_propertyData.size(); i++)
            {
                Property_Data pd = (Property_Data)m_propertyData.elementAt(i);

                // Look for a Property_Data with its
                // <i>primary descriptor</i> field set to true.

                if (pd.isPrimaryDescriptor())
                {
                    // The name map was built from this Vector's positions. It therefore gives i,
                    // unless a later property has the same internal name and overwrote the entry.
                    m_nPrimaryDescriptorIndex = indexForName(pd.getInternalName());
                    break;
                }
            }
        }
        return m_nPrimaryDescriptorIndex;
    }

    /**
     * There is no bounds check; an index outside 0..size-1 throws from Vector.elementAt.
     */
    public int         pidForIndex(int i)      
    { return (((Property_Data)m_propertyData.elementAt(i)).getID()); }
    public int         indexForPid(int pid)    
    {
        // Returns -1 for an unknown property ID rather than throwing; TypedResource_Data turns -1
        // into NoSuchPropertyException.
        Integer i = (Integer)m_propertyIndexByPid.get(new Integer(pid));
	    return (i == null ? -1 : i.intValue()); 
    }
    public int         indexForName(String s)  
    {
        Integer i = (Integer)m_propertyIndexByName.get(s);
	    return (i == null ? -1 : i.intValue());
    }

    /**
      * Returns an enumeration of the internal names of the cached properties.
      */
    Enumeration getCachedPropertyNames()
    {
	    // Hashtable key order is unspecified, so callers must not rely on property order here.
	    return m_propertyIndexByName.keys();
    }

    TranslationCache getTranslationCache()
    {
        return m_tcache;
    }

    void setTranslationCache(TranslationCache tcache)
    {
        m_tcache = tcache;
    }

    /**
     * Returns the name of the backing database table for this Type.
     */
    public String getDBTableName() { return(m_DBTableName); }

    /**
     * Returns the "canonical" name for this type.
     */

    public String getCanonicalName() { return(m_canonicalName); }

    /**
     * Returns the Vector of Property_Data that backs this Type. The
     * Vector is sorted such that system properties appear in numerical
     * order, followed by user-defined properties in numerical order.
     */

    public Vector getPropertyData() { return(m_propertyData); }

    /**
     * Returns true if this type's database table is in the list of
     * fixed types.
     */

    public boolean isFixedType() { return(m_bFixedType); }

    /**
     * Returns the number of properties defined by this type that can actually
     * be cached.
     */

    public int getCacheablePropertyCount()
    {
        // Set only by the constructor. It equals the full property count, or 0 when no property
        // data was supplied.
        return(m_cacheableCount);
    } 
    private int m_cacheableCount = 0;

    /*
     * This method initializes the fixed types hash.
     */
    private static synchronized void initFixedTypes()
    {
        // Built on the first construction; later calls find it non-null and do nothing.
        if(m_fixedTypes == null)
        {
            // Fixed types list.

            m_fixedTypes = new Hashtable();

            // Keys are database table names and are matched against m_DBTableName, not the
            // canonical name.
            m_fixedTypes.put("Dependencies", Boolean.TRUE);
            m_fixedTypes.put("CStDependencies", Boolean.TRUE);
            m_fixedTypes.put("ItemReference", Boolean.TRUE);
            m_fixedTypes.put("ConfigLabel", Boolean.TRUE);
            m_fixedTypes.put("CStConfigLabel", Boolean.TRUE);
            m_fixedTypes.put("ProfileData", Boolean.TRUE);
            m_fixedTypes.put("ProfileType", Boolean.TRUE);
            m_fixedTypes.put("Project", Boolean.TRUE);
            m_fixedTypes.put("CStServerProject", Boolean.TRUE);
            m_fixedTypes.put("PromotionModel", Boolean.TRUE);
            m_fixedTypes.put("CStPromotionModel", Boolean.TRUE);
            m_fixedTypes.put("PromotionState", Boolean.TRUE);
            m_fixedTypes.put("CStPromotionState", Boolean.TRUE);
            m_fixedTypes.put("CStUser", Boolean.TRUE);
            m_fixedTypes.put("UserObject", Boolean.TRUE);
            m_fixedTypes.put("CStUserObject", Boolean.TRUE);
            m_fixedTypes.put("View", Boolean.TRUE);
            m_fixedTypes.put("CStView", Boolean.TRUE);
            m_fixedTypes.put("WorkRecord", Boolean.TRUE);
            m_fixedTypes.put("CStWorkRec2", Boolean.TRUE);
        }
    }

    /**
     * @see com.caltalix.starteam.Cacheable#getLastCached()
     */
    protected long getLastCached()
    {
        return m_timeCached;
    }


    /**
     * @see com.caltalix.starteam.Cacheable#setLastCached(long)
     */
    protected void setLastCached(long timeCached)
    {
        m_timeCached = timeCached;
    }

    /**
     * Returns true if two Type_Data have the same timestamp.
     */

    boolean sameTimestamp(Type_Data refObject)
    {
        // Compares only the cache times, not the definitions.
        return getLastCached() == refObject.getLastCached();
    }

    /**
     * Initializes a Type_Data. A Vector of Property_Data objects is supplied
     * to describe each property belonging to this type.  The Vector is
     * sorted in place and each property is assigned its cache index.
     */
    public Type_Data(int classID, String dbTableName, String canonicalName,
        final Vector propertyData, TranslationCache tcache)
    {
        m_tcache = tcache;
        m_classID         = classID;
        m_DBTableName     = dbTableName;
        m_canonicalName   = canonicalName;

        // Must run before the fixed-type lookup further down, which reads m_fixedTypes.
        initFixedTypes();

        if(propertyData != null)
        {
            // The caller's Vector is kept, not copied. The sort below reorders it in place, so the
            // caller sees the new order.
            m_propertyData = propertyData;

            // System properties first, then user-defined ones, each by ID.
            QuickSort.sort
            (
                new Sortable()
                {
                    public int compare(Object o1, Object o2)
                    {
                        Property_Data lhs = (Property_Data)o1;
                        Property_Data rhs = (Property_Data)o2;
                        // Example: system IDs 5 and 2 with user-defined ID 1 sort as 2, 5, 1.
                        if(lhs.isUserDefined() == rhs.isUserDefined())
                            return lhs.getID() - rhs.getID();
                        return (lhs.isUserDefined() ? 1 : -1);
                    }
                    public Object get(int i)
                    {
                        // The Sortable reads the field, so m_propertyData must be assigned before
                        // sorting.
                        return m_propertyData.elementAt(i);
                    }
                    public void set(int i, Object o)
                    {
                        m_propertyData.setElementAt(o, i);
                    }
                    public int size()
                    {
                        return m_propertyData.size();
                    }
                }
            );

            // Every supplied property is counted as cacheable; TypedResource_Data sizes its value
            // array from this count.
            m_cacheableCount = m_propertyData.size();

            m_propertyIndexByPid = new Hashtable(m_cacheableCount);
            m_propertyIndexByName = new Hashtable(m_cacheableCount);

            int n = 0;
            Enumeration e = m_propertyData.elements();
            while(e.hasMoreElements())
            {
                Property_Data propData = (Property_Data)e.nextElement();
                // After sorting, a property's cache index equals its position. For example, the
                // third property gets index 2 here and in both maps. TypedResource_Data uses this
                // number as its value slot.
                propData.setCacheIndex(n);
                m_propertyIndexByPid.put(new Integer(propData.getID()), new Integer(n));
                // A duplicate ID or internal name overwrites the earlier entry, so lookups find
                // the last one.
                m_propertyIndexByName.put(propData.getInternalName(), new Integer(n));
                ++n;
            }

            // Hashtable.get throws NullPointerException for a null table name. The fixed flag is
            // only ever set when property data was supplied.
            if(m_fixedTypes.get(m_DBTableName) != null)
                m_bFixedType = true;
        }
        else
        {
            // Empty collections keep lookups valid: indexes come back as -1 and the property count
            // is 0.
            m_propertyData = new Vector();
            m_propertyIndexByPid = new Hashtable();
            m_propertyIndexByName = new Hashtable();
        }
    }
}
