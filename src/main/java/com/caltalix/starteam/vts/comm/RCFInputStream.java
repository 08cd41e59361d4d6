/*
 * Adapts Command.readBuffer to InputStream so stream-based code can read command data.
 */
package com.caltalix.starteam.vts.comm;

import java.io.IOException;
import java.io.InputStream;

class RCFInputStream extends InputStream
{
	private Command m_command;

	private byte m_buf[] = new byte[1];

	public int read() throws IOException
	{
		m_command.readBuffer(m_buf, 1);
		// The mask maps a signed byte to 0..255 (for example -1 to 255), so a data byte is never
		// mistaken for end of stream.
		return m_buf[0] & 255;
	}

	public int read(byte buffer[], int offset, int length) throws IOException
	{
		// The last test catches offset + length overflowing int.
		if(offset < 0 || offset > buffer.length || length < 0 || offset + length > buffer.length || offset + length < 0)
			throw new IndexOutOfBoundsException();
		if(length == 0)
			return 0;
		// readBuffer fills from index 0, so a nonzero offset goes through a temporary array and a
		// copy.
		if(offset == 0)
			m_command.readBuffer(buffer, length);
		else
		{
			byte temp[] = new byte[length];
			m_command.readBuffer(temp, length);
			System.arraycopy(temp, 0, buffer, offset, length);
		}
		return length;
	}

	RCFInputStream(Command command)
	{
		m_command = command;
	}
}
