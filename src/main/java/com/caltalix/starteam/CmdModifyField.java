package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.PropertyInfo2;

import java.io.IOException;

/**
 * Class <code>CmdModifyField</code>  modifies a field
 */
class CmdModifyField extends CmdMacroGlobalServiceCommand 
{
	private static final CommandRoute ROUTE =
		new CommandRoute(
			16777216,
			327680,
			1162,
			"PROJ_CMD_MODIFY_FIELD_CLASS_INFO");


	private PropertyInfo2 m_source = null;
	private PropertyInfo2 m_old = null;

	/**
	 * Returns true if retry is supported on this command. 
	 */
	protected boolean isRetrySupported()
	{
		return true;
	}

	/**
	 * This method is called before execution of the command. Command data marshalling happens here.
	 * @throws IOException
	 */
	protected void push(Command cmd) throws IOException 
	{
		// The whole payload is produced by the new info, with the old info passed in alongside it.
		// Nothing else is written around it.
		m_source.writeGuts(cmd,m_old);
	}

	/**
	 * This method is called after execution of the command. Returned data demarshalling happens here.
	 * @throws IOException
	 */
	protected void pop(Command cmd) throws IOException 
	{

	}

	/**
	 * Get the CommandRoute that is associated with this command.
	 */
	protected CommandRoute getCommandRoute()
	{
		return ROUTE;
	}

	/**
	 * @param source the PropertyInfo2 to modify
	 * @param old the old PropertyInfo2 
	 */
	public CmdModifyField(Server server, int serviceID, PropertyInfo2 source, PropertyInfo2 old)
	{
		super(server, serviceID);
		m_source = source;
		m_old = old;
	}
}
