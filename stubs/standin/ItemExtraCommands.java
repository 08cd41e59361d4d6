/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Items beyond their properties: attachments, the read marks and flags each user sets, the new
 * work items a user has not read, editing a revision's comment, and where an item is referenced
 * (every view member that shows its object) with its revisions.
 */
final class ItemExtraCommands
{
	// Services.
	static final int NOTIFY = 0x10000;
	static final int ATTACHMENT = 0x20000;
	static final int BOOKMARK = 0x100000;

	/** Reference flags: the item was removed from its view; the reference has the revision. */
	private static final int ITEM_DELETED = 2;
	private static final int HAS_REVISION = 16;

	static void register(CommandTable t)
	{
		t.register(ATTACHMENT, 1015, "PROJ_CMD_LIST_ADD_ATTACHMENT", ItemExtraCommands::addAttachment);
		t.register(ATTACHMENT, 1016, "PROJ_CMD_LIST_GET_ATTACHMENT", ItemExtraCommands::getAttachment);
		t.register(NOTIFY, 1014, "PROJ_CMD_LIST_SET_READ", ItemExtraCommands::setRead);
		t.register(BOOKMARK, 1001, "PROJ_CMD_SET_BOOKMARK", ItemExtraCommands::setFlag);
		t.register(NOTIFY, 1020, "PROJ_CMD_LIST_ANY_NEWITEMS", ItemExtraCommands::anyNewItems);
		t.register(NOTIFY, 1021, "PROJ_CMD_LIST_GET_NEWITEMS", ItemExtraCommands::getNewItems);
		t.register(CommandTable.ITEMDATA, 2031, "PROJ_CMD_UPDATE_REVISION_COMMENT", ItemExtraCommands::updateRevisionComment);
		t.register(CommandTable.SERVER, 10062, "PROJ_CMD_GET_ITEM_REFERENCES", ItemExtraCommands::getReferences);
		t.register(CommandTable.SERVER, 10063, "PROJ_CMD_GET_ITEM_REFERENCE", ItemExtraCommands::getReference);
		t.register(CommandTable.SERVER, 10065, "PROJ_CMD_GET_ITEM_REVISIONS", ItemExtraCommands::getRevisions);
	}

	/** A stream: chunks of an int length and as many bytes, then -1. */
	static byte[] readStream(WireReader in) throws IOException
	{
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		for (int n = in.readInt(); n != -1; n = in.readInt())
			content.write(in.readRaw(n), 0, n);
		return content.toByteArray();
	}

	/** 1015: name and content. Keeps the attachment; reply: its ID, which the item then names. */
	private static void addAttachment(Call c) throws IOException
	{
		String name = c.m_in.readString();
		ItemExtras extras = c.m_repository.m_extras;
		int id = extras.nextID();
		extras.m_attachments.put(Integer.valueOf(id), new ItemExtras.Attachment(name, readStream(c.m_in)));
		c.m_out.writeInt(id);
	}

	/** 1016: attachment ID. Reply: its content as a stream. */
	private static void getAttachment(Call c) throws IOException
	{
		byte[] content = c.m_repository.m_extras.attachment(c.m_in.readInt()).m_content;
		if (content.length != 0)
		{
			c.m_out.writeInt(content.length);
			c.m_out.writeRaw(content);
		}
		c.m_out.writeInt(-1);
	}

	/** The items with the given IDs of the class the command is routed with, in the open view. */
	private static List<ItemState> items(Call c, int[] itemIDs)
	{
		List<ItemState> items = new ArrayList<ItemState>();
		for (int i = 0; i < itemIDs.length; i++)
			items.add(ItemCommands.item(c.viewSession(), itemIDs[i], c.routingID()));
		return items;
	}

	/** 1014: item IDs, whether the user has read them (else marks them unread again). */
	private static void setRead(Call c) throws IOException
	{
		List<ItemState> items = items(c, c.m_in.readIntArray());
		boolean read = c.m_in.readBoolean();
		for (ItemState item : items)
		{
			if (read)
				item.m_object.m_unreadBy.remove(Integer.valueOf(c.userID()));
			else
				item.m_object.m_unreadBy.add(Integer.valueOf(c.userID()));
			c.m_repository.m_events.itemChanged(item);
		}
	}

	/** 1001: count and item IDs, whether the user flags them (else takes the flag off). */
	private static void setFlag(Call c) throws IOException
	{
		int[] itemIDs = new int[c.m_in.readInt()];
		for (int i = 0; i < itemIDs.length; i++)
			itemIDs[i] = c.m_in.readInt();
		List<ItemState> items = items(c, itemIDs);
		boolean flagged = c.m_in.readBoolean();
		for (ItemState item : items)
		{
			if (flagged)
				item.m_object.m_flaggedBy.add(Integer.valueOf(c.userID()));
			else
				item.m_object.m_flaggedBy.remove(Integer.valueOf(c.userID()));
			c.m_repository.m_events.itemChanged(item);
		}
	}

	/** The items of the routed class that the open view shows and the user has not read. */
	private static List<ItemState> newItems(Call c)
	{
		ViewSession vs = c.viewSession();
		List<ItemState> items = new ArrayList<ItemState>();
		for (ItemState item : vs.m_view.m_items.values())
		{
			if (item.classID() == c.routingID() && ItemCommands.revisionFor(vs, item) != null && item.m_object.m_unreadBy.contains(Integer.valueOf(c.userID())))
				items.add(item);
		}
		return items;
	}

	/** 1020. Reply: whether the user has new items of the class in the view. */
	private static void anyNewItems(Call c)
	{
		c.m_out.writeBoolean(!newItems(c).isEmpty());
	}

	/** 1021. Reply: the user's new items of the class: item IDs, folder IDs, object IDs. */
	private static void getNewItems(Call c)
	{
		List<ItemState> items = newItems(c);
		int[][] ids = new int[3][items.size()];
		for (int i = 0; i < ids[0].length; i++)
		{
			ids[0][i] = items.get(i).m_itemID;
			ids[1][i] = items.get(i).m_parent.m_itemID;
			ids[2][i] = items.get(i).m_object.m_objectID;
		}
		for (int i = 0; i < 3; i++)
			c.m_out.writeIntArray(ids[i]);
	}

	/** 2031: item ID, object ID, revision number, comment. Gives that revision the comment. */
	private static void updateRevisionComment(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		ItemCommands.checkWritable(vs);
		ItemState item = ItemCommands.item(vs, c.m_in.readInt(), c.routingID());
		Revision r = item.revision(c.m_in.readInt(), c.m_in.readInt());
		r.m_comment = c.m_in.readString();
		c.m_repository.m_audits.item(Audits.COMMENT_EDITED, item, r);
		c.m_repository.m_events.itemChanged(item);
	}

	private static ItemState member(ViewSession vs, int itemID)
	{
		ItemState item = vs.m_view.item(itemID);
		if (item == null)
			throw StandInException.notFound("There is no item " + itemID + " in view " + vs.m_view.m_name + ".");
		return item;
	}

	/** A path of names joined by "/": a view's from the root view, a folder's from the root folder. */
	private static String path(ViewState view)
	{
		return view.m_parent == null ? view.m_name : path(view.m_parent) + "/" + view.m_name;
	}

	private static String path(FolderState folder)
	{
		return folder.m_parent == null ? folder.getName() : path(folder.m_parent) + "/" + folder.getName();
	}

	/** An item reference: where the member is and the revision of its object it shows. */
	private static Map<String, Object> reference(ItemState item, Revision r)
	{
		Map<String, Object> v = new LinkedHashMap<String, Object>();
		v.put("Project ID", Integer.valueOf(item.m_view.m_project.m_id));
		v.put("Project Name", item.m_view.m_project.getName());
		v.put("View ID", Integer.valueOf(item.m_view.m_id));
		v.put("View Path", path(item.m_view));
		v.put("Folder Item ID", Integer.valueOf(item.m_parent == null ? -1 : item.m_parent.m_itemID));
		v.put("Folder Path", item.m_parent == null ? "" : path(item.m_parent));
		v.put("Item ID", Integer.valueOf(item.m_itemID));
		v.put("Item Object ID", Integer.valueOf(item.m_object.m_objectID));
		v.put("Item Revision", r.dotNotation());
		v.put("Flags", Integer.valueOf(HAS_REVISION | (item.isRemoved() ? ITEM_DELETED : 0)));
		v.put("CreatedTime", Double.valueOf(item.m_object.m_createdTime));
		v.put("CreatedUserID", Integer.valueOf(item.m_object.m_createdUserID));
		v.put("ModifiedTime", Double.valueOf(r.m_time));
		v.put("ModifiedUserID", Integer.valueOf(r.m_userID));
		v.put("DeletedTime", Double.valueOf(item.m_removedTime));
		v.put("DeletedUserID", Integer.valueOf(-1));
		return v;
	}

	/**
	 * 10062: item ID, object ID, revision number. Reply: a reference for every view member, in
	 * any project, that shows the object (the item and its shares), each as a property list.
	 */
	private static void getReferences(Call c) throws IOException
	{
		ItemState item = member(c.viewSession(), c.m_in.readInt());
		int objectID = c.m_in.readInt();
		item.revision(objectID, c.m_in.readInt());
		Map<ItemState, Boolean> members = new IdentityHashMap<ItemState, Boolean>();
		List<ItemState> found = new ArrayList<ItemState>();
		for (ProjectState p : c.m_repository.projects())
		{
			for (ViewState v : p.views())
			{
				for (ItemState i : v.m_items.values())
				{
					if (i.m_object == item.m_object && members.put(i, Boolean.TRUE) == null)
						found.add(i);
				}
			}
		}
		List<Catalog.PropertyDef> properties = c.catalog().get(Catalog.ITEM_REFERENCE).properties();
		c.m_out.writeInt(found.size());
		for (ItemState i : found)
			Matrix.writePropertyList(c.m_out, properties, reference(i, i.tip()));
	}

	/** The member with the given ID and the revision a view configuration that follows shows. */
	private static Revision asOf(Call c, ItemState item) throws IOException
	{
		ViewSession vs = c.viewSession();
		double[] config = ProjectCommands.readViewConfiguration(c.m_in);
		Revision r = ItemCommands.revisionFor(new ViewSession(0, vs.m_view, (int)config[0], config[1], c.m_repository.configLabel(vs.m_view.m_project, (int)config[0], config[1])), item);
		if (r == null)
			throw StandInException.notFound(item.getName() + " is not in view " + vs.m_view.m_name + " in that configuration.");
		return r;
	}

	/** 10063: item ID, view configuration. Reply: the item's reference as of it. */
	private static void getReference(Call c) throws IOException
	{
		ItemState item = member(c.viewSession(), c.m_in.readInt());
		Matrix.writePropertyList(c.m_out, c.catalog().get(Catalog.ITEM_REFERENCE).properties(), reference(item, asOf(c, item)));
	}

	/**
	 * 10065: item ID, view configuration. Reply: the revisions of the item up to the one the
	 * configuration shows, newest first, each as a property list.
	 */
	private static void getRevisions(Call c) throws IOException
	{
		ItemState item = member(c.viewSession(), c.m_in.readInt());
		List<Revision> revisions = item.m_object.history(asOf(c, item));
		List<Catalog.PropertyDef> properties = c.catalog().get(Catalog.ITEM_REVISION).properties();
		c.m_out.writeInt(revisions.size());
		for (Revision r : revisions)
		{
			Map<String, Object> v = new LinkedHashMap<String, Object>();
			v.put("ObjectID", Integer.valueOf(item.m_object.m_objectID));
			v.put("UserID", Integer.valueOf(r.m_userID));
			v.put("Time", Double.valueOf(r.m_time));
			v.put("ObjectTime", Double.valueOf(item.m_object.m_createdTime));
			v.put("ParentItemID", Integer.valueOf(item.m_parent == null ? -1 : item.m_parent.m_itemID));
			v.put("LocationItemID", Integer.valueOf(item.m_itemID));
			v.put("ProjectID", Integer.valueOf(item.m_view.m_project.m_id));
			v.put("ViewID", Integer.valueOf(r.m_viewID));
			v.put("RevisionNumber", Integer.valueOf(r.m_number));
			v.put("DotNotation", r.dotNotation());
			v.put("Comment", r.m_comment);
			Matrix.writePropertyList(c.m_out, properties, v);
		}
	}

	private ItemExtraCommands()
	{
	}
}
