/*
 * Asks the server which encryption level it requires and maps the int reply to an
 * EncryptionAlgorithm through EncryptionLevel. The request has no payload. getEncryptionAlgorithm
 * returns null until pop has run.
 */
package com.caltalix.starteam;

class CmdRequiredEncryption extends com.caltalix.starteam.vts.comm.CommandMacro
{
	private com.caltalix.starteam.vts.comm.EncryptionAlgorithm m_algid = null;
	private static final com.caltalix.starteam.vts.comm.CommandRoute m_route = new com.caltalix.starteam.vts.comm.CommandRoute(
		268435456,
	0,
		2, "SRVR_CMD_GET_REQUIRED_ENCRYPTION_LEVEL");

	public com.caltalix.starteam.vts.comm.EncryptionAlgorithm getEncryptionAlgorithm()
	{
		return m_algid;
	}

	protected boolean isRetrySupported()
	{
		return true;
	}

	protected void push(com.caltalix.starteam.vts.comm.Command command) throws java.io.IOException
	{
	}

	protected void pop(com.caltalix.starteam.vts.comm.Command command)
		throws java.io.IOException
	{
		// The raw int is not kept; only the mapped algorithm is stored.
		m_algid = com.caltalix.starteam.vts.pickle.EncryptionLevel.getEncryptionAlgorithm(command.readInt());
	}

	protected com.caltalix.starteam.vts.comm.CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdRequiredEncryption()
	{
	}
}
