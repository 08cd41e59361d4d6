package COM.rsa.jsafe;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.interfaces.RSAKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

/**
 * Stand-in for the public-key cipher of the RSA crypto library COM.rsa.jsafe, which no package
 * registry serves. Written from its one caller,
 * com.caltalix.starteam.vts.comm.JSAFEEncryptContext; the work is handed on to the JDK's
 * javax.crypto.Cipher.
 * <p>
 * The caller asks for "RSA/PKCS1Block02Pad": RSA with the PKCS #1 v1.5 encryption padding
 * (block type 02), which is the JDK's "RSA/ECB/PKCS1Padding". Encrypt and decrypt work on one
 * block: update collects the input and final puts out the whole result.
 */
public class JSAFE_AsymmetricCipher
{
	private static final String RSA = "RSA";
	private static final String PKCS1_BLOCK02_PAD = "PKCS1Block02Pad";
	private static final String JDK_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
	private static final int PKCS1_PADDING_LENGTH = 11;

	private Cipher m_cipher = null;
	private int m_maxInputLen = 0;

	/**
	 * Makes a cipher from "algorithm/padding". The device names where the work should run; this
	 * stand-in always runs it in Java.
	 */
	public static JSAFE_AsymmetricCipher getInstance(String transformation, String device)
		throws JSAFE_InvalidParameterException, JSAFE_UnimplementedException
	{
		int slash = transformation.indexOf('/');
		if (slash < 0)
			throw new JSAFE_InvalidParameterException("no padding named: " + transformation);
		if (!RSA.equals(transformation.substring(0, slash)) || !PKCS1_BLOCK02_PAD.equals(transformation.substring(slash + 1)))
			throw new JSAFE_UnimplementedException("cipher not offered: " + transformation);
		try
		{
			return new JSAFE_AsymmetricCipher(Cipher.getInstance(JDK_TRANSFORMATION));
		}
		catch (GeneralSecurityException e)
		{
			throw new JSAFE_UnimplementedException(e.toString());
		}
	}

	public void encryptInit(JSAFE_PublicKey key, JSAFE_SecureRandom random)
		throws JSAFE_InvalidKeyException, JSAFE_InvalidUseException
	{
		try
		{
			m_cipher.init(Cipher.ENCRYPT_MODE, key.getKey(), random.getRandom());
		}
		catch (InvalidKeyException e)
		{
			throw new JSAFE_InvalidKeyException(e.toString());
		}
		m_maxInputLen = modulusLength(key.getKey()) - PKCS1_PADDING_LENGTH;
	}

	public int encryptUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
		throws JSAFE_InputException, JSAFE_InvalidUseException
	{
		return update(m_cipher, input, inputOffset, inputLen, output, outputOffset);
	}

	public int encryptFinal(byte[] output, int outputOffset)
		throws JSAFE_PaddingException, JSAFE_InvalidUseException, JSAFE_InputException
	{
		return doFinal(m_cipher, output, outputOffset);
	}

	public void decryptInit(JSAFE_PrivateKey key)
		throws JSAFE_InvalidKeyException, JSAFE_InvalidUseException
	{
		try
		{
			m_cipher.init(Cipher.DECRYPT_MODE, key.getKey());
		}
		catch (InvalidKeyException e)
		{
			throw new JSAFE_InvalidKeyException(e.toString());
		}
		m_maxInputLen = modulusLength(key.getKey());
	}

	public int decryptUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
		throws JSAFE_InputException, JSAFE_InvalidUseException
	{
		return update(m_cipher, input, inputOffset, inputLen, output, outputOffset);
	}

	public int decryptFinal(byte[] output, int outputOffset)
		throws JSAFE_InputException, JSAFE_InvalidUseException, JSAFE_PaddingException
	{
		return doFinal(m_cipher, output, outputOffset);
	}

	/**
	 * Returns how many output bytes the given input, with what was already given, can make.
	 */
	public int getOutputBufferSize(int inputLen)
	{
		return m_cipher.getOutputSize(inputLen);
	}

	/**
	 * Returns the most input bytes the initialized operation takes.
	 */
	public int getMaxInputLen()
	{
		return m_maxInputLen;
	}

	/**
	 * Cipher.update with the errors this package throws; the symmetric cipher uses it too.
	 */
	static int update(Cipher cipher, byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
		throws JSAFE_InputException, JSAFE_InvalidUseException
	{
		try
		{
			return cipher.update(input, inputOffset, inputLen, output, outputOffset);
		}
		catch (ShortBufferException e)
		{
			throw new JSAFE_InputException(e.toString());
		}
		catch (IllegalStateException e)
		{
			throw new JSAFE_InvalidUseException(e.toString());
		}
	}

	/**
	 * Cipher.doFinal with the errors this package throws; the symmetric cipher uses it too.
	 */
	static int doFinal(Cipher cipher, byte[] output, int outputOffset)
		throws JSAFE_InputException, JSAFE_InvalidUseException, JSAFE_PaddingException
	{
		try
		{
			return cipher.doFinal(output, outputOffset);
		}
		catch (IllegalBlockSizeException e)
		{
			throw new JSAFE_InputException(e.toString());
		}
		catch (ShortBufferException e)
		{
			throw new JSAFE_InputException(e.toString());
		}
		catch (BadPaddingException e)
		{
			throw new JSAFE_PaddingException(e.toString());
		}
		catch (IllegalStateException e)
		{
			throw new JSAFE_InvalidUseException(e.toString());
		}
	}

	private static int modulusLength(Key key)
	{
		return (((RSAKey)key).getModulus().bitLength() + 7) / 8;
	}

	private JSAFE_AsymmetricCipher(Cipher cipher)
	{
		m_cipher = cipher;
	}
}
