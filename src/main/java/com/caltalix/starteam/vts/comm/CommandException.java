/*
 * Unchecked wrapper that carries an IOException and reports the cause's message and text as its
 * own.
 */
package com.caltalix.starteam.vts.comm;

import java.io.IOException;

/**
 * Unchecked wrapper for an IOException raised while processing a command.
 */

public class CommandException extends RuntimeException
{
	static CommandException forError(
		IOException aCause)
	{
		// When ConnectionException.get finds a connection exception for the cause, that object is
		// returned instead of a new wrapper.
		ConnectionException ct = ConnectionException.get(aCause);
		if(ct != null)
			return ct;
		
		return new CommandException(aCause);
	}

	public IOException getIOException()
		{ return m_exception; }

	public String getMessage()
		{ return m_exception.getMessage(); }

	public String toString()
		{ return m_exception.toString(); }
	
	//
	// Implementation.
	//
	
	private IOException m_exception = null;

	protected CommandException(IOException aCause)
		{ m_exception = aCause; }
}
