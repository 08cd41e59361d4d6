/*
 * Asks a component service for the class ID used by queries. The request body is empty, and the
 * service is chosen by the ID given to the constructor. pop stores the single returned integer in
 * the public field m_classID.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdGetQueryClassID extends CmdMacroComponentServiceCommand
{
	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */
	private final static CommandRoute m_route =
		 new CommandRoute(16777216, 262144, 1041, "PROJ_GET_QUERY_CLASS_ID"); //$NON-NLS-1$

	/**
	 * Stays -1 until pop reads the reply.
	 */
	public int     m_classID = -1;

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
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#pop(com.caltalix.starteam.vts.comm.Command)
	 */
	protected void pop(Command cmd) throws IOException
	{
		m_classID = cmd.readInt();
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdGetQueryClassID(Server server, int componentServiceID)
	{
		// No view is given to the base class, only the server and the component service ID.
		super(server, null, componentServiceID);
	}
}
