/*
 * Uploads a named attachment and captures the server-assigned attachment ID. push sends the name
 * followed by the source stream, and pop reads one int into m_id. getAttachmentID reflects that
 * reply only after pop has run.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;
import java.io.InputStream;

class CmdCreateAttachment extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(0x01000000, 0x00020000, 1015, "PROJ_CMD_LIST_ADD_ATTACHMENT");
	
	private InputStream	m_source	  = null;
	private String		m_name;
	private int		m_id;
	
	public int getAttachmentID()
	{
		// Returns 0, the int default, until pop has stored the server's reply.
		return m_id;
	}
	
	@Override
	protected boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}
	
	@Override
	protected void push(Command commands) throws IOException
	{
		commands.writeString(m_name);
		// The name must precede the stream; the stream is written from whatever position the
		// caller left it at.
		commands.writeStream(m_source);
	}
	
	@Override
	protected void pop(Command commands) throws IOException
	{
		m_id = commands.readInt();
	}
	
	@Override
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
	
	public CmdCreateAttachment(String name, InputStream source)
	{
		m_name     = name;
		m_source   = source;
	}
}
