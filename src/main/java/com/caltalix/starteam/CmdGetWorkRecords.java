package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.util.OLEDate;

import java.io.IOException;
import java.util.Vector;

/**
 * WorkRecords command.
 *
 */

class CmdGetWorkRecords extends CommandMacro
{

	//---------------------------------------------------------
	// Constructor
	//---------------------------------------------------------

	/**
	 * Creates the command.
	 */
	public CmdGetWorkRecords(Task task)
	{
		// The task is kept for push, and each record read back is bound to it.
		m_task = task;

	}



	//---------------------------------------------------------
	// Accessors
	//---------------------------------------------------------

	/**
	 * Gets the records.
	 *
	 * @return The vector of WorkRecords
	 */
	public Vector getRecords()
	{
		// Null until pop has run; each reply builds a new Vector.
		return m_records;
	}

	//---------------------------------------------------------
	// Overrides for CommandMacro
	//---------------------------------------------------------

	/**
	 * Specifies whether the command may be retried upon server failure.
	 *
	 * @return Always true;
	 */
	protected boolean isRetrySupported()
	{
		return true;
	}

	/**
	 * Pushes the data of this command onto the command stream.
	 *
	 * @param command The command stream.
	 */
	protected void push(Command command) throws IOException
	{
		// The task must hold OBJECT_ID and MODIFIED_TIME. A missing value makes the unboxing or
		// getDoubleValue fail with NullPointerException.
		PropertyNames propertyNames = m_task.getPropertyNames();
		command.writeInt(((Integer)m_task.get(propertyNames.OBJECT_ID)).intValue());
		OLEDate modtime = (OLEDate)m_task.get(propertyNames.MODIFIED_TIME);
		command.writeTime(modtime.getDoubleValue());
	}

	/**
	 * Pulls the data of this command from the command stream.
	 *
	 * @param command The command stream.
	 */
	protected void pop(Command command) throws IOException
	{
		// The vector is created before the count is read, so a zero count yields an empty vector
		// rather than null.
		m_records = new Vector();
		int count = command.readInt();
		for (int i = 0; i < count; i++)
		{
			WorkRecord work = WorkRecord.read(command, m_task);
			m_records.addElement(work);
		}
	}

	/**
	 * Specifies the command route for this command.
	 *
	 * @return The route for this command.
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}


	//---------------------------------------------------------
	// Privates
	//---------------------------------------------------------
	private static final CommandRoute m_route = new CommandRoute(
		Integer.MIN_VALUE,
		0,
		10402,
		"TASK_CMD_GET_WORKRECS");

	private Task m_task;
	private Vector m_records = null;
}
