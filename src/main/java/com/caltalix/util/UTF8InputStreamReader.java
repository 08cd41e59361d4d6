package com.caltalix.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Reader that decodes UTF8 bytes from an input stream.
 */
public class UTF8InputStreamReader extends Reader
{
    private InputStream m_in = null;
    
    /**
     * Once true, read returns -1 without touching m_in again.
     */
    private boolean     m_done = false;
    
    public UTF8InputStreamReader(InputStream source)
    {
        m_in   = source;
        m_done = false;
    }
    
    /**
     * Read up to 'length' characters; once the stream is exhausted,
     * every further call returns -1.
     */
    public int read(char[] buffer, int offset, int length) throws IOException
    {
        if (m_done)
            return -1;

        if (length == 0)
            return 0;

        int pos = 0; 
        
        // Each turn of the loop decodes one UTF8 sequence and stores one char. Fewer than length
        // chars are returned when the stream ends.
        for (int len = length; len > 0; len--)
        {
            int ch = UTF8.Utf8ToUtf16Char(m_in);

            if (ch == -1)
            {
                m_done = true;
                break;
            }
            else
            {
                buffer[offset + pos] = (char)ch;
                pos++;
            }
        }

        return pos;
    }
    
    public void close() throws IOException
    {
        // Also closes the wrapped stream.
        m_in.close();
    }
}
