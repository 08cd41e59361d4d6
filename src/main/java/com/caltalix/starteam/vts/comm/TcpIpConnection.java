package com.caltalix.starteam.vts.comm;

import com.caltalix.starteam.SDKRuntimeException;
import com.caltalix.starteam.Server;
import com.caltalix.util.Assert;
import com.caltalix.util.GUID;

import java.io.IOException;
import java.net.Socket;

/**
 * Class derives from the Connection class
 * and implements TCP/IP Protocol connection
 */
public class TcpIpConnection extends Connection
{
    protected Socket m_Socket = null;
    /**
     * One command object serves every command on this connection. It is replaced on each connect
     * and set to null on disconnect.
     */
    private Command m_command = null;

    /*
     * TCP/IP connections support re-usable commands
     */

    /**
     * @see Connection#commandNotInUse
     */
    public void commandNotInUse()
    {
        try
        {
            // Reads off any reply data left unread so that the reused command starts clean.
            // super.commandNotInUse runs even when this throws.
            m_command.getReceiveFile().flushInput();
        }
        catch (CommandExceptionDetected e)
        {
            //
            // wrap in a generic runtime exception
            //
            throw new SDKRuntimeException(Res.getString(ResIDs.PROBLEM_FLUSHING_INPUT), e);
        }
        catch (IOException e)
        {
            // The method declares no checked exceptions, so I/O failures surface through
            // CommandException.forError.
            throw CommandException.forError(e);
        }
        finally
        {
            super.commandNotInUse();
        }
    }

    /**
     * Overrides Connection.connect()
     */
    public void connect() throws IOException
    {
        // Connecting is allowed only when no socket is held.
        if (m_Socket != null)
            Assert.internalError("TcpIpConnection.connect()");

        internalConnect();
    }

    /**
     * Re-connects to the server given the session ID.
     */
    public void reconnect(GUID sessionID)
    {
        try
        {
            // A new socket is opened and the session is then resumed under the given ID by
            // CmdServerReconnect.
            internalConnect();
        }
        catch (IOException e)
        {
            throw CommandException.forError(e);
        }

        String sessionName = getSessionName(sessionID);
        byte[] sessionBytes = getSessionBytes(sessionID);
        new CmdServerReconnect(sessionID, sessionName, sessionBytes).execute(this, sessionID, 0, 0);
    }

    private void internalConnect() throws IOException
    {
        Socket sock = new Socket(getHostName(), getPort());

        BinaryCommand command = null;
        boolean built = false;
        try
        {
            // Only protocol 6 is accepted. Any other value throws a RuntimeException that names the
            // protocol number.
            if (getProtocol() == 6)
                command = new BinaryCommand(getServer(), sock);
            else
                throw new RuntimeException(Res.formatKey(ResIDs.INVALID_PROTOCOL_TYPE_FMT, new Object[] { new Integer(getProtocol()) }));
            built = true;
        }
        finally
        {
            if (!built)
            {
                try
                {
                    sock.close();
                }
                catch (IOException e)
                {
                } // Do nothing.
            }
        }
 
        //
        // we make sure to assign m_Socket and m_command here
        // after the connection has been established
        //
        m_Socket = sock;
        // The fields are set only after BinaryCommand has been built, so a failure leaves them as
        // they were.
        m_command = command;
    }
    
    /**
     * Overrides Connection.disconnect()
     */
    public void disconnect()
    {
        if (m_Socket != null)
        {
            try
            {
                if (getEncrypter() != null)
                    ((EncryptContext) getEncrypter()).dispose();

                // The encrypter is disposed before the socket is closed.
                m_Socket.close();

                //
                // make sure the command is now null because
                // it no longer has a valid socket!
                //
                m_command = null;
            }
            catch (IOException e)
            {
            } // Do nothing.
            // The socket field is cleared even when close throws, so a later connect passes its
            // check.
            m_Socket = null;
        }
    }

    //
    // Protocol-specific command preparation
    //
    public Command prepareCommand(int nCmdFlag, int nKeyID,
        Cipher sendCipher, Cipher receiveCipher, GUID sessionID,
        int itemViewID, int lowOptions, int commandID, int highOptions) throws IOException
    {    
        // we always increment the command count
        m_commandCount++;

        // Requires a connected state, because m_command is null before connect and after
        // disconnect. The options passed below keep the low 16 bits of lowOptions and the high 16
        // bits of highOptions. For example, 0x12345678 and 0xABCD0000 give 0xABCD5678.
        m_command.setRevisionLevel(getRevisionLevel());
        m_command.setCommandAPIRevisionLevel(this.getCommandAPIRevisionLevel());

        //
        // For re-use, we need to rewind/reset input/output and other
        // command properties.
        //
        m_command.resetForNewCommand(getSessionTag(), 0, nCmdFlag, nKeyID,
            getCompressionLevel(), sendCipher, receiveCipher, commandID, sessionID, itemViewID,
            lowOptions & 0x0000FFFF | highOptions & 0xFFFF0000,
            getCommandTime(), getCommandUserID());

        // everything is set, now return our newly initialized re-usable command object
        return m_command;
    }

    //
    // Protocol-specific command execution.
    //
    public void execCommand(Command command) throws IOException
    {
        if (command == null)
            Assert.internalError("TcpIpConnection.execCommand(), command=null");

        command.terminatePush();
    }

    //
    // Protocol-specific command termination.
    //
    public void terminateCommand(Command command) throws IOException
    {
        if (command == null)
            Assert.internalError("TcpIpConnection.terminateCommand(), command=null");

        command.terminatePop();
    }

    //
    // Protocol-specific exception handling.
    //
    public void onCommandException(Exception t)
    {
    }

    //
    // Constructor.
    //
    public TcpIpConnection(String hostName, int port, int protocol, Server server)
    {              
        super(hostName, port, protocol, server);
    }
}
