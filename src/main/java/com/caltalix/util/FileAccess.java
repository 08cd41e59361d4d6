package com.caltalix.util;

import java.io.File;
import java.io.IOException;

/*
	Services for accessing the native file system.
*/
public abstract class FileAccess
{
	/*
		Return the last modified time of the file denoted by
		the path passed in.
	*/
	abstract public long getLastModified(String path)
		throws IOException;

	/*
		Set the last modified time of the file denoted by
		the path passed in.
	*/
	public abstract void setLastModified(String path, long timestamp)
		throws IOException;

	/*
		Returns true if the file denoted by the path passed in
		is writable, false otherwise.
	*/
	public boolean getCanWrite(String path)
		throws IOException
	{
		// Relative paths resolve against the working directory, and a file that does not exist
		// reports false. Subclasses may override this default.
		return new File(path).canWrite();
	}

	/*
		Sets the writable state of the file denoted by the path
		passed in.
	*/
	public abstract void setCanWrite(String path, boolean write)
		throws IOException;

	/*
		Returns true if the file denoted by the path passed in
		is executable, false otherwise.
	*/
	abstract public boolean getIsExecutable(String path)
		throws IOException;

	/*
		Sets the executable state of the file denoted by the path
		passed in.
	*/
	abstract public void setIsExecutable(String path, boolean executable)
		throws IOException;
}
