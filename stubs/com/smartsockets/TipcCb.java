package com.smartsockets;

/**
 * Stand-in for a callback registration of a messaging middleware's Java client
 * (com.smartsockets), which no package registry serves. Written from its caller,
 * com.caltalix.starteam.MPXClient, which keeps it to remove the callback again.
 * <p>
 * It holds the callback, the subject it was added for and the object handed back to it; see
 * {@link TipcConnClient}.
 */
public class TipcCb
{
	final TipcProcessCb m_cb;
	final String m_subject;
	final Object m_arg;

	TipcCb(TipcProcessCb cb, String subject, Object arg)
	{
		m_cb = cb;
		m_subject = subject;
		m_arg = arg;
	}
}
