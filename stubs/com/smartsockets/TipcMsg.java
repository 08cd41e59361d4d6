package com.smartsockets;

/**
 * Stand-in for a message of a messaging middleware's Java client (com.smartsockets), which no
 * package registry serves. Written from its caller, com.caltalix.starteam.MPXClient, which reads
 * one field from each message it receives: binary for events, a string for server control.
 * <p>
 * The messages come from the stand-in message broker, one field each; see {@link TipcConnClient}.
 */
public interface TipcMsg
{
	/** Reads the next field, which must be binary. */
	byte[] nextBinary() throws TipcException;

	/** Reads the next field, which must be a string. */
	String nextStr() throws TipcException;
}
