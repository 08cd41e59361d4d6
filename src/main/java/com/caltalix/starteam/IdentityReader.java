/*
 * Adapts a byte InputStream to a Reader by widening each byte to the char with the same unsigned
 * value, so 0x00–0xFF become U+0000–U+00FF with no charset decoding.
 */
package com.caltalix.starteam;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

class IdentityReader
        extends Reader
{
    private InputStream in = null;
    private final byte[] tmp = new byte[8192];

    public IdentityReader(InputStream in)
    {
        super();
        this.in = in;
    }

    public void close() throws IOException
    {
        in.close();
    }

    public int read(char[] cbuf, int off, int len) throws IOException
    {
        int totalRead = 0;
        // Keeps reading until len chars are filled or the stream ends; at end it returns the count
        // so far, or -1 only if nothing was read.
        while (len > 0)
        {
            int toRead = len;
            if (toRead > tmp.length)
            {
                toRead = tmp.length;
            }

            int read = in.read(tmp, 0, toRead);
            if (read == -1)
            {
                if (totalRead == 0)
                {
                    return -1;
                }
                return totalRead;
            }
            for (int i = 0; i < read; i++)
            {
                cbuf[off + totalRead++] = (char) (tmp[i] & 0xff);
            }
            len -= read;
        }
        return totalRead;
    }
}
