package com.smartsockets;

/**
 * Stand-in for the "not found" error of a messaging middleware's Java client (com.smartsockets),
 * which no package registry serves. Written from its caller, com.caltalix.starteam.MPXMessageBroker,
 * which skips the options that the client does not know.
 * <p>
 * The messages come from the stand-in message broker; see {@link TipcConnClient}.
 */
public class TipcNotFoundException extends TipcException
{
	TipcNotFoundException(String message)
	{
		super(ERR_NOT_FOUND, message);
	}
}
