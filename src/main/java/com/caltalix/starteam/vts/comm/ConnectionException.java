package com.caltalix.starteam.vts.comm;

import java.io.IOException;
import java.net.SocketException;
import java.util.Vector;

public class ConnectionException extends CommandException
{
  /**
   * Stays null until the first failed reconnect, so the count is then 0.
   */
  private Vector m_reconnectExceptions = null;

  /**
   * Only SocketException is mapped; anything else returns null, so callers must check.
   */
  static ConnectionException get(Exception e)
  {
    if( e instanceof SocketException )
      return new ConnectionException((SocketException)e);
    return null;
  }

  /**
  * Returns a count of the number of reconnect attemtps.  Will return zero if no
  * attempt to reconnect was made.
  */
  public int getReconnectAttemptCount()
  {
    if( m_reconnectExceptions != null )
      return m_reconnectExceptions.size();
    return 0;
  }

  /**
  * Returns an array of IOExceptions associated with the failed reconnect attempts.
  */
  public IOException[] getReconnectExceptions()
  {
    // With no attempts this returns an empty array, never null.
    int reconnectAttempts = getReconnectAttemptCount();
    IOException[] out = new IOException[ reconnectAttempts ];
    if( reconnectAttempts > 0 )
    {
      for( int i=0; i<reconnectAttempts; ++i )
        out[i] = (IOException)m_reconnectExceptions.elementAt(i);
    }
    return out;
  }

  public void addReconnectException( IOException e )
  {
    if( m_reconnectExceptions == null )
      m_reconnectExceptions = new Vector();
    m_reconnectExceptions.addElement( e );
  }

  /**
   * Private, so instances come only from get().
   */
  private ConnectionException( IOException e )
  {
    super(e);
  }
}
