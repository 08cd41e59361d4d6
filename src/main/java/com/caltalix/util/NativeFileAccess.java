package com.caltalix.util;

import java.io.File;
import java.io.IOException;

/**
 * File access through the Java platform's own file services.
 */
public class NativeFileAccess extends FileAccess
{
	public NativeFileAccess()
	{
	}

	public long getLastModified(String path) throws IOException
	{
		long time = new File(path).lastModified();
		if (time == 0L)
			throw new IOException(Res.formatKey(ResIDs.ERROR_GETTING_MODIFIED_TIME_FMT, new Object[] {path}));
		return time;
	}

	public void setLastModified(String path, long timestamp) throws IOException
	{
		new File(path).setLastModified(timestamp);
	}

	public void setCanWrite(String path, boolean canWrite) throws IOException
	{
		new File(path).setWritable(canWrite);
	}

	public boolean getIsExecutable(String path) throws IOException
	{
		return new File(path).canExecute();
	}

	public void setIsExecutable(String path, boolean executable) throws IOException
	{
		new File(path).setExecutable(executable);
	}
}
