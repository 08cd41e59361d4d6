/*
 * Wraps a native encryption context: each public method forwards to a native method in a library
 * loaded on first construction. beginKeyExchange checks the key size and turns the algorithm enum
 * into the integer code the native side receives; the other key-exchange methods pass key bytes
 * and hashes straight through. Native resources are released by dispose and, when the object is
 * collected, by the native destructor that finalize calls.
 */
package com.caltalix.starteam.vts.comm;

import com.caltalix.util.Assert;

final class CAPIEncryptContext implements EncryptContext
{
	private static final String LIBRARY = "StSDKCAPIEncryptContext_02";
	private static boolean m_bLoaded = false;
	private long m_NativeObjectPointer = 0;

    /**
     * The static flag limits loadLibrary to one successful call; if loading throws, the flag stays
     * false and the constructor fails with that error.
     */
    private static void init()
	{
		if( m_bLoaded == false)
		{
		    System.loadLibrary( LIBRARY);
		    m_bLoaded = true;
		}
	}
    protected void finalize()
        throws Throwable
        {
            nativeDestructNativeObject();
        }

	private native void nativeDestructNativeObject();
	private native void nativeBeginKeyExchange(int iAlgorithm);
	private native int nativeGetBlockLength();
	private native int nativeEncrypt(byte[] data, int len, int keyID);
	private native int nativeDecrypt(byte[] data, int keyID);
	private native byte[] nativeExportPublicKeyToCAPI();
	private native void nativeGenerateSessionKey();
	private native void nativeImportCAPIPublicKey(byte[] abKey);
	private native byte[] nativeExportSessionKeyToCAPI();
	private native void nativeImportCAPISessionKey(byte[] abKey);
	private native void nativeEndKeyExchange();
	private native void nativeDispose();
	private native boolean nativeValidServerHash(byte[] abServerHash);
	private native byte[] nativeGetClientHash();


	public int getBlockLength()
	{
		return nativeGetBlockLength();
	}

	public int encrypt(byte[] data, int len, int keyID)
	{
		return nativeEncrypt(data, len, keyID);
	}
	public int decrypt(byte[] data, int keyID)
	{
		return nativeDecrypt(data, keyID);
	}

    public void beginKeyExchange(EncryptionAlgorithm alg, int keySize)
	{
		int iAlgorithm = 0;

		// Only 40-bit keys are accepted; any other size throws IllegalArgumentException with a
		// localized message before the native side is touched.
		if( keySize != 40)
		{
			throw new IllegalArgumentException(Res.getString( ResIDs.ONLY_40_BIT_KEYS_SUPPORTED));
		}
		// Codes passed to native code: RC4 is 1, RC2_ECB 2, RC2_CBC 3, RC2_CFB 4; any other
		// algorithm is reported through Assert.internalError.
		if( alg == EncryptionAlgorithm.RC4)
		{
			iAlgorithm = 1;
		}
		else if( alg == EncryptionAlgorithm.RC2_ECB)
		{
			iAlgorithm = 2;
		}
		else if( alg == EncryptionAlgorithm.RC2_CBC)
		{
			iAlgorithm = 3;
		}
		else if( alg == EncryptionAlgorithm.RC2_CFB)
		{
			iAlgorithm = 4;
		}
		else 
		{
			Assert.internalError("CAPIEncryptContext.beginKeyExchange(), algorithmID=" + iAlgorithm);
		}
		nativeBeginKeyExchange( iAlgorithm);
	}
    public byte[] exportPublicKeyToCAPI()
	{
		return nativeExportPublicKeyToCAPI();
	}

	public void generateSessionKey()
	{
		nativeGenerateSessionKey();
	}

	public void importCAPIPublicKey(byte[] abKey)
	{
		nativeImportCAPIPublicKey(abKey);
	}

	public byte[] exportSessionKeyToCAPI()
	{
		return nativeExportSessionKeyToCAPI();
	}

	public void importCAPISessionKey(byte[] abBytes)
	{
		nativeImportCAPISessionKey(abBytes);
	}

	public boolean	validServerHash(byte[] abServerHash)
	{
		return nativeValidServerHash(abServerHash);
	}

	public byte[]	getClientHash()
	{
		return nativeGetClientHash();
	}

	public void endKeyExchange()
	{
		nativeEndKeyExchange();
	}

	public void dispose()
	{
		nativeDispose();
	}

	public CAPIEncryptContext()
	{
		init();
	}
};
