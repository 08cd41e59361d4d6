/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

/**
 * A user who can log on: ID, logon name and password, and the account record the user
 * administration reads and writes (full name and addresses, status, access times, groups).
 */
final class UserAccount
{
	// Account status, as the client's UserAccount.STATUS_ constants.
	static final int STATUS_NORMAL = 0;
	static final int STATUS_LOCKED_OUT = 1;
	static final int STATUS_SUSPENDED = 2;
	static final int STATUS_PASSWORD_CHANGE_REQUIRED = 3;

	final int m_id;
	String m_name;
	String m_password;
	/** When the password was last set (wire time), from which the policy counts its days left. */
	double m_passwordSet = Repository.now();
	/** Full name, e-mail, postal address, fax, pager, phone and voice mail, in the record's order. */
	final String[] m_personal = { "", "", "", "", "", "", "" };
	int m_status = STATUS_NORMAL;
	int m_accessPolicy;
	/** Two access windows a day, Sunday first, each start and end as the client packs them. */
	int[] m_accessTimes = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	int m_timeZoneShift;
	/** The groups the user is a member of (group IDs carry the sign bit). */
	int[] m_groupIDs = new int[0];
	int m_logOnCount;
	boolean m_fixedLicense = true;
	boolean m_directoryService;
	String m_distinguishedName = "";
	/** A dropped user keeps its ID for the history it left; it cannot log on. */
	boolean m_deleted;

	UserAccount(int id, String name, String password)
	{
		m_id = id;
		m_name = name;
		m_password = password;
		m_personal[0] = name;
	}

	/** Gives the account a new password, from now on. */
	void setPassword(String password)
	{
		m_password = password;
		m_passwordSet = Repository.now();
	}
}
