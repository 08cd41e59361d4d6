package COM.rsa.jsafe;

import java.security.SecureRandom;

/**
 * Stand-in for the random number generator of the RSA crypto library COM.rsa.jsafe, which no
 * package registry serves. Written from its one caller,
 * com.caltalix.starteam.vts.comm.JSAFEEncryptContext; the work is handed on to the JDK's
 * java.security.SecureRandom.
 * <p>
 * The caller asks for "MD5Random" and feeds seed material in with seed(). The JDK has no
 * MD5-based generator, so its default SecureRandom serves instead; seed() adds to its seed
 * and never replaces it.
 */
public class JSAFE_SecureRandom
{
	private static final String MD5_RANDOM = "MD5Random";

	private SecureRandom m_random = null;

	/**
	 * Makes a generator. The device names where the work should run; this stand-in always runs
	 * it in Java.
	 */
	public static JSAFE_SecureRandom getInstance(String algorithm, String device)
		throws JSAFE_UnimplementedException
	{
		if (!MD5_RANDOM.equals(algorithm))
			throw new JSAFE_UnimplementedException("random algorithm not offered: " + algorithm);
		return new JSAFE_SecureRandom(new SecureRandom());
	}

	/**
	 * Adds seed material to the generator.
	 */
	public void seed(byte[] seed)
	{
		m_random.setSeed(seed);
	}

	/**
	 * The JDK generator, for the ciphers and key generators of this package.
	 */
	SecureRandom getRandom()
	{
		return m_random;
	}

	private JSAFE_SecureRandom(SecureRandom random)
	{
		m_random = random;
	}
}
