package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * Custom TSE command.
 *
 */
class CmdLoadRegisteredClasses extends CommandMacro
{

	/*================================================================
	 * Privates
	 */

	private static final CommandRoute m_route = new CommandRoute(
		16777216,
		393216,
			1154,
			"PROJ_CMD_CATALOG_LOADREGISTEREDCLASSES");

		/**
		 * Package-visible, and null until pop has run.
		 */
		String[] m_classNames;
		int[] m_classNumbers;


	/*================================================================
	 * Overrides for CommandMacro
	 */

	/**
	 * Specifies whether the command may be retried upon server failure.
	 *
	 * @return True if the command is retryable.
	 */
	protected boolean isRetrySupported()
	{
		return true;
	}

	public String[] getClassNames()
	{
		// Returned without a copy, and index-aligned with getClassNumbers.
		return m_classNames;
	}

	public int[] getClassNumbers()
	{
		return m_classNumbers;
	}

	/**
	 * Pushes the data of this command onto the command stream.
	 *
	 * @param command The command stream.
	 */
	protected void push(Command command) throws IOException
	{
	}

	/**
	 * Pulls the data of this command from the command stream.
	 *
	 * @param command The command stream.
	 */
	protected void pop(Command command) throws IOException
	{
		int i;

		int count = command.readInt();

		// Both arrays share one count, so index i holds the name and number of the same class.
		m_classNames = new String[count];
		m_classNumbers = new int[count];

		for (i = 0; i < count; i++)
		{
			// Each class comes as its name followed by its number; swapping these reads would
			// misalign the stream.
			String name = command.readString();
			m_classNames[i] = name;
			int number = command.readInt();
			m_classNumbers[i] = number;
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

	/**
	 * Constructor
	 */
	public CmdLoadRegisteredClasses()
	{
	}


}
