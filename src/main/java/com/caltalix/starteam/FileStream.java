/*
 * Produces the byte stream of a file that is digested for comparison and handed to senders. Binary
 * files pass through raw; for text files, line endings can be rewritten to CRLF and the lines run
 * through a KeywordReader, by chaining readers. computeCompareMD5 digests that processed stream,
 * while computeSyncMD5 digests the file directly. Sender opens the processed stream lazily in
 * getStream: the file-backed variant can reopen it for a retry, and the stream-backed variant
 * allows a retry only before its source has been taken.
 */
package com.caltalix.starteam;

import com.caltalix.util.BaseFileUtils;
import com.caltalix.util.EOLReader;
import com.caltalix.util.LineReader;
import com.caltalix.util.MD5;
import com.caltalix.util.StreamUtils;
import com.caltalix.util.TextInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public class FileStream
{
  /**
   * Digests the file's raw bytes with no EOL or keyword processing and returns what
   * MD5.computeFileMD5 returns.
   */
  public static int computeSyncMD5(java.io.File f, MD5 digest)
    throws java.io.IOException
  {
		return digest.computeFileMD5(f);
	}

	/**
	 * Returns the value StreamUtils.eatStream reports; the stream is closed in the finally block
	 * even when digesting throws.
	 */
	public static int computeCompareMD5(java.io.File file,
	                                    boolean bUsesKeywords,
                                      boolean bConvertEOL, MD5 digest)
    throws java.io.IOException
	{
		int      nExtra = 0;

    InputStream stream = null;

    try
    {
			stream = streamForCompareMD5(file, bUsesKeywords, bConvertEOL);

			// Read 1K of content at a time, computing MD5 as we go.
			nExtra = StreamUtils.eatStream(stream, 1024, digest);
    }
    finally
    {
      if(stream != null)
        stream.close();
    }

    return nExtra;
  }


  static InputStream streamForCompareMD5(java.io.File f,
                                         boolean bUsesKeywords,
                                         boolean bConvertEOL)
    throws java.io.IOException
  {
		InputStream	stream = null, inner = null;
    // Binary detection is done on the file itself and decides whether any processing applies.
    boolean        bIsBinary = BaseFileUtils.isBinary(f);

		try
		{
			inner  = new FileInputStream(f);
			stream = streamToSend(inner, bIsBinary, bUsesKeywords, bConvertEOL);
		}
		catch(IOException ex)
		{
			// If streamToSend throws, stream is still null and only the FileInputStream is closed;
			// the exception is then rethrown unchanged.
			if(stream != null)
        stream.close();

			if(inner != null)
        inner.close();

			throw ex;
		}

		return stream;
	}


  /**
   * getStream builds the processed stream once and caches it in m_stream; a subclass must set
   * m_stream back to null for the next getStream to build it again.
   */
  abstract static class Sender
  {
    private final boolean  m_bIsBinary;
    private final boolean  m_bUsesKeywords;
    private final boolean  m_bConvertEOL;
  	protected InputStream  m_stream = null;
    public InputStream getStream()
      throws java.io.IOException
    {
      if(m_stream == null)
        m_stream = streamToSend(getSource(),m_bIsBinary, m_bUsesKeywords, m_bConvertEOL);
      return m_stream;
    }
    public abstract boolean isRetrySupported();
    public abstract void prepareForRetry();
    protected abstract InputStream getSource()
      throws java.io.IOException;
    public abstract void close();
  	public Sender(boolean bIsBinary,
                   boolean bUsesKeywords, boolean bConvertEOL)
    {
      m_bIsBinary    = bIsBinary;
      m_bUsesKeywords = bUsesKeywords;
      m_bConvertEOL   = bConvertEOL;
    }
  }


  /**
   * Retry is always possible because prepareForRetry closes and nulls m_stream, so the next
   * getStream reopens the file from its start.
   */
  static Sender getSender(final java.io.File myFile, final boolean isBinary,
                          final boolean usesKeywords, final boolean convertEOL)
  {
    return new Sender(isBinary, usesKeywords, convertEOL)
  	{
      public boolean isRetrySupported()
      {
        return true;
      }
      public void prepareForRetry()
      {
        close();
      }
      protected InputStream getSource()
        throws java.io.IOException
      {
        return new FileInputStream(myFile);
      }
      public void close()
      {
        if(m_stream != null)
        {
          try
          {
            m_stream.close();
          }
          catch(java.io.IOException err)
          {
          }
          // Close errors are ignored, and the field is cleared either way so a later getStream
          // opens a fresh stream.
          m_stream = null;
        }
      }
  	};
  }


  /**
   * The caller's stream cannot be reopened, so retry is allowed only until getSource has handed it
   * out; close leaves mySource open.
   */
  static Sender getSender( final InputStream mySource, final boolean isBinary,
                           final boolean usesKeywords, final boolean convertEOL )
  {
    return new Sender( isBinary, usesKeywords, convertEOL )
    {
      private boolean m_bStarted = false;

      public boolean isRetrySupported()
      {
        return !m_bStarted;
      }
      public void prepareForRetry()
      {
      }
      protected InputStream getSource()
        throws java.io.IOException
      {
        m_bStarted = true;
        return mySource;
      }
      public void close()
      {
      }

    };
  }


	/**
	 * EOL conversion is applied before keyword processing, so the KeywordReader sees
	 * CRLF-terminated lines. Example: a binary file with both flags true has both forced to false
	 * and comes back as the raw stream.
	 */
	private static InputStream streamToSend(InputStream stream, boolean bIsBinary,
                                          boolean bUsesKeywords, boolean bConvertEOL)
    throws java.io.IOException
  {
		if(bIsBinary)
    {
			// Never perform keyword expansion or EOL conversion on binary files.
			bUsesKeywords = false;
			bConvertEOL = false;
		}

		if (!bConvertEOL && !bUsesKeywords)
    {
			// If nothing needs to be done, the raw stream is the "processed" one.
			return stream;
		}

		Reader reader;

		reader = new IdentityReader(stream);

		if(bConvertEOL)
    {
			// Canonicalize all line separators to \r\n.

			// LineReader separates lines, EOL reader joins them again with
			// the new separator.
			reader = new EOLReader(new LineReader(reader), "\r\n");
		}

		if(bUsesKeywords)
    {
			// Again, separate lines, but this time it's the keyword reader sitting on
			// the output of the line reader.

			BaseKeywords     mgr = new BaseKeywords();

			// use all of the default keywords.
			reader = new KeywordReader(new LineReader(reader), mgr.getKeywords(), false);
		}

		// Turns the reader chain back into an InputStream for digesting or sending.
		return new TextInputStream(reader);
	}
}
