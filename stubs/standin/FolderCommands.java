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
 * Folders of the open view: the folder tree, adding folders, and reading and setting a folder's
 * properties.
 */
final class FolderCommands
{
	static void register(CommandTable t)
	{
		t.register(CommandTable.SERVER, 10021, "PROJ_CMD_GET_FOLDERS", FolderCommands::getFolders);
		t.register(CommandTable.SERVER, 10023, "PROJ_CMD_ADD_FOLDERS", FolderCommands::addFolders);
		t.register(CommandTable.SERVER, 10053, "PROJ_CMD_GET_FOLDER_PROPERTIES", FolderCommands::getFolderProperties);
		t.register(CommandTable.SERVER, 10054, "PROJ_CMD_SET_FOLDER_PROPERTIES", FolderCommands::setFolderProperties);
	}

	/**
	 * 10021: the folder tree the open view shows. Reply: the folder count, then from the root
	 * folder down: item ID, name, working folder, exclude flags, exclude spec, child count,
	 * children.
	 */
	private static void getFolders(Call c)
	{
		ViewSession vs = c.viewSession();
		WireWriter tree = new WireWriter();
		c.m_out.writeInt(writeTree(tree, vs, vs.m_view.m_root));
		c.m_out.writeRaw(tree.toByteArray());
	}

	/** The subfolders of a folder that the view shows. */
	static List<FolderState> subFolders(ViewSession vs, FolderState folder)
	{
		List<FolderState> shown = new ArrayList<FolderState>();
		for (FolderState f : folder.m_subFolders)
		{
			if (ItemCommands.revisionFor(vs, f) != null)
				shown.add(f);
		}
		return shown;
	}

	/**
	 * Writes a folder and the ones below it, and returns how many it wrote. The root folder is
	 * shown as it is now if the view's time precedes it.
	 */
	private static int writeTree(WireWriter w, ViewSession vs, FolderState folder)
	{
		Revision r = ItemCommands.revisionFor(vs, folder);
		Map<String, Object> values = ItemCommands.values(vs, folder, r == null ? folder.tip() : r);
		List<FolderState> subFolders = subFolders(vs, folder);
		w.writeInt(folder.m_itemID);
		w.writeString((String)values.get("Name"));
		w.writeString((String)values.get("WorkingFolder"));
		w.writeInt(((Number)values.get("ExcludeFlags")).intValue());
		w.writeString((String)values.get("ExcludeSpec"));
		w.writeInt(subFolders.size());
		int n = 1;
		for (FolderState f : subFolders)
			n += writeTree(w, vs, f);
		return n;
	}

	/**
	 * 10023: parent folder ID, name, path fragment, description, then the new folders depth-first
	 * (names, then child counts; the first is the new folder itself). Reply: their item IDs in the
	 * same order.
	 */
	private static void addFolders(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		ItemCommands.checkWritable(vs);
		int parentID = c.m_in.readInt();
		c.m_in.readString();
		String fragment = c.m_in.readString();
		String description = c.m_in.readString();
		String[] names = c.m_in.readStringArray();
		int[] childCounts = c.m_in.readIntArray();
		int[] ids = c.m_repository.addFolders(vs.m_view, c.userID(), parentID, fragment, description, names, childCounts);
		c.m_out.writeIntArray(ids);
	}

	/**
	 * 10053: folder item ID, view ID, object ID and revision (-1, -1 for the tip). Reply: no
	 * property infos, a one-row matrix of the folder's properties, and its history (the current
	 * revision first).
	 */
	private static void getFolderProperties(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		int folderID = c.m_in.readInt();
		c.m_in.readInt();
		int objectID = c.m_in.readInt();
		int number = c.m_in.readInt();
		FolderState folder = (FolderState)ItemCommands.item(vs, folderID, Catalog.FOLDER);
		Revision r = objectID == -1 ? ItemCommands.revisionFor(vs, folder) : folder.revision(objectID, number);
		c.m_out.writeInt(0);
		Matrix.writeOne(c.m_out, c.catalog().get(Catalog.FOLDER), folder.m_itemID, ItemCommands.values(vs, folder, r));
		writeHistory(c.m_out, folder, r);
	}

	/** A history: summary fields (unused by the client) and the changes, newest first. */
	private static void writeHistory(WireWriter w, ItemState item, Revision current)
	{
		w.writeInt(item.m_object.m_objectID);
		w.writeDouble(item.m_object.m_createdTime);
		w.writeInt(item.m_object.m_createdUserID);
		w.writeDouble(current.m_time);
		w.writeInt(current.m_userID);
		w.writeIntArray(new int[0]);
		w.writeStringArray(new String[0]);
		w.writeIntArray(new int[0]);
		w.writeStringArray(new String[0]);
		w.writeIntArray(new int[0]);
		w.writeStringArray(new String[0]);
		List<Revision> upToCurrent = item.m_object.history(current);
		w.writeInt(upToCurrent.size());
		for (Revision r : upToCurrent)
		{
			w.writeInt(r.m_object.m_objectID);
			w.writeInt(r.m_number);
			w.writeInt(-1);
			w.writeInt(r.m_userID);
			w.writeDouble(r.m_time);
			w.writeInt(0);
			w.writeInt(r.m_viewID);
			w.writeString(r.dotNotation());
		}
	}

	/** 10054: folder item ID, view ID, a one-row matrix of the changed properties. */
	private static void setFolderProperties(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		ItemCommands.checkWritable(vs);
		int folderID = c.m_in.readInt();
		c.m_in.readInt();
		List<Matrix.Row> rows = Matrix.read(c.m_in, c.catalog().get(Catalog.FOLDER));
		for (Matrix.Row row : rows)
			c.m_repository.setFolderProperties(vs.m_view, c.userID(), folderID, row.m_values);
	}

	private FolderCommands()
	{
	}
}
