/*
 * Holds login settings (a needs-password-change flag, password validity days and minimum password
 * length) decoded from the raw bytes that the Command returns.
 */
package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;

/**
 * Encapsulation of login info
 */
public class LoginInfo {

	/**
	 * The array of elements is structured like this:
	 * Pos 0: LoginFlags
	 * Pos 1: PasswordValidDays
	 * Pos 2: MinPasswordLength
	 */
	
	private int m_flags = 0;
	private static final int NEEDS_PASSWORD_CHANGE = 0x01;
	private int m_nPasswordValidDays = -1;
	private int m_nMinPasswordLength = 0;
	
	public boolean getNeedsPasswordChange()
	{
		// Only bit 0 of the flags byte is tested, and other bits are ignored.
		return (m_flags & NEEDS_PASSWORD_CHANGE) == NEEDS_PASSWORD_CHANGE;
	}
	
	
	public int getPasswordValidDays()
	{
		return m_nPasswordValidDays;
	}

	public int getMinPasswordLength()
	{
		return m_nMinPasswordLength;
	}

	public void read(Command cmd) throws IOException
	{
		byte[] arr = cmd.readRawLoginInfo();
		// A null or short array leaves the remaining fields at their defaults. For example, a
		// one-byte array sets only the flags, so valid days stays -1.
		if (arr != null)
		{
			if (arr.length > 0)
				m_flags = arr[0];
			if (arr.length > 1)
				m_nPasswordValidDays = arr[1];
			if (arr.length > 2)
				m_nMinPasswordLength = arr[2];
		}
	}
	
	public String toString()
	{
		String newline = System.getProperty("line.separator");
		StringBuffer sb = new StringBuffer();
		sb.append(new StringBuffer().append(super.toString()).append(newline).toString());
		sb.append(new StringBuffer().append("NeedsPasswordChange: ").append(getNeedsPasswordChange()).append(newline).toString());
		sb.append(new StringBuffer().append("PasswordValidDays: ").append(getPasswordValidDays()).append(newline).toString());
		sb.append(new StringBuffer().append("MinPasswordLength: ").append(getMinPasswordLength()).append(newline).toString());

		return sb.toString();
	}
}
