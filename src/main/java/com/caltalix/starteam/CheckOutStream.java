/*
 * Streams a file's content from the server for checkout. init() sends a checkout request for the
 * revision number cached on the File. It can then stack a keyword-expanding reader and an
 * end-of-line-converting reader over the raw CheckOutInputStream. read and close go to the
 * resulting buffered source. The metadata getters (file time, executable flag, sync MD5, lock
 * data, status, revision ID) forward to the raw stream, so they need init(), which only the
 * four-argument constructor calls.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.pickle.CheckoutRequest;
import com.caltalix.starteam.vts.pickle.FileRevisionID;
import com.caltalix.starteam.vts.pickle.StStatusData;
import com.caltalix.util.EOLReader;
import com.caltalix.util.LineProcessor;
import com.caltalix.util.LineReader;
import com.caltalix.util.MD5;
import com.caltalix.util.TextInputStream;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

class CheckOutStream extends InputStream
{
  private File m_File = null;

  private String m_EOL = null;

  private boolean m_doKeywords = false;

  /**
   * Lock type sent in the checkout request; the four-argument constructor overwrites it.
   */
  private int m_LockStatus = 3;

  private InputStream m_source = null;

  private CheckOutInputStream m_COstream = null;

  private Keywords m_keywords = null;

  /**
   * Set when keyword or EOL readers wrap the data, so the bytes returned may differ from the raw
   * stream's bytes.
   */
  private boolean m_transformsApplied = false;

  boolean getTransformsApplied()
  {
    return this.m_transformsApplied;
  }

  public double getFileTime()
  {
    return this.m_COstream.getFileTime();
  }

  public boolean getFileExecutable()
  {
    return this.m_COstream.getFileExecutable();
  }

  Keywords getKeywords()
  {
    return this.m_keywords;
  }

  MD5 getSyncMD5()
  {
    return this.m_COstream.getSyncMD5();
  }

  int getExclusiveLockerID()
  {
    return this.m_COstream.getExclusiveLockerID();
  }

  int getMyLockState()
  {
    return this.m_COstream.getMyLockState();
  }

  public StStatusData getStatusData()
  {
    return this.m_COstream.getStatusData();
  }

  public FileRevisionID getFileRevisionID()
  {
    return this.m_COstream.getFileRevisionID();
  }

  private void init()
    throws IOException
  {
    LineProcessor reader = null;

    Server server = this.m_File.getServer();
    int fileID = this.m_File.getObjectID();
    // The checkout targets the revision this File object has cached, not whatever is newest on the
    // server.
    int vn = this.m_File.getInt(server.getPropertyNames().REVISION_NUMBER);

    CheckoutRequest cmdRequest = new CheckoutRequest(this.m_File.getItemID(), this.m_LockStatus);

    cmdRequest.setGetKeywords(this.m_doKeywords);

    cmdRequest.checkoutByVersion(fileID, vn);

    cmdRequest.setFileInfo(this.m_File.getName(), -1, true);

    // The stream has to exist before the keyword block below, because keyword values, history and
    // user and view maps are read from its command.
    this.m_COstream = new CheckOutInputStream(server.useConnection(), server.getSession().getID(), server.getViewSession(this.m_File.getView()).getID(), this.m_File.getRoutingComponentID(), cmdRequest, this.m_File);

    if (this.m_doKeywords)
    {
      Keywords kw = new Keywords();

      kw.setFrom(this.m_File, this.m_COstream.getCommand().getKeywordValues(), this.m_COstream.getCommand().getHistory(), this.m_COstream.getCommand().getUserMap(), this.m_COstream.getCommand().getViewMap());

      this.m_keywords = kw;

      // Keyword expansion wraps the raw bytes first, so EOL conversion below works on the already
      // expanded lines.
      reader = new KeywordReader(new LineReader(new IdentityReader(this.m_COstream)), kw.getKeywords(), true);
    }

    // A null or empty eol leaves line endings exactly as received.
    if ((this.m_EOL != null) && (this.m_EOL.length() != 0))
    {
      if (reader == null)
        reader = new EOLReader(new LineReader(new IdentityReader(this.m_COstream)), this.m_EOL);
      else
      {
        reader = new EOLReader(new LineReader(reader), this.m_EOL);
      }
    }

    // With no transforms, the raw checkout stream is only buffered.
    if (reader == null)
    {
      this.m_source = new BufferedInputStream(this.m_COstream);
    }
    else
    {
      this.m_transformsApplied = true;

      this.m_source = new BufferedInputStream(new TextInputStream(reader));
    }
  }

  public int read()
    throws IOException
  {
    return this.m_source.read();
  }

  public int read(byte[] b, int off, int len)
    throws IOException
  {
    return this.m_source.read(b, off, len);
  }

  public void close()
    throws IOException
  {
    this.m_source.close();
  }

  /**
   * Only stores the file: no checkout is started, so m_source and m_COstream stay null.
   */
  public CheckOutStream(File file)
  {
    this.m_File = file;
  }

  public CheckOutStream(File file, int lockType, String eol, boolean doKeywords)
    throws IOException
  {
    this.m_File = file;
    this.m_EOL = eol;
    this.m_doKeywords = doKeywords;
    this.m_LockStatus = lockType;

    init();
  }
}
