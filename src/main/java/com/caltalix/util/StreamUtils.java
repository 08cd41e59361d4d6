package com.caltalix.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static utility functions related to input and output streams. The output
 * stream, if any, is flushed when the operation completes; no stream is closed.
 */
public final class StreamUtils
{
    /**
     * Read every byte from the input stream and write them to the output stream.
     * There is no digest processing in this function. The output stream is flushed.
     *
     * @param source Where to read bytes from.
     * @param destination Where we will write the bytes.
     * @param length The buffer size; 2048 bytes if not positive.
     * @return The number of bytes copied.
     */
    public static int bufferedTransfer(InputStream source, OutputStream destination, int length) throws IOException
    {
        // Same as the four-argument form with no digest. The source is read to its end, and
        // neither stream is closed.
        return bufferedTransfer(source, destination, length, null);
    }
    
    /**
     * Read and discard every remaining byte in the stream, and return the
     * number of bytes eaten.
     */
    public static int eatStream(InputStream source, int length) throws IOException
    {
        // A null destination means the bytes are only read and counted.
        return bufferedTransfer(source, null, length, null);
    }

    /**
     * Read and discard every remaining byte in the stream, and return the
     * number of bytes eaten. Optionally compute an MD5 digest of the content
     * in the process.
     */
    public static int eatStream(InputStream source, int length, MD5 digest) throws IOException
    {
        return bufferedTransfer(source, null, length, digest);
    }

    /**
     * Read every byte from the input stream and write them to the output stream.
     * Optionally compute an MD5 digest of the content in the process.
     *
     * @param source Where to read bytes from.
     * @param destination Where we will write the bytes; may be null.
     * @param length The buffer size; 2048 bytes if not positive.
     * @param digest If not null, set to the MD5 hash of the bytes copied.
     * @return The number of bytes copied.
     */
    public static int bufferedTransfer(InputStream source, OutputStream destination, int length, MD5 digest) throws IOException
    {
        MD5Impl      hash     = null;
        BufferedInputStream  bufferedSource = null;
        BufferedOutputStream bufferedDestination = null;
        byte buffer[] =  null;
        int count = 0;
        int bytesRead = 0;
        int bufferSize = length;
        
        if (digest != null) // Create a hash if requested.
            hash = new MD5Impl();
        
        // A zero or negative length falls back to 2048 for both the buffers and the read size.
        if (bufferSize <= 0)
            bufferSize = 2048; // Default buffer is two Kb
 
        bufferedSource = new BufferedInputStream(source, bufferSize);

        if (destination != null)
            bufferedDestination = new BufferedOutputStream(destination, bufferSize);

        buffer = new byte[bufferSize];
        
        if (hash != null)
            hash.reset();
        
        // The loop ends only when read returns -1. Read never returns zero here because the
        // requested size is always positive.
        while (bytesRead != -1)
        {
            bytesRead = bufferedSource.read(buffer, 0, bufferSize);
            
            if (bytesRead != -1)
            {
                // The count is an int, so more than Integer.MAX_VALUE bytes wraps it negative.
                count += bytesRead;

                if (bufferedDestination != null)
                    bufferedDestination.write(buffer, 0, bytesRead);

                if (hash != null)
                    hash.update(buffer, 0, bytesRead);
            }
        }
        
        // Required because bufferedDestination holds up to bufferSize bytes that would otherwise never reach
        // destination, since bufferedDestination is never closed.
        if (bufferedDestination != null)
            bufferedDestination.flush();
        
        // The digest covers every byte read and is set only once the stream has ended.
        if (digest != null)
            digest.setData(hash.digest());

        return count;
    }
}
