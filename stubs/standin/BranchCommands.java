/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Branching: the members of a view that branches from its parent, branching a member when it is
 * changed, reading and setting a member's behaviour (whether it branches on change, and the
 * configuration it is fixed to), and merge points between revisions (merge service): resolving,
 * recording, deleting and listing them.
 */
final class BranchCommands
{
	/** The merge service. */
	static final int MERGE = 0xC0000;

	static void register(CommandTable t)
	{
		t.register(CommandTable.SERVER, 10060, "PROJ_CMD_GET_ITEM_PROPERTIES", BranchCommands::getBehavior);
		t.register(CommandTable.SERVER, 10061, "PROJ_CMD_SET_ITEM_PROPERTIES", BranchCommands::setBehavior);
		t.register(MERGE, 1, "SRVC_CMD_MERGE_RESOLVE", BranchCommands::resolveMergePoint);
		t.register(MERGE, 2, "SRVC_CMD_MERGE_RECORD", BranchCommands::recordMergePoint);
		t.register(MERGE, 3, "SRVC_CMD_MERGE_DELETE", BranchCommands::deleteMergePoint);
		t.register(MERGE, 4, "SRVC_CMD_MERGE_HISTORY", BranchCommands::mergeHistory);
	}

	//--------------------------------------------------------------------------
	// Views that branch
	//--------------------------------------------------------------------------

	/**
	 * Gives a view that branches from its parent view members of its own for the parent's, from a
	 * folder down, as a configuration of the parent shows them. With branch all, each gets an
	 * object branched at once from the revision shown; else each shares the parent member's object
	 * until a change branches it, fixed to the configuration unless that is the tip.
	 */
	static FolderState branchMembers(Repository r, ViewState view, FolderState from, ViewSession at, boolean branchAll, int userID)
	{
		return (FolderState)copy(r, view, null, from, at, branchAll, userID);
	}

	private static ItemState copy(Repository r, ViewState view, FolderState parent, ItemState item, ViewSession at, boolean branchAll, int userID)
	{
		Revision shown = ItemCommands.revisionFor(at, item);
		if (shown == null && parent != null)
			return null;
		VersionedObject object = item.m_object;
		if (branchAll)
			object = new VersionedObject(r.newObjectID(), shown == null ? item.tip() : shown, Repository.now(), userID);
		ItemState copy;
		if (item instanceof FolderState)
			copy = new FolderState(r.newItemID(), view, parent, object);
		else if (item instanceof FileState)
			copy = new FileState(r.newItemID(), view, parent, object);
		else
			copy = new WorkItemState(r.newItemID(), view, parent, object);
		copy.m_branch = new BranchState(!branchAll, true);
		BranchState fixed = item.m_branch;
		if (!branchAll && at.m_configType != ViewSession.CONFIG_TIP)
			copy.m_branch.fix(at.m_configType, at.m_configValue, at.m_label);
		else if (!branchAll && fixed != null)
			copy.m_branch.fix(fixed.m_configType, fixed.m_configValue, fixed.m_configLabel);
		view.addItem(copy);
		if (item instanceof FolderState)
		{
			for (ItemState child : ((FolderState)item).children())
			{
				ItemState c = copy(r, view, (FolderState)copy, child, at, branchAll, userID);
				if (c != null)
					((FolderState)copy).add(c);
			}
		}
		return copy;
	}

	/**
	 * The revision a member shows at its view's tip: the one its fixed configuration names (a
	 * folder the label is not on as it is now), else its object's tip.
	 */
	static Revision current(ItemState item)
	{
		BranchState b = item.m_branch;
		if (b == null || !b.isFixed())
			return item.tip();
		if (b.m_configType == ViewSession.CONFIG_TIME)
			return item.m_object.asOf(b.m_configValue);
		Revision r = b.m_configLabel.revisionOf(item);
		return r != null || item.classID() != Catalog.FOLDER ? r : item.tip();
	}

	/**
	 * Before a member is changed: one that shares its parent view's object, or is fixed to a
	 * configuration, gets an object of its own branched from the revision it shows and floats
	 * from there, if it branches on change; fixed and not branching on change, it is refused, and
	 * shared and floating, the change goes to the shared object. The labels of its view stay on
	 * the revision it showed.
	 */
	static void beforeChange(Repository r, ItemState item, int userID)
	{
		BranchState b = item.m_branch;
		if (b == null || !(b.m_shared || b.isFixed()))
			return;
		if (!b.m_branchOnChange)
		{
			if (b.isFixed())
				throw StandInException.readOnly(item.getName() + " is fixed to a configuration in view " + item.m_view.m_name + " and does not branch on change.");
			return;
		}
		VersionedObject object = new VersionedObject(r.newObjectID(), current(item), Repository.now(), userID);
		for (LabelState l : r.labels(item.m_view))
		{
			Revision labelled = l.revisionOf(item);
			if (labelled != null)
				l.attach(object, labelled);
		}
		item.m_object = object;
		b.m_shared = false;
		b.fix(ViewSession.CONFIG_TIP, 0.0, null);
	}

	//--------------------------------------------------------------------------
	// Item behaviour
	//--------------------------------------------------------------------------

	/** An item (a folder too) of the open view, by item ID. */
	private static ItemState member(ViewSession vs, int itemID)
	{
		ItemState item = vs.m_view.item(itemID);
		if (item == null || ItemCommands.revisionFor(vs, item) == null)
			throw StandInException.notFound("There is no item with item ID " + itemID + " in view " + vs.m_view.m_name + ".");
		return item;
	}

	/**
	 * 10060: item ID. Reply: whether the item is fixed to a configuration, that configuration (the
	 * tip when it floats), whether it branches on change, its branch state and an unused flag.
	 */
	private static void getBehavior(Call c) throws IOException
	{
		ItemState item = member(c.viewSession(), c.m_in.readInt());
		BranchState b = item.m_branch == null ? new BranchState(false, false) : item.m_branch;
		c.m_out.writeBoolean(b.isFixed());
		c.m_out.writeInt(b.m_configType);
		if (b.m_configType == ViewSession.CONFIG_TIME)
			c.m_out.writeDouble(b.m_configValue);
		else if (b.isFixed())
			c.m_out.writeInt((int)b.m_configValue);
		c.m_out.writeBoolean(b.m_branchOnChange);
		c.m_out.writeInt(BranchState.of(item));
		c.m_out.writeBoolean(false);
	}

	/**
	 * 10061: item ID, whether it is fixed, the configuration, whether it branches on change, an
	 * unused flag, and whether to set the configuration and the branching. Fixing an item to the
	 * tip fixes it to the time now; unfixed, it floats.
	 */
	private static void setBehavior(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		ItemCommands.checkWritable(vs);
		ItemState item = member(vs, c.m_in.readInt());
		boolean fixed = c.m_in.readBoolean();
		double[] config = ProjectCommands.readViewConfiguration(c.m_in);
		boolean branchOnChange = c.m_in.readBoolean();
		c.m_in.readBoolean();
		boolean setConfig = c.m_in.readBoolean();
		boolean setBranching = c.m_in.readBoolean();
		if (item.m_branch == null)
			item.m_branch = new BranchState(false, false);
		if (setConfig && !fixed)
			item.m_branch.fix(ViewSession.CONFIG_TIP, 0.0, null);
		else if (setConfig && config[0] == ViewSession.CONFIG_TIP)
			item.m_branch.fix(ViewSession.CONFIG_TIME, Repository.now(), null);
		else if (setConfig)
			item.m_branch.fix((int)config[0], config[1], c.m_repository.configLabel(vs.m_view.m_project, (int)config[0], config[1]));
		if (setBranching)
			item.m_branch.m_branchOnChange = branchOnChange;
		c.m_repository.m_events.itemChanged(item);
	}

	//--------------------------------------------------------------------------
	// Merge points
	//--------------------------------------------------------------------------

	/** A revision as a request names it: object ID and revision number, of an object of the class. */
	private static Revision revision(Call c, int classID) throws IOException
	{
		int objectID = c.m_in.readInt();
		int number = c.m_in.readInt();
		for (ProjectState p : c.m_repository.projects())
		{
			for (ViewState v : p.views())
			{
				for (ItemState item : v.m_items.values())
				{
					Revision r = item.classID() == classID ? item.m_object.revision(objectID, number) : null;
					if (r != null)
						return r;
				}
			}
		}
		throw StandInException.notFound("There is no revision " + number + " of object " + objectID + " of class " + classID + ".");
	}

	/** The revision with the object ID and number on the path to a revision, or null. */
	private static Revision on(Revision upTo, int objectID, int number)
	{
		for (Revision r = upTo; r != null; r = r.previous())
		{
			if (r.m_object.m_objectID == objectID && r.m_number == number)
				return r;
		}
		return null;
	}

	private static void writeRevisionID(WireWriter w, int objectID, int number)
	{
		w.writeInt(objectID);
		w.writeInt(number);
	}

	/**
	 * 1: class ID, source and target revision. Reply: the merge point to merge the source into the
	 * target from: the latest recorded one from the source's path into the target's, else their
	 * newest common revision as both ends.
	 */
	private static void resolveMergePoint(Call c) throws IOException
	{
		c.session();
		int classID = c.m_in.readInt();
		Revision source = revision(c, classID);
		Revision target = revision(c, classID);
		int[] found = null;
		for (int[] p : c.m_repository.m_mergePoints)
		{
			Revision into = p[0] == classID && on(source, p[1], p[2]) != null ? on(target, p[3], p[4]) : null;
			if (into != null && (found == null || into.viewVersion() > on(target, found[3], found[4]).viewVersion()))
				found = p;
		}
		if (found != null)
		{
			writeRevisionID(c.m_out, found[1], found[2]);
			writeRevisionID(c.m_out, found[3], found[4]);
			return;
		}
		Set<Revision> sourcePath = new HashSet<Revision>(source.m_object.history(source));
		for (Revision r = target; r != null; r = r.previous())
		{
			if (sourcePath.contains(r))
			{
				writeRevisionID(c.m_out, r.m_object.m_objectID, r.m_number);
				writeRevisionID(c.m_out, r.m_object.m_objectID, r.m_number);
				return;
			}
		}
		throw StandInException.notFound("Revisions " + source.dotNotation() + " and " + target.dotNotation() + " have no revision in common.");
	}

	/** 2: class ID, source and target revision. Records that the source was merged into the target. */
	private static void recordMergePoint(Call c) throws IOException
	{
		c.session();
		int classID = c.m_in.readInt();
		Revision source = revision(c, classID);
		Revision target = revision(c, classID);
		if (find(c, classID, source, target) == null)
			c.m_repository.m_mergePoints.add(new int[] { classID, source.m_object.m_objectID, source.m_number, target.m_object.m_objectID, target.m_number });
	}

	private static int[] find(Call c, int classID, Revision source, Revision target)
	{
		for (int[] p : c.m_repository.m_mergePoints)
		{
			if (p[0] == classID && p[1] == source.m_object.m_objectID && p[2] == source.m_number && p[3] == target.m_object.m_objectID && p[4] == target.m_number)
				return p;
		}
		return null;
	}

	/** 3: class ID, source and target revision of a recorded merge point, which is deleted. */
	private static void deleteMergePoint(Call c) throws IOException
	{
		c.session();
		int classID = c.m_in.readInt();
		Revision source = revision(c, classID);
		Revision target = revision(c, classID);
		int[] p = find(c, classID, source, target);
		if (p == null)
			throw StandInException.notFound("No merge of " + source.dotNotation() + " into " + target.dotNotation() + " is recorded.");
		c.m_repository.m_mergePoints.remove(p);
	}

	/**
	 * 4: class ID and a revision. Reply: the merge points recorded into the revisions on its path,
	 * as (source, target) pairs, oldest first.
	 */
	private static void mergeHistory(Call c) throws IOException
	{
		c.session();
		int classID = c.m_in.readInt();
		Revision upTo = revision(c, classID);
		List<int[]> points = new ArrayList<int[]>();
		for (int[] p : c.m_repository.m_mergePoints)
		{
			if (p[0] == classID && on(upTo, p[3], p[4]) != null)
				points.add(p);
		}
		c.m_out.writeInt(points.size());
		for (int[] p : points)
		{
			writeRevisionID(c.m_out, p[1], p[2]);
			writeRevisionID(c.m_out, p[3], p[4]);
		}
	}

	private BranchCommands()
	{
	}
}
