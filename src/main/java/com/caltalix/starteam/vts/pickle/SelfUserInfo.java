/*
 * Holds a user's contact and logon fields and moves them across a Command stream. readSelfUserInfo
 * fills the fields in a fixed order, and writeSelfUserInfo sends them back in the same order, so
 * the two methods must stay in step with each other and with the wire layout. UserInfo reads this
 * block first and then reads its own fields. toString prints every field except the password.
 */
package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;

/*
 * This class is used to hold information on a user.
 *
 * This class holds the "SelfUser" subset of information.
 */
public class SelfUserInfo
{
    public	int       m_id;
    public	String    m_fullName;
    public	String    m_email;
    public	String    m_address;
    public	String    m_fax;
    public	String    m_pager;
    public	String    m_phone;
    public	String    m_voiceMail;
    public	String    m_logonName;
    public	String    m_password;
    
	/****************************************************************************
	 * readSelfUserInfo - Read the self-user info from the server
	 ***************************************************************************/
	public void readSelfUserInfo( Command cmd ) throws IOException
	{
	    // The id comes first, followed by nine strings; swapping any two reads would shift every
	    // later field.
	    m_id = cmd.readInt();
	    m_fullName = cmd.readString();
	    m_email = cmd.readString();
	    m_address = cmd.readString();
	    m_fax = cmd.readString();
	    m_pager = cmd.readString();
	    m_phone = cmd.readString();
	    m_voiceMail = cmd.readString();
	    m_logonName = cmd.readString();
	    m_password = cmd.readString();
	}
	
	/****************************************************************************
	 * writeSelfUserInfo - Write the self-user info to the server
	 ***************************************************************************/
	public void writeSelfUserInfo( Command cmd ) throws IOException
	{
	    // This mirrors readSelfUserInfo field for field, so a value written here reads back into
	    // the same member.
	    cmd.writeInt( m_id );
	    cmd.writeString( m_fullName );
	    cmd.writeString( m_email );
	    cmd.writeString( m_address );
	    cmd.writeString( m_fax );
	    cmd.writeString( m_pager );
	    cmd.writeString( m_phone );
	    cmd.writeString( m_voiceMail );
	    cmd.writeString( m_logonName );
	    cmd.writeString( m_password );
	}
	
	/**
	 * The password is left out of this dump.
	 */
	public String toString()
	{
		String nl = System.getProperty("line.separator");
		
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString() + nl);
		
		// The id is printed in hex, so 255 shows as "0xff" and -1 as "0xffffffff".
		sb.append("ID: 0x"  + Integer.toHexString(m_id) + nl);
		sb.append("LogonName: " + m_logonName + nl);
		sb.append("FullName: " + m_fullName + nl);
		sb.append("Email: " + m_email + nl);
		sb.append("Address: " + m_address + nl);
		sb.append("Fax: " + m_fax + nl);
		sb.append("Pager: " + m_pager + nl);
		sb.append("Phone: " + m_phone + nl);
		sb.append("VoiceMail: " + m_voiceMail + nl);
		return sb.toString();
	}
	
	
}
