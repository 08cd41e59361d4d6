/*
 * Logs a user into the server. push sends the login ID, workstation GUID, host name, lower-cased
 * user name and mangled password, with parts of the layout chosen by revision level. pop reads the
 * server GUID, client ID, user ID, login info and, on newer servers, product codes. The getters
 * return these only after pop; before it they give null or 0.
 */
package com.caltalix.starteam;

class CmdServerLogin extends com.caltalix.starteam.vts.comm.CommandMacro
{
	private int m_nLoginID; // Login id.
	private com.caltalix.util.GUID m_WorkstationID; // The machine identifier guid.
	private String m_UserName = null; // The username string.
	private String m_hostName = null;

	// The mangled password.
	private byte[] m_mangledPassword = null;
	private com.caltalix.util.GUID m_ServerGuid;
	private com.caltalix.util.GUID m_ClientID;
	private int m_nUserID;
	private com.caltalix.starteam.vts.pickle.LoginInfo m_loginInfo = null;
	/**
	 * Left null when the revision level is below 46, because pop reads product codes only from 46
	 * on.
	 */
	private int[] m_productCodes = null;

	private static final com.caltalix.starteam.vts.comm.CommandRoute m_route = new com.caltalix.starteam.vts.comm.CommandRoute(
	268435456,
		0,
		14,
		"SRVR_CMD_SERVER_LOGIN");

	public com.caltalix.util.GUID getServerGuid()
	{
		return m_ServerGuid;
	}

	public com.caltalix.util.GUID getClientID()
	{
		return m_ClientID;
	}

	public int getUserID()
	{
		return m_nUserID;
	}

	public com.caltalix.starteam.vts.pickle.LoginInfo getLoginInfo()
	{
		return m_loginInfo;
	}

	public int[] getProductCodes()
	{
		return m_productCodes;
	}

	protected boolean isRetrySupported()
	{
		return true;
	}

	protected void push(com.caltalix.starteam.vts.comm.Command cmd) throws java.io.IOException
	{
		cmd.writeInt(m_nLoginID);
		cmd.writeGUID(m_WorkstationID);

		cmd.writeString(m_hostName);

		// Lower-cased before sending, so names that differ only in case go out the same; a null
		// user name throws here.
		cmd.writeString(m_UserName.toLowerCase());

		// From revision 67 the mangled bytes are sent as they are; below 67 they are turned into a
		// string first.
		if (cmd.getRevisionLevel() >= 67)
		{
			cmd.writePassword(m_mangledPassword);
		}
		// older servers take the password as a string
		else
		{
			cmd.writePassword(UserAccount_Data.mangledPasswordAsString(m_mangledPassword));
		}

		// Below revision 51 a fixed placeholder string is added as the last field.
		if (cmd.getRevisionLevel() < 51)
		{
			cmd.writeString("NO CLIENT ACTIVATION KEY ASSIGNED");
		}
	}

	protected void pop(com.caltalix.starteam.vts.comm.Command cmd) throws java.io.IOException
	{
		m_ServerGuid = cmd.readGUID();
		m_ClientID = cmd.readGUID();
		m_nUserID = cmd.readInt();

		m_loginInfo = new com.caltalix.starteam.vts.pickle.LoginInfo();
		// A fresh LoginInfo is filled from the stream, so a second pop replaces the earlier one.
		m_loginInfo.read(cmd);

		if (cmd.getRevisionLevel() >= 46)
		{
			// Read all the product codes from the binary output stream.
			byte[] raw = cmd.readRaw();
			m_productCodes = new int[raw.length];
			for (int i = 0; i < raw.length; i++)
			{
				// Masking with 0xFF reads each byte as unsigned, so a raw byte of -1 gives the
				// code 255.
				m_productCodes[i] = raw[i] & 0xFF;
			}
		}
	}

	protected com.caltalix.starteam.vts.comm.CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdServerLogin(int loginID, com.caltalix.util.GUID workstationID,
		String hostname, String username, byte[] mangledPassword)
	{
		super();
		m_nLoginID = loginID;
		m_WorkstationID = workstationID;
		m_hostName = hostname;
		m_UserName = username;
		m_mangledPassword = mangledPassword;
	}
}
