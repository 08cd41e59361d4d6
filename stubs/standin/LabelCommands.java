/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Labels of the open view: listing them (all, or those on an item), reading one, creating one
 * and moving one onto a revision of an item.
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
		int itemID = c.m_in.readInt();
		boolean viewLabels = c.m_in.readBoolean();
		boolean revisionLabels = c.m_in.readBoolean();
		c.m_in.readBoolean();
		ItemState item = itemID == -1 ? null : vs.m_view.item(itemID);
		if (itemID != -1 && item == null)
			throw StandInException.notFound("There is no item with item ID " + itemID + " in view " + vs.m_view.m_name + ".");
		List<LabelState> labels = new ArrayList<LabelState>();
		List<Revision> revisions = new ArrayList<Revision>();
		for (LabelState l : c.m_repository.labels(vs.m_view))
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
		LabelState label = c.m_repository.createLabel(vs.m_view, name, description, build, time, revisionLabel, frozen, cloneID);
		c.m_out.writeInt(label.m_id);
	}

	/**
	 * 10223: label ID, item ID, the object ID and time of the revision to put the label on, the
	 * scope (0: the item alone) and an empty list. Reply: none.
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
		if (scope != 0)
			throw new StandInException(StandInException.SERVER, StandInException.UNSUPPORTED, "The stand-in server attaches labels to single items only (scope 0), not scope " + scope + ".");
		ItemState item = vs.m_view.item(itemID);
		if (label.m_view != vs.m_view)
			throw StandInException.notFound("View " + vs.m_view.m_name + " has no label " + label.m_name + ".");
		if (item == null)
			throw StandInException.notFound("There is no item with item ID " + itemID + " in view " + vs.m_view.m_name + ".");
		c.m_repository.attachLabel(label, item, objectID, revisionTime);
	}

	private LabelCommands()
	{
	}
}
