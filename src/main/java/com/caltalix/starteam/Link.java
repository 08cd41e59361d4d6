package com.caltalix.starteam;

import com.caltalix.util.Indent;
import com.caltalix.util.OLEDate;

import java.util.Vector;

/** Link between two items -- parent and child. Properties of the link
 * object are:
 * <ul>
 *  <li>ID
 *  <li>Comment
 *  <li>Creator
 *  <li>Create date
 * </ul>
 */
public class Link
	{
	private static final String EMPTY = "";

	private Server m_server;
	private View m_view;
	private int m_ID = -1;
	private LinkEndpoint m_parent;
	private LinkEndpoint m_child;

	/**
	 * The revision numbers given to the constructor, or -1.
	 */
	int m_nFirstParentRevision = -1;
	int m_nFirstChildRevision = -1;

	// These booleans keep track of which changes of a link
	// ought to be sent back to the server:
	boolean m_bUpdateComment = false;
	/**
	 * Set by every pin and unpin call, even one that leaves the endpoint unchanged.
	 */
	boolean m_bUpdateParentPin = false;
	boolean m_bUpdateChildPin = false;

	Item m_parentItem;
	Item m_childItem;

	int m_createdUserID;
	OLEDate m_createdTime;
	String m_comment = "";

	int m_folderItemID = -1;

	/** Returns the parent endpoint of the link.
	 * @return the parent endpoint.
	 */
	public LinkEndpoint getParentEndpoint()
		{
		return m_parent;
		}
	void setParentEndpoint(LinkEndpoint parent)
		{
		m_parent = parent;
		}

	/** Returns the child endpoint of the link.
	 * @return the child endpoint.
	 */
	public LinkEndpoint getChildEndpoint()
		{
		return m_child;
		}
	void setChildEndpoint(LinkEndpoint child)
		{
		m_child = child;
		}

	/** Returns the ID of the link.
	 * @return the ID.
	 */
	public int getID()
		{
		return m_ID;
		}
	void setID(int id)
		{
		m_ID = id;
		}
	/**
	 * Returns the item ID of the parent folder.
	 * @return the item ID of the parent folder.
	 */
	public int getParentFolderItemID()
		{
		return m_folderItemID;
		}

	/** Returns the time when the link was created.
	 * @return the time when the link was created.
	 */
	public OLEDate getCreatedTime()
		{
		return m_createdTime;
		}
	/** Returns the user ID of the user who created this link.
	 * @return the user ID.
	 */
	public int getCreatedUserID()
		{
		return m_createdUserID;
		}
	/** Returns the View that this Link belongs to.
	 *
	 * @return the View that this Link belongs to.
	 */
	public View getView()
		{
		return m_view;
		}
	/** Returns the Server to which this Link's
	 * parent View belongs.
	 *
	 * @return the Server to which this Link's
	 * parent View belongs.
	 */
	public Server getServer()
		{
		return m_server;
		}

	/** Returns the User defined description of the link.
	 * @return the description.
	 */
	public String getComment()
		{
		return m_comment;
		}

	public void setComment(String comment)
		{
		// Setting the same text leaves m_bUpdateComment unchanged, so nothing extra is sent.
		if ( !m_comment.equals(comment))
			{
			m_comment = comment;
			m_bUpdateComment = true;
			}
		}

	/** Returns the parent Item represented by this Link.
	 * @return the parent Item.
	 */
	public Item resolveParent()
		{
		return getParentEndpoint().resolve(getView());
		}
	/** Returns the child Item represented by this Link.
	 * @return the child Item.
	 */
	public Item resolveChild()
		{
		return getChildEndpoint().resolve( getView());
		}

	/**
	 * -1 for a disembodied item or one with no parent folder. m_server must already be set; the
	 * constructor assigns it first for this reason.
	 */
	int getParentFolderID(Item item)
		{
		if ( item.isDisembodied())
			return -1;
		return (item.getParentFolder() == null ? -1 : ((Integer)item.getParentFolder().get(m_server.getPropertyNames().OBJECT_ID)).intValue());
		}
	/** Pin the parent endpoint to the revision of the given Item.
	 * <P>To unpin the parent endpoint, use the
	 * {@link #unpinParent()} method.
	 *
	 * @param item - The Item to pin to the Link
	 */
	public void pinParent( Item item)
		{
		m_bUpdateParentPin = true;
		// Endpoints cannot be changed, so a new one replaces the old. Type, item ID, view and
		// folder are kept; object ID, revision and dot notation come from the item.
		m_parent = new LinkEndpoint( this, m_parent.getType(),
			m_parent.getItemID(), item.getObjectID(),
			item.getRevisionNumber(), item.getDotNotation(),
			m_parent.getViewID(), m_parent.getFolderObjectID());
		}

	/** Disassociate the parent endpoint from a specific revision of an Item.
	 *
	 * @see #pinParent(Item)
	 */
	public void unpinParent()
		{
		m_bUpdateParentPin = true;
		// A revision of -1 makes isPinned false.
		m_parent = new LinkEndpoint( this, m_parent.getType(),
			m_parent.getItemID(), -1, -1, Link.EMPTY,
			m_parent.getViewID(), m_parent.getFolderObjectID());
		}

	/** Pin the child endpoint to the revision of the given Item.
	 * <P> To unpin the child endpoint, use the
	 * {@link #unpinChild()} method.
	 *
	 * @param item - The Item to pin to the Link
	 */
	public void pinChild( Item item)
		{
		m_bUpdateChildPin = true;
		m_child = new LinkEndpoint( this, m_child.getType(),
			m_child.getItemID(), item.getObjectID(),
			item.getRevisionNumber(), item.getDotNotation(),
			m_child.getViewID(), m_child.getFolderObjectID());
		}

	/** Disassociate the child endpoint from a specific revision of an Item.
	 *
	 * @see #pinChild(Item)
	 */
	public void unpinChild()
		{
		m_bUpdateChildPin = true;
		m_child = new LinkEndpoint( this, m_child.getType(),
			m_child.getItemID(), -1, -1, Link.EMPTY,
			m_child.getViewID(), m_child.getFolderObjectID());
		}

 	/**
 	 * Delete this Link on the server.
 	 *
 	 * @see #update()
 	 */
	public void delete()
		{
		// Goes through the server's batch call with a one-element vector; update does the same.
		Vector links = new Vector();
		links.addElement( this);
		m_server.deleteItems( links);
		}

 	/** Send this Link to the server.
 	 *
 	 * @see #delete()
 	 */
	public void update()
		{
		Vector links = new Vector();
		links.addElement( this);
		m_server.putItems( links);
		}

 	/** Create a link between two items, with both endpoints pinned
 	 * to the revisions of the given items.
 	 *
 	 * @param iFrom The item that this link will originate from.
 	 * @param iTo The item that this link will go to.
 	 * @param comment The user defined description for the link.
 	 * @param bPin Passed on to the server on newer servers; on older
 	 * servers, if true, an existing link between the items is reused.
 	 * @return the link.
 	 */
	public static Link linkAndPin( Item iFrom, Item iTo, String comment, boolean bPin)
		{
		Server s = iFrom.getServer();
		// At revision level 83 or above the server creates the link in one call and receives bPin.
		if (s.getRevisionLevel() >= 83)
    		{
			Link result = new Link(iFrom, true, iTo, true, comment);
			PutMethods.createNewLink( result, true, bPin);
  			return result;
    		}
		else
			{
			Link link = null;
			// Older servers: the first existing link of iFrom whose parent or child item ID equals
			// iTo's is reused, whichever direction it runs.
			if ( bPin)
				{
				// Look for an existing link between the two items:
				int toID = iTo.getItemID();
				Link links[] = iFrom.getServer().findLinks( iFrom);
				for ( int i=0; i < links.length; i++)
					{
					if ( toID == links[i].getParentEndpoint().getItemID()
						|| toID == links[i].getChildEndpoint().getItemID())
						{
						link = links[i];
						break;
						}
					}
				}

			if ( link == null)
				link = new Link( iFrom, iTo);

			// Both endpoints end pinned to the items' current revisions and both pin flags are
			// set, whether the link was found or new. Here bPin only controls the reuse.
			link.unpinParent();
			link.unpinChild();
			boolean bReversed = link.getParentEndpoint().getItemID() != iFrom.getItemID();
			link.pinParent( bReversed ? iTo : iFrom);
			link.pinChild( bReversed ? iFrom : iTo);
			link.setComment( comment);
			link.update();
			return link;
			}
		}

    /** Returns a comprehensive textual description of all Link properties, suitable for
     * logging or other debug purposes.
     */
	public String toDebugString()
		{
		StringBuffer buffer = new StringBuffer(200);

		String s = System.getProperty( "line.separator");
		buffer.append( "m_ID: " + m_ID + s);
		buffer.append( "m_view: " + m_view + s);
		buffer.append( "m_createdUserID: " + m_createdUserID + s);
		buffer.append( "m_createdTime: " + m_createdTime + s);
		buffer.append( "m_itemStore: " + m_server + s);
		buffer.append( "m_comment: " + m_comment + s);
		buffer.append( "m_parent: " + s + Indent.withTabs( m_parent.toDebugString(), 1) + s);
		buffer.append( "m_child: " + s + Indent.withTabs( m_child.toDebugString(), 1));

		return buffer.toString();
		}
	// Sets only the parent item, server and view; the endpoints
	// are set later:
	Link( Item from, Server s, View v)
		{
		m_parentItem = from;
		m_server = s;
		m_view = v;
		}

	/**
	 * Creates a link between two items with neither endpoint pinned
	 * to a revision.
	 *
	 * @param from - The parent item to link
	 * @param childItem - The child item to link
	 */
	public Link(Item from, Item childItem)
		{
		// Revisions of -1 give object IDs of -1 in both endpoints.
		this( from, -1, childItem, -1);
		}

	/**
	 * Creates a link between the given parent and child items.
	 *
	 * @param parentItem  The parent item.
	 * @param parentRevisionNumber  The first parent revision, or -1.
	 * @param childItem   The child item.
	 * @param childRevisionNumber  The first child revision, or -1.
	 */
	public Link(Item parentItem, int parentRevisionNumber, Item childItem, int childRevisionNumber)
		{
		m_server = parentItem.getServer();
		m_view = parentItem.getView();
		m_parentItem = parentItem;
		m_childItem  = childItem;
		m_nFirstParentRevision = parentRevisionNumber;
		m_nFirstChildRevision = childRevisionNumber;
		// The object ID is kept only when a revision number is given. The endpoint's revision
		// stays -1 with empty dot notation, so both endpoints start unpinned; the given numbers
		// live only in m_nFirstParentRevision and m_nFirstChildRevision.
		int objectID = (parentRevisionNumber == -1 ? -1 : parentItem.getObjectID());
		m_parent = new LinkEndpoint( this, parentItem.getType(), parentItem.getItemID(),
							objectID, -1, EMPTY, parentItem.getView().getViewID(), getParentFolderID(parentItem)); 
		objectID = (childRevisionNumber == -1 ? -1 : childItem.getObjectID());
		m_child = new LinkEndpoint( this, childItem.getType(), childItem.getItemID(),
							objectID, -1, EMPTY, childItem.getView().getViewID(), getParentFolderID(childItem)); 
		}
	
	/** Creates a pinned or unpinned link between two items
	 * with a user defined description for the link.
	 *
	 * @param from The item that this link will originate from.
	 * @param bPinFrom If true, the parent item will be pinned
	 * to a specific revision. If false, the parent item,
	 * regardless of this item's revision, will be linked.
	 * @param to The item that this link will go to.
	 * @param bPinTo If true, the child item will be pinned
	 * to a specific revision. If false, the child item,
	 * regardless of this item's revision, will be linked.
	 * @param comment The user defined description for the link.
	 */
	public Link(Item from, boolean bPinFrom, Item to, boolean bPinTo, String comment)
		{
		this(from, to);
		// comment must not be null. An empty comment is skipped, leaving m_bUpdateComment false.
		if (!comment.equals(Link.EMPTY))
			setComment(comment);
		// Pins to the revision the item currently holds.
		if (bPinFrom)
			pinParent(from);
		if (bPinTo)
			pinChild(to);
		}
	}
