package com.caltalix.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 engine behind MD5 and StreamUtils, handed on to the JDK's
 * MessageDigest.
 */
public class MD5Impl
{
	public MD5Impl()
	{
		try
		{
			m_digest = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException e)
		{
			// Every Java platform is required to supply MD5.
			throw new IllegalStateException(e.getMessage());
		}
	}

	public void reset()
	{
		m_digest.reset();
	}

	public void update(byte[] buf, int offset, int len)
	{
		m_digest.update(buf, offset, len);
	}

	/**
	 * Completes the digest and resets the engine.
	 */
	public byte[] digest()
	{
		return m_digest.digest();
	}

	public byte[] digest(byte[] buf)
	{
		return m_digest.digest(buf);
	}

	private MessageDigest m_digest;
}
