/*
 * Asks the server whether the caller holds a rights mask on one object of a component, naming the
 * object by component GUID, class ID and object ID. push sends these fields and pop stores the
 * returned boolean in m_granted.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.util.GUID;

import java.io.IOException;

class CmdTestComponentObjectAccess extends CmdMacroGlobalServiceCommand
{
	protected boolean isRetrySupported()
	{
		return true;
	}

	private GUID m_componentGUID;
	private int m_classID = -1;
	private int m_objectID = -1;
	private int m_nDesiredRights = -1;	// The mask to apply against the eff permissions
	public boolean m_granted = false;

	protected void push(Command cmd) throws IOException
	{
		cmd.writeGUID(m_componentGUID);
		// The object ID is written before the class ID, the reverse of the constructor's argument
		// order, so keep this wire order when editing.
		cmd.writeInt(m_objectID);
		cmd.writeInt(m_classID);
		cmd.writeInt(m_nDesiredRights);
	}

	protected void pop(Command cmd) throws IOException
	{
		m_granted = cmd.readBoolean();
	}

	private static final CommandRoute m_route = new CommandRoute(
		16777216, 851968, 8,
		"SRVC_CMD_COMPONENT_OBJECT_ACCESS_TEST");

	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdTestComponentObjectAccess(Server server, GUID componentGUID,
								int classID, int objectID, int nDesiredRights)
	{
		super(server, 65535);
		m_componentGUID = componentGUID;
		m_classID = classID;
		m_objectID = objectID;
		m_nDesiredRights = nDesiredRights;
	}
}
