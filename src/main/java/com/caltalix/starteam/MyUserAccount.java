package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;

/**
 * Contains information about the logged in <code>Server</code>'s <code>{@link UserAccount}</code>.
 * A <code>MyUserAccount<code> is created on the fly in response to a call to <code>Server.getMyUserAccount()</code>,
 * and is not persisted.
 * <p>
 * You will need <b>modify my user</b> rights for the logged on user
 * in the database to make changes to the properties of the
 * <code>MyUserAccount</code>.
 * <p>
 * The following example demonstrates a simple operation, getting your own user account ID:
 * <p>
 * <blockquote><pre>
 * int  nMyID = s.getMyUserAccount().getID();
 * </pre></blockquote>
 * <p>
 * The next example gets a list of users in the system, except the current user:
 * <p>
 * <blockquote><pre>
 * Hashtable usersToGive = new Hashtable();
 * int nMyID = s.getMyUserAccount().getID();
 * Enumeration users = s.getUsers().elements();
 * while (users.hasMoreElements())
 * {
 *     UserAccount user = (UserAccount)users.nextElement();
 *     if (user.getID() != nMyID) usersToGive.put(user.getID(), user);
 * }
 * </pre></blockquote>
 */
public class MyUserAccount
{
	/** The User Account ID. */
	public int getID()
	{
		return m_id;
	}

	/** The complete name of the user. */
	public String getName()
	{
		return m_fullName;
	}

	/** Set the user's name. */
	public void setName(String value)
	{
		m_fullName = value;
	}

	/** The user's e-mail address. */
	public String getEmailAddress()
	{
		return m_email;
	}

	/** Set the user's e-mail address. */
	public void setEmailAddress(String value)
	{
		m_email = value;
	}

	/** The user's postal address. */
	public String getPostalAddress()
	{
		return m_address;
	}

	/** Set the user's postal address. */
	public void setPostalAddress(String value)
	{
		m_address = value;
	}

	/** The user's fax phone number. */
	public String getFaxNumber()
	{
		return m_fax;
	}

	/** Set the user's fax number. */
	public void setFaxNumber(String value)
	{
		m_fax = value;
	}

	/** The user's pager number. */
	public String getPagerNumber()
	{
		return m_pager;
	}

	/** Set the user's pager number. */
	public void setPagerNumber(String value)
	{
		m_pager = value;
	}

	/** The user's phone number. */
	public String getPhoneNumber()
	{
		return m_phone;
	}

	/** Set the user's phone number. */
	public void setPhoneNumber(String value)
	{
		m_phone = value;
	}

	/** The user's voice mail number. */
	public String getVoiceMailNumber()
	{
		return m_voiceMail;
	}

	/** Set the user's voice mail number. */
	public void setVoiceMailNumber(String value)
	{
		m_voiceMail = value;
	}

	/** The user's log on name. */
	public String getLogOnName()
	{
		return m_logonName;
	}

	/** Set the user password. */
	public void setPassword(String value)
	{
		// Only the mangled form is kept, and toString leaves the password out.
		m_password = UserAccount_Data.manglePassword(value);
	}

	/** Minimum password length setting of user's database. */
	public int getMinimumPasswordLength()
	{
		return m_minPasswordLength;
	}

	/**
	 * Returns whetheR the user needs to change password as per corporate policy
	 * This is loaded at login time. If user changed password recently then you need to 
	 * re-log on with the new password before this property is set to false. 
	 * @return boolean true if need to change, false otherwize.
	 */
	public boolean getPasswordChangeRequired()
	{
		// Not part of this object's state: read from the server's login info on every call, so
		// copy() and isEqualTo() ignore it.
		return m_server.getLoginInfo().getNeedsPasswordChange();
	}
	
	/**
	 * Returns number of days before password expires as per corporate policy.
	 * This property is set at login time. If user changed password recently then you need to 
	 * re-log on with the new password before this property is set to correct value.
	 * @return int Number of days from now to when password will expire.
	 */
	public int getPasswordDaysRemaining()
	{
		return m_server.getLoginInfo().getPasswordValidDays();
	}
	
	/** Update and verify the properties of the user. */
	public void update()
	{
		// Setters only change local fields; nothing reaches the server until this runs.
		new CmdModifyUser(new UserAccountMarshaller(m_server), this)
			.execute(m_server.useConnection(), m_server.getSession().getID(), 0, 0);
	}

	/** Get a copy of the user object */
	public MyUserAccount copy()
	{
		// The copy shares the Server and the password byte array with this object; setPassword
		// replaces the array rather than changing it.
		MyUserAccount userCopy = new MyUserAccount(m_server);

		userCopy.m_id = m_id;
		userCopy.m_fullName = m_fullName;
		userCopy.m_email = m_email;
		userCopy.m_address = m_address;
		userCopy.m_fax = m_fax;
		userCopy.m_pager = m_pager;
		userCopy.m_phone = m_phone;
		userCopy.m_voiceMail = m_voiceMail;
		userCopy.m_logonName = m_logonName;
		userCopy.m_password = m_password;
		userCopy.m_minPasswordLength = m_minPasswordLength;

		return userCopy;
	}

	/** is Equal To */
	public boolean isEqualTo(MyUserAccount object)
	{
		// Compares every field except the Server. The password is compared byte by byte because
		// arrays don't override equals.
		boolean returnValue = true;
		if (object == null)
		{
			returnValue = false;
		}
		else if (object.m_id != m_id)
		{
			returnValue = false;
		}
		else if (!object.m_fullName.equals(m_fullName))
		{
			returnValue = false;
		}
		else if (!object.m_email.equals(m_email))
		{
			returnValue = false;
		}
		else if (!object.m_address.equals(m_address))
		{
			returnValue = false;
		}
		else if (!object.m_fax.equals(m_fax))
		{
			returnValue = false;
		}
		else if (!object.m_pager.equals(m_pager))
		{
			returnValue = false;
		}
		else if (!object.m_phone.equals(m_phone))
		{
			returnValue = false;
		}
		else if (!object.m_voiceMail.equals(m_voiceMail))
		{
			returnValue = false;
		}
		else if (!object.m_logonName.equals(m_logonName))
		{
			returnValue = false;
		}
		else if (object.m_minPasswordLength != m_minPasswordLength)
		{
			returnValue = false;
		}
		else
		{
			boolean p1null = object.m_password == null;
			boolean p2null = m_password == null;
			// Two null passwords count as equal; exactly one null does not.
			if (p1null != p2null)
			{
				returnValue = false;
			}
			else if (m_password != null)
			{
				if (object.m_password.length != m_password.length)
				{
					returnValue = false;
				}
				else
				{
					for (int i = 0; i < m_password.length; i++)
					{
						if (object.m_password[i] != m_password[i])
						{
							returnValue = false;
							break;
						}
					}
				}
			}
		}
		return returnValue;
	}

	/** For internal use */
	public String toString()
	{
		String eol = System.getProperty("line.separator");
		StringBuffer sb = new StringBuffer();

		// The ID prints in hex, e.g. 255 prints as 0xff.
		sb.append("ID: " + "0x" + Integer.toHexString(m_id) + eol);
		sb.append("LogonName: " + m_logonName + eol);
		sb.append("FullName: " + m_fullName + eol);
		sb.append("e-mail: " + m_email + eol);
		sb.append("Address: " + m_address + eol);
		sb.append("Fax: " + m_fax + eol);
		sb.append("Pager: " + m_pager + eol);
		sb.append("Phone: " + m_phone + eol);
		sb.append("VoiceMail: " + m_voiceMail + eol);
		sb.append("MinPasswordLen: " + m_minPasswordLength + eol);

		return sb.toString();
	}

	/**
	 * Reads fields in the order writeSelfUserInfo writes them, plus a trailing minimum password
	 * length that is only read. Changing the order shifts every later value.
	 */
	void readSelfUserInfo(Command cmd) throws IOException
	{
		m_id = cmd.readInt();
		m_fullName = cmd.readString();
		m_email = cmd.readString();
		m_address = cmd.readString();
		m_fax = cmd.readString();
		m_pager = cmd.readString();
		m_phone = cmd.readString();
		m_voiceMail = cmd.readString();
		m_logonName = cmd.readString();
		// From revision level 67 on, the password travels as variant bytes
		if (m_server.getRevisionLevel() >= 67)
		{
			// This threshold must match the one in writeSelfUserInfo, or one side writes bytes
			// where the other reads a string.
			m_password = cmd.readVariantBytes();
		}
		else
		{
			// The string form is converted to bytes, so the rest of the class handles a single
			// representation.
			m_password = UserAccount_Data.mangledPasswordAsBytes(cmd.readString());
		}

		m_minPasswordLength = cmd.readInt();
	}

	void writeSelfUserInfo(Command cmd) throws IOException
	{
		cmd.writeInt(m_id);
		cmd.writeString(m_fullName);
		cmd.writeString(m_email);
		cmd.writeString(m_address);
		cmd.writeString(m_fax);
		cmd.writeString(m_pager);
		cmd.writeString(m_phone);
		cmd.writeString(m_voiceMail);
		cmd.writeString(m_logonName);
		if (m_server.getRevisionLevel() >= 67)
			cmd.writeVariantBytes(m_password);
		else
			cmd.writeString(UserAccount_Data.mangledPasswordAsString(m_password));
	}

	// Private members

	private com.caltalix.starteam.Server m_server;

	private int        m_id;
	private String     m_fullName;
	private String     m_email;
	private String     m_address;
	private String     m_fax;
	private String     m_pager;
	private String     m_phone;
	private String     m_voiceMail;
	private String     m_logonName;
	private byte[]     m_password;

	// For internal use only
	private int        m_minPasswordLength = 0;

	// Package constructors

	MyUserAccount(com.caltalix.starteam.Server server)
	{
		// Fields stay null or zero until readSelfUserInfo fills them.
		m_server = server;
	}
}
