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
 * file, changing properties), removing and locking an item, and an item's history.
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
	static final int CONFIG_LABEL = 3;

	/** Added to a lock status: break the locks of other users first. */
	static final int BREAK_LOCK = 0x10;

	static void register(CommandTable t)
	{
		t.register(CommandTable.ITEMDATA, 2001, "PROJ_CMD_GET_FOLDER_ITEMS", ItemCommands::getFolderItems);
		t.register(CommandTable.ITEMDATA, 2002, "PROJ_CMD_REFRESH_ITEMS", ItemCommands::refreshItems);
		t.register(CommandTable.ITEMDATA, 5001, "PROJ_CMD_GET_ITEMS_VERSIONS", ItemCommands::getItemsVersions);
		t.register(CommandTable.ITEMDATA, 2003, "PROJ_CMD_GET_ITEM", ItemCommands::getItem);
		t.register(CommandTable.ITEMDATA, 2004, "PROJ_CMD_UPDATE_ITEM", ItemCommands::updateItem);
		t.register(CommandTable.ITEMDATA, 2010, "PROJ_CMD_GET_ITEM_HISTORY", ItemCommands::getItemHistory);
		t.register(CommandTable.ITEMDATA, 2005, "PROJ_CMD_DELETE_ITEM", ItemCommands::deleteItem);
		t.register(CommandTable.ITEMDATA, 2006, "PROJ_CMD_SET_ITEM_LOCK", ItemCommands::setItemLock);
	}

	/**
	 * The revision of an item that a view session shows, or null if the item is not in it: the
	 * configuration the session was opened with, else the view's own (the tip, or a label or time
	 * for a read-only view).
	 */
	static Revision revisionFor(ViewSession vs, ItemState item)
	{
		if (vs.m_configType != ViewSession.CONFIG_TIP)
			return revisionFor(vs.m_configType, vs.m_configValue, vs.m_label, item);
		return revisionFor(vs.m_view.m_configType, vs.m_view.m_configValue, vs.m_view.m_configLabel, item);
	}

	/**
	 * The revision a configuration shows. A label (or the label of a promotion state) shows the
	 * revisions it is on, and folders it is not on as they are now, so that the files it labels
	 * can be reached; a time shows what the view held then; the tip shows the newest revision of
	 * what the view holds now, or what the item is fixed to.
	 */
	static Revision revisionFor(int configType, double configValue, LabelState label, ItemState item)
	{
		if (configType == ViewSession.CONFIG_LABEL || configType == ViewSession.CONFIG_PROMOTION)
		{
			Revision r = label.revisionOf(item);
			if (r != null || item.classID() != Catalog.FOLDER)
				return r;
		}
		else if (configType == ViewSession.CONFIG_TIME)
			return item.asOf(configValue);
		return item.isRemoved() ? null : BranchCommands.current(item);
	}

	/** Refuses changes in a read-only view or in a view opened as of a label or time. */
	static void checkWritable(ViewSession vs)
	{
		if (vs.m_view.isReadOnly() || !vs.isTip())
			throw StandInException.readOnly("View " + vs.m_view.m_name + " is read-only in this configuration; items cannot be changed in it.");
	}

	/**
	 * An item's property values for a revision, as the open view shows them: the root folder has
	 * the view's working folder.
	 */
	static Map<String, Object> values(ViewSession vs, ItemState item, Revision r)
	{
		Map<String, Object> values = item.values(r);
		if (item == vs.m_view.m_root)
			values.put("WorkingFolder", vs.m_view.workingFolder());
		return values;
	}

	/**
	 * Reads an item configuration and returns the revision it names: the one the view shows, the
	 * newest made at or before a time (no newer than the one the view shows), a given object ID
	 * and revision number, or the one a label is on.
	 */
	static Revision revision(Call c, ViewSession vs, ItemState item) throws IOException
	{
		WireReader in = c.m_in;
		int type = in.readInt();
		Revision current = revisionFor(vs, item);
		if (type == CONFIG_CURRENT)
			return current;
		if (type == CONFIG_TIME)
		{
			double time = in.readDouble();
			Revision found = item.asOf(time);
			if (found != null && found.viewVersion() > current.viewVersion())
				found = current;
			if (found == null)
				throw StandInException.notFound(item.getName() + " has no revision as of that time.");
			return found;
		}
		if (type == CONFIG_LABEL)
		{
			LabelState label = c.m_repository.label(in.readInt());
			Revision r = label.revisionOf(item);
			if (r == null)
				throw StandInException.notFound(item.getName() + " has no revision with label " + label.m_name + ".");
			return r;
		}
		if (type != CONFIG_REVISION)
			throw new StandInException(StandInException.SERVER, StandInException.UNSUPPORTED, "The stand-in server finds revisions by time, number or label only.");
		int objectID = in.readInt();
		return item.revision(objectID, in.readInt());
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
		Revision r = revision(c, vs, item);
		Matrix.writePropertyList(c.m_out, type.properties(), values(vs, item, r));
		c.m_out.writeDouble(Repository.now());
	}

	/**
	 * 2001: folder item IDs. Reply per folder: its ID, then the IDs of its items of the class the
	 * command is routed with that the view shows.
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
				for (FolderState f : FolderCommands.subFolders(vs, folder))
					ids.add(Integer.valueOf(f.m_itemID));
			}
			for (ItemState item : folder.m_items)
			{
				if (item.classID() == classID && revisionFor(vs, item) != null)
					ids.add(Integer.valueOf(item.m_itemID));
			}
			if (classID == Catalog.AUDIT)
				ids.addAll(c.m_repository.m_audits.ids(vs.m_view, folder));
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
	 * a matrix of the values of the items the view shows.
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
		List<Matrix.Row> rows = type.m_id == Catalog.AUDIT ? c.m_repository.m_audits.rows(vs.m_view, itemIDs) : new ArrayList<Matrix.Row>();
		for (int i = 0; i < itemIDs.length; i++)
		{
			ItemState item = vs.m_view.item(itemIDs[i]);
			Revision r = item == null || item.classID() != type.m_id ? null : revisionFor(vs, item);
			if (r != null)
				rows.add(new Matrix.Row(item.m_itemID, values(vs, item, r)));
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
			if (item == null)
				throw StandInException.notFound("There is no item " + itemIDs[i] + " in view " + vs.m_view.m_name + ".");
			Map<String, Object> values = values(vs, item, item.revision(objectIDs[i], numbers[i]));
			c.m_out.writeInt(itemIDs[i]);
			c.m_out.writeInt(objectIDs[i]);
			c.m_out.writeInt(numbers[i]);
			c.m_out.writeInt(properties.size());
			for (Catalog.PropertyDef p : properties)
				c.m_out.writeVariant(p.variantType(), Matrix.valueOf(p, values));
		}
	}

	/**
	 * 2004: 0, item ID, folder ID, the properties the client set, comment, time, then a marker
	 * saying what follows.
	 */
	private static void updateItem(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		checkWritable(vs);
		Catalog.ClassDef type = c.catalog().get(c.routingID());
		c.m_in.readInt();
		int itemID = c.m_in.readInt();
		int folderID = c.m_in.readInt();
		Map<String, Object> given = Matrix.readPropertyList(c.m_in, type);
		String comment = c.m_in.readString();
		c.m_in.readDouble();
		int marker = c.m_in.readInt();
		if ((marker == UPDATE_ADD || marker == UPDATE_CHECKIN) && type.m_id == Catalog.FILE)
			putFile(c, vs, type, marker == UPDATE_ADD ? null : file(vs, itemID), folderID, given, comment);
		else if (marker == UPDATE_PROPERTIES && type.m_numberProperty != null)
		{
			// A work item: added when new (item ID -1), else its changes as a new revision.
			ItemState item = itemID == -1 ? c.m_repository.addWorkItem(vs.m_view, c.user(), folderID, type, given, comment) : item(vs, itemID, type.m_id);
			writeUpdated(c, vs, item, type, itemID == -1 ? item.tip() : c.m_repository.updateWorkItem(item, c.user(), type, given, comment));
		}
		else if (marker == UPDATE_CHECKIN && type.m_id == Catalog.TASK)
			TaskCommands.updateTask(c, vs, type, itemID, folderID, given, comment);
		else if (marker == UPDATE_PROPERTIES)
		{
			// A change of name or description, as a new revision.
			ItemState item = item(vs, itemID, type.m_id);
			writeUpdated(c, vs, item, type, c.m_repository.updateItemProperties(item, c.user(), given, comment));
		}
		else
			throw new StandInException(StandInException.SERVER, StandInException.UNSUPPORTED, "The stand-in server does not carry out this item update (marker " + marker + ").");
	}

	/** The reply to an item update: the item ID, the snapshot time and the revision's properties. */
	static void writeUpdated(Call c, ViewSession vs, ItemState item, Catalog.ClassDef type, Revision r)
	{
		c.m_out.writeInt(item.m_itemID);
		c.m_out.writeDouble(Repository.now());
		Matrix.writePropertyList(c.m_out, type.properties(), values(vs, item, r));
	}

	/** The item of the given class with the given item ID that the open view shows. */
	static ItemState item(ViewSession vs, int itemID, int classID)
	{
		ItemState item = vs.m_view.item(itemID);
		if (item == null || item.classID() != classID || revisionFor(vs, item) == null)
			throw StandInException.notFound("There is no such item with item ID " + itemID + " in view " + vs.m_view.m_name + ".");
		return item;
	}

	static FileState file(ViewSession vs, int itemID)
	{
		return (FileState)item(vs, itemID, Catalog.FILE);
	}

	/**
	 * Adding a file (file null) or checking one in. Request (after the marker): for a check-in
	 * first whether to check in even if unchanged, the revision the working file was synchronized
	 * with and whether it was modified locally; then the lock status to leave, a label ID (the
	 * client sends -1), whether keyword values are wanted, the content. Reply: the item ID (the
	 * new one for an add), the snapshot time, the new revision's properties, [keyword values and
	 * history], and an empty delta.
	 */
	private static void putFile(Call c, ViewSession vs, Catalog.ClassDef type, FileState file, int folderID, Map<String, Object> given, String comment) throws IOException
	{
		if (file != null)
		{
			c.m_in.readBoolean();
			readFileRevisionID(c.m_in);
			c.m_in.readBoolean();
		}
		int lockStatus = c.m_in.readInt();
		c.m_in.readInt();
		boolean keywords = c.m_in.readBoolean();
		byte[] content = c.m_in.readFileStream();
		Revision r;
		if (file == null)
		{
			file = c.m_repository.addFile(vs.m_view, c.user(), folderID, given, comment, content, lockStatus);
			r = file.tip();
		}
		else
			r = c.m_repository.checkInFile(file, c.user(), given, comment, content, lockStatus);
		writeUpdated(c, vs, file, type, r);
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
		w.writeInt(r.m_object.root().m_objectID);
		w.writeInt(r.m_object.m_objectID);
		w.writeInt(r.m_number);
		w.writeString(r.dotNotation());
		w.writeInt(r.getInt("ContentVersion"));
	}

	/** 2005: item ID. Takes the item out of the view. */
	private static void deleteItem(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		checkWritable(vs);
		ItemState item = item(vs, c.m_in.readInt(), c.routingID());
		c.m_repository.removeItem(item, c.user());
	}

	/**
	 * 2006: item ID and the lock to set (0 unlock, 1 exclusive, 2 non-exclusive, 3 unchanged),
	 * plus BREAK_LOCK to break other users' locks. Reply: the exclusive locker (-1 for none) and
	 * the non-exclusive lockers.
	 */
	private static void setItemLock(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		ItemState item = item(vs, c.m_in.readInt(), c.routingID());
		int lockStatus = c.m_in.readInt();
		c.m_repository.setLock(item, c.user(), lockStatus & ~BREAK_LOCK, (lockStatus & BREAK_LOCK) != 0);
		c.m_out.writeInt(item.m_exclusiveLocker == null ? -1 : item.m_exclusiveLocker.m_id);
		c.m_out.writeInt(item.m_nonExclusiveLockers.size());
		for (UserAccount u : item.m_nonExclusiveLockers)
			c.m_out.writeInt(u.m_id);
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
		for (Revision r : item.m_object.history(current))
		{
			if (r.m_time >= since)
				revisions.add(r);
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
		w.writeInt(r.m_object.m_objectID);
		w.writeInt(r.m_number);
		w.writeInt(r.viewVersion());
		w.writeString(r.dotNotation());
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
		w.writeInt(r.viewVersion());
		w.writeDouble(r.m_time);
		w.writeInt(0);
		w.writeInt(0);
		List<Revision> history = file.m_object.history(r);
		w.writeInt(history.size());
		for (Revision h : history)
			writeItemRevision(w, file, h);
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
