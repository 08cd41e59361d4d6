package com.caltalix.starteam.vts.comm;

import com.caltalix.starteam.ClientContext;
import com.caltalix.starteam.PropertyEnums;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.ServerException;
import com.caltalix.util.Assert;
import com.caltalix.util.GUID;
import com.caltalix.util.UTF8;

import java.io.IOException;
import java.util.Hashtable;

/**************************************************************************************
 * Connection is a base class representing a live connection to a server 
 * on the other side of a network. Subclasses implement the transport:
 * connecting, and preparing, executing and terminating commands.
 *
 * The connection also negotiates the revision level with the server, keeps
 * the session information and sets up encryption.
 */
public abstract class Connection 
{
    
    /**
     * A session counts as ready for auto-reconnect only once both name and bytes are set.
     */
    private class SessionInfo
    {
        public String name;
        public byte[] bytes;
        SessionInfo()
        {
            name = null;
            bytes = null;
        }
    };
    
  public int getCommandCount()
  {
    return m_commandCount;
  }

  protected int m_commandCount = 0;

  //-----------------------------
  // revision and server information
  //-----------------------------

  private short     m_rev = -1;
  private String    m_commandAPIRevision = "1.0";  // changed by server connect if revision is >= 100
  private GUID      m_serverGUID = null;  // only valid if revision >= 100
  private GUID      m_clientID = null;
  private String    m_serverBuild = "";
  private String    m_serverDesc = "";


  String getHostName()
  {
    return m_hostName;
  }

  int getPort()
  {
    return m_port;
  }

  int getProtocol()
  {
    return m_protocol;
  }

  private String    m_commandInProgress;

  // These methods have a test to catch the re-entrant preparation
  // of multiple commands on the same connection.
  public void usingCommand(String sCommant)
  {
    // Catches a second command being prepared before the previous one is released.
    if (m_commandInProgress != null)
      Assert.internalError("Connection.usingCommand()");
    m_commandInProgress = sCommant;
  }

  public void commandNotInUse()
  {
    m_commandInProgress = null;
  }


  PropertyEnums getPropertyEnums()
  {
    return getServer().getPropertyEnums();
  }


  //----------------------------

  boolean isNotifiedForeignPasswordException(String sConfigPath)
  {
    // A config path with no entry has not been notified yet.
    Boolean b = (Boolean)m_foreignPasswordExceptionNotification.get(sConfigPath);
    if (b == null)
      return false;
    else
      return b.booleanValue();
  }

  void setNotifiedForeignPasswordException(String sConfigPath)
  {
      m_foreignPasswordExceptionNotification.put(sConfigPath, new Boolean(true));
  }




  //-----------------------------
  // transport details
  //-----------------------------

  // the host name we are going to connect to ....
  private String m_hostName = null;
  private int m_port = -1;
  private int m_protocol = -1;

  private Server m_server = null;
  /**
   * Reservation count kept by reserve() and free().
   */
  private int    m_nCount = 0;

  Server getServer() { return m_server; }

  //-----------------------------
  // session context for the connection
  //-----------------------------

  private int m_SessionTag = 0;
  /**
   * Set by open() and cleared by close(); auto-reconnect requires it.
   */
  private boolean m_bOpen = false;

  private Hashtable m_sessions = new Hashtable();

  // encryption and compression state of the connection

  private boolean    m_bCompactServerCmds = false;
  private boolean    m_bSecured = false;
  private int        m_nClientEncryptID = 0;
  private int        m_nServerEncryptID = 0;

  // command time and user of the current command
  private double     m_commandTime = 0;
  private int        m_nCommandUserID = -1;

  private Cipher m_encrypter = null;
  private Cipher m_decrypter = null;
  private int    m_compressionLevel = 0;
  private Hashtable m_foreignPasswordExceptionNotification = new Hashtable();

  /**
   * Needs a saved session name for sessionID; with null bytes it also needs saved session bytes.
   * Otherwise an internal error is reported.
   */
  public void setForeignPassword(GUID sessionID, String sConfigPath, int projectType, byte[] bytes)
  {
    String sessionName = getSessionName(sessionID);
    if (bytes == null)
      bytes = getSessionBytes(sessionID);
    new CmdSetForeignProjectPw(sConfigPath, sessionName, bytes, projectType).execute(this, sessionID, 0, 0);
  }

  public Cipher getEncrypter()
  {
    return m_encrypter;
  }

  public void setEncrypter(Cipher encrypter)
  {
    m_encrypter = encrypter;
  }

  public Cipher getDecrypter()
  {
    return m_decrypter;
  }

  public void setDecrypter(Cipher decrypter)
  {
    m_decrypter = decrypter;
  }

  public int getServerEncryptID()
  {
    return m_nServerEncryptID;
  }

  public void setServerEncryptID(int nServerEncryptID)
  {
    m_nServerEncryptID = nServerEncryptID;
  }

  public int getCompressionLevel()
  {
    return m_compressionLevel;
  }

  public void setCompressionLevel(int compressionLevel)
  {
    m_compressionLevel = compressionLevel;
  }

  int getSessionTag()
  {
    return m_SessionTag;
  }

  // true if the server commands are to be compressed
  public boolean    isCompressionRequired() { return m_bCompactServerCmds; }

  public void setCommandTime( double nTime )
  {
    m_commandTime = nTime;
  }

  public double getCommandTime()
  {
    return m_commandTime;
  }

  public void setCommandUserID( int nCommandUserID )
  {
    m_nCommandUserID = nCommandUserID;
  }

  public int getCommandUserID()
  {
    return m_nCommandUserID;
  }

  //-----------------------------
  // auto-reconnect settings
  //-----------------------------

  private boolean m_bAutoReconnectEnabled = true;
  private int m_AutoReconnectAttempts = 1;
  private int m_AutoReconnectWait = 2; // sec
  private long m_AutoReconnectPausedUntil = 0;

  //-----------------------------

  public boolean isEncryptionOn()
  {
    return ((m_encrypter != null) && (m_decrypter != null));
  }

  private void setRevisionLevel(short rev)
  {
    m_rev = rev;
  }

  public short getRevisionLevel()
  {
    return m_rev;
  }

  public GUID getServerGUID()
  {
    return m_serverGUID;
  }

  public GUID getClientGUID()
  {
    return m_clientID;
  }

  /**
  *  Returns the server build info.
  */
  public String getServerBuild(){ return m_serverBuild; }

  /**
  * Returns a string with additional information about the server build.
  */
  public String getServerBuildDescription(){ return m_serverDesc; }      

  /**
  * Returns the command API revision level (as opposed to the global
  * revision level).
  * <p>
  * If the revision level is < 100 this is always the default value, "1.0".
  */
  public String getCommandAPIRevisionLevel(){ return m_commandAPIRevision; }

  /**
   * m_bOpen becomes true only if connect and negotiation both return without throwing. If the
   * first supported revision is 100 or more the new scheme is tried first.
   */
  public final boolean open(GUID workStationId, String hostName) throws IOException
  {
     // subclass implements the connect method
     connect();

     short[] rev = SystemRevisionNumbers.getSupportedRevs();
     if (rev[0] >= SystemRevisionNumbers.REV_FORWARD_COMPATIBILITY )
     {
         if ( !negotiateNewRevision(workStationId, hostName, rev) )
         {
            // if we are semi-compatibile with server, try old stuff
            negotiateOldRevision(rev);
         }
     }
     else
     {
        // only old revisions are supported
        negotiateOldRevision(rev);
     }

     m_bOpen = true;
     return true;
  }

  /**
   * Attempts to login to the server with the first supported revision number
   * of 100 or above. Returns false if the server rejects it, so the caller
   * can use the old revision system.
   */
  private boolean negotiateNewRevision(GUID workStationId, String hostName, short[] rev)
  {
     // Negotiating a revision number ...
     int ri = 0;
     // Only the first revision of 100 or more is tried; a ServerException from it returns false
     // and no later one is tried.
     while( ri < rev.length )
     {
        if (rev[ri] >= SystemRevisionNumbers.REV_FORWARD_COMPATIBILITY)
        {
           try
           {
              // Set before CmdGetServerParams runs, since executeOnce and prepare read the
              // revision level for the session ID and startCommand.
              setRevisionLevel(rev[ri]);

              CmdGetServerParams getParams = new CmdGetServerParams();
              getParams.execute(this, null, 0, 0);

              int serverRevLevel = getParams.getGlobalRevisionLevel();
              boolean bisSupported = false;
              // A server revision missing from the client's list throws a RuntimeException, which
              // is not caught below, so there is no fallback to old revisions.
              for (int i=0; i<rev.length; ++i)
              {
                 if (serverRevLevel == rev[i]) { bisSupported = true; break; };
              }
              if (!bisSupported)
              {
                  throw new RuntimeException(Res.formatKey(ResIDs.INCOMPATIBLE_SDK_FMT,new Object[]{getParams.getServerBuild()}));
              }

              String commandRevision = SystemRevisionNumbers.chooseAPIRevision((short)serverRevLevel, getParams.getCommandAPIRevision());

              // Login to the server
              CmdServerConnect connect = new CmdServerConnect(workStationId, hostName, commandRevision);
              connect.execute(this, null, 0,0);
              // Fields are stored only after both commands succeed.
              m_clientID          = connect.getClientID();
              m_serverGUID        = getParams.getServerGuid();          // can't have changed at this point!
              m_serverBuild       = getParams.getServerBuild();         // can't have changed at this point !
              m_serverDesc        = getParams.getServerBuildDescription();         // can't have changed at this point !
              m_commandAPIRevision = commandRevision; // the one we are using going forward

              // leave the negiotation.
              return true;
           }
           catch (ServerException e)
           {
              // fall through and try the older revisions.
           }
           return false;
        }
        ++ri;
     }
     return false;
  }

  /**
   * Tries each revision below 100 in order. Error 7 from CStCoreException moves on to the next
   * one; any other ServerException propagates. If none works, a RuntimeException is thrown.
   */
  private void negotiateOldRevision(short[] rev)
  {
     boolean bisSupported = false;

     // Negotiating a revision number ...
     int ri = 0;
     while( ri < rev.length )
     {
        if (rev[ri] < SystemRevisionNumbers.REV_FORWARD_COMPATIBILITY)
        {
           try
           {
              setRevisionLevel(rev[ri]);

              // Attempt to get the session tag ... to check revision
              m_SessionTag = querySessionTag(m_SessionTag);
              bisSupported = true;
              break;
           }
           catch (ServerException e)
           {
              if ((e.getErrorCode() == 7) && e.getClassName().equals("CStCoreException"))
              {
                 // maybe this is one of the revisons that does not support the command!
              }
              else
              {
                 // any other problem we should dump the exception
                 throw e;
              }
           }
        }
        ++ri;
     }

     if (!bisSupported)
     {
        throw new RuntimeException(Res.getString(ResIDs.INCOMPATIBLE_CLIENT));
     }
  }

  /**
   * Uses the API revision agreed in open() and returns the new client GUID.
   */
  public GUID startNewClientSession(ClientContext clientContext)
  {
     CmdServerConnect connect = new CmdServerConnect(clientContext.getWorkStationID(), clientContext.getHostName(), getCommandAPIRevisionLevel());
     connect.execute( this, null, 0, 0 );
     return connect.getClientID();
  }

  // Disconnects and marks the connection as closed.
  final void close()
  {
     disconnect();
     m_bOpen = false;
  }

  public abstract void connect() throws IOException;
  public abstract void reconnect(GUID sessionId);
  public abstract void disconnect();

  /**
   * Determines if automatic reconnecting of this connection is enabled.
   * 
   * @return false while reconnecting is paused, otherwise whether auto-reconnect is enabled.
   */
  public boolean isAutoReconnectEnabled()
  {
    // The pause is cleared lazily, on the first check after its deadline.
    if( m_AutoReconnectPausedUntil != 0 )
    {
      if( System.currentTimeMillis() < m_AutoReconnectPausedUntil )
        return false;
      else
        m_AutoReconnectPausedUntil = 0;
    }
    return m_bAutoReconnectEnabled;
  }

  public void setAutoReconnectEnabled(boolean newValue)
  {
     m_bAutoReconnectEnabled = newValue;
  }

  public int getAutoReconnectAttempts()
  {
    return m_AutoReconnectAttempts;
  }

  public void setAutoReconnectAttempts(int newValue)
  {
     // Attempts are kept at 1 or more and the wait at 0 or more seconds; a wait of 0 means no
     // sleep.
     if (newValue < 1) newValue = 1;
     m_AutoReconnectAttempts = newValue;
  }

  public int getAutoReconnectWait()
  {
    return m_AutoReconnectWait;
  }

  public void setAutoReconnectWait(int newValue)
  {
     if (newValue < 0) newValue = 0;
     m_AutoReconnectWait = newValue;
  }

  /**
   * Interval is in milliseconds.
   */
  void pauseReconnect(long interval)
  {
    m_AutoReconnectPausedUntil = System.currentTimeMillis() + interval;
  }

  boolean isAutoReconnect(GUID sessionId)
  {
     return m_bOpen && isAutoReconnectEnabled() &&
        SystemRevisionNumbers.equalOrGreater(getRevisionLevel(), getCommandAPIRevisionLevel(), SystemRevisionNumbers.REV_FORWARD_COMPATIBILITY, "1.10") &&
        isSessionReady(sessionId);
  }

  void reserve() { ++m_nCount; }
  /**
   * Reports an internal error when nothing is reserved; returns the remaining count.
   */
  int  free()    { if (m_nCount <= 0) Assert.internalError("Connection.free(), m_nCount="+m_nCount); return --m_nCount; }

  //=======================================

  //-----------------------------
  // transport-specific command handling
  //-----------------------------
  public abstract Command prepareCommand(int nCmdFlag,
                                         int nClientEncryptID,
                                         Cipher clientEncrypter,
                                         Cipher clientDecrypter,
                    GUID sessionID,
                    int itemViewID,
                    int contentViewID,
                    int commandRoute,
                    int service) throws IOException;
  
    public abstract void execCommand(Command resp) throws IOException;
    public abstract void terminateCommand(Command resp) throws IOException;
    
    public void onCommandException( Exception e )
    {
    	
    }

  int querySessionTag(int nSessionTag)
  {
     // Zero means not yet known; a nonzero tag is returned without a server call.
     if (nSessionTag != 0)
     {
        return nSessionTag;
     }
     else
     {
        CmdGetSessionTag tag = new CmdGetSessionTag();
        tag.execute(this, null, 0, 0);
        return tag.getSessionTag();
     }
  }

  /**
   * Three exchanges in fixed order: public keys, then session keys using the handle from the
   * first, then the client hash. The ciphers are installed only at the end, so the exchange
   * commands go out with the connection's earlier encryption state.
   */
  public void enableEncryption(int loginID, EncryptionAlgorithm algid, int keylen)
  {
     if (algid == null) Assert.internalError("Connection.enableEncryption(), algid=null");

     // no encryption requested
     if (algid == EncryptionAlgorithm.NULL) return;

     // make the encryption context
     EncryptContext ctx = EncryptFactory.getContext();

     // use a throw-away key pair
     ctx.beginKeyExchange(algid, keylen);

     // The first exchange swaps the public keys
     int cipherid = 0xFFFFFFFF;
     CmdKeyExchangeA exchangeA = new CmdKeyExchangeA(loginID, ctx.exportPublicKeyToCAPI(), algid);
     exchangeA.execute(this, null, 0, 0);
     byte[] pubserver = exchangeA.getServerPublicKey();
     int handle = exchangeA.getHandle();

     ctx.importCAPIPublicKey(pubserver);
     ctx.generateSessionKey();

     // The second exchange swaps the session keys
     CmdKeyExchangeB exchangeB = new CmdKeyExchangeB(
                       loginID,
                       handle,
                       ctx.exportSessionKeyToCAPI());
     exchangeB.execute(this, null, 0, 0);

     byte[] SKServer = exchangeB.getServerSessionKey();
     byte[] shSkServer = exchangeB.getHash();

     // Import the server's session key and check its hash
     ctx.importCAPISessionKey(SKServer);

     // The server hash must validate before the client hash is sent.
     if (!ctx.validServerHash(shSkServer))
     {
        Assert.internalError("Connection.enableEncryption()");
     }

     // Once the server has the validated client hash, then
     //  we know both sides of the connection has the correct session key.
     byte[] shClient = ctx.getClientHash();

     CmdKeyExchangeC exchangeC = new CmdKeyExchangeC(loginID, handle, shClient);
     exchangeC.execute(this, null, 0, 0);
     cipherid = exchangeC.getServerCipherID();
     ctx.endKeyExchange();

     // Set up the basic encrypters ...
     setServerEncryptID(cipherid);
     // One context serves both directions.
     setEncrypter(ctx);
     setDecrypter(ctx);
  }

  /**
   * Null arguments keep the stored value, so name and bytes may be saved in separate calls; the
   * session is ready once both are present.
   */
  public void saveSessionInfo(GUID sessionID, String name, byte[] bytes)
  {
     SessionInfo session = getSessionInfo(sessionID);
     if (session == null)
        session = new SessionInfo();

     if (name != null)
       session.name = name;
     if (bytes != null)
       session.bytes = bytes;

     setSessionInfo(sessionID, session);
  }

  private SessionInfo getSessionInfo(GUID sessionID)
  {
     return (SessionInfo)m_sessions.get(sessionID);
  }

  private void setSessionInfo(GUID sessionID, SessionInfo sessionInfo)
  {
     m_sessions.put(sessionID, sessionInfo);
  }

  private boolean isSessionReady(GUID sessionID)
  {
     SessionInfo session = getSessionInfo(sessionID);
     return (session != null && session.name != null && session.bytes != null);
  }

  String getSessionName(GUID sessionID)
  {
     SessionInfo session = getSessionInfo(sessionID);
     if (session == null)
        Assert.internalError("Connection.getSessionName(), session=null");
     if (session.name == null)
        Assert.internalError("Connection.getSessionName(), name=null");
     return session.name;
  }

  byte[] getSessionBytes(GUID sessionID)
  {
     SessionInfo session = getSessionInfo(sessionID);
     if (session == null)
        Assert.internalError("Connection.getSessionBytes(), session=null");
     if (session.bytes == null)
        Assert.internalError("Connection.getSessionName(), bytes=null");
     return session.bytes;
  }


  // Decodes mangled bytes into a string.

  static String unmangle(byte[] bytesMangled)
  {
     // Layout: the payload, then one length byte XORed with 255, and each payload byte is XORed
     // with the length. For 4 bytes ending in 0xFC the length is 3. The length must be below the
     // byte count, and as a byte it is at most 127.
     int nBytes = bytesMangled.length;
     if (nBytes == 0)
        Assert.internalError("UserAccount_Data.unmangle(), nBytes=0");

     // The last byte holds the length of the string, xor'ed with 255 ...
     byte nLen = (byte)(bytesMangled[nBytes-1] ^ 255);
     if ((nLen < 0) || (nLen >= nBytes))
     {
        Assert.internalError("UserAccount_Data.unmangle(), nBytes="+nBytes+", len="+nLen);
     }

     byte bytesClear[] = new byte[nLen];
     for (int i=0; i<nLen; ++i)
     {
        bytesClear[i] =  (byte)(bytesMangled[i] ^ nLen);
     }

     return UTF8.Utf8ToString(bytesClear);
  }

  //-----------------------------
  // subclasses pass the host, port, protocol and server
  //-----------------------------

  Connection(String hostName, int port, int protocol, Server server)
  {
     m_hostName = hostName;
     m_port = port;
     m_protocol = protocol;
     m_server = server;
  }
}
