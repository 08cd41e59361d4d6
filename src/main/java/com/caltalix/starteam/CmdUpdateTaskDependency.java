/*
 * Sends an updated task dependency to the server and marks it clean once the command completes.
 * push copies the task ID, predecessor ID, lag time, predecessor type and object ID into an
 * StDependency and writes it, and pop reads nothing from the reply.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.StDependency;

import java.io.IOException;

class CmdUpdateTaskDependency extends CommandMacro
{

	protected boolean isRetrySupported()
{
		return true;
	}

	private TaskDependency m_dependency = null;

	protected void push(Command cmd) throws IOException
{
        // Create a dependancy, and write it, for the server.
        StDependency stdep = new StDependency();
        stdep.m_taskID = m_dependency.getTaskID();
        stdep.m_predecessorID = m_dependency.getPredecessorID();
        stdep.m_lagTime = m_dependency.getLagTime();
        stdep.m_typeCode = m_dependency.getPredecessorType();
        // The object ID is fetched through the generic "ID" key and cast to Integer: a value of
        // another type throws on the cast, and a null value throws on unboxing.
        stdep.m_objectID = (Integer) m_dependency.get("ID");
        stdep.writeGuts(cmd);
	}

	protected void pop(Command cmd) throws IOException
{
        // The returned object ID is known (or should be) at this point. Mark
        // the item clean.
        m_dependency.markClean();
    }

	private static final CommandRoute m_route = new CommandRoute(
        Integer.MIN_VALUE, 0,
        10411, "TASK_CMD_UPDATE_TASK_PREDECESSOR");

	protected CommandRoute getCommandRoute()
{
		return m_route;
	}

	public CmdUpdateTaskDependency(TaskDependency tdep)
{
		m_dependency = tdep;
    }
}
