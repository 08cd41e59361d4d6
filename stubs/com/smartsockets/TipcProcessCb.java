package com.smartsockets;

/**
 * Stand-in for the message callback of a messaging middleware's Java client (com.smartsockets),
 * which no package registry serves. Written from its caller, com.caltalix.starteam.MPXClient.
 * <p>
 * The messages come from the stand-in message broker; see {@link TipcConnClient}.
 */
public interface TipcProcessCb
{
	/**
	 * Called for each message that arrives for the subject the callback was added for.
	 *
	 * @param msg the message
	 * @param arg the object given to {@link TipcSrv#addProcessCb}
	 */
	void process(TipcMsg msg, Object arg);
}
