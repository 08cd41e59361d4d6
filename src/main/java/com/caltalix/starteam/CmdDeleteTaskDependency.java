/*
 * Deletes a task dependency identified by one int ID. push sends that ID alone and pop reads
 * nothing.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdDeleteTaskDependency extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10408, "TASK_CMD_DELETE_TASK_PREDECESSOR");
	
	private int m_ID;
	
	@Override
	protected boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}
	
	@Override
	protected void push(Command o) throws IOException
	{
		// Sends the ID the constructor received; it starts at 0 rather than -1.
		o.writeInt(m_ID);
	}
	
	@Override
	protected void pop(Command o) throws IOException
	{
	}
	
	@Override
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
	
	public CmdDeleteTaskDependency(int id)
	{
		m_ID = id;
	}
}
