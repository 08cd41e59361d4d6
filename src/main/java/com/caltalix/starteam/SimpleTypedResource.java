package com.caltalix.starteam;

import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;

/**
 * A minimal implementation of TypedResource that can be extended.
 * This manages data and types for properties.
 */
public class SimpleTypedResource extends TypedResource
{
	// ---------------------------------------------------
	// TypedResource.* methods
	// ---------------------------------------------------
	/**
	 * Return the "reference id" of this resource.
	 * Some resources have separate "IDs"
	 * that are used for the purpose of building reference
	 * lists of that resource. This method returns
	 * that value. By default, the result of getID()
	 * is returned.
	 * @return the "reference id" of this resource
	 */
	protected int getRefID()
	{
		// This defaults to getID(), which in this class reports an internal error and returns -1.
		// Subclasses that use references must override one of the two.
		return getID();
	}
	
	/**
	 * Return the "unique id" of this resource.
	 * Not supported by this class: it reports an internal error
	 * and returns -1.
	 * @return -1
	 */
	public int getID()
	{
		// Subclasses must override this; the base version only reports an internal error and
		// returns -1.
		Assert.internalError("SimpleTypedResource.getID()");
		return -1;
	}

	/**
	 * Return the value of the specified property.
	 * @param propName the property name
	 * @return the value of the property
	 * @see #getType()
	 * @see com.caltalix.starteam.Property#getType()
	 */
	public Object get(String propName) throws NoSuchPropertyException
	{
		// Reads go through getData(), while put and putByPropertyID write through getNewData().
		return getData().getByName(propName);
	}

	/**
	 * Assign the value of the specified property to the value specified.
	 * @param propName the property name
	 * @param value the property value
	 * @return the previous value of the property
	 * @see #get(String)
	 */
	public Object put(String propName, Object value)
		throws NoSuchPropertyException, ClassCastException
	{
		// An unknown name throws before any data is written. The value is coerced to the
		// property's type first, and coerce may throw ClassCastException. The previous value is
		// returned.
		value = ensureProperty(propName).coerce(value);
		return getNewData().putByName(propName, value);
	}

	/**
	 * Assign the value of the specified property to the value specified.
	 * 
	 * This method does the same thing as {@link #put(String, Object)},
	 * but looks the property up by its PID using
	 * {@link Type#propertyForPID(int)} instead of by name.
	 * 
	 * @param propertyID the property ID
	 * @param value the property value
	 * @return the previous value of the property
	 * @see #getData()
	 */
	public Object putByPropertyID(int propertyID, Object value)
		throws NoSuchPropertyException, ClassCastException
	{
	    // If the PID is not in the type, a NoSuchPropertyException naming the type and the PID is
	    // thrown before anything is stored.
	    Property property = m_type.propertyForPID(propertyID);
	    if (property == null)
	        throw new NoSuchPropertyException(getType().getName(), propertyID);
	        
		value = property.coerce(value);
		return getNewData().putByPid(propertyID, value);
	}
	
	/**
	 * Return the type of this resource.
	 * @return the type of this resource.
	 * @see Type
	 */
	public Type getType()
	{
		return m_type;
	}

	/**
	 * Refresh the type metadata for this object.
	 */
	void updateType(Type type)
	{
		// The type is replaced only by one with the same DB table name and class ID. A null or
		// mismatched type is reported as an internal error, and the current type is kept.
		if (type == null)
			Assert.internalError("SimpleTypedResource.updateType(), type=null");
		else if (type.getDBTableName().equals(m_type.getDBTableName())
				&& type.getClassID() == m_type.getClassID())
			m_type = type;
		else
			Assert.internalError("SimpleTypedResource.updateType(), name1="
				+ m_type.getDBTableName() + ", name2=" + type.getDBTableName()
				+ ", id1=" + m_type.getClassID() + ", id2=" + type.getClassID());
	}

	/**
	 * Return the value of a specific property as an int.
	 * @param propName the property name
	 * @return the value of the property
	 * @see #get(String)
	 */
	public int getInt(String propName) throws NoSuchPropertyException, ClassCastException
	{
		return super.getInt(propName);
	}

	/**
	 * Return the value of a specific property as a String.
	 * @param propName the property name
	 * @return the value of the property
	 * @see #get(String)
	 */
	public String getString(String propName) throws NoSuchPropertyException, ClassCastException
	{
		return super.getString(propName);
	}
	
	/**
	 * Return the value of a specific property as an OLEDate.
	 * @param propName the property name
	 * @return the value of the property
	 * @see #get(String)
	 */
	public OLEDate getOLEDate(String propName) throws NoSuchPropertyException, ClassCastException
	{
		return super.getOLEDate(propName);
	}
	
	/**
	 * Return the value of a specific property as a double.
	 * @param propName the property name
	 * @return the value of the property
	 * @see #get(String)
	 */
	public double getDouble(String propName) throws NoSuchPropertyException, ClassCastException
	{
		return super.getDouble(propName);
	}
	
	/**
	 * Return the value of a specific property as a byte[].
	 * @param propName the property name
	 * @return the value of the property
	 * @see #get(String)
	 */
	public byte[] getByteArray(String propName) throws NoSuchPropertyException, ClassCastException
	{
		return super.getByteArray(propName);
	}

	/**
	 * Return the value of a specific property as an int[].
	 * @param propName the property name
	 * @return the value of the property
	 * @see #get(String)
	 */
	public int[] getIntArray(String propName) throws NoSuchPropertyException, ClassCastException
	{
		return super.getIntArray(propName);
	}
	
	/**
	 * Returns an object that encapsulates all of the standard
	 * property-names for the server which owns this resource.
	 * @return An object that encapsulates all of the standard
	 * property-names for the server which owns this resource.
	 */
	public PropertyNames getPropertyNames()
	{
		return super.getPropertyNames();
	}
	
	/**
	 * Returns an object that encapsulates all of the standard
	 * type-names for the server which owns this resource.
	 * @return An object that encapsulates all of the standard
	 * type-names for the server which owns this resource.
	 */
	public TypeNames getTypeNames()
	{
		return super.getTypeNames();
	}

	/**
	 * Return an array of possible values for the property.
	 * @param propName the property name
	 * @return an array of possible property values
	 */
	public int[] getPossibleValues(String propName)
	{
		return super.getPossibleValues(propName);
	}
	
	/**
	 * Return the display name for text values of "enum" properties.
	 * 
	 * @param propName the property name
	 * @param val the integer property value
	 * @return the display name for enumeration property
	 * @see TypedResource#getPossibleValues(String)
	 */
	public String getEnumDisplayName(String propName, int val)
	{
		return super.getEnumDisplayName(propName, val);
	}

	/**
	 * Return the property with the specified name,
	 * or throw a NoSuchPropertyException;
	 * @return The property with the specified name. Never returns null.
	 * @throws NoSuchPropertyException if the property doesn't exist for this
	 *         resource
	 * @see Type#propertyForName(java.lang.String)
	 */
	protected Property ensureProperty(String propName) throws NoSuchPropertyException
	{
		// Callers can rely on a non-null result, because a missing property always throws here.
		Property p = m_type.propertyForName(propName);
		if (p == null)
			throw new NoSuchPropertyException(propName);
		return p;
	}

	/**
	 * Returns true if the object has an entry for the specified property
	 * name. Note that this method does not verify that the specified
	 * name represents a legal property.
	 * 
	* @param propName A valid property name to check
	* @return True if the object has an entry for the propName property;
	 *         false, otherwise.
	 */
	boolean hasValue(String propName)
	{
		// Only getData() is checked, so a value written by put into getNewData() is not seen here.
		return getData().hasValueForName(propName);
	}

	/**
	 * ctor
	 * @param type the type of this object
	 * @param data initial data
	 */
	SimpleTypedResource(Type type, TypedResource_Data data)
	{
		// This package-level constructor takes initial data; the public one below leaves the data
		// to TypedResource.
		super(type, data);
	}

	/**
	 * ctor
	 * @param type the type of this object
	 */
	public SimpleTypedResource(Type type)
	{
		super(type);
	}
}
