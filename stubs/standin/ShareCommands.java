/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.io.IOException;

/**
 * Where folders and items stand: moving a folder or items under another folder, sharing them into
 * another folder or view, removing a folder with what it holds, and the path of folders above an
 * item.
 */
final class ShareCommands
{
	/** A move into a folder of another project, which items cannot make. */
	static final int OTHER_PROJECT = 334;

	static void register(CommandTable t)
	{
		t.register(CommandTable.SERVER, 10025, "PROJ_CMD_MOVE_FOLDER", ShareCommands::moveFolder);
		t.register(CommandTable.SERVER, 10026, "PROJ_CMD_SHARE_FOLDER", ShareCommands::shareFolder);
		t.register(CommandTable.SERVER, 10024, "PROJ_CMD_DELETE_FOLDER", ShareCommands::deleteFolder);
		t.register(CommandTable.SERVER, 10100, "PROJ_CMD_GET_FOLDER_PATH", ShareCommands::folderPath);
		t.register(CommandTable.ITEMDATA, 2020, "PROJ_CMD_MOVE_ITEMS", ShareCommands::moveItems);
		t.register(CommandTable.ITEMDATA, 2022, "PROJ_CMD_SHARE_ITEMS", ShareCommands::shareItems);
	}

	/**
	 * The view the moved or shared items are in, as the request names it: repository GUID, view
	 * ID and the view's configuration (the items are taken as the view holds them now).
	 */
	private static ViewState sourceView(Call c) throws IOException
	{
		c.m_in.readGuid();
		ViewState view = c.m_repository.view(c.m_in.readInt());
		ProjectCommands.readViewConfiguration(c.m_in);
		return view;
	}

	/** The item of the class (-1 for any) with the item ID that is in the view now. */
	private static ItemState member(ViewState view, int itemID, int classID)
	{
		ItemState item = view.item(itemID);
		if (item == null || item.isRemoved() || (classID != -1 && item.classID() != classID))
			throw StandInException.notFound("There is no such item with item ID " + itemID + " in view " + view.m_name + ".");
		return item;
	}

	private static FolderState folder(ViewState view, int itemID)
	{
		return (FolderState)member(view, itemID, Catalog.FOLDER);
	}

	/** Refuses a folder that is not in the folder the client names as its parent. */
	private static void checkParent(FolderState folder, int parentID)
	{
		if (folder.m_parent == null || folder.m_parent.m_itemID != parentID)
			throw StandInException.notFound("Folder " + folder.getName() + " is not in the folder with item ID " + parentID + ".");
	}

	/** Moves an item within its project, out of a view that can be changed. */
	private static void move(Call c, ItemState item, FolderState parent)
	{
		ProjectState project = parent.m_view.m_project;
		if (item.m_view.m_project != project)
			throw new StandInException(StandInException.PROJECT_MANAGER, OTHER_PROJECT, item.getName() + " is in project " + item.m_view.m_project.getName() + " and cannot be moved into project " + project.getName() + "; share it instead.");
		if (item.m_view.isReadOnly())
			throw StandInException.readOnly("View " + item.m_view.m_name + " is read-only; items cannot be moved out of it.");
		c.m_repository.move(item, parent);
	}

	/**
	 * 10025 (in the new parent's view): the moved folder's view, its old parent, the folder, the
	 * new parent and a flag.
	 */
	private static void moveFolder(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		ItemCommands.checkWritable(vs);
		ViewState from = sourceView(c);
		int oldParentID = c.m_in.readInt();
		FolderState folder = folder(from, c.m_in.readInt());
		FolderState parent = folder(vs.m_view, c.m_in.readInt());
		c.m_in.readBoolean();
		checkParent(folder, oldParentID);
		move(c, folder, parent);
	}

	/**
	 * 0x80000:2020 (in the new parent's view, routed with the items' class): the items' view, the
	 * new parent and the item IDs.
	 */
	private static void moveItems(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		ItemCommands.checkWritable(vs);
		ViewState from = sourceView(c);
		FolderState parent = folder(vs.m_view, c.m_in.readInt());
		int[] itemIDs = c.m_in.readIntArray();
		for (int i = 0; i < itemIDs.length; i++)
			move(c, member(from, itemIDs[i], c.routingID()), parent);
	}

	/** 10026 (in the new parent's view): the folder's view, the folder and the new parent. Reply: the shared folder's item ID. */
	private static void shareFolder(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		ItemCommands.checkWritable(vs);
		ViewState from = sourceView(c);
		FolderState folder = folder(from, c.m_in.readInt());
		c.m_out.writeInt(c.m_repository.share(folder, folder(vs.m_view, c.m_in.readInt())).m_itemID);
	}

	/**
	 * 0x80000:2022 (in the folder's view, routed with the items' class): the items' view, the
	 * folder and the item IDs. Reply: the item IDs of the shares.
	 */
	private static void shareItems(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		ItemCommands.checkWritable(vs);
		ViewState from = sourceView(c);
		FolderState parent = folder(vs.m_view, c.m_in.readInt());
		int[] itemIDs = c.m_in.readIntArray();
		c.m_out.writeInt(itemIDs.length);
		for (int i = 0; i < itemIDs.length; i++)
			c.m_out.writeInt(c.m_repository.share(member(from, itemIDs[i], c.routingID()), parent).m_itemID);
	}

	/** 10024: parent folder ID, folder ID and a flag. Takes the folder and all below it out of the view. */
	private static void deleteFolder(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		ItemCommands.checkWritable(vs);
		int parentID = c.m_in.readInt();
		FolderState folder = folder(vs.m_view, c.m_in.readInt());
		c.m_in.readBoolean();
		checkParent(folder, parentID);
		c.m_repository.removeFolder(folder, c.user());
	}

	/**
	 * 10100: item ID. Reply: the count and item IDs of the folders above the item, its parent
	 * first and the view's root folder last; none for the root folder.
	 */
	private static void folderPath(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		int itemID = c.m_in.readInt();
		ItemState item = vs.m_view.item(itemID);
		if (item == null)
			throw StandInException.notFound("There is no item with item ID " + itemID + " in view " + vs.m_view.m_name + ".");
		WireWriter path = new WireWriter();
		int n = 0;
		for (ItemState i = item; i != vs.m_view.m_root && i.m_parent != null; i = i.m_parent, n++)
			path.writeInt(i.m_parent.m_itemID);
		c.m_out.writeInt(n);
		c.m_out.writeRaw(path.toByteArray());
	}

	private ShareCommands()
	{
	}
}
