package com.smartsockets;

/**
 * Stand-in for the service entry point of a messaging middleware's Java client
 * (com.smartsockets), which no package registry serves. Written from its caller,
 * com.caltalix.starteam.MPXMessageBroker.
 * <p>
 * The messages come from the stand-in message broker; see {@link TipcConnClient}.
 */
public class TipcSvc
{
	/** Returns a new, unconnected connection to a message server. */
	public static TipcSrv createSrv()
	{
		return new TipcConnClient();
	}

	private TipcSvc()
	{
	}
}
