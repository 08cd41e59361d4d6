package com.caltalix.util;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This class uses reflection to invoke the OS call rather than
 * forcing it at compile time.  It is important that this class NOT
 * REFERENCE the classes that are used to invoke the OS call, or
 * it will break on non-Windows systems.
 */

public class OSEnvironment
{
	/* This decides how we implement OSEnvironment */
	private static boolean m_isComMsGood = false;
	private static boolean m_isNativeGood = false;
	private static final String MS_CLASS = "com.ms.win32.Kernel32";
	private static final String MS_METHOD_NAME = "GetEnvironmentVariable";
	private static Class m_kernelClass = null;
	private static Method m_GetEnvironmentVariable = null;
	private static final String NATIVE_LIB_NAME = "StSDKOSEnvironment";
	/**
	 * These Class objects are looked up by name at run time and cached in these fields the first
	 * time they are used.
	 */
	private static Class stringClass, stringBufferClass;

	/*
	 * Static initializer -- initialize which implementation is used
	 */
	static
	{

		/* If we have MS COM */
		try
		{
			// Looking the class up by name keeps this class loadable where com.ms.win32 is absent.
			// A ClassNotFoundException only disables this path.
			m_kernelClass = Class.forName(MS_CLASS);
			// Builds the signature GetEnvironmentVariable(String, StringBuffer, int). If loadClass
			// fails it throws NoClassDefFoundError, which none of the catch clauses below handle.
			Class[] argTypes = {stringClass == null ?
							stringClass = loadClass("java.lang.String") : stringClass,
					stringBufferClass == null ?
							stringBufferClass = loadClass("java.lang.StringBuffer") : stringBufferClass,
					Integer.TYPE};
			m_GetEnvironmentVariable = m_kernelClass.getMethod(MS_METHOD_NAME, argTypes);
			m_isComMsGood = true;
		} catch (ClassNotFoundException e)
		{
			m_kernelClass = null;
			m_isComMsGood = false;
		} catch (NoSuchMethodException e)
		{
			m_kernelClass = null;
			m_GetEnvironmentVariable = null;
			m_isComMsGood = false;
		}

		/* If we have native library */
		try
		{
			// A missing library shows up as UnsatisfiedLinkError, which is a LinkageError. Only
			// the native path is disabled by it.
			System.loadLibrary(NATIVE_LIB_NAME);
			m_isNativeGood = true;
		} catch (LinkageError e)
		{
			m_isNativeGood = false;
		}
	}

	/**
	 * A way to check if this method is usable on this platform
	 * <p>
	 * Must check this first.
	 */
	public static boolean isAvailable()
	{
		// True when at least one path initialized. Callers should check this first, because with
		// neither path available getEnvironmentVariable returns null.
		return m_isComMsGood | m_isNativeGood;
	}

	/**
	 * Get an environment variable from the operating system.
	 * <p>
	 * In general, this will only work on Windows.  If this method cannot
	 * be supported, null is returned, so make sure to check the
	 * method "isAvailable()" first.
	 *
	 * @param	name		The name of the environment variable
	 * @return The value, or null if it isnt set.
	 */
	public static String getEnvironmentVariable(String name) throws IOException
	{
		String value = null;
		// The COM path takes precedence when both paths are available.
		if (m_isComMsGood){ value=getEnvViaComMs(name);}
		else if (m_isNativeGood) { value=getEnvViaNative(name);}

		return value;
	}

	/*
	 * Use com.ms.win32.Kernel32.GetEnvironmentVariable() to get the Environment Var.
	 */
	private static String getEnvViaComMs(final String name)
	{
		/* Make sure we have this */
		if (!m_isComMsGood)
			return null;

		String value = null;
		// The first pass uses a zero-length buffer to learn the size needed. The second pass uses
		// that size. Example: if the first call returns 7, the second pass allocates a buffer of
		// 7.
		int nTries = 2;
		int bufLength = 0;
		/*
		 * Run a loop checking if our buffer is big enough
		 */
		for (int t = 0; t < nTries && value == null; t++)
		{
			/* Create a new StringBuffer to hold the result */
			StringBuffer sb = new StringBuffer(bufLength);

			/* Same as Kernel32.GetEnvironmentVariable(name, sb, bufLength) */
			Object[] args = new Object[3];
			args[0] = name;
			args[1] = sb;
			args[2] = new Integer(bufLength);

			int length = 0;
			try
			{
				length = ((Integer)m_GetEnvironmentVariable.invoke(null, args)).intValue();
			} catch (IllegalAccessException e)
			{
				// Reflection failures are reported as an unset variable (null), not thrown.
				return null;
			} catch (InvocationTargetException e)
			{
				return null;
			}

			/*
			 * If sb was too small.  Increase it for the next time around.
			 */
			if (length > bufLength)
			{
				bufLength = length;
			}
			/*
			 * If we got a weird length, then this method is blowing up on us
			 */
			else if (length < 1)
			{
				/* we already have a value = null -- this will return null */
				break;
			}
			/*
			 * Normal case -- return the value!
			 */
			else
			{
				// A length from 1 up to the buffer size counts as success. A length below 1 stops
				// the loop with null.
				value = sb.toString();
			}
		}//for nTries

		// The result is null if the length was still growing on the second pass, or if the call
		// returned a length below 1.
		return value;
	}

	/*
	 * Get the Win32 environment variable.
	 */
	private static String getEnvViaNative(String varName) throws IOException
	{
		/* Make sure we have this */
		if (!m_isNativeGood)
			return null;

		//there is native code backing this
		return getWin32Env(varName);
	}
	private static native String getWin32Env(String varName) throws IOException;

	static Class loadClass(String cls){
		try {
			return Class.forName(cls);
		} catch (ClassNotFoundException e) {
			// Converting the checked exception to an Error lets it escape the static initializer's
			// catch clauses.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


}
