package com.smartsockets;

/**
 * Stand-in for a callback registration of a messaging middleware's Java client
 * (com.smartsockets), which no package registry serves. Written from its caller,
 * com.caltalix.starteam.MPXClient, which keeps it to remove the callback again.
 * <p>
 * This stand-in connects to no real message server; see {@link TipcConnClient}.
 */
public class TipcCb
{
	TipcCb()
	{
	}
}
