/*
 * Loads either the predecessors or the successors of a task as of a point in time. The constructor
 * captures the task ID and a snapshot time. push sends the direction, the task ID and the time.
 * pop turns each StDependency in the reply into a TaskDependency tagged with its object ID, and
 * collects them into the Vector that getDependencies returns.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.StDependency;
import com.caltalix.util.OLEDate;

import java.io.IOException;
import java.util.Vector;

class CmdGetTaskDependencies extends CommandMacro
{
	/**
	 * Direction codes; the constructor's depType is written unchanged as the first field of the
	 * request.
	 */
	public final static int PREDECESSORS = 0;
	public final static int SUCCESSORS = 1;

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */
	private final static CommandRoute m_route =
		 new CommandRoute(Integer.MIN_VALUE, 0, 10409, "TASK_CMD_GET_TASK_DEPENDENCIES"); //$NON-NLS-1$

	private Task    m_task;
	private int     m_taskID;
	/**
	 * An OLE date held as a double, taken from either the task's snapshot or the time of
	 * construction.
	 */
	private double  m_snapshotTime;
	private Vector  m_dependencies = null;
	private int     m_type;

	public Vector getDependencies()
	{
		return m_dependencies;
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#isRetrySupported()
	 */
	protected boolean isRetrySupported()
	{
		return true;
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#push(com.caltalix.starteam.vts.comm.Command)
	 */
	protected void push(Command cmd) throws IOException
	{
		cmd.writeInt(m_type);
		cmd.writeInt(m_taskID);
		cmd.writeTime(m_snapshotTime);
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#pop(com.caltalix.starteam.vts.comm.Command)
	 */
	protected void pop(Command cmd) throws IOException
	{
		StDependency dep;
		int     i;

		// The TASKDEPENDENCY type is looked up once per pop and shared by every dependency built
		// below.
		Type type = m_task.getServer().typeForName(m_task.getTypeNames().TASKDEPENDENCY);
		m_dependencies = new Vector();

		// The leading int is the count, so a count of zero or less leaves an empty Vector.
		for (i = cmd.readInt(); i > 0; i--)
		{
			dep = new StDependency();
			dep.readGuts(cmd);

			TaskDependency taskdep = new TaskDependency(dep.m_predecessorID, dep.m_taskID, dep.m_lagTime, dep.m_typeCode, type);
			// The object ID is set separately because the TaskDependency constructor takes only
			// the predecessor, task, lag, type code and type.
			taskdep.put(m_task.getPropertyNames().OBJECT_ID, new Integer(dep.m_objectID));
			m_dependencies.addElement(taskdep);
		}

		// skip the trailing list of ints
		for (i = cmd.readInt(); i > 0; i--)
		{
			// These values must still be read to use up the reply, but they are discarded.
			cmd.readInt();
		}
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdGetTaskDependencies(Task task, int depType)
	{
		m_task = task;
		m_type = depType;
		// The task ID is read once at construction, so later changes to the task's OBJECT_ID are
		// not seen by push.
		m_taskID = m_task.getInt(m_task.getPropertyNames().OBJECT_ID);

		// If the task has no snapshot time, just pick now.
		if (m_task.getSnapshotTime() != null)
		{
			m_snapshotTime = m_task.getSnapshotTime().getDoubleValue();
		}
		else
		{
			// A new OLEDate holds the current time, so a task without a snapshot is queried as of
			// construction, not as of sending.
			m_snapshotTime = (new OLEDate()).getDoubleValue();
		}
	}
}
