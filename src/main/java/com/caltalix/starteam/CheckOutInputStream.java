package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Connection;
import com.caltalix.starteam.vts.pickle.CheckoutRequest;
import com.caltalix.starteam.vts.pickle.FileRevisionID;
import com.caltalix.starteam.vts.pickle.StStatusData;
import com.caltalix.util.GUID;
import com.caltalix.util.MD5;

import java.io.IOException;
import java.io.InputStream;

/**
 * The content of a checkout as an InputStream. Reads and getters go to the CmdCheckOutInputStream
 * it opens, so the trailing fields are known only once the content has been read to its end.
 */
class CheckOutInputStream extends InputStream
{
  private CmdCheckOutInputStream m_cmd = null;

  CmdCheckOutInputStream getCommand()
  {
    return m_cmd;
  }

  public double getFileTime()
  {
    return m_cmd.getFileTime();
  }

  public boolean getFileExecutable()
  {
    return m_cmd.getFileExecutable();
  }

  MD5 getSyncMD5()
  {
    return m_cmd.getSyncMD5();
  }

  int getExclusiveLockerID()
  {
    return m_cmd.getExclusiveLockerID();
  }

  int getMyLockState()
  {
    return m_cmd.getMyLockState();
  }

  public StStatusData getStatusData()
  {
    return m_cmd.getStatusData();
  }

  public FileRevisionID getFileRevisionID()
  {
    return m_cmd.getFileRevisionID();
  }

  public int read() throws IOException
  {
    return m_cmd.read();
  }

  public int read(byte b[], int off, int len) throws IOException
  {
    return m_cmd.read(b, off, len);
  }

  /**
   * Reads what is left, so the command ends and the connection is free for the next one.
   */
  public void close() throws IOException
  {
    byte[] rest = new byte[4096];
    while (m_cmd.read(rest, 0, rest.length) != -1)
      ;
  }

  /**
   * Sends the checkout request; see CmdCheckOutInputStream.
   */
  public CheckOutInputStream(Connection conn, GUID auth, int viewState, int target, CheckoutRequest request, File file) throws IOException
  {
    m_cmd = new CmdCheckOutInputStream(conn, auth, viewState, target, request, file);
  }
}
