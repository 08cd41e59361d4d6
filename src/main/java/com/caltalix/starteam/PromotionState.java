/*
 * Represents one state of a promotion model as a typed resource. Its ID, name, description, label
 * ID and creation and deletion stamps are kept in the property map. The security operations (ACL,
 * owner, ownership and permission test) all pass to SecurityAccess the server, the model's view,
 * this object's ID and its type's class ID. A new state starts with ID -1, an empty name and
 * description, and label ID -1.
 */
package com.caltalix.starteam;

import com.caltalix.util.OLEDate;

public class PromotionState extends SimpleTypedResource implements ISecurableObject
{
	private PromotionModel m_model = null;
	public PromotionModel getPromotionModel() { return m_model; }

	public int getObjectID() { return getInt(getPropertyNames().OBJECT_ID); }
	public int getID() { return getObjectID(); }

	public String getName() { return getString(getPropertyNames().PROMOTIONSTATE_NAME); }
	public void setName(String name) { put(getPropertyNames().PROMOTIONSTATE_NAME, name); }

	public String getDescription() { return getString(getPropertyNames().PROMOTIONSTATE_DESCRIPTION); }
	public void setDescription(String description) { put(getPropertyNames().PROMOTIONSTATE_DESCRIPTION, description); }

	public int getLabelID() { return getInt(getPropertyNames().PROMOTIONSTATE_LABEL_ID); }
	public void setLabelID(int labelID) { put(getPropertyNames().PROMOTIONSTATE_LABEL_ID, new Integer(labelID)); }

	public OLEDate getCreatedOn() { return getOLEDate(getPropertyNames().CREATED_TIME); }
	public int getCreatedBy() { return getInt(getPropertyNames().CREATED_USER_ID); }
	
	public OLEDate getDeletedOn() { return getOLEDate(getPropertyNames().DELETED_TIME); }	
	public int getDeletedBy() { return getInt(getPropertyNames().DELETED_USER_ID); }
	
	//=== CONSTRUCTOR

	private static final String EMPTY_STRING = ""; //$NON-NLS-1$

	/**
	 * The type is found through the model's view and that view's server, so the model passed in
	 * must be non-null and must have a view. The -1 object ID and the -1 label ID stay in place
	 * until they are set.
	 */
	public PromotionState(PromotionModel model)
	{
        super(model.getView().getServer().typeForName(model.getView().getServer().getTypeNames().PROMOTIONSTATE));
		m_model = model;
		
		put(m_model.getView().getServer().getPropertyNames().OBJECT_ID, new Integer(-1));
		setName(EMPTY_STRING);
		setDescription(EMPTY_STRING);
		setLabelID(-1);
	}

	// *******************************************************************
	// ISecurableObject Implementation
	// *******************************************************************
	public AclEntry[] getACL() 
	{
		// With no model there is no view to pass on, so getACL returns null instead of an ACL, and
		// setACL below does nothing.
		if (m_model != null)
		{
			View view = m_model.getView();
			return com.caltalix.starteam.SecurityAccess.getObjectACL(view.getServer(), view,
																   this.getObjectID(),
																   this.getType().getClassID());
		}
		else
			return null;
	}
	
	public void setACL(AclEntry[] acl) 
	{
		if (m_model != null)
		{
			View view = m_model.getView();
			com.caltalix.starteam.SecurityAccess.setObjectACL(view.getServer(), view,
													  this.getObjectID(),
													  this.getType().getClassID(),
													  acl);
		}
	}
	
	/**
	 * Unlike getACL, this takes the server from the type and reads m_model with no null check, so
	 * it needs a model. Its arguments pass the class ID before the object ID, which is the reverse
	 * of the ACL calls.
	 */
	public int getOwner()
	{
		return com.caltalix.starteam.SecurityAccess.getObjectOwner( this.getType().getServer(),
																	m_model.getView(),
																	this.getType().getClassID(),
																	this.getObjectID() );
	}
	
	public void acquireOwnership()
	{
		com.caltalix.starteam.SecurityAccess.acquireObjectOwnership( this.getType().getServer(),
																	 m_model.getView(),
																	 this.getType().getClassID(),
																	 this.getObjectID() );
	}
	
	public ISecurableContainer getParentContainer()
	{
		// Returns the owning model's view as the container, which likewise needs a non-null model.
		return m_model.getView();
	}
	
	public boolean hasPermission( int permission )
	{
		return com.caltalix.starteam.SecurityAccess.objectAccessTest( this.getType().getServer(),
																	  m_model.getView(),
																	  this.getType().getClassID(),
																	  this.getObjectID(),
																	  permission );
	}
}
