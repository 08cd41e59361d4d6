package COM.rsa.jsafe;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.RSAPrivateKeySpec;

/**
 * Stand-in for the private key class of the RSA crypto library COM.rsa.jsafe, which no package
 * registry serves. Written from its one caller,
 * com.caltalix.starteam.vts.comm.JSAFEEncryptContext; the key is a JDK
 * java.security.interfaces.RSAPrivateKey.
 * <p>
 * Key data (the format "RSAPrivateKey") is { modulus, private exponent }, each an unsigned
 * big-endian number without leading zero bytes. The caller keeps it in the same key file
 * ("stkeys") that JCEEncryptContext reads and writes with these two parts, so either context
 * can use the other's file.
 */
public class JSAFE_PrivateKey
{
	private static final String RSA = "RSA";
	private static final String RSA_PRIVATE_KEY = "RSAPrivateKey";

	private RSAPrivateKey m_key = null;

	/**
	 * Makes a key without key data. The device names where the work should run; this stand-in
	 * always runs it in Java.
	 */
	public static JSAFE_PrivateKey getInstance(String algorithm, String device)
		throws JSAFE_UnimplementedException
	{
		if (!RSA.equals(algorithm))
			throw new JSAFE_UnimplementedException("key algorithm not offered: " + algorithm);
		return new JSAFE_PrivateKey(null);
	}

	/**
	 * Sets the key from { modulus, private exponent }.
	 */
	public void setKeyData(String format, byte[][] keyData)
		throws JSAFE_InvalidKeyException, JSAFE_UnimplementedException
	{
		checkFormat(format);
		if (keyData.length != 2)
			throw new JSAFE_InvalidKeyException("an RSA private key has 2 parts, not " + keyData.length);
		RSAPrivateKeySpec spec = new RSAPrivateKeySpec(new BigInteger(1, keyData[0]), new BigInteger(1, keyData[1]));
		try
		{
			m_key = (RSAPrivateKey)KeyFactory.getInstance(RSA).generatePrivate(spec);
		}
		catch (GeneralSecurityException e)
		{
			throw new JSAFE_InvalidKeyException(e.toString());
		}
	}

	/**
	 * Returns the key data in the given format.
	 */
	public byte[][] getKeyData(String format)
		throws JSAFE_UnimplementedException
	{
		checkFormat(format);
		return new byte[][] { JSAFE_PublicKey.unsigned(m_key.getModulus()), JSAFE_PublicKey.unsigned(m_key.getPrivateExponent()) };
	}

	/**
	 * The JDK key, for the ciphers of this package.
	 */
	RSAPrivateKey getKey()
	{
		return m_key;
	}

	private static void checkFormat(String format)
		throws JSAFE_UnimplementedException
	{
		if (!RSA_PRIVATE_KEY.equals(format))
			throw new JSAFE_UnimplementedException("private key format not offered: " + format);
	}

	JSAFE_PrivateKey(RSAPrivateKey key)
	{
		m_key = key;
	}
}
