package com.caltalix.starteam.vts.comm;

import com.caltalix.util.Platform;

/**
 *  This class is responsible for creating the correct EncryptContext
 */
class EncryptFactory
{
	private static final String PACKAGE = "com.caltalix.starteam.vts.comm"; //$NON-NLS-1$
	static final String CAPI_LIBRARY = "StSDKCAPIEncryptContext_02"; //$NON-NLS-1$

	public static com.caltalix.starteam.vts.comm.EncryptContext getContext()
	{
		try
		{
			try
			{
				if (Platform.isWin32())
				{
					//new CAPI Encryption on windows.
					return createCAPI();
				}
				
				// Other than win32, we don't support CAPI, so always
				// get the native context...either JSAFE or JCE
				return getNativeContext();
			}
			catch (Throwable t)
			{
				throw new RuntimeException(t.getMessage());
			}
		}
		catch (Exception e)
		{
			// Rethrow with an error resource describing the missing
			// encryption support.
			throw new RuntimeException(generateNoEncrytpionMsg(e.getMessage()));
		}
	}
	
	
	/**
	 * First, attempt jsafe provider, then fall back to 
	 * Java Cryptography Extensions (JCE).
	 * @return EncryptContext implementation
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws ClassNotFoundException
	 */
	private static EncryptContext getNativeContext()
	throws IllegalAccessException, InstantiationException, ClassNotFoundException
	{
		try
		{
			try
			{
				return createJSAFE();
			}
			catch (Throwable t)
			{
				// try JRE Encryption Context
			}
		}
		catch (Exception e)
		{
			// try JRE Encryption Context
		}
		
		return createJCE();
	}
	
	private static EncryptContext createCAPI() throws ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		Object obj = null;
		//
		// new CAPI Encryption on windows.
		//
		try
		{
			obj = Class.forName(PACKAGE + ".CAPIEncryptContext").newInstance(); //$NON-NLS-1$
		}
		catch (LinkageError e)
		{
			throw new RuntimeException(
				Res.formatKey(ResIDs.NATIVE_LIBRARY_MISSING_FMT, new Object[]
				{	CAPI_LIBRARY
				}));
		}
		
		return (EncryptContext)obj;
	}
	
	private static EncryptContext createJSAFE() throws IllegalAccessException, InstantiationException, ClassNotFoundException
	{
		return (EncryptContext)Class.forName(PACKAGE
				+ ".JSAFEEncryptContext").newInstance(); //$NON-NLS-1$
	}
	
	private static EncryptContext createJCE() throws IllegalAccessException, InstantiationException, ClassNotFoundException
	{
		return (EncryptContext)Class.forName(PACKAGE + ".JCEEncryptContext").newInstance(); //$NON-NLS-1$
	}
	
	private static String generateNoEncrytpionMsg(String msg)
	{
		String vers = System.getProperty("java.version"); //$NON-NLS-1$
		String vend = System.getProperty("java.vendor"); //$NON-NLS-1$
		String osName = System.getProperty("os.name"); //$NON-NLS-1$
		String osVers = System.getProperty("os.version"); //$NON-NLS-1$
		
		return Res.formatKey(ResIDs.ENCRYPTION_SUPPORT_NOT_AVAILABLE_FMT, 
				new Object[]{(vers==null?"?":vers), (vend==null?"?":vend), //$NON-NLS-1$ //$NON-NLS-2$
						(osName==null?"?":osName), (osVers==null?"?":osVers), //$NON-NLS-1$ //$NON-NLS-2$
						msg});
	}
}
