/*
 * Looks up the owner ID of an object within a view. It sends the object ID and class ID and reads
 * back one integer. The project-specific base class receives the server and view, and getOwnerID
 * returns the result once pop has run.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

/**
 *	Gets the owner of the item.
 */
class CmdGetObjectOwner extends CmdMacroProjectSpecificCommand
{
	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */
	private final static CommandRoute m_route =
		 new CommandRoute(Integer.MIN_VALUE, 0, 10039, "PROJ_CMD_GET_OBJECT_OWNER"); //$NON-NLS-1$

	private int     m_nObjectID;
	private int     m_nClassID;
	/**
	 * Stays 0 until pop stores the server's answer.
	 */
	private int     m_nOwnerID;

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#isRetrySupported()
	 */
	protected boolean isRetrySupported()
	{
		return true;
	}

	public int getOwnerID()
	{
		return m_nOwnerID;
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#push(com.caltalix.starteam.vts.comm.Command)
	 */
	protected void push(Command cmd) throws IOException
	{
		// The object ID is written before the class ID, which is the reverse of the constructor's
		// parameter order.
		cmd.writeInt(m_nObjectID);
		cmd.writeInt(m_nClassID);
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#pop(com.caltalix.starteam.vts.comm.Command)
	 */
	protected void pop(Command cmd) throws IOException
	{
		m_nOwnerID = cmd.readInt();
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	/**
	 * The class ID comes before the object ID here, so a call site that swaps them sends the wrong
	 * IDs without any error.
	 */
	public CmdGetObjectOwner(Server server, View view, int nClassID, int nObjectID)
	{
		super(server, view);
		m_nObjectID = nObjectID;
		m_nClassID = nClassID;		
	}
}
