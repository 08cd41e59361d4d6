/*
 * Sends the release-client command. Request and reply are both empty, so the route alone
 * identifies it, and retry follows the base rule for edit commands.
 */
package com.caltalix.starteam;

class CmdServerLogOff extends com.caltalix.starteam.vts.comm.CommandMacro
{
	private static final com.caltalix.starteam.vts.comm.CommandRoute m_route = new com.caltalix.starteam.vts.comm.CommandRoute(
	1073741824,
		0,
		1021,
		"SRVR_CMD_RELEASE_CLIENT");

	protected boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}

	/**
	 * Nothing is written; the route alone carries the request.
	 */
	protected void push(com.caltalix.starteam.vts.comm.Command cmd) throws java.io.IOException
	{
		// <no input data>
	}

	protected void pop(com.caltalix.starteam.vts.comm.Command cmd) throws java.io.IOException
	{
		// <no output data>
	}

	protected com.caltalix.starteam.vts.comm.CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdServerLogOff()
	{
		super();
	}
}
