package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.LoginInfo;
import com.caltalix.util.GUID;

import java.io.IOException;

/**
 * Class <code>CmdNewServerLogin</code> sends to the server the user name and password to be validated.<br>
 * The server sends back the <code>LoginInfo</code> and user ID if the name and password are valid.
 */
class CmdNewServerLogin extends CommandMacro
{
	private static final CommandRoute ROUTE =
		new CommandRoute(
			268435456, 
			0,
			14,
			"SRVR_CMD_SERVER_LOGIN");

	private int  m_nLoginID;
	private String m_UserName = null;
	private byte[] m_mangledPassword = null;
	private GUID m_ServerGuid;
	private GUID m_ClientID; 
	private int m_nUserID;
	private LoginInfo m_loginInfo = null;
	private int[] m_productCodes = null;

	/**
	 * Accessor to get the user ID.
	 * @return int
	 */
	public int getUserID()
	{
		// Zero until the command has executed.
		return m_nUserID;
	}

	/**
	 * Accessor to get the LoginInfo.
	 * @return LoginInfo
	 */
	public LoginInfo getLoginInfo()
	{
		// Null until the command has executed.
		return m_loginInfo;
	}
	/**
	 * Accessor to get the product codes.
	 * @return int[]
	 */
	public int[] getProductCodes()
	{
		// Null until the command has executed.
		return m_productCodes;
	}

	/**
	 * isRetrySupported() always returns true from CmdNewServerLogin
	 * @see CommandRoute
	 */
	protected boolean isRetrySupported()
	{
		return true;
	}

	/**
	 * Sends the username and password to be validated.
	 * @throws IOException
	 */
	protected void push(Command cmd) throws IOException
	{
	
		cmd.writeInt(m_nLoginID);
		// The name is always sent in lower case, whatever the caller passed.
		cmd.writeString(m_UserName.toLowerCase());
		cmd.writePassword(m_mangledPassword);
	}

	/**
	 * Receives the <code>LoginInfo</code> and user ID if the name and password are valid.
	 * @throws IOException
	 */
	protected void pop(Command cmd) throws IOException
	{
		// Reply order is user ID, login info, then a raw byte block of product codes.
		m_nUserID = cmd.readInt();
		m_loginInfo = new LoginInfo();
		m_loginInfo.read(cmd);

		byte[] tempArray = cmd.readRaw();
		// Each byte is widened as unsigned, so codes range from 0 to 255. For example, byte 0xFF
		// becomes 255, not -1. An empty block gives an empty array.
		m_productCodes = new int[tempArray.length];
		for (int i = 0; i < tempArray.length; ++i)
			m_productCodes[i] = (tempArray[i] & 0xFF);
	}

	/**
	 * getCommandRoute returns the CommandRoute for this command.
	 * @see CommandRoute
	 */
	protected CommandRoute getCommandRoute()
	{
		return ROUTE;
	}

	/**
	 * @param nLoginID the login ID
	 * @param UserName user name
	 * @param mangledPassword the password after it has been obfuscated from the clear text
	 */
	public CmdNewServerLogin(int nLoginID, String UserName, byte[] mangledPassword)
	{
		m_nLoginID = nLoginID;
		m_UserName = UserName;
		m_mangledPassword = mangledPassword;
	}
}
