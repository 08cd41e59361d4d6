package com.caltalix.starteam;

import java.util.Hashtable;

/**
 * This class is used to encapsulate server-specific sets of pseudo-constants.
 * There is one such set per revision-level.
 */
class Server_PseudoConstants
{
	/**
	 * Returns an object that encapsulates the pseudo-constants
	 * that are specific to the given revision level.
	 */
	public static synchronized Server_PseudoConstants get(int aRevisionLevel)
	{
		// There is one instance per revision level, held in the static table and never removed.
		// Later calls for the same level return the same object.
		Integer k = new Integer(aRevisionLevel);
		Server_PseudoConstants entry = (Server_PseudoConstants)m_elements.get(k);
		if (entry == null)
		{
			entry = new Server_PseudoConstants(aRevisionLevel);
			m_elements.put(k, entry);
		}
		return(entry);
	}
	
	/**
	 * Returns an object that encapsulates the type-name pseudo-constants
	 * that are specific to the revision level of this object.
	 */
	public TypeNames getTypeNames()
	{
		// Built on first request and reused afterwards; the same applies to the property names and
		// enums below.
		if (m_typeNames == null)
		{
			m_typeNames = new TypeNames(m_nRevisionLevel);
		}
		return(m_typeNames);
	}
	
	/**
	 * Returns an object that encapsulates the property-name pseudo-constants
	 * that are specific to the revision level of this object.
	 */
	public PropertyNames getPropertyNames()
	{
		if (m_propertyNames == null)
		{
			m_propertyNames = new PropertyNames(m_nRevisionLevel);
		}
		return(m_propertyNames);
	}
	
	/**
	 * Returns an object that encapsulates the property-enum pseudo-constants
	 * that are specific to the revision level of this object.
	 */
	public PropertyEnums getPropertyEnums()
	{
		if (m_propertyEnums == null)
		{
			m_propertyEnums = new PropertyEnums(m_nRevisionLevel);
		}
		return(m_propertyEnums);
	}
	
	private Server_PseudoConstants(int aRevisionLevel)
	{
		m_nRevisionLevel = aRevisionLevel;
	}
	
	// data members
	private static Hashtable m_elements = new Hashtable();
	/**
	 * The -1 default is always overwritten by the only constructor.
	 */
	private int m_nRevisionLevel = -1;
	private TypeNames m_typeNames = null;
	private PropertyNames m_propertyNames = null;
	private PropertyEnums m_propertyEnums = null;
}
