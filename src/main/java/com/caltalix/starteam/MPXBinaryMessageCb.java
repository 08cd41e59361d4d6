package com.caltalix.starteam;

/**
 * Callback for the messages of one message queue of the MPX client.
 *
 * @see MPXClient#addMPXMessageCb
 */
interface MPXBinaryMessageCb
	{
	/**
	 * Called when an MPX message is received for the queue.
	 * @param payload Binary MPX payload.
	 */
	void handle(byte[] payload);
	}
