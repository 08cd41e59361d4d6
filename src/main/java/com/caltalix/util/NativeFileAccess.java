package com.caltalix.util;

import java.io.IOException;

/**
 * File access through the SDK's native library, which OLEDateFormatNative loads as well. Where
 * the library cannot be loaded the constructor throws, and Platform falls back to UnixFileAccess.
 */
public class NativeFileAccess extends FileAccess
{
	public NativeFileAccess()
	{
		OLEDateFormatNative.init();
	}

	public native long getLastModified(String path) throws IOException;

	public native void setLastModified(String path, long timestamp) throws IOException;

	public native void setCanWrite(String path, boolean canWrite) throws IOException;

	public native boolean getIsExecutable(String path) throws IOException;

	public native void setIsExecutable(String path, boolean executable) throws IOException;
}
