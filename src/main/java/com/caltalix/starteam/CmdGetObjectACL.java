/*
 * Requests the access control list of one object, identified by its object ID and class ID. push
 * sends the two IDs in that order. pop fills the public fields m_exists and m_acl, which callers
 * read directly once the command completes.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.ACE;

import java.io.IOException;

class CmdGetObjectACL extends CommandMacro
{
	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */
	private final static CommandRoute m_route =
		 new CommandRoute(Integer.MIN_VALUE, 0, 10035, "PROJ_CMD_GET_OBJECT2_ACL"); //$NON-NLS-1$

	/**
	 * The -1 defaults are always overwritten by the constructor, so the IDs that are sent always
	 * come from its arguments.
	 */
	private int     m_objectID = -1;
	private int     m_classID = -1;
	public boolean     m_exists = false;
	public ACE[]    m_acl = null;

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
		cmd.writeInt(m_objectID);
		cmd.writeInt(m_classID);
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#pop(com.caltalix.starteam.vts.comm.Command)
	 */
	protected void pop(Command cmd) throws IOException
	{
		// The existence flag comes before the list in the reply, and ACE.readACL reads the rest.
		m_exists = cmd.readBoolean();
		m_acl = ACE.readACL(cmd);
	}

	/**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	/**
	 * The arguments arrive in the same object-then-class order that push writes them.
	 */
	public CmdGetObjectACL(int objectID, int classID)
	{
		m_objectID = objectID;
		m_classID = classID;
	}
}
