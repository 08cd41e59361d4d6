package com.caltalix.starteam.vts.comm;

/**
 * Common state of the send and receive command files: packet size,
 * cipher, compression level and exception/closed flags.
 */

class CommandFile
{
	/*
	 * Packet size limits. 64 * 1024 is the default and maximum.
	 */

	final static int ST_PACKET_DATA_MIN_SIZE = 1024;
	/**
	 * The default and the maximum are the same, 65536 bytes.
	 */
	final static int ST_PACKET_DATA_DEFAULT_SIZE = (64 * 1024);
	final static int ST_PACKET_DATA_MAX_SIZE = (64 * 1024);

	/**
	 * Change the desired packet size.
	 * @param nNewSize The new packet size.
	 */

	static void setPacketSize(int nNewSize)
	{
		// The size is clamped into [1024, 65536], so 500 becomes 1024 and 100000 becomes 65536. It
		// is static, so it applies to every command file, and it reads 0 until this is first
		// called.
		m_nDesiredPacketSize = nNewSize;

		m_nDesiredPacketSize = Math.max(
			m_nDesiredPacketSize,
			ST_PACKET_DATA_MIN_SIZE);

		m_nDesiredPacketSize = Math.min(
			m_nDesiredPacketSize,
			ST_PACKET_DATA_MAX_SIZE);
	}

	/**
	 * Desired packet size.
	 */

	protected static int m_nDesiredPacketSize = 0;

	/**
	 * Encrypted commands.
	 */

	protected Cipher m_aCipher = null;

	/**
	 * Block length of the cipher.
	 */

	protected int m_nCipherBlockLen = 0;

	/**
	 * Keeps track of if an exception happened.
	 */

	protected boolean m_bException = false;

	/**
	 * Zero, or compression level.
	 */

	protected int m_compressionLevel = 0;

	/**
	 * Sets the compression level to use.
	 * @param compressionLevel the compression level, 0 for no compression.
	 */

	void setCompaction(int compressionLevel)
		{ m_compressionLevel = compressionLevel; }

	/**
	 * Checks if data is being compressed or not.
	 */

	boolean compressingData()
		{ return (m_compressionLevel != 0) && !m_bException; }

	/**
	 * Checks if compression is on or not regardless of whether an exception has happened.
	 */

	boolean isCompressionOn()
		{ return (m_compressionLevel != 0); }

	/**
	 * Set the cipher to use.
	 * @param cipher the cipher
	 */

	void setCipher(Cipher cipher)
	{
		m_aCipher = cipher;
		// The cipher must be non-null, since its block length is cached here.
		m_nCipherBlockLen = m_aCipher.getBlockLength();
	}

	/**
	 * Flag indicating whether this command file is closed.
	 */

	protected boolean m_bClosed = false;

    /**
     * Clears the exception and closed flags.
     */

	void reset()
	{
		// Only the flags are cleared, and the cipher and compression level are kept.
		m_bException = false;
		m_bClosed = false;
	}

	/**
     * Creates a command file without a cipher.
     */

    protected CommandFile()
	{
		m_aCipher = null;
		m_nCipherBlockLen = 0;
    }
}
