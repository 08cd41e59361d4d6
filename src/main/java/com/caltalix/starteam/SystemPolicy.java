package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;

/**
 * SystemPolicy is a class which stores the system-wide security policy item for a server.
 * These policy items define such things as the minimum password length, password
 * expiration period, failed login policy, and audit policy.
 */
public class SystemPolicy
{

	/**
	 * Bit masks for m_dwProtectFlags. Each setter changes only its own bit, so bits that arrive in
	 * readGuts without an accessor here survive through to writeGuts.
	 */
	private static final int	PROTECT_LOG							= 0x0001;
	private static final int	PROTECT_CONFIGURATION				= 0x0002;
	private static final int	PROTECT_SECURITY					= 0x0004;
	private static final int	PROTECT_REMOTE_ADMIN				= 0x0008;
	private static final int	PROTECT_SKIP_OWNERSHIP_CHECK		= 0x0010;
	private static final int	PROTECT_SKIP_PRIVILEGES_CHECK		= 0x0020;
	private static final int	PROTECT_STRONG_PASSWORD_RULES		= 0x0100;

	/**
	 * Only ALERT_BY_EMAIL has accessors; the other alert bits in m_dwAlertFlags pass through
	 * unchanged.
	 */
	private static final int	ALERT_BY_PAGER						= 0x0001;
	private static final int	ALERT_BY_EMAIL						= 0x0002;
	private static final int	ALERT_BY_VOICEMAIL					= 0x0004;

	/**
	 * Masks for m_dwAuditSuccess and m_dwAuditFailure, which have no accessors here and are only
	 * copied from readGuts to writeGuts.
	 */
	private static final int	AUDIT_LOGIN_LOGOFF					= 0x0001;
	private static final int	AUDIT_SYS_POLICY_CHANGE				= 0x0002;
	private static final int	AUDIT_ACL_CHANGE					= 0x0004;
	private static final int	AUDIT_USER_GROUP_MGMT				= 0x0008;
	private static final int	AUDIT_OBJECT_ACCESS					= 0x0010;

	/**
	 * Minimum password length that allows blank passwords.
	 */
	public static final int		ALLOW_BLANK_PASSWORDS				= 0x00000000;
	/**
	 * 0x7FFFFFFF is Integer.MAX_VALUE, 2147483647; this and the two sentinels below use the
	 * largest int as the unlimited value.
	 */
	public static final int		PASSWORDS_NEVER_EXPIRE				= 0x7FFFFFFF;

	/**
	 * ENFORCE FAILED PASSWORD LIMIT (Never Lock Account)
	 */
	public static final int		FAILED_LOGIN_NO_LIMIT				= 0x7FFFFFFF;

	/**
	 * FAILED LOGIN LOCKOUT DURATION (account is "never" re-enabled)
	 */
	public static final int		LOCKOUT_FOREVER						= 0x7FFFFFFF;

	/**
	 * Define the two auto-purge policies of the StarTeam security log: 
	 * either "never" (keep forever), 
	 * or the default of 180 days.
	 */
	public static final int		SECURITYLOG_AUTOPURGE_NEVER			= 0;
	public static final int		SECURITYLOG_AUTOPURGE_DEFAULT		= 180;

	private int					m_revisionLevel						= 0;
	// name=dwProtectFlags, type=uint32
	private int					m_dwProtectFlags					= 0;
	private int					m_nMinPasswordLength				= 0;
	private int					m_nPasswordValidityLength			= 0;
	private int					m_nFailedLoginLimit					= 0;
	private int					m_nFailedLoginLockout				= 0;
	private int					m_dwAlertFlags						= 0;
	private int					m_dwAuditSuccess					= 0;
	private int					m_dwAuditFailure					= 0;
	/**
	 * Starts at 0, the same as SECURITYLOG_AUTOPURGE_NEVER, not SECURITYLOG_AUTOPURGE_DEFAULT, and
	 * stays 0 when the revision is below 60.
	 */
	private int					m_nSecLogAutoPurgeDays				= 0;

	/** Is ownership checking skipped for certain commands? */
	public boolean getSkipOwnershipCheck()
	{
		return (m_dwProtectFlags & PROTECT_SKIP_OWNERSHIP_CHECK) != 0;
	}

	/** Specify whether ownership checking is skipped for certain commands. */
	public void setSkipOwnershipCheck(boolean on)
	{
		if (on)
			m_dwProtectFlags |= PROTECT_SKIP_OWNERSHIP_CHECK;
		else
			m_dwProtectFlags &= ~PROTECT_SKIP_OWNERSHIP_CHECK;
	}

	/** Is group privileges checking skipped for certain commands? */
	public boolean getSkipGroupPrivilegesCheck()
	{
		return (m_dwProtectFlags & PROTECT_SKIP_PRIVILEGES_CHECK) != 0;
	}

	/** Specify whether group privileges checking is skipped for certain commands. */
	public void setSkipGroupPrivilegesCheck(boolean on)
	{
		if (on)
			m_dwProtectFlags |= PROTECT_SKIP_PRIVILEGES_CHECK;
		else
			m_dwProtectFlags &= ~PROTECT_SKIP_PRIVILEGES_CHECK;
	}

	/** Is the expanded password rules supported by the server? */
	public boolean isStrongPasswordRulesSupported()
	{
		// 0x53 is 83, above the level 60 that readGuts checks, so a policy passing this test also
		// has its auto-purge days read.
		return m_revisionLevel >= 0x53;
	}

	/**
	 * Are strong password rules being enforced?
	 */
	public boolean getStrongPasswordRulesEnforced()
	{
		return (m_dwProtectFlags & PROTECT_STRONG_PASSWORD_RULES) != 0;
	}

	/**
	 * Specify whether strong password rules are being enforced.
	 */
	public void setStrongPasswordRulesEnforced(boolean on)
	{
		if (on)
			m_dwProtectFlags |= PROTECT_STRONG_PASSWORD_RULES;
		else
			m_dwProtectFlags &= ~PROTECT_STRONG_PASSWORD_RULES;
	}

	/**
	 * What is the minimum inclusive length allowed for a password?
	 * 
	 * See ALLOW_BLANK_PASSWORDS in class SystemPolicy.
	 */
	public int getMinimumPasswordLength()
	{
		return m_nMinPasswordLength;
	}

	/**
	 * Set the minimum inclusive length allowed for a password.
	 * 
	 * See ALLOW_BLANK_PASSWORDS in class SystemPolicy.
	 */
	public void setMinimumPasswordLength(int length)
	{
		m_nMinPasswordLength = length;
	}

	/**
	 * When does a password expire?
	 * 
	 * See PASSWORDS_NEVER_EXPIRE in class SystemPolicy for the value that
	 * means a password never expires.
	 */
	public int getPasswordExpirationPeriod()
	{
		return m_nPasswordValidityLength;
	}

	/**
	 * Set when a password expires.
	 * 
	 * See PASSWORDS_NEVER_EXPIRE in class SystemPolicy for the value that
	 * means a password never expires.
	 */
	public void setPasswordExpirationPeriod(int period)
	{
		m_nPasswordValidityLength = period;
	}

	/**
	 * Password allowed fail attempts before account becomes locked.
	 * 
	 * See FAILED_LOGIN_NO_LIMIT in class SystemPolicy for the value that
	 * means an account is never locked.
	 */
	public int getFailedLoginLimit()
	{
		return m_nFailedLoginLimit;
	}

	/**
	 * Set the number of password allowed fail attempts before account becomes
	 * locked.
	 * 
	 * See FAILED_LOGIN_NO_LIMIT in class SystemPolicy for the value that
	 * means an account is never locked.
	 */
	public void setFailedLoginLimit(int limit)
	{
		m_nFailedLoginLimit = limit;
	}

	/**
	 * After a account is locked, how long is that account disabled for?
	 * 
	 * See LOCKOUT_FOREVER in class SystemPolicy for the value that means
	 * the account stays locked.
	 */
	public int getFailedLoginLockout()
	{
		return m_nFailedLoginLockout;
	}

	/**
	 * Set how long an account is disabled for after it is locked.
	 * 
	 * See LOCKOUT_FOREVER in class SystemPolicy for the value that means
	 * the account stays locked.
	 */
	public void setFailedLoginLockout(int seconds)
	{
		m_nFailedLoginLockout = seconds;
	}

	/**
	 * Should email notifications be used when certain events occur?
	 */
	public boolean getNotifyByEmail()
	{
		return (m_dwAlertFlags & ALERT_BY_EMAIL) != 0;
	}

	/**
	 * Specify whether email notification should be used when certain events
	 * occur.
	 */
	public void setNotifyByEmail(boolean on)
	{
		if (on)
			m_dwAlertFlags |= ALERT_BY_EMAIL;
		else
			m_dwAlertFlags &= ~ALERT_BY_EMAIL;
	}

	/**
	 * The number of days after which StarTeam security log items are
	 * auto-purged. See SECURITYLOG_AUTOPURGE_NEVER and
	 * SECURITYLOG_AUTOPURGE_DEFAULT.
	 */
	public int getSecurityLogAutoPurgeDays()
	{
		return m_nSecLogAutoPurgeDays;
	}

	/**
	 * Set the number of days after which StarTeam security log items are
	 * auto-purged. See SECURITYLOG_AUTOPURGE_NEVER and
	 * SECURITYLOG_AUTOPURGE_DEFAULT.
	 */
	public void setSecurityLogAutoPurgeDays(int days)
	{
		m_nSecLogAutoPurgeDays = days;
	}

	/** Return a SystemPolicy object loaded with the specified command. */
	static SystemPolicy read(Command cmd) throws IOException
	{
		SystemPolicy policy = new SystemPolicy();
		policy.readGuts(cmd);
		return policy;
	}

	/**
	 * Fields are read in a fixed order with no tags. readGuts and writeGuts must keep the same
	 * order, or every later value shifts.
	 */
	void readGuts(Command cmd) throws IOException
	{
		// The revision comes from the command, not the stream, and writeGuts does not write it
		// back.
		m_revisionLevel = cmd.getRevisionLevel();
		m_dwProtectFlags = cmd.readInt();
		m_nMinPasswordLength = cmd.readInt();
		m_nPasswordValidityLength = cmd.readInt();
		m_nFailedLoginLimit = cmd.readInt();
		m_nFailedLoginLockout = cmd.readInt();
		m_dwAlertFlags = cmd.readInt();
		m_dwAuditSuccess = cmd.readInt();
		m_dwAuditFailure = cmd.readInt();
		// Below revision 60 there is no purge field, and reading one would take an int that is not
		// part of this record.
		if (m_revisionLevel >= 60)
			m_nSecLogAutoPurgeDays = cmd.readInt();
	}

	void writeGuts(Command cmd) throws IOException
	{
		cmd.writeInt(m_dwProtectFlags);
		cmd.writeInt(m_nMinPasswordLength);
		cmd.writeInt(m_nPasswordValidityLength);
		cmd.writeInt(m_nFailedLoginLimit);
		cmd.writeInt(m_nFailedLoginLockout);
		cmd.writeInt(m_dwAlertFlags);
		cmd.writeInt(m_dwAuditSuccess);
		cmd.writeInt(m_dwAuditFailure);
		// Decided by the outgoing command's revision, not m_revisionLevel, so a purge value read
		// earlier is dropped when this command's revision is below 60.
		if (cmd.getRevisionLevel() >= 60)
			cmd.writeInt(m_nSecLogAutoPurgeDays);
	}

	/**
	 * Package-private; every field starts at 0 until readGuts fills it.
	 */
	SystemPolicy()
	{
	}
}
