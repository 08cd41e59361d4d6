package com.caltalix.starteam;

/**
 * An Audit represents an historical record of an action taken on
 * one or more StarTeam objects.
 */
public class Audit extends Item
{
	/**
		* Returns a description of the primary item to which the auditable action was
		* applied.
	 *
	 * @return an object's descriptor
	 */
	public String
getItemDescriptor()
{
	// The three target slots share the helpers below and differ only in the property names read.
	PropertyNames tn = getServer().getPropertyNames();
	return getItemDescriptor( tn.AUDIT_CLASS_ID, tn.AUDIT_OBJECT_ID );
}


	/**
	 * Returns the display name of the primary item's type.
	 *
	 * @return a type display name
	 */
	public String
getItemClassName()
{
	return getItemClassName( getServer().getPropertyNames().AUDIT_CLASS_ID );
}


	/**
	 * Returns a description of a second item to which an action was applied.
	 *
	 * @return an object's descriptor
	 */
	public String
getItemDescriptor2()
{
	PropertyNames tn = getServer().getPropertyNames();
	return getItemDescriptor( tn.AUDIT_TARGET_2_CLASS_ID, tn.AUDIT_TARGET_2_OBJECT_ID );
}


	/**
	 * Returns the name of the second target's class.
	 *
	 * @return a class name
	 */
	public String
getItemClass2Name()
{
	return getItemClassName( getServer().getPropertyNames().AUDIT_TARGET_2_CLASS_ID );
}


	/**
	 * Returns a description of a third item to which an action was applied.
	 *
	 * @return an object's descriptor
	 */
	public String
getItemDescriptor3()
{
	PropertyNames tn = getServer().getPropertyNames();
	return getItemDescriptor( tn.AUDIT_TARGET_3_CLASS_ID, tn.AUDIT_TARGET_3_OBJECT_ID );
}


	/**
	 * Returns the name of the third target's class.
	 *
	 * @return a class name
	 */
	public String
getItemClass3Name()
{
	return getItemClassName( getServer().getPropertyNames().AUDIT_TARGET_3_CLASS_ID );
}


	private String
getItemDescriptor( String classIDPropName, String objectIDPropName )
{
	int cid = getInt( classIDPropName );
	int oid = getInt( objectIDPropName );
	// A -1 in either property means no target was recorded, and an empty string is returned.
	if (cid == -1 || oid == -1)
	{
		return "";
	}
	Type type = getServer().typeForClassID( cid );
	if (type == null)
	{
		// For an unknown class ID the raw IDs are shown instead of a catalog lookup.
		return "[classID: " + cid + ", objectID: " + oid + "]";
	}
	else
	{
		return type.getCatalog().getPrimaryDescriptor( oid ).toString();
	}
}


	private String
getItemClassName( String classIDPropName )
{
	int cid = getInt( classIDPropName );
	// A -1 class ID means no target recorded, so the result is an empty string.
	if (cid == -1)
	{
		return "";
	}
	Type type = getServer().typeForClassID( cid );
	if (type == null)
	{
		return "classID: " + cid;
	}
	else
	{
		return type.getDisplayName();
	}
}


	/**
	 *	Constructs a new Audit object.
	 *
	 * @param server the Server from which the historical audit record was fetched
	 *	@param view the view containing the historical record.
	 */
	Audit(Server server, View view)
	{
		// The item type always comes from the server's AUDIT type name.
		super(server.getTypeNames().AUDIT, server, view);
	}
}
