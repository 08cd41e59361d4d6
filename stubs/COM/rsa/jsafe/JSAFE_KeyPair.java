package COM.rsa.jsafe;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAKeyGenParameterSpec;

/**
 * Stand-in for the key pair generator of the RSA crypto library COM.rsa.jsafe, which no package
 * registry serves. Written from its one caller,
 * com.caltalix.starteam.vts.comm.JSAFEEncryptContext; the work is handed on to the JDK's
 * java.security.KeyPairGenerator.
 */
public class JSAFE_KeyPair
{
	private static final String RSA = "RSA";

	private KeyPairGenerator m_generator = null;
	private JSAFE_PublicKey m_publicKey = null;
	private JSAFE_PrivateKey m_privateKey = null;

	/**
	 * Makes a generator for key pairs of the algorithm. The device names where the work should
	 * run; this stand-in always runs it in Java.
	 */
	public static JSAFE_KeyPair getInstance(String algorithm, String device)
		throws JSAFE_UnimplementedException
	{
		if (!RSA.equals(algorithm))
			throw new JSAFE_UnimplementedException("key pair algorithm not offered: " + algorithm);
		return new JSAFE_KeyPair();
	}

	/**
	 * Prepares the generation. RSA takes no system parameters (the caller passes null);
	 * parameters are { modulus bits, public exponent }.
	 */
	public void generateInit(Object systemParameters, int[] parameters, JSAFE_SecureRandom random)
		throws JSAFE_InvalidParameterException, JSAFE_InvalidUseException
	{
		if (parameters.length != 2)
			throw new JSAFE_InvalidParameterException("RSA key generation takes 2 parameters, not " + parameters.length);
		try
		{
			m_generator = KeyPairGenerator.getInstance(RSA);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new JSAFE_InvalidUseException(e.toString());
		}
		try
		{
			m_generator.initialize(new RSAKeyGenParameterSpec(parameters[0], BigInteger.valueOf(parameters[1])), random.getRandom());
		}
		catch (InvalidAlgorithmParameterException e)
		{
			throw new JSAFE_InvalidParameterException(e.toString());
		}
	}

	/**
	 * Generates a new key pair.
	 */
	public void generate()
		throws JSAFE_InvalidUseException
	{
		if (m_generator == null)
			throw new JSAFE_InvalidUseException("generateInit() was not called");
		KeyPair pair = m_generator.generateKeyPair();
		m_publicKey = new JSAFE_PublicKey((RSAPublicKey)pair.getPublic());
		m_privateKey = new JSAFE_PrivateKey((RSAPrivateKey)pair.getPrivate());
	}

	public JSAFE_PublicKey getPublicKey()
	{
		return m_publicKey;
	}

	public JSAFE_PrivateKey getPrivateKey()
	{
		return m_privateKey;
	}

	private JSAFE_KeyPair()
	{
	}
}
