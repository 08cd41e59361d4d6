package com.caltalix.starteam.vts.comm;

import com.caltalix.starteam.ConfigFiles;
import com.caltalix.util.Assert;
import com.caltalix.util.ByteOrder;
import com.caltalix.util.MD5;
import com.caltalix.util.Platform;
import com.caltalix.util.WorkStationOptions;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.Security;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.RC2ParameterSpec;

class JCEEncryptContext implements EncryptContext
{
	private static final String RSA_ALG = "RSA/ECB/PKCS#1";
	private static final String PROVIDER_CLASS = "com.isnetworks.provider.jce.ISNetworksProvider";
	private static final String PROVIDER_NAME = "ISNetworks";

	private static final String STARTEAM_SERVER = "StarTeam Server";
	private static final String STARTEAM_CLIENT = "StarTeam Client";

	private Cipher m_keycipher = null;
	private Cipher m_datacipher = null;
	private AlgorithmParameterSpec m_dataCipherParam;

	private RSAPublicKey m_publicKey = null;
	private RSAPrivateKey m_privateKey = null;

	private SecretKey m_mysessionkey = null;
	private byte[] m_mysessionkeydata = null;

	private RSAPublicKey m_serverPublicKey = null;
	private SecretKey m_othersessionkey = null;
	private byte[] m_othersessionkeydata = null;

	private int m_keyBitCount;
	private EncryptionAlgorithm m_algID;

	static 
	{
		try
		{
			Class providerClass = Class.forName( PROVIDER_CLASS );
			Provider provider = (Provider) providerClass.newInstance(); 
			Security.addProvider( provider );
		}
		catch( Throwable err )
		{
			throw new RuntimeException( err.toString() );
		}
	}


	private void init()
	{
		try
		{
			m_keycipher = Cipher.getInstance( RSA_ALG, PROVIDER_NAME );
		}
		catch( Throwable t )
		{
			throw new RuntimeException(t);
		}
	}



	/**
	 * Encrypts data in a byte array using the session key.
	 * @param buf Byte buffer containing the plaintext (in) and cyphertext (out).
	 * @param len Length of plaintext to encrypt.
	 * @param bufLen Number of bytes in the buffer by must be capable of being
	 * encrypted.
	 * @return Number of bytes in the resulting encrypted buffer
	 */
	public int encrypt( byte[] buf, int len, int bufLen )
	{
		try
		{
			// buf should be at least bufLen - bufLen % BlockLen in size (because of block)
			m_datacipher.init( Cipher.ENCRYPT_MODE, m_mysessionkey, m_dataCipherParam );
			int cyphertextLen = m_datacipher.doFinal( buf, 0, len, buf, 0 );
			return cyphertextLen;
		}
		catch( Throwable t )
		{
			throw new RuntimeException( t.toString() );
		}
	}


	/**
	 * Decrypts data in a byte array using the session key.
	 * @param buf Byte buffer containing the cyphertext (in) and plaintext (out).
	 * @param len Length of cyphertext to decrypt.
	 * @return Number of bytes in the resulting decrypted buffer
	 */
	public int decrypt( byte[] buf, int len )
	{
		try
		{
			m_datacipher.init( Cipher.DECRYPT_MODE, m_othersessionkey, m_dataCipherParam );
			int plaintextLen = m_datacipher.doFinal( buf, 0, len, buf, 0 );
			return plaintextLen;
		}
		catch( Throwable t )
		{
			throw new RuntimeException( t.toString() );
		}
	}

	/*
	 * This function returns the block-length for the encryption algorithm. It must
	 * always return the same value that is used in encryption otherwise the encrypted
	 * and non-encrypted sides of the connection will get out of synch and the entire
	 * socket connection will sufferable break down.
	 */
	public int getBlockLength() 
	{
		if(m_algID == EncryptionAlgorithm.RC4)
			return 0;
		return 8;
	}


	/**
	 * Returns our public RSA key in CAPI format.
	 * @return Key data
	 */
	public byte[] exportPublicKeyToCAPI()
	{
		return exportToCAPI( m_publicKey );
	}


	/**
	 * Performs any necessary or special initialization required to transmit
	 * session key information. 
	 * @param algID Algorithm identifier
	 * @param keyBitCount Number of bits in the key.
	 */
	public void beginKeyExchange( EncryptionAlgorithm algID, int keyBitCount )
	{
		try
		{
			ensureKeyPair();
		}
		catch( IOException t )
		{
			throw new RuntimeException( t.toString() );
		}

		if( keyBitCount != 40 )
			throw new IllegalArgumentException( Res.getString( ResIDs.ONLY_40_BIT_KEYS_SUPPORTED ) );

		m_keyBitCount = keyBitCount;
		m_algID = algID;

		makeCipher();
	}


	/**
	 * Generates the session key.
	 */
	public void generateSessionKey()
	{
		try
		{
			KeyGenerator kg = null;
			if( m_algID == EncryptionAlgorithm.RC4 )
				kg = KeyGenerator.getInstance( "RC4", PROVIDER_NAME );
			else 
				kg = KeyGenerator.getInstance( "RC2", PROVIDER_NAME );


			kg.init( m_keyBitCount );

			m_mysessionkey = kg.generateKey();

			m_mysessionkeydata = m_mysessionkey.getEncoded();

		}
		catch( Throwable e )
		{
			throw new RuntimeException(e);		}
	}


	/**
	 * Imports the server public RSA key from CAPI format.
	 * @param keydata Blob containing the key.
	 */
	public void importCAPIPublicKey( byte[] keydata )
	{
		m_serverPublicKey = RSAPublicKeyImpl.importFromCAPI( keydata );
	}


	/**
	 * Exports the session key in CAPI format.
	 * @return Byte array of key data.
	 */
	public byte[] exportSessionKeyToCAPI()
	{
		// Encrypt using the server's public key
		byte[] keyInfo = encrypt( m_mysessionkeydata, m_serverPublicKey );
		reverse( keyInfo );

		// Get the prefix
		byte[] prefix = getPrefix();

		byte[] capibuf = new byte[ prefix.length + keyInfo.length ];
		System.arraycopy( prefix, 0, capibuf, 0, prefix.length );
		System.arraycopy( keyInfo, 0, capibuf, prefix.length, keyInfo.length );

		return capibuf;
	}


	/**
	 * Imports the session key in CAPI format.
	 * @param keydata Byte array of key data.
	 */
	public void importCAPISessionKey( byte[] keydata )
	{
		// Skip over the prefix
		final int PREFIX_LEN = 12;
		int cipherdataLen = keydata.length - PREFIX_LEN;
		byte[] cipherdata = new byte[ cipherdataLen ];
		System.arraycopy( keydata, PREFIX_LEN, cipherdata, 0, cipherdata.length );
		reverse( cipherdata );

		m_othersessionkeydata = decrypt( cipherdata, m_privateKey );
		m_othersessionkey = new SecretKeyImpl( m_othersessionkeydata,
				(m_algID == EncryptionAlgorithm.RC4) ? "RC4" : "RC2" );
	}


	/**
	 * Returns a reversed copy of our session key data.
	 */
	private byte[] getClientSessionKeyData()
	{
		byte[] data = new byte[ m_mysessionkeydata.length ];
		System.arraycopy( m_mysessionkeydata, 0, data, 0, data.length );
		reverse( data );
		return data;
	}


	/**
	 * Returns a reversed copy of the server's session key data.
	 */
	private byte[] getServerSessionKeyData()
	{
		byte[] data = new byte[ m_othersessionkeydata.length ];
		System.arraycopy( m_othersessionkeydata, 0, data, 0, data.length );
		reverse( data );
		return data;
	}


	/**
	 * Checks the hash sent by the server against the MD5 of both session
	 * keys and the "phase 2" marker.
	 */
	public boolean validServerHash( byte[] hash )
	{
		byte[][] parts = new byte[5][];
		parts[0] = getClientSessionKeyData();
		parts[1] = getServerSessionKeyData();
		parts[2] = convert( STARTEAM_CLIENT );
		parts[3] = convert( STARTEAM_SERVER );
		parts[4] = convert( "phase 2" );
		MD5 md5 = new MD5();
		md5.computeBufferMD5( catentate( parts ) );
		return equal( hash, md5.getData() );
	}


	private static boolean equal( byte[] first, byte[] second )
	{
		if( first.length != second.length )
			return false;
		for( int i=0; i<first.length; ++i )
		{
			if( first[i] != second[i] )
				return false;
		}
		return true;
	}


	private byte[] catentate( byte[][] parts )
	{
		int total = 0;
		for( int i=0; i<parts.length; ++i )
			total += parts[i].length;
		byte[] result = new byte[ total ];
		int ofs = 0;
		for( int i=0; i<parts.length; ++i )
		{
			System.arraycopy( parts[i], 0, result, ofs, parts[i].length );
			ofs += parts[i].length;
		}
		return result;
	}


	/**
	 * Converts a string to bytes using the low byte of each character.
	 */
	private byte[] convert( String s )
	{
		byte[] data = new byte[ s.length() ];
		for( int i=0; i<s.length(); ++i )
			data[i] = (byte)( s.charAt(i) & 0xFF );
		return data;
	}


	/**
	 * Returns the MD5 of the server's session key and the "phase 3" marker.
	 */
	public byte[] getClientHash()
	{
		byte[][] parts = new byte[4][];
		parts[0] = getServerSessionKeyData();
		parts[1] = convert( STARTEAM_CLIENT );
		parts[2] = convert( STARTEAM_SERVER );
		parts[3] = convert( "phase 3" );
		MD5 md5 = new MD5();
		md5.computeBufferMD5( catentate( parts ) );
		return md5.getData();
	}


	public void dispose()
	{
	}


	/**
	 * Rebuilds both session keys in the padded form used by the data cipher.
	 */
	public void endKeyExchange()
	{
		m_othersessionkey = saltMicrosoftKey( m_othersessionkeydata );
		m_mysessionkey = saltMicrosoftKey( m_mysessionkeydata );
	}



	/**
	 * Generates a new 2048-bit RSA key pair.
	 */
	public void generateKeys()
	{
		try
		{
			KeyPairGenerator kpGen = KeyPairGenerator.getInstance( "RSA", PROVIDER_NAME );
			kpGen.initialize( 2048 );
			KeyPair keypair = kpGen.generateKeyPair();
			m_publicKey = (RSAPublicKey) keypair.getPublic();
			m_privateKey = (RSAPrivateKey) keypair.getPrivate();
		}
		catch( Throwable err )
		{
			throw new RuntimeException( err.toString() );
		}
	}


	/**
	 * Copies the raw key bytes into a zero-padded 16-byte key and makes
	 * the SecretKey by hand.
	 */
	private SecretKey saltMicrosoftKey( byte[] rawkeydata )
	{
		if( m_keyBitCount != 40 ) 
			Assert.internalError( "JCEEncryptContext::saltMicrosoftKey(), m_keyBitCount=" + m_keyBitCount );
		byte[] salted = new byte[16];

		int n = rawkeydata.length;
		for( int i=0; i<n; ++i )
			salted[i] = rawkeydata[i];

		return new SecretKeyImpl( salted,
				(m_algID == EncryptionAlgorithm.RC4) ? "RC4" : "RC2" );
	}


	/**
	 * Returns the CAPI session key blob header for the current algorithm.
	 */
	private byte[] getPrefix()
	{
		if( m_algID == null || m_algID == EncryptionAlgorithm.NULL )
			Assert.internalError( "JCEEncryptContext::getPrefix(), m_algID=" + m_algID );

		byte[] secRC4 = new byte[]
				{ 0x01, 0x02, 0x00, 0x00, 0x01, 0x68, 0x00, 0x00, 0x00, (byte)0xa4, 0x00, 0x00 };

		byte[] secRC2 = new byte[]
				{ 0x01, 0x02, 0x00, 0x00, 0x02, 0x66, 0x00, 0x00, 0x00, (byte)0xa4, 0x00, 0x00 };

		if( m_algID == EncryptionAlgorithm.RC4 )
			return secRC4;
		else
			return secRC2;
	}


	/**
	 * Creates the data cipher and its parameters for the current algorithm.
	 */
	private void makeCipher()
	{
		try
		{
			String modestr = null;
			EncryptionAlgorithm al = m_algID;
			int keyBitCount = m_keyBitCount;

			if( al == EncryptionAlgorithm.RC4 ) 
				modestr = "RC4";
			// Must be mutually exclusive
			if( al == EncryptionAlgorithm.RC2_CBC )
				modestr = "RC2/CBC/PKCS5Padding";
			// Must be mutually exclusive
			if( al == EncryptionAlgorithm.RC2_ECB )
				modestr = "RC2/ECB/PKCS5Padding";

			if( modestr == null )
				throw new RuntimeException( Res.formatKey( ResIDs.NONSUPPORTED_ALGORITHM_FMT, new Object[]{ al } ) );

			Cipher cipher = Cipher.getInstance( modestr, PROVIDER_NAME );

			// Cipher modes require an IV
			if( al == EncryptionAlgorithm.RC2_CBC ||
					al == EncryptionAlgorithm.RC2_CFB )
			{
				m_dataCipherParam = new RC2ParameterSpec( m_keyBitCount, new byte[8] );
			}
			else
			{
				if( al == EncryptionAlgorithm.RC2_ECB )
				{
					m_dataCipherParam = new RC2ParameterSpec( m_keyBitCount );
				}
				else
				{
					m_dataCipherParam = null;
				}
			}

			m_datacipher = cipher;
		}
		catch( Throwable e )
		{
			throw new RuntimeException(e);
		}
	}


	/*
	 * Reverse bytes in place
	 */
	private static void reverse( byte[] data )
	{
		int dataLen = data.length;
		for( int i=0; i<dataLen/2; ++i )
		{
			byte tmp = data[i];
			data[i] = data[dataLen-i-1];
			data[dataLen-i-1] = tmp;
		}
	}


	/*
	 * Reads a little-endian int at the given offset
	 */
	private static int readInt( byte[] data, int ofs )
	{
		return ((int)data[ofs+0]&0xFF)
			+ (((int)data[ofs+1]&0xFF)<<8)
			+ (((int)data[ofs+2]&0xFF)<<16)
			+ (((int)data[ofs+3]&0xFF)<<24);
	}



	private static String bytesToString( byte[] bytes )
	{
		StringBuffer sb = new StringBuffer(bytes.length*3);
		sb.append( "[" );
		int len = bytes.length;
		for( int i=0; i<len; ++i )
		{
			int val = ((int)bytes[i]) & 0xFF;
			if( val < 0x10 ) 
				sb.append( "0" );
			sb.append( Integer.toHexString( val ).toUpperCase() );
			if( i < len-1 )
				sb.append( " " );
		}
		sb.append( "]" );
		return sb.toString();
	}


	private void ensureKeyPair() throws IOException
	{
		WorkStationOptions wsopts = Platform.getWSOptions();

		File f = null;
		// Try to get a user file
		try
		{
			String fobj = wsopts.getOption("keyfile");
			f = new File( fobj );
		}
		catch( Throwable t )
		{
			// Use the default
			File initialFile = ConfigFiles.getStarTeamINI();
			f = new File( initialFile.getParent(), "stkeys" );
		}

		if( f.exists() )
		{
			loadKeyPair( f );
		}
		else
		{
			generateKeys();
			saveKeyPair( f, m_publicKey, m_privateKey );
		}
	}


	private void loadKeyPair( File f ) throws IOException
	{
		DataInputStream in = new DataInputStream( new FileInputStream( f ) );
		byte[][] pub;
		byte[][] priv;
		try
		{
			int first = in.readInt();
			int second = in.readInt();
			if( first != 0x4A534146 || second != 0x454B4559 )
			{
				Assert.internalError( "JCEEncryptContext.loadKeyPair(), invalid key file" );
			}
			int version = in.readInt();
			if( version != 1 )
				Assert.internalError( "JCEEncryptContext.loadKeyPair(), invalid key file version" );
			pub = readKeyData(in);
			priv = readKeyData(in);
		}
		finally
		{
			in.close();
		}
		m_publicKey = new RSAPublicKeyImpl( pub[0], pub[1] );
		m_privateKey = new RSAPrivateKeyImpl( priv[0], priv[1] );
	}


	private static void saveKeyPair( File f, RSAPublicKey pub, RSAPrivateKey priv )
	throws IOException
	{
		DataOutputStream out = new DataOutputStream( new FileOutputStream( f ) );
		try
		{
			// Write header
			out.writeInt( 0x4A534146 );
			out.writeInt( 0x454B4559 );
			out.writeInt( 1 );
			writeKeyData( out, pub.getModulus(), pub.getPublicExponent() );
			writeKeyData( out, priv.getModulus(), priv.getPrivateExponent() );
		}
		finally
		{
		out.close();
	}
	}


	private static byte[] stripLeadingZeros( byte[] val )
	{
		int zeros = 0;
		for( int i=0; i<val.length && val[i]==0; ++i )
			++zeros;
		byte[] stripped = new byte[ val.length - zeros ];
		System.arraycopy( val, zeros, stripped, 0, stripped.length );
		return stripped;
	}


	private static void writeKeyData(
		DataOutputStream out, BigInteger mod, BigInteger exp )
	throws IOException
	{
		out.writeInt( 2 );
		writeBigInteger( out, mod );
		writeBigInteger( out, exp );
	}


	private static void writeBigInteger( DataOutputStream out, BigInteger bigint )
	throws IOException
	{
		byte[] data = bigint.toByteArray();
		data = stripLeadingZeros( data );
		out.writeInt( data.length );
		for( int i=0; i<data.length; ++i )
		out.writeByte( data[i] );
	}


	private byte[][] readKeyData( DataInputStream in ) throws IOException
	{
		byte[][] bytes = null;
		int cnt = in.readInt();
		bytes = new byte[cnt][];
		for( int i=0; i<cnt; ++i )
		{
			int length = in.readInt();
			byte[] data = new byte[length];
			bytes[i] = data;
			for( int j=0; j<length; ++j )
				data[j] = in.readByte();
		}
		return bytes;
	}


	/**
	 * Public encrypt
	 */
	private static byte[] encrypt( byte[] data, RSAPublicKey pubkey )
	{
		try
		{
			Cipher cipher = Cipher.getInstance( RSA_ALG, PROVIDER_NAME );
			cipher.init( Cipher.ENCRYPT_MODE, pubkey );
			ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
			// Encrypt the cipher block data
			byte[] enc = cipher.update( data );
			if( enc != null )
				encrypted.write( enc );
			// Finish the encryption
			enc = cipher.doFinal();
			if( enc != null )
				encrypted.write( enc );
			encrypted.close();
			return encrypted.toByteArray();
		}
		catch( Throwable err )
		{
			throw new RuntimeException( err.toString() );
		}
	}


	/**
	 * Private decrypt
	 */
	private static byte[] decrypt( byte[] data, RSAPrivateKey privkey )
	{
		try
		{
			Cipher cipher = Cipher.getInstance( RSA_ALG, PROVIDER_NAME );
			cipher.init( Cipher.DECRYPT_MODE, privkey );
			ByteArrayOutputStream decrypted = new ByteArrayOutputStream();
			// decrypt the cipher block data
			byte[] dec = cipher.update( data );
			if( dec != null )
				decrypted.write( dec );
			// Finish the decryption
			dec = cipher.doFinal();
			if( dec != null )
				decrypted.write( dec );
			decrypted.close();
			return decrypted.toByteArray();
		}
		catch( Throwable err )
		{
			throw new RuntimeException( err.toString() );
		}
	}


	/**
	 * Builds a CAPI public key blob from the RSA public key.
	 */
	private static byte[] exportToCAPI( RSAPublicKey pub )
	{
		byte[] pubMod = stripLeadingZeros( pub.getModulus().toByteArray() );
		byte[] pubExp = stripLeadingZeros( pub.getPublicExponent().toByteArray() );
		int bits = pubMod.length * 8;
		byte[] keyblob = new byte[8+12+pubMod.length];

		// Intro bytes
		keyblob[0] = 6;
		keyblob[1] = 2;
		keyblob[5] = -92; //0xA4

		keyblob[8] = 'R';
		keyblob[9] = 'S';
		keyblob[10] = 'A';
		keyblob[11] = '1';

		byte[] tmp = new byte[4];

		ByteOrder.writeInt( tmp, bits );

		System.arraycopy( tmp, 0, keyblob, 12, 4 );

		System.arraycopy( pubExp, 0, keyblob, 16, pubExp.length );

		tmp = new byte[pubMod.length];
		System.arraycopy( pubMod, 0, tmp, 0, tmp.length );
		reverse( tmp );
		System.arraycopy( tmp, 0, keyblob, 20, tmp.length );

		return keyblob;
	}

	public JCEEncryptContext()
	{
		super();
		init();
	}


	public static class SecretKeyImpl implements SecretKey
	{
		private byte[] m_raw;
		private String m_alg;

		public String getAlgorithm() { return m_alg; }
		public byte[] getEncoded() { return m_raw; }
		public String getFormat() { return "RAW"; }
		public SecretKeyImpl( byte[] raw, String alg ) 
		{ 
			m_raw = null;
			m_alg = null;
			m_raw = raw;
			m_alg = alg;
		}
	}


	public static class RSAPublicKeyImpl implements RSAPublicKey
	{
		private BigInteger m_mod;
		private BigInteger m_exp;
		private byte[] m_modbytes;
		private byte[] m_expbytes;

		public BigInteger getModulus() { return m_mod; }
		public BigInteger getPublicExponent() { return m_exp; }
		public String getAlgorithm() { return "RSA"; }
		public byte[] getEncoded() { return null; }
		public String getFormat() { return "X509"; }
		public String toString()
		{
			return "Public mod=" + m_mod + ", exp=" + m_exp;
		}


		/**
		 * Parses a CAPI public key blob.
		 */
		public static RSAPublicKeyImpl importFromCAPI( byte[] capibuf )
		{
			// Verify that this is a key blob and that it instantiates the right algorithm
			final byte[] header_check =
				new byte[]{ 0x06, 0x02, 0x00, 0x00, 0x00, (byte)0xA4, 0x00, 0x00, 'R', 'S', 'A', '1' };
			for( int i=0; i<header_check.length; ++i )
				if( capibuf[i] != header_check[i] )
					throw new RuntimeException(
						Res.formatKey( ResIDs.BAD_PUBLIC_RSA_FROM_SERVER_FMT, new Object[]{ bytesToString( capibuf ) } ) );

			// Num bits is redundant with the mod length
			int nbits = readInt( capibuf, 12 );
			readInt( capibuf, 16 );

			// Extract the modulus. It is Intel order and zero-padded
			int modBytes = nbits / 8;
			byte[][] modexp = new byte[2][];

			// Search backwards and see how many
			// zeros do not have real data after it
			int endofexp = 0;
			for( int i=0; i<4; ++i )
			{
				if( capibuf[16+i] != 0 )
					endofexp = i + 1;
			}

			// Ignore trailing zeros from the exponent
			modexp[1] = new byte[endofexp];
			System.arraycopy( capibuf, 16, modexp[1], 0, modexp[1].length );
			reverse( modexp[1] );

			modexp[0] = new byte[modBytes];
			System.arraycopy( capibuf, 20, modexp[0], 0, modexp[0].length );
			// Data comes in the form of a reversed byte number
			reverse( modexp[0] );

			return new RSAPublicKeyImpl( modexp[0], modexp[1] );
		}

		public RSAPublicKeyImpl( byte[] rawMod, byte[] rawExp )
		{
			super();

			m_mod = new BigInteger( 1, rawMod );
			m_exp = new BigInteger( 1, rawExp );

			m_modbytes = rawMod;
			m_expbytes = rawExp;
		}
	}


	public static class RSAPrivateKeyImpl implements RSAPrivateKey
	{
		private BigInteger m_mod = null;
		private BigInteger m_exp = null;

		public BigInteger getModulus() { return m_mod; }
		public BigInteger getPrivateExponent() { return m_exp; }
		public String getAlgorithm() { return "RSA"; }
		public byte[] getEncoded() { return null; }
		public String getFormat() { return "PKCS8"; }
		public String toString()
		{
			return "Private mod=" + m_mod + ", exp=" + m_exp;
		}

		public RSAPrivateKeyImpl( byte[] rawMod, byte[] rawExp )
		{
			m_mod = new BigInteger( 1, rawMod );
			m_exp = new BigInteger( 1, rawExp );
		}
	}
}


// vim: ts=2 sw=2
