package com.caltalix.starteam;

/**
 * A collection of <code>PropertyValues</code> with a name and description.
 *
 */
class NamedPropertyValues
{
	// Property values

	String m_name = null;
	String m_description = null;
	PropertyValues m_propertyValues = null;

	// Public methods

	/** Get the name of the property values. */
	public String getName()
	{
		return m_name;
	}

	/** Set the name of the property values. */
	void setName(String value)
	{
		m_name = value;
	}

	/** Get the description of the property values. */
	public String getDescription()
	{
		return m_description;
	}

	/** Set the description of the property values. */
	public void setDescription(String value)
	{
		m_description = value;
	}

	/** Get the names of the PropertyValues*/
	public String[] getPropertyNames()
	{
		// m_propertyValues starts null, so every PropertyValues delegate needs setPropertyValues
		// to have been called first.
		return m_propertyValues.getPropertyNames();
	}


	/** Get a named configuration's property by name. */
	public Object getProperty(String propertyName)
	{
		return m_propertyValues.get(propertyName);
	}

	/** Store a named configuration's property by name. */
	public Object putProperty(String propertyName, Object propertyValue)
	{
		return m_propertyValues.put(propertyName, propertyValue);
	}

	/** Remove a named configuration's property by name. */
	public Object removeProperty(String propertyName)
	{
		return m_propertyValues.remove(propertyName);
	}

	/** Get the PropertyValues */
	PropertyValues getPropertyValues()
	{
		return m_propertyValues;
	}

	/** Set the PropertyValues */
	void setPropertyValues(PropertyValues value)
	{
		m_propertyValues = value;
	}

	/** Copy this object into another object */
	void copyInto(NamedPropertyValues object)
	{
		// Copies into the target's existing PropertyValues, which must already be set; the name
		// goes through the package-private setter.
		object.setName(this.getName());
		object.setDescription(this.getDescription());
		this.getPropertyValues().copyInto(object.getPropertyValues());
	}

	/** Compare this object to another */
	boolean isEqualTo(NamedPropertyValues object)
	{
		// A null argument is never equal. Name and description are compared null-safely, and two
		// nulls match.
		if (object != null)
		{
			// Name
			if (m_name != null)
			{
				if (!m_name.equals(object.m_name))
				{
					return false;
				}
			}
			else if ((object.m_name != null))
			{
				return false;
			}

			// Description
			if (m_description != null)
			{
				if (!m_description.equals(object.m_description))
				{
					return false;
				}
			}
			else if ((object.m_description != null))
			{
				return false;
			}

			// PropertyValues
			if (!m_propertyValues.isEqualTo(object.m_propertyValues))
			{
				return false;
			}

			return true;
		}

		return false;
	}

	/** For internal use */
	public String toString()
	{
		// A null name or description prints as "null".
		String str = "Name: " + getName();
		str += (", Description: " + getDescription());
		str += (", PropertyValues: " + m_propertyValues.toString());

		return str;
	}
	// Package constructors

	NamedPropertyValues(String name, String description)
	{
		// PropertyValues is not set here; callers must supply it before using the property
		// accessors.
		m_name = name;
		m_description = description;
	}
}
