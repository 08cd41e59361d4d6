package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A class representing a user account known to the StarTeam server.
 * <p>
 * UserAccount objects are mutable, i.e., you can modify their fields and 
 * save their values in the server database by calling
 * UserAccount.update().
 * </p>
 * <p>
 * The UserAccount object is not to be confused with a User object,
 * which represents a read-only user object; type of data contained in each is
 * different.
 * </p>
 * @see GroupAccount
 */

public class UserAccount
	extends CacheRef
{
	// ---------------------------------------------------------------------------------
	//		public constants
	// ---------------------------------------------------------------------------------
	/**
	 * Not locked, suspended, or subject to change of password.
	 */
	public static final int STATUS_NORMAL = 0;
	/** Locked out.
	 * @see #unlock
	 */
	public static final int STATUS_LOCKED_OUT = 1;
	/** Suspended.
	 * @see #reactivate
	 */
	public static final int STATUS_SUSPENDED = 2;
	/** Subject to change of password. */
	public static final int STATUS_PASSWORD_CHANGE_REQUIRED = 3;
	/** Notified for change of password. */
	public static final int STATUS_PASSWORD_CHANGE_NOTIFIED = 4;

	/**
	 * No restrictions to access StarTeam.
	 */
	public static final int POLICY_ALWAYS = 0;
	/**
	 * Standard access times.
	 */
	public static final int POLICY_STANDARD = 1;
	/**
	 * Times established using setAccessTimes().
	 */
	public static final int POLICY_CUSTOM = 2;

	/**
	 * Day numbers run from Sunday = 0 to Saturday = 6 and are the dayNumber argument of the access
	 * time methods.
	 */
	public static final int DAY_SUNDAY		= 0;
	public static final int DAY_MONDAY		= 1;
	public static final int DAY_TUESDAY		= 2;
	public static final int DAY_WEDNESDAY	= 3;
	public static final int DAY_THURSDAY	= 4;
	public static final int DAY_FRIDAY		= 5;
	public static final int DAY_SATURDAY	= 6;

	// ---------------------------------------------------------------------------------
	//		private constants
	// ---------------------------------------------------------------------------------

	private static final int	SCOPE_SELF				= 0x0001;
	private static final int	SCOPE_PARENT_GROUPS		= 0x0002;
	private static final int	SCOPE_ALL				= 0xFFFF;

	// ---------------------------------------------------------------------------------
	//		private data
	// ---------------------------------------------------------------------------------
	/** The server that this user account is known to. */
	private Server					m_server;
	/** Groups of which this user is a member. */
	private Vector					m_groupList = new Vector();
	/**
	 * Copy-on-write object.
	 */
	private UserAccount_Data		m_newData = null;
	
	// ---------------------------------------------------------------------------------
	//		private methods
	// ---------------------------------------------------------------------------------
	/**
	 * Returns a Cacheable object representing the data associated
	 * with this instance.
	 */
	private UserAccount_Data getData()
	{
		// Once any setter has run, reads come from the pending copy, so getters show unsaved
		// edits.
		return (m_newData == null)? 
			(UserAccount_Data)getCachedObject() : m_newData;
	}

	/**
	 * Casts writable data associated with this CacheRef.
	 */

	private UserAccount_Data getNewData()
	{
		// Copy-on-write: the first setter call copies the cached data, and later setters change
		// that same copy until update() clears it.
		if (m_newData == null)
			m_newData = (UserAccount_Data)getData().copy();
		return m_newData;
	}

	/**
	 * Returns true if any of the user's properties have changed.
	 */

	private boolean isDirty()
	{
		// A new account is always dirty, even with no edits.
		if (isNew())
			return true;
		if (m_newData == null)
			return false;
		// Any pending password counts as a change, whatever the other fields hold.
		if (m_newData.isPasswordNull() == false)
			return true;
		// m_newData is non-null here, so getNewData makes no further copy.
		return !getNewData().isEqualTo(getCachedObject());
	}

	// ---------------------------------------------------------------------------------
	//		public methods
	// ---------------------------------------------------------------------------------
	/**
	 * Creates a copy of this UserAccount object.
	 */
	public UserAccount copy()
	{
		// The copy gets its own group Vector holding the same groups. Groups added later through
		// either object appear only in that object.
		UserAccount copy = new UserAccount(m_server, (UserAccount_Data)getData().copy());
		copy.m_groupList = (Vector)m_groupList.clone();
		return copy;
	}

	/**
	 * Returns the numerical reference ID that uniquely identifies
	 * this user in the server database.
	 */
	public int getID()
	{
		return getData().getID();
	}
	
	/**
	 * Sets the numerical reference ID that uniquely identifies
	 * this user in the server database.
	 * <p>
	 * <b>Not used in the public interface</b>.
	 * </p>
	 * @see com.caltalix.starteam.CmdAddUser
	 */
	void setID(int id)
	{
		// This goes through the pending copy, like the public setters.
		getNewData().setID(id);
	}

	/** Gets the full name used for this user account. */
	public String getName()
	{
		return getData().getName();
	}
	/** Sets the full name used for this user account.
	 * @param name the new name for this account
	 */
	public void setName(String name)
	{
		getNewData().setName(name);
	}

	/**
	 * Gets the user's email address.
	 */
	public String getEmailAddress()
	{
		return getData().getEmailAddress();
	}
	/**
	 * Sets the user's email address.
	 * @param address The email address
	 */
	public void setEmailAddress(String address)
	{
		getNewData().setEmailAddress(address);
	}

	/** Gets the user's postal address. */
	public String getPostalAddress()
	{
		return getData().getPostalAddress();
	}
	/** Sets the user's postal address.
	 * @param address The new postal address to use
	 */
	public void setPostalAddress(String address)
	{
		getNewData().setPostalAddress(address);
	}

	/** Gets the user's fax number. */
	public String getFaxNumber()
	{
		return getData().getFaxNumber();
	}
	/**
	 * Sets the user's fax number.
	 * @param number The new fax number
	 */
	public void setFaxNumber(String number)
	{
		getNewData().setFaxNumber(number);
	}

	/** Gets the user's pager number. */
	public String getPagerNumber()
	{
		return getData().getPagerNumber();
	}
	/**
	 * Sets the user's pager number.
	 * @param number The new pager number
	 */
	public void setPagerNumber(String number)
	{
		getNewData().setPagerNumber(number);
	}

	/** Gets the user's telephone number. */
	public String getPhoneNumber()
	{
		return getData().getPhoneNumber();
	}
	/**
	 * Sets the user's telephone number.
	 * @param number The new phone number
	 */
	public void setPhoneNumber(String number)
	{
		getNewData().setPhoneNumber(number);
	}

	/** Gets the user's voice mail number. */
	public String getVoiceMailNumber()
	{
		return getData().getVoiceMailNumber();
	}
	/**
	 * Sets the user's voice mail number.
	 * @param number The new voice mail number
	 */
	public void setVoiceMailNumber(String number)
	{
		getNewData().setVoiceMailNumber(number);
	}

	/** Gets the user's logon name. */
	public String getLogOnName()
	{
		return getData().getLogOnName();
	}
	/**
	 * Sets the user's logon name.
	 * @param name The new logon name
	 */
	public void setLogOnName(String name)
	{
		getNewData().setLogOnName(name);
	}

	/**
	 * Sets the user's password.
	 * @param password The new password string
	 */
	public void setPassword(String password)
	{
		// Any non-null pending password makes isDirty() true until update() clears it.
		getNewData().setPassword(password);
	}

	/** Gets the user's password bytes. */
	protected byte[] getPassword()
	{
		return getData().getPassword();
	}

	/** Gets the user's current account status.
	 * @see #STATUS_NORMAL
	 * @see #STATUS_LOCKED_OUT
	 * @see #STATUS_SUSPENDED
	 * @see #STATUS_PASSWORD_CHANGE_REQUIRED
	 * @see #STATUS_PASSWORD_CHANGE_NOTIFIED
	 */
	public int getAccountStatus()
	{
		return getData().getAccountStatus();
	}
	/** Sets the new account status.
	 * @see #STATUS_NORMAL
	 * @see #STATUS_LOCKED_OUT
	 * @see #STATUS_SUSPENDED
	 * @see #STATUS_PASSWORD_CHANGE_REQUIRED
	 * @see #STATUS_PASSWORD_CHANGE_NOTIFIED
	 */
	public void setAccountStatus(int status)
	{
		getNewData().setAccountStatus(status);
	}

	/** 
	 * Gets the access policy for the user.
	 * @see #POLICY_ALWAYS
	 * @see #POLICY_STANDARD
	 * @see #POLICY_CUSTOM
	 * @see #setAccessTimes(int, int, int, int, int)
	 */
	public int getAccessPolicy()
	{
		return getData().getAccessPolicy();
	}
	/** Sets the access policy for the user.
	 * @see #POLICY_ALWAYS
	 * @see #POLICY_STANDARD
	 * @see #POLICY_CUSTOM
	 * @see #setAccessTimes(int, int, int, int, int)
	 */
	public void setAccessPolicy(int policy)
	{
		getNewData().setAccessPolicy(policy);
	}

	/**
	 * Time zone adjustment for the access policy.
	 */
	public int getPolicyTimeZoneShift()
	{
		return getData().getPolicyTimeZoneShift();
	}
	/** Sets the time zone adjustment for the access policy.
	 * @param tzShift The time zone's shift
	 */
	public void setPolicyTimeZoneShift(int tzShift)
	{
		getNewData().setPolicyTimeZoneShift(tzShift);
	}

	/** Gets the log on count. */
	public int getLogOnCount()
	{
		return getData().getLogOnCount();
	}

	/** Gets the workstations from which the user can log on. */
	public String[] getWorkstations()
	{
		return getData().getWorkstations();
	}

	/** Determines if user is validated through directory service. */
	public boolean getValidateThroughDirectoryService()
	{
		return getData().getValidateThroughDirectoryService();
	}

	/** When true, lets the installed directory services module handle user logins. */
	public void setValidateThroughDirectoryService(boolean validateThroughDirectoryService)
	{
		getNewData().setValidateThroughDirectoryService(validateThroughDirectoryService);
	}

	/** Gets the user's distinguished name. */
	public String getDistinguishedName()
	{
		return getData().getDistinguishedName();
	}
	/**
	 * Sets the user's distinguished name.
	 * @param distinguishedName The DN
	 */
	public void setDistinguishedName(String distinguishedName)
	{
		getNewData().setDistinguishedName(distinguishedName);
	}

	/**
	 * Gets the value of the user's "has fixed license" flag.
	 * Servers below revision level 84 always report true.
	 */
	public boolean getHasFixedLicense()
	{
		// Servers below revision 84 always report true here, whatever the data holds.
		if ( m_server.getRevisionLevel() >= 84)
			return getData().getHasFixedLicense();
		else
			return true;
	}
	/**
	 * Sets the value of the user's "has fixed license" flag.
	 */
	public void setHasFixedLicense(boolean t)
	{
		// Only clearing the flag needs concurrent licensing. The check runs before the value is
		// stored.
		if (t == false)
			m_server.getSupportedFeatures().verifyHasConcurrentLicensing();
		getNewData().setHasFixedLicense(t);
	}

	/**
	 * dayNumber takes the DAY_ constants. Each day has two access windows, 1 and 2.
	 */
	public int getAccessStartTime1(int dayNumber)
	{
		return getData().getAccessStartTime1(dayNumber);
	}
	public int getAccessStartTime2(int dayNumber)
	{
		return getData().getAccessStartTime2(dayNumber);
	}
	public int getAccessEndTime1(int dayNumber)
	{
		return getData().getAccessEndTime1(dayNumber);
	}
	public int getAccessEndTime2(int dayNumber)
	{
		return getData().getAccessEndTime2(dayNumber);
	}
	/**
	 * Sets both windows for a single day; other days are left as they are.
	 */
	public void setAccessTimes(
		int dayNumber, 
		int startTime1, 
		int endTime1, 
		int startTime2, 
		int endTime2)
	{
		getNewData().setAccessTimes(dayNumber, startTime1, endTime1, startTime2, endTime2);
	}

	/**
	 * Returns true if this is a new user account not yet
	 * known to the server.
	 */

	public boolean isNew()
	{
		return getData().isNew();
	}

	/**
	 * Returns the name of this UserAccount.
	 * 
	 * @return The name of the user account.
	 * @see #getName
	 */
	
	public String toString()
	{
		return getName();
	}

	/**
	 * Constructs the group list. Called by cache.
	 */

	void fixGroupList(Hashtable groups)
	{
		boolean needsFix = false;

		// The list is rebuilt from scratch. Group IDs with no entry in groups are dropped (keys
		// are Integer).
		m_groupList = new Vector();
		int[] groupIDs = getData().getGroupIDs();
		for (int i = 0; i < groupIDs.length; i++)
		{
			int pid = groupIDs[i];
			GroupAccount group = (GroupAccount)groups.get(new Integer (pid));
			if (group != null)
			{
				m_groupList.addElement(group);
				group.addUserAccount(this);
			}
			else
				needsFix = true; // groups.get() failed
		}
		// Resyncing writes the shortened ID list into the pending copy, so the account can become
		// dirty.
		if (needsFix)
		{
			// Resync the group membership list.
			resyncGroupIDs();
		}
	}

	/**
	 * Resync group membership.
	 */
	
	void resyncGroupIDs()
	{
		// The ID list is derived from m_groupList in order and replaces the one held in the data.
		int[] groupIDs = new int [m_groupList.size()];
		for (int n = 0; n < m_groupList.size(); n++)
			groupIDs[n] = ((GroupAccount)m_groupList.elementAt(n)).getID();
		getNewData().setGroupIDs(groupIDs);
	}

	/** 
	 * Adds this user to the given group.
	 * @param group the GroupAccount to which the user will be added
	 */
	public void addToGroupAccount(GroupAccount group)
	{
		if (group == null)
			Assert.nullArgument("GroupAccount");
		// Servers are compared by identity, not by equals().
		if (m_server != group.getServer())
			throw new IllegalArgumentException (Res.getString(ResIDs.USER_AND_GROUP_NOT_SAME_SERVER));

		int groupID = group.getID();
		// A group not yet added to the server has ID -1 and cannot take members.
		if (groupID == -1)
			throw new IllegalArgumentException (Res.getString(ResIDs.GROUP_IS_NEW));

		// Don't cause a dirty condition if we are already a member.

		if (getData().hasGroup(groupID) == true)
			return;

		// Both objects now "know about" the group.

		m_groupList.addElement(group);
		group.addUserAccount(this);

		// The local list, the group's own list and this account's ID list are all updated
		// together.
		getNewData().addGroupID(groupID);
	}

	/** 
	 * Removes this user from the given group.
	 * @param group the GroupAccount from which the user will be removed
	 */
	public void removeFromGroupAccount(GroupAccount group)
	{
		if (group == null)
			Assert.nullArgument("GroupAccount");
		if (m_server != group.getServer())
			throw new IllegalArgumentException (Res.getString(ResIDs.USER_AND_GROUP_NOT_SAME_SERVER));

		int groupID = group.getID();
		if (groupID == -1)
			throw new IllegalArgumentException (Res.getString(ResIDs.GROUP_IS_NEW));

		// Don't cause a dirty condition if we are not a member.

		if (getData().hasGroup(groupID) == false)
			return;

		// Rebuild the group list without the group, detaching both sides.

		Vector newGroups = new Vector();
		// Every entry with a matching ID is dropped, including duplicates.
		int count = m_groupList.size();
		for (int n = 0; n < count; n++)
		{
			GroupAccount ga = (GroupAccount)m_groupList.elementAt(n);
			if (ga.getID() != groupID)
				newGroups.addElement(ga);
			else
				ga.removeUserAccount(this);
		}
		m_groupList = newGroups;

		// The ID list is rewritten from the rebuilt group list.
		resyncGroupIDs();
	}

	/**
	 * Returns an array of all GroupAccount objects to which this
	 * user is known to belong.
	 */
	public GroupAccount[] getGroupAccounts()
	{
		// This returns a fresh array, so changing it does not change membership.
		GroupAccount[] items = new GroupAccount [m_groupList.size()];
		m_groupList.copyInto(items);
		return items;
	}

	String debugDump()
	{
		String lineSep = System.getProperty("line.separator");
		StringBuffer sb = new StringBuffer(150);
		sb.append(getData().debugDump());
		GroupAccount[] groups = getGroupAccounts();
		sb.append("Groups: " + groups.length + lineSep);
		for (int n = 0; n < groups.length; n++)
			sb.append("  " + groups[n].getName() + lineSep);
		return sb.toString();
	}

	// ---------------------------------------------------------------------------------
	//		package accessible methods
	// ---------------------------------------------------------------------------------
	/**
	 * Reads a user account from the server.
	 */
	void readUserInfo(Command c) throws IOException
	{
		// Reads into the pending copy when one exists, otherwise into the cached data.
		getData().readUserInfo(c);
	}
	/**
	 * Sends this user account to the server to be written.
	 */
	void writeUserInfo(Command c) throws IOException
	{
		// Writes the pending copy when one exists, so unsaved edits are what gets sent.
		getData().writeUserInfo(c);
	}

	// ---------------------------------------------------------------------------------
	//		public methods
	// ---------------------------------------------------------------------------------
	/**
	 * Saves any changes to the server. A new account is added,
	 * an existing one is modified; nothing is sent if nothing changed.
	 */
	public void update()
	{
		// No need to update unless there are changes.

		if (isDirty() == false)
		{
			// Disallow another update.

			if (m_newData != null)
				m_newData = null;
			// With nothing dirty, any pending copy is dropped so the next edit starts from the
			// cached data.
			return;
		}

		if (isNew())
		{
			// Directory-validated users are added without a password.

			if (getValidateThroughDirectoryService())
				getData().markPasswordClear();
			// For a directory-validated account the password is cleared before the add is sent.
			new CmdAddUser(m_server, this).execute();

			// Adjust the groups membership list as necessary.

			Enumeration enumer = m_groupList.elements();
			while(enumer.hasMoreElements())
			{
				GroupAccount group = (GroupAccount)(enumer.nextElement());
				// While new, the account was listed in each group under ID -1. Each group drops
				// that entry and re-adds the account with its current ID.
				group.removeUserAccountByID(-1);
				group.addUserAccount(this);
			}
		}
		else
		{
			new CmdModifySpecificUser(m_server, this).execute();
		}
		// The password is cleared after every save, so it never stays in the cached data.
		getData().markPasswordClear(); // Discard a password.
		// Copy-on-write.
		setCachedObject(getData());
		m_newData = null; // Now allow another update.
	}

	/**
	 * Removes this user account from the server database.
	 * This can only be done if the user is known to the server,
	 * otherwise an IllegalStateException is thrown.
	 */
	public void remove()
	{
		if (isNew() == false)
		{
			// The server removal runs first, then local group membership is detached.
			new CmdRemoveUser(m_server, getID()).execute();
			while (m_groupList.size() > 0)
				removeFromGroupAccount((GroupAccount)m_groupList.elementAt(0));
		}
		else
			throw new IllegalStateException (Res.getString(ResIDs.USER_IS_NEW));
	}

	/** 
	 * Removes a lock established by the system on this account.
	 */
	public void unlock()
	{
		// A new account has no server ID, so this and the other admin operations throw
		// IllegalStateException.
		if (isNew() == false)
			new CmdUserAdminOp(m_server, getID(), 1).execute();
		else
			throw new IllegalStateException (Res.getString(ResIDs.USER_IS_NEW));
	}

	/** 
	 * Restablishes access for a user.
	 * @see #suspend
	 */
	public void reactivate()
	{
		if (isNew() == false)
			new CmdUserAdminOp(m_server, getID(), 2).execute();
		else
			throw new IllegalStateException (Res.getString(ResIDs.USER_IS_NEW));
	}

	/**
	 * Suspends access for a user.
	 * @see #reactivate
	 */
	public void suspend()
	{
		if (isNew() == false)
			new CmdUserAdminOp(m_server, getID(), 3).execute();
		else
			throw new IllegalStateException (Res.getString(ResIDs.USER_IS_NEW));
	}

	/** 
	 * Requires the user to change his/her password.
	 */
	public void forcePasswordChange()
	{
		if (isNew() == false)
			new CmdUserAdminOp(m_server, getID(), 4).execute();
		else
			throw new IllegalStateException (Res.getString(ResIDs.USER_IS_NEW));
	}

	/** 
	 * Forces a user to be logged off.
	 */
	public void forceLogoff()
	{
		if (isNew() == false)
			new CmdUserAdminOp(m_server, getID(), 11).execute();
		else
			throw new IllegalStateException (Res.getString(ResIDs.USER_IS_NEW));
	}

	/**
	 * Do a scoped equality comparison between this user account and another
	 * user account, comparing the general user properties.
	 */
	public boolean isEqualTo(UserAccount other)
	{
		// Only general properties are compared; group membership is ignored.
		return isEqualTo(other, SCOPE_SELF);
	}

	/**
	 * The implementation of isEqualTo(): Does a scoped comparison.
	 * <ul>
	 * <li> SCOPE_SELF - general user properties
	 * <li> SCOPE_PARENT_GROUPS - parent groups of which this user is a member
	 * </ul>
	 */
	private boolean isEqualTo(UserAccount other, int scope)
	{
		if (other == null)
			return false;

		if ((scope & SCOPE_SELF) != 0)
		{
			UserAccount_Data thisData = getData();
			UserAccount_Data otherData = other.getData();

			if (thisData.isEqualTo(otherData) == false)
				return false;
		}

		if ((scope & SCOPE_PARENT_GROUPS) != 0)
		{
			GroupAccount[] thisGroups = getGroupAccounts();
			GroupAccount[] otherGroups = other.getGroupAccounts();
	
			// Compare the groups position by position.

			if (thisGroups.length != otherGroups.length)
				return false;
			// The comparison depends on order: the same groups listed in a different order compare
			// unequal.
			for (int n = 0; n < thisGroups.length; n++)
			{
				if (thisGroups[n].getID() != otherGroups[n].getID())
					return false;
			}
		}
		return true;
	}

	// ---------------------------------------------------------------------------------
	//		package accessible constructor
	// ---------------------------------------------------------------------------------
	UserAccount(Server server, UserAccount_Data data)
	{
		super(data);
		m_server = server;
	}

	// ---------------------------------------------------------------------------------
	//		public constructor for new user accounts
	// ---------------------------------------------------------------------------------
	/** 
	 * Constructor to be called when creating a new UserAccount object to
	 * add to the server.
	 */
	public UserAccount(Server server)
	{
		super(new UserAccount_Data());
		m_server = server;
		// Setting the password through the setter means every new account starts with a pending
		// copy.
		setPassword("");	// a new account starts with an empty password
	}
}
