package COM.rsa.jsafe;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

/**
 * Stand-in for the public key class of the RSA crypto library COM.rsa.jsafe, which no package
 * registry serves. Written from its one caller,
 * com.caltalix.starteam.vts.comm.JSAFEEncryptContext; the key is a JDK
 * java.security.interfaces.RSAPublicKey.
 * <p>
 * Key data (the format "RSAPublicKey", also taken by setKeyData without a format) is
 * { modulus, public exponent }, each an unsigned big-endian number without leading zero bytes.
 * The caller counts the modulus bytes for the key's bit length, so none may be added.
 */
public class JSAFE_PublicKey
{
	private static final String RSA = "RSA";
	private static final String RSA_PUBLIC_KEY = "RSAPublicKey";

	private RSAPublicKey m_key = null;

	/**
	 * Makes a key without key data. The device names where the work should run; this stand-in
	 * always runs it in Java.
	 */
	public static JSAFE_PublicKey getInstance(String algorithm, String device)
		throws JSAFE_UnimplementedException
	{
		if (!RSA.equals(algorithm))
			throw new JSAFE_UnimplementedException("key algorithm not offered: " + algorithm);
		return new JSAFE_PublicKey(null);
	}

	/**
	 * Sets the key from { modulus, public exponent }.
	 */
	public void setKeyData(byte[][] keyData)
		throws JSAFE_InvalidKeyException
	{
		if (keyData.length != 2)
			throw new JSAFE_InvalidKeyException("an RSA public key has 2 parts, not " + keyData.length);
		RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(1, keyData[0]), new BigInteger(1, keyData[1]));
		try
		{
			m_key = (RSAPublicKey)KeyFactory.getInstance(RSA).generatePublic(spec);
		}
		catch (GeneralSecurityException e)
		{
			throw new JSAFE_InvalidKeyException(e.toString());
		}
	}

	/**
	 * Sets the key from key data in the given format.
	 */
	public void setKeyData(String format, byte[][] keyData)
		throws JSAFE_InvalidKeyException, JSAFE_UnimplementedException
	{
		checkFormat(format);
		setKeyData(keyData);
	}

	/**
	 * Returns the key data in the given format.
	 */
	public byte[][] getKeyData(String format)
		throws JSAFE_UnimplementedException
	{
		checkFormat(format);
		return new byte[][] { unsigned(m_key.getModulus()), unsigned(m_key.getPublicExponent()) };
	}

	/**
	 * The JDK key, for the ciphers of this package.
	 */
	RSAPublicKey getKey()
	{
		return m_key;
	}

	/**
	 * Returns a number as unsigned big-endian bytes without leading zero bytes.
	 */
	static byte[] unsigned(BigInteger value)
	{
		byte[] bytes = value.toByteArray();
		int zeros = 0;
		while (zeros < bytes.length - 1 && bytes[zeros] == 0)
			zeros++;
		byte[] result = new byte[bytes.length - zeros];
		System.arraycopy(bytes, zeros, result, 0, result.length);
		return result;
	}

	private static void checkFormat(String format)
		throws JSAFE_UnimplementedException
	{
		if (!RSA_PUBLIC_KEY.equals(format))
			throw new JSAFE_UnimplementedException("public key format not offered: " + format);
	}

	JSAFE_PublicKey(RSAPublicKey key)
	{
		m_key = key;
	}
}
