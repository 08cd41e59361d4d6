/*
 * Streams a file's content from the server during checkout, handing it out through read calls
 * while the command stays open. The constructor runs initialize, which sends the request, reads
 * optional keyword, history and name-map data, and opens a gzip or raw chunk stream according to
 * the storage type. When the stream reports end of data, finish reads the trailing metadata and
 * terminates the command. The metadata getters hold their defaults until the content has been read
 * to its end.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.comm.Connection;
import com.caltalix.starteam.vts.pickle.CheckoutRequest;
import com.caltalix.starteam.vts.pickle.FileRevisionID;
import com.caltalix.starteam.vts.pickle.KeywordValues;
import com.caltalix.starteam.vts.pickle.StStatusData;
import com.caltalix.util.Assert;
import com.caltalix.util.GUID;
import com.caltalix.util.MD5;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.zip.GZIPInputStream;

class CmdCheckOutInputStream extends CommandMacro {
  private static final CommandRoute m_route =
    new CommandRoute(
		     Integer.MIN_VALUE,
		     0,
		     10104,
		     "FILE_CMD_CHECKOUT");

  private byte[]           tmp               = new byte[1];
  /**
   * m_conn and m_connection both receive the constructor's connection. m_conn goes to prepare, and
   * m_connection handles use, execution and termination.
   */
  private Connection       m_conn            = null;
  private GUID             m_auth            = null;
  private int              m_viewState       = 0;
  private int              m_target          = 0;
  private Connection       m_connection      = null;
  private Command          m_Cmd             = null;
  private CheckoutRequest  m_Request         = null;
  private double           m_FileTime        = 0.0;    // current file modtime
  private boolean          m_fileExecutable  = false;
  private StStatusData     m_statusData      = null;
  private FileRevisionID   m_revisionID      = null;
  private MD5              m_fileMD5         = null;
  private MD5              m_syncMD5         = null;
  InputStream              m_fileStream      = null;
  private boolean          m_Started         = false;
  private boolean          m_Done            = false;
  private File             m_file            = null;
  private KeywordValues    m_keywordValues   = null;
  private com.caltalix.starteam.vts.pickle.ItemRevision[]     m_history         = null;
  private Hashtable        m_userMap         = null;
  private Hashtable        m_viewMap         = null;
  private int              m_exclusiveLockerID = -1;
  private int              m_myLockState     = -1;
  private int              m_storageType     = -1;


  protected boolean isRetrySupported()
  {
    return false;
  }
    
   public double getFileTime()
  {
     return m_FileTime;
  }

   public boolean getFileExecutable()
  {
    return m_fileExecutable;
  }   
 
     public StStatusData getStatusData()
  {
    return m_statusData;
  }

   public FileRevisionID getFileRevisionID()
  {
    return m_revisionID;
  }
    
   public MD5 getFileMD5()
  {
      return m_fileMD5;
  }
    
    public MD5 getSyncMD5()
  {
      return m_syncMD5;
  }

    public KeywordValues getKeywordValues()
  {
    return m_keywordValues;
  }

     public com.caltalix.starteam.vts.pickle.ItemRevision[] getHistory()
  {
    return m_history;
  }

    public Hashtable getUserMap()
  {
    return m_userMap;
  }

    public Hashtable getViewMap()
  {
    return m_viewMap;
  }
    
    int getExclusiveLockerID()
  {
      return m_exclusiveLockerID;
  }

    int getMyLockState()
  {
      return m_myLockState;
  }
    
  /////////////////////////////////////////////////////////////////////////////////////
  //
  //  init/finish/read
  //
  /////////////////////////////////////////////////////////////////////////////////////
  private void initialize() throws IOException
  {
    // The reply fields must be read in exactly the order they appear: keyword data, then storage
    // type, then content, with the trailer left for finish.
    m_connection.usingCommand(getClass().getName());
    m_Cmd = prepare(m_conn,m_auth,m_viewState,m_target);
    push(m_Cmd);
    m_connection.execCommand(m_Cmd);
    // Keyword data appears only when the request asked for keywords, and it is followed by a
    // count-prefixed list of revisions.
    if (m_Request.getGetKeywords()) {
      m_keywordValues = KeywordValues.read(m_Cmd);
      int nCount = m_Cmd.readInt();
      com.caltalix.starteam.vts.pickle.ItemRevision[] revUtils = new com.caltalix.starteam.vts.pickle.ItemRevision[nCount];
      for( int i=0; i<nCount; i++ )
        revUtils[i]=com.caltalix.starteam.vts.pickle.ItemRevision.read(m_Cmd);
      m_history = revUtils;
      
      // The maps exist whenever keywords were requested, but they are filled only at revision
      // level 51 or above. Without keywords they stay null.
      m_userMap = new Hashtable();
      m_viewMap = new Hashtable();          
      if (m_Cmd.getRevisionLevel() >= 51) {
	// Read user id/name mapping
	int numUsers = m_Cmd.readInt();
	for (int i = 0; i < numUsers; i++) {
	  int numID = m_Cmd.readInt();
	  String name = m_Cmd.readString();
	  m_userMap.put(new Integer(numID), name);
	}

	// Read view id/name mapping
	int numViews = m_Cmd.readInt();
	for (int i = 0; i < numViews; i++) {
	  int numID = m_Cmd.readInt();
	  String name = m_Cmd.readString();
	  m_viewMap.put(new Integer(numID), name);
	}
      }
    }

    // Read storage type: 3 = gzip compressed, 1 = uncompressed
    m_storageType = m_Cmd.readInt();					
    if (m_storageType == 3) {						   
      m_Done = false;
      m_Started = true;

      // Any failure while wrapping the chunk stream first clears the gzip flags on the command. A
      // RuntimeException rethrown from the inner block is caught again by the outer one and
      // rewrapped as an SDKRuntimeException carrying only its message.
      try {
        // Get an input stream that decompresses the actual file being transfered
        m_Cmd.setHasGZIPContents(true);
        try {
	  // GZIPInputStream reads the gzip header in its constructor, so a bad header fails here
	  // rather than in read.
	  m_fileStream = new GZIPInputStream(m_Cmd.getChunkStream());
        } catch (RuntimeException e) {
        	restoreCompression () ;
    		throw e ;
        } catch (Throwable t) {
        	// restore compression state in the command
        	restoreCompression () ;
        	throw new SDKRuntimeException (t) ;
        }
      } catch (Exception e) {
        restoreCompression();
        throw new SDKRuntimeException (e.getMessage ());
      }
      
		}
    else if (m_storageType == 1) {
      m_Done = false;
      m_Started = true;
			m_fileStream = m_Cmd.getChunkStream();
    } // if
		else {
    	Assert.internalError("CmdCheckOutInputStream.initialize(), returnType="+m_storageType + ".");
    } // else
  }

  private void finish() throws IOException
  {
    // Gzip decoding is switched off before the trailer is read, so the metadata after the content
    // is read as plain fields.
    restoreCompression();

    m_FileTime = m_Cmd.readTime();

    
    int nExclusiveLockerID = -1;
    int nMyLockState = -1;
    // Level 62 and above send the lock state and locker ID as ints. Older servers send one
    // boolean: true becomes exclusively locked by me, with the session's user ID as locker, and
    // false sets both to -1.
    if( m_Cmd.getRevisionLevel() >= 62 )
    {
      nMyLockState = m_Cmd.readInt();
      nExclusiveLockerID = m_Cmd.readInt();
    }
    else
    {
        boolean myLockState = m_Cmd.readBoolean();
        nMyLockState = -1;
        nExclusiveLockerID = -1;
        if( myLockState)
        {
            nMyLockState = m_file.getServer().getPropertyEnums().MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME;
            nExclusiveLockerID = m_file.getServer().getSession().getUserID();
        }
        else
        {
            nMyLockState = -1;
            nExclusiveLockerID = -1;
        }
        
    }
    m_myLockState       = nMyLockState;
    m_exclusiveLockerID = nExclusiveLockerID;
    
    // At level 80 or above, a revision ID and one MD5 are read, and that MD5 serves both MD5
    // getters. Below 80, a status-update request reads status data and keeps its sync MD5;
    // otherwise only a revision ID is read.
    if (m_Cmd.getRevisionLevel() >= 80) {
      m_revisionID = FileRevisionID.read(m_Cmd);
      m_fileMD5 = m_Cmd.readMD5();
      m_syncMD5 = m_fileMD5;
    } 
    else if (m_Request.isUpdateStatus()) {
      m_statusData = StStatusData.read(m_file.getServer().getRepositoryID(), m_Cmd, m_Request.isUpdateStatus());
      m_syncMD5 = m_statusData.m_syncMD5;
    } 
    else {
      m_syncMD5 = null;
      m_revisionID = FileRevisionID.read(m_Cmd);
    }
    
    // The executable flag is present only when the server reports that feature; otherwise it is
    // taken as false.
    if( m_file.getServer().getSupportedFeatures().hasFileExecutablePermission() )
        m_fileExecutable = m_Cmd.readBoolean();
    else
        m_fileExecutable = false;

    try
    {
      m_connection.terminateCommand(m_Cmd);
    }
    catch (IOException e)
    {
      m_connection.onCommandException(e);
      throw e;
    }                       
  }

  private void restoreCompression () {

    if (m_Cmd.hasGZIPContents()) {
      m_Cmd.setHasGZIPContents(false);
  		m_Cmd.setReadingGZIPContents (false) ;
    }
    
  } // restoreCompression()

  /**
   * Returns 0 to 255, or -1 at end of data. A byte 0xFF is -1 as a Java byte but is returned as
   * 255, so it cannot be mistaken for end of data.
   */
  int read() throws IOException
  {
    if (read(tmp, 0, 1)==-1) return -1;
    
    // Convert to unsigned
    return (int)tmp[0] & 0xFF;
  }
   
  int read(byte b[], int off, int len) throws IOException
  {
    if (!m_Started)
      initialize();

    // Once finish has run, every later call returns -1 without touching the stream or the command.
    if (m_Done)
      return -1;
    
    boolean commandFailed = false;
    
    try {
      try {
        int nRead =  m_fileStream.read(b, off, len);
        
        // The command is finished only once the stream reports the end of the data.
        if (nRead == -1) {
          m_Done = true;
          // finish reads the trailer and terminates the command. An exception from it passes
          // through the same handlers as a read failure.
          finish();
        }
        
        return nRead;
      } catch (IOException t) {
        restoreCompression ();
        m_Cmd.onError(t);
        commandFailed = true;
        throw t ;
      } catch (RuntimeException t) {
        restoreCompression ();
        m_Cmd.onError(t);
        commandFailed = true;
        throw t;
      }
    } catch (Exception e) {
    	//restore compression state in the command
    	restoreCompression ();
    	SDKRuntimeException wrapper = new SDKRuntimeException(e.getMessage());
    	if (!commandFailed) {
    		m_Cmd.onError(wrapper);
    		commandFailed = true;
    	}
    	throw wrapper;
    }
  }

  protected void push(Command cmd) throws IOException
  {
    // Only the checkout request is written. All results are read in initialize and finish, which
    // is why pop is empty.
    m_Request.writeGuts(cmd);
  }
  
  protected void pop(Command cmd) throws IOException
  {}
  
  protected CommandRoute getCommandRoute()
  {
    return m_route;
  }
   
  // ////////////////////////////////////////////////////////
  //
  //        Constructor
  //
  // ////////////////////////////////////////////////////////
  public CmdCheckOutInputStream(Connection conn, GUID auth, int viewState, int target, CheckoutRequest request, File file) throws IOException
  {
    super();
    m_connection = conn;
    m_conn = conn;
    m_auth = auth;
    m_viewState = viewState;
    m_target = target;
    m_Request = request;
    m_file = file;

    initialize();
  }
}
