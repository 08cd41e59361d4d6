/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Items in folders of the open view (item-data service): the item IDs of folders, their
 * properties, properties of given revisions, updating an item (adding a file, checking in a
 * file, changing properties) and an item's history.
 */
final class ItemCommands
{
	/** UPDATE_ITEM markers: what the request after the property list is. */
	static final int UPDATE_PROPERTIES = 1;
	static final int UPDATE_ADD = 101;
	static final int UPDATE_CHECKIN = 102;

	/** Item configurations: which revision of an item a command asks for. */
	static final int CONFIG_CURRENT = 0;
	static final int CONFIG_TIME = 1;
	static final int CONFIG_REVISION = 2;

	static void register(CommandTable t)
	{
		t.register(CommandTable.ITEMDATA, 2001, "PROJ_CMD_GET_FOLDER_ITEMS", ItemCommands::getFolderItems);
		t.register(CommandTable.ITEMDATA, 2002, "PROJ_CMD_REFRESH_ITEMS", ItemCommands::refreshItems);
		t.register(CommandTable.ITEMDATA, 5001, "PROJ_CMD_GET_ITEMS_VERSIONS", ItemCommands::getItemsVersions);
		t.register(CommandTable.ITEMDATA, 2003, "PROJ_CMD_GET_ITEM", ItemCommands::getItem);
		t.register(CommandTable.ITEMDATA, 2004, "PROJ_CMD_UPDATE_ITEM", ItemCommands::updateItem);
		t.register(CommandTable.ITEMDATA, 2010, "PROJ_CMD_GET_ITEM_HISTORY", ItemCommands::getItemHistory);
	}

	/**
	 * The revision of an item that a view session shows. Views are opened at their tip
	 * configuration, so this is the newest revision.
	 */
	static Revision revisionFor(ViewSession vs, ItemState item)
	{
		return item.tip();
	}

	/**
	 * Reads an item configuration and returns the revision it names: the one the view shows, the
	 * newest made at or before a time, or a given object ID and revision number.
	 */
	static Revision revision(WireReader in, ViewSession vs, ItemState item) throws IOException
	{
		int type = in.readInt();
		if (type == CONFIG_CURRENT)
			return revisionFor(vs, item);
		if (type == CONFIG_TIME)
		{
			double time = in.readDouble();
			Revision found = null;
			for (Revision r : item.m_object.revisions())
			{
				if (r.m_time <= time && r.m_number <= revisionFor(vs, item).m_number)
					found = r;
			}
			if (found == null)
				throw StandInException.notFound(item.getName() + " has no revision as of that time.");
			return found;
		}
		if (type != CONFIG_REVISION)
			throw new StandInException(StandInException.SERVER, StandInException.UNSUPPORTED, "The stand-in server finds revisions by time or number only.");
		int objectID = in.readInt();
		int number = in.readInt();
		Revision r = item.m_object.revision(number);
		if (objectID != item.m_object.m_objectID || r == null)
			throw StandInException.notFound(item.getName() + " has no revision " + number + " of object " + objectID + ".");
		return r;
	}

	/**
	 * 2003: item ID and an item configuration. Reply: that revision's properties and the snapshot
	 * time.
	 */
	private static void getItem(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		Catalog.ClassDef type = c.catalog().get(c.routingID());
		ItemState item = item(vs, c.m_in.readInt(), type.m_id);
		Revision r = revision(c.m_in, vs, item);
		Matrix.writePropertyList(c.m_out, type.properties(), item.values(r));
		c.m_out.writeDouble(Repository.now());
	}

	/**
	 * 2001: folder item IDs. Reply per folder: its ID, then the IDs of its items of the class the
	 * command is routed with.
	 */
	private static void getFolderItems(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		int classID = c.routingID();
		int[] folderIDs = c.m_in.readIntArray();
		c.m_out.writeInt(folderIDs.length);
		for (int i = 0; i < folderIDs.length; i++)
		{
			FolderState folder = vs.m_view.folder(folderIDs[i]);
			List<Integer> ids = new ArrayList<Integer>();
			if (classID == Catalog.FOLDER)
			{
				for (FolderState f : folder.m_subFolders)
					ids.add(Integer.valueOf(f.m_itemID));
			}
			for (ItemState item : folder.m_items)
			{
				if (item.classID() == classID)
					ids.add(Integer.valueOf(item.m_itemID));
			}
			c.m_out.writeInt(folderIDs[i]);
			c.m_out.writeInt(ids.size());
			for (Integer id : ids)
				c.m_out.writeInt(id.intValue());
		}
	}

	/** The properties of a class with the given IDs, in that order; IDs it lacks are left out. */
	private static List<Catalog.PropertyDef> properties(Catalog.ClassDef c, int[] ids)
	{
		List<Catalog.PropertyDef> result = new ArrayList<Catalog.PropertyDef>();
		for (int i = 0; i < ids.length; i++)
		{
			Catalog.PropertyDef p = c.forID(ids[i]);
			if (p != null)
				result.add(p);
		}
		return result;
	}

	/**
	 * 2002: property IDs, 1, time, item IDs, time. Reply: an (empty) ID map, the snapshot time and
	 * a matrix of the items' current values.
	 */
	private static void refreshItems(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		Catalog.ClassDef type = c.catalog().get(c.routingID());
		int[] propertyIDs = c.m_in.readIntArray();
		c.m_in.readInt();
		c.m_in.readDouble();
		int[] itemIDs = c.m_in.readIntArray();
		c.m_in.readDouble();
		List<Matrix.Row> rows = new ArrayList<Matrix.Row>();
		for (int i = 0; i < itemIDs.length; i++)
		{
			ItemState item = vs.m_view.item(itemIDs[i]);
			if (item != null && item.classID() == type.m_id)
				rows.add(new Matrix.Row(item.m_itemID, item.values(revisionFor(vs, item))));
		}
		c.m_out.writeInt(0);
		c.m_out.writeDouble(Repository.now());
		Matrix.write(c.m_out, properties(type, propertyIDs), rows);
	}

	/**
	 * 5001: item IDs, (object ID, revision number) pairs, property IDs. Reply: the property IDs,
	 * then per item its ID, object ID, revision number and a property list of that revision.
	 */
	private static void getItemsVersions(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		int[] itemIDs = c.m_in.readIntArray();
		int n = c.m_in.readInt();
		int[] objectIDs = new int[n];
		int[] numbers = new int[n];
		for (int i = 0; i < n; i++)
		{
			objectIDs[i] = c.m_in.readInt();
			numbers[i] = c.m_in.readInt();
		}
		int[] propertyIDs = c.m_in.readIntArray();
		Catalog.ClassDef type = c.catalog().get(c.routingID());
		List<Catalog.PropertyDef> properties = properties(type, propertyIDs);
		c.m_out.writeInt(properties.size());
		for (Catalog.PropertyDef p : properties)
			c.m_out.writeInt(p.m_id);
		c.m_out.writeInt(itemIDs.length);
		for (int i = 0; i < itemIDs.length; i++)
		{
			ItemState item = vs.m_view.item(itemIDs[i]);
			if (item == null || item.m_object.m_objectID != objectIDs[i])
				throw StandInException.notFound("There is no item " + itemIDs[i] + " with object " + objectIDs[i] + " in view " + vs.m_view.m_name + ".");
			Revision r = item.m_object.revision(numbers[i]);
			if (r == null)
				throw StandInException.notFound("Item " + item.getName() + " has no revision number " + numbers[i] + ".");
			Map<String, Object> values = item.values(r);
			c.m_out.writeInt(itemIDs[i]);
			c.m_out.writeInt(objectIDs[i]);
			c.m_out.writeInt(numbers[i]);
			c.m_out.writeInt(properties.size());
			for (Catalog.PropertyDef p : properties)
				c.m_out.writeVariant(p.variantType(), values.containsKey(p.m_name) ? values.get(p.m_name) : Variants.emptyValue(p.m_type));
		}
	}

	/**
	 * 2004: 0, item ID, folder ID, the properties the client set, comment, time, then a marker
	 * saying what follows.
	 */
	private static void updateItem(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		Catalog.ClassDef type = c.catalog().get(c.routingID());
		c.m_in.readInt();
		int itemID = c.m_in.readInt();
		int folderID = c.m_in.readInt();
		Map<String, Object> given = Matrix.readPropertyList(c.m_in, type);
		String comment = c.m_in.readString();
		c.m_in.readDouble();
		int marker = c.m_in.readInt();
		if (marker == UPDATE_ADD && type.m_id == Catalog.FILE)
			addFile(c, vs, type, folderID, given, comment);
		else if (marker == UPDATE_CHECKIN && type.m_id == Catalog.FILE)
			checkInFile(c, file(vs, itemID), type, given, comment);
		else if (marker == UPDATE_PROPERTIES)
			updateProperties(c, item(vs, itemID, type.m_id), type, given, comment);
		else
			throw new StandInException(StandInException.SERVER, StandInException.UNSUPPORTED, "The stand-in server does not carry out this item update (marker " + marker + ").");
	}

	/**
	 * Adding a file. Request (after the marker): lock status, label ID, whether keyword values
	 * are wanted, the content. Reply: the new item ID, the snapshot time, the new file's
	 * properties, [keyword values and history], and an empty delta.
	 */
	private static void addFile(Call c, ViewSession vs, Catalog.ClassDef type, int folderID, Map<String, Object> given, String comment) throws IOException
	{
		c.m_in.readInt();
		c.m_in.readInt();
		boolean keywords = c.m_in.readBoolean();
		byte[] content = c.m_in.readFileStream();
		FileState file = c.m_repository.addFile(vs.m_view, c.userID(), folderID, given, comment, content);
		Revision r = file.tip();
		c.m_out.writeInt(file.m_itemID);
		c.m_out.writeDouble(Repository.now());
		Matrix.writePropertyList(c.m_out, type.properties(), file.values(r));
		if (keywords)
			writeKeywordValues(c, file, r);
		writeEmptyDelta(c.m_out);
	}

	/** The item of the given class with the given item ID in the open view. */
	static ItemState item(ViewSession vs, int itemID, int classID)
	{
		ItemState item = vs.m_view.item(itemID);
		if (item == null || item.classID() != classID)
			throw StandInException.notFound("There is no such item with item ID " + itemID + " in view " + vs.m_view.m_name + ".");
		return item;
	}

	static FileState file(ViewSession vs, int itemID)
	{
		return (FileState)item(vs, itemID, Catalog.FILE);
	}

	/**
	 * Checking in a file. Request (after the marker): whether to check in even if unchanged, the
	 * revision the working file was synchronized with, whether it was modified locally, the lock
	 * status to leave, a label ID, whether keyword values are wanted, the content. Reply: the item
	 * ID, the snapshot time, the new revision's properties, [keyword values and history], and an
	 * empty delta.
	 */
	private static void checkInFile(Call c, FileState file, Catalog.ClassDef type, Map<String, Object> given, String reason) throws IOException
	{
		c.m_in.readBoolean();
		readFileRevisionID(c.m_in);
		c.m_in.readBoolean();
		int lockStatus = c.m_in.readInt();
		c.m_in.readInt();
		boolean keywords = c.m_in.readBoolean();
		byte[] content = c.m_in.readFileStream();
		Revision r = c.m_repository.checkInFile(file, c.user(), given, reason, content, lockStatus);
		c.m_out.writeInt(file.m_itemID);
		c.m_out.writeDouble(Repository.now());
		Matrix.writePropertyList(c.m_out, type.properties(), file.values(r));
		if (keywords)
			writeKeywordValues(c, file, r);
		writeEmptyDelta(c.m_out);
	}

	/** A file revision: root object ID, object ID, revision number, dot notation, content version. */
	static void readFileRevisionID(WireReader in) throws IOException
	{
		in.readInt();
		in.readInt();
		in.readInt();
		in.readString();
		in.readInt();
	}

	static void writeFileRevisionID(WireWriter w, ItemState item, Revision r)
	{
		w.writeInt(item.m_object.m_rootObjectID);
		w.writeInt(item.m_object.m_objectID);
		w.writeInt(r.m_number);
		w.writeString(r.m_dotNotation);
		w.writeInt(r.getInt("ContentVersion"));
	}

	/**
	 * Changing an item's properties (name, description) as a new revision. Reply: the item ID,
	 * the snapshot time and the new revision's properties.
	 */
	private static void updateProperties(Call c, ItemState item, Catalog.ClassDef type, Map<String, Object> given, String reason)
	{
		Revision r = c.m_repository.updateItemProperties(item, c.user(), given, reason);
		c.m_out.writeInt(item.m_itemID);
		c.m_out.writeDouble(Repository.now());
		Matrix.writePropertyList(c.m_out, type.properties(), item.values(r));
	}

	/**
	 * 2010: item ID and a time. Reply: the item's revisions made at or after that time, newest
	 * first.
	 */
	private static void getItemHistory(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		ItemState item = item(vs, c.m_in.readInt(), c.routingID());
		double since = c.m_in.readDouble();
		Revision current = revisionFor(vs, item);
		List<Revision> revisions = new ArrayList<Revision>();
		for (Revision r : item.m_object.revisions())
		{
			if (r.m_number <= current.m_number && r.m_time >= since)
				revisions.add(0, r);
		}
		c.m_out.writeInt(revisions.size());
		for (Revision r : revisions)
			writeItemRevision(c.m_out, item, r);
	}

	/**
	 * A revision as history lists it: object ID, revision number, view version, dot notation,
	 * time, author, view, comment.
	 */
	static void writeItemRevision(WireWriter w, ItemState item, Revision r)
	{
		w.writeInt(item.m_object.m_objectID);
		w.writeInt(r.m_number);
		w.writeInt(r.m_number + 1);
		w.writeString(r.m_dotNotation);
		w.writeDouble(r.m_time);
		w.writeInt(r.m_userID);
		w.writeInt(r.m_viewID);
		w.writeString(r.m_comment);
	}

	/**
	 * Keyword values of a revision (author, header, locker, work file, project, folder, view
	 * version, date, log and reason lines), then the history up to it, newest first.
	 */
	static void writeKeywordValues(Call c, FileState file, Revision r)
	{
		UserAccount author = c.m_repository.user(r.m_userID);
		WireWriter w = c.m_out;
		w.writeString(author == null ? "" : author.m_name);
		w.writeString("");
		w.writeString(file.m_exclusiveLocker == null ? "" : file.m_exclusiveLocker.m_name);
		w.writeString(file.getName());
		w.writeString(file.m_view.m_project.getName());
		w.writeString(file.m_parent.getName());
		w.writeInt(r.m_number + 1);
		w.writeDouble(r.m_time);
		w.writeInt(0);
		w.writeInt(0);
		List<Revision> revisions = file.m_object.revisions();
		w.writeInt(r.m_number + 1);
		for (int i = r.m_number; i >= 0; i--)
			writeItemRevision(w, file, revisions.get(i));
	}

	/** A delta with no changes: flags, end-of-line, change count 0, empty data. */
	static void writeEmptyDelta(WireWriter w)
	{
		w.writeInt(0);
		w.writeShort(0);
		w.writeInt(0);
		w.writeInt(0);
	}

	private ItemCommands()
	{
	}
}
