package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Get the StarTeam security log.
 */
class SecurityLog
{
	private static Vector s_SEC_LOG_ENTRIES = new Vector();
	private static Hashtable s_WORKSTATIONS = new Hashtable();

	private static Server s_SERVER = null;
				
	public static SecurityLogEntry[] getSecurityLog(Server s, int options) 

	{
	    // Clean up work left over from the last time this was called.
	    s_SEC_LOG_ENTRIES = new Vector();
	    s_WORKSTATIONS.clear();
		
	    // Set before execute so that readSecurityEntries can hand this server to each entry it
	    // reads.
	    s_SERVER = s;
	    Cmd_GetSecurityLog cmd = new Cmd_GetSecurityLog(s, options);
	    cmd.execute();
	   
	    // Hook up the workstations.
	    Enumeration e = s_SEC_LOG_ENTRIES.elements();
	    // Workstations come after all entries in the command, so links are made only once both
	    // lists are filled. An ID with no matching workstation leaves that entry's workstation
	    // null.
	    while(e.hasMoreElements())
	    {
	    	SecurityLogEntry sl = (SecurityLogEntry)e.nextElement();
	    	
	    	sl.m_workstation = (Workstation)s_WORKSTATIONS.get(
	    			new Integer(sl.getWorkstationID()));
	    }

	    SecurityLogEntry[] ret = new SecurityLogEntry[s_SEC_LOG_ENTRIES.size()];
	    s_SEC_LOG_ENTRIES.copyInto(ret);
	    return ret;
	}

	/** 
	 * Inflate the security entries from an incoming command.
	 */
	static void readSecurityEntries(Command cmd) throws IOException
    {
        int Count;
        int i;

       Count = cmd.readInt();
        for( i = 0; i < Count; ++i )
        {
        	SecurityLogEntry.readEntry(cmd, s_SEC_LOG_ENTRIES, s_SERVER);
        }

        Count = cmd.readInt();
        for( i = 0; i < Count; ++i )
        {
        	Workstation.readGuts(cmd, s_WORKSTATIONS);
        }

        // Member records are still read in full so that every value in the command is consumed in
        // order.
        Count = cmd.readInt(); // Members
        for( i = 0; i < Count; ++i )
        {
            // Member ID and description are read but not used.
            cmd.readInt();
            cmd.readString();
        }
    }

}
