package com.caltalix.starteam;

import static org.junit.Assert.assertEquals;

import com.caltalix.starteam.vts.comm.Connection;

import java.lang.reflect.Method;

import org.junit.Test;

public class UserAccount_DataTest
{
	/** "\u00e4" is two UTF-8 bytes, so these passwords are 127 and 128 bytes long. */
	private static String password(int asciiCount)
	{
		StringBuffer sb = new StringBuffer("\u00e4");
		for (int i = 0; i < asciiCount; i++)
			sb.append('a');
		return sb.toString();
	}

	@Test
	public void unmangleUndoesManglePassword() throws Exception
	{
		// The logon sends the mangled bytes, and the connection unmangles them for its own commands.
		Method unmangle = Connection.class.getDeclaredMethod("unmangle", new Class[] { byte[].class });
		unmangle.setAccessible(true);
		String longest = password(125);
		assertEquals(longest, unmangle.invoke(null, new Object[] { UserAccount_Data.manglePassword(longest) }));
	}

	@Test(expected = IllegalArgumentException.class)
	public void setPasswordRefusesMoreThan127Utf8Bytes()
	{
		// 127 characters, but 128 UTF-8 bytes: the length byte can't carry it.
		new UserAccount_Data().setPassword(password(126));
	}
}
