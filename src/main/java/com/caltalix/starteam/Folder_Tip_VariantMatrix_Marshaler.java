package com.caltalix.starteam;

import java.util.Hashtable;

/**
 * Maps property IDs to the tip revision of the given server
 * resource.
 */
class Folder_Tip_VariantMatrix_Marshaler extends TypedResource_VariantMatrix_Marshaler
{
	public Object startItem(int dataIndex)
	{
		// dataIndex is ignored, so all rows target the entry stored under key 0.
		return m_IDsToData.get( new Integer( 0 ) );
	}

	//
	// CTOR section
	//

	public Folder_Tip_VariantMatrix_Marshaler(Type dataType, Hashtable IDToData)
	{
		super(dataType, IDToData);
	}
}
