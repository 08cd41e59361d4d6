package COM.rsa.jsafe;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;

/**
 * Stand-in for the secret-key cipher of the RSA crypto library COM.rsa.jsafe, which no package
 * registry serves. Written from its one caller,
 * com.caltalix.starteam.vts.comm.JSAFEEncryptContext; the work is handed on to the JDK's
 * javax.crypto.Cipher.
 * <p>
 * Names the caller uses: "RC4" (the JDK's "ARCFOUR") and "RC2-&lt;effective key bits&gt;/mode/padding",
 * e.g. "RC2-40/CBC/PKCS5Padding" (the JDK's "RC2/CBC/PKCS5Padding" with an RC2ParameterSpec of
 * 40 effective key bits, so that a longer key still works as a 40-bit one).
 * Each encryptInit()/decryptInit() starts afresh from the key and the initialization vector.
 */
public class JSAFE_SymmetricCipher
{
	private static final String RC4 = "RC4";
	private static final String RC2 = "RC2";
	private static final String JDK_RC4 = "ARCFOUR";

	private Cipher m_cipher = null;
	private String m_keyAlgorithm = null;
	private int m_effectiveKeyBits = 0;
	private byte[] m_iv = null;

	/**
	 * Makes a cipher from "algorithm[-effective key bits][/mode/padding]". The device names where
	 * the work should run; this stand-in always runs it in Java.
	 */
	public static JSAFE_SymmetricCipher getInstance(String transformation, String device)
		throws JSAFE_UnimplementedException, JSAFE_InvalidParameterException
	{
		int slash = transformation.indexOf('/');
		String algorithm = (slash < 0) ? transformation : transformation.substring(0, slash);
		String modeAndPadding = (slash < 0) ? "" : transformation.substring(slash);
		int effectiveKeyBits = 0;
		int dash = algorithm.indexOf('-');
		if (dash >= 0)
		{
			try
			{
				effectiveKeyBits = Integer.parseInt(algorithm.substring(dash + 1));
			}
			catch (NumberFormatException e)
			{
				throw new JSAFE_InvalidParameterException("bad effective key size: " + transformation);
			}
			algorithm = algorithm.substring(0, dash);
		}

		String keyAlgorithm = null;
		if (RC4.equals(algorithm) && effectiveKeyBits == 0)
			keyAlgorithm = JDK_RC4;
		if (RC2.equals(algorithm))
			keyAlgorithm = RC2;
		if (keyAlgorithm == null)
			throw new JSAFE_UnimplementedException("cipher not offered: " + transformation);

		try
		{
			return new JSAFE_SymmetricCipher(Cipher.getInstance(keyAlgorithm + modeAndPadding), keyAlgorithm, effectiveKeyBits);
		}
		catch (GeneralSecurityException e)
		{
			throw new JSAFE_UnimplementedException(e.toString());
		}
	}

	/**
	 * Returns the block size in bytes, 0 for a stream cipher.
	 */
	public int getBlockSize()
	{
		return m_cipher.getBlockSize();
	}

	/**
	 * Returns a key without key data for this cipher's algorithm.
	 */
	public JSAFE_SecretKey getBlankKey()
	{
		return new JSAFE_SecretKey(m_keyAlgorithm);
	}

	/**
	 * Sets the initialization vector (one block) used by the next inits.
	 */
	public void setIV(byte[] iv, int offset, int length)
		throws JSAFE_IVException
	{
		if (length != m_cipher.getBlockSize())
			throw new JSAFE_IVException("the initialization vector must be one block, not " + length + " bytes");
		m_iv = new byte[length];
		System.arraycopy(iv, offset, m_iv, 0, length);
	}

	public void encryptInit(JSAFE_SecretKey key)
		throws JSAFE_InvalidKeyException, JSAFE_InvalidParameterException
	{
		init(Cipher.ENCRYPT_MODE, key);
	}

	public int encryptUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
		throws JSAFE_InputException, JSAFE_InvalidUseException
	{
		return JSAFE_AsymmetricCipher.update(m_cipher, input, inputOffset, inputLen, output, outputOffset);
	}

	public int encryptFinal(byte[] output, int outputOffset)
		throws JSAFE_InputException, JSAFE_InvalidUseException, JSAFE_PaddingException
	{
		return JSAFE_AsymmetricCipher.doFinal(m_cipher, output, outputOffset);
	}

	public void decryptInit(JSAFE_SecretKey key)
		throws JSAFE_InvalidKeyException, JSAFE_InvalidParameterException
	{
		init(Cipher.DECRYPT_MODE, key);
	}

	public int decryptUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
		throws JSAFE_InputException, JSAFE_InvalidUseException
	{
		return JSAFE_AsymmetricCipher.update(m_cipher, input, inputOffset, inputLen, output, outputOffset);
	}

	public int decryptFinal(byte[] output, int outputOffset)
		throws JSAFE_InputException, JSAFE_InvalidUseException, JSAFE_PaddingException
	{
		return JSAFE_AsymmetricCipher.doFinal(m_cipher, output, outputOffset);
	}

	private void init(int mode, JSAFE_SecretKey key)
		throws JSAFE_InvalidKeyException, JSAFE_InvalidParameterException
	{
		AlgorithmParameterSpec params = null;
		if (m_effectiveKeyBits != 0)
			params = (m_iv == null) ? new RC2ParameterSpec(m_effectiveKeyBits) : new RC2ParameterSpec(m_effectiveKeyBits, m_iv);
		else if (m_iv != null)
			params = new IvParameterSpec(m_iv);
		try
		{
			m_cipher.init(mode, key.getKey(), params);
		}
		catch (InvalidKeyException e)
		{
			throw new JSAFE_InvalidKeyException(e.toString());
		}
		catch (InvalidAlgorithmParameterException e)
		{
			throw new JSAFE_InvalidParameterException(e.toString());
		}
	}

	private JSAFE_SymmetricCipher(Cipher cipher, String keyAlgorithm, int effectiveKeyBits)
	{
		m_cipher = cipher;
		m_keyAlgorithm = keyAlgorithm;
		m_effectiveKeyBits = effectiveKeyBits;
	}
}
