package com.caltalix.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Convert a character reader back into a byte-oriented input stream.
 * The stream only accepts characters in the range 0 to 255, inclusive;
 * any other character causes an IllegalArgumentException.
 */
public class TextInputStream extends InputStream
{
    private Reader m_source;
    
    public TextInputStream(Reader source)
    {
        m_source = source;
    }
    
    /**
     * Read and return the next available byte, or -1 if
     * the stream has ended.
     */
    public int read() throws IOException
    {
        // Each character becomes one byte with the same value, so U+00E9 reads as 233.
        int ch = m_source.read();
        
        if (ch == -1)
            return (-1);
        
        checkText(ch);
        
        return (ch);
    }
    
    /**
     * Throw an exception if the value is out of range for a text value.
     */
    private void checkText(int ch) throws IOException
    {
        // 0 to 255 is exactly the range read() may return as a byte; -1 never reaches this check.
        if (ch < 0 || ch > 255)
            throw new IllegalArgumentException(com.caltalix.util.Res.getString(com.caltalix.util.ResIDs.NON_TEXT_CHARACTERS));
    }
    
    /**
     * Close the underlying reader.
     */
    public void close() throws IOException
    {
        m_source.close();
    }
    
    /**
     * Skip the next n characters of the reader and return the number skipped.
     */
    public long skip(long n) throws IOException
    {
        // Characters and bytes correspond one to one, so skipping n characters skips n bytes.
        return m_source.skip(n);
    }
    
    /**
     * Return 1 if the reader is ready, otherwise 0.
     */
    public int available() throws IOException
    {
        // A result of 1 only promises that one character can be read without blocking.
        return (m_source.ready() ? 1 : 0);
    }
    
    /**
     * Delegates to InputStream.
     */
    public synchronized void mark(int readlimit)
    {
        // InputStream keeps no mark, so reset always throws IOException.
        super.mark(readlimit);
    }
    
    /**
     * Delegates to InputStream.
     */
    public synchronized void reset() throws IOException
    {
        super.reset();
    }
    
    /**
     * Delegates to InputStream.
     */
    public boolean markSupported()
    {
        return super.markSupported();
    }

    /**
     * Read a block of bytes, one character at a time.
     */
    public int read(byte[] buffer, int offset, int length) throws IOException
    {
        if (length <= 0)
            return 0;

        int bytesRead = 0;
        
        // Reading the first character separately lets an empty reader return -1 instead of 0.
        int ch = read();
        
        if (ch == -1)
            return -1;
        
        // Values 128 to 255 are stored as negative bytes; masking with 0xFF recovers the unsigned
        // value.
        buffer[offset] = (byte)ch;
        
        for (bytesRead = 1; bytesRead < length; bytesRead++)
        {
            ch = read();
            
            if (ch == -1)
                break;
            
            if (buffer != null)
                buffer[offset + bytesRead] = (byte)ch;

        }

        return (bytesRead);
    }
}
