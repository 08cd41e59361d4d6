package com.caltalix.starteam;

import java.util.Hashtable;

/**
 * Indicates the server is unavailable.
 */

public class ServerUnavailableException extends ServerException
{
	/** The error number value returned by the server for unavailability. */
	private static final int ERRNUM_UNAVAILABLE = 1004;

	/**
	 * Returns the exception instance if the class and error number are appropriate, otherwise null.
	 */
	static ServerUnavailableException get(Server server, String classname, String message, int errnum,
		String feskVersion, boolean isAnError, double tranID, int flags, Hashtable properties)
	{
		// Any other class or error number returns null rather than throwing, so the caller can
		// test other exception types.
		if (isServerExceptionClass(classname) && errnum == ERRNUM_UNAVAILABLE)
		{
			return new ServerUnavailableException(server, classname, message, errnum,
				feskVersion, isAnError, tranID, flags, properties);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Creates the exception from the server error data.
	 */
	private ServerUnavailableException(Server server, String classname, String message, int errnum,
		String feskVersion, boolean isAnError, double tranID, int flags, Hashtable properties)
	{
		// The constructor is private, so an instance only comes from get.
		super(classname, message, errnum, feskVersion, isAnError, tranID, flags, properties);
	}
}
