package com.caltalix.starteam;

import java.util.Hashtable;

/**
 * Maps property IDs to the previous revisions of the given server
 * resource.
 */
class Folder_Revision_VariantMatrix_Marshaler extends TypedResource_VariantMatrix_Marshaler
{
	public void setPropertyCount(int count)
	{
		// Must be called before setPropertyIdAt, which indexes into this array.
		m_properties = new Property[count];
	}

	public void setPropertyIdAt(int index, int propertyID)
	{
		m_properties[index] = m_type.propertyForPID( propertyID );
	}

	public Object startItem(int dataIndex)
	{
		// dataIndex is ignored, so every row goes to the single entry stored under key 0.
		return m_IDsToData.get( new Integer( 0 ) );
	}

	public void setProperty(Object target, int column, Object data)
	{
		// When key 0 is missing, startItem yields null and the value is dropped.
		if( target != null )
		{
			((Folder)target).initializeReplicaValue( m_properties[column], data );
		}
	}
	//
	// CTOR section
	//

	public Folder_Revision_VariantMatrix_Marshaler(Type dataType, Hashtable IDToData)
	{
		super(dataType, IDToData);
	}

	//
	// Attrib section
	//

	// Property definitions
	private Property[] m_properties = null;
}
