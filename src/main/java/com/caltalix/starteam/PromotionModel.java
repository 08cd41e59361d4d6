/*
 * Represents a promotion model as a typed resource tied to one view. Its ID, name, description and
 * creation and deletion stamps live in the resource's property map, while the view and the array
 * of promotion states are plain fields. A new model starts with object ID -1 and an empty name and
 * description. update sends the model to the view's server, and toDebugString lists its properties
 * and then one line for each state.
 */
package com.caltalix.starteam;

import com.caltalix.util.OLEDate;

import java.util.Vector;

public class PromotionModel extends SimpleTypedResource
{
	private View m_view = null;
	public View getView() { return m_view; }

	public int getObjectID() { return getInt(getPropertyNames().OBJECT_ID); }
	public int getID() { return getObjectID(); }

	public String getName() { return getString(getPropertyNames().PROMOTIONMODEL_NAME); }
	public void setName(String name) { put(getPropertyNames().PROMOTIONMODEL_NAME, name); }

	public String getDescription() { return getString(getPropertyNames().PROMOTIONMODEL_DESCRIPTION); }
	public void setDescription(String description) { put(getPropertyNames().PROMOTIONMODEL_DESCRIPTION, description); }

	public OLEDate getCreatedOn() { return getOLEDate(getPropertyNames().CREATED_TIME); }
	public int getCreatedBy() { return getInt(getPropertyNames().CREATED_USER_ID); }
	
	public OLEDate getDeletedOn() { return getOLEDate(getPropertyNames().DELETED_TIME); }	
	public int getDeletedBy() { return getInt(getPropertyNames().DELETED_USER_ID); }
	
	/**
	 * Starts as an empty array so that getPromotionStates and the loop in toDebugString have
	 * something to iterate before any states are set. setPromotionStates stores the array it is
	 * given as is, so passing null would make toDebugString throw.
	 */
	private PromotionState[] m_states = new PromotionState[0];
	public PromotionState[] getPromotionStates() { return m_states; }
	public void setPromotionStates(PromotionState[] states) { m_states = states; }
	
	/**
	 * The model is wrapped in a one-element Vector because the server's putItems takes a
	 * collection. It reaches the server through getView, so it relies on the view set in the
	 * constructor.
	 */
	public void update()
	{
		Vector<PromotionModel> items = new Vector<PromotionModel>();
		items.addElement(this);
		getView().getServer().putItems(items);
	}
	
	//=== CONSTRUCTOR
	
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$

	PromotionModel(View view)
	{
        // The resource type is looked up on the view's server by the PROMOTIONMODEL type name, so
        // view.getServer() must return a server before a model can be built.
        super(view.getServer().typeForName(view.getServer().getTypeNames().PROMOTIONMODEL));
		m_view = view;
		
		// The object ID is seeded with -1 and the name and description with empty strings, so the
		// getters have values before any server data is loaded.
		put(m_view.getServer().getPropertyNames().OBJECT_ID, new Integer(-1));
		setName(EMPTY_STRING);
		setDescription(EMPTY_STRING);
	}
	
	//=== PUBLIC METHODS
	
	public String toDebugString()
	{
		StringBuffer sb = new StringBuffer();
		// Uses the platform line separator, so the output's line endings differ from one system to
		// another.
		String nl = System.getProperty("line.separator"); //$NON-NLS-1$
		
		sb.append("*PROMOTION MODEL*" + nl); //$NON-NLS-1$
		sb.append("ID: " + this.getObjectID() + nl); //$NON-NLS-1$
		sb.append("Name: " + this.getName() + nl); //$NON-NLS-1$
		sb.append("Description: " + this.getDescription() + nl); //$NON-NLS-1$
		sb.append("Created by: " + this.getCreatedBy() + nl); //$NON-NLS-1$
		sb.append("Created On: " + this.getCreatedOn() + nl); //$NON-NLS-1$
		sb.append("Deleted by: " + this.getDeletedBy() + nl); //$NON-NLS-1$
		sb.append("Deleted on: " + this.getDeletedOn() + nl); //$NON-NLS-1$
		sb.append("States:" + nl); //$NON-NLS-1$
		
		PromotionState[] states = getPromotionStates();
		for (int i = 0; i < states.length; i++)
		{
			PromotionState state = states[i];
			sb.append("   [" + state.getObjectID() + "] " + state.getName() + " (" + state.getDescription() + ") " + " label id: " + state.getLabelID() + " by: " + state.getCreatedBy() + " on: " + state.getCreatedOn() + nl); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
		}
		
		return sb.toString();
	}
}
