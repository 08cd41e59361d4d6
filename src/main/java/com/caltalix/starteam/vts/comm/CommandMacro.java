package com.caltalix.starteam.vts.comm;

import com.caltalix.starteam.ForeignPasswordException;
import com.caltalix.starteam.ServerException;
import com.caltalix.util.GUID;

import java.io.IOException;

/**************************************************************************************
 * A CommandMacro is a wrapper for a Command which is executed on one connection.
 *
 * The key methods of CommandMacro are execute(), push() and pop(). execute() causes
 * a connection to push data onto a command, then execute it, then pop data off the
 * command. Note that execute() is final. Instead, push() and pop() are called
 * by execute(). push() is used to push data onto the command that is specific to the
 * Macro. pop() is used to get the response data off the command and act on it.
 ***************************************************************************************/

public abstract class CommandMacro
{
   /**
    * Set to true before each attempt and to false once execCommand returns, so it tells whether
    * the server has already received the current command.
    */
   private boolean m_bEditCommandsCanBeRetried = true;

   private boolean m_nReconnectTested = false;

   // Settings for a reconnect test; the test is disabled.
   private static final boolean TEST_RECONNECT          = false;
   private static final int RECONNECT_FAIL_START        = -1;
   private static final int RECONNECT_FAIL_MIDDLE       = 0;
   private static final int RECONNECT_FAIL_END          = 1;
   private static final int m_nReconnectTestMode        = 0;

/**
 * Override this.
 */
   protected abstract boolean isRetrySupported();

   /**
    * Returns false once the server has accepted the command, since an edit
    * that has reached the server cannot be retried.
    */
   protected boolean isRetrySupportedForEditCommand()
   {
   	return m_bEditCommandsCanBeRetried;
   }

   /**
    * Called before the command is executed again after a reconnect or
    * after a foreign password has been set.
    */
   protected void prepareForRetry()
   {
   }

   /**
    * Executes the command. On a connection failure or a missing foreign
    * password the command is retried, if retry is supported.
    */
    public final void execute( Connection conn, GUID sessionID,  int item_view_id,  int content_view_id )
   {
      // Only the first attempt passes through these handlers; failures during a retry are dealt
      // with inside the handlers.
      try
      {
        executeOnce(conn, sessionID, item_view_id, content_view_id);
      }
      catch (ConnectionException e)
      {
        handleConnectionException(e, conn, sessionID, item_view_id, content_view_id );
      }
      catch (ForeignPasswordException e)
      {
        handleForeignPasswordException(e, conn, sessionID, item_view_id, content_view_id );
      }
	}

    /**
     * Runs one attempt while holding the connection's monitor, so prepare, send, pop and terminate
     * are never interleaved with another command on the same connection. IOExceptions are wrapped
     * by CommandException.forError; runtime exceptions pass through unchanged after the command's
     * onError.
     */
    private void executeOnce( Connection conn, GUID sessionID,  int item_view_id,  int content_view_id )
    {
      Command resp = null;
      boolean error = false;

      // Without a session GUID, use the client GUID when the server revision supports it.
      if ((sessionID == null) && (conn.getRevisionLevel() >= SystemRevisionNumbers.REV_FORWARD_COMPATIBILITY))
      {
         // Below revision 100, prepare() substitutes a fresh GUID instead.
         sessionID = conn.getClientGUID();
      }

      synchronized(conn)
      {
         // The monitor is reentrant, so a nested execute on this connection from push() or pop()
         // gets past it; usingCommand reports that case as an internal error.
         conn.usingCommand(getClass().getName());
         try
         {
            // Reset on every attempt, so a retry starts as retryable again.
            m_bEditCommandsCanBeRetried = true;

            // Each time the command executes, create the Command...
            resp = prepare(conn, sessionID, item_view_id, content_view_id);

            // Push all command data onto the command stack...
            push(resp);

            // Send the command to the server...
            conn.execCommand(resp);

            // Once the server has the command, it cannot be retried.
            m_bEditCommandsCanBeRetried = false;

            // Pop the response data off the command stack...
            pop(resp);
            // Runs after pop(), so a termination failure still raises even though the response was
            // already read.
            terminateCommand(conn, resp);

         }
         catch (IOException e)
         {
            // resp is null when prepare() itself failed.
            if (resp != null)
               resp.onError(e);
            error = true;
            throw CommandException.forError(e);
         }
         catch (RuntimeException e)
         {
            if (resp != null)
               resp.onError(e);
            error = true;
            throw e;
         }
         finally
         {
            //------------------------------
            // Now we release the connection for use by other threads...
            //------------------------------
            if (error)
            {
               // On error the release is best effort, so a failure here cannot replace the
               // exception already being thrown.
               try{ conn.commandNotInUse(); } catch (Throwable t) { };
            }
            else
            {
               conn.commandNotInUse();
            }
         }
      }
   }

    /**
     * Lets the connection's onCommandException hook see the failure before it is rethrown;
     * IOExceptions are wrapped the same way as in executeOnce.
     */
    private void terminateCommand(Connection conn, Command resp)
   {
       try
       {
           conn.terminateCommand(resp);
       }
       catch (ServerException se)
       {
           conn.onCommandException(se);
           throw se;
       }
       catch (IOException ioe)
       {
           conn.onCommandException(ioe);
           throw CommandException.forError(ioe);
       }
   }

    /**
    * Creates the command for this macro on the connection, starts it
    * and pushes the command header.
    */
   protected final Command prepare( Connection conn, GUID sessionID,  int item_view_id,  int content_view_id )
   throws IOException
   {
      // Get the encryption info...
      int nServerEncryptID = conn.getServerEncryptID();
      // Both are null when encryption is off, since isEncryptionOn needs both set.
      Cipher clientEncrypter = conn.getEncrypter();
      Cipher clientDecrypter = conn.getDecrypter();

      // Get the command flag: 1 = compressed, 2 = encrypted...
      int nCmdFlag = 0;
      // Compression sets bit 1 and encryption bit 2; with both on the flag is 3 before the route's
      // bits are ORed in.
      if ( conn.getCompressionLevel() != 0 )
         nCmdFlag |= Command.CMDFLAG_COMPACTED;
      if ( conn.isEncryptionOn() )
         nCmdFlag |= Command.CMDFLAG_ENCRYPTED;

    // Query for the command route and add it to the command flags...
    CommandRoute route = getCommandRoute();
    nCmdFlag |= route.getFlag();

      // Create the command, start it...
      if (sessionID == null)
         sessionID = new GUID();
      Command resp = conn.prepareCommand(nCmdFlag,
                                                    nServerEncryptID,
                                                    clientEncrypter,
                                                    clientDecrypter,
                                                    sessionID,
                                                    item_view_id,
                                                    content_view_id,
                     route.getCommand(),
                     route.getService()
                     );
      // getCommandRoute() is called again here, so it must return the same command on every call.
      resp.startCommand(getCommandRoute().getCommand(), getCommandRoute().getCommandName(), conn.getRevisionLevel());

      // Now push the command header...
      resp.pushCommandHeader();
      return resp;
   }

   /**
    * Pushes the required parameters for this command onto the Command stack prior to
    * command execution.
    */
   protected abstract void push( Command resp )
   throws IOException;

   /**
    * Pops the results off the command after it has been executed and
    * sets the outbound values of the macro.
    */
   protected abstract void pop( Command resp )
   throws IOException;

   //-----------------------------
   // Returns the route of the command to execute.
   //-----------------------------
   protected abstract CommandRoute getCommandRoute();

   /**
    * Retries only when the subclass allows it and the connection can auto-reconnect this session:
    * open, enabled, not paused, at revision 100 and API "1.10" or above, with name and bytes saved
    * for the session. The original exception collects each failed attempt and is rethrown if none
    * succeeds.
    */
   private void handleConnectionException(ConnectionException e, Connection conn, GUID sessionID, int item_view_id, int content_view_id)
   {
      if (isRetrySupported() && conn.isAutoReconnect(sessionID) )
      {
         int retries = conn.getAutoReconnectAttempts();
         // Wait is stored in seconds; the default of 2 gives 2000 ms.
         int waitMs = 1000 * conn.getAutoReconnectWait();
         // The setter keeps attempts at 1 or more, and every attempt sleeps first.
         for( int i=0; i < retries; ++i )
         {
            try
            {
              // An interrupt stops the retries and the original exception propagates.
              Thread.currentThread().sleep(waitMs);
            }
            catch (InterruptedException ie)
            {
               Thread.currentThread().interrupt();
               throw e;
            }
            try
            {
               // give it try ...
               conn.reconnect(sessionID);
               // Runs before executeOnce, which resets the edit-retry flag for the new attempt.
               prepareForRetry();
               executeOnce(conn, sessionID, item_view_id, content_view_id);
               return;
            }
            catch (CommandException re)
            {
               // record the failed attempt and try again
               e.addReconnectException(re.getIOException());
            }
         }
         // After every attempt has failed, isAutoReconnectEnabled returns false for one wait
         // interval, so the next commands fail without retrying.
         conn.pauseReconnect(waitMs);
      }

      // if retry was  not attempted or failed, then propigate the exception.
      throw e;
   }

   // Hook for the reconnect test; does nothing.
   private void testReconnect(int nTestingLocation, Connection conn, GUID sessionID)
      throws IOException
   {
   }

   /**
    * Sets the foreign password from the session's saved bytes by running another command on this
    * connection; the first attempt has already released it. Retries once if supported, and a
    * second ForeignPasswordException propagates.
    */
   private void handleForeignPasswordException(ForeignPasswordException e, Connection conn, GUID sessionID, int item_view_id, int content_view_id)
   {
      // use the password
      conn.setForeignPassword(sessionID, e.getConfigPath(), e.getProjectType(), null);

      // try it again ....
      m_bEditCommandsCanBeRetried = true;
      if (isRetrySupported())
      {
         prepareForRetry();
         executeOnce(conn, sessionID, item_view_id, content_view_id);
         return;
      }

      // Report that the foreign password is required.
      setErrorMessage(e, conn, null);

      // if the retry wasn't attempted, then propigate the exception.
      throw e;
   }

    /**
     * With a null format the message is set only the first time per config path on this
     * connection; later exceptions keep their own message.
     */
    private void setErrorMessage(ForeignPasswordException e, Connection conn, String sErrorIDFmt)
   {
      String sConfigPath = e.getConfigPath();
      if ((sErrorIDFmt == null) && !conn.isNotifiedForeignPasswordException(sConfigPath))
      {
         // be courteous, only tell the user once per connection ...
         sErrorIDFmt = ResIDs.FOREIGN_PW_REQUIRED_FMT;
         conn.setNotifiedForeignPasswordException(sConfigPath);
      }

      if (sErrorIDFmt != null)
         e.setErrorMessage(com.caltalix.starteam.vts.comm.Res.formatKey(sErrorIDFmt, new Object[]{sConfigPath}));
   }
}
