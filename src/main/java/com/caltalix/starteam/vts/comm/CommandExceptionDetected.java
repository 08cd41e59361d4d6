/*
 * Checked signal caught in Command.pop, which then calls popException.
 */
package com.caltalix.starteam.vts.comm;

/**
 * Command Exception.
 */

class CommandExceptionDetected extends Exception
{
	CommandExceptionDetected()
		{ super(); }
	
	CommandExceptionDetected(String text)
		{ super(text); }
}
