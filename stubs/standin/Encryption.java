/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encryption of one connection, with the JDK's own crypto. The key exchange (commands 11, 12
 * and 13) swaps RSA public keys, then 40-bit session keys, each encrypted with the other side's
 * public key, then MD5 hashes that show each side read the other's key. Afterwards every packet is
 * encrypted on its own (RC4, or RC2 in ECB or CBC mode), the client's packets with the client's
 * session key and the server's with the server's.
 * <p>
 * Keys travel as the client's key blobs: a public key is a 12-byte header, the bit length, the
 * exponent and the modulus, little-endian; a session key is a 12-byte header and the RSA-encrypted
 * key, byte-reversed.
 */
final class Encryption
{
	/** The algorithm codes the client sends: RC4, RC2 in ECB mode, RC2 in CBC mode. */
	static final int RC4 = 1;
	static final int RC2_ECB = 2;
	static final int RC2_CBC = 3;

	private static final int RSA_BITS = 512;
	private static final int SESSION_KEY_BYTES = 5;
	/** Session keys are used as 16 key bytes, the rest zero, with 40 effective bits for RC2. */
	private static final int CIPHER_KEY_BYTES = 16;
	private static final int EFFECTIVE_KEY_BITS = 40;
	private static final int RC2_BLOCK = 8;

	private static final byte[] PUBLIC_KEY_HEADER = { 6, 2, 0, 0, 0, (byte)0xA4, 0, 0, 'R', 'S', 'A', '1' };
	private static final byte[] RC4_KEY_HEADER = { 1, 2, 0, 0, 1, 0x68, 0, 0, 0, (byte)0xA4, 0, 0 };
	private static final byte[] RC2_KEY_HEADER = { 1, 2, 0, 0, 2, 0x66, 0, 0, 0, (byte)0xA4, 0, 0 };
	private static final int SESSION_KEY_HEADER_LENGTH = 12;

	/** The names both sides put into the hashes. */
	private static final byte[] NAMES = "StarTeam ClientStarTeam Server".getBytes(StandardCharsets.US_ASCII);

	private static final SecureRandom RANDOM = new SecureRandom();

	/** The handle of the exchange, also the cipher ID the client puts in front of its requests. */
	final int m_id;
	private final int m_algorithm;
	private final RSAPublicKey m_clientPublicKey;
	private final KeyPair m_serverKeys;
	private byte[] m_clientSessionKey;
	private byte[] m_serverSessionKey;

	/**
	 * Phase 0: takes the client's public key and the algorithm, and makes the server's key pair.
	 */
	Encryption(int id, byte[] clientPublicKey, int algorithm)
	{
		if (algorithm != RC4 && algorithm != RC2_ECB && algorithm != RC2_CBC)
			throw StandInException.badRequest("The stand-in server does not take encryption algorithm " + algorithm + ".");
		m_id = id;
		m_algorithm = algorithm;
		try
		{
			m_clientPublicKey = readPublicKey(clientPublicKey);
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(new RSAKeyGenParameterSpec(RSA_BITS, RSAKeyGenParameterSpec.F4), RANDOM);
			m_serverKeys = generator.generateKeyPair();
		}
		catch (GeneralSecurityException e)
		{
			throw StandInException.badRequest("The client's public key cannot be used: " + e);
		}
	}

	/** The server's public key blob. */
	byte[] publicKey()
	{
		RSAPublicKey key = (RSAPublicKey)m_serverKeys.getPublic();
		WireWriter w = new WireWriter();
		w.writeRaw(PUBLIC_KEY_HEADER);
		w.writeInt(RSA_BITS);
		w.writeInt(key.getPublicExponent().intValue());
		w.writeRaw(reverse(unsigned(key.getModulus(), RSA_BITS / 8)));
		return w.toByteArray();
	}

	/**
	 * Phase 1 and 2: takes the client's session key blob, makes the server's session key and
	 * returns its blob, encrypted with the client's public key.
	 */
	byte[] exchangeSessionKeys(byte[] clientSessionKey)
	{
		if (clientSessionKey.length <= SESSION_KEY_HEADER_LENGTH)
			throw StandInException.badRequest("The client's session key blob is too short.");
		try
		{
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.DECRYPT_MODE, m_serverKeys.getPrivate());
			m_clientSessionKey = rsa.doFinal(reverse(Arrays.copyOfRange(clientSessionKey, SESSION_KEY_HEADER_LENGTH, clientSessionKey.length)));
			m_serverSessionKey = new byte[SESSION_KEY_BYTES];
			RANDOM.nextBytes(m_serverSessionKey);
			rsa.init(Cipher.ENCRYPT_MODE, m_clientPublicKey);
			WireWriter w = new WireWriter();
			w.writeRaw(m_algorithm == RC4 ? RC4_KEY_HEADER : RC2_KEY_HEADER);
			w.writeRaw(reverse(rsa.doFinal(m_serverSessionKey)));
			return w.toByteArray();
		}
		catch (GeneralSecurityException e)
		{
			throw StandInException.badRequest("The client's session key cannot be read: " + e);
		}
	}

	/** Phase 2: the hash over both session keys that the client checks. */
	byte[] serverHash()
	{
		return md5(reverse(m_clientSessionKey), reverse(m_serverSessionKey), NAMES, ascii("phase 2"));
	}

	/** Phase 3: whether the client's hash shows it read the server's session key. */
	boolean isClientHash(byte[] hash)
	{
		return m_serverSessionKey != null && Arrays.equals(hash, md5(reverse(m_serverSessionKey), NAMES, ascii("phase 3")));
	}

	/** The bytes a packet may grow by when encrypted. */
	int blockLength()
	{
		return m_algorithm == RC4 ? 0 : RC2_BLOCK;
	}

	/** Decrypts one packet from the client. */
	byte[] decrypt(byte[] packet)
	{
		try
		{
			return crypt(Cipher.DECRYPT_MODE, m_clientSessionKey, packet);
		}
		catch (GeneralSecurityException e)
		{
			throw StandInException.badRequest("An encrypted packet cannot be decrypted: " + e);
		}
	}

	/** Encrypts one packet to the client. */
	byte[] encrypt(byte[] packet)
	{
		try
		{
			return crypt(Cipher.ENCRYPT_MODE, m_serverSessionKey, packet);
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException("a reply cannot be encrypted", e);
		}
	}

	/** Each packet starts afresh: a new key stream for RC4, a zero IV for CBC. */
	private byte[] crypt(int mode, byte[] sessionKey, byte[] data) throws GeneralSecurityException
	{
		Cipher cipher;
		String keyAlgorithm;
		AlgorithmParameterSpec parameters;
		if (m_algorithm == RC4)
		{
			cipher = Cipher.getInstance("ARCFOUR");
			keyAlgorithm = "ARCFOUR";
			parameters = null;
		}
		else
		{
			cipher = Cipher.getInstance(m_algorithm == RC2_ECB ? "RC2/ECB/PKCS5Padding" : "RC2/CBC/PKCS5Padding");
			keyAlgorithm = "RC2";
			parameters = m_algorithm == RC2_ECB ? new RC2ParameterSpec(EFFECTIVE_KEY_BITS) : new RC2ParameterSpec(EFFECTIVE_KEY_BITS, new byte[RC2_BLOCK]);
		}
		cipher.init(mode, new SecretKeySpec(Arrays.copyOf(sessionKey, CIPHER_KEY_BYTES), keyAlgorithm), parameters);
		return cipher.doFinal(data);
	}

	private static RSAPublicKey readPublicKey(byte[] blob) throws GeneralSecurityException
	{
		if (blob.length < PUBLIC_KEY_HEADER.length + 8 || !Arrays.equals(Arrays.copyOf(blob, PUBLIC_KEY_HEADER.length), PUBLIC_KEY_HEADER))
			throw new GeneralSecurityException("not an RSA public key blob");
		WireReader r = new WireReader(Arrays.copyOfRange(blob, PUBLIC_KEY_HEADER.length, PUBLIC_KEY_HEADER.length + 8));
		int bits;
		long exponent;
		try
		{
			bits = r.readInt();
			exponent = r.readInt() & 0xffffffffL;
		}
		catch (java.io.IOException e)
		{
			throw new GeneralSecurityException(e);
		}
		int start = PUBLIC_KEY_HEADER.length + 8;
		if (bits <= 0 || bits % 8 != 0 || blob.length < start + bits / 8)
			throw new GeneralSecurityException("the modulus does not fit the blob");
		BigInteger modulus = new BigInteger(1, reverse(Arrays.copyOfRange(blob, start, start + bits / 8)));
		return (RSAPublicKey)KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, BigInteger.valueOf(exponent)));
	}

	/** A non-negative number as exactly n big-endian bytes. */
	private static byte[] unsigned(BigInteger value, int n)
	{
		byte[] bytes = value.toByteArray();
		byte[] result = new byte[n];
		int length = Math.min(n, bytes.length);
		System.arraycopy(bytes, bytes.length - length, result, n - length, length);
		return result;
	}

	private static byte[] reverse(byte[] bytes)
	{
		byte[] result = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++)
			result[i] = bytes[bytes.length - 1 - i];
		return result;
	}

	private static byte[] ascii(String s)
	{
		return s.getBytes(StandardCharsets.US_ASCII);
	}

	private static byte[] md5(byte[]... parts)
	{
		try
		{
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			for (int i = 0; i < parts.length; i++)
				md5.update(parts[i]);
			return md5.digest();
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException("MD5 is missing from the JDK", e);
		}
	}
}
