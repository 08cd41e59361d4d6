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
 * The work records and dependencies of tasks in the open view. Work records come with the task
 * update (2004 with marker 102); the task's object ID names them and the dependencies, so a
 * shared task shows the same ones.
 */
final class TaskCommands
{
	/** Work-record operations sent with a task update. */
	private static final int CREATE = 0;
	private static final int UPDATE = 1;
	private static final int DELETE = 2;

	static void register(CommandTable t)
	{
		t.register(CommandTable.SERVER, 10402, "TASK_CMD_GET_WORKRECS", TaskCommands::getWorkRecords);
		t.register(CommandTable.SERVER, 10409, "TASK_CMD_GET_TASK_DEPENDENCIES", TaskCommands::getDependencies);
		t.register(CommandTable.SERVER, 10410, "TASK_CMD_ADD_TASK_PREDECESSOR", TaskCommands::addDependency);
		t.register(CommandTable.SERVER, 10411, "TASK_CMD_UPDATE_TASK_PREDECESSOR", TaskCommands::updateDependency);
		t.register(CommandTable.SERVER, 10408, "TASK_CMD_DELETE_TASK_PREDECESSOR", TaskCommands::deleteDependency);
	}

	/** The task in the view with the given object ID. */
	private static ItemState task(ViewSession vs, int objectID)
	{
		for (ItemState item : vs.m_view.m_items.values())
		{
			if (item.classID() == Catalog.TASK && item.m_object.m_objectID == objectID && ItemCommands.revisionFor(vs, item) != null)
				return item;
		}
		throw StandInException.notFound("There is no task with ID " + objectID + " in view " + vs.m_view.m_name + ".");
	}

	/**
	 * 10402: task object ID, its modification time. Reply: its work records, each user ID, date,
	 * hours worked, hours left, task ID, notes and record ID.
	 */
	private static void getWorkRecords(Call c) throws IOException
	{
		ItemState task = task(c.viewSession(), c.m_in.readInt());
		c.m_in.readDouble();
		List<ItemExtras.WorkRecord> records = c.m_repository.m_extras.workRecords(task.m_object.m_objectID);
		c.m_out.writeInt(records.size());
		for (ItemExtras.WorkRecord r : records)
		{
			c.m_out.writeInt(r.m_userID);
			c.m_out.writeDouble(r.m_date);
			c.m_out.writeDouble(r.m_hours);
			c.m_out.writeDouble(r.m_remaining);
			c.m_out.writeInt(r.m_taskID);
			c.m_out.writeString(r.m_notes);
			c.m_out.writeInt(r.m_id);
		}
	}

	/**
	 * 2004 with marker 102: a task added or changed (as any work item), then its work records and
	 * what to do with each (create, update, delete). Reply: the item update's, then each record's
	 * ID in the order sent. The task's record count and actual hours follow its records.
	 */
	static void updateTask(Call c, ViewSession vs, Catalog.ClassDef type, int itemID, int folderID, Map<String, Object> given, String comment) throws IOException
	{
		int n = c.m_in.readInt();
		List<ItemExtras.WorkRecord> sent = new ArrayList<ItemExtras.WorkRecord>();
		int[] ids = new int[n];
		for (int i = 0; i < n; i++)
		{
			ItemExtras.WorkRecord r = new ItemExtras.WorkRecord(-1);
			r.m_userID = c.m_in.readInt();
			r.m_date = c.m_in.readDouble();
			r.m_hours = c.m_in.readDouble();
			r.m_remaining = c.m_in.readDouble();
			c.m_in.readInt();
			r.m_notes = c.m_in.readString();
			ids[i] = c.m_in.readInt();
			sent.add(r);
		}
		int[] operations = new int[c.m_in.readInt()];
		for (int i = 0; i < operations.length; i++)
			operations[i] = c.m_in.readInt();
		if (operations.length != n)
			throw StandInException.badRequest("The task update sends " + n + " work records and " + operations.length + " operations.");
		ItemState task = itemID == -1 ? c.m_repository.addWorkItem(vs.m_view, c.user(), folderID, type, given, comment) : ItemCommands.item(vs, itemID, type.m_id);
		Revision r = itemID == -1 ? task.tip() : c.m_repository.updateWorkItem(task, c.user(), type, given, comment);
		ItemExtras extras = c.m_repository.m_extras;
		int taskID = task.m_object.m_objectID;
		for (int i = 0; i < n; i++)
		{
			ItemExtras.WorkRecord values = sent.get(i);
			ItemExtras.WorkRecord record = operations[i] == CREATE ? new ItemExtras.WorkRecord(extras.nextID()) : extras.workRecord(ids[i]);
			if (record.m_taskID != taskID && operations[i] != CREATE)
				throw StandInException.notFound("Work record " + record.m_id + " is not one of this task's.");
			if (operations[i] == DELETE)
				extras.m_workRecords.remove(record);
			else if (operations[i] == CREATE || operations[i] == UPDATE)
			{
				record.m_taskID = taskID;
				record.m_userID = values.m_userID;
				record.m_date = values.m_date;
				record.m_hours = values.m_hours;
				record.m_remaining = values.m_remaining;
				record.m_notes = values.m_notes;
				if (operations[i] == CREATE)
					extras.m_workRecords.add(record);
			}
			else
				throw StandInException.badRequest("Unknown work record operation " + operations[i] + ".");
			ids[i] = record.m_id;
		}
		double hours = 0.0;
		for (ItemExtras.WorkRecord w : extras.workRecords(taskID))
			hours += w.m_hours;
		r.m_properties.put("WorkRecCount", Integer.valueOf(extras.workRecords(taskID).size()));
		r.m_properties.put("StTaskActualHours", Double.valueOf(hours));
		ItemCommands.writeUpdated(c, vs, task, type, r);
		c.m_out.writeIntArray(ids);
	}

	/** A dependency as the client reads it: task ID, predecessor ID, lag, type, dependency ID. */
	private static void write(WireWriter w, ItemExtras.Dependency d)
	{
		w.writeInt(d.m_taskID);
		w.writeInt(d.m_predecessorID);
		w.writeInt(d.m_lag);
		w.writeInt(d.m_type);
		w.writeInt(d.m_id);
	}

	/**
	 * 10409: 0 for the task's predecessors or 1 for its successors, the task's object ID and a
	 * time. Reply: those dependencies, then an (empty) list of IDs.
	 */
	private static void getDependencies(Call c) throws IOException
	{
		boolean successors = c.m_in.readInt() == 1;
		int taskID = task(c.viewSession(), c.m_in.readInt()).m_object.m_objectID;
		c.m_in.readDouble();
		List<ItemExtras.Dependency> found = new ArrayList<ItemExtras.Dependency>();
		for (ItemExtras.Dependency d : c.m_repository.m_extras.m_dependencies)
		{
			if ((successors ? d.m_predecessorID : d.m_taskID) == taskID)
				found.add(d);
		}
		c.m_out.writeInt(found.size());
		for (ItemExtras.Dependency d : found)
			write(c.m_out, d);
		c.m_out.writeInt(0);
	}

	/**
	 * 10410: task ID, predecessor ID, lag, type, -1. Both tasks must be in the view, and a task
	 * cannot wait for itself or wait twice for the same task. Reply: the new dependency's ID.
	 */
	private static void addDependency(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		ItemState task = task(vs, c.m_in.readInt());
		ItemState predecessor = task(vs, c.m_in.readInt());
		int lag = c.m_in.readInt();
		int type = c.m_in.readInt();
		c.m_in.readInt();
		ItemExtras extras = c.m_repository.m_extras;
		int taskID = task.m_object.m_objectID;
		int predecessorID = predecessor.m_object.m_objectID;
		if (taskID == predecessorID)
			throw StandInException.badRequest("Task " + taskID + " cannot be its own predecessor.");
		for (ItemExtras.Dependency d : extras.m_dependencies)
		{
			if (d.m_taskID == taskID && d.m_predecessorID == predecessorID)
				throw StandInException.nameTaken("Task " + taskID + " already depends on task " + predecessorID + ".");
		}
		ItemExtras.Dependency d = new ItemExtras.Dependency(extras.nextID(), taskID, predecessorID, lag, type);
		extras.m_dependencies.add(d);
		c.m_out.writeInt(d.m_id);
	}

	/** 10411: task ID, predecessor ID, lag, type, dependency ID. Stores the lag and type. */
	private static void updateDependency(Call c) throws IOException
	{
		c.m_in.readInt();
		c.m_in.readInt();
		int lag = c.m_in.readInt();
		int type = c.m_in.readInt();
		ItemExtras.Dependency d = c.m_repository.m_extras.dependency(c.m_in.readInt());
		d.m_lag = lag;
		d.m_type = type;
	}

	/** 10408: dependency ID. Removes the dependency. */
	private static void deleteDependency(Call c) throws IOException
	{
		ItemExtras extras = c.m_repository.m_extras;
		extras.m_dependencies.remove(extras.dependency(c.m_in.readInt()));
	}

	private TaskCommands()
	{
	}
}
