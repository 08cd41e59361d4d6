package com.caltalix.starteam;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements (de)serialization logic for the server list.<br>
 * The file read and written has the same format:
 * <code>int numberOfServers</code> followed by <code>numberOfServers</code>
 * instances of {@link ServerInfo#writeGuts ServerInfo.writeGuts} or 
 * {@link ServerInfo#read ServerInfo.read}.
 *
 * @see ServerInfo
 */
class BinaryServerList implements IServerList
{
	public BinaryServerList()
	{}


	public ServerInfo[] load(java.io.File file) throws IOException
	{
		InputStream out = null;
		try
		{
			out = new BufferedInputStream(new FileInputStream(file));
			int numServers = ServerInfo.readInt(out);
			// The count read from the file sizes the array directly; a negative count fails with
			// NegativeArraySizeException.
			ServerInfo[] servers = new ServerInfo[numServers];
			for (int i = 0; i < numServers; i++)
			{
				servers[i] = ServerInfo.read(out);
			}
			// Any byte after the last record rejects the whole file.
			if (out.read() != -1)
			{
				throw new IOException(Res.getString(ResIDs.SERVER_LIST_FILE_HAS_EXTRA_DATA));
			}
			return servers;
		}
		finally
		{
			// The stream is closed on success and on failure alike.
			if (out != null)
			{
				out.close();
			}
		}
	}


	/**
	 * The file is overwritten on open. A failure mid-write leaves a partial file, which load would
	 * then reject or misread.
	 */
	public void save( ServerInfo[] list, java.io.File file ) throws IOException
	{
		OutputStream in = null;
		try
		{
			in = new BufferedOutputStream(new FileOutputStream(file));
			// Write out the number of servers
			ServerInfo.writeInt(list.length, in);
			// Write out each server
			for (int i = 0; i < list.length; i++)
			{
				list[i].writeGuts(in);
			}
		}
		finally
		{
			if (in != null)
			{
				in.close();
			}
		}
	}
}
