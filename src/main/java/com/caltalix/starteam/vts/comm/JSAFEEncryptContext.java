/*
 * Wraps the RSA JSAFE library to set up and use an encrypted channel: an RSA key pair is read from
 * a key file or generated and saved, an RSA PKCS#1 cipher wraps and unwraps session keys, and an
 * RC4 or RC2 cipher encrypts the data. The constructor seeds the shared random source and creates
 * the RSA cipher. beginKeyExchange then loads the key pair and builds the data cipher, which every
 * session-key method needs. Keys travel as byte-reversed blobs that carry fixed headers. Two MD5
 * hashes over the session keys and label strings confirm the exchange. endKeyExchange pads 40-bit
 * keys, and after that encrypt uses the local session key while decrypt uses the peer's.
 */
package com.caltalix.starteam.vts.comm;

import COM.rsa.jsafe.JSAFE_AsymmetricCipher;
import COM.rsa.jsafe.JSAFE_IVException;
import COM.rsa.jsafe.JSAFE_InputException;
import COM.rsa.jsafe.JSAFE_InvalidKeyException;
import COM.rsa.jsafe.JSAFE_InvalidParameterException;
import COM.rsa.jsafe.JSAFE_InvalidUseException;
import COM.rsa.jsafe.JSAFE_KeyPair;
import COM.rsa.jsafe.JSAFE_PaddingException;
import COM.rsa.jsafe.JSAFE_PrivateKey;
import COM.rsa.jsafe.JSAFE_PublicKey;
import COM.rsa.jsafe.JSAFE_SecretKey;
import COM.rsa.jsafe.JSAFE_SecureRandom;
import COM.rsa.jsafe.JSAFE_SymmetricCipher;
import COM.rsa.jsafe.JSAFE_UnimplementedException;

import com.caltalix.starteam.ConfigFiles;
import com.caltalix.util.Assert;
import com.caltalix.util.ByteOrder;
import com.caltalix.util.MD5;
import com.caltalix.util.Platform;
import com.caltalix.util.WorkStationOptions;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.StringTokenizer;

 /**
 * Internal class to handle encryption operations
 *
 */
/*_____________________________About Access Control__________________________________
 *
 * Public OK:
 *		JSAFEEncryptContext.dispose()
 * Restricted: (Public, but discouraged)
 *		JSAFEEncryptContext.encrypt()
 *		JSAFEEncryptContext.decrypt()
 *		JSAFEEncryptContext.getBlockLength()
 *		JSAFEEncryptContext.exportPublicKeyToCAPI()
 *		JSAFEEncryptContext.beginKeyExchange()
 *		JSAFEEncryptContext.exportSessionKeyToCAPI()
 *		JSAFEEncryptContext.importCAPISessionKey()
 *		JSAFEEncryptContext.importCAPIPublicKey()
 *		JSAFEEncryptContext.getClientHash()
 *		JSAFEEncryptContext.validServerHash()
 *		JSAFEEncryptContext.endKeyExchange()
 *		JSAFEEncryptContext.generateSessionKey()
 *		JSAFEEncryptContext.generateKeys()
 * Private:
 *
 ______________________________________________________________________________*/
class JSAFEEncryptContext implements EncryptContext
{
	//--------------------------------------------------------------------------
	// Instance data (AC)
	//    P=public, R=Restriced, V=Private
	//--------------------------------------------------------------------------
	//
	private String m_jsafe_device = "Native/Java";		// (P)
	/**
	 * RSA cipher with PKCS#1 block type 2 padding, created in init; it wraps the local session key
	 * under the server's public key and unwraps the peer's key with the private key.
	 */
	private JSAFE_AsymmetricCipher m_keycipher = null;	// (P)
	/**
	 * Null until makeCipher runs in beginKeyExchange; makeBlankKey and getBlockLength both read
	 * it, so they need that call first.
	 */
	private JSAFE_SymmetricCipher m_datacipher = null;	// (P)
	/**
	 * Created and seeded in init; shared by session-key generation, RSA padding and key-pair
	 * generation.
	 */
	private JSAFE_SecureRandom m_random = null;			// (P)
	/**
	 * Set by loadKeyPair or generateKeys; exported by exportPublicKeyToCAPI and written by
	 * saveKeyPair.
	 */
	private JSAFE_PublicKey m_publicKey = null;			// (V)
	/**
	 * Unwraps the session key that arrives in importCAPISessionKey.
	 */
	private JSAFE_PrivateKey m_privateKey = null;		// (V)
	/**
	 * Generated locally; it encrypts outgoing data and is sent to the peer wrapped under
	 * m_serverPublicKey.
	 */
	private JSAFE_SecretKey  m_mysessionkey = null;		// (V)
	/**
	 * Set by importCAPIPublicKey; exportSessionKeyToCAPI needs it.
	 */
	private JSAFE_PublicKey m_serverPublicKey = null;	// (V)
	/**
	 * Unwrapped from the peer's blob; it decrypts incoming data.
	 */
	private JSAFE_SecretKey m_othersessionkey = null;	// (V)
	/**
	 * beginKeyExchange accepts only 40; the value sets the session key size, the RC2 mode string
	 * and whether saltMicrosoftKey pads keys.
	 */
	private int m_keyBitCount = 0;						// (V)
	/**
	 * Picks the data cipher in makeCipher and the blob header in getPrefix.
	 */
	private EncryptionAlgorithm m_algID = null;			// (V)

	/**
	 * Both labels are turned into bytes and hashed in validServerHash and getClientHash, so
	 * changing either text changes every handshake hash.
	 */
	private static final String STARTEAM_SERVER = "StarTeam Server";
	private static final String STARTEAM_CLIENT = "StarTeam Client";

	//--------------------------------------------------------------------------
	// init() (V)
	//--------------------------------------------------------------------------
	//
	private void init()
	{
		try
		{
			// An algorithm the library lacks becomes an unchecked exception, so the constructor
			// declares no checked exceptions.
			m_random = JSAFE_SecureRandom.getInstance("MD5Random", m_jsafe_device);
		} catch (JSAFE_UnimplementedException e)
		{
			throw new RuntimeException(e.toString());
		}

		// The current date string is the first seed material.
		String seed = new Date().toString();
		m_random.seed( seed.getBytes());
		// mix in unpredictable seed material; the date alone is guessable
		m_random.seed( new SecureRandom().generateSeed( 20));

		//Create a key cipher
		try
		{
			// PKCS#1 block type 2 is the random-padded RSA encryption format, so each wrap of the
			// same key gives different ciphertext.
			m_keycipher = JSAFE_AsymmetricCipher.getInstance("RSA/PKCS1Block02Pad", m_jsafe_device);
		}
		catch (JSAFE_InvalidParameterException e)
		{
			throw new RuntimeException( e.toString());
		}
		catch (JSAFE_UnimplementedException e)
		{
			throw new RuntimeException( e.toString());
		}
	}

	/**
	 * Encrypt a block from the input byte array, and place the result, in the
	 * same byte array.
	 * @param block input/output data block, assumed to be large enough to
	 * include the output encrypted block; data begins at offset 0
	 * @param inputLength length of data to encrypt
	 * @param bufferLength not used
	 * @return length of the encrypted block
	 */
	//--------------------------------------------------------------------------
	// encrypt() (R)
	//--------------------------------------------------------------------------
	//
	public int encrypt( byte[] block, int inputLength, int bufferLength)
	{
		int outlen = 0;
		try
		{
			// The cipher is re-initialised on every call, so each block is encrypted from the
			// cipher's starting state; decrypt does the same for each block.
			m_datacipher.encryptInit( m_mysessionkey);
			// Output overwrites the input from offset 0. With PKCS5 padding on 8-byte RC2 blocks,
			// 13 input bytes become 16 and 16 become 24, so the array needs room beyond
			// inputLength.
			outlen = m_datacipher.encryptUpdate( block, 0, inputLength
												, block, 0);
			// encryptFinal writes the last padded block right after the bytes encryptUpdate
			// produced.
			outlen += m_datacipher.encryptFinal( block, outlen);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Assert.internalError("JSAFEEncryptContext.encrypt(), " + e.toString());
			// If Assert.internalError returns, -1 tells the caller that encryption failed.
			return -1;
		}
		return outlen;
	}

	//--------------------------------------------------------------------------
	// decrypt() (R)
	//--------------------------------------------------------------------------
	//
	public int decrypt( byte[] block, int inputLength)
	{
		try
		{
			// Decrypts with the key received from the peer, not the local key used by encrypt.
			m_datacipher.decryptInit( m_othersessionkey);
			int len = m_datacipher.decryptUpdate( block, 0, inputLength
												, block, 0);
			// decryptFinal removes the padding, so the returned length is the plaintext length,
			// for example 16 bytes back to 13.
			len += m_datacipher.decryptFinal( block, len);
			return len;
		}
		catch (Exception e)
		{
			Assert.internalError("JSAFEEncryptContext.decrypt(), " + e.getMessage());
			// -1 signals failure, as in encrypt.
			return -1;
		}
	}

	/**
	 * Get the block length of the cipher used to encrypt/decrypt commands.
	 * This value is only valid after a call to beginKeyExchange()
	 * @return block size as an integer value
	 */
	//--------------------------------------------------------------------------
	// getBlockLength() (R)
	//--------------------------------------------------------------------------
	//
	public int getBlockLength()
	{
		// The value depends on the algorithm that makeCipher chose.
		return m_datacipher.getBlockSize();
	}

	/**
	 * Export public key from JSAFE Library to Microsoft Crypto API 1.0 format.
	 * @return formatted key suitable for import by MS CAPI 1.0
	 */
	//--------------------------------------------------------------------------
	// exportPublicKeyToCAPI() (R)
	//--------------------------------------------------------------------------
	//
	public byte[] exportPublicKeyToCAPI()
	{
		//An RSA key as defined by MS CAPI
		//PUBLICKEYSTRUC = 06 02 00 00 00 A4 00 00
		// int magic='RSA1' = 52 53 41 31
		// int bitlen = xx xx xx xx (klen*8)
		// int pubexp = xx xx xx xx (from below)
		//byte[bitlen/8] modulus = xx xx ....

		byte[][] mod_pub = null;
		try
		{
			// The code treats index 0 as the modulus and index 1 as the public exponent.
			mod_pub = m_publicKey.getKeyData("RSAPublicKey");
		}
		catch (JSAFE_UnimplementedException e)
		{
			throw new RuntimeException( e.toString());
		}

		//Copy to the output
		int klen = (mod_pub[0].length)*8;

		// Layout is an 8-byte header, the 4-byte magic, the 4-byte bit length, the 4-byte exponent
		// and then the modulus; a 256-byte modulus gives 20 + 256 = 276 bytes.
		byte result[] = new byte[ 12 + 8 + mod_pub[0].length];
		result[ 0] = 6;
		result[ 1] = 2;
		result[ 5] = (byte)0xA4;
		result[ 8] = 82;			//RSA1
		result[ 9] = 83;
		result[10] = 65;
		result[11] = 49;
		byte[] bytes = new byte[4];
		// klen is the modulus size in bits, for example 256 bytes * 8 = 2048.
		ByteOrder.writeInt( bytes, klen);//put bit len here
		System.arraycopy( bytes, 0, result, 12, 4);
		// The exponent bytes go into the 4-byte slot at offset 16 without reordering.
		System.arraycopy( mod_pub[1], 0, result, 16, mod_pub[1].length);

		// The modulus is copied before it is reversed, so the reversal never touches the array
		// returned by getKeyData.
		byte[] rest = new byte[ mod_pub[0].length];
		System.arraycopy( mod_pub[0], 0, rest, 0, rest.length);
		// The blob stores the modulus low byte first, the opposite of the library's order;
		// importCAPIPublicKey reverses it back.
		reverse( rest);
		System.arraycopy( rest, 0, result, 20, rest.length);
		return result;
	}

	//--------------------------------------------------------------------------
	// beginKeyExchange() (R)
	//--------------------------------------------------------------------------
	//
	public void beginKeyExchange( EncryptionAlgorithm alg, int bitCount)
	{
		try
		{
			// Loads the key file if it exists, otherwise generates a pair and writes it, so even a
			// call that is rejected below may create the key file.
			ensureKeyPair(); // optionally load or generate key file
		}
		catch (IOException e)
		{
			throw new RuntimeException(e.toString());
		}

		// Only 40-bit session keys pass this check.
		if ( bitCount != 40)
			throw new IllegalArgumentException( Res.getString( ResIDs.ONLY_40_BIT_KEYS_SUPPORTED));
		m_keyBitCount = bitCount;
		m_algID = alg;
		// makeCipher reads m_algID and m_keyBitCount, so both must be set before this call.
		makeCipher();
	}

	//--------------------------------------------------------------------------
	// generateSessionKey() (R)
	//--------------------------------------------------------------------------
	//
	public void generateSessionKey()
	{
		// The blank key comes from the data cipher, so beginKeyExchange must run first.
		m_mysessionkey = makeBlankKey();
		// The one-element parameter array carries the key size in bits, which is 40 after the
		// check in beginKeyExchange.
		int[] parameters = { 0};
		parameters[ 0] = m_keyBitCount;
		try
		{
			// Key material comes from m_random, which init seeded.
			m_mysessionkey.generateInit( parameters, m_random);
		}
		catch (JSAFE_InvalidParameterException e)
		{
			throw new RuntimeException( e.toString());
		}
		catch (JSAFE_InvalidUseException e)
		{
			throw new RuntimeException( e.toString());
		}
		try
		{
			m_mysessionkey.generate();
		}
		catch (JSAFE_InvalidParameterException e)
		{
			throw new RuntimeException( e.toString());
		}
	}

	//--------------------------------------------------------------------------
	// importCAPIPublicKey() (R)
	//--------------------------------------------------------------------------
	//
	public void importCAPIPublicKey( byte[] binary)
	{
		//First 8 bytes are 06 02 00 00 00 A4 00 00
		//next 4 are the string 'RSA1' 52 53 41 31
		//xx xx xx xx is the keysize in bits
		//xx xx xx xx is the exponent
		byte[] ascStuff = { 6, 2, 0, 0, 0, (byte)0xA4, 0, 0, 82, 83, 65, 49};
		// The first 12 bytes must match the fixed header and magic exactly; on any mismatch the
		// error text includes a hex dump of the whole blob.
		for ( int i=0; i<ascStuff.length; i++)
		{
			if (binary[ i] != ascStuff[ i])
				throw new RuntimeException( Res.formatKey( ResIDs.BAD_PUBLIC_RSA_FROM_SERVER_FMT
															, new Object[] {bytesToString( binary)} ));
		}

		// readInt decodes low byte first; the bytes 00 08 00 00 give a bitCount of 2048.
		int bitCount  = readInt( binary, 12);
		int exponent  = readInt( binary, 16);
		// A 2048-bit count means 256 modulus bytes, read from offset 20.
		int byteCount = bitCount / 8;
		byte[][] jsafeKeyBits = new byte[2][];

		//Copy exponent to proper location
		int exlen = 0;
		// exlen ends as one past the last nonzero byte of the 4-byte exponent field; 65537 stored
		// as 01 00 01 00 gives exlen 3, so the bytes 01 00 01 are copied.
		for (int i=0; i<4; i++)
		{
			if (binary[ 16+i] != 0) {exlen = i+1;}
		}
		jsafeKeyBits[ 1] = new byte[ exlen];
		System.arraycopy( binary, 16, jsafeKeyBits[ 1], 0, jsafeKeyBits[ 1].length);
		jsafeKeyBits[ 0] = new byte[ byteCount];
		System.arraycopy( binary, 20, jsafeKeyBits[ 0], 0, byteCount);
		// Puts the modulus back in high-byte-first order, the reverse of exportPublicKeyToCAPI.
		reverse( jsafeKeyBits[ 0]);

		try
		{
			m_serverPublicKey = JSAFE_PublicKey.getInstance("RSA", m_jsafe_device);
		} catch (JSAFE_UnimplementedException e)
		{
			throw new RuntimeException( e.getMessage());
		}

		try
		{
			// The array order (modulus, then exponent) matches what exportPublicKeyToCAPI reads
			// from getKeyData.
			m_serverPublicKey.setKeyData(jsafeKeyBits);
		}
		catch (JSAFE_InvalidKeyException e)
		{
			throw new RuntimeException( e.getMessage());
		}
	}

	//--------------------------------------------------------------------------
	// exportSessionKeyToCAPI() (R)
	//--------------------------------------------------------------------------
	//
	public byte[] exportSessionKeyToCAPI()
	{
		byte[] srcBytes = m_mysessionkey.getSecretKeyData();
		try
		{
			// The server key from importCAPIPublicKey must already be set; m_random supplies the
			// PKCS#1 padding bytes.
			m_keycipher.encryptInit(m_serverPublicKey, m_random);
		}
		catch (JSAFE_InvalidKeyException e)
		{
			throw new RuntimeException( e.toString());
		}
		catch (JSAFE_InvalidUseException e)
		{
			throw new RuntimeException( e.toString());
		}
		int	inputLength = srcBytes.length;
		// The library sizes the buffer; RSA PKCS#1 output is as long as the modulus, for example
		// 256 bytes for a 2048-bit server key.
		byte[] crypted = new byte[ m_keycipher.getOutputBufferSize( inputLength)];
		int outputOffset = 0;
		int outputLength = 0;
		try
		{
			outputLength = m_keycipher.encryptUpdate( srcBytes, 0, inputLength, crypted, outputOffset);
		}
		catch (JSAFE_InputException e)
		{
			throw new RuntimeException( e.toString());
		}
		catch (JSAFE_InvalidUseException e)
		{
			throw new RuntimeException( e.toString());
		}
		// Output from update and final is appended, so outputOffset ends as the total ciphertext
		// length.
		outputOffset += outputLength;
		try
		{
			outputLength = m_keycipher.encryptFinal( crypted, outputOffset);
		}
		catch (JSAFE_PaddingException e)
		{
			throw new RuntimeException( e.toString());
		}
		catch (JSAFE_InvalidUseException e)
		{
			throw new RuntimeException( e.toString());
		}
		catch (JSAFE_InputException e)
		{
			throw new RuntimeException( e.toString());
		}
		outputOffset += outputLength;
		// The ciphertext is trimmed to the bytes actually produced, then reversed into the same
		// low-byte-first order the key blobs use.
		byte[] copy = new byte[ outputOffset];
		System.arraycopy( crypted, 0, copy, 0, copy.length);
		reverse( copy);
		byte[] rc4 = copy;

		// The 12-byte header depends on the algorithm, so a 256-byte ciphertext gives a 268-byte
		// result; importCAPISessionKey removes these 12 bytes on the other side.
		byte[] bytes = getPrefix();
		byte[] both = new byte[rc4.length+ bytes.length];
		System.arraycopy( bytes, 0, both, 0, bytes.length);
		System.arraycopy( rc4, 0,  both, bytes.length, rc4.length);
		return both;
	}

	//--------------------------------------------------------------------------
	// importCAPISessionKey() (R)
	//--------------------------------------------------------------------------
	//
	public void importCAPISessionKey( byte[] srcBytes)
	{
		try
		{
			// The private key comes from ensureKeyPair, so beginKeyExchange must have run.
			m_keycipher.decryptInit( m_privateKey);
		} catch (JSAFE_InvalidKeyException e)
		{
			throw new RuntimeException( e.getMessage());
		} catch (JSAFE_InvalidUseException e)
		{
			throw new RuntimeException( e.toString());
		}

		// The 12-byte header, the same length getPrefix produces, is dropped without being read;
		// the rest is the RSA ciphertext.
		int inputLength = srcBytes.length - 12;
		byte[] bytes12 = new byte[ inputLength];
		System.arraycopy( srcBytes, 12, bytes12, 0, inputLength);
		// Undoes the byte reversal that exportSessionKeyToCAPI applies before the ciphertext goes
		// to RSA decryption.
		reverse( bytes12); srcBytes = bytes12;
		byte[] mykey = new byte[ m_keycipher.getOutputBufferSize( inputLength)];
		int outputOffset = 0, outputLength = 0;
		int maxInput = m_keycipher.getMaxInputLen();
		try
		{
			outputLength = m_keycipher.decryptUpdate( srcBytes, 0, inputLength, mykey, outputOffset);
		}
		catch (JSAFE_InputException e)
		{
			throw new RuntimeException( e.toString());
		}
		catch (JSAFE_InvalidUseException e)
		{
			throw new RuntimeException( e.toString());
		}
		// After update and final, outputOffset is the unwrapped key length, for example 5 bytes
		// for a 40-bit key.
		outputOffset += outputLength;
		try
		{
			outputLength = m_keycipher.decryptFinal( mykey, outputOffset);
		}
		catch (JSAFE_InputException e)
		{
			throw new RuntimeException( e.toString());
		}
		catch (JSAFE_InvalidUseException e)
		{
			throw new RuntimeException( e.toString());
		}
		catch (JSAFE_PaddingException e)
		{
			throw new RuntimeException( e.toString());
		}
		outputOffset += outputLength;

		// The new key is created by the data cipher, so it matches the algorithm chosen in
		// makeCipher.
		m_othersessionkey = makeBlankKey();
		byte[][] keydata = new byte[ 1][];
		keydata[ 0] = new byte[ outputOffset];
		System.arraycopy( mykey, 0, keydata[ 0], 0, keydata[ 0].length);
		try
		{
			// The key data is a single array holding the raw key bytes.
			m_othersessionkey.setKeyData( keydata);
		} catch (JSAFE_InvalidKeyException e)
		{
			throw new RuntimeException( e.getMessage());
		}
	}


	/**
	 * Get the client session key data as a byte array
	 * @return client session key as a byte array
	 */
	//--------------------------------------------------------------------------
	// getClientSessionKeyData() (V)
	//--------------------------------------------------------------------------
	//
	private byte[] getClientSessionKeyData()
	{
		// Returns the key bytes reversed; both hash methods put this reversed form into MD5.
		byte[] value = m_mysessionkey.getKeyData()[ 0];
		reverse( value);
		return value;
	}

	/**
	 * Get the server session key data as a byte array
	 * @return server session key as a byte array
	 */
	//--------------------------------------------------------------------------
	// getServerSessionKeyData() (V)
	//--------------------------------------------------------------------------
	//
	private byte[] getServerSessionKeyData()
	{
		// Same reversal as getClientSessionKeyData, applied to the peer's key.
		byte[] value = m_othersessionkey.getKeyData()[ 0];
		reverse( value);
		return value;
	}

	//--------------------------------------------------------------------------
	// validServerHash() (R)
	//--------------------------------------------------------------------------
	//
	public boolean validServerHash( byte[] srcBytes)
	{
		// With 5-byte keys the hash input is 5 + 5 + 15 + 15 + 7 = 47 bytes: client key, server
		// key, the two 15-character labels and "phase 2", in that order.
		byte[][] bytes = new byte[ 5][];
		bytes[ 0] = getClientSessionKeyData();
		bytes[ 1] = getServerSessionKeyData();
		bytes[ 2] = convert( STARTEAM_CLIENT);
		bytes[ 3] = convert( STARTEAM_SERVER);
		bytes[ 4] = convert("phase 2");
		MD5 md5 = new MD5();
		md5.computeBufferMD5(catentate( bytes));
		// The received bytes must equal the 16-byte MD5 digest; any other length fails.
		return equal( srcBytes, md5.getData());
	}

	//--------------------------------------------------------------------------
	// equal() (V-static)
	//--------------------------------------------------------------------------
	//
	private static boolean equal(byte[] bytes1, byte[] bytes2)
	{
		// Different lengths give false before any indexing; two empty arrays are equal.
		if (bytes1.length != bytes2.length)
			return false;
		for (int i = 0; i < bytes1.length; i++)
			if (bytes1[i] != bytes2[i])
				return  false;
		return true;
	}

	//--------------------------------------------------------------------------
	// catentate() (V)
	//--------------------------------------------------------------------------
	//
	private byte[] catentate(byte[][] bytes)
	{
		// The first pass totals the lengths so one result array can be allocated; the second
		// copies each part in order.
		int length = 0;
		for (int i = 0; i < bytes.length; i++)
			length += bytes[i].length;
		byte[] result = new byte[length];
		int offset = 0;
		for (int i = 0; i < bytes.length; i++)
		{
			System.arraycopy(bytes[i], 0, result, offset, bytes[i].length);
			offset += bytes[i].length;
		}
		return result;
	}

	//--------------------------------------------------------------------------
	// convert() (V)
	//--------------------------------------------------------------------------
	//
	private byte[] convert( String source)
	{
		byte[] result = new byte[ source.length()];
		for (int i=0; i<source.length(); i++)
		{
			// Keeps only the low 8 bits of each char, so an ASCII label maps to its ASCII bytes
			// ('S' becomes 0x53) and higher chars lose their upper bits.
			result[ i] = (byte)( source.charAt( i) & 0xFF);
		}
		return result;
	}

	//--------------------------------------------------------------------------
	// getClientHash() (R)
	//--------------------------------------------------------------------------
	//
	public byte[] getClientHash()
	{
		// Unlike validServerHash, this hashes only the server session key, the two labels and
		// "phase 3": 5 + 15 + 15 + 7 = 42 bytes for a 5-byte key.
		byte[][] bytes = new byte[ 4][];
		bytes[ 0] = getServerSessionKeyData();
		bytes[ 1] = convert( STARTEAM_CLIENT);
		bytes[ 2] = convert( STARTEAM_SERVER);
		bytes[ 3] = convert("phase 3");
		MD5 md5 = new MD5();
		md5.computeBufferMD5(catentate( bytes));
		return md5.getData();
	}

	//--------------------------------------------------------------------------
	// dispose() (P-noop)
	//--------------------------------------------------------------------------
	//
	public void dispose()
	{
		//Noop
	}

	//--------------------------------------------------------------------------
	// endKeyExchange() (R)
	//--------------------------------------------------------------------------
	//
	public void endKeyExchange()
	{
		// Both keys are replaced by 16-byte padded versions; encrypt and decrypt, and any hash
		// computed after this call, use the padded keys.
		m_othersessionkey = saltMicrosoftKey( m_othersessionkey);
		m_mysessionkey = saltMicrosoftKey( m_mysessionkey);
	}

	//--------------------------------------------------------------------------
	// generateKeys() (R)
	//--------------------------------------------------------------------------
	//
	public void generateKeys()
	{
		JSAFE_KeyPair keyPair = null;
		try
		{
			keyPair = JSAFE_KeyPair.getInstance("RSA", m_jsafe_device);
		}
		catch (JSAFE_UnimplementedException e)
		{
			throw new RuntimeException(e.toString());
		}
		// 2048-bit modulus with public exponent 65537.
		int[] params = { 2048, 65537};
		try
		{
			keyPair.generateInit( null, params, m_random);
		}
		catch (JSAFE_InvalidParameterException e)
		{
			throw new RuntimeException( e.toString());
		}
		catch (JSAFE_InvalidUseException e)
		{
			throw new RuntimeException( e.toString());
		}
		try
		{
			keyPair.generate();
		}
		catch (JSAFE_InvalidUseException e)
		{
			throw new RuntimeException( e.toString());
		}
		// These replace any pair loaded earlier; saveKeyPair writes whichever pair is current.
		m_publicKey = keyPair.getPublicKey();
		m_privateKey = keyPair.getPrivateKey();
	}

	//--------------------------------------------------------------------------
	// saltMicrosoftKey() * For 40-bit keys, copies the key bytes into a
	//		zero-padded 16-byte key.
	//--------------------------------------------------------------------------
	//
	private JSAFE_SecretKey saltMicrosoftKey( JSAFE_SecretKey key)
	{
		// For any other bit count the same key object is returned unchanged.
		if ( m_keyBitCount != 40)
			return key;

		byte[][] keyBits = key.getKeyData(); // obtains the key bytes
		byte[] salted16 = new byte[ 16];

		// Key bytes fill the front of the array and the rest stays zero; a 5-byte 40-bit key
		// becomes 5 key bytes followed by 11 zeros.
		int keyLen = keyBits[ 0].length;
		for ( int i=0; i < keyLen; i++)
			salted16[ i] = keyBits[ 0][ i];

		// The padded array takes the place of the original in the key-data array, which then
		// becomes the data of the new key.
		keyBits[ 0] = salted16;
		JSAFE_SecretKey newKey = null;

		try
		{
			newKey = makeBlankKey();
			newKey.setKeyData( keyBits);
		}
		catch (JSAFE_InvalidKeyException e)
		{
			throw new RuntimeException( e.toString());
		}

		return newKey;
	}

		//--------------------------------------------------------------------------
	// getPrefix() (V)
	//--------------------------------------------------------------------------
	//
	private byte[] getPrefix()
	{
		// A missing or NULL algorithm is reported; if Assert.internalError returns, the RC2 header
		// is used.
		if ((m_algID == null) || (m_algID == EncryptionAlgorithm.NULL))
			Assert.internalError("JSAFEEncryptContext::getPrefix(), m_algID="+ m_algID);
		// The two 12-byte headers differ only in bytes 4 and 5; every algorithm except RC4 gets
		// the RC2 header.
		byte[] rc4 = {1,2,0,0,1,0x68,0,0,0,(byte)0xA4,0,0};
		byte[] rc2 = {1,2,0,0,2,0x66,0,0,0,(byte)0xA4,0,0};
		if (m_algID == EncryptionAlgorithm.RC4) return rc4;
		return rc2;
	}

	//--------------------------------------------------------------------------
	// makeBlankKey() (V)
	//--------------------------------------------------------------------------
	//
	private JSAFE_SecretKey makeBlankKey()
	{
		// The key type is tied to the data cipher, which is null until makeCipher runs, so calling
		// this earlier throws NullPointerException.
		return m_datacipher.getBlankKey();
	}

	//--------------------------------------------------------------------------
	// makeCipher() (V)
	//--------------------------------------------------------------------------
	//
	private void makeCipher()
	{
		String mode = null;
		EncryptionAlgorithm algID = m_algID;
		int bitcount = m_keyBitCount;
		// The bit count goes into the RC2 mode string, for example "RC2-40/CBC/PKCS5Padding"; RC4
		// uses no mode or padding.
		if (algID == EncryptionAlgorithm.RC4)
			mode = "RC4";
		if (algID == EncryptionAlgorithm.RC2_CBC)
			mode = "RC2-"+bitcount+"/CBC/PKCS5Padding";
		if (algID == EncryptionAlgorithm.RC2_ECB)
			mode = "RC2-"+bitcount+"/ECB/PKCS5Padding";
		// CFB is rejected with its own message before the general unsupported-algorithm check.
		if (algID == EncryptionAlgorithm.RC2_CFB)
			throw new RuntimeException( "RC2_CFB encryption not available with JSafe");

		// Any other algorithm, including NULL, leaves mode null and is rejected here.
		if (mode == null)
			throw new RuntimeException( Res.formatKey( ResIDs.NONSUPPORTED_ALGORITHM_FMT, new Object[] {algID}));

		JSAFE_SymmetricCipher jcipher = null;
		try
		{
			jcipher = JSAFE_SymmetricCipher.getInstance( mode, m_jsafe_device);
		}
		catch (JSAFE_UnimplementedException e)
		{
			throw new RuntimeException( e.toString());
		}
		catch (JSAFE_InvalidParameterException e)
		{
			throw new RuntimeException( e.toString());
		}
		// For CBC the IV is set to eight zero bytes, one RC2 block.
		if ((algID == EncryptionAlgorithm.RC2_CBC)||(algID == EncryptionAlgorithm.RC2_CFB))
		{
			try
			{
				jcipher.setIV( new byte[ 8], 0, 8);
			}
			catch (JSAFE_IVException e)
			{
				throw new RuntimeException( e.toString());
			}
		}
		// The field is assigned only after every step succeeds, so a failure leaves any earlier
		// cipher in place.
		m_datacipher = jcipher;
	}

	//--------------------------------------------------------------------------
	// reverse() (V-static)
	//--------------------------------------------------------------------------
	//
	private static void reverse(byte[] array)
	{
		// Swaps bytes from both ends toward the middle; an odd-length middle byte stays put,
		// {1,2,3} becomes {3,2,1}, and empty or one-byte arrays are unchanged.
		int length = array.length;
		int half = length / 2;
		for (int i = 0; i < half; i++)
		{
			byte t = array[i];
			array[i] = array[length - i - 1];
			array[length - i - 1] = t;
		}
	}

	//--------------------------------------------------------------------------
	// readInt() (V)
	//--------------------------------------------------------------------------
	//
	private int readInt(byte[] bytes, int offset)
	{
		// Decodes low byte first; the masks stop sign extension, so the bytes 01 00 01 00 give
		// 65537.
		return (bytes[offset] & 0xFF) + ((bytes[1 + offset] & 0xFF) << 8)
			+ ((bytes[2 + offset] & 0xFF) << 16) + ((bytes[3 + offset] & 0xFF) << 24);
	}

	//--------------------------------------------------------------------------
	// parseHexArray() (V static)
	//--------------------------------------------------------------------------
	//
	private static byte[] parseHexArray(String string)
	{
		// Splits on whitespace and parses each token as hex, so "0a ff" gives {0x0A, (byte)0xFF};
		// a non-hex token throws NumberFormatException.
		StringTokenizer st = new StringTokenizer( string);
		int count = st.countTokens();
		byte[] result = new byte[ count];
		for (int i=0; i<count; i++)
		{
			result[ i] = (byte)(Integer.parseInt( st.nextToken(), 16)&0xFF);
		}
		return result;
	}

	//--------------------------------------------------------------------------
	// printbytes() (V)
	//--------------------------------------------------------------------------
	//
	private void printbytes( byte[] bytes, int length, boolean addBytePrefix)
	{
		// Prints two-digit hex values, each followed by a comma, eight to a line; with the prefix
		// the output takes the form of Java byte literals.
		for (int i=0; i<length; i++)
		{
			int val = (bytes[ i] & 0xFF);
			if (addBytePrefix) System.out.print("(byte)0x");
			if (val < 16) System.out.print("0");
			System.out.print(Integer.toHexString( val));
			System.out.print(",");
			if ((i+1)%8 == 0) System.out.println("");
			else System.out.print(" ");
		}
		System.out.println("");
	}

	//--------------------------------------------------------------------------
	// bytesToString() (V)
	//--------------------------------------------------------------------------
	//
	private String bytesToString( byte[] source)
	{
		// Gives upper-case two-digit hex separated by spaces inside brackets, such as "[06 02
		// A4]"; an empty array gives "[]".
		StringBuffer sb = new StringBuffer( 3 * source.length);
		sb.append( "[");
		int length = source.length;
		for (int i=0; i<length; i++)
		{
			int val = (source[ i] & 0xFF);
			if (val < 16) sb.append( "0");
			sb.append( Integer.toHexString( val).toUpperCase());
			if (i < length-1) sb.append(" ");
		}
		sb.append( "]");
		return sb.toString();
	}

	//--------------------------------------------------------------------------
	// ensureKeyPair() (V)
	//--------------------------------------------------------------------------
	//
	private void ensureKeyPair() throws IOException
	{
		WorkStationOptions ws = Platform.getWSOptions();
		File cryptoFile = null;

		try
		{
			// The "keyfile" workstation option names the key file.
			String cryptoPath = ws.getOption("keyfile");
			cryptoFile = new File( cryptoPath);
		}
		catch ( Throwable th)
		{
			File iniFile = ConfigFiles.getStarTeamINI();
			// Any failure while reading the option or building the File falls back to a file named
			// "stkeys" in the INI file's folder.
			cryptoFile = new File( iniFile.getParent(), "stkeys");
		}

		// An existing file is reused; otherwise a new 2048-bit pair is generated and saved, so
		// later runs load the same keys.
		if ( cryptoFile.exists())
		{
			loadKeyPair( cryptoFile);
		}
		else
		{
			generateKeys();
			saveKeyPair( cryptoFile);
		}
	}

	//--------------------------------------------------------------------------
	// loadKeyPair() (V)
	//--------------------------------------------------------------------------
	//
	private void loadKeyPair( File cryptoFile) throws IOException
	{
		// Reads the layout saveKeyPair writes: two signature ints, a version int, then the public
		// and private key arrays.
		DataInputStream in = new DataInputStream( new FileInputStream( cryptoFile));
		JSAFE_PublicKey pub = null;
		JSAFE_PrivateKey priv = null;

		try
		{
			pub = JSAFE_PublicKey.getInstance( "RSA", m_jsafe_device);
			priv = JSAFE_PrivateKey.getInstance( "RSA", m_jsafe_device);

			int signature1 = in.readInt();
			int signature2 = in.readInt();
			// A wrong signature or version is only reported through Assert.internalError; reading
			// goes on if that call returns.
			if (( signature1 != 0x4A534146) || ( signature2 != 0x454B4559))
				Assert.internalError("JSAFEEncryptContext.loadKeyPair(), invalid key file");

			if ( in.readInt() != 1)
				Assert.internalError("JSAFEEncryptContext.loadKeyPair(), invalid key file version");

			// Public data comes before private data, the same order saveKeyPair writes them.
			byte[][] pubKeyData = readKeyData( in);
			byte[][] privKeyData = readKeyData( in);

			in.close();

			// The format names match the getKeyData calls in saveKeyPair.
			pub.setKeyData( "RSAPublicKey", pubKeyData);
			priv.setKeyData( "RSAPrivateKey", privKeyData);

			// The fields are set only after both keys accept their data, so a failure leaves the
			// previous pair in place.
			m_publicKey = pub;
			m_privateKey = priv;
		}
		catch (JSAFE_UnimplementedException e)
		{
			in.close();

			Assert.internalError( "JSAFEEncryptContext.loadKeyPair(), JSAFE_UnimplementedException: "
											+ e.getMessage());
		}
		catch (JSAFE_InvalidKeyException e)
		{
			in.close();

			Assert.internalError( "JSAFEEncryptContext.loadKeyPair(), invalid keys in file: "
											+ cryptoFile.getAbsolutePath());
		}
		finally
		{
			// Closes the stream on every path, including IOException from the reads.
			in.close();
		}
	}

	//--------------------------------------------------------------------------
	// saveKeyPair() (P)
	//--------------------------------------------------------------------------
	//
	/*P*/public void saveKeyPair( File cryptoFile) throws IOException
	{
		// Opening the stream creates the file or truncates an existing one.
		DataOutputStream out = new DataOutputStream( new FileOutputStream( cryptoFile));

		try
		{
			out.writeInt( 0x4A534146); // "JSAF"
			out.writeInt( 0x454B4559); // "EKEY"
			out.writeInt( 1); // file version == 1

			// Public then private; loadKeyPair reads them in this order.
			writeKeyData( out, m_publicKey.getKeyData( "RSAPublicKey"));
			writeKeyData( out, m_privateKey.getKeyData( "RSAPrivateKey"));
		}
		catch (JSAFE_UnimplementedException e)
		{
			out.close();
			Assert.internalError("JSAFEEncryptContext.saveKeyPair()");
		}
		finally
		{
			out.close();
		}
	}

	//--------------------------------------------------------------------------
	// writeKeyData() (V)
	//--------------------------------------------------------------------------
	//
	private void writeKeyData( DataOutputStream out, byte[][] keyData)
		throws IOException
	{
		// Writes an int count, then for each array an int length and its bytes, with ints high
		// byte first as DataOutputStream writes them; arrays of 256 and 3 bytes take 4 + 260 + 7 =
		// 271 bytes.
		int numArrays = keyData.length;
		out.writeInt( numArrays);

		for ( int i=0; i < numArrays; i++)
		{
			byte[] keyData1 = keyData[ i];
			int numBytes = keyData1.length;
			out.writeInt( numBytes);

			for ( int j=0; j < numBytes; j++)
				out.writeByte( keyData1[ j]);
		}
	}

	//--------------------------------------------------------------------------
	// readKeyData() (V)
	//--------------------------------------------------------------------------
	//
	private byte[][] readKeyData( DataInputStream in) throws IOException
	{
		byte[][] ret = null;
		// Mirrors writeKeyData; a truncated file ends in an EOFException from DataInputStream.
		int numArrays = in.readInt();
		ret = new byte[ numArrays][];

		for ( int i=0; i < numArrays; i++)
		{
			int numBytes = in.readInt();
			byte[] ret1 = new byte[ numBytes];
			ret[ i] = ret1;

			for ( int j=0; j < numBytes; j++)
				ret1[ j] = in.readByte();
		}

		return ret;
	}

	//--------------------------------------------------------------------------
	// JSAFEEncryptContext() (R)
	//--------------------------------------------------------------------------
	//
	/*R*/public JSAFEEncryptContext()
	{
		// Only the random source and RSA cipher exist after construction; the keys and data cipher
		// wait for beginKeyExchange.
		init();
	}
}
