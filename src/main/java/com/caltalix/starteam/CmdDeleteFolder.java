/*
 * Asks the server to delete a folder beneath a given parent. push writes the parent ID, then the
 * folder ID, then a constant false, and no reply is read. Retry follows the edit-command rule.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdDeleteFolder extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10024, "PROJ_CMD_DELETE_FOLDER");
	
	/**
	 * Both IDs start at -1 so the fields never hold an unset value, and the constructor replaces
	 * both.
	 */
	private int			m_folderid	  	= -1;	// will not write uninitialized data
	private int			m_parentid	  	= -1;
	
	@Override
	protected boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}
	
	@Override
	protected void push(Command o) throws IOException
	{
		// The parent is sent before the folder, the reverse of the constructor's argument order,
		// so swapping these lines changes the request.
		o.writeInt(m_parentid);
		o.writeInt(m_folderid);
		o.writeBoolean(false);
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
	
	public CmdDeleteFolder(int folderid, int parentid)
	{
		m_folderid	= folderid;
		m_parentid	= parentid;
	}
}
