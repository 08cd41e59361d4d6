package com.caltalix.starteam;

import com.caltalix.util.Assert;

/** Specifies a parent or child endpoint of a Link. LinkEndpoints may be specific revisions
 * of an Item, or not tied to a specific revision. LinkEndpoints may be obtained
 * from a Link's getParentEndpoint or getChildEndpoint methods.
 *
 * @see Link
 */

public class LinkEndpoint
	{
	// The Link that owns this endpoint:
	private Link m_parentLink;

	// Item, file or otherwise:
	private Type m_type;

	// A composite address of this LinkEndpoint:
	private int m_VMID;
	/**
	 * Object ID, revision number and dot notation are -1, -1 and empty when the endpoint is not
	 * pinned.
	 */
	private int m_objectID;
	private int m_revisionNumber;
	private String m_dotNotation;
	private int m_viewID = -1;

	private int m_folderObjectID = -1;
	
	/** Returns the type of Item to which this endpoint refers.
	 *
	 * @return the type of Item represented by this endpoint.
	 * @see Item 
	 * @see Type 
	 */
	public Type getType()
		{
		return m_type;
		}
	
	/** Returns the Item ID of the Item at this endpoint.
	 *
	 * @return the unique ID of the Item that is endpoint of this link. 
	 */
	public int getItemID()
		{
		// The item ID is held in m_VMID.
		return m_VMID;
		}

	/** Returns the object ID of the endpoint Item.
	 *
	 * @return the object ID of the endpoint Item, or -1.
	 */
	public int getObjectID()
		{
		return m_objectID;
		}
	
	/**
	 * Returns the revision number of the endpoint Item, or <code>-1</code>
	 * if this endpoint is not pinned to a specific revision.
	 *
	 * @return the revision number of the endpoint item, or <code>-1</code>
	 */
	public int getRevisionNumber()
		{
		return m_revisionNumber;
		}

	/** Get the dot notation of the endpoint Item.
	 *
	 * @return the item's dot notation.
	 */
	public String getDotNotation()
		{
		return m_dotNotation;
		}

	/** Get the ID of the View to which this endpoint belongs.
	 *
	 * @return the View ID.
	 */
	public int getViewID()
		{
		return m_viewID;
		}

	/**
	 * Returns the object ID of the folder of which this endpoint item is a member,
	 * or -1.
	 *
	 * @return the object folder ID
	 */
	public int getFolderObjectID()
		{
		return m_folderObjectID;
		}

	/**
	 * Identifies whether this endpoint is "pinned" - bound to a specific revision of the Item
	 * it is linking.
	 *
	 * @return <b>true</b> if the endpoint is bound to a specific revision of the Item;
	 * <b>false</b> if the endpoint is not pinned.
	 */
	public boolean isPinned()
		{
		// Only the revision number decides pinning; the object ID is not checked.
		return (getRevisionNumber() != -1);
		}

	/**
	 * Returns the Item represented by this LinkEndpoint, taken from the
	 * View of the parent Link.
	 *
	 * @return the Item of this endpoint's type and ID.
	 */
	public Item getItem()
		{
		// Ignores pinning and always asks the parent link's view for the item.
		return m_parentLink.getView().getDisembodiedItem( m_VMID, m_type);
		}

	/**
	 * Resolve this endpoint, returning a normal Item object, or
	 * <code>null</code> if a pinned revision is not found.
	 *
	 * @return the resolved item.
	 * @see	#getItem()
	 */
	Item resolve( View view)
		{
		// Unpinned endpoints resolve to the view's current item. Pinned ones search the item's
		// history and return null when nothing matches.
		int vmid = getItemID();
		Type type = getType();
		if ( !isPinned())
			{
			return view.getDisembodiedItem( vmid, type);
			}
		else
			{
			Item item = null;
			// Matching is by dot notation, not revision number; the first matching history entry
			// wins.
			String dotNotation = getDotNotation();
			Item items[] = view.getHistoryForItemID( vmid, type);
			for ( int i=0; i < items.length; i++)
				{
				if ( dotNotation.equals( items[i].getDotNotation()))
					{
					item = items[i];
					break;
					}
				}
			return item;
			}
		}


	/**
	 * Returns a comprehensive textual description of all LinkEndpoint
	 * property values suitable for logging or other debug purposes.
	 */
	public String toDebugString()
		{
		StringBuffer buffer = new StringBuffer(200);

		String s = System.getProperty( "line.separator");
		buffer.append( "m_isPinned: " + isPinned() + s);
		buffer.append( "m_type: " + m_type + s);
		buffer.append( "m_VMID: " + m_VMID + s);
		buffer.append( "m_objectID: " + m_objectID + s);
		buffer.append( "m_revisionNumber: " + m_revisionNumber + s);
		buffer.append( "m_dotNotation: " + m_dotNotation + s);
		buffer.append( "m_viewID: " + m_viewID + s);
		buffer.append( "m_folderObjectID: " + m_folderObjectID + s);

		return buffer.toString();
		}

	/**
	 * LinkEndpoints are immutable; all properties are set on this
	 * constructor and are not changed later.
	 * @param parentLink
	 * @param type
	 * @param VMID
	 * @param objectID
	 * @param revisionNumber
	 * @param dotNotation
	 * @param viewID
	 * @param folderObjectID
	 */
	LinkEndpoint( 
		Link parentLink,
		Type type,
		int VMID,
		int objectID,
		int revisionNumber,
		String dotNotation,
		int viewID,
		int folderObjectID)
		{
		// Type, item ID, dot notation and view ID are required. Object ID, revision number and
		// folder may be -1.
		if ( parentLink == null)
			Assert.internalError( "LinkEndpoint.LinkEndpoint(), parentLink=null");
		if ( type == null)
			Assert.internalError( "LinkEndpoint.LinkEndpoint(), type=null");
		if ( VMID == -1)
			Assert.internalError( "LinkEndpoint.LinkEndpoint(), vmid=-1");
		if ( dotNotation == null)
			Assert.internalError( "LinkEndpoint.LinkEndpoint(), dotNotation=null");
		if ( viewID == -1)
			Assert.internalError( "LinkEndpoint.LinkEndpoint(), viewID=-1");

		// There are no setters; Link swaps in a whole new endpoint to change a pin.
		m_parentLink = parentLink;
		m_type = type;
		m_VMID = VMID;
		m_objectID = objectID;
		m_revisionNumber = revisionNumber;
		m_dotNotation = dotNotation;
		m_viewID = viewID;
		m_folderObjectID = folderObjectID;
		}
	}
