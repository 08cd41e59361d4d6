package com.caltalix.util;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads text from a character-input stream and returns strings.
 * This is similar to {@link java.io.LineNumberReader} except that it
 * has a couple of extra features:
 * <ol>
 * <li>this class will handle carriage-return characters ('\r')
 * everywhere that the LineNumberReader will handle line-feed
 * characters ('\n')</li>
 *
 * <li>
 * this class records, for each String that it reads, the EOL
 * terminator of that string, available from {@link #getLastEOL}</li>
 *
 * </ol>
 */
public class LineReader extends Reader {

    /** Unrecognised EOL. */
    public static final int EOL_UNKNOWN   = -1;

    /** Found a '\r'. */
    public static final int EOL_CR        = 0;

    /** Found a '\n'. */
    public static final int EOL_LF        = 1;

    /** Found a '\r' '\n' sequence. */
    public static final int EOL_CRLF      = 2;

    /** A string was returned but we are at the end of the file. */
    public static final int EOL_EOF       = 3;

    /** The mark was lost by reading past the read-ahead limit. */
    private static final int INVALIDATED = -2;

    /** Unknown/UNMARKED. */
    private static final int UNMARKED    = -1;

    /** The default size for a char buffer used when none is passed into the constructor. */
    private static int m_defaultCharBufferSize = 8192;

    /** The initial capacity of the buffer for a line. */
    private static int m_defaultExpectedLineLength = 80;

    /** Information on the last EOL seen. */
    private int  m_lastEOL = EOL_UNKNOWN;


    /** The underlying reader. */
    private Reader m_in;

    /** Character buffer. */
    private char[] m_cb;

    /** Number of valid characters in the m_cb. */
    private int  m_nChars;

    /** Index of next character to read. */
    private int  m_nextChar;

    /** Position where the last mark occurred, or UNMARKED/INVALIDATED. */
    private int  m_markedChar = UNMARKED;

    /** Setting for how much can be read before it become invalidated. */
    private int  m_readAheadLimit = 0;

    /**
     * A closed reader is recognised by m_in being null. close() clears it.
     */
    private void
    ensureOpen()
    throws IOException
    {
        if (m_in == null)
        throw new IOException(Res.getString(ResIDs.STREAM_CLOSED));
    }

    /**
     * Fills the input buffer, taking the mark into account
     * if it is valid.
     */
    private void
    fill()
    throws IOException
    {
        int dst;
        // "<= UNMARKED" covers both UNMARKED (-1) and INVALIDATED (-2). In either case the buffer
        // is refilled from index 0.
        if (m_markedChar <= UNMARKED)
        {
            // No mark
            dst = 0;
        }
        else
        {
            // Marked
            int delta = m_nextChar - m_markedChar;
            // delta is the number of characters read since the mark. Once it reaches the limit,
            // the mark is dropped instead of being kept in the buffer.
            if (delta >= m_readAheadLimit)
            {
                // Gone past read-ahead limit: Invalidate mark
                m_markedChar= INVALIDATED;
                m_readAheadLimit = 0;
                dst = 0;
            }
            else
            {
                // The marked span is moved to the front so reset() can return to it. For example,
                // with the mark at 100, next at 150 and a limit of 200, 50 characters move to 0-49
                // and new input starts at 50. A limit larger than the buffer forces a buffer of
                // exactly that size.
                if ( m_readAheadLimit <= m_cb.length)
                {
                    // Shuffle in the current buffer
                    System.arraycopy(m_cb, m_markedChar, m_cb, 0, delta);
                    m_markedChar= 0;
                    dst = delta;
                }
                else
                {
                    // Reallocate buffer to accommodate read-ahead limit
                    char ncb[]  = new char[m_readAheadLimit];
                    System.arraycopy(m_cb, m_markedChar, ncb, 0, delta);
                    m_cb = ncb;
                    m_markedChar= 0;
                    dst = delta;
                }
            }
        }

        int n;
        // A read of zero characters is retried, so n is either positive or -1.
        do
        {
            n = m_in.read(m_cb, dst, m_cb.length - dst);
        } while (n == 0);

        // At end of stream m_nChars and m_nextChar are left alone, so callers see m_nextChar >=
        // m_nChars and report EOF.
        if (n > 0)
        {
            m_nChars = dst + n;
            m_nextChar = dst;
        }
    }//end method fill

    /**
     * Reads a single character.  This method will block until a character is
     * available, an I/O error occurs, or the end of the stream is reached.
     *
     * @return     The character read, as an integer in the range
     *             0 to 65535 (<tt>0x00-0xffff</tt>), or -1 if the
     *             end of the stream has been reached
     *
     * @exception  IOException  If an I/O error occurs
     */
    public int
    read ()
    throws IOException
    {
        synchronized ( lock )
        {
            ensureOpen();
            if (m_nextChar >= m_nChars)
            {
                fill();
                if (m_nextChar >= m_nChars)
                return -1;
            }
            return m_cb[m_nextChar++];
        }
    }


    /**
     * Reads characters into a portion of an array.  This method will block
     * until some input is available, an I/O error occurs, or the end of the
     * stream is reached.
     *
     * @param      cbuf  Destination buffer
     * @param      off   Offset at which to start storing characters
     * @param      len   Maximum number of characters to read
     *
     * @return     The number of characters read, or -1
     *         if the end of the stream has been reached
     *
     * @exception  IOException  If an I/O error occurs
     */
    public int
    read (char cbuf[], int off, int len)
    throws IOException
    {
        synchronized ( lock )
        {
            ensureOpen();
            if (m_nextChar >= m_nChars)
            {
                /* If the requested length is at least as large as the buffer, and
                if there is no mark/reset activity, do not bother to copy the
                characters into the buffer. Just read them directly. */

                if ( (len >= m_cb.length) && (m_markedChar <= UNMARKED) )
                {
                    // Large reads with no live mark bypass the buffer. This is safe because the
                    // buffer is empty at this point.
                    return m_in.read(cbuf, off, len);
                }
                fill();
            }
            if (m_nextChar >= m_nChars) return -1;
            // Only what is already buffered is copied, so fewer than len characters may be
            // returned even before EOF.
            int n = Math.min(len, m_nChars - m_nextChar);
            System.arraycopy(m_cb, m_nextChar, cbuf, off, n);
            m_nextChar += n;
            return n;
        }//end synchronized
    }

    /**
     * Return information on the last EOL found.
     * @return int One of the EOL_ constants.
     */
    public int
    getLastEOL()
    {
        // This reports the terminator of the most recent readLine. EOL_EOF means the line ended at
        // end of stream, or that null was returned.
        return m_lastEOL;
    }

    /**
     * Reads a line of text.  A line is considered to be terminated by any
     * one of a line feed ('\n'), a carriage return ('\r'), or a carriage
     * return followed immediately by a linefeed.
     *
     * @return     A String containing the contents of the line, not including
     *             any line-termination characters, or null if the end of the
     *                 stream has been reached
     *
     * @exception  IOException  If an I/O error occurs
     *
     * @see #getLastEOL
     */
    public String
    readLine()
    throws IOException
    {
        // EOL_EOF stays in place unless a terminator is found, which covers a final line with no
        // terminator.
        m_lastEOL = EOL_EOF;

        StringBuffer s = new StringBuffer(m_defaultExpectedLineLength);

        synchronized( lock )
        {
            ensureOpen();

            while(true)
            {
                if (m_nextChar >= m_nChars)
                    fill();

                // null is returned only when nothing was gathered. "a\n" gives "a" then null.
                // "a\n\n" gives "a", "" and then null. "a" gives "a" with EOL_EOF.
                if (m_nextChar >= m_nChars) /* EOF */
                {
                    // We've got stuff, so return it
                    if ( s.length() >0 )
                    {
                        return s.toString();
                    }
                    // EOF encountered
                    return null;
                }
                boolean eol = false;
                char c = 0;
                int i;

                // Find the EOL
                for (i = m_nextChar; i < m_nChars; i++)
                {
                    c = m_cb[i];
                    if (( c == '\n') || ( c == '\r'))
                    {
                        eol = true;
                        m_lastEOL  = (c == '\n') ? EOL_LF : EOL_CR;
                        break;
                    }
                }

                // Move on, and append to the buffer
                s.append(m_cb, m_nextChar, i - m_nextChar);
                m_nextChar = i;

                if(eol)
                {
                    m_nextChar++;
                    // A '\r' may be the last buffered character, so the buffer is refilled to
                    // check for a following '\n'. That keeps "\r\n" from being split into two
                    // terminators across a buffer boundary. If the refill hits EOF, the '\r'
                    // stands alone as EOL_CR.
                    if ( c == '\r' )
                    {
                        if (m_nextChar >= m_nChars)
                            fill();
                        if (m_nextChar < m_nChars)
                        {
                            if ( m_cb[m_nextChar] == '\n' )
                            {
                                m_nextChar++;
                                m_lastEOL  = EOL_CRLF;
                            }
                        }
                    }

                    return  s.toString();
                }
            }//end while loop
        }//end synchronized

    }//end method readLine



    /**
     * Skips characters.  This method will block until some characters are
     * available, an I/O error occurs, or the end of the stream is reached.
     *
     * @param  n  The number of characters to skip
     *
     * @return    The number of characters actually skipped
     *
     * @exception  IOException  If an I/O error occurs
     */
    public long skip (long n)
    throws IOException
    {
        synchronized ( lock )
        {
            ensureOpen();
            // n <= 0 skips nothing and returns 0. At EOF the count returned is less than n.
            long r = n;
            while (r > 0)
            {
                if (m_nextChar >= m_nChars)
                    fill();
                if (m_nextChar >= m_nChars)      /* EOF */
                    break;
                long d = m_nChars - m_nextChar;
                if (r <= d)
                {
                    m_nextChar += r;
                    r = 0;
                    break;
                }
                else
                {
                    r -= d;
                    m_nextChar = m_nChars;
                }
            }
            return n - r;
        }//end syncronized
    }


    /**
     * Tells whether this stream is ready to be read.  A buffered
     * character stream is ready if the buffer is not empty, or if the
     * underlying character stream is ready.
     *
     * @exception  IOException  If an I/O error occurs
     */
    public boolean ready ()
    throws IOException
    {
        synchronized ( lock )
        {
            ensureOpen();
            // This is true if characters remain in the buffer, even when the underlying reader
            // would block.
            return ((m_nextChar < m_nChars) || m_in.ready());
        }
    }

    /**
     * Tells whether this stream supports the mark() operation, which it
     * does.
     *
     * @return true for a LineReader
     */
    public boolean markSupported() { return true; }

    /**
     * Marks the present position in the stream.  Subsequent calls to reset()
     * will attempt to reposition the stream to this point.
     *
     * @param   readAheadLimit   Limit on the number of characters that may be
     *                           read while still preserving the mark.  An attempt
     *                           to reset the stream after reading characters
     *                           up to this limit or beyond may fail.  A limit
     *                           value larger than the size of the input buffer
     *                           will cause a new buffer to be allocated whose
     *                           size is no smaller than limit.  Therefore large
     *                           values should be used with care.
     *
     * @exception  IOException  If an I/O error occurs
     */
    public void mark (int readAheadLimit)
    throws IOException
    {
        if (readAheadLimit < 0)
            throw new IllegalArgumentException(Res.getString(ResIDs.READ_AHEAD_LIMIT_LT_0));

        synchronized ( lock )
        {
            ensureOpen();
            // A limit of 0 lets the mark survive only until the next refill, since delta >= 0 then
            // always invalidates it.
            m_readAheadLimit = readAheadLimit;
            m_markedChar = m_nextChar;
        }
    }

    /**
     * Resets the stream to the most recent mark.
     *
     * @exception  IOException  If the stream has never been marked,
     *                          or if the mark has been invalidated
     */
    public void reset() throws IOException
    {
        synchronized ( lock )
        {
            ensureOpen();
            // Both negative states are refused, with a message that tells an invalidated mark
            // apart from no mark at all.
            if (m_markedChar < 0) // invalidated or unmarked
            throw new IOException(m_markedChar== INVALIDATED ?
                 Res.getString(ResIDs.STREAM_MARK_IS_INVALID) :
                    Res.getString(ResIDs.STREAM_IS_NOT_MARKED));

            // The mark is kept, so repeated resets return to the same position while it stays
            // valid.
            m_nextChar = m_markedChar;
        }
    }

    /** Closes the stream and releases any system resources associated with it.
    * Once the stream has been closed, further read(), ready(),
    * mark(), reset(), or skip() invocations will throw an IOException.
    * Closing a previously-closed stream, however, has no effect.
    *
    * @exception  IOException  If an I/O error occurs
    */
    public void close() throws IOException
    { synchronized (lock)
        {
            if (m_in == null)
            {
                return;
            }
            // Clearing m_in and m_cb makes later calls fail in ensureOpen and makes a second close
            // a no-op.
            m_in.close();
            m_in = null;
            m_cb = null;
        }
    }

    /**
     * Creates a buffering character-input stream that uses an input buffer of
     * the specified size.
     *
     * @param in   A Reader
     * @param sz   Input-buffer size
     *
     */
    public LineReader(Reader in, int sz)
    {
        // Passing in to super makes the underlying reader the lock, so this class and direct users
        // of in synchronize on the same object.
        super(in);
        if(sz <= 0)
            throw new IllegalArgumentException(Res.getString(ResIDs.BUFFER_SIZE_LE_0));

        m_in = in;
        m_cb = new char[sz];
        m_nChars = 0;
        m_nextChar = 0;

    }

    /**
     * Creates a buffering character-input stream that uses a default-sized
     * input buffer.
     *
     * @param  in   A Reader
     */
    public LineReader(Reader in)
    { this(in, m_defaultCharBufferSize); }

}//END CLASS LineReader
