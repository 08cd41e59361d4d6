/*
 * Adds account status, a weekly access policy, group IDs, a logon count and workstation names on
 * top of the self-user fields. readUserInfo is the only way these are filled: it reads the
 * self-user block through the superclass, then the rest in a fixed wire order. Writing is not
 * supported, and writeUserInfo only raises an internal error. m_groupIDs and m_workstations stay
 * null until readUserInfo runs, so toString depends on that call.
 */
package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.text.MessageFormat;

/*
 * This class is used to hold information on a user.
 *
 * This class adds the account, access policy, group and workstation
 * information to the "SelfUser" subset.
 */
public class UserInfo extends SelfUserInfo
{
	public int   m_accountStatus;
    public int   m_accessPolicyDaysAllowed;
    public int   m_accessPolicyTimeZoneShift;
    public int[] m_accessPolicyTimes1;
    public int[] m_accessPolicyTimes2;
	public int[] m_groupIDs;
	public int   m_logOnCount;
    public String[] m_workstations;
    
	public UserInfo()
	{
	    // Seven slots each, matching the seven pairs that readUserInfo reads and toString prints.
	    m_accessPolicyTimes1 = new int[7];
	    m_accessPolicyTimes2 = new int[7];
	}
	
	/****************************************************************************
	 * writeUserInfo - Not supported; always reports an internal error
	 ***************************************************************************/
	public void writeUserInfo( Command cmd ) throws IOException
	{
	    Assert.internalError( "UserInfo.writeUserInfo()" );
	}
	
	/****************************************************************************
	 * readUserInfo - Read the user info from the server
	 ***************************************************************************/
	public void readUserInfo( Command cmd ) throws IOException
	{
	    super.readSelfUserInfo( cmd );
	    
	    m_accountStatus = cmd.readInt();
	    
	    m_accessPolicyDaysAllowed = cmd.readInt();
	    // The two time arrays arrive interleaved: for each index, one Times1 value is read and
	    // then one Times2 value.
	    for( int i=0; i < 7; ++i )
	    {
	    	m_accessPolicyTimes1[ i ] = cmd.readInt();
	    	m_accessPolicyTimes2[ i ] = cmd.readInt();
	    }
	    
	    m_accessPolicyTimeZoneShift = cmd.readInt();
	    
	    // The array length is read from the stream just before its elements; a count of zero
	    // leaves an empty array and reads nothing more.
	    m_groupIDs = new int[ cmd.readInt() ];
	    for( int i=0; i < m_groupIDs.length; ++i )
	    {
	    	m_groupIDs[i] = cmd.readInt();
	    }
	    
	    m_logOnCount = cmd.readInt();
	    
	    // Same count-then-elements layout as the group IDs, but with strings.
	    m_workstations = new String[ cmd.readInt() ];
	    for( int i = 0; i < m_workstations.length; ++i )
	    {
	    	m_workstations[ i ] = cmd.readString();
		}
	}
	
	public String toString()
	{
		String nl = System.getProperty("line.separator");
		
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString() + nl);
		
		sb.append(" AccountStatus: " + m_accountStatus + nl);
		sb.append(" AccessPolicyDaysAllowed: " + m_accessPolicyDaysAllowed + nl);
		sb.append(" AccessPolicyTimes:" + nl);
		// MessageFormat formats the Integer arguments by locale, so index 0 with 480 and 1020
		// prints "  0: 480 .. 1,020" under an English locale.
		String format = "  {0}: {1} .. {2}" + nl;
		for(int i=0; i<7; i++)
		{
			sb.append(MessageFormat.format(format, new Object[] {
						new Integer(i), 
						new Integer(m_accessPolicyTimes1[i]), 
						new Integer(m_accessPolicyTimes2[i]) } ));
		}
		sb.append(" AccessPolicyTimeZoneShift: " + m_accessPolicyTimeZoneShift + nl);
			   
		sb.append("GroupIDs:");
		// This needs m_groupIDs to have been set by readUserInfo.
		for(int i=0; i<m_groupIDs.length; i++)
			sb.append(" " + Integer.toString(m_groupIDs[i]) );
		sb.append(nl);
		
		sb.append("LogOnCount: " + m_logOnCount + nl);
		
		sb.append("Workstations: " + nl);
		for(int i=0; i<m_workstations.length; i++)
			sb.append(" " + m_workstations[i]);
		sb.append(nl);
			
		return sb.toString();
	}
	
}
