/*
 * Sends a user administration operation code and a user ID to the server, and no reply data is
 * read. The constructor accepts only operation codes 1 to 4 and 11 and passes any other code to
 * Assert.internalError.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.util.Assert;

import java.io.IOException;

class CmdUserAdminOp extends CmdMacroGlobalServiceCommand
{

	protected boolean isRetrySupported()
	{
		return true;
	}

	private int m_userID;
	private int m_operation;

	protected void push(Command cmd) throws IOException
	{
		// The operation is written before the user ID, the reverse of the constructor's argument
		// order.
		cmd.writeInt(m_operation);
		cmd.writeInt(m_userID);
	}

	protected void pop(Command cmd) throws IOException
	{
		// no data read from server
	}

	private static final CommandRoute m_route = new CommandRoute(
		1073741824, 0,
			2028, "SRVR_CMD_USER_ADMIN_OPERATION");

	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdUserAdminOp(Server server, int userID, int operation)
	{
		super(server, 0);
		m_userID = userID;
		m_operation = operation;

		switch (operation)
		{
		case 1:
		case 2:
		case 3:
		case 4:
		case 11:
			break;
		default:
			Assert.internalError("CmdUserAdminOp.CmdUserAdminOp(), m_operation=" + m_operation + ".");
		}
	}
}
