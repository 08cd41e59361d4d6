/*
 * Turns one security log record read from a server command into an entry object and exposes its
 * fields through getters. readEntry reads a fixed header (an ignored size, event type, user ID,
 * workstation ID, time, failure flag and display text), then reads extra integers depending on the
 * event type. It wraps those integers in at most one detail ID object, builds the entry and
 * appends it to the caller's Vector. The workstation link is left null here and is filled in
 * afterwards by the package code that loads the log, while the user is looked up through the
 * stored Server whenever it is requested.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.OLEDate;

import java.io.IOException;
import java.util.Vector;

/**
 * Represents an entry in the StarTeam security log.
 */
public class SecurityLogEntry
{
    /**
     * The codes fall into ranges: user events below 16, user and group changes from 256, object
     * ACL events from 4096, container ACL events from 65536 and the access check at 1048576.
     * readEntry switches on these codes to decide how many extra fields follow the header.
     */
    public interface SecurityEventType 
	{
		// User events:
		int eUnknownEvent = 0;
		int eLogon = 1;
		int eLogout = 2;
		int eSuspendedAccount = 3;
		int eAccessTimeRestricted = 4;
		int eNoSuchLoginName = 5;
		int eLoginFailure = 6;
		int ePasswordExpired = 7;
		int eLockout = 8;

		int ePolicyChange = 16;

		// Changes to users and groups:
		int eUserGroupAdd = 256;
		int eUserGroupDrop = 257;
		int eUserGroupEdit = 258;
		int eUserGroupStatusChange = 259;
		int eUserGroupForceLogout = 260;
		int eUserChange = 261;

		// Object ACL events:
		int eObjectACLAddEdit           = 4096;	// 0x1000
		int eObjectACLDelete            = 4097;	// 0x1001
		int eObjectACLAddOwner          = 4098;	// 0x1002
		int eObjectACLDropOwner         = 4099;	// 0x1003
		int eObjectACLAcquireOwnership  = 4100;	// 0x1004

		// Container ACL events:
		int eContainerACLAddEdit        = 65536;	// 0x00010000
		int eContainerACLDelete         = 65537;	// 0x00010001

		// Access rights enforcement events:
		int eObjectAccessCheck          = 1048576;	// 0x00100000
    }

    private Server m_server = null;
    private int m_eSecEventType = 0;
    private int m_userID = -1;
    private int m_workstationID = -1;
    private OLEDate m_timestamp;
    private boolean m_bFailure = false;
    private String m_objectDisplayText = "";
    /**
     * This field is package-visible so SecurityLog can attach the Workstation after all entries
     * and workstations have been read, matching on getWorkstationID. It stays null if no
     * workstation with that ID was read.
     */
    Workstation m_workstation = null;

    // Only one of these would be set for any given SecurityEventType.
    // If none are set, then there is no specific data for that entry.

    private AccessCheckSecLogID m_accessCheckSecLogID = null;
    private ContainerACLSecLogID m_containerACLSecLogID = null;
    private ObjectACLSecLogID m_objectACLSecLogID = null;
    private UserGroupSecLogID m_userGroupSecLogID = null;

    public int getUserID()
    {
    	return m_userID;
    }

    /**
     * Get the user associated with this security log.
     *
     * @return The user associated with this security log.
     */
    public User getUser()
    {
        // The user is resolved on every call through the Server passed to readEntry; no User
        // object is kept in the entry.
        return m_server.getUser(m_userID);
    }

    public int getWorkstationID()
    {
    	return m_workstationID;
    }
    
    /**
     * Get the workstation associated with this security log entry.
     *
     * @return The workstation associated with this security log entry.
     */
    public Workstation getWorkstation()
    {
        return m_workstation;
    }

    public OLEDate getTimestamp()
    {
        return m_timestamp;
    }

    public boolean isFailure()
    {
        return m_bFailure;
    }

    public String getObjectDisplayText()
    {
        return m_objectDisplayText;
    }

    public UserGroupSecLogID getUserGroupSecLogID()
    {
        return m_userGroupSecLogID;
    }

    public ContainerACLSecLogID getContainerACLSecLogID()
    {
        return m_containerACLSecLogID;
    }

    public ObjectACLSecLogID getObjectACLSecLogID()
    {
        return m_objectACLSecLogID;
    }

    public AccessCheckSecLogID getAccessCheckSecLogID()
    {
        return m_accessCheckSecLogID;
    }

    /**
     * Get a string representation of this security log.
     *
     * @return A string representation of this security log.
     */
    public String toString()
    {
        StringBuffer ret = new StringBuffer();

        ret.append('\t');
        // getUser's result is dereferenced directly, so toString needs the server lookup to return
        // a User for this ID.
        ret.append("User: " + getUser().toString());

        Workstation w = getWorkstation();
        // The workstation is checked for null because it is linked only after reading and may have
        // found no match.
        if(w == null)
            ret.append(" Workstation: null");
        else
            ret.append(" Workstation: " + w.toString());

        ret.append(" Timestamp: " + m_timestamp.toISO8601String());
        ret.append(" Failure: " + m_bFailure);
        ret.append(" Display: " + m_objectDisplayText);

        // Each constructor call in readEntry passes at most one non-null detail ID, so at most one
        // of these four blocks appends text.
        if(m_userGroupSecLogID != null)
            ret.append(" UserGroupSecLogID: >>>" + m_userGroupSecLogID.toString() + "<<< ");

        if(m_containerACLSecLogID != null)
            ret.append(" ContainerACLSecLogID: >>>" + m_containerACLSecLogID.toString() + "<<< ");

        if(m_objectACLSecLogID != null)
            ret.append(" ObjectACLSecLogID: >>>" + m_objectACLSecLogID.toString() + "<<< ");

        if(m_accessCheckSecLogID != null)
            ret.append(" AccessCheckSecLogID: >>>" +
                    m_accessCheckSecLogID.toString() + "<<< ");

        return ret.toString();
    }

    /**
     * Reads exactly one entry in the server's field order and appends it to v. Every read must
     * match the stream layout, because an extra or missing read shifts all later fields and all
     * later entries that SecurityLog.readSecurityEntries reads from the same command.
     */
    static void readEntry(Command cmd, Vector v, Server s)
    	throws IOException
    {
    	// The size prefix is consumed only to advance the stream. The number of fields that follow
    	// is decided by the event type in the switch below.
    	cmd.readInt(); // entry size, not used

        int eSecEventType = cmd.readInt();
        int userID = cmd.readInt();
        int workstationID = cmd.readInt();
        OLEDate timestamp = new OLEDate(cmd.readTime());
        boolean bFailure = cmd.readBoolean();
        
        String display = cmd.readString();
        
        // Only some of these are actually set, depending on the type of SecurityLogEntry.
        int userGroupID = -1;
        int containerACLNodeID = -1;
        int containerACLID = -1;
        int objectACLTypeID = -1;
        int objectACLObjectID = -1;
        Object pEvent = null;

        SecurityLogEntry e = null;
        
        // How many extra ints are read depends on the event type. For example, eObjectACLAddEdit
        // (4096) reads two ints, type ID then object ID. eContainerACLDelete (65537) reads three
        // ints, and the user and group types read one. Any other code reads none.
        switch(eSecEventType)
        {
            case SecurityLogEntry.SecurityEventType.eUserGroupAdd:
            case SecurityLogEntry.SecurityEventType.eUserGroupDrop:
            case SecurityLogEntry.SecurityEventType.eUserGroupEdit:
            case SecurityLogEntry.SecurityEventType.eUserGroupStatusChange:
            case SecurityLogEntry.SecurityEventType.eUserGroupForceLogout:
            case SecurityLogEntry.SecurityEventType.eUserChange:
            	userGroupID = cmd.readInt();
            	{
            		UserGroupSecLogID ugID = new UserGroupSecLogID(userGroupID);
            		e = new SecurityLogEntry(s, eSecEventType, userID, workstationID, timestamp, bFailure, display, ugID, null, null, null);
            	}
            	break;
            case SecurityLogEntry.SecurityEventType.eObjectACLAddEdit:
            case SecurityLogEntry.SecurityEventType.eObjectACLDelete:
            case SecurityLogEntry.SecurityEventType.eObjectACLAddOwner:
            case SecurityLogEntry.SecurityEventType.eObjectACLDropOwner:
            case SecurityLogEntry.SecurityEventType.eObjectACLAcquireOwnership:
            	objectACLTypeID = cmd.readInt();
            	objectACLObjectID = cmd.readInt();
            	{
                	ObjectACLSecLogID oaID =
                		new ObjectACLSecLogID(objectACLTypeID, objectACLObjectID);
                	e = new SecurityLogEntry(s, eSecEventType, userID, workstationID, timestamp, bFailure, display, null, null, oaID, null);
            	}
        		break;
            case SecurityLogEntry.SecurityEventType.eContainerACLAddEdit:
            case SecurityLogEntry.SecurityEventType.eContainerACLDelete:
            	containerACLNodeID = cmd.readInt();
            	containerACLID = cmd.readInt();
            	// The third container integer is boxed into pEvent and unboxed again immediately,
            	// so it reaches ContainerACLSecLogID as its third argument.
            	pEvent = new Integer(cmd.readInt());
            	{
            	    ContainerACLSecLogID caID =
            		    new ContainerACLSecLogID(containerACLNodeID, containerACLID, ((Integer)pEvent).intValue());
            	    e = new SecurityLogEntry(s, eSecEventType, userID, workstationID, timestamp, bFailure, display, null, caID, null, null);
            	}
            	break;
            // The access check reads the same two ints as the object ACL cases, but they are
            // stored as an AccessCheckSecLogID, so callers find them through
            // getAccessCheckSecLogID.
            case SecurityLogEntry.SecurityEventType.eObjectAccessCheck:
            	objectACLTypeID = cmd.readInt();
            	objectACLObjectID = cmd.readInt();
            	{
                	AccessCheckSecLogID accID =
                		new AccessCheckSecLogID(objectACLTypeID, objectACLObjectID);
                	e = new SecurityLogEntry(s, eSecEventType, userID, workstationID, timestamp, bFailure, display, null, null, null, accID);
            	}
        		break;
            // This branch covers codes 0 to 8, 16, and any code not listed above. Such entries get
            // no detail ID, and nothing beyond the header is read for them.
            default:	
            	// No additional data for
            	// eUnknownEvent
            	// All user events
            	// ePolicyChange
            	// All other values
            	e = new SecurityLogEntry(s, eSecEventType, userID, workstationID, timestamp, bFailure, display, null, null, null, null);
            	break;
        }
        // Every branch of the switch assigns e, so the Vector never receives null.
        v.addElement(e);
    }

    private SecurityLogEntry()
    {
    	;
    }
    
    /**
     * The constructor only stores the values it is given. It relies on readEntry to pass a
     * non-null detail ID only for the one kind that matches eSecEventType.
     */
    SecurityLogEntry(Server s, 	int eSecEventType, int userID, int workstationID, 
    		             OLEDate timestamp, boolean bFailure, String display,
	    		         UserGroupSecLogID userGroupSecLogID,
	    		         ContainerACLSecLogID containerACLSecLogID,
	    		         ObjectACLSecLogID objectACLSecLogID,
	    		         AccessCheckSecLogID accessCheckSecLogID
    )
    { 
    	m_server = s;
    	m_eSecEventType = eSecEventType;
        m_userID = userID;
        m_workstationID = workstationID;
        m_timestamp = timestamp;
        m_bFailure = bFailure;
        m_objectDisplayText = display;
        
        // Only one of these would be set for any given SecurityEventType.
        // If none are set, then there is no specific data for that entry.

        m_userGroupSecLogID = userGroupSecLogID;
        m_containerACLSecLogID = containerACLSecLogID;
        m_objectACLSecLogID = objectACLSecLogID;
        m_accessCheckSecLogID = accessCheckSecLogID;
    }
}
