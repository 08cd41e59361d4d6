/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The system policy (2037, 2038) and what the server does with it: the minimum password length
 * (checkPassword, and at logon the client is told to change a shorter password), how many days
 * a password is valid (at logon the client is told the days left, and to change an expired
 * password), the number of failed log-ons after which an account is locked out and for how
 * long, which events the security log records (the audit masks) and how long it keeps them.
 */
final class Policy
{
	/** The value of a limit or duration that means none. */
	static final int UNLIMITED = 0x7FFFFFFF;
	/** A log-on to an account that failed log-ons have locked out. */
	static final int LOCKED_OUT = 10003;

	// Audit categories, bits of the audit masks.
	static final int AUDIT_LOGON = 0x1;
	static final int AUDIT_POLICY = 0x2;
	static final int AUDIT_ACL = 0x4;
	static final int AUDIT_USERS = 0x8;
	static final int AUDIT_ACCESS = 0x10;

	private int m_protectFlags = 0;
	private int m_minPasswordLength = 0;
	private int m_passwordValidity = UNLIMITED;
	private int m_failedLogOnLimit = UNLIMITED;
	/** Seconds an account stays locked out. */
	private int m_lockout = UNLIMITED;
	private int m_alertFlags = 0;
	private int m_auditSuccess = AUDIT_LOGON | AUDIT_POLICY | AUDIT_ACL | AUDIT_USERS | AUDIT_ACCESS;
	private int m_auditFailure = AUDIT_LOGON | AUDIT_POLICY | AUDIT_ACL | AUDIT_USERS | AUDIT_ACCESS;
	private int m_securityLogPurgeDays = 180;

	/** Failed log-ons in a row, by lower-case user name. */
	private final Map<String, Integer> m_failures = new HashMap<String, Integer>();
	/** When each locked-out account opens again (wire time), by lower-case user name. */
	private final Map<String, Double> m_lockedUntil = new HashMap<String, Double>();

	void read(WireReader in) throws IOException
	{
		m_protectFlags = in.readInt();
		m_minPasswordLength = in.readInt();
		m_passwordValidity = in.readInt();
		m_failedLogOnLimit = in.readInt();
		m_lockout = in.readInt();
		m_alertFlags = in.readInt();
		m_auditSuccess = in.readInt();
		m_auditFailure = in.readInt();
		m_securityLogPurgeDays = in.readInt();
	}

	void write(WireWriter w)
	{
		w.writeInt(m_protectFlags);
		w.writeInt(m_minPasswordLength);
		w.writeInt(m_passwordValidity);
		w.writeInt(m_failedLogOnLimit);
		w.writeInt(m_lockout);
		w.writeInt(m_alertFlags);
		w.writeInt(m_auditSuccess);
		w.writeInt(m_auditFailure);
		w.writeInt(m_securityLogPurgeDays);
	}

	int protectFlags()
	{
		return m_protectFlags;
	}

	int minimumPasswordLength()
	{
		return m_minPasswordLength;
	}

	/** An administrator's unlock: the account opens now and counts its failed log-ons anew. */
	void unlock(String name)
	{
		m_failures.remove(name.toLowerCase());
		m_lockedUntil.remove(name.toLowerCase());
	}

	/** Refuses a new password shorter than the policy's minimum. */
	void checkPassword(String password)
	{
		if (password.length() < m_minPasswordLength)
			throw StandInException.badRequest("A password needs at least " + m_minPasswordLength + " characters.");
	}

	/**
	 * The login info the logon reply carries: flags (1: the password must be changed, here when
	 * it is shorter than the minimum or has expired), the days the password set then has left
	 * (-1: passwords never expire; 0: it has expired; at most 127), the minimum password length
	 * and a spare byte.
	 */
	byte[] loginInfo(String password, double passwordSet)
	{
		int minimum = Math.min(m_minPasswordLength, 127);
		int daysLeft = m_passwordValidity == UNLIMITED ? -1 : (int)Math.max(0, Math.min(127, Math.ceil(m_passwordValidity - (Repository.now() - passwordSet))));
		return new byte[] { (byte)(password.length() < m_minPasswordLength || daysLeft == 0 ? 1 : 0), (byte)daysLeft, (byte)minimum, 0 };
	}

	/** Whether the security log records a successful or failed event of the category. */
	boolean audits(int category, boolean failure)
	{
		return ((failure ? m_auditFailure : m_auditSuccess) & category) != 0;
	}

	/** The days the security log keeps its entries; 0 for ever. */
	int securityLogPurgeDays()
	{
		return m_securityLogPurgeDays;
	}

	/** Whether failed log-ons have locked the account out (and the lock-out has not run out). */
	boolean isLockedOut(String name)
	{
		Double until = m_lockedUntil.get(name.toLowerCase());
		if (until == null)
			return false;
		if (m_lockout == UNLIMITED || Repository.now() < until.doubleValue())
			return true;
		m_lockedUntil.remove(name.toLowerCase());
		return false;
	}

	/** Counts a failed log-on to an account; tells whether it locks the account out. */
	boolean logOnFailed(String name)
	{
		String key = name.toLowerCase();
		Integer failures = m_failures.get(key);
		int n = failures == null ? 1 : failures.intValue() + 1;
		m_failures.put(key, Integer.valueOf(n));
		if (m_failedLogOnLimit <= 0 || m_failedLogOnLimit == UNLIMITED || n < m_failedLogOnLimit)
			return false;
		m_failures.remove(key);
		m_lockedUntil.put(key, Double.valueOf(Repository.now() + m_lockout / 86400.0));
		return true;
	}

	/** A successful log-on starts the count of failures again. */
	void loggedOn(String name)
	{
		m_failures.remove(name.toLowerCase());
	}
}
