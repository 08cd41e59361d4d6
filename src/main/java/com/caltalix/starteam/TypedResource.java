package com.caltalix.starteam;

import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;

import java.util.StringTokenizer;

/**
 * Base class for all classes representing items from a StarTeam
 * repository that are associated with a corresponding StarTeam item type.
 * <P>
 * The {@link #get} and {@link #put} methods from TypedResource accept
 * strings naming the properties to be retrieved or set.
 * <P>
 * Methods are also provided to retrieve typed property values directly.
 */
public abstract class TypedResource extends NamedCacheRef
{
	/**
	 * The type associated with the object represented by this 
	 * TypedResource
	 */
    protected Type m_type = null;

    /**
     * Locally modified copy of the cached data, or null if unmodified.
     */
    protected TypedResource_Data m_newData = null;
    
    /**
     * Goes through getData(), so a locally changed name is returned before it reaches the cache.
     */
    protected String getRefName()
    {
        return getData().getName();
    }

    /**
     * Provides access to the cached data associated
     * with this TypedResource object.
     * 
     */
    protected TypedResource_Data getData()
    {
        // Pending local edits take precedence over the cached values.
        return (m_newData == null ? getCacheData() : m_newData);
    }

    protected TypedResource_Data getCacheData()
    {
        // Creates an empty cache entry on first access, sized from this object's type; getType()
        // must not be null.
        if (getCachedObject() == null)
        {
            setCachedObject(new TypedResource_Data(getType().getData()));
        }
        return (TypedResource_Data)getCachedObject();
    }

    /**
     * Provides access to the new data associated with
     * this TypedResource object.
     * 
     */
    protected TypedResource_Data getNewData()
    {
        // Copy-on-write: the first write copies the cached values, and later writes go to that
        // copy only. The cached object stays unchanged until m_newData is handled elsewhere.
        if (m_newData == null)
        {
            // Make a copy of the cached property data.
            m_newData = (TypedResource_Data)getCacheData().copy();
        }
        return m_newData;
    }

    /**
     * Gets the value of the property with the name specified by the
	 * <code>name</code> parameter.
     *
	 * @param   name
	 *          The key associated with the desired property.
	 *
 	 * @return  An <code>Object</code> representing the property.
     *
	 * @throws  NoSuchPropertyException
     *          Thrown when the property specified by the <code>name</code> 
     *          parameter is not defined for this object.
	 */
    public abstract Object get(String name) throws NoSuchPropertyException;

    
    /**
	 * Puts a property value in to the local cache.
     *
	 * @param  name 
     *         The key that indicates which property is to be changed.
     *
	 * @param  newPropertyValue
     *         The new value to be assigned to the property identified by the
     *         <code>name</code> parameter.
     *
 	 * @return The current value
     *
	 * @throws  NoSuchPropertyException
 	 *          Thrown when the specified property is not associated with the   
 	 *          type of this object.
     *         
	 * @throws  ClassCastException
	 *          Thrown when the type of object being assigned to the property
	 *          is not appropriate.
     */
    public abstract Object put(String name, Object newPropertyValue)
        throws NoSuchPropertyException, ClassCastException;


    /**
	 * Returns the type of this object.
	 */
    public abstract Type getType();


    /**
     * This method converts objects of any type into an int.
     *
     * @param  propertyName
     *         The name of the property we're retrieving.
     *
     * @return
     *        Returns the typecasted int value of the given objects.
     *
     * @throws NoSuchPropertyException
     *         Thrown when the specified property is not associated with the type
     *         of this object.
     *
     * @throws ClassCastException
     *         Thrown when the property value cannot be converted.
     */
    public int getInt (String propertyName)
    throws NoSuchPropertyException, ClassCastException
    { return ((Integer)Property.coerce(propertyName, get(propertyName), integerClass != null ? integerClass : (integerClass = loadClass("java.lang.Integer")))).intValue(); }


    /**
     * This method converts objects of any type into a string.
     *
     * @param  propertyName
     *         The name of the property we're retrieving.
     *
     * @return
     *        Returns the typecasted String value of the given objects.
     *
     * @throws NoSuchPropertyException
     *         Thrown when the specified property is not associated with the type
     *         of this object.
     *
     * @throws ClassCastException
     *         Thrown when the property value cannot be converted.
     */
    public String getString (String propertyName)
    throws NoSuchPropertyException, ClassCastException
    { return (String)Property.coerce(propertyName, get(propertyName), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))); }


    /**
     * This method converts objects of any type into an OLEDate object.
     *
     * @param  propertyName
     *         The name of the property we're retrieving.
     *
     * @return
     *        Returns the typecasted OLEDate object.
     *
     * @throws NoSuchPropertyException
     *         Thrown when the specified property is not associated with the type
     *         of this object.
     *
     * @throws ClassCastException
     *         Thrown when the property value cannot be converted.
     */
    public OLEDate getOLEDate (String propertyName)
    throws NoSuchPropertyException, ClassCastException
    { return (OLEDate)Property.coerce(propertyName, get(propertyName), oleDateClass != null ? oleDateClass : (oleDateClass = loadClass("com.caltalix.util.OLEDate"))); }


    /**
     * This method converts objects of any type into a double.
     *
     * @param  propertyName
     *         The name of the property we're retrieving.
     *
     * @return
     *        Returns the typecasted double value.
     *
     * @throws NoSuchPropertyException
     *         Thrown when the specified property is not associated with the type
     *         of this object.
     *
     * @throws ClassCastException
     *         Thrown when the property value cannot be converted.
     */
    public double getDouble (String propertyName)
    throws NoSuchPropertyException, ClassCastException
    { return ((Double)Property.coerce(propertyName, get(propertyName), doubleClass != null ? doubleClass : (doubleClass = loadClass("java.lang.Double")))).doubleValue(); }


    /**
     * This method converts objects of any type into a byte array object.
     *
     * @param  propertyName
     *         The name of the property we're retrieving.
     *
     * @return
     *        Returns the typecasted byte array object.
     *
     * @throws NoSuchPropertyException
     *         Thrown when the specified property is not associated with the type
     *         of this object.
     *
     * @throws ClassCastException
     *         Thrown when the property value cannot be converted.
     */
    public byte[] getByteArray (String propertyName)
    throws NoSuchPropertyException, ClassCastException
    { return (byte[])Property.coerce(propertyName, get(propertyName), byteArrayClass != null ? byteArrayClass : (byteArrayClass = loadClass("[B"))); }


    /**
     * This method converts objects of any type into an int array object.
     *
     * @param  propertyName
     *         The name of the property we're retrieving.
     *
     * @return
     *        Returns the typecasted int array object.
     *
     * @throws NoSuchPropertyException
     *         Thrown when the specified property is not associated with the type
     *         of this object.
     *
     * @throws ClassCastException
     *         Thrown when the property value cannot be converted.
     */
    public int[] getIntArray (String propertyName)
    throws NoSuchPropertyException, ClassCastException
    { return (int[])Property.coerce(propertyName, get(propertyName), intArrayClass != null ? intArrayClass : (intArrayClass = loadClass("[I"))); }


    /**
     * Returns the property names of the server this object's type belongs to.
     */
    public PropertyNames getPropertyNames()
    {
        // Requires getType() to be non-null and attached to a server.
        return getType().getServer().getPropertyNames();
    }

    /**
     * Returns the type names of the server this object's type belongs to.
     */
    public TypeNames getTypeNames()
    {
    	return getType().getServer().getTypeNames();
    }


    /**
     * Get a list representing all possible values for an enum type property.
     *
	 * @return	The array of possible int values.
     */

    public int[] getPossibleValues(String propertyName)
    {
        return(getType().propertyForName(propertyName).getEnumValues());
    }

    /**
     * Get the localized display name associated to an enum type value.
     * 
     * @param propName  The property defined as "enum".
     * 
     * @param value  The value for which the localized display name is requested.
     * 
     * @return Localized display name of the enum value.
     */
    public String getEnumDisplayName(String propName, int value)
    { return(getType().propertyForName(propName).getEnumDisplayName(value)); }

 

    /**
     * Appends an integer to an int array property and updates the
     * property holding the array's size.
     * 
     * @param countProperty   Property name of the int containing the size
     * @param arrayProperty   Property name of the int array
     * @param content   Content to add to the array.
     */
    public void addToIntArray(String countProperty,String arrayProperty, int content)
    {
    	// Reads the count-trimmed array, so any elements past the count are dropped when the array
    	// is rewritten. Example: stored [4,7,9] with count 2, adding 5 gives [4,7,5] and count 3.
    	int[] values=getIntArray(countProperty,arrayProperty);
    	int size=values.length;
    	int[] content_array=new int[size+1];
    	for(int i=0;i<size;i++)
    	{
    		content_array[i]=values[i];
    	}
    	content_array[size]=content;
    	// The array is written before the count. Both writes go through put(), so they land in the
    	// local data rather than the cache.
    	put(arrayProperty,content_array);
    	put(countProperty,new Integer(size+1));
    }
    
    /**
     * Removes the first occurrence of an integer from an int array property
     * and updates the property holding the array's size.  Nothing changes
     * if the value is not present.
     * 
     * @param countProperty   Property name of the int containing the size
     * @param arrayProperty   Property name of the int array
     * @param content   Content to remove from the array.
     */
    public void removeFromIntArray(String countProperty,String arrayProperty,int content)
    {
    	// Only the first match is removed; later duplicates remain.
    	int[] values=getIntArray(countProperty,arrayProperty);
    	int size=values.length;
    	int index=-1;
    	for(int i=0;i<size;i++)
    	{
    		if(values[i]==content)
    		{
    			index=i;
    			break;
    		}
    	}
    	
    	// A value that is absent leaves both properties unwritten.
    	if(index<0)
    	{
    		return;
    	}
    	
    	// size is at least 1 here because a match was found.
    	int[] content_array=new int[size-1];
    	int j=0;
    	for(int i=0;i<size;i++)
    	{
    		if(i!=index)
    		{
    			// The remaining elements keep their order. Example: [3,8,3] with 3 removed gives
    			// [8,3] and count 2.
    			content_array[j++]=values[i];
    		}
    	}
    	put(arrayProperty,content_array);
    	put(countProperty,new Integer(size-1));
    }
           
    protected int getRefID()
    {
        // Subclasses that rely on getRefID() must override it. -1 is reached only if internalError
        // returns.
        Assert.internalError("TypedResource.getRefID()");
        return -1;
    }


    protected void initializeCachedProperty(Property p, Object val)
    {
        // Writes straight into the cached object, bypassing m_newData. The cached object must
        // already exist; unlike getCacheData(), this does not create it.
        int index = p.getCacheIndex();
        TypedResource_Data cacheData = (TypedResource_Data)getCachedObject();
        cacheData.put(index, val);
    }


    String[] getStringArray (String pArray, String pString, String delimiter, boolean doTrim)
    {
        // access the array to force it to be retrieved
        get(pArray);

        String listString = null;

        // A null list string is treated as empty, which yields a zero-length array.
        Object val = get(pString);
        if (val != null)
        {
            listString = (String)val;
        }
        else
        {
            listString = "";
        }
        
        // Each character of delimiter is a separator, and empty tokens are skipped. Example:
        // "a,,b" with "," gives {"a","b"}.
        StringTokenizer tok = new StringTokenizer(listString, delimiter);
        String outArray[] = new String[tok.countTokens()];
        int i = 0;

        while (i < outArray.length)
        {
            outArray[i] = tok.nextToken();

            if (doTrim)
            {
                // Trimming happens after splitting, so whitespace around delimiters is removed
                // only when doTrim is true.
                outArray[i] = outArray[i].trim();
            }

            ++i;
        }

        return outArray;
    }

    /*
     * Helper method to get int array properties.  The array is truncated
     * to the length given by the count property.
     */
    int[] getIntArray (String pCount, String pArray)
    {
        // The count property, not the array length, decides the result. Example: array [1,2,3]
        // with count 2 returns [1,2].
        int[] countArray = getIntArray(pArray);
        int count = getInt(pCount);

        if(countArray.length == count)
            return countArray;
        
        if(countArray.length > count)
        {
            int[] retval = new int[count];
            for(int i = 0; i < count; ++i)
                retval[i] = countArray[i];
            return retval;
        }

        // Reached only when the array is shorter than the count. null is returned only if
        // internalError returns.
        Assert.internalError
        (
            "TypedResource.getIntArray(), p="+pArray+
            ", len="+countArray.length+
            ", count="+count
        );
        return null;
    }

    
    protected void copyInto(TypedResource other)
    {
        // The type and the cached data object are shared with other; pending edits are copied so
        // each object edits its own data.
        other.m_type = m_type;
        other.setCachedObject(getCacheData());
        if(m_newData != null)
            other.m_newData = (TypedResource_Data) m_newData.copy();
        else
            other.m_newData = null;
    }


    protected boolean isEqualTo(TypedResource other)
    {
        // Objects of different class IDs are never equal.
        if (getType().getClassID() != other.getType().getClassID())
            return false;
        Property[] properties = getType().getProperties();
        int n = properties.length;
        for (int i=0; i<n; i++)
        {
            String name = properties[i].getName();
            // get() sees pending local edits, so unsaved changes take part in the comparison.
            if (!Property.areValuesEqual(get(name), other.get(name)))
                return false;
        }
        return true;
    }


    /*
     * Creates the TypedResource instance, with or without a type and
     * initial cached data.
     */
    public TypedResource(){ super(null); }
    TypedResource(Type theType, TypedResource_Data data)
    {
        super(data);
        m_type = theType;
    }
    TypedResource(Type theType) { super(null); m_type = theType; }


    public String toString()
    {
        return(super.toString());
    }

    /*
     * Convenience method.
     */
    static Class loadClass (String s)
    {
        // A missing class becomes NoClassDefFoundError, an Error rather than a checked exception.
        try { return(Class.forName(s)); }
        catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }

    /**
     * Filled on first use by the typed getters; looking the class up again gives the same Class.
     */
    private static Class integerClass = null;
    private static Class stringClass = null;
    private static Class oleDateClass = null;
    private static Class doubleClass = null;
    private static Class byteArrayClass = null;
    private static Class intArrayClass = null;
}
