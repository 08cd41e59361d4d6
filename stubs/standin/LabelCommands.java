/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Labels of the open view: listing them (all, or those on an item), reading one, creating one,
 * moving one onto a revision of an item, changing or removing one, and putting one on or taking
 * it off items.
 */
final class LabelCommands
{
	// Label fields as the client reads them: a mask says which follow, in this order.
	static final int ID = 0x1;
	static final int NAME = 0x2;
	static final int DESCRIPTION = 0x4;
	static final int BUILD = 0x8;
	static final int TIME = 0x10;
	static final int REVISION_TIME = 0x20;
	static final int REVISION_LABEL = 0x100;
	static final int FROZEN = 0x200;
	/** The fields of a label itself. */
	static final int LABEL_FIELDS = ID | NAME | DESCRIPTION | BUILD | TIME | REVISION_LABEL | FROZEN;

	static void register(CommandTable t)
	{
		t.register(CommandTable.SERVER, 10201, "PROJ_CMD_LABEL_GET_INFO", LabelCommands::getLabels);
		t.register(CommandTable.SERVER, 10202, "PROJ_CMD_LABEL_GET_PROPERTIES", LabelCommands::getLabel);
		t.register(CommandTable.SERVER, 10222, "PROJ_CMD_LABEL_CREATE_EX", LabelCommands::createLabel);
		t.register(CommandTable.SERVER, 10223, "PROJ_CMD_LABEL_ATTACH_EX", LabelCommands::attachLabel);
		t.register(CommandTable.SERVER, 10221, "PROJ_CMD_LABEL_GET_INFO_EX", LabelCommands::getLabelsOfView);
		t.register(CommandTable.SERVER, 10203, "PROJ_CMD_LABEL_SET_PROPERTIES", LabelCommands::setLabel);
		t.register(CommandTable.SERVER, 10206, "PROJ_CMD_LABEL_DELETE", LabelCommands::deleteLabel);
		t.register(CommandTable.SERVER, 10225, "PROJ_CMD_LABEL_DETACH_EX", LabelCommands::detachLabel);
		t.register(CommandTable.SERVER, 10224, "PROJ_CMD_LABEL_ATTACH_ITEMS", LabelCommands::attachToItems);
		t.register(CommandTable.SERVER, 10226, "PROJ_CMD_LABEL_DETACH_ITEMS", LabelCommands::detachFromItems);
		t.register(CommandTable.SERVER, 10229, "PROJ_CMD_LABEL_GETITEMIDS", LabelCommands::labeledItemIDs);
	}

	/**
	 * 10201: -1, item ID (-1 for all labels of the view), whether view labels, revision labels and
	 * deleted labels are wanted. Reply: the field mask, then the labels; for an item each label
	 * also gives the time of the revision it is on.
	 */
	private static void getLabels(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		c.m_in.readInt();
		writeLabels(c, vs.m_view);
	}

	/**
	 * 10221: -1, project ID and view ID, then as for 10201; the labels of that view, which may be
	 * another than the open one.
	 */
	private static void getLabelsOfView(Call c) throws IOException
	{
		c.viewSession();
		c.m_in.readInt();
		ProjectState project = c.m_repository.project(c.m_in.readInt());
		writeLabels(c, project.view(c.m_in.readInt()));
	}

	/**
	 * Reads an item ID and the view, revision and deleted label flags, and writes the labels of
	 * the view that they ask for.
	 */
	private static void writeLabels(Call c, ViewState view) throws IOException
	{
		int itemID = c.m_in.readInt();
		boolean viewLabels = c.m_in.readBoolean();
		boolean revisionLabels = c.m_in.readBoolean();
		c.m_in.readBoolean();
		ItemState item = itemID == -1 ? null : member(view, itemID);
		List<LabelState> labels = new ArrayList<LabelState>();
		List<Revision> revisions = new ArrayList<Revision>();
		for (LabelState l : c.m_repository.labels(view))
		{
			if (l.m_revisionLabel ? !revisionLabels : !viewLabels)
				continue;
			Revision r = item == null ? null : l.revisionOf(item);
			if (item != null && r == null)
				continue;
			labels.add(l);
			revisions.add(r);
		}
		int mask = item == null ? LABEL_FIELDS : LABEL_FIELDS | REVISION_TIME;
		c.m_out.writeInt(mask);
		c.m_out.writeInt(labels.size());
		for (int i = 0; i < labels.size(); i++)
			write(c.m_out, labels.get(i), revisions.get(i), mask);
	}

	/** A label's fields in the order the client reads them, those in the mask only. */
	private static void write(WireWriter w, LabelState label, Revision revision, int mask)
	{
		if ((mask & ID) != 0)
			w.writeInt(label.m_id);
		if ((mask & NAME) != 0)
			w.writeString(label.m_name);
		if ((mask & DESCRIPTION) != 0)
			w.writeString(label.m_description);
		if ((mask & BUILD) != 0)
			w.writeBoolean(label.m_buildLabel);
		if ((mask & TIME) != 0)
			w.writeDouble(label.m_time);
		if ((mask & REVISION_TIME) != 0)
			w.writeDouble(revision.m_time);
		if ((mask & REVISION_LABEL) != 0)
			w.writeBoolean(label.m_revisionLabel);
		if ((mask & FROZEN) != 0)
			w.writeBoolean(label.m_frozen);
	}

	/** 10202: label ID. Reply: the label's fields. */
	private static void getLabel(Call c) throws IOException
	{
		c.viewSession();
		write(c.m_out, c.m_repository.label(c.m_in.readInt()), null, LABEL_FIELDS);
	}

	/**
	 * 10222: -1, name, description, whether it is a build label, its time (0 for now), whether
	 * it is a revision label, whether it is frozen, and the label to clone (-1 for none). Reply:
	 * the new label's ID.
	 */
	private static void createLabel(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		c.m_in.readInt();
		String name = c.m_in.readString();
		String description = c.m_in.readString();
		boolean build = c.m_in.readBoolean();
		double time = c.m_in.readDouble();
		boolean revisionLabel = c.m_in.readBoolean();
		boolean frozen = c.m_in.readBoolean();
		int cloneID = c.m_in.readInt();
		LabelState label = c.m_repository.createLabel(vs.m_view, c.userID(), name, description, build, time, revisionLabel, frozen, cloneID);
		c.m_out.writeInt(label.m_id);
	}

	/**
	 * 10223: label ID, item ID, the object ID and time of the revision to put the label on, the
	 * scope (as for 10225) and an empty list. The items below the item that the scope takes in get
	 * the label on the revisions the open view shows. Reply: none.
	 */
	private static void attachLabel(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		LabelState label = c.m_repository.label(c.m_in.readInt());
		int itemID = c.m_in.readInt();
		int objectID = c.m_in.readInt();
		double revisionTime = c.m_in.readDouble();
		int scope = c.m_in.readInt();
		c.m_in.readIntArray();
		if (label.m_view != vs.m_view)
			throw StandInException.notFound("View " + vs.m_view.m_name + " has no label " + label.m_name + ".");
		List<ItemState> items = scoped(member(vs.m_view, itemID), scope);
		Map<ItemState, Revision> below = new LinkedHashMap<ItemState, Revision>();
		for (ItemState i : items.subList(1, items.size()))
		{
			Revision r = ItemCommands.revisionFor(vs, i);
			if (r != null)
				below.put(i, r);
		}
		c.m_repository.attachLabel(label, items.get(0), objectID, revisionTime, below);
	}

	/**
	 * The item, and by the scope (0 the item, 1 a folder and what it holds, 2 a folder and all
	 * below it) the items below it, the item first.
	 */
	private static List<ItemState> scoped(ItemState item, int scope)
	{
		List<ItemState> items = new ArrayList<ItemState>();
		if (scope == 2)
			item.collect(items);
		else
		{
			items.add(item);
			if (scope == 1 && item instanceof FolderState)
				items.addAll(((FolderState)item).children());
		}
		return items;
	}

	/** The item with the given item ID in a view. */
	private static ItemState member(ViewState view, int itemID)
	{
		ItemState item = view.item(itemID);
		if (item == null)
			throw StandInException.notFound("There is no item with item ID " + itemID + " in view " + view.m_name + ".");
		return item;
	}

	/**
	 * 10203: the label's fields as 10202 gives them. Its name, description, build flag, time and
	 * frozen flag are stored; its kind stays as it was made.
	 */
	private static void setLabel(Call c) throws IOException
	{
		c.viewSession();
		LabelState label = c.m_repository.label(c.m_in.readInt());
		String name = c.m_in.readString();
		String description = c.m_in.readString();
		boolean build = c.m_in.readBoolean();
		double time = c.m_in.readDouble();
		c.m_in.readBoolean();
		c.m_repository.setLabelProperties(label, name, description, build, time, c.m_in.readBoolean());
	}

	/** 10206: label ID. */
	private static void deleteLabel(Call c) throws IOException
	{
		c.viewSession();
		c.m_repository.removeLabel(c.m_repository.label(c.m_in.readInt()));
	}

	/**
	 * 10225: label ID, item ID, the scope (0 the item, 1 a folder and what it holds, 2 a folder and
	 * all below it) and an empty list. Takes the label off those items' objects.
	 */
	private static void detachLabel(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		LabelState label = c.m_repository.label(c.m_in.readInt());
		ItemState item = member(vs.m_view, c.m_in.readInt());
		int scope = c.m_in.readInt();
		c.m_in.readIntArray();
		detach(c, label, scoped(item, scope));
	}

	/** Takes a label off the objects of the items. */
	private static void detach(Call c, LabelState label, List<ItemState> items)
	{
		Map<ItemState, Revision> off = new LinkedHashMap<ItemState, Revision>();
		for (ItemState i : items)
			off.put(i, null);
		c.m_repository.relabel(label, off);
	}

	/**
	 * 10224: label ID, item IDs and a view configuration. Puts the label on the revision of each
	 * item that the configuration shows.
	 */
	private static void attachToItems(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		LabelState label = c.m_repository.label(c.m_in.readInt());
		int[] itemIDs = c.m_in.readIntArray();
		double[] config = ProjectCommands.readViewConfiguration(c.m_in);
		ViewSession asOf = new ViewSession(0, vs.m_view, (int)config[0], config[1], c.m_repository.configLabel(vs.m_view.m_project, (int)config[0], config[1]));
		Map<ItemState, Revision> on = new LinkedHashMap<ItemState, Revision>();
		for (int i = 0; i < itemIDs.length; i++)
		{
			ItemState item = member(vs.m_view, itemIDs[i]);
			Revision r = ItemCommands.revisionFor(asOf, item);
			if (r == null)
				throw StandInException.notFound(item.getName() + " is not in view " + vs.m_view.m_name + " in that configuration.");
			on.put(item, r);
		}
		c.m_repository.relabel(label, on);
	}

	/** 10226: label ID and item IDs. Takes the label off those items' objects. */
	private static void detachFromItems(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		LabelState label = c.m_repository.label(c.m_in.readInt());
		int[] itemIDs = c.m_in.readIntArray();
		List<ItemState> items = new ArrayList<ItemState>();
		for (int i = 0; i < itemIDs.length; i++)
			items.add(member(vs.m_view, itemIDs[i]));
		detach(c, label, items);
	}

	/** 10229: label ID and item IDs. Reply: those of the items whose object the label is on. */
	private static void labeledItemIDs(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		LabelState label = c.m_repository.label(c.m_in.readInt());
		int[] itemIDs = c.m_in.readIntArray();
		List<Integer> labeled = new ArrayList<Integer>();
		for (int i = 0; i < itemIDs.length; i++)
		{
			ItemState item = vs.m_view.item(itemIDs[i]);
			if (item != null && label.revisionOf(item) != null)
				labeled.add(Integer.valueOf(itemIDs[i]));
		}
		c.m_out.writeInt(labeled.size());
		for (Integer id : labeled)
			c.m_out.writeInt(id.intValue());
	}

	private LabelCommands()
	{
	}
}
