/*
 * Base for events that carry a list of typed properties. A subclass constructor passes the
 * Properties element to parseProperties, which appends one Prop per child element in document
 * order. Lookups by ID or name go through hash indexes that are built lazily from that list on the
 * first call of each kind. setProperties makes this event share another event's list and indexes.
 */
package com.caltalix.starteam;

import com.borland.starteam.xml.XMLElement;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Parses properties elements
 */
abstract class MPXPropertiesEvent
	extends	MPXEvent
	{
	///////////////////////////////////////////////////////////////////////////
	// Public methods.
	///////////////////////////////////////////////////////////////////////////

	public Enumeration getPropertyIDs()
		{
		// Wraps the property list so callers see only the IDs, boxed as Integer, in list order.
		final Enumeration en = m_properties.elements();
		return new Enumeration()
			{
			public boolean hasMoreElements()
				{
				return en.hasMoreElements();
				}

			public Object nextElement()
				{
				Prop prop = (Prop)en.nextElement();
				return new Integer(prop.id);
				}
			};
		}

	public Enumeration getPropertyNames()
		{
		// Yields each property's name in list order; duplicate names are returned once per entry.
		final Enumeration en = m_properties.elements();
		return new Enumeration()
			{
			public boolean hasMoreElements()
				{
				return en.hasMoreElements();
				}

			public Object nextElement()
				{
				Prop prop = (Prop)en.nextElement();
				return prop.name;
				}
			};
		}

	public Object getValue(int id)
		{
		// Boxes the int so both lookups use the same Integer-keyed index.
		return getValue(new Integer(id));
		}

	public Object getValue(Integer oID)
		{
		// The ID index is built on the first ID lookup from the properties held at that moment;
		// with repeated IDs, the last entry in the list wins because put overwrites.
		if (m_byID == null)
			{
			m_byID = new Hashtable();
			Enumeration en = m_properties.elements();
			while (en.hasMoreElements())
				{
				Prop prop = (Prop)en.nextElement();
				m_byID.put(new Integer(prop.id), prop.value);
				}
			}
		// Returns null when no property has that ID.
		return m_byID.get(oID);
		}

	public Object getValue(String strName)
		{
		// Same lazy scheme as the ID index, but keyed by name; a later entry with the same name
		// replaces an earlier one.
		if (m_byName == null)
			{
			m_byName = new Hashtable();
			Enumeration en = m_properties.elements();
			while (en.hasMoreElements())
				{
				Prop prop = (Prop)en.nextElement();
				m_byName.put(prop.name, prop.value);
				}
			}
		return m_byName.get(strName);
		}

	public void setProperties(MPXPropertiesEvent src)
		{
		// Replaces (does not merge) this event's properties with those of src.
		m_properties = src.m_properties;

		// The cached indexes are taken with the list; if src has not built them yet they are null
		// here and get rebuilt from the shared list on the next lookup.
		m_byName = src.m_byName;
		m_byID = src.m_byID;
		}

	///////////////////////////////////////////////////////////////////////////
	// Protected methods.
	///////////////////////////////////////////////////////////////////////////

	protected void parseProperties(XMLElement propsElement)
		throws MPXException
		{
		// Successful modify events may be followed by an inlined Properties element,
		// failed modify events are not.
		if (propsElement != null)
			{
			// Look for a line of "Property" child elements.
			XMLElement[] props = propsElement.getChildren("Property");
			// Each Property child becomes one entry; a Properties element with no children leaves
			// the list unchanged.
			for (XMLElement prop : props)
				{
				parseProperty(prop);
				}
			}
		}

	protected void parseProperty(XMLElement propElement)
		throws MPXException
		{
		// Get the required attributes.
		String strType = MPXEvent.getRequiredStringAttribute(propElement, "Type");
		// Type, Name and PropertyID are all required attributes of every property.
		String strName = MPXEvent.getRequiredStringAttribute(propElement, "Name");
		int nPropertyID = MPXEvent.getRequiredIntAttribute(propElement, "PropertyID");

		// Get the value contained within the element.
		Object value = null;

		// Chooses the reader by the Type attribute, for example a Type of long reads the element
		// text as an integer.
		if (strType.equals("string"))
			{
			value = MPXEvent.getStringValue(propElement);
			}
		else if (strType.equals("long"))
			{
			value = MPXEvent.getIntegerValue(propElement);
			}
		else if (strType.equals("stbinary"))
			{
			value = MPXEvent.getBinaryValue(propElement);
			}
		else if (strType.equals("sttime"))
			{
			value = MPXEvent.getOLEDateValue(propElement);
			}
		else if (strType.equals("stfloat64"))
			{
			value = MPXEvent.getDoubleValue(propElement);
			}
		else if (strType.equals("stidlist"))
			{
			value = MPXEvent.getIDArrayValue(propElement);
			}
		else
			{
			// Any Type not listed above is reported through throwParseException with the offending
			// type in the message.
			MPXEvent.throwParseException("MPXPropertiesEvent.parseProperty(), type=\"" + strType + "\".");
			}

		// Entries are appended, never merged, so a repeated ID or name yields two entries in the
		// list.
		m_properties.addElement(new Prop(nPropertyID, strName, value));
		}

	///////////////////////////////////////////////////////////////////////////
	// Package-only methods.
	///////////////////////////////////////////////////////////////////////////

	MPXPropertiesEvent(byte[] bytes)
		throws MPXException
		{
		super(bytes);
		}

	/**
	 * One parsed property: its numeric ID, its name and its already converted value.
	 */
	private class Prop
		{
		Prop(int pid, String pname, Object val)
			{
			id = pid;
			name = pname;
			value = val;
			}
		int id;
		String name;
		Object value;
		}

	///////////////////////////////////////////////////////////////////////////
	// Private instance data.
	///////////////////////////////////////////////////////////////////////////

	Vector  m_properties = new Vector();
	/**
	 * Lazily built lookup indexes over m_properties; null until first used.
	 */
	Hashtable m_byName = null;
	Hashtable m_byID = null;
	}
