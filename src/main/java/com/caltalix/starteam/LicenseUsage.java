package com.caltalix.starteam;

/**
 * Holds a license usage report in two forms: formatted and encrypted.
 * The reports may be accessed via {@link #getFormattedReport()} and
 * {@link #getEncryptedReport()}.
 */
public class LicenseUsage
	{
	private byte[] m_formatted = null;
	private byte[] m_encrypted = null;

	/**
	 * Returns the formatted license usage report as a byte array.
	 *
	 * @return the formatted license usage report.
	 * @see #getEncryptedReport()
	 */
	public byte[] getFormattedReport()
		{
		// Returns the stored array itself; a caller's change to it is seen by every later caller.
		return m_formatted;
		}

	/**
	 * Returns the encrypted license usage report as a byte array.
	 *
	 * @return the encrypted license usage report.
	 * @see #getFormattedReport()
	 */
	public byte[] getEncryptedReport()
		{
		return m_encrypted;
		}

	/** Creates a LicenseUsage object holding the formatted and encrypted
	 *  reports.
	 * @param formatted	Formatted report as <code>byte[]</code>.
	 * @param encrypted	Encrypted report as <code>byte[]</code>. */
	LicenseUsage(byte[] formatted, byte[] encrypted)
		{
		// Arrays are kept as given, not copied, and neither is checked for null.
		m_formatted = formatted;
		m_encrypted = encrypted;
		}
	}
