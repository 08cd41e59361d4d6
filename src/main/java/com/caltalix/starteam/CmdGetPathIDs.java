/*
 * Resolves a list of path names to IDs on the server. push sends a count, each name and then a
 * case-sensitivity flag. pop stores the returned int array for getPathIDs.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdGetPathIDs extends CommandMacro
{
	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */
	private final static CommandRoute m_route =
		 new CommandRoute(16777216, 0, 10117, "FILE_CMD_GET_PATH_IDS"); //$NON-NLS-1$

	/**
	 * The caller's array is kept by reference, so changes made to it before push runs alter what
	 * is sent.
	 */
	private String[] m_PathNames = null;
	private int[] m_PathIDs = null;
	private boolean m_caseSensitive = true;

	/**
	 * Null until pop has run.
	 */
	public int[] getPathIDs()
	{
		return m_PathIDs;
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
		// An empty array sends a count of 0, followed directly by the case-sensitivity flag.
		int n = m_PathNames.length;
		cmd.writeInt(n);
		for (int i = 0; i < n; i++)
		{
			cmd.writeString(m_PathNames[i]);
		}
		
		cmd.writeBoolean(m_caseSensitive);
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#pop(com.caltalix.starteam.vts.comm.Command)
	 */
	protected void pop(Command cmd) throws IOException
	{
		// The whole reply is read as a single int array.
		m_PathIDs = cmd.readIntArray();
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdGetPathIDs(String[] pathName, boolean caseSensitive)
	{
		m_PathNames = pathName;
		m_caseSensitive = caseSensitive;
	}
}
